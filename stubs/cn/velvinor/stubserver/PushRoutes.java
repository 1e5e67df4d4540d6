// Stand-in for the push server of the app's own push client (cn.velvinor.pushservice): hands out device tokens and takes heartbeats.
package cn.velvinor.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * POST /mobile/push/token {device_id, package, appid, certificate, + common}: a new token for the
 * device, {"code":0,"token"}; code 1 without a device_id. POST /mobile/push/heartbeat {token, screen,
 * charging, + common}: {"code":0,"serverTime"} for a token given out by this server run, else code 1
 * "unknown token". Tokens live in memory for one server run.
 */
final class PushRoutes {
    /** Token -> device id. */
    final Map<String, String> devices = new ConcurrentHashMap<String, String>();

    private PushRoutes() {
    }

    static void register(StubServer s) {
        final PushRoutes push = new PushRoutes();
        s.route("/mobile/push/token", new Route() {
            public Reply handle(Request r) {
                String device = r.param("device_id");
                if (device.length() == 0) {
                    return AppRoutes.fail("device_id missing");
                }
                String token = Catalogue.md5((device + ":" + r.param("package") + ":" + r.param("appid") + ":"
                        + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
                push.devices.put(token, device);
                Map<String, Object> m = AppRoutes.ok();
                m.put("token", token);
                return Reply.json(m);
            }
        });
        s.route("/mobile/push/heartbeat", new Route() {
            public Reply handle(Request r) {
                String token = r.param("token");
                if (!push.devices.containsKey(token)) {
                    return AppRoutes.fail("unknown token");
                }
                Map<String, Object> m = AppRoutes.ok();
                m.put("serverTime", System.currentTimeMillis());
                return Reply.json(m);
            }
        });
    }
}
