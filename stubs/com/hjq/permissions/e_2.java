/*
 * Stand-in for XXPermissions' permission helper (com.hjq.permissions, not served; e_2 is the
 * obfuscated name the app calls): a(activity) opens the app's settings page, where the user
 * grants what was refused.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class e_2 {
    private e_2() {
    }

    public static void a(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
