/*
 * Runs the main music player screen. It has a side drawer that switches between the song, library,
 * settings and favourite fragments, and a slide-up panel of playback controls for the player
 * returned by MediaPlayerUtility. Playback goes through playSong, which picks which static
 * SongData list becomes current_list and tells MediaPlayerUtility to play. Then, 300 ms later,
 * setCurrentSongData updates the labels, artwork, heart icon and notification and starts the 100
 * ms progress loop. Next, previous, track completion, a shake and the receiver's next and previous
 * messages all pick an index using the IsRepeat and IsShuffle preferences, then go through
 * playSong. Favourites live in DatabaseHandler and are matched by song title, ignoring case.
 */
package com.norravio.musicplayer.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norravio.musicplayer.Interface.OnHeadlineSelectedListener;
import com.norravio.musicplayer.Interface.PlaySongInterFace;
import com.norravio.musicplayer.MediaPlayerUtils.MediaPlayerUtility;
import com.norravio.musicplayer.R;
import com.norravio.musicplayer.adapter.AccelerometerListener;
import com.norravio.musicplayer.adapter.AccelerometerManager;
import com.norravio.musicplayer.dbhandler.DatabaseHandler;
import com.norravio.musicplayer.fragments.FragmentAllSongs;
import com.norravio.musicplayer.fragments.FragmentFevourite;
import com.norravio.musicplayer.fragments.FragmentLibrary;
import com.norravio.musicplayer.fragments.FragmentSettings;
import com.norravio.musicplayer.model.SongData;
import com.norravio.musicplayer.uiComponent.CircleImageView;
import com.norravio.musicplayer.utils.Constants;
import com.norravio.musicplayer.utils.MusicPlayerUtility;
import com.norravio.musicplayer.utils.SelectedLinearLayout;
import com.norravio.musicplayer.utils.Utilities;
import com.norravio.musicplayer.utils.Utility;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.Random;

import xyz.hanks.library.bang.SmallBangView;

/**
 * The activity is itself the listener for player completion, seek bar drags, drawer clicks,
 * fragment page titles and accelerometer events, so each helper registers this object instead of a
 * separate listener class.
 */
public class PlayListActivity extends AppCompatActivity implements PlaySongInterFace, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnBufferingUpdateListener, View.OnClickListener, OnHeadlineSelectedListener, AccelerometerListener {

    /**
     * This is the same object as this, set when the activity is constructed; it is used as the
     * Context for preferences, toasts, animations and notifications.
     */
    Activity _activity = PlayListActivity.this;
    private static final String TAG = "PlatListActivitynew";
    private ImageView songImage, btn_play_drag;
    private CircleImageView song_image;

    /**
     * Set in onCreate from MediaPlayerUtility.getMediaPlayerInstance(), the same call
     * setCurrentSongData uses to read playing state, so the buttons here act on the player that
     * MediaPlayerUtility.playSong drives.
     */
    private MediaPlayer mp = null;
    /**
     * One retriever is reused for every song that setCurrentSongData shows; onDestroy releases it.
     */
    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Main-thread handler that carries both the 300 ms song-data refresh posted by playSong and
     * the repeating progress task; onDestroy clears every callback on it at once.
     */
    private Handler mHandler = new Handler();
    private Utilities utils = new Utilities();

    /**
     * Seek step in milliseconds for the forward and backward buttons; 5000 is five seconds.
     */
    private int seekForwardTime = 5000;
    private int seekBackwardTime = 5000;
    /**
     * Index into SongData.current_list of the song on screen. playSong also copies it to
     * SongData.currentIndex, and onResume overwrites it with
     * MediaPlayerUtility.getCurrentSongIndex().
     */
    private int currentSongIndex = 0;
    private boolean isShuffle = false;
    private boolean isRepeat = false;
    /**
     * Request code sent with requestPermissions and checked again in onRequestPermissionsResult to
     * recognise the storage request.
     */
    private int STORAGE_PERMISSION_CODE = 23;


    private ImageButton btnPlay, btnForward, btnBackward, btnNext, btnPrevious, btnShuffle, btnRepeat;
    private ImageView tvSliderMenu;
    private SeekBar songProgressBar;
    private TextView songCurrentDurationLabel, songTotalDurationLabel, actiobatTitle, album_name, song_name;
    private TextView album, artist, title;
    private ImageView favourite;
    private TelephonyManager telephonyManager;
    private PhoneStateListener callStateListener;
    private DatabaseHandler db;
    private SmallBangView mSmallBang;
    private DisplayImageOptions options;
    private SlidingUpPanelLayout mLayout;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    /**
     * Kept in a field so onDestroy can unregister the exact instance that onCreate registered.
     */
    private ResponseReceiver receiver;
    /**
     * The drawer's bottom section; setselected marks the highlighted entry, and onClick passes it
     * the same index, 0 to 5, that it passes to setFragment.
     */
    private SelectedLinearLayout mSelectedll;
    private SlidingRootNav slidingRootNav;
    private ImageView image;
    private Animation zoomInAnimation, zoomOutAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // theme() runs before super.onCreate so the chosen theme is in place before any view is
        // inflated.
        try {
            theme();
            super.onCreate(savedInstanceState);
            setContentView(R.layout.content_plat_list_activity_new);

            // Keeps the display on while this screen is visible and lets it show over the lock
            // screen and turn the screen on.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            // Hides the status bar for a full-screen player.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


            // This must come before initialisePlayerViews, because that method registers this
            // activity as the player's completion listener and would fail on a null mp.
            mp = MediaPlayerUtility.getMediaPlayerInstance();
            // The order of these calls matters. initialisePlayerViews sets actiobatTitle,
            // telephonyManager and the buttons. setFragment (called from setUpNavigationSlider)
            // writes actiobatTitle, startAnimationBg needs image from the nav layout, and setData
            // needs btnRepeat and btnShuffle. Any exception stops the rest of the setup and is
            // only printed.
            initialisePlayerViews();
            setUpNavigationSlider(savedInstanceState);
            startAnimationBg();
            setAdRequest();
            setSlideUpPanel();
            initialiseImageloader();
            buttonClickListener();  //  button click event listener
            setTelephonyManager();
            // Registered here and unregistered only in onDestroy, so ResponseReceiver.ACTION_RESP
            // broadcasts are handled for the activity's whole lifetime, even while it is stopped.
            registerReceiver();
            setData();
            // Runs last. The user's answer arrives later, in onRequestPermissionsResult.
            checkPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the repeat and shuffle icons from the saved IsRepeat and IsShuffle preferences, not
     * from the isRepeat and isShuffle fields. The toggle handlers call it last, so their dark
     * icons are replaced by the selected or unselected drawable that matches the stored flag.
     */
    private void setData() {
        if (Utility.getPreferencesBoolean(_activity, Constants.IsRepeat)) {
            btnRepeat.setImageResource(R.drawable.repeat_selected);
        } else {
            btnRepeat.setImageResource(R.drawable.repeat_unselected);
        }
        if (Utility.getPreferencesBoolean(_activity, Constants.IsShuffle)) {
            btnShuffle.setImageResource(R.drawable.shuffle_selected);
        } else {
            btnShuffle.setImageResource(R.drawable.shuffle_unselected);
        }
    }

    /**
     * This overload takes no arguments; the two-argument call inside it is the framework's
     * Context.registerReceiver.
     */
    private void registerReceiver() {

        // The filter matches only the ACTION_RESP action string, so other broadcasts never reach
        // onReceive.
        IntentFilter filter = new IntentFilter(ResponseReceiver.ACTION_RESP);
        receiver = new ResponseReceiver();
        registerReceiver(receiver, filter);
    }


    /**
     * Wraps the content in a sliding root menu built from menu_left_drawer. It starts closed,
     * content does not take clicks while the menu is open, and savedInstanceState lets the library
     * restore its open state. The six drawer entries all go to this activity's onClick, and the
     * method ends by showing the all-songs page with entry 0 highlighted.
     */
    private void setUpNavigationSlider(Bundle savedInstanceState) {
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.menu_left_drawer)
                .inject();

        // Drawer views live in the injected layout, so they are found through
        // slidingRootNav.getLayout() rather than this activity's findViewById.
        mSelectedll = slidingRootNav.getLayout().findViewById(R.id.ll_bottom);
        slidingRootNav.getLayout().findViewById(R.id.nav_allSong).setOnClickListener(this);
        slidingRootNav.getLayout().findViewById(R.id.nav_library).setOnClickListener(this);
        slidingRootNav.getLayout().findViewById(R.id.nav_setting).setOnClickListener(this);
        slidingRootNav.getLayout().findViewById(R.id.fav).setOnClickListener(this);
        slidingRootNav.getLayout().findViewById(R.id.nav_share).setOnClickListener(this);
        slidingRootNav.getLayout().findViewById(R.id.nav_send).setOnClickListener(this);

        // add animation to navigation drawer
        image = slidingRootNav.getLayout().findViewById(R.id.image);
        // set bottom select item
        mSelectedll.setselected(0);
        // Position 0 adds the fragment under the tag "all songs", and playSong looks it up by that
        // tag later.
        setFragment(0);
    }

    /**
     * Swaps the drawer image between zoom-in and zoom-out forever: the end of each animation
     * starts the other, so the loop never stops by itself.
     */
    private void startAnimationBg() {
        zoomInAnimation = AnimationUtils.loadAnimation(_activity, R.anim.zoom_in);
        zoomOutAnimation = AnimationUtils.loadAnimation(_activity, R.anim.zoom_out);
        // The listeners are attached just below, on the same main-thread pass, before the
        // animation can run a frame, so the first end event is caught.
        image.startAnimation(zoomInAnimation);
        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image.startAnimation(zoomOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image.startAnimation(zoomInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    /**
     * Pauses playback and shows the play icon on both buttons when the phone starts ringing.
     * Nothing here resumes playback after the call. It needs telephonyManager and both play
     * buttons, all set in initialisePlayerViews.
     */
    private void setTelephonyManager() {
        callStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {

                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // Only the ringing state is handled; calls that are answered or ended do not
                    // change playback here.
                    if (mp.isPlaying() && mp != null) {
                        mp.pause();
                        btnPlay.setImageResource(R.drawable.ic_action_play);
                        btn_play_drag.setImageResource(R.drawable.ic_action_play);

                    }
                }
            }
        };
        // LISTEN_CALL_STATE turns on onCallStateChanged; onDestroy passes the same listener with
        // LISTEN_NONE to turn it off.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Attaches the handlers for the menu toggle, favourite heart, both play buttons, seek, next,
     * previous, repeat and shuffle. Most of them do nothing while SongData.cart is empty, so taps
     * on an empty screen are ignored.
     */
    private void buttonClickListener() {
        // Toggles the drawer open or closed, depending on its state at the time of the tap.
        tvSliderMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("111111111111111111");
                if (slidingRootNav.isMenuOpened()) {
                    slidingRootNav.closeMenu();
                } else {
                    slidingRootNav.openMenu();
                }
            }
        });


        // Toggles the current song's favourite state by title. If favourites exist, it scans them
        // for a title equal to the current one ignoring case and deletes that title on a match;
        // for example, stored "Song A" matches current "song a". If the table is empty, it adds
        // the song at once. value stays true only when a scan finds no match, which leads to the
        // add below.
        mSmallBang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SongData.cart.size() != 0) {
                        boolean value = true;
                        int count = db.getSongsCount();
                        // An empty favourites table skips the scan, so the first favourite is
                        // always added through the else branch.
                        if (count != 0) {
                            for (int i = 0; i < count; i++) {
                                SongData songData = db.getAllsongs().get(i);
                                if (SongData.current_list.get(currentSongIndex).getSongTitle().equalsIgnoreCase(songData.getSongTitle())) {
                                    db.deleteSong(SongData.current_list.get(currentSongIndex).getSongTitle());
                                    favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite));
                                    // like flips the heart view's selected state and plays its
                                    // burst animation, so the heart follows each add or remove.
                                    like(v);
                                    Utility.showMessage("Remove from favorites", _activity);
                                    System.out.println("Remove from favorites");
                                    value = false;
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        } else {

                            db.addSong(SongData.current_list.get(currentSongIndex));
                            System.out.println("Add in fav in else");
                            favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite_on));
                            like(v);
                            value = false;
                        }
                        // Reached only after a full scan of a non-empty table found no matching
                        // title.
                        if (value) {
                            Utility.showMessage("Add in favorites", _activity);
                            db.addSong(SongData.current_list.get(currentSongIndex));
                            favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite_on));
                            like(v);
                            System.out.println("Add in favorites");
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Pauses or resumes the player depending on its current state, and sets the same icon on
        // the panel button and the collapsed-bar button so the two never differ.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SongData.cart.size() != 0) {
                    //check for already playing
                    if (mp.isPlaying()) {

                        if (mp != null) {
                            mp.pause();
                            // Changing button image to play button
                            btnPlay.setImageResource(R.drawable.ic_action_play);
                            btn_play_drag.setImageResource(R.drawable.ic_action_play);
                        }
                    } else {
                        // Resume song
                        if (mp != null) {
                            mp.start();
                            // Changing button image to pause button
                            btnPlay.setImageResource(R.drawable.ic_action_pause);
                            btn_play_drag.setImageResource(R.drawable.ic_action_pause);
                        }
                    }
                    // This runs after both pause and resume, so the notification is rebuilt with
                    // the current index after every toggle.
                    Utility.CustomNotification(_activity, currentSongIndex);
                }
            }
        });

        // The same toggle for the second play button; both handlers set both icons.
        btn_play_drag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SongData.cart.size() != 0) {
                    if (mp.isPlaying()) {
                        if (mp != null) {
                            mp.pause();
                            btn_play_drag.setImageResource(R.drawable.ic_action_play);
                            btnPlay.setImageResource(R.drawable.ic_action_play);
                        }
                    } else {
                        // Resume song
                        if (mp != null) {
                            mp.start();
                            // Changing button image to pause button
                            btn_play_drag.setImageResource(R.drawable.ic_action_pause);
                            btnPlay.setImageResource(R.drawable.ic_action_pause);

                        }
                    }
                    Utility.CustomNotification(_activity, currentSongIndex);
                }
            }
        });


        // Moves forward by seekForwardTime without passing the end. For example, at 58000 ms in a
        // 60000 ms song, 58000 + 5000 = 63000 exceeds the duration, so it seeks to 60000.
        btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SongData.cart.size() != 0) {
                    // get current song position
                    int currentPosition = mp.getCurrentPosition();
                    // check if seekForward time is lesser than song duration
                    if (currentPosition + seekForwardTime <= mp.getDuration()) {
                        // forward song
                        mp.seekTo(currentPosition + seekForwardTime);
                    } else {
                        // forward to end position
                        mp.seekTo(mp.getDuration());
                    }
                }
            }
        });

        // Moves back by seekBackwardTime, stopping at zero. For example, at 3000 ms, 3000 - 5000 =
        // -2000 is below zero, so it seeks to 0; at 9000 ms it seeks to 4000.
        btnBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SongData.cart.size() != 0) {
                    // get current song position
                    int currentPosition = mp.getCurrentPosition();
                    // check if seekBackward time is greater than 0 sec
                    if (currentPosition - seekBackwardTime >= 0) {
                        // backward song
                        mp.seekTo(currentPosition - seekBackwardTime);
                    } else {
                        // backward to starting position
                        mp.seekTo(0);
                    }
                }
            }
        });

        // With shuffle on, it picks a random index in current_list. Otherwise it moves one step
        // forward and wraps to the start. For example, with 5 songs, index 3 goes to 4, and index
        // 4 wraps to 0.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SongData.cart.size() != 0) {
                    if (Utility.getPreferencesBoolean(_activity, Constants.IsShuffle)) {
                        // shuffle is on - play a random song
                        Random rand = new Random();
                        // The index is uniform over 0..size-1, so the current song can be
                        // picked again.
                        currentSongIndex = rand.nextInt(SongData.current_list.size());
                        playSong(currentSongIndex, "");
                    } else {
                        // check if next song is there or not
                        if (currentSongIndex < (SongData.current_list.size() - 1)) {
                            // An empty string for listType leaves current_list as it is and only
                            // moves the index.
                            currentSongIndex = currentSongIndex + 1;
                            playSong(currentSongIndex, "");
                        } else {
                            // play first song
                            playSong(0, "0");
                            // This is reached only after the last index. playSong(0, "0") just
                            // above refilled current_list from SongData.cart, so a page or search
                            // list wraps to the first cart song, not to its own first entry.
                            currentSongIndex = 0;
                        }

                    }
                    // Syncs the heart icon with the new song: filled if any stored favourite's
                    // title equals its title ignoring case, outline otherwise. The same check
                    // follows previous, completion, shake, onResume and setCurrentSongData.
                    boolean value = true;
                    if (SongData.current_list.size() != 0) {
                        for (int i = 0; i < db.getSongsCount(); i++) {
                            SongData songData = db.getAllsongs().get(i);
                            if (SongData.current_list.get(currentSongIndex).getSongTitle().equalsIgnoreCase(songData.getSongTitle())) {
                                favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite_on));
                                value = false;
                                break;
                            } else {
                                continue;

                            }
                        }
                        if (value) {
                            favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite));
                        }

                    }

                }

            }
        });

        // Moves back one song and wraps to the end. For example, with 5 songs, index 0 goes to 4.
        // Unlike next, it ignores shuffle and always passes "", so current_list is never swapped.
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SongData.cart.size() != 0) {
                    if (currentSongIndex > 0) {
                        currentSongIndex = currentSongIndex - 1;
                        playSong(currentSongIndex, "");
                    } else {
                        // play last song
                        currentSongIndex = SongData.current_list.size() - 1;
                        playSong(currentSongIndex, "");
                    }
                    boolean value = true;
                    if (SongData.current_list.size() != 0) {
                        for (int i = 0; i < db.getSongsCount(); i++) {
                            SongData songData = db.getAllsongs().get(i);
                            if (SongData.current_list.get(currentSongIndex).getSongTitle().equalsIgnoreCase(songData.getSongTitle())) {
                                favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite_on));
                                value = false;
                                break;
                            } else {
                                continue;
                            }

                        }
                        if (value) {
                            favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite));
                        }

                    }

                }

            }

        });

        // Flips the IsRepeat preference. Turning repeat on also clears IsShuffle, and the shuffle
        // handler clears IsRepeat, so these two handlers never leave both flags on.
        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Utility.getPreferencesBoolean(_activity, Constants.IsRepeat)) {
                    isRepeat = false;
                    Utility.SetPreferencesBoolean(_activity, Constants.IsRepeat, false);

                    Toast.makeText(getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
                    btnRepeat.setImageResource(R.drawable.ic_repeat_dark);
                } else {
                    // make repeat to true
                    isRepeat = true;
                    Utility.SetPreferencesBoolean(_activity, Constants.IsRepeat, true);
                    Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
                    // make shuffle to false
                    isShuffle = false;

                    Utility.SetPreferencesBoolean(_activity, Constants.IsShuffle, false);

                    btnRepeat.setImageResource(R.drawable.ic_repeat_dark);
                    btnShuffle.setImageResource(R.drawable.ic_shuffle_dark);
                }
                // setData then draws both icons from the saved flags, replacing the dark icons set
                // above.
                setData();
            }
        });

        // Mirror of the repeat toggle: it flips IsShuffle, and turning shuffle on clears IsRepeat.
        btnShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Utility.getPreferencesBoolean(_activity, Constants.IsShuffle)) {
                    isShuffle = false;

                    Utility.SetPreferencesBoolean(_activity, Constants.IsShuffle, false);
                    Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
                    btnShuffle.setImageResource(R.drawable.ic_shuffle_dark);
                } else {
                    // make shuffle to true
                    isShuffle = true;
                    Utility.SetPreferencesBoolean(_activity, Constants.IsShuffle, true);
                    Toast.makeText(getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
                    // make repeat to false
                    isRepeat = false;

                    Utility.SetPreferencesBoolean(_activity, Constants.IsRepeat, false);

                    btnShuffle.setImageResource(R.drawable.ic_shuffle_dark);
                    btnRepeat.setImageResource(R.drawable.ic_repeat_dark);
                }
                setData();
            }
        });

    }

    /**
     * Album art shows bg_default_album_art while loading, for an empty URI and on failure, so
     * songs without art still get a picture. Caching in memory and on disk avoids reloading art,
     * and RGB_565 uses two bytes per pixel instead of four.
     */
    private void initialiseImageloader() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_album_art)
                .showImageForEmptyUri(R.drawable.bg_default_album_art)
                .showImageOnFail(R.drawable.bg_default_album_art)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    /**
     * Binds the views from the main layout and the two callbacks that must exist before playback:
     * seek bar changes and track completion both go to this activity. The drawer's views are
     * looked up separately, through slidingRootNav.
     */
    private void initialisePlayerViews() {
        actiobatTitle = findViewById(R.id.actiobatTitle);

        // slide up panel
        album_name = findViewById(R.id.album_name);
        song_name = findViewById(R.id.song_name);
        favourite = findViewById(R.id.favourite);
        btnShuffle = findViewById(R.id.btnShuffle);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnBackward = findViewById(R.id.btnBackward);
        btnPlay = findViewById(R.id.btnPlay);
        btnForward = findViewById(R.id.btnForward);
        btnNext = findViewById(R.id.btnNext);
        btnRepeat = findViewById(R.id.btnRepeat);
        btn_play_drag = findViewById(R.id.btn_play);
        song_image = findViewById(R.id.song_image);

        // songs details
        songImage = findViewById(R.id.songImage);
        album = findViewById(R.id.album);
        artist = findViewById(R.id.artist);
        title = findViewById(R.id.title);

        songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
        songProgressBar = findViewById(R.id.songProgressBar);


        tvSliderMenu = findViewById(R.id.tvSliderMenu);


        songProgressBar.setOnSeekBarChangeListener(this); // Important
        // Without this, onCompletion never runs and tracks do not advance on their own.
        mp.setOnCompletionListener(this); // Important
        // The handler stores both the favourites and the play-time records written by
        // addMostPlaySong.
        db = new DatabaseHandler(this);
        mSmallBang = findViewById(R.id.like_heart);
        // setTelephonyManager uses this to register the ringing listener.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        actiobatTitle.setText("All Songs");
    }

    // slide up panel implement

    private void setSlideUpPanel() {

        // Tapping the faded area collapses the panel. The bar height is 0 while current_list is
        // empty and 180 otherwise, so the mini player stays hidden until there is something to
        // play; onResume and playSong apply the same rule.
        mLayout = findViewById(R.id.sliding_layout);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i(TAG, "onPanelStateChanged " + newState);

            }
        });
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        if (SongData.current_list.size() == 0) {
            mLayout.setPanelHeight(0);
        } else {
            mLayout.setPanelHeight(180);
        }
    }

    /**
     * Returns the height currently set on the panel, 0 while it is hidden.
     */
    public int getSlidePanelHeight() {
        return mLayout.getPanelHeight();
    }

    // ad implement

    private void setAdRequest() {
        // The banner becomes visible only once an ad loads; when loading fails, it keeps whatever
        // visibility the layout gives it.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                // Code to be executed when an ad finishes loading.

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        mAdView.loadAd(adRequest);
    }

    /**
     * Reads the int saved under "THEME" and passes it to MusicPlayerUtility.settingTheme; onCreate
     * calls this before super.onCreate.
     */
    public void theme() {
        int theme = Utility.getPreferencesIntValue(_activity, "THEME");
        MusicPlayerUtility.settingTheme(_activity, theme);
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    /**
     * Pauses the banner before the activity pauses; onResume resumes it.
     */
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }


    /**
     * Marks the app as in the foreground in the isBackground preference, which onDestroy sets back
     * to true. It also resizes the panel, syncs the heart icon, reloads the song index from
     * MediaPlayerUtility and starts shake detection when the device has an accelerometer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            Utility.SetPreferencesBoolean(_activity, Constants.isBackground, false);
            if (mAdView != null) {
                mAdView.resume();
            }
            if (SongData.current_list.size() == 0) {
                mLayout.setPanelHeight(0);
            } else {
                mLayout.setPanelHeight(180);
            }
            // The heart is checked against currentSongIndex before that index is reloaded below;
            // setCurrentSongData checks it again for the reloaded index.
            boolean value = true;
            if (SongData.current_list.size() != 0) {
                for (int i = 0; i < db.getSongsCount(); i++) {

                    SongData songData = db.getAllsongs().get(i);
                    if (SongData.current_list.get(currentSongIndex).getSongTitle().equalsIgnoreCase(songData.getSongTitle())) {
                        favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite_on));
                        value = false;
                        break;
                    } else {
                        continue;
                    }
                }
                if (value) {
                    favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite));
                }
            }
            if (SongData.current_list.size() != 0) {
                // Takes the index from MediaPlayerUtility, since playback may have moved on while
                // this screen was not visible, then redraws the labels, art, icons and
                // notification for that song.
                currentSongIndex = MediaPlayerUtility.getCurrentSongIndex();
                setCurrentSongData(currentSongIndex);
            }

            // Listening starts on every resume; onStop and onDestroy stop it if it is running.
            if (AccelerometerManager.isSupported(this)) {
                AccelerometerManager.startListening(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears all handler callbacks first, which ends the progress loop and any pending song
     * refresh, then releases the retriever, the call listener and the receiver inside one try. If
     * one of them throws, the later steps in that try are skipped.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Passing null removes every pending callback and message on this handler, whichever
        // Runnable posted it.
        mHandler.removeCallbacksAndMessages(null);
        try {
            metaRetriever.release();
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Marks the app as in the background again, the opposite of onResume.
        Utility.SetPreferencesBoolean(_activity, Constants.isBackground, true);
        if (AccelerometerManager.isListening()) {
            AccelerometerManager.stopListening();
        }

        System.out.println("1212121212112");
        super.onDestroy();
    }


    /**
     * Back closes the drawer first, then collapses an expanded panel. Only when neither is open
     * does it do the normal back, followed by Utility.doAnim with "left".
     */
    @Override
    public void onBackPressed() {
        try {
            if (slidingRootNav.isMenuOpened()) {
                slidingRootNav.closeMenu();
            } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            } else {
                super.onBackPressed();
                // Do animation
                Utility.doAnim(_activity, "left");

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions 0 to 3 replace the fragment in R.id.fragment and set the title; only 1 to 3 go on
     * the back stack, so back from them returns to the earlier page, while back from all songs
     * leaves the activity. Position 4 opens a share chooser with a text message, position 5 opens
     * a URL with ACTION_VIEW, and neither changes the title. Other values do nothing.
     */
    public void setFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (position) {
            case 0:
                FragmentAllSongs fragmentallsongs = new FragmentAllSongs();
                // The tag "all songs" is how playSong finds this fragment to call
                // setSearchLayoutHeight.
                fragmentTransaction.replace(R.id.fragment, fragmentallsongs, "all songs");
                fragmentTransaction.commit();
                actiobatTitle.setText("All Songs");

                break;
            case 1:
                FragmentLibrary fragmentlibrary = new FragmentLibrary();
                fragmentTransaction.addToBackStack(null).replace(R.id.fragment, fragmentlibrary);
                fragmentTransaction.commit();
                actiobatTitle.setText("My Library");

                break;
            case 2:
                FragmentSettings fragmentsettings = new FragmentSettings();
                fragmentTransaction.addToBackStack(null).replace(R.id.fragment, fragmentsettings);
                fragmentTransaction.commit();
                actiobatTitle.setText("Settings");
                break;
            case 3:
                FragmentFevourite fragmentfevorite = new FragmentFevourite();
                fragmentTransaction.addToBackStack(null).replace(R.id.fragment, fragmentfevorite);
                fragmentTransaction.commit();
                actiobatTitle.setText("Favourite");
                break;

            case 4:
                // ACTION_SEND with type text/plain lets the user pick any app that accepts plain
                // text, through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                "Hey , download the music player. Click on :- https://play.google.com/store/apps/details?id=com.norravio.pkplayer");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Send files via"));
                break;


            case 5:
                String url = "https://play.google.com/store/apps/details?id=com.norravio.pkplayer";
                // ACTION_VIEW on an http URL hands it to whatever app handles links.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);


                break;

            default:
                break;
        }
    }

    /**
     * Shake listening stops here as well as in onDestroy, and onResume starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (AccelerometerManager.isListening()) {
            AccelerometerManager.stopListening();
        }

    }


    /**
     * Stores the index here and in SongData.currentIndex, picks current_list according to
     * listType, resizes the panel, calls setSearchLayoutHeight on the "all songs" fragment and
     * tells MediaPlayerUtility to play. Labels and icons are refreshed 300 ms later. Any exception
     * is printed and stops the method at that point, so later steps, including playback, do not
     * run.
     */
    @Override
    public void playSong(int songIndex, String listType) {
        try {
            currentSongIndex = songIndex;
            SongData.currentIndex = currentSongIndex;

            // "0" = cart, "1" = page_list, "2" = search list; anything else keeps the current list
            if (listType.equals("0")) {
                // Clearing before addAll replaces the list instead of appending to it, so
                // current_list becomes a copy of cart in the same order.
                SongData.current_list.clear();
                SongData.current_list.addAll(SongData.cart);

            } else if (listType.equals("1")) {
                SongData.current_list.clear();
                SongData.current_list.addAll(SongData.page_list);
            } else if (listType.equals("2")) {
                SongData.current_list.clear();
                SongData.current_list.addAll(SongData.search_list);
            }

            // After the swap, an empty list hides the mini player and a non-empty one shows it 180
            // high.
            if (SongData.current_list.size() == 0) {
                mLayout.setPanelHeight(0);
            } else {
                mLayout.setPanelHeight(180);
            }

            // A fragment found under this tag that is not a FragmentAllSongs makes the cast throw;
            // a missing one makes the next call throw. Either way the catch below ends the method
            // before playback starts.
            FragmentAllSongs fragment = (FragmentAllSongs) getSupportFragmentManager().findFragmentByTag("all songs");
            fragment.setSearchLayoutHeight();
            MediaPlayerUtility.playSong(songIndex);
            // The Runnable uses the songIndex parameter, not the field, so a later call cannot
            // change which song this refresh shows. Two quick calls each post their own refresh,
            // and they run in posting order.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCurrentSongData(songIndex);
                }
            },300);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a play with the song id and the time in milliseconds, sets both play icons from the
     * player's real state, reads metadata from the song file, resets the progress bar and starts
     * the progress task, loads album art, syncs the heart and updates the notification. Everything
     * runs in one try, so a failure at any step skips the rest.
     */
    private void setCurrentSongData(int songIndex) {
        try {
            SongData songData = new SongData();
            songData.setId(SongData.current_list.get(songIndex).getId());
            // System.currentTimeMillis() is stored as its decimal string, and addMostPlaySong
            // receives it together with the song id.
            songData.setLastPlayTime(String.valueOf(System.currentTimeMillis()));

            db.addMostPlaySong(songData);

            // Reads the player's state instead of assuming it, because this runs 300 ms after
            // playSong and the player may or may not have started by then.
            if (MediaPlayerUtility.getMediaPlayerInstance().isPlaying()) {
                btn_play_drag.setImageResource(R.drawable.ic_action_pause);
                btnPlay.setImageResource(R.drawable.ic_action_pause);

            } else {
                btn_play_drag.setImageResource(R.drawable.ic_action_play);
                btnPlay.setImageResource(R.drawable.ic_action_play);

            }

            // setDataSource throws IllegalArgumentException for a path it cannot open; the catch
            // below then skips the labels, progress, art, heart and notification steps.
            metaRetriever.setDataSource(SongData.current_list.get(songIndex).getSongPath());
            album.setText(metaRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
            artist.setText(metaRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            title.setText(SongData.current_list.get(songIndex).getSongTitle());


            album_name.setText(metaRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
            song_name.setText(SongData.current_list.get(songIndex).getSongTitle());


            album.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            artist.setVisibility(View.INVISIBLE);

            // Clear progress bar
            songProgressBar.setProgress(0);
            // Updating progress bar
            songProgressBar.setMax(100);
            // The bar uses a 0 to 100 scale: mUpdateTimeTask fills it from
            // utils.getProgressPercentage, and onStopTrackingTouch maps it back to milliseconds
            // through utils.progressToTimer.
            updateProgressBar();
            // Art is requested by song id from the media store's albumart path. Both the large
            // image and the round thumbnail get the same URI, and each falls back to
            // bg_default_album_art.
            String contentURI = "content://media/external/audio/media/" + SongData.current_list.get(songIndex).getId() + "/albumart";
            imageLoader.displayImage(contentURI, songImage, options);
            imageLoader.displayImage(contentURI, song_image, options);

            album.setText("Unknown Album");
            artist.setText("Unknown Artist");
            album.setVisibility(View.INVISIBLE);
            title.setVisibility(View.INVISIBLE);
            artist.setVisibility(View.INVISIBLE);

            boolean value = true;
            if (SongData.current_list.size() != 0) {
                for (int i = 0; i < db.getSongsCount(); i++) {

                    SongData songData1 = db.getAllsongs().get(i);
                    if (SongData.current_list.get(currentSongIndex).getSongTitle().equalsIgnoreCase(songData1.getSongTitle())) {
                        favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite_on));
                        value = false;
                        break;
                    } else {
                        continue;
                    }
                }
                if (value) {
                    favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite));
                }
            }
            // Passes currentSongIndex, which playSong set to the same value as songIndex before
            // posting this refresh.
            Utility.CustomNotification(_activity, currentSongIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first tick comes 100 ms after this call; after that, mUpdateTimeTask posts itself again.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }


    /**
     * Reposts itself every 100 ms with no end condition. removeCallbacks in the seek bar handlers
     * and onDestroy stop it, so it keeps running while the activity is paused.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Reads the duration and position from mp on every tick, so the labels and bar follow any
        // seek, pause or new song without being told.
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();

            // Displaying Total Duration time
            songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            songProgressBar.setProgress(progress);

            // Posts the next tick through the same handler, which is why
            // removeCallbacks(mUpdateTimeTask) on it stops the loop.
            mHandler.postDelayed(this, 100);
        }
    };

    // current song is over: play the next track
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Repeat comes before shuffle. Repeat replays currentSongIndex with "", so the list stays
        // the same. Shuffle picks any index in current_list, which may be the same song. Otherwise
        // it moves forward like the next button, wrapping to the first cart song. The parameter mp
        // is the player that initialisePlayerViews registered.
        try {

            // check for repeat is ON or OFF
            if (Utility.getPreferencesBoolean(_activity, Constants.IsRepeat)) {
                // repeat is on play same song again
                playSong(currentSongIndex, "");
            } else if (Utility.getPreferencesBoolean(_activity, Constants.IsShuffle)) {
                Random rand = new Random();
                // nextInt needs a positive bound, so an empty current_list throws here and the
                // catch ends the handler without playing anything.
                currentSongIndex = rand.nextInt(SongData.current_list.size());
                playSong(currentSongIndex, "");
            } else {
                // no repeat or shuffle ON - play next song
                if (currentSongIndex < (SongData.current_list.size() - 1)) {
                    currentSongIndex = currentSongIndex + 1;
                    playSong(currentSongIndex, "");
                } else {

                    // play first song
                    playSong(0, "0");
                    currentSongIndex = 0;
                }

            }

            // Syncs the heart for the song chosen above, using the same title check as the next
            // button.
            boolean value = true;
            if (SongData.current_list.size() != 0) {
                for (int i = 0; i < db.getSongsCount(); i++) {

                    SongData songData = db.getAllsongs().get(i);
                    if (SongData.current_list.get(currentSongIndex).getSongTitle().equalsIgnoreCase(songData.getSongTitle())) {
                        favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite_on));
                        value = false;
                        break;
                    } else {
                        continue;
                    }
                }
                if (value) {
                    favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite));
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Left empty: a drag is applied only once, when the touch ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {

    }

    /**
     * Stops the progress task while the user drags, so its 100 ms updates do not move the thumb
     * from under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        try {
            mHandler.removeCallbacks(mUpdateTimeTask);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the bar's 0 to 100 position into milliseconds with progressToTimer, seeks there, and
     * restarts the progress task, which was stopped when the touch began.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            mHandler.removeCallbacks(mUpdateTimeTask);
            int totalDuration = mp.getDuration();
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

            // forward or backward to certain seconds
            mp.seekTo(currentPosition);

            // update timer progress again
            updateProgressBar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; buffering progress is not shown.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Flips the heart view's selected state and plays its like animation in both directions; the
     * animation listeners only call the base method.
     */
    public void like(View view) {
        try {
            if (mSmallBang.isSelected()) {
                mSmallBang.setSelected(false);
                mSmallBang.likeAnimation(new AnimatorListenerAdapter() {//if need callback
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
            } else {
                mSmallBang.setSelected(true);
                mSmallBang.likeAnimation(new AnimatorListenerAdapter() {//if need callback
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each drawer entry highlights its index in mSelectedll, calls setFragment with the same index
     * and closes the menu. Entries 4 and 5 are highlighted too, although they open another app
     * instead of a page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_allSong:
                mSelectedll.setselected(0);
                setFragment(0);
                slidingRootNav.closeMenu();
                break;
            case R.id.nav_library:
                mSelectedll.setselected(1);
                setFragment(1);
                slidingRootNav.closeMenu();
                break;
            case R.id.nav_setting:
                mSelectedll.setselected(2);
                setFragment(2);
                slidingRootNav.closeMenu();
                break;
            case R.id.fav:
                mSelectedll.setselected(3);
                setFragment(3);
                slidingRootNav.closeMenu();
                break;
            case R.id.nav_share:
                mSelectedll.setselected(4);
                setFragment(4);
                slidingRootNav.closeMenu();
                break;
            case R.id.nav_send:
                mSelectedll.setselected(5);
                setFragment(5);
                slidingRootNav.closeMenu();
                break;
            default:

                break;
        }
    }

    /**
     * Asks for both storage permissions when either is missing. For example, write granted with
     * read denied still requests the pair.
     */
    private void checkPermission() {
        int resultStorage = ContextCompat.checkSelfPermission(_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int resultStorage2 = ContextCompat.checkSelfPermission(_activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (resultStorage != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else if (resultStorage2 != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
    }

    /**
     * Write comes first, at index 0, and read second, at index 1; onRequestPermissionsResult reads
     * grantResults in this order.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Both branches send the same request for both storage permissions with
     * STORAGE_PERMISSION_CODE.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(_activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(_activity, PERMISSIONS, STORAGE_PERMISSION_CODE);//If the user has denied the permission previously your code will come to this block
        } else {
            ActivityCompat.requestPermissions(_activity, PERMISSIONS, STORAGE_PERMISSION_CODE);//And finally ask for the permission
        }
    }


    /**
     * A denied entry in either position leads back to checkPermission, which asks again for both
     * permissions. An empty grantResults array, which the system sends when the request is
     * interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                checkPermission();
            } else if (grantResults.length > 0 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                checkPermission();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("333333333331111");

    }

    /**
     * Fragments call this to show their own title in the top bar, overriding the one setFragment
     * set.
     */
    @Override
    public void onPageOpen(String text) {
        actiobatTitle.setText(text);
    }

    /**
     * Left empty; only onShake reacts to the accelerometer.
     */
    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    /**
     * Acts only when the "shake" preference is on and the cart has songs. Then it behaves like the
     * next button: a random index with shuffle on, otherwise one step forward with a wrap to the
     * first cart song, followed by the heart sync.
     */
    @Override
    public void onShake(float force) {
        if (Utility.getPreferencesBoolean(_activity, "shake")) {
            if (SongData.cart.size() != 0) {
                if (Utility.getPreferencesBoolean(_activity, Constants.IsShuffle)) {
                    Random rand = new Random();
                    currentSongIndex = rand.nextInt(SongData.current_list.size());
                    playSong(currentSongIndex, "");
                } else {
                    // check if next song is there or not
                    if (currentSongIndex < (SongData.current_list.size() - 1)) {
                        currentSongIndex = currentSongIndex + 1;
                        playSong(currentSongIndex, "");
                    } else {
                        // play first song
                        playSong(0, "0");
                        currentSongIndex = 0;
                    }

                }

                boolean value = true;
                if (SongData.current_list.size() != 0) {
                    for (int i = 0; i < db.getSongsCount(); i++) {
                        SongData songData = db.getAllsongs().get(i);
                        if (SongData.current_list.get(currentSongIndex).getSongTitle().equalsIgnoreCase(songData.getSongTitle())) {
                            favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite_on));
                            value = false;
                            break;
                        } else {
                            continue;

                        }
                    }
                    if (value) {
                        favourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_favorite));
                    }

                }
            }
        }
    }

    /**
     * Inner, non-static class, so it can press this activity's buttons and call finish. Each known
     * message turns into a simulated click, so it goes through exactly the same handler as a tap.
     */
    public class ResponseReceiver extends BroadcastReceiver {


        /**
         * Senders must use this exact action string, because it is the only action the filter in
         * registerReceiver matches.
         */
        public static final String ACTION_RESP =
                "com.norravio.intent.action.MESSAGE_PROCESSED";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Messages are matched ignoring case, so "NEXT" and "next" both work; any other text
            // does nothing.
            String text = intent.getStringExtra("message");

            if (text.equalsIgnoreCase("next")) {
                btnNext.performClick();
            } else if (text.equalsIgnoreCase("previous")) {
                btnPrevious.performClick();
            } else if (text.equalsIgnoreCase("playPause")) {
                btnPlay.performClick();
            } else if (text.equalsIgnoreCase("close")) {
                // "close" ends the activity, and onDestroy then unregisters this receiver and
                // clears the handler.
                finish();
            }
        }
    }


}
