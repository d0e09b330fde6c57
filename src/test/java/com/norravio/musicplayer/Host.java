package com.norravio.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.norravio.musicplayer.MediaPlayerUtils.MediaPlayerUtility;
import com.norravio.musicplayer.activity.PlayListActivity;
import com.norravio.musicplayer.model.SongData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import host.FolderMediaStore;

/**
 * The host's part that Robolectric leaves out: the media store stand-in on a folder, each song's
 * media info, the started services run, and started activities followed.
 */
public class Host {
    /**
     * The activity on the screen.
     */
    private static Activity screen;
    private static final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    /**
     * Makes a folder of silent 8 kHz 8-bit mono WAV files, one per title, of the given seconds.
     */
    public static File songFolder(int seconds, String... titles) throws IOException {
        File dir = Files.createTempDirectory("music").toFile();
        for (String title : titles) {
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, title + ".wav")))) {
                int data = 8000 * seconds;
                out.writeBytes("RIFF");
                out.writeInt(Integer.reverseBytes(36 + data));
                out.writeBytes("WAVEfmt ");
                out.writeInt(Integer.reverseBytes(16));
                out.writeInt(Integer.reverseBytes(1 | 1 << 16));
                out.writeInt(Integer.reverseBytes(8000));
                out.writeInt(Integer.reverseBytes(8000));
                out.writeInt(Integer.reverseBytes(1 | 8 << 16));
                out.writeBytes("data");
                out.writeInt(Integer.reverseBytes(data));
                out.write(new byte[data]);
            }
        }
        return dir;
    }

    /**
     * A fresh device: the app's shared state cleared, the media store on the folder, and the
     * player and metadata reader told about each of its songs.
     */
    public static void setUp(File folder) throws IOException {
        screen = null;
        services.clear();
        System.setProperty("music.dir", folder.getAbsolutePath());
        // A frame comes each 16 ms of the clock, so that endless animations let idling end.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        MediaPlayerUtility.mp = null;
        MediaPlayerUtility.currentSongIndex = 0;
        SongData.cart.clear();
        SongData.current_list.clear();
        SongData.page_list.clear();
        SongData.search_list.clear();
        Robolectric.setupContentProvider(FolderMediaStore.class, MediaStore.AUTHORITY);
        for (File song : FolderMediaStore.songs()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo((int) FolderMediaStore.durationMs(song), 0));
            ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(),
                    MediaMetadataRetriever.METADATA_KEY_ALBUM, folder.getName());
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs each service that the app has started, as Android would: created once, then given each
     * start.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            if (!services.containsKey(cls)) {
                services.put(cls, Robolectric.buildService(cls, intent).create());
            }
            services.get(cls).withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Lets ms of the main thread's time pass a frame (16 ms) at a time, drawing the screen each
     * frame as the display would (Robolectric draws nothing itself) and running the services
     * started meanwhile.
     */
    public static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 16) {
            runServices();
            ShadowLooper.idleMainLooper(Math.min(16, ms - t), TimeUnit.MILLISECONDS);
            View decor = screen == null ? null : screen.getWindow().getDecorView();
            if (decor != null && decor.getWidth() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        runServices();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts the next activity of the app's that it asked for, or returns null if it asked for none.
     * System screens (the permission dialog, choosers) are passed over.
     */
    public static Activity follow() throws Exception {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
            if (intent == null) {
                return null;
            }
        } while (intent.getComponent() == null);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return screen = Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The player screen on a fresh device with songs of the given titles, each of the given
     * seconds.
     */
    public static ActivityController<PlayListActivity> player(int seconds, String... titles) throws Exception {
        setUp(songFolder(seconds, titles));
        ActivityController<PlayListActivity> controller = Robolectric.buildActivity(PlayListActivity.class).setup();
        screen = controller.get();
        idle(100);
        return controller;
    }

    /**
     * Scrolls to row i of the page's song list and taps it.
     */
    public static void tapRow(Activity activity, int i) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(i);
        idle(16);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle(400);
    }

    /**
     * The resource that an image view shows.
     */
    public static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Starts the app as the launcher does, from its launch intent.
     */
    public static Activity launch() throws Exception {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }
}
