/*
 * Opens MediaActivity from rows of the first list and checks the shown details, play and pause
 * through a Storage object, the download into ".Ring Box" and the failure toast when there is no
 * object. Setup stores an object only for Bells, so nothing stands behind the Lost row's link.
 */
package com.quarolor.ko_tech.ringtonesbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File bells;

    @Before
    public void topDownloads() throws Exception {
        Fixtures.database(tmp.getRoot(), "{'Top Downloads': ["
                + "{'title': 'Bells.wav', 'link': 'gs://box/top/Bells.wav', 'device': 'Samsung', 'type': 'Ringtone', 'count': 7},"
                + "{'title': 'Lost.wav', 'link': 'gs://box/top/Lost.wav', 'device': 'Lg', 'type': 'Alarm', 'count': 1}]}");
        bells = Fixtures.storageFile(tmp.getRoot(), "top/Bells.wav", "bells");
    }

    /** Opens MediaActivity as the user does, from a row of the first list. */
    private static MediaActivity openRow(int position) {
        // MainActivity shows Top Downloads first, so its rows are the two documents written in
        // setup.
        MainActivity main = Fixtures.startMain();
        Fixtures.ringtones(main).getChildAt(position).findViewById(R.id.card_view).performClick();
        // The recorded intent, with the extras the row put on it, is built into MediaActivity by
        // hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
    }

    private static File downloaded(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), ".Ring Box"), name);
    }

    @Test
    public void showsPlaysAndDownloadsIntoRingBox() throws Exception {
        MediaActivity media = openRow(0);
        assertEquals("Bells", ((TextView) media.findViewById(R.id.mediaTitle)).getText().toString());
        assertEquals("Samsung", ((TextView) media.findViewById(R.id.mediaDevice)).getText().toString());
        assertEquals("Ringtone", ((TextView) media.findViewById(R.id.mediaType)).getText().toString());

        media.findViewById(R.id.playBtn).performClick();
        // Lets the download-URL lookup and the asynchronous prepare complete before playback is
        // checked.
        Fixtures.idle();
        assertTrue(RecycleViewHolder.mp.isPlaying());
        media.findViewById(R.id.playBtn).performClick();
        // The second press pauses at once with no idle, because the pause happens inside the click
        // handler.
        assertFalse(RecycleViewHolder.mp.isPlaying());

        media.findViewById(R.id.downloadBtn).performClick();
        Fixtures.idle();
        // The saved file must match the stored object byte for byte, and the toast uses the name
        // with its extension.
        assertArrayEquals(Files.readAllBytes(bells.toPath()), Files.readAllBytes(downloaded("Bells.wav").toPath()));
        assertEquals("Downloaded Bells.wav", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingObjectWritesNothingAndSaysSo() {
        MediaActivity media = openRow(1);
        media.findViewById(R.id.downloadBtn).performClick();
        Fixtures.idle();
        // The failed fetch never reaches the write, so no file appears.
        assertFalse(downloaded("Lost.wav").exists());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }
}
