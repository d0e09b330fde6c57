/*
 * Lists the My Library page: for each most-played row, in the order getMostPlay returns them, it
 * adds the cart song whose id matches. The result goes to FragmentAllSongs.showSongs as list type
 * "1".
 */
package com.norravio.musicplayer.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravio.musicplayer.Interface.OnHeadlineSelectedListener;
import com.norravio.musicplayer.Interface.PlaySongInterFace;
import com.norravio.musicplayer.R;
import com.norravio.musicplayer.dbhandler.DatabaseHandler;
import com.norravio.musicplayer.model.SongData;

/**
 * The My Library page: the most played songs, gathered from SongData.cart in SongData.page_list.
 * The mostplay table keeps each song's id in its title column.
 */
public class FragmentLibrary extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_song_list, container, false);
        // Shares page_list with the Favourite page, so it is emptied first.
        SongData.page_list.clear();
        DatabaseHandler db = new DatabaseHandler(getActivity());
        for (SongData played : db.getMostPlay()) {
            for (SongData song : SongData.cart) {
                // The id is compared as text: a song with id 42 matches a row whose title column
                // holds "42". Rows with no matching song in cart are passed over.
                if (String.valueOf(song.getId()).equals(played.getSongTitle())) {
                    SongData.page_list.add(song);
                    break;
                }
            }
        }
        db.close();
        FragmentAllSongs.showSongs(list, SongData.page_list, "1", (PlaySongInterFace) getActivity());
        ((OnHeadlineSelectedListener) getActivity()).onPageOpen("My Library");
        return list;
    }
}
