/*
 * Robolectric tests of the Downloads screen reached from the drawer. They check that it lists each
 * file in the ".Ring Box" folder without its extension, shows an empty view when there are none,
 * plays a row's file from its absolute path and opens MediaActivity in local mode.
 */
package com.quarolor.ko_tech.ringtonesbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void drawer() throws Exception {
        // A drawer with one department makes row 0 the Downloads row that openFromDrawer clicks.
        Fixtures.database(tmp.getRoot(), "{'departments': [{'id': 1, 'name': 'Downloads'}]}");
    }

    /** Opens Downloads as the user does, from the drawer's row. */
    private static Downloads openFromDrawer() {
        MainActivity main = Fixtures.startMain();
        // Under Robolectric the click only records the started intent, so the next line builds
        // Downloads from it by hand.
        MainActivity.mDrawerList.getChildAt(0).findViewById(R.id.card_view).performClick();
        Downloads downloads = Robolectric.buildActivity(Downloads.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs work queued on the main looper during setup before any row is read.
        Fixtures.idle();
        return downloads;
    }

    private static View row(Downloads downloads, int position) {
        // getChildAt sees only rows that are laid out, which covers the one or two files used
        // here.
        return ((RecyclerView) downloads.findViewById(R.id.my_recycler_view)).getChildAt(position);
    }

    @Test
    public void listsEveryDownloadedFile() throws Exception {
        Fixtures.downloadedFile("Bells.wav", "bells");
        Fixtures.downloadedFile("Whistle.wav", "whistle");
        Downloads downloads = openFromDrawer();
        assertEquals(View.GONE, downloads.findViewById(R.id.empty_view).getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            titles.add(((TextView) row(downloads, i).findViewById(R.id.Title)).getText().toString());
        }
        // The folder's listing order is not fixed, so the titles are sorted; "Bells.wav" and
        // "Whistle.wav" show as "Bells" and "Whistle".
        Collections.sort(titles);
        assertEquals("[Bells, Whistle]", titles.toString());
    }

    @Test
    public void emptyFolderShowsEmptyView() {
        Downloads downloads = openFromDrawer();
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, downloads.findViewById(R.id.my_recycler_view).getVisibility());
    }

    @Test
    public void playsLocalFileAndPauses() throws Exception {
        File bells = Fixtures.downloadedFile("Bells.wav", "bells");
        Downloads downloads = openFromDrawer();
        row(downloads, 0).findViewById(R.id.playPauseBtn).performClick();
        Fixtures.idle();
        assertTrue(RecycleViewHolder.mp.isPlaying());
        // Here the data source is the bare absolute path, unlike the file URI a Storage row plays;
        // Fixtures.playable registers both forms.
        assertEquals(DataSource.toDataSource(bells.getAbsolutePath()), shadowOf(RecycleViewHolder.mp).getDataSource());
        row(downloads, 0).findViewById(R.id.playPauseBtn).performClick();
        assertFalse(RecycleViewHolder.mp.isPlaying());
    }

    @Test
    public void rowOpensMediaActivityThatPlaysTheLocalFile() throws Exception {
        Fixtures.downloadedFile("Bells.wav", "bells");
        Downloads downloads = openFromDrawer();
        row(downloads, 0).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(downloads).getNextStartedActivity();
        // This extra makes MediaActivity hide its download button and play the path directly, as
        // the following assertions check.
        assertEquals("Downloads", intent.getStringExtra("SENDER_CLASS_NAME"));
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        assertEquals("Bells", ((TextView) media.findViewById(R.id.mediaTitle)).getText().toString());
        assertEquals(View.GONE, media.findViewById(R.id.downloadBtn).getVisibility());

        media.findViewById(R.id.playBtn).performClick();
        // Lets the asynchronous prepare finish so that its callback starts playback.
        Fixtures.idle();
        assertTrue(RecycleViewHolder.mp.isPlaying());
    }
}
