/*
 * Stand-in for XXPermissions under the obfuscated name e_2 the app also calls (com.hjq.permissions,
 * not served): g/d/f are with/permission/request, b checks the grant, a opens the settings page.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;

public final class e_2 {
    private final XXPermissions permissions;

    private e_2(XXPermissions permissions) {
        this.permissions = permissions;
    }

    public static e_2 g(Activity activity) {
        return new e_2(XXPermissions.with(activity));
    }

    public e_2 d(String... permissions) {
        this.permissions.permission(permissions);
        return this;
    }

    public void f(a_2 callback) {
        permissions.request(callback);
    }

    public static boolean b(Context context, String... permissions) {
        return XXPermissions.b(context, permissions);
    }

    public static void a(Activity activity) {
        XXPermissions.a(activity);
    }
}
