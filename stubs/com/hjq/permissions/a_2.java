/*
 * Stand-in for XXPermissions' permission callback (com.hjq.permissions, not served), under the
 * obfuscated name a_2 the app calls.
 */
package com.hjq.permissions;

import java.util.List;

public interface a_2 {
    /** Refused permissions; never when the platform will not ask again. */
    void a(List<String> permissions, boolean never);

    /** Granted permissions; all when every asked one is granted. */
    void b(List<String> permissions, boolean all);
}
