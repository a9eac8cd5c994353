/*
 * Stand-in for XXPermissions' permission groups (com.hjq.permissions, not served), under the
 * obfuscated name b_2 the app calls: d is the storage group.
 */
package com.hjq.permissions;

import android.Manifest;

public final class b_2 {
    public static final String[] d = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private b_2() {
    }
}
