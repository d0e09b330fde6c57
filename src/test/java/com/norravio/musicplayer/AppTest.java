/*
 * Drives the app under Robolectric through the Host helpers. Each test gets a fresh folder of
 * songs, a clock that runs in 16 ms frames, and the activity the app asked for. The tests cover
 * the launch path from splash to welcome or player, the order in which Back undoes drawer, panel
 * and page, the share and rate intents, the storage permission request, and when the ad banner
 * shows.
 */
package com.norravio.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.norravio.musicplayer.activity.PlayListActivity;
import com.norravio.musicplayer.activity.WelcomeActivity;
import com.norravio.musicplayer.fragments.FragmentAllSongs;
import com.norravio.musicplayer.fragments.FragmentLibrary;
import com.norravio.musicplayer.utils.PrefManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Launch, welcome, drawer and Back, share and rate, the permission request and the ad banner.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The launch screen's image has a new animation object by 1.1 s, yet no activity is asked for
     * until about 3 s. On a first launch that activity is the welcome screen, and the launch
     * screen finishes.
     */
    @Test
    public void splashPulsesThenOpensWelcomeFirstAndThePlayerLater() throws Exception {
        Host.setUp(Host.songFolder(1, "Alpha"));
        Activity splash = Host.launch();
        Animation first = splash.findViewById(R.id.image).getAnimation();
        Host.idle(1100);
        assertNotSame(first, splash.findViewById(R.id.image).getAnimation());
        assertNull(Host.follow());
        Host.idle(2000);
        assertTrue(Host.follow() instanceof WelcomeActivity);
        assertTrue(splash.isFinishing());

        // With the first launch marked done, a second launch goes straight to the player and
        // leaves the flag false.
        new PrefManager(splash).setFirstTimeLaunch(false);
        Host.launch();
        Host.idle(3100);
        assertTrue(Host.follow() instanceof PlayListActivity);
        assertFalse(new PrefManager(splash).isFirstTimeLaunch());
    }

    @Test
    public void welcomeMarksTheFirstLaunchDoneAndOpensThePlayer() throws Exception {
        Host.setUp(Host.songFolder(1, "Alpha"));
        Host.launch();
        Host.idle(3100);
        Activity welcome = Host.follow();
        // Clicking start both clears the first-launch flag and replaces the welcome screen with
        // the player.
        welcome.findViewById(R.id.btn_start).performClick();
        assertFalse(new PrefManager(welcome).isFirstTimeLaunch());
        assertTrue(Host.follow() instanceof PlayListActivity);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void drawerSwitchesPagesAndBackUnwindsInOrder() throws Exception {
        PlayListActivity activity = Host.player(5, "Alpha").get();
        View content = activity.findViewById(R.id.sliding_layout);
        View menu = activity.findViewById(R.id.tvSliderMenu);
        View library = activity.findViewById(R.id.nav_library);
        TextView title = activity.findViewById(R.id.actiobatTitle);
        Host.tapRow(activity, 0);
        menu.performClick();
        Host.idle(500);
        // An open drawer shows as the content slid to the right; the first Back closes the drawer
        // instead of leaving the page.
        assertTrue(content.getTranslationX() > 0);
        activity.onBackPressed();
        Host.idle(500);
        assertEquals(0, content.getTranslationX(), 0);

        menu.performClick();
        // Choosing a drawer item selects only that item, sets the title, swaps the page fragment
        // and closes the drawer.
        library.performClick();
        Host.idle(500);
        assertTrue(library.isSelected());
        assertFalse(activity.findViewById(R.id.nav_allSong).isSelected());
        assertEquals("My Library", title.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentLibrary);
        assertEquals(0, content.getTranslationX(), 0);

        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        Host.idle(1000);
        // The Back order under test: an expanded panel collapses first, the next Back returns from
        // My Library to All Songs, and only Back on All Songs finishes the activity.
        activity.onBackPressed();
        Host.idle(1000);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        activity.onBackPressed();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentAllSongs);
        assertEquals("All Songs", title.getText().toString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTextThroughAChooserAndRateOpensTheStore() throws Exception {
        PlayListActivity activity = Host.player(1, "Alpha").get();
        activity.findViewById(R.id.nav_share).performClick();
        // Share goes through a chooser that wraps an ACTION_SEND whose text carries a store
        // details link; rate opens the store page directly.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id="));

        activity.findViewById(R.id.nav_send).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.norravio.pkplayer"), rate.getData());
    }

    @Test
    public void storagePermissionIsAskedFor() throws Exception {
        PlayListActivity activity = Host.player(1, "Alpha").get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both storage permissions must be asked for in a single request with code 23.
        assertEquals(23, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).containsAll(java.util.Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));
    }

    @Test
    public void bannerShowsOnlyOnceAnAdLoads() throws Exception {
        PlayListActivity activity = Host.player(1, "Alpha").get();
        AdView banner = activity.findViewById(R.id.adView);
        // No ad loads under the test runner, so the first "Ads" log is the load failure and the
        // banner stays gone. Only a call to the listener's onAdLoaded makes it visible.
        assertEquals("Ad failed to load : 3", ShadowLog.getLogsForTag("Ads").get(0).msg);
        assertEquals(View.GONE, banner.getVisibility());
        banner.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
