/*
 * Lists the favourites: for each favourites row it takes the first song in SongData.cart with the
 * same title, case ignored. The page therefore follows the table's order and is empty when cart is
 * empty.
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
 * The Favourite page: the songs of SongData.cart whose title, case ignored, is in the favourites
 * table, gathered in SongData.page_list.
 */
public class FragmentFevourite extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_song_list, container, false);
        // page_list is shared with the My Library page, so it is emptied before being refilled.
        SongData.page_list.clear();
        DatabaseHandler db = new DatabaseHandler(getActivity());
        for (SongData favourite : db.getAllsongs()) {
            for (SongData song : SongData.cart) {
                if (song.getSongTitle().equalsIgnoreCase(favourite.getSongTitle())) {
                    SongData.page_list.add(song);
                    // Stops at the first match, so duplicate titles in cart still give one row per
                    // favourite. A title listed twice among the favourites appears twice.
                    break;
                }
            }
        }
        db.close();
        FragmentAllSongs.showSongs(list, SongData.page_list, "1", (PlaySongInterFace) getActivity());
        ((OnHeadlineSelectedListener) getActivity()).onPageOpen("Favourite");
        return list;
    }
}
