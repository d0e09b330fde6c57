/*
 * Holds one media store song and, in static fields, the song lists shared by the pages and the
 * player; pages clear and refill these lists in place, so a list one page shows can change when
 * another page opens.
 */
package com.norravio.musicplayer.model;

import java.util.ArrayList;

/**
 * One song of the media store, and the shared lists: cart (all songs), current_list (the list
 * being played), page_list (favourites or most played) and search_list (search results).
 */
public class SongData {
    public static ArrayList<SongData> cart = new ArrayList<>();
    public static ArrayList<SongData> current_list = new ArrayList<>();
    public static ArrayList<SongData> page_list = new ArrayList<>();
    public static ArrayList<SongData> search_list = new ArrayList<>();
    public static int currentIndex;

    /**
     * The media store _ID; the My Library page matches it against the most-played table as a
     * decimal string.
     */
    private int id;
    private String songTitle;
    private String songPath;
    /**
     * The song's one-based position in cart, as text, set when the cart is loaded.
     */
    private String songIndex;
    /**
     * Milliseconds, as the media store's DURATION column gives it.
     */
    private long duration;
    private String album;
    private String lastPlayTime;

    public SongData() {
    }

    public SongData(int id, String songTitle) {
        this.id = id;
        this.songTitle = songTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public String getSongIndex() {
        return songIndex;
    }

    public void setSongIndex(String songIndex) {
        this.songIndex = songIndex;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(String lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }
}
