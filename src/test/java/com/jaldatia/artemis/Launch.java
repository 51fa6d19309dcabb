/*
 * Launches FirstActivity through the package's launch intent at a chosen SDK level. The launch
 * test runs one whole flow by hand, steered by the system properties sdk and grant, and prints
 * what happened instead of asserting.
 */
package com.jaldatia.artemis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * Overwrites the static Build.VERSION.SDK_INT, so every caller passes its level again instead
     * of relying on an earlier value.
     */
    static Activity start(int level) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        // The level comes from -Dsdk and defaults to 23.
        Activity first = start(Integer.getInteger("sdk", 23));
        System.out.println("FirstActivity " + (first.isFinishing() ? "finished" : "running"));
        Intent next = shadowOf(first).getNextStartedActivity();
        if (next != null) {
            // asSubclass throws if the started component is not an Activity.
            var type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            var request = shadowOf(activity).getLastRequestedPermission();
            // Only -Dgrant=true grants; any other value or its absence denies.
            int result = Boolean.getBoolean("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // Answers with the request's own code and permissions but always exactly one result
            // entry.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
            System.out.println("Asked: " + String.join(", ", request.requestedPermissions));
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
