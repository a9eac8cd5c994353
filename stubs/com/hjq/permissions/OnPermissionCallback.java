/*
 * Stand-in for XXPermissions' permission callback (com.hjq.permissions, not served).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Refused permissions; never when the platform will not ask again. */
    void onDenied(List<String> permissions, boolean never);

    /** Granted permissions; all when every asked one is granted. */
    void onGranted(List<String> permissions, boolean all);
}
