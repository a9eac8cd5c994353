/*
 * Part of the backend replacement: user accounts and their profile, balance included.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(BackendServer b) {
        // data is null for an unknown user, as the app reads it.
        b.routes.put("/api/user/info", call -> BackendServer.Answer.ok(b.user(call.param("userid"))));
    }
}
