/*
 * Part of the backend replacement: the support chat. Each user has one conversation; the user and
 * the support staff both post to it with /api/kefu/send (sendFrom "user" or "kefu").
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class KefuRoutes {
    static final String KEFU_PHOTO = "http://images.example/initAvatar_20201028183015931.png";

    private KefuRoutes() {
    }

    static void register(BackendServer b) {
        Map<String, List<JSONObject>> conversations = new HashMap<>();
        b.routes.put("/api/kefu/send", call -> {
            JSONObject user = b.user(call.param("userid"));
            if (user == null) {
                return BackendServer.Answer.fail(1, "用户不存在");
            }
            if (call.param("content").isEmpty()) {
                return BackendServer.Answer.fail(2, "内容不能为空");
            }
            boolean fromUser = !"kefu".equals(call.param("sendFrom"));
            JSONObject message = new JSONObject(true);
            message.put("photo", fromUser ? user.getString("photo") : KEFU_PHOTO);
            message.put("content", call.param("content"));
            message.put("sendFrom", fromUser ? "user" : "kefu");
            message.put("type", call.param("type").isEmpty() ? "text" : call.param("type"));
            message.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            synchronized (conversations) {
                conversations.computeIfAbsent(call.param("userid"), k -> new ArrayList<>()).add(message);
            }
            return BackendServer.Answer.ok(null);
        });
        // Page 1 holds the latest pageSize messages, oldest first; page 2 the ones before them.
        b.routes.put("/api/kefu/get", call -> {
            if (b.user(call.param("userid")) == null) {
                return BackendServer.Answer.fail(1, "用户不存在");
            }
            int page = Math.max(1, Integer.parseInt(call.params.getOrDefault("page", "1")));
            int size = Math.max(1, Integer.parseInt(call.params.getOrDefault("pageSize", "25")));
            synchronized (conversations) {
                List<JSONObject> all = conversations.getOrDefault(call.param("userid"), new ArrayList<>());
                int end = Math.max(0, all.size() - (page - 1) * size);
                return BackendServer.Answer.ok(new ArrayList<>(all.subList(Math.max(0, end - size), end)));
            }
        });
    }
}
