/*
 * Receives the actions sent by the playback notification's buttons and either carries them out on
 * the shared MediaPlayer or forwards them to the app as a broadcast. Every action is posted to the
 * main looper. For play/pause, next and previous the isBackground preference decides between
 * acting here and broadcasting the action name, while close always stops the player, removes the
 * notification and broadcasts. Next and previous compute a new index, store it and call
 * MediaPlayerUtility.playSong, which restarts the playback service, then rebuild the notification
 * 200 ms later from the stored index.
 */
package com.norravio.musicplayer.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;

import com.norravio.musicplayer.MediaPlayerUtils.MediaPlayerUtility;
import com.norravio.musicplayer.dbhandler.DatabaseHandler;
import com.norravio.musicplayer.model.SongData;
import com.norravio.musicplayer.utils.Constants;
import com.norravio.musicplayer.utils.Utility;

import java.io.IOException;
import java.util.Random;

public class NotificationIntentService extends Service {
    private MediaPlayer mp = null;
    private DatabaseHandler db;

    public NotificationIntentService() {
        // A static getter reached through the singleton; it yields the same player the playback
        // service plays on.
        mp = MediaPlayerUtility.getUtilityInstance().getMediaPlayerInstance();
        db = new DatabaseHandler(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("111111111111111111111111111");
        System.out.println("action -- " + (intent != null ? intent.getAction() : null));
        // A null intent or one without an action does nothing; unknown action strings fall through
        // the switch untouched.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "playPause":
                    Handler playPauseHandler = new Handler(Looper.getMainLooper());
                    playPauseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // When isBackground is set, the toggle happens here and the
                            // notification is refreshed to show the new state; otherwise the app
                            // receives "playPause" and handles it itself.
                            if (Utility.getPreferencesBoolean(getApplicationContext(), Constants.isBackground)) {
                                if (mp.isPlaying()) {
                                    mp.pause();
                                } else {
                                    mp.start();
                                }
                                Utility.CustomNotification(getApplicationContext(), MediaPlayerUtility.getUtilityInstance().getCurrentSongIndex());
                            } else {
                                callBroadcast("playPause");
                            }
                        }
                    });
                    break;
                case "next":
                    Handler nextHandler = new Handler(Looper.getMainLooper());
                    nextHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Utility.getPreferencesBoolean(getApplicationContext(), Constants.isBackground)) {
                                try {
                                    nextSong();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                callBroadcast("next");
                            }
                        }
                    });
                    break;
                case "previous":
                    Handler previousHandler = new Handler(Looper.getMainLooper());
                    previousHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Utility.getPreferencesBoolean(getApplicationContext(), Constants.isBackground)) {
                                try {
                                    previousSong();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                callBroadcast("previous");
                            }
                        }
                    });
                    break;
                case "close":
                    Handler closeHandler=new Handler(Looper.getMainLooper());
                    closeHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // close acts regardless of isBackground, so the app is told even when
                            // the player was already stopped here.
                            mp.stop();
                            NotificationManagerCompat.from(getApplicationContext()).cancel(0);
                            callBroadcast("close");
                        }
                    });
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        System.out.println("787878787878");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        System.out.println("58585858");
        super.onDestroy();
    }

    /**
     * Sends an implicit broadcast with the fixed action and the command name in the "message"
     * extra; any receiver registered for that action gets it.
     */
    public void callBroadcast(String msg) {
        Intent intent = new Intent();
        intent.setAction("com.norravio.intent.action.MESSAGE_PROCESSED");
        intent.putExtra("message", msg);
        sendBroadcast(intent);
    }

    /**
     * Does nothing when SongData.cart is empty; otherwise steps back one song, or from the first
     * song wraps to the last index of current_list, e.g. with 4 songs index 0 becomes 3.
     */
    public void previousSong() throws IOException {
        int currentSongIndex = MediaPlayerUtility.getUtilityInstance().getCurrentSongIndex();
        if (SongData.cart.size() != 0) {
            if (currentSongIndex > 0) {
                currentSongIndex--;
                MediaPlayerUtility.getUtilityInstance().setCurrentSongIndex(currentSongIndex);
                MediaPlayerUtility.getUtilityInstance().playSong(currentSongIndex);
            } else {
                currentSongIndex = SongData.current_list.size() - 1;
                MediaPlayerUtility.getUtilityInstance().setCurrentSongIndex(currentSongIndex);
                MediaPlayerUtility.getUtilityInstance().playSong(currentSongIndex);
            }
            // Records the newly selected song's id with the current time in milliseconds through
            // DatabaseHandler.addMostPlaySong.
            final SongData songData = new SongData();
            songData.setId(SongData.current_list.get(currentSongIndex).getId());
            songData.setLastPlayTime(String.valueOf(System.currentTimeMillis()));
            db.addMostPlaySong(songData);

            // The notification is rebuilt 200 ms later from whatever index is stored at that
            // moment, not from the local variable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utility.CustomNotification(getApplicationContext(), MediaPlayerUtility.getUtilityInstance().getCurrentSongIndex());
                }
            }, 200);
        }
    }

    /**
     * Does nothing when SongData.cart is empty; shuffle picks any index in 0..size-1 of
     * current_list, possibly the current one, and the repeat preference is not consulted here.
     */
    public void nextSong() throws IOException {
        int currentSongIndex = MediaPlayerUtility.getUtilityInstance().getCurrentSongIndex();
        if (SongData.cart.size() != 0) {
            if (Utility.getPreferencesBoolean(getApplicationContext(), Constants.IsShuffle)) {
                Random rand = new Random();
                int n = rand.nextInt(SongData.current_list.size());
                MediaPlayerUtility.getUtilityInstance().setCurrentSongIndex(n);
                MediaPlayerUtility.getUtilityInstance().playSong(n);
            } else {
                // With 4 songs, index 2 advances to 3; at index 3 current_list is replaced by the
                // cart's contents and playback restarts from 0.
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

        }

    }
}
