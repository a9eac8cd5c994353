/*
 * Part of the backend replacement: what the Me tab reads. Follow and fan counts from the follow
 * graph, the week's sign-in records (a user's "signDates"), parameter configs, the
 * anti-harassment flag and the user's notices.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

final class MeRoutes {
    private MeRoutes() {
    }

    static void register(BackendServer b) {
        b.routes.put("/api/get/attention/and/fans/num", call -> {
            JSONObject data = new JSONObject(true);
            data.put("attentionNum", b.followees(call.param("userid")).size());
            data.put("fansNum", b.followers(call.param("userid")).size());
            return BackendServer.Answer.ok(data);
        });
        // This week's records, Sunday first, oldest first; signDay is the weekday with Sunday = 0.
        b.routes.put("/api/sign/list/weekly", call -> {
            JSONObject user = b.user(call.param("userid"));
            if (user == null) {
                return BackendServer.Answer.fail(1, "用户不存在");
            }
            LocalDate today = LocalDate.now();
            LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
            JSONArray list = new JSONArray();
            JSONArray dates = user.getJSONArray("signDates");
            for (Object o : dates == null ? new JSONArray() : dates) {
                LocalDate d = LocalDate.parse((String) o);
                if (!d.isBefore(sunday) && !d.isAfter(today)) {
                    JSONObject record = new JSONObject(true);
                    record.put("signDay", d.getDayOfWeek().getValue() % 7);
                    record.put("signTime", d.toString());
                    list.add(record);
                }
            }
            list.sort((x, y) -> ((JSONObject) x).getString("signTime").compareTo(((JSONObject) y).getString("signTime")));
            return BackendServer.Answer.ok(list);
        });
        b.routes.put("/api/paramConfigV2/getParamConfigValue", call -> {
            JSONObject channel = b.seed.getJSONObject("paramConfig").getJSONObject(call.param("channel"));
            return BackendServer.Answer.ok(channel == null ? null : channel.getString(call.param("code")));
        });
        b.routes.put("/api/user/enable/anti/harassment", call -> antiHarassment(b, call, true));
        b.routes.put("/api/user/close/anti/harassment", call -> antiHarassment(b, call, false));
        b.routes.put("/api/dynamic/notice/list", call -> {
            JSONArray list = new JSONArray();
            for (Object o : b.seed.getJSONArray("notices")) {
                if (call.param("userid").equals(((JSONObject) o).getString("userid"))) {
                    list.add(o);
                }
            }
            return BackendServer.Answer.ok(list);
        });
    }

    private static BackendServer.Answer antiHarassment(BackendServer b, BackendServer.Call call, boolean on) {
        JSONObject user = b.user(call.param("userid"));
        if (user == null) {
            return BackendServer.Answer.fail(1, "用户不存在");
        }
        user.put("antiHarassment", on);
        return BackendServer.Answer.ok(null);
    }
}
