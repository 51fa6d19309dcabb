/*
 * Robolectric tests of the launch flow, built on two helpers. asks starts FirstActivity at a given
 * SDK level and reports whether it handed off to PermissionActivity. answer drives
 * PermissionActivity's permission result and returns the toast it leaves. The tests vary the OBB
 * folder contents, the storage grant and the result codes.
 */
package com.jaldatia.artemis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Returns true only when the launch started another activity, which must be
     * PermissionActivity.
     */
    private static boolean asks(int level) {
        Activity first = Launch.start(level);
        Intent next = shadowOf(first).getNextStartedActivity();
        // A launch that hands off must also finish, and one that does not hand off must keep
        // running.
        assertEquals(next != null, first.isFinishing());
        if (next != null) {
            assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
            // Exact equality means no other flag may be set alongside NO_HISTORY.
            assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, next.getFlags());
        }
        return next != null;
    }

    @Test
    public void obbFolderRules() throws Exception {
        // Registers an external directory so that getObbDir returns a folder the test can fill.
        ShadowEnvironment.addExternalDir("obbFolderRules");
        File obb = RuntimeEnvironment.getApplication().getObbDir();
        // Trace: an empty folder gives no request, a folder holding only a subdirectory gives one,
        // and adding main.obb stops it again.
        assertFalse(asks(23));
        assertTrue(new File(obb, "sub").mkdir());
        assertTrue(asks(23));
        assertTrue(new File(obb, "main.obb").createNewFile());
        assertFalse(asks(23));
    }

    @Test
    public void noExternalStorageAsksOnlyOnLevel23WithoutGrant() {
        // With no external directory registered, only level 23 asks, and a granted
        // WRITE_EXTERNAL_STORAGE removes that request.
        assertTrue(asks(23));
        assertFalse(asks(35));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(asks(23));
    }

    /**
     * Requires request code 1 for WRITE_EXTERNAL_STORAGE and a finishing activity whatever the
     * results are.
     */
    private static String answer(int... results) {
        Activity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        var request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, results);
        assertTrue(activity.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void permissionResultsGiveTheirToast() {
        assertTrue(answer(PackageManager.PERMISSION_GRANTED).contains("許可されました"));
        assertTrue(answer(PackageManager.PERMISSION_DENIED).contains("再起動"));
        // An empty results array must show the same restart message as a denial.
        assertTrue(answer().contains("再起動"));
    }
}
