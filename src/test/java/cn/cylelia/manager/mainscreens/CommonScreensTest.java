/*
 * Opens the small shared screens directly by intent. The permission screen is given CALL_PHONE and
 * a grant result, and must start a dial Intent for the phone number from its extras and then
 * finish. The image screens and the demo screen only need to open without finishing.
 */
package cn.cylelia.manager.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.common.ui.ShowBigImageActivity;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.module.main.DemoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The small shared screens open by intent: permission check, big / full-screen image, demo. */
public class CommonScreensTest extends MainScreensTest {

    @Test
    public void permissionCheckDialsOnceGranted() {
        // The permission is granted before the screen is set up, so the screen's own check and the
        // grant result agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // from_type 1 with a phone extra makes the screen dial that number once the permission is
        // granted.
        Activity a = Robolectric.buildActivity(PermissionsCheckActivity.class,
                new Intent().putExtra("from_type", 1).putExtra("phone", "4008001234")).setup().get();
        ((PermissionsCheckActivity) a).onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(a).getNextStartedActivity();
        // Other activities may be started before the dial, so the queue is read until the
        // ACTION_DIAL Intent comes up.
        while (dial != null && !Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(a).getNextStartedActivity();
        }
        assertEquals("tel:4008001234", dial.getData().toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void imageScreensAndDemoOpen() {
        String url = host + "images/goods_1.png";
        for (Class<? extends Activity> c : java.util.Arrays.asList(ShowBigImageActivity.class, ShowFullScreenImageActivity.class)) {
            // Both image screens get the same url and filename extras.
            assertTrue(!open(c, "url", url, "filename", "goods").isFinishing());
        }
        assertTrue(!open(DemoActivity.class).isFinishing());
    }
}
