/*
 * Holds the process-wide playback state: one shared MediaPlayer, created lazily, and the index of
 * the current song in the song list. Playback is driven indirectly: playSong records the index and
 * starts the playback service, whose start command reads that index back and loads the song into
 * the shared player. Both services use these statics, so the index must be set before the service
 * is started or restarted.
 */
package com.norravio.musicplayer.MediaPlayerUtils;

import android.content.Intent;
import android.media.MediaPlayer;

import com.norravio.musicplayer.MyApplication;
import com.norravio.musicplayer.Service.MediaPlayerService;
import com.norravio.musicplayer.utils.Utility;

import java.io.IOException;

public class MediaPlayerUtility {
    public static MediaPlayerUtility mediaPlayerUtility=null;
    public static MediaPlayer mp;
    /**
     * Index into SongData.current_list; it stays 0 until something sets it.
     */
    public static int currentSongIndex;
    /**
     * <p>
     * It will create new instance of this class if null.
     *
     * @return MediaPlayerUtility
     */
    public static MediaPlayerUtility getUtilityInstance() {
        if (mediaPlayerUtility == null) {
             mediaPlayerUtility = new MediaPlayerUtility();
        }
        return mediaPlayerUtility;
    }

    /**
     * <p>
     * It will create new instance of MediaPlayer if null.
     *
     * @return MediaPlayer
     */
    public static MediaPlayer getMediaPlayerInstance() {
        if (mp == null)
            mp = new MediaPlayer();
        return mp;
    }

    /**
     * <p>
     * Stores the song index and (re)starts the playback service.
     */
    public static void playSong(int songIndex) throws IOException {
        currentSongIndex = songIndex;

        // The running check picks between a plain start and a stop followed by a start; either way
        // onStartCommand runs and replaces the player's source with the song at the stored index.
        if (!Utility.isMyServiceRunning(MyApplication.applicationContext, MediaPlayerService.class)) {
            MyApplication.applicationContext.startService(new Intent(MyApplication.applicationContext,
                    MediaPlayerService.class));
        } else {
            MyApplication.applicationContext.stopService(new Intent(MyApplication.applicationContext,
                    MediaPlayerService.class));
            MyApplication.applicationContext.startService(new Intent(MyApplication.applicationContext,
                    MediaPlayerService.class));
        }
    }

    public static void setCurrentSongIndex(int songIndex) {
        currentSongIndex = songIndex;
    }

    public static int getCurrentSongIndex() {
        return currentSongIndex;
    }

}
