/*
 * Part of the backend replacement: the one-to-one chat. It also stands in for the ShuMei content
 * checks (text with a blocked word fails; an image passes only when the object store holds it).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(BackendServer b) {
        // The object store: file name to bytes.
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        AtomicInteger uploads = new AtomicInteger();
        // An upload is the request body; the answer is the URL that serves it back.
        b.routes.put("/api/oss/upload", call -> {
            String name = uploads.incrementAndGet() + "_" + call.param("name");
            files.put(name, call.body);
            JSONObject data = new JSONObject();
            data.put("url", b.url() + "/api/oss/file?name=" + name);
            return BackendServer.Answer.ok(data);
        });
        b.routes.put("/api/oss/file", call -> {
            byte[] bytes = files.get(call.param("name"));
            return bytes == null ? BackendServer.Answer.fail(404, "no such file")
                    : new BackendServer.Answer(200, "application/octet-stream", bytes);
        });
        b.routes.put("/api/shumei/text", call -> {
            String content = call.param("content");
            boolean blocked = b.seed.getJSONArray("blockedWords").stream().anyMatch(w -> content.contains((String) w));
            JSONObject data = new JSONObject();
            data.put("result", blocked ? "reject" : "normal");
            data.put("content", content);
            return BackendServer.Answer.ok(data);
        });
        b.routes.put("/api/shumei/image", call -> {
            String url = call.param("imgUrl");
            String name = url.substring(url.lastIndexOf('=') + 1);
            JSONObject data = new JSONObject();
            data.put("code", url.contains("/api/oss/file?name=") && files.containsKey(name) ? "0" : "1");
            return BackendServer.Answer.ok(data);
        });
        // Chat messages carry a type: a paid one costs the message price; the answer is the balance.
        BackendServer.Route store = b.routes.get("/api/message/add");
        b.routes.put("/api/message/add", call -> {
            if (call.param("type").isEmpty()) {
                return store.handle(call);
            }
            String user = call.param("userid");
            if ("1".equals(call.param("pay")) && !b.charge(user, b.seed.getIntValue("messagePrice"))) {
                return BackendServer.Answer.fail(1, "钻石余额不足");
            }
            store.handle(call);
            JSONObject coin = new JSONObject();
            coin.put("coin", b.user(user).getIntValue("coin"));
            return BackendServer.Answer.ok(Collections.singletonList(coin));
        });
        // No automatic replies are written here: the answer carries none.
        b.routes.put("/api/message/getAIReply", call -> BackendServer.Answer.ok(null));
        // The intimacy with one peer: LV.1 (10) opens images and voice.
        b.routes.put("/api/user/getIntimacy", call -> BackendServer.Answer.ok(
                b.intimacy.getOrDefault(call.param("userId"), Collections.emptyMap()).getOrDefault(call.param("friendId"), 0.0)));
        b.routes.put("/api/user/blacklist/add", call -> {
            JSONObject user = b.user(call.param("userid"));
            if (user == null) {
                return BackendServer.Answer.fail(1, "no such user");
            }
            JSONArray list = user.getJSONArray("blacklist");
            if (list == null) {
                list = new JSONArray();
                user.put("blacklist", list);
            }
            if (!list.contains(call.param("friendid"))) {
                list.add(call.param("friendid"));
            }
            return BackendServer.Answer.ok(list);
        });
    }
}
