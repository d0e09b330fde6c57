/*
 * Shows a full-screen splash image that zooms in and out without end, then after a fixed delay
 * opens either the playlist screen or the welcome screen, chosen by the first-launch flag read
 * through PrefManager. onCreate inflates the layout, finds the image, starts the animation loop
 * and schedules the redirect on a Handler. onDestroy cancels the redirect if the screen goes away
 * before it runs.
 */
package com.norravio.musicplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.norravio.musicplayer.R;
import com.norravio.musicplayer.utils.PrefManager;
import com.norravio.musicplayer.utils.Utility;

public class Splash_screen extends Activity {
	private static int SPLASH_TIME_OUT = 4000;
	private PrefManager prefManager;
	Activity _activity = this;
	private ImageView image;
	private Animation zoomInAnimation, zoomOutAnimation;
	private Handler handler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// initialiseView must run before setListeners, which starts the animation on the image
			// field; any exception in these steps lands in the catch below, and the redirect is
			// then never posted.
			initialiseView();
			setListeners();
			// Handler() binds to this thread's looper, so the task runs once on the main thread
			// 3000 ms after creation, unless the screen is destroyed first.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					// check for first time launcher...
					prefManager = new PrefManager(_activity);
					// prefManager is only created here, so launchHomeScreen, which uses it, must
					// only be called from this branch.
					if (!prefManager.isFirstTimeLaunch()) {
						launchHomeScreen();
					} else {
						Utility.doStartActivityWithFinish(_activity,
								WelcomeActivity.class, "right");
					}
				}
			}, 3000L);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending post on this handler, so the redirect cannot start a
		// screen after this one is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

    private void setListeners() {
        zoomInAnimation = AnimationUtils.loadAnimation(_activity, R.anim.zoom_in);
        zoomOutAnimation = AnimationUtils.loadAnimation(_activity, R.anim.zoom_out);
		// Start zooming and alternate between zoom in and zoom out
		image.startAnimation(zoomInAnimation);
		// Each listener starts the other animation when its own ends, giving an endless in-out
		// loop. Attaching it after startAnimation still works because the first run ends on a
		// later main-thread frame.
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

    private void initialiseView() {
        image = findViewById(R.id.image);

    }

    // redirect to home screen ...
	private void launchHomeScreen() {
		// On this path the flag is already false. The new screen is started before finish, so the
		// splash leaves the back stack.
		prefManager.setFirstTimeLaunch(false);
		startActivity(new Intent(_activity, PlayListActivity.class));
		Utility.doAnim(_activity, "right");
		finish();
	}
}
