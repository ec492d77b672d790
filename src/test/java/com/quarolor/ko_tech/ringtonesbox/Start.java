/*
 * Steps the launcher's intro page by page, builds MainActivity by hand from the intent Done fires,
 * and reads row text from that screen's RecyclerViews; the looper is idled after steps so posted
 * work runs before views are read.
 */
package com.quarolor.ko_tech.ringtonesbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start under Robolectric, its host here: launches the launcher activity as Android
 * would, goes through the intro to Done, granting the storage permission it asks for, and prints
 * what the main screen then shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent, so whatever the manifest marks as launcher is
        // started; setup() runs it through create, start and resume.
        Activity intro = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        while (intro.findViewById(R.id.done).getVisibility() != View.VISIBLE) {
            intro.findViewById(R.id.next).performClick();
            // The last request stays recorded after it is handled, so the self-permission check
            // below keeps it from being granted again on each later page.
            ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
            if (asked != null && intro.checkSelfPermission(asked.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                System.out.println("Intro asks for " + String.join(", ", asked.requestedPermissions));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                // Robolectric delivers no permission result by itself, so the activity's callback
                // is called here with a granted result.
                intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED});
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        intro.findViewById(R.id.done).performClick();
        // Robolectric records the started intent instead of launching it, which is why
        // MainActivity is built from it below.
        Intent next = shadowOf(intro).getNextStartedActivity();
        System.out.println("Done opens " + next.getComponent().getShortClassName() + "; intro finished: " + intro.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + main.toolbar.getTitle());
        System.out.println("Drawer:");
        print(MainActivity.mDrawerList, R.id.navitv);
        System.out.println("List:");
        print((RecyclerView) main.findViewById(R.id.ringtones_list), R.id.Title, R.id.Category, R.id.count);
    }

    /**
     * Prints only rows attached as children, not every adapter item; with three ids a row reads "
     * | a | b | c".
     */
    private static void print(RecyclerView list, int... ids) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder(" ");
            for (int id : ids) {
                row.append(" | ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            System.out.println(row);
        }
    }
}
