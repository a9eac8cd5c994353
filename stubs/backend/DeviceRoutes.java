/*
 * Part of the backend replacement: device activation and channel attribution.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class DeviceRoutes {
    private DeviceRoutes() {
    }

    static void register(BackendServer b) {
        b.routes.put("/api/device/active", call -> BackendServer.Answer.ok(activate(b, call)));
        b.routes.put("/api/activation/info/flow", call -> {
            activate(b, call);
            JSONObject channel = b.seed.getJSONObject("channels").getJSONObject(call.param("channel"));
            if (channel == null) {
                return BackendServer.Answer.fail(1, "unknown channel");
            }
            return BackendServer.Answer.ok(channel);
        });
    }

    /** The device's activation id, made on its first activation. */
    private static String activate(BackendServer b, BackendServer.Call call) {
        String key = call.param("androidid") + "|" + call.param("oaid") + "|" + call.param("imei");
        return b.activations.computeIfAbsent(key, k -> String.valueOf(100001 + b.activations.size()));
    }
}
