/*
 * Drives the player screen under Robolectric to check four things: the favourites heart and the
 * Favourite page, the My Library page of most-played songs, the Settings page's shake switch and
 * theme choice, and a shake read from the accelerometer. setUp builds a fresh screen over the
 * songs Alpha, Beta and Gamma before each test. Each test then clicks views by id and lets the
 * main looper run so that posted work finishes. Results are read from the static lists in SongData
 * (page_list, current_list, cart) and from stored preferences, so each assertion depends on the
 * taps made before it in the same test.
 */
package com.norravio.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.norravio.musicplayer.activity.PlayListActivity;
import com.norravio.musicplayer.dbhandler.DatabaseHandler;
import com.norravio.musicplayer.model.SongData;
import com.norravio.musicplayer.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Favourites, My Library, Settings and shake.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Kept beside the activity because the theme test reaches the screen that replaces the first
     * one through controller.get().
     */
    private ActivityController<PlayListActivity> controller;
    private PlayListActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = Host.player(5, "Alpha", "Beta", "Gamma");
        activity = controller.get();
    }

    /**
     * Clicks a view by id, then lets 400 ms pass so the page changes, toasts and handler work the
     * click starts have run before the caller asserts.
     */
    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        Host.idle(400);
    }

    /**
     * The page heading; the tests read "Favourite", "My Library" and "Settings" through it.
     */
    private String title() {
        return ((TextView) activity.findViewById(R.id.actiobatTitle)).getText().toString();
    }

    /**
     * Title of the song at SongData.currentIndex in the list being played, which changes when a
     * row on another page is tapped.
     */
    private String playing() {
        return SongData.current_list.get(SongData.currentIndex).getSongTitle();
    }

    @Test
    public void theHeartAddsAndRemovesTheSongAndTheFavouritePageListsIt() throws Exception {
        // Row 1 is Beta; liking it while it plays is what puts it on the Favourite page, and both
        // the icon and the heart's selected state must turn on.
        Host.tapRow(activity, 1);
        click(R.id.like_heart);
        assertEquals(R.drawable.ic_action_favorite_on, Host.icon(activity.findViewById(R.id.favourite)));
        assertTrue(activity.findViewById(R.id.like_heart).isSelected());

        // The Favourite page must list exactly the one liked song.
        click(R.id.fav);
        assertEquals("Favourite", title());
        assertEquals(1, SongData.page_list.size());
        Host.tapRow(activity, 0);
        // A tap on the Favourite page makes its list the one being played, so row 0 plays Beta
        // rather than Alpha.
        assertEquals(SongData.page_list, SongData.current_list);
        assertEquals("Beta", playing());

        // Un-liking shows a toast and resets both views; reopening the page then finds it empty.
        click(R.id.like_heart);
        assertEquals("Remove from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_favorite, Host.icon(activity.findViewById(R.id.favourite)));
        assertFalse(activity.findViewById(R.id.like_heart).isSelected());
        click(R.id.fav);
        assertEquals(0, SongData.page_list.size());
    }

    @Test
    public void myLibraryListsThePlayedSongsAndATapPlaysFromIt() throws Exception {
        // Gamma is played first and Alpha second; My Library must list Gamma, then Alpha, and
        // leave out Beta, which was never played.
        Host.tapRow(activity, 2);
        Host.tapRow(activity, 0);
        click(R.id.nav_library);
        assertEquals("My Library", title());
        assertEquals("Gamma", SongData.page_list.get(0).getSongTitle());
        assertEquals("Alpha", SongData.page_list.get(1).getSongTitle());
        assertEquals(2, SongData.page_list.size());
        Host.tapRow(activity, 0);
        assertEquals(SongData.page_list, SongData.current_list);
        assertEquals("Gamma", playing());
    }

    @Test
    public void myLibraryHoldsTheTwentyMostPlayedMostPlayedFirst() throws Exception {
        // Twenty-one titles, "Song a" to "Song u", one more than the 20 entries the page holds.
        String[] titles = new String[21];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = "Song " + (char) ('a' + i);
        }
        // Replaces the screen from setUp with one built over these 21 songs.
        activity = Host.player(1, titles).get();
        DatabaseHandler db = new DatabaseHandler(activity);
        // Each song gets one play written straight to the database, then Song u (index 20) gets a
        // second. It alone has two plays, so it must head the page while one song falls off the 20
        // entries.
        for (SongData song : SongData.cart) {
            db.addMostPlaySong(song);
        }
        db.addMostPlaySong(SongData.cart.get(20));
        click(R.id.nav_library);
        assertEquals(20, SongData.page_list.size());
        assertEquals("Song u", SongData.page_list.get(0).getSongTitle());
    }

    @Test
    public void settingsSwitchShakeAndChangeTheTheme() throws Exception {
        // Each click on the shake switch flips the stored "shake" flag: on, then off.
        click(R.id.nav_setting);
        assertEquals("Settings", title());
        click(R.id.switch_shake);
        assertTrue(Utility.getPreferencesBoolean(activity, "shake"));
        click(R.id.switch_shake);
        assertFalse(Utility.getPreferencesBoolean(activity, "shake"));

        // Picking the dark theme recreates the activity; the click helper is not used here because
        // the frame delay must be posted before the looper runs.
        activity.findViewById(R.id.rb_theme_dark).performClick();
        // The recreated screen is first laid out on the next frame, while Robolectric recreates it.
        new Handler(Looper.getMainLooper()).post(() -> SystemClock.sleep(16));
        // Lets the recreation and the posted frame delay run.
        Host.idle(400);
        // The theme is stored under "THEME" as 1 for dark.
        assertEquals(1, Utility.getPreferencesIntValue(activity, "THEME"));
        // A new activity instance has replaced the old one, and it was built with AppTheme_Dark.
        assertNotSame(activity, controller.get());
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(controller.get()).callGetThemeResId());
        View fragment = controller.get().findViewById(R.id.fragment);
        // Compares the luminance of the fragment parent's background with a song title's text
        // colour. Color.luminance runs from 0 to 1, so a gap above 0.5 means the text stands out;
        // for example, white text on a near-black page gives a gap of about 1.0.
        int page = ((ColorDrawable) ((View) fragment.getParent()).getBackground()).getColor();
        int text = ((TextView) fragment.findViewById(R.id.songTitle)).getCurrentTextColor();
        assertTrue(Math.abs(Color.luminance(page) - Color.luminance(text)) > 0.5f);
    }

    @Test
    public void aShakePlaysTheNextSongOnlyWithShakeOn() throws Exception {
        // Registers a shadow accelerometer, then pauses and resumes the screen so that its resume
        // runs again with the sensor present.
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        controller.pause().resume();
        Host.tapRow(activity, 0);
        // Four times in ms: a still reading at 1000 and a jolt at 1100, then the same pair at 3000
        // and 3100. Each time is multiplied by 1000000 because SensorEvent timestamps are in
        // nanoseconds.
        long[] times = {1000, 1100, 3000, 3100};
        for (long ms : times) {
            // The first jolt arrives with shake off and must leave Alpha playing; shake is then
            // switched on, so only the second jolt, 2 s later, moves on to Beta.
            if (ms == 3000) {
                assertEquals("Alpha", playing());
                Utility.SetPreferencesBoolean(activity, "shake", true);
            }
            // Whole seconds give x = 0 and the readings 100 ms later give x = 20 m/s²; z stays at
            // 9.8 for gravity.
            float x = ms % 1000 == 0 ? 0 : 20;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{x, 0, 9.8f}).setTimestamp(ms * 1000000).build());
        }
        assertEquals("Beta", playing());
    }
}
