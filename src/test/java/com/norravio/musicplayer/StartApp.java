/*
 * Runs the app from launch to the player screen on a 360x640 dp xhdpi screen drawn with native
 * graphics. Songs come from the folder named by the music.dir property, or from a generated folder
 * of two songs when it is unset. After the first screen, the test keeps taking the next started
 * activity, taps its start button if it has one and waits, until no activity is left; the last one
 * must be the player. It then prints the visible texts depth-first and writes a PNG of the window.
 */
package com.norravio.musicplayer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravio.musicplayer.activity.PlayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the app launched under Robolectric on the songs of -Dmusic.dir (a folder of .wav
 * files; a generated one when none is given), followed to the player screen, whose texts are
 * printed and whose picture goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String dir = System.getProperty("music.dir");
        // An empty property counts as unset.
        Host.setUp(dir != null && !dir.isEmpty() ? new File(dir) : Host.songFolder(2, "First Song", "Second Song"));
        Activity activity = Host.launch();
        // Lets 3.1 s pass so that timed work on the first screen runs before new activities are
        // followed.
        Host.idle(3100);
        // Host.follow returns null once no further activity has been started, which ends the loop.
        for (Activity next = Host.follow(); next != null; next = Host.follow()) {
            activity = next;
            View start = activity.findViewById(R.id.btn_start);
            if (start != null) {
                start.performClick();
            }
            Host.idle(500);
        }
        assertTrue(activity instanceof PlayListActivity);
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(screen);
        // An ARGB_8888 bitmap the size of the decor view; real pixels come from the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality of 100 has no effect; the target folder must already
        // exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Skips any view that is not shown, together with its children, and prints non-empty texts in
     * layout order.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
