/*
 * Checks the playback notification: its buttons while the player screen is open, the same buttons
 * after the screen is destroyed, its removal when the task is swiped away, and pausing when the
 * phone rings. setUp starts Alpha by tapping row 0, and that start is what posts the notification.
 * The helpers inflate the notification's RemoteViews into a real view tree, click its buttons and
 * let the looper run. The current song is read through MediaPlayerUtility's static index into
 * SongData.current_list.
 */
package com.norravio.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norravio.musicplayer.MediaPlayerUtils.MediaPlayerUtility;
import com.norravio.musicplayer.Service.MediaPlayerService;
import com.norravio.musicplayer.activity.PlayListActivity;
import com.norravio.musicplayer.model.SongData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The notification's controls, with the screen open and once it is gone, and a ringing phone.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Needed to take the screen through pause, stop and destroy.
     */
    private ActivityController<PlayListActivity> controller;
    private PlayListActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = Host.player(5, "Alpha", "Beta", "Gamma");
        activity = controller.get();
        Host.tapRow(activity, 0);
    }

    private NotificationManager manager() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The notification as the status bar shows it.
     */
    private View shown() {
        // The notification with id 0 from the shadow manager; null once it has been cancelled,
        // which is how the close and swipe tests see that it is gone.
        Notification notification = shadowOf(manager()).getNotification(0);
        // Applying contentView inflates the layout with its pending intents attached to the
        // buttons, so performClick fires them as a status bar tap would.
        return notification == null ? null : notification.contentView.apply(Host.app(), new FrameLayout(Host.app()));
    }

    /**
     * Inflates the latest notification again for every tap, so each tap uses the buttons of the
     * one most recently posted.
     */
    private void tap(int button) throws Exception {
        shown().findViewById(button).performClick();
        Host.idle(400);
    }

    private String playing() {
        // Reads MediaPlayerUtility.currentSongIndex, the index the service side moves, rather than
        // SongData.currentIndex.
        return SongData.current_list.get(MediaPlayerUtility.currentSongIndex).getSongTitle();
    }

    @Test
    public void theButtonsReachTheScreenWhileItIsOpen() throws Exception {
        assertEquals("Alpha", ((TextView) shown().findViewById(R.id.notification_title)).getText().toString());
        assertEquals(R.drawable.ic_action_pause, Host.icon(shown().findViewById(R.id.notification_play)));
        Notification notification = shadowOf(manager()).getNotification(0);
        // Tapping the notification body must open the player screen.
        assertEquals(PlayListActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        tap(R.id.notification_next);
        assertEquals("Beta", playing());
        tap(R.id.notification_previous);
        assertEquals("Alpha", playing());
        // On the open screen, play pauses the song and the screen's own play button must show the
        // play icon.
        tap(R.id.notification_play);
        assertFalse(MediaPlayerUtility.mp.isPlaying());
        assertEquals(R.drawable.ic_action_play, Host.icon(activity.findViewById(R.id.btnPlay)));
        // Close removes the notification and also finishes the screen.
        tap(R.id.notification_close);
        assertNull(shown());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theServiceDrivesThePlayerOnceTheScreenIsGone() throws Exception {
        // The buttons are inflated before the screen goes, so their intents are the ones posted
        // while it was open.
        View buttons = shown();
        controller.pause().stop().destroy();
        // The destroyed screen's elapsed-time label is blanked and must stay blank, which shows
        // that next no longer updates that screen.
        TextView elapsed = activity.findViewById(R.id.songCurrentDurationLabel);
        elapsed.setText("");
        buttons.findViewById(R.id.notification_next).performClick();
        Host.idle(400);
        assertEquals("Beta", playing());
        assertEquals("", elapsed.getText().toString());
        // The notification itself is posted again with the new title.
        assertEquals("Beta", ((TextView) shown().findViewById(R.id.notification_title)).getText().toString());
        tap(R.id.notification_previous);
        assertEquals("Alpha", playing());
        // Play toggles: first a pause with the play icon on the notification, then playing again.
        tap(R.id.notification_play);
        assertFalse(MediaPlayerUtility.mp.isPlaying());
        assertEquals(R.drawable.ic_action_play, Host.icon(shown().findViewById(R.id.notification_play)));
        tap(R.id.notification_play);
        assertTrue(MediaPlayerUtility.mp.isPlaying());
        // With no screen left, close stops playback as well as removing the notification.
        tap(R.id.notification_close);
        assertFalse(MediaPlayerUtility.mp.isPlaying());
        assertNull(shown());
    }

    @Test
    public void swipingTheTaskAwayRemovesTheNotification() {
        // A service created on its own; onTaskRemoved with a null intent must still cancel the
        // notification posted in setUp.
        Robolectric.buildService(MediaPlayerService.class).create().get().onTaskRemoved(null);
        assertNull(shown());
    }

    @Test
    public void aRingingPhonePausesPlayback() {
        // Setting the shadow call state to ringing reaches the registered phone state listener.
        // Playback must pause, and both play buttons must show the play icon.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MediaPlayerUtility.mp.isPlaying());
        assertEquals(R.drawable.ic_action_play, Host.icon(activity.findViewById(R.id.btnPlay)));
        assertEquals(R.drawable.ic_action_play, Host.icon(activity.findViewById(R.id.btn_play)));
    }
}
