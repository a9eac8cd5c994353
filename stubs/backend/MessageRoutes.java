/*
 * Part of the backend replacement: the messages of each conversation (user and friend).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(BackendServer b) {
        // Call markers (#取消s#, #通话时长s#...) are stored as sent; they cost nothing.
        b.routes.put("/api/message/add", call -> {
            JSONObject m = new JSONObject(true);
            m.put("userid", call.param("userid"));
            m.put("friendid", call.param("friendid"));
            m.put("content", call.param("content"));
            m.put("time", System.currentTimeMillis());
            b.conversation(call.param("userid"), call.param("friendid")).add(m);
            return BackendServer.Answer.ok(null);
        });
    }
}
