/*
 * Builds the All Songs page. Each time the view is created, it refills SongData.cart from the
 * media store and lists it. Each edit of the search field lists either the whole cart or the
 * matching titles gathered in SongData.search_list. showSongs is shared with the Favourite and
 * Library pages and binds each row tap to the host's playSong with the row's position and a list
 * type; callers here pass "0" for cart, "1" for page_list and "2" for search_list. The casts
 * require the host to be a PlayListActivity that implements PlaySongInterFace and
 * OnHeadlineSelectedListener.
 */
package com.norravio.musicplayer.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravio.musicplayer.Interface.OnHeadlineSelectedListener;
import com.norravio.musicplayer.Interface.PlaySongInterFace;
import com.norravio.musicplayer.R;
import com.norravio.musicplayer.activity.PlayListActivity;
import com.norravio.musicplayer.adapter.PlayListAdapter;
import com.norravio.musicplayer.model.SongData;
import com.norravio.musicplayer.uiComponent.CustomEditView;

import java.util.List;

/**
 * The All Songs page: every song of the media store in SongData.cart, and a search field that
 * filters them by title into SongData.search_list.
 */
public class FragmentAllSongs extends Fragment {
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_songs, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadSongs();
        showSongs(recyclerView, SongData.cart, "0", (PlaySongInterFace) getActivity());
        CustomEditView search = view.findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Done here rather than in onCreateView because getView() stays null until onCreateView
        // returns, so setSearchLayoutHeight would do nothing there.
        setSearchLayoutHeight();
        ((OnHeadlineSelectedListener) getActivity()).onPageOpen("All Songs");
    }

    /**
     * Refills SongData.cart from the media store's music, numbered from 1.
     */
    private void loadSongs() {
        // Cleared first so that each new view does not add the songs a second time.
        SongData.cart.clear();
        // The getters below read columns by position, so this order (id, title, path, duration,
        // album) must match indexes 0 to 4.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM};
        // Keeps only rows flagged as music, sorted by title. Try-with-resources closes the cursor,
        // and the null check covers a query that returns no cursor.
        try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                SongData song = new SongData(cursor.getInt(0), cursor.getString(1));
                song.setSongPath(cursor.getString(2));
                song.setDuration(cursor.getLong(3));
                song.setAlbum(cursor.getString(4));
                // Read before the add, so the first song gets "1", the second "2", and so on.
                song.setSongIndex(String.valueOf(SongData.cart.size() + 1));
                SongData.cart.add(song);
            }
        }
    }

    /**
     * Shows the songs whose title holds the text, case ignored; an empty text shows all songs.
     */
    private void search(String text) {
        if (text.isEmpty()) {
            showSongs(recyclerView, SongData.cart, "0", (PlaySongInterFace) getActivity());
            return;
        }
        // Cleared first so that each keystroke replaces the results instead of adding to them.
        // Both sides are lowercased, so typing "al" keeps "Alpha".
        SongData.search_list.clear();
        for (SongData song : SongData.cart) {
            if (song.getSongTitle().toLowerCase().contains(text.toLowerCase())) {
                SongData.search_list.add(song);
            }
        }
        showSongs(recyclerView, SongData.search_list, "2", (PlaySongInterFace) getActivity());
    }

    /**
     * Keeps the last rows above the player panel. Does nothing while this page has no view (it
     * waits on the back stack).
     */
    public void setSearchLayoutHeight() {
        if (getView() != null) {
            recyclerView.setPadding(0, 0, 0, ((PlayListActivity) getActivity()).getSlidePanelHeight());
        }
    }

    /**
     * Shows songs in the list; a tap on a row has the player play it from the list that listType
     * names.
     */
    static void showSongs(final RecyclerView list, List<SongData> songs, final String listType,
                          final PlaySongInterFace player) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new PlayListAdapter(songs, list.getContext()));
        // Removes the listener from any earlier call, so rows are bound only to this call's list
        // type and listeners do not pile up with each search.
        list.clearOnChildAttachStateChangeListeners();
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View row) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, not when the row attaches, so a
                        // recycled row plays the song it shows now.
                        player.playSong(list.getChildAdapterPosition(row), listType);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
            }
        });
    }
}
