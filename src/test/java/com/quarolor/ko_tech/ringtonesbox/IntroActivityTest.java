/*
 * Walks the three intro slides. Next moves from slide 0 to 1 without asking for anything; Next on
 * slide 1 requests WRITE_EXTERNAL_STORAGE, and once that is granted the pager is on slide 2 with
 * Done visible. Done then starts MainActivity and finishes the intro.
 */
package com.quarolor.ko_tech.ringtonesbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void slidesAskStorageOnSlideTwoAndDoneOpensMain() {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());

        intro.findViewById(R.id.next).performClick();
        Fixtures.idle();
        assertEquals(1, pager.getCurrentItem());
        // Nothing has been requested yet, so the request checked next comes from Next on slide 1.
        assertNull(shadowOf(intro).getLastRequestedPermission());

        intro.findViewById(R.id.next).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The result is delivered by hand, because Robolectric does not answer permission requests
        // by itself.
        intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Fixtures.idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.done).getVisibility());

        intro.findViewById(R.id.done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
