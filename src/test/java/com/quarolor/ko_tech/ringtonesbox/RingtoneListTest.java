/*
 * Tests the rows of the first list built by RecycleViewHolder. They cover the texts each row
 * shows, play and pause on one row, switching rows, the end of playback, a failing Storage lookup,
 * the extras a row click sends and the counter values logged for clicks and plays. Setup writes
 * three documents but Storage objects only for Bells and Plain, so row 2's lookup always fails.
 */
package com.quarolor.ko_tech.ringtonesbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import me.tankery.lib.circularseekbar.CircularSeekBar;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    MainActivity main;
    RecyclerView list;
    File plain;

    @Before
    public void topDownloads() throws Exception {
        // Plain has no type and a count of 0, which brings up the count fallback checked below.
        Fixtures.database(tmp.getRoot(), "{'Top Downloads': ["
                + "{'title': 'Bells.wav', 'link': 'gs://box/top/Bells.wav', 'device': 'Samsung', 'type': 'Ringtone', 'count': 7},"
                + "{'title': 'Plain', 'link': 'gs://box/top/Plain', 'device': 'Nokia', 'count': 0},"
                + "{'title': 'Lost.wav', 'link': 'gs://box/top/Lost.wav', 'device': 'Lg', 'count': 1}]}");
        Fixtures.storageFile(tmp.getRoot(), "top/Bells.wav", "bells");
        plain = Fixtures.storageFile(tmp.getRoot(), "top/Plain", "plain");
        main = Fixtures.startMain();
        list = Fixtures.ringtones(main);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private CircularSeekBar seekBar(int row) {
        return list.getChildAt(row).findViewById(R.id.seekBar);
    }

    private void play(int row) {
        list.getChildAt(row).findViewById(R.id.playPauseBtn).performClick();
        Fixtures.idle();
    }

    private void setCounter(int count) {
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("counter", count).commit();
    }

    @Test
    public void rowsShowTitleWithoutExtensionDeviceAndCount() {
        assertEquals(3, list.getChildCount());
        assertEquals("Bells", text(0, R.id.Title));
        assertEquals("Samsung", text(0, R.id.Category));
        // A count of 7 is shown as "70".
        assertEquals("70", text(0, R.id.count));
        assertEquals("Plain", text(1, R.id.Title));
        int fallback = Integer.parseInt(text(1, R.id.count));
        // For a count of 0, the shown number is only required to lie between 180 and 184, so the
        // test does not fix it to one value.
        assertTrue(fallback >= 180 && fallback <= 184);
    }

    @Test
    public void playPausesSameRowSwitchesRowsAndEnds() {
        play(0);
        assertTrue(RecycleViewHolder.mp.isPlaying());
        assertEquals(View.VISIBLE, seekBar(0).getVisibility());
        // After 500 ms of looper time the seek bar has moved, so an updater runs while the row
        // plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(seekBar(0).getProgress() > 0);

        play(0);
        assertFalse(RecycleViewHolder.mp.isPlaying());
        assertEquals(View.INVISIBLE, seekBar(0).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A zero next-task time means nothing is queued on the main looper, so pausing also
        // stopped the seek bar updater.
        assertEquals("no seek-bar updater left", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // Starts row 0 again, then row 1; the switch moves the player to Plain's file URI and
        // resets row 0's seek bar.
        play(0);
        play(1);
        assertTrue(RecycleViewHolder.mp.isPlaying());
        assertEquals(DataSource.toDataSource(Uri.fromFile(plain.getAbsoluteFile()).toString()), shadowOf(RecycleViewHolder.mp).getDataSource());
        assertEquals(View.INVISIBLE, seekBar(0).getVisibility());
        assertEquals(View.VISIBLE, seekBar(1).getVisibility());

        // 4 s is past the 3000 ms length that Fixtures.playable registered, so playback completes
        // and the row's seek bar is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(RecycleViewHolder.mp.isPlaying());
        assertEquals(View.INVISIBLE, seekBar(1).getVisibility());
        play(1);
        assertTrue("plays again after the end", RecycleViewHolder.mp.isPlaying());
    }

    @Test
    public void storageFailureResetsRow() {
        // Lost.wav has no Storage object, so the download-URL lookup fails and the row must go
        // back to its idle look.
        play(2);
        RecycleViewHolder adapter = (RecycleViewHolder) list.getAdapter();
        assertFalse(adapter.isPlaying);
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.progresslist).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.playPauseBtn).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("loadfail").get(0).msg.contains("Lost.wav"));
        // Row 0 still plays afterwards, so the failure left no stale playing state.
        play(0);
        assertTrue(RecycleViewHolder.mp.isPlaying());
    }

    @Test
    public void pauseWhileLookingUpStaysPaused() {
        View button = list.getChildAt(0).findViewById(R.id.playPauseBtn);
        // Both clicks come before idle, so the second one lands while the lookup is pending; the
        // player must not start when that lookup completes.
        button.performClick();
        button.performClick();
        Fixtures.idle();
        assertFalse(RecycleViewHolder.mp.isPlaying());
    }

    @Test
    public void rowClickOpensMediaActivity() {
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("gs://box/top/Bells.wav", intent.getStringExtra("link"));
        assertEquals("Bells", intent.getStringExtra("title"));
        // The title drops the extension, while firetitle keeps it for the saved file's name.
        assertEquals("Bells.wav", intent.getStringExtra("firetitle"));
        assertEquals("Ringtone", intent.getStringExtra("type"));
        assertEquals("Samsung", intent.getStringExtra("device"));
        assertEquals("MainActivity", intent.getStringExtra("SENDER_CLASS_NAME"));
    }

    @Test
    public void interstitialOnFifthRowClicksAndFourthPlays() {
        // The counter is 5 for the two row clicks and 4 for the play and pause that follow.
        setCounter(5);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        setCounter(4);
        play(0);
        play(0);
        // Exactly two "count" logs are expected, "5" then "4", matching the counter set before
        // each pair of actions.
        assertEquals(2, ShadowLog.getLogsForTag("count").size());
        assertEquals("5", ShadowLog.getLogsForTag("count").get(0).msg);
        assertEquals("4", ShadowLog.getLogsForTag("count").get(1).msg);
    }
}
