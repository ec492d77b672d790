/*
 * Test helpers that write the Firestore JSON and the Storage objects, place files in the ".Ring
 * Box" folder, register each written file with ShadowMediaPlayer so it can be played, and step
 * activities and the main looper. database also resets the shared player.
 */
package com.quarolor.ko_tech.ringtonesbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Data the tests write for the stand-ins, and the host's part of playback (media info for a file).
 */
class Fixtures {
    /**
     * The same folder name MediaActivity writes to and RingtonesItems.setLink points at.
     */
    static final String RING_BOX = ".Ring Box";

    /** Writes the Firestore database; documents use ' for ". */
    static void database(File dir, String json) throws IOException {
        File file = new File(dir, "firestore.json");
        // The quote swap lets JSON sit in Java strings without escapes, but it also turns any
        // apostrophe inside a value into a double quote.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.data", file.getPath());
        // The storage root is the "storage" folder next to the JSON, which is where storageFile
        // writes when it is given the same dir.
        System.setProperty("firebase.storage.root", new File(dir, "storage").getPath());
        // mp is static and outlives any one activity, so it is reset here so that each test starts
        // from the idle state.
        RecycleViewHolder.mp.reset();
    }

    /** A Storage object under the storage root, playable for 3 s. */
    static File storageFile(File dir, String path, String content) throws IOException {
        return playable(write(new File(dir, "storage/" + path), content));
    }

    static File downloadedFile(String name, String content) throws IOException {
        return playable(write(new File(new File(Environment.getExternalStorageDirectory(), RING_BOX), name), content));
    }

    private static File write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static File playable(File file) {
        // MediaInfo(3000, 0) means 3000 ms long with no preparation delay; it is registered for
        // the file URI and the bare path because Storage rows play the URI and Downloads rows play
        // the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file.getAbsoluteFile()).toString()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file;
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames for a second, as the screen would, so that animations such as the drawer's run. */
    static void frames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 60 frames of 17 ms each advance the clock by 1020 ms, about one second.
        for (int i = 0; i < 60; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    static RecyclerView ringtones(MainActivity main) {
        return main.findViewById(R.id.ringtones_list);
    }
}
