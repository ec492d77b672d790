/*
 * Robolectric tests of MainActivity: a navigation drawer built from the "departments" collection
 * in id order, switching the shown table, the ShareApp and RateMe rows, a launch counter that
 * prompts for a rating, the storage permission and a two-step Back exit. Drawer rows are read
 * through the static MainActivity.mDrawerList.
 */
package com.quarolor.ko_tech.ringtonesbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The ids 1, 2, 3, 9 and 10 give the order Top Downloads, Downloads, Samsung, RateMe,
     * ShareApp. "samsung" is the lower-case table that the Samsung row opens, holding one
     * document.
     */
    @Before
    public void departments() throws Exception {
        // Out of order in the file: the drawer orders them by id.
        Fixtures.database(tmp.getRoot(), "{'departments': [{'id': 3, 'name': 'Samsung'}, {'id': 1, 'name': 'Top Downloads'},"
                + " {'id': 10, 'name': 'ShareApp'}, {'id': 2, 'name': 'Downloads'}, {'id': 9, 'name': 'RateMe'}],"
                + " 'samsung': [{'title': 'Whistle.wav', 'device': 'Samsung', 'count': 1}]}");
    }

    private static View drawerRow(int position) {
        // getChildAt sees only laid-out rows; all five fit here.
        return MainActivity.mDrawerList.getChildAt(position);
    }

    private static String drawerName(int position) {
        return ((TextView) drawerRow(position).findViewById(R.id.navitv)).getText().toString();
    }

    private static int rowColor(int position) {
        return ((ColorDrawable) drawerRow(position).findViewById(R.id.card_view).getBackground()).getColor();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void drawerOpensWithDepartmentsOrderedById() {
        MainActivity main = Fixtures.startMain();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer)).isDrawerOpen(GravityCompat.START));
        assertEquals(5, MainActivity.mDrawerList.getChildCount());
        String[] names = {"Top Downloads", "Downloads", "Samsung", "RateMe", "ShareApp"};
        int[] icons = {R.drawable.ic_favorite, R.drawable.ic_downloads, R.drawable.ic_samsung, R.drawable.ic_rate, R.drawable.ic_share};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], drawerName(i));
            ImageView icon = drawerRow(i).findViewById(R.id.naviicon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Only row 1, Downloads, shows its separator.
            assertEquals(i == 1, drawerRow(i).findViewById(R.id.separatorView).getVisibility() == View.VISIBLE);
        }
        int highlighted = main.getResources().getColor(R.color.colorPrimary);
        // The selected row, Top Downloads at start, uses colorPrimary and the others colorAccent;
        // clicking Samsung moves the highlight there.
        assertEquals(highlighted, rowColor(0));
        assertEquals(main.getResources().getColor(R.color.colorAccent), rowColor(2));

        drawerRow(2).findViewById(R.id.card_view).performClick();
        Fixtures.idle();
        assertEquals(highlighted, rowColor(2));
        assertEquals(main.getResources().getColor(R.color.colorAccent), rowColor(0));
    }

    @Test
    public void queryErrorIsLoggedAndDrawerKeepsItsRows() {
        // setup runs create, start and resume and makes the activity visible; idle then lets the
        // first query fill the drawer.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fixtures.idle();
        controller.pause().stop();
        // The property now names a file that does not exist, so the query made when the activity
        // comes back fails.
        System.setProperty("firestore.data", new File(tmp.getRoot(), "missing.json").getPath());
        controller.restart().resume();
        Fixtures.idle();
        // The failed reload keeps the five rows from the first load, and the logged error names
        // the missing file.
        assertEquals(5, MainActivity.mDrawerList.getAdapter().getItemCount());
        assertTrue(ShadowLog.getLogsForTag("error").get(0).msg.contains("missing.json"));
    }

    @Test
    public void pickingDepartmentShowsItsTable() {
        MainActivity main = Fixtures.startMain();
        drawerRow(2).findViewById(R.id.card_view).performClick();
        // Lets the drawer's closing animation finish before isDrawerOpen is checked.
        Fixtures.frames(main);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer)).isDrawerOpen(GravityCompat.START));
        assertEquals("Samsung", main.toolbar.getTitle());
        TabFragment fragment = (TabFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        // The fragment receives the lower-case table name, and that table's one document shows as
        // "Whistle".
        assertEquals("samsung", fragment.getArguments().getString("table"));
        RecyclerView list = Fixtures.ringtones(main);
        assertEquals(1, list.getChildCount());
        assertEquals("Whistle", ((TextView) list.getChildAt(0).findViewById(R.id.Title)).getText().toString());
    }

    @Test
    public void shareAppOpensChooserWithStoreUrl() {
        MainActivity main = Fixtures.startMain();
        drawerRow(4).findViewById(R.id.card_view).performClick();
        // The click starts a chooser whose wrapped send intent carries the store page address as
        // its text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.quarolor.ko_tech.ringtonesbox",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateMeOpensStoreAndDoneStopsThePrompt() {
        MainActivity main = Fixtures.startMain();
        drawerRow(3).findViewById(R.id.card_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // On this dialog the negative button opens the market page and the neutral button records
        // RateDone; both are pressed on the one dialog object.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Fixtures.idle();
        assertEquals("market://details?id=com.quarolor.ko_tech.ringtonesbox",
                shadowOf(main).getNextStartedActivity().getDataString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Fixtures.idle();
        assertTrue(preferences().getBoolean("RateDone", false));
    }

    @Test
    public void launchCounterPromptsOnTensUntilRated() {
        Fixtures.startMain();
        // A first launch with no stored counter shows no prompt and stores 1.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, preferences().getInt("counter", 0));

        // A stored 10 prompts on the next launch, which then stores 11.
        preferences().edit().putInt("counter", 10).commit();
        Fixtures.startMain();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(11, preferences().getInt("counter", 0));

        // Clears the recorded dialog so the null check below sees only the third launch.
        ShadowDialog.reset();
        // A stored 20 with RateDone set shows no prompt, so RateDone outweighs the counter.
        preferences().edit().putInt("counter", 20).putBoolean("RateDone", true).commit();
        Fixtures.startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storagePermissionRequestedAndFolderMadeOnGrant() {
        MainActivity main = Fixtures.startMain();
        // The request code 23 is sent on launch, and the same code is replayed below.
        assertEquals(23, shadowOf(main).getLastRequestedPermission().requestCode);
        File folder = new File(Environment.getExternalStorageDirectory(), ".Ring Box");
        // Removing the folder first shows that the granted result is what creates it.
        folder.delete();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // An empty result array, as for a cancelled request, creates nothing.
        main.onRequestPermissionsResult(23, storage, new int[0]);
        assertFalse(folder.exists());
        main.onRequestPermissionsResult(23, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(folder.isDirectory());
    }

    @Test
    public void backOpensDrawerThenExitsWithinTwoSeconds() {
        MainActivity main = Fixtures.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // Closing the drawer and running frames leaves it fully closed, so the first Back has a
        // closed drawer to open.
        drawer.closeDrawers();
        Fixtures.frames(main);

        main.onBackPressed();
        Fixtures.frames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // More than 2 s after the first Back, the next one counts as a first Back again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
