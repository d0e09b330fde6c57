/*
 * Exercises the All songs list and the playback controls of the player screen built over Alpha,
 * Beta and Gamma. It covers listing and search, the now-playing panel with its labels and seek
 * bar, play, pause and seeking, next and previous with wrap-around, the shuffle and repeat
 * preferences, and what follows the end of a song. The song actually loaded is found by matching
 * cart paths against the shadow player's data source, not by trusting an index. Each song lasts
 * 5000 ms, as the 0:05 labels show, so idling 5100 ms carries playback past the end of a song.
 */
package com.norravio.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norravio.musicplayer.MediaPlayerUtils.MediaPlayerUtility;
import com.norravio.musicplayer.activity.PlayListActivity;
import com.norravio.musicplayer.dbhandler.DatabaseHandler;
import com.norravio.musicplayer.model.SongData;
import com.norravio.musicplayer.utils.Constants;
import com.norravio.musicplayer.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.util.HashSet;
import java.util.Set;

/**
 * All songs, search, play, pause and seek, next and previous, shuffle and repeat, end of a song.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private PlayListActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Host.player(5, "Alpha", "Beta", "Gamma").get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The title of the song that the player holds.
     */
    private String playing() {
        // Wraps each cart song's path as a DataSource and compares it with what the shadow player
        // was last given; returns null when no song matches.
        for (SongData song : SongData.cart) {
            if (DataSource.toDataSource(song.getSongPath()).equals(shadowOf(MediaPlayerUtility.mp).getDataSource())) {
                return song.getSongTitle();
            }
        }
        return null;
    }

    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        Host.idle(400);
    }

    @Test
    public void allSongsListsTheMediaStoreAndATapPlaysFromIt() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Lets the adapter lay out its rows before the children are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getChildCount());
        TextView title = list.getChildAt(1).findViewById(R.id.songTitle);
        TextView index = list.getChildAt(1).findViewById(R.id.songIndex);
        TextView duration = list.getChildAt(1).findViewById(R.id.duration);
        // Row 1 shows Beta, its 1-based number 2 and its 5000 ms length as 0:05.
        assertEquals("Beta 2 0:05", title.getText() + " " + index.getText() + " " + duration.getText());
        Host.tapRow(activity, 1);
        // A tap on All songs makes the whole cart the list being played.
        assertEquals(SongData.cart, SongData.current_list);
        assertTrue(MediaPlayerUtility.mp.isPlaying());
        assertEquals("Beta", playing());
    }

    @Test
    public void searchFiltersByTitleIgnoringCaseAndPlaysFromTheResults() throws Exception {
        EditText search = activity.findViewById(R.id.et_search);
        // The mixed-case query "bE" must still match Beta alone, so matching ignores case; 100 ms
        // lets the text watcher filter.
        search.setText("bE");
        Host.idle(100);
        assertEquals(1, SongData.search_list.size());
        assertEquals("Beta", SongData.search_list.get(0).getSongTitle());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        Host.tapRow(activity, 0);
        assertEquals(SongData.search_list, SongData.current_list);
        assertEquals("Beta", playing());
        // Clearing the text brings back all three rows.
        search.setText("");
        Host.idle(100);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void thePanelShowsTheSongAndItsProgressAndTheSeekBarSeeks() throws Exception {
        Host.tapRow(activity, 2);
        assertEquals("Gamma", text(R.id.song_name));
        // The album label shows the name of the folder that holds the song file.
        assertEquals(new java.io.File(SongData.cart.get(2).getSongPath()).getParentFile().getName(), text(R.id.album_name));
        // After 2 s of play the elapsed label reads 0:02 against a total of 0:05.
        Host.idle(2000);
        assertEquals("0:02", text(R.id.songCurrentDurationLabel));
        assertEquals("0:05", text(R.id.songTotalDurationLabel));
        SeekBar bar = activity.findViewById(R.id.songProgressBar);
        // Progress is a percentage of 5000 ms, that is the position divided by 50; at about 2000
        // ms that gives 40, within 2.
        assertEquals(MediaPlayerUtility.mp.getCurrentPosition() / 50, bar.getProgress(), 2);
        // Releasing the thumb at 80 seeks to 80% of 5000 ms, which is 4000 ms, within 20 ms.
        bar.setProgress(80);
        activity.onStopTrackingTouch(bar);
        Host.idle(16);
        assertEquals(4000, MediaPlayerUtility.mp.getCurrentPosition(), 20);

        // Playing Gamma again must leave a play_count of 2 in its mostplay row.
        Host.tapRow(activity, 2);
        DatabaseHandler db = new DatabaseHandler(activity);
        Cursor count = db.getReadableDatabase().rawQuery("SELECT play_count FROM mostplay WHERE title = ?", new String[]{"3"});
        assertTrue(count.moveToFirst());
        assertEquals(2, count.getInt(0));
        count.close();
        db.close();
    }

    @Test
    public void bothPlayButtonsPauseAndResumeAndSeekingStopsAtTheEnds() throws Exception {
        Host.tapRow(activity, 0);
        ImageView play = activity.findViewById(R.id.btnPlay);
        ImageView playDrag = activity.findViewById(R.id.btn_play);
        // Either play button toggles playback, and both icons change together.
        click(R.id.btnPlay);
        assertFalse(MediaPlayerUtility.mp.isPlaying());
        assertEquals(R.drawable.ic_action_play, Host.icon(play));
        assertEquals(R.drawable.ic_action_play, Host.icon(playDrag));
        click(R.id.btn_play);
        assertTrue(MediaPlayerUtility.mp.isPlaying());
        assertEquals(R.drawable.ic_action_pause, Host.icon(play));
        assertEquals(R.drawable.ic_action_pause, Host.icon(playDrag));

        // Pauses first so the position stays wherever each seek puts it.
        click(R.id.btnPlay);
        // Backward from near the start stops at 0, forward from 1000 ms stops at the duration, and
        // backward from 4000 ms stops at 0 again, so the seek buttons never go past the ends.
        click(R.id.btnBackward);
        assertEquals(0, MediaPlayerUtility.mp.getCurrentPosition());
        MediaPlayerUtility.mp.seekTo(1000);
        click(R.id.btnForward);
        assertEquals(MediaPlayerUtility.mp.getDuration(), MediaPlayerUtility.mp.getCurrentPosition());
        MediaPlayerUtility.mp.seekTo(4000);
        click(R.id.btnBackward);
        assertEquals(0, MediaPlayerUtility.mp.getCurrentPosition());
    }

    @Test
    public void nextAndPreviousWrapAndTheHeartFollowsTheSong() throws Exception {
        // Adds a database record made from 0 and "beta"; the heart must then show as on once Beta
        // plays.
        new DatabaseHandler(activity).addSong(new SongData(0, "beta"));
        Host.tapRow(activity, 2);
        // Next from Gamma, the last row, wraps to Alpha. Previous returns to Gamma, whose heart is
        // off, and previous again reaches Beta, whose heart is on.
        click(R.id.btnNext);
        assertEquals("Alpha", playing());
        click(R.id.btnPrevious);
        assertEquals("Gamma", playing());
        assertEquals(R.drawable.ic_action_favorite, Host.icon(activity.findViewById(R.id.favourite)));
        click(R.id.btnPrevious);
        assertEquals("Beta", playing());
        assertEquals(R.drawable.ic_action_favorite_on, Host.icon(activity.findViewById(R.id.favourite)));
    }

    @Test
    public void nextPicksAtRandomWhenShuffleIsOn() throws Exception {
        Host.tapRow(activity, 0);
        click(R.id.btnShuffle);
        Set<Integer> steps = new HashSet<>();
        // Thirty clicks record each step as (new − old + 3) % 3; for example, going from index 2
        // to 0 gives 1, as plain next would. Finding more than one distinct step shows that next
        // does not always advance by one.
        for (int i = 0; i < 30; i++) {
            int before = SongData.currentIndex;
            activity.findViewById(R.id.btnNext).performClick();
            steps.add((SongData.currentIndex - before + 3) % 3);
        }
        assertTrue(steps.size() > 1);
    }

    @Test
    public void shuffleAndRepeatAreStoredApartAndTheIconsFollowTheStore() throws Exception {
        ImageView shuffle = activity.findViewById(R.id.btnShuffle);
        ImageView repeat = activity.findViewById(R.id.btnRepeat);
        // Turning repeat on clears shuffle, and turning shuffle on clears repeat, so at most one
        // of them is on.
        click(R.id.btnShuffle);
        assertTrue(Utility.getPreferencesBoolean(activity, Constants.IsShuffle));
        assertEquals(R.drawable.shuffle_selected, Host.icon(shuffle));
        click(R.id.btnRepeat);
        assertTrue(Utility.getPreferencesBoolean(activity, Constants.IsRepeat));
        assertFalse(Utility.getPreferencesBoolean(activity, Constants.IsShuffle));
        assertEquals(R.drawable.repeat_selected, Host.icon(repeat));
        assertEquals(R.drawable.shuffle_unselected, Host.icon(shuffle));
        click(R.id.btnShuffle);
        assertFalse(Utility.getPreferencesBoolean(activity, Constants.IsRepeat));

        // A newly built screen must take both flags from preferences: shuffle on, repeat off.
        PlayListActivity restarted = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        assertEquals(R.drawable.shuffle_selected, Host.icon(restarted.findViewById(R.id.btnShuffle)));
        assertEquals(R.drawable.repeat_unselected, Host.icon(restarted.findViewById(R.id.btnRepeat)));
    }

    @Test
    public void theEndOfASongPlaysTheNextWrappingOrRepeating() throws Exception {
        Host.tapRow(activity, 1);
        // Calls onCompletion directly, as if Beta had ended, so Gamma follows; once Gamma's 5 s
        // run out, playback wraps to Alpha.
        activity.onCompletion(MediaPlayerUtility.mp);
        Host.idle(400);
        assertEquals("Gamma", playing());
        Host.idle(5100);
        assertEquals("Alpha", playing());

        // With repeat on, Alpha must play again at each of three completions, even with shuffle
        // also set.
        Utility.SetPreferencesBoolean(activity, Constants.IsShuffle, true);
        Utility.SetPreferencesBoolean(activity, Constants.IsRepeat, true);
        for (int i = 0; i < 3; i++) {
            Host.idle(5100);
            assertEquals("Alpha", playing());
        }
    }
}
