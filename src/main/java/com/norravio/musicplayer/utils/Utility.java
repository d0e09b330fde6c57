/*
 * Static helpers used across the app: typed reads and writes on one private preferences file, a
 * scan of running services, screen switches with a slide animation, short toasts and the player
 * notification. The notification reads the song title from SongData.current_list and the play
 * state from the shared media player. Its buttons send actions to NotificationIntentService, and a
 * tap on its body brings PlayListActivity forward.
 */
package com.norravio.musicplayer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.norravio.musicplayer.MediaPlayerUtils.MediaPlayerUtility;
import com.norravio.musicplayer.R;
import com.norravio.musicplayer.Service.NotificationIntentService;
import com.norravio.musicplayer.activity.PlayListActivity;
import com.norravio.musicplayer.model.SongData;

/**
 * Shared helpers: preferences, screen changes, messages and the player notification.
 */
public class Utility {
    /**
     * Every setting of the app lives in this one file, so keys such as "shake" and "THEME" must
     * stay distinct.
     */
    private static final String PREF_NAME = "music-player";
    private static final String CHANNEL_ID = "player";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPreferencesBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void SetPreferencesBoolean(Context context, String key, boolean value) {
        // commit writes synchronously, so the value is stored before a following step, such as
        // recreating the activity, reads it.
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getPreferencesIntValue(Context context, String key) {
        // Returns 0 when the key was never written, which the theme setting treats as the default
        // theme.
        return preferences(context).getInt(key, 0);
    }

    public static void SetPreferencesIntValue(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name among the services the activity manager reports,
        // and returns on the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void doStartActivityWithFinish(Activity activity, Class<?> target, String direction) {
        activity.startActivity(new Intent(activity, target));
        // The transition is set right after startActivity, as overridePendingTransition requires.
        // Finishing afterwards removes the old screen from the back stack, so Back does not return
        // to it.
        doAnim(activity, direction);
        activity.finish();
    }

    /**
     * "left" slides the new screen in from the left, anything else from the right.
     */
    public static void doAnim(Activity activity, String direction) {
        if ("left".equals(direction)) {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows (or redraws) notification 0 for the song at index of current_list, with previous,
     * play/pause, next and close buttons handled by NotificationIntentService.
     */
    public static void CustomNotification(Context context, int index) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_player);
        // index must be a valid position in current_list, or get throws.
        views.setTextViewText(R.id.notification_title, SongData.current_list.get(index).getSongTitle());
        // The icon shows the play state at call time, so the notification has to be rebuilt after
        // each play or pause to stay correct.
        views.setImageViewResource(R.id.notification_play, MediaPlayerUtility.getMediaPlayerInstance().isPlaying()
                ? R.drawable.ic_action_pause : R.drawable.ic_action_play);
        views.setOnClickPendingIntent(R.id.notification_previous, serviceAction(context, "previous"));
        views.setOnClickPendingIntent(R.id.notification_play, serviceAction(context, "playPause"));
        views.setOnClickPendingIntent(R.id.notification_next, serviceAction(context, "next"));
        views.setOnClickPendingIntent(R.id.notification_close, serviceAction(context, "close"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.channel), NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent(context, PlayListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The fixed id 0 makes each call replace the single notification instead of adding
        // another.
        manager.notify(0, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_action_play)
                .setContent(views)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    private static PendingIntent serviceAction(Context context, String action) {
        Intent intent = new Intent(context, NotificationIntentService.class).setAction(action);
        // All four buttons share request code 0 but use different actions, and PendingIntents with
        // different actions are distinct, so each button keeps its own action.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
