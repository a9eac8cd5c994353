/*
 * Part of the backend replacement: the follow and fan lists (from the follow graph), the intimacy
 * list and the place catalogue.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ListRoutes {
    private ListRoutes() {
    }

    static void register(BackendServer b) {
        b.routes.put("/api/attention/list", call -> rows(b, call.param("userid"), true));
        b.routes.put("/api/fans/list", call -> rows(b, call.param("userid"), false));
        b.routes.put("/api/user/getIntimacyListMultiple", call -> intimacy(b, call.param("userId")));
        b.routes.put("/api/item/list", call -> BackendServer.Answer.ok(b.seed.getJSONArray("items")));
    }

    /** The users one follows (or who follow one), newest first. */
    private static BackendServer.Answer rows(BackendServer b, String userid, boolean followees) {
        if (b.user(userid) == null) {
            return BackendServer.Answer.fail(1, "用户不存在");
        }
        JSONArray rows = new JSONArray();
        for (String id : followees ? b.followees(userid) : b.followers(userid)) {
            rows.add(card(b.user(id)));
        }
        return BackendServer.Answer.ok(rows);
    }

    /** The peers a user has intimacy with, the closest first. */
    private static BackendServer.Answer intimacy(BackendServer b, String userid) {
        if (b.user(userid) == null) {
            return BackendServer.Answer.fail(1, "用户不存在");
        }
        List<Map.Entry<String, Double>> peers = new ArrayList<>(b.intimacy.getOrDefault(userid, new java.util.HashMap<>()).entrySet());
        peers.sort((x, y) -> Double.compare(y.getValue(), x.getValue()));
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Double> peer : peers) {
            JSONObject row = card(b.user(peer.getKey()));
            row.put("intimacy", new BigDecimal(String.valueOf(peer.getValue())).stripTrailingZeros().toPlainString());
            rows.add(row);
        }
        return BackendServer.Answer.ok(rows);
    }

    private static JSONObject card(JSONObject user) {
        JSONObject row = new JSONObject(true);
        row.put("userid", user.getLongValue("userid"));
        row.put("nickName", user.getString("nickName"));
        row.put("photo", user.getString("photo"));
        return row;
    }
}
