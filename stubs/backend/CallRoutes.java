/*
 * Part of the backend replacement: anchors, video call billing, gifts and free calls.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class CallRoutes {
    private CallRoutes() {
    }

    static void register(BackendServer b) {
        // The anchor's profile with its price and preview media from the seed's catalogue.
        b.routes.put("/api/anchor/detail", call -> {
            JSONObject user = b.user(call.param("anchorid"));
            JSONObject anchor = b.seed.getJSONObject("anchors").getJSONObject(call.param("anchorid"));
            if (user == null || anchor == null) {
                return BackendServer.Answer.fail(1, "主播不存在");
            }
            JSONObject data = (JSONObject) user.clone();
            data.putAll(anchor);
            return BackendServer.Answer.ok(data);
        });
        // callType 1 and 3 charge a connected minute (plus carried-over ones), 2 records a missed
        // call at zero coins; every charge adds up on the user's record of that call id.
        b.routes.put("/api/consumeV2/newCallDeduction2", call -> {
            JSONObject user = b.user(call.param("userid"));
            if (user == null) {
                return BackendServer.Answer.fail(1, "用户不存在");
            }
            int coin = Integer.parseInt(call.param("coin"));
            if (!"2".equals(call.param("callType")) && !b.charge(call.param("userid"), coin)) {
                return BackendServer.Answer.fail(2, "余额不足");
            }
            synchronized (user) {
                JSONObject calls = user.getJSONObject("calls");
                if (calls == null) {
                    calls = new JSONObject(true);
                    user.put("calls", calls);
                }
                JSONObject record = calls.getJSONObject(call.param("id"));
                if (record == null) {
                    record = new JSONObject(true);
                    record.put("coin", 0);
                    calls.put(call.param("id"), record);
                }
                record.put("callType", call.param("callType"));
                record.put("type", call.param("type"));
                record.put("anchorUserid", call.param("anchorUserid"));
                record.put("virtualAnchorId", call.param("virtualAnchorId"));
                record.put("coin", record.getIntValue("coin") + coin);
            }
            return BackendServer.Answer.ok(null);
        });
        b.routes.put("/api/consumeV2/newGiftDeduction", call -> {
            JSONObject user = b.user(call.param("userid"));
            if (user == null || !b.charge(call.param("userid"), Integer.parseInt(call.param("coin")))) {
                return BackendServer.Answer.fail(2, "余额不足");
            }
            JSONObject gift = new JSONObject(true);
            gift.put("anchorUserid", call.param("anchorUserid"));
            gift.put("giftType", call.param("giftType"));
            gift.put("coin", Integer.parseInt(call.param("coin")));
            synchronized (user) {
                JSONArray gifts = user.getJSONArray("gifts");
                if (gifts == null) {
                    gifts = new JSONArray();
                    user.put("gifts", gifts);
                }
                gifts.add(gift);
            }
            return BackendServer.Answer.ok(null);
        });
        b.routes.put("/api/user/free/call/used", call -> {
            JSONObject user = b.user(call.param("userId"));
            if (user == null) {
                return BackendServer.Answer.fail(1, "用户不存在");
            }
            user.put("freeCallUsed", true);
            return BackendServer.Answer.ok(null);
        });
    }
}
