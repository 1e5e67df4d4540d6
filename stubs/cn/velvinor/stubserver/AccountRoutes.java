// Stand-in for the account server's partner sign-in answer (user info after a QQ/Weibo/WeChat/Taobao sign-in).
package cn.velvinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * POST /mobile/reader/bs/user/partnerLogin {type, open_id | code, access_token, + common} (5464):
 * the user bound to that partner identity in users.json ("partners": ["qq:OPENID", ...]), else a new
 * user whose id follows from the identity. Answer {"code":0,"user_id","nickname","member","balance",
 * "type","is_new"}. POST /mobile/reader/bs/user/like {like_type (1, 2, 4 or 5), + common}: the liked book
 * type, answered {"code":0,"user_id","like_type"}.
 */
final class AccountRoutes {
    static final String[] TYPES = {"qq", "weibo", "wechat", "taobao"};

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("/mobile/reader/bs/user/like", new Route() {
            public Reply handle(Request r) {
                if (!java.util.Arrays.asList("1", "2", "4", "5").contains(r.param("like_type"))) {
                    return AppRoutes.fail("未知类型");
                }
                Map<String, Object> m = AppRoutes.ok();
                m.put("user_id", r.param("user"));
                m.put("like_type", Integer.parseInt(r.param("like_type")));
                return Reply.json(m);
            }
        });
        s.route("/mobile/reader/bs/user/partnerLogin", new Route() {
            public Reply handle(Request r) throws IOException {
                String type = r.param("type");
                String id = r.param("open_id").length() != 0 ? r.param("open_id") : r.param("code");
                if (!java.util.Arrays.asList(TYPES).contains(type)) {
                    return AppRoutes.fail("未知登录方式");
                }
                if (id.length() == 0) {
                    return AppRoutes.fail("授权失败");
                }
                String identity = type + ":" + id;
                JsonObject user = null;
                JsonArray users = r.data.list("users.json", "users");
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.has("partners") && u.getAsJsonArray("partners").toString().contains("\"" + identity + "\"")) {
                        user = u;
                    }
                }
                Map<String, Object> m = AppRoutes.ok();
                if (user != null) {
                    m.put("user_id", Catalogue.str(user, "user_id"));
                    m.put("nickname", Catalogue.str(user, "nickname"));
                    m.put("member", Catalogue.bool(user, "member"));
                    m.put("balance", Catalogue.num(user, "balance"));
                    m.put("is_new", false);
                } else {
                    m.put("user_id", "u" + Catalogue.md5(identity.getBytes(StandardCharsets.UTF_8)).substring(0, 10));
                    m.put("nickname", type + "用户");
                    m.put("member", false);
                    m.put("balance", 0);
                    m.put("is_new", true);
                }
                m.put("type", type);
                return Reply.json(m);
            }
        });
    }
}
