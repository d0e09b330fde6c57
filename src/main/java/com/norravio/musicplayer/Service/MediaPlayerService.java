/*
 * Plays the song chosen by the stored index on the shared MediaPlayer and moves to another song
 * when it finishes. Each start command resets the player, loads the path from
 * SongData.current_list at the stored index, prepares it synchronously and starts it. On
 * completion the next index is chosen from the repeat and shuffle preferences, stored, and handed
 * to MediaPlayerUtility.playSong, which restarts this service and so runs the start command again;
 * the notification is then rebuilt.
 */
package com.norravio.musicplayer.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.norravio.musicplayer.MediaPlayerUtils.MediaPlayerUtility;
import com.norravio.musicplayer.model.SongData;
import com.norravio.musicplayer.utils.Constants;
import com.norravio.musicplayer.utils.Utility;

import java.io.IOException;
import java.util.Random;

public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener {
    /**
     * Set when the service object is built, so it holds the same player instance the notification
     * service controls.
     */
    MediaPlayer mp = MediaPlayerUtility.getMediaPlayerInstance();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            mp.setOnCompletionListener(this);
            // reset returns the player to the idle state so a new data source can be set, whatever
            // song was loaded before.
            mp.reset();
            mp.setDataSource(SongData.current_list.get(
                    MediaPlayerUtility.getCurrentSongIndex())
                    .getSongPath());
            mp.prepare();
            mp.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Not sticky: if the process is killed, the system does not recreate the service just to
        // redeliver a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i("service", "onTaskRemoved()");
        // Removes the notification with id 0 when the app's task is swiped away.
        NotificationManagerCompat.from(getApplicationContext()).cancel(0);

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            int currentSongIndex = MediaPlayerUtility.getUtilityInstance().getCurrentSongIndex();
            if (Utility.getPreferencesBoolean(getApplicationContext(), Constants.IsRepeat)) {
                MediaPlayerUtility.getUtilityInstance().setCurrentSongIndex(currentSongIndex);
                MediaPlayerUtility.getUtilityInstance().playSong(currentSongIndex);
            } else if (Utility.getPreferencesBoolean(getApplicationContext(), Constants.IsShuffle)) {
                Random rand = new Random();
                // n falls in 0..size-1. An empty list makes nextInt throw, and the catch below
                // takes it.
                int n = rand.nextInt(SongData.current_list.size());
                MediaPlayerUtility.getUtilityInstance().setCurrentSongIndex(n);
                MediaPlayerUtility.getUtilityInstance().playSong(n);
            } else {
                // Sequential mode: with 5 songs, index 3 moves to 4, while index 4 fails the test,
                // so the list is refilled from SongData.cart and playback restarts at 0.
                if (currentSongIndex < (SongData.current_list.size() - 1)) {
                    currentSongIndex++;
                    MediaPlayerUtility.getUtilityInstance().setCurrentSongIndex(currentSongIndex);
                    MediaPlayerUtility.getUtilityInstance().playSong(currentSongIndex);
                } else {
                    SongData.current_list.clear();
                    SongData.current_list.addAll(SongData.cart);
                    currentSongIndex = 0;
                    MediaPlayerUtility.getUtilityInstance().setCurrentSongIndex(currentSongIndex);
                    MediaPlayerUtility.getUtilityInstance().playSong(0);
                }
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utility.CustomNotification(getApplicationContext(), MediaPlayerUtility.getUtilityInstance().getCurrentSongIndex());
                }
            }, 200);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
