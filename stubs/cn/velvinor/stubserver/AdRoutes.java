// Stand-in for the app's ad configuration server and the ad networks' servers (ZheShu ad requests and click links, ad pictures and APKs, tracking), from stubs/server-data/ads.json (see StubServer).
package cn.velvinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * ads.json: {"ads":[{adId, adName, cdate, status, expireDate, close, skip, action, type, position,
 * adUrl, resId, advImageList, expand}], "positionswitch":[{position, switchInfo:[{name, status,
 * priority}]}], "zheshu":[{id, type, cta, dta, cu, tracking, mtr:[...]}]}. Tracking calls are kept in
 * the order they came (GET /track/report lists them).
 */
final class AdRoutes {

    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

    private AdRoutes() {
    }

    static void register(StubServer s) {
        final AdRoutes ads = new AdRoutes();
        // The ad configuration: the ads of the positions asked for (an ad of a resource only when
        // that resource is among resourceIds) and those positions' switches.
        s.route("/mobile/reader/bs/advertisement", new Route() {
            public Reply handle(Request r) throws IOException {
                Set<String> positions = strings(r.param("positionlist"));
                Set<String> resources = strings(r.param("resourceIds"));
                JsonObject data = r.data.file("ads.json");
                JsonArray adlist = new JsonArray();
                for (JsonElement e : array(data, "ads")) {
                    JsonObject ad = e.getAsJsonObject();
                    String resId = Catalogue.str(ad, "resId");
                    if (positions.contains(Catalogue.str(ad, "position"))
                            && (resId.length() == 0 || resources.contains(resId))) {
                        adlist.add(ad);
                    }
                }
                JsonArray switches = new JsonArray();
                for (JsonElement e : array(data, "positionswitch")) {
                    if (positions.contains(Catalogue.str(e.getAsJsonObject(), "position"))) {
                        switches.add(e);
                    }
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("adlist", adlist);
                m.put("positionswitch", switches);
                return Reply.json(m);
            }
        });
        // ZheShu ad request: the network's ads (download ads only when dlEnable is 1); an
        // answer of failure when the app's package or the time is missing.
        s.route("/ad/get", new Route() {
            public Reply handle(Request r) throws IOException {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                if (r.param("pnm").length() == 0 || r.param("ts").length() == 0) {
                    m.put("status", "fail");
                    m.put("errcode", "40001");
                    return Reply.json(m);
                }
                JsonArray adpod = new JsonArray();
                for (JsonElement e : array(r.data.file("ads.json"), "zheshu")) {
                    if ("1".equals(r.param("dlEnable")) || Catalogue.num(e.getAsJsonObject(), "cta") != 2) {
                        adpod.add(e);
                    }
                }
                m.put("status", "success");
                m.put("errcode", "0");
                m.put("adpod", adpod);
                return Reply.json(m);
            }
        });
        // ZheShu click link of a download ad: a click id for this click and the APK's address.
        s.route("/click/", new Route() {
            public Reply handle(Request r) throws IOException {
                String id = r.path.substring("/click/".length());
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                if (find(r.data.file("ads.json"), "zheshu", "id", id) == null) {
                    m.put("ret", 1);
                    return Reply.json(m);
                }
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("clickid", Catalogue.md5((id + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8)));
                d.put("dstlink", "http://ad.zheshu.example/ad/apk/" + id + ".apk");
                m.put("ret", 0);
                m.put("data", d);
                return Reply.json(m);
            }
        });
        // An ad picture: a small PNG in a colour of its own name.
        s.route("/ad/img/", new Route() {
            public Reply handle(Request r) throws IOException {
                int rgb = r.path.hashCode() & 0xffffff;
                BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 8; x++) {
                    for (int y = 0; y < 8; y++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return Reply.bytes("image/png", out.toByteArray());
            }
        });
        // An advertised app: an archive named after it.
        s.route("/ad/apk/", new Route() {
            public Reply handle(Request r) throws IOException {
                String name = r.path.substring("/ad/apk/".length());
                if (!Catalogue.safe(name) || !name.endsWith(".apk")) {
                    return Reply.notFound(r.path);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(out);
                zip.putNextEntry(new ZipEntry("assets/app.txt"));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.close();
                return Reply.bytes("application/vnd.android.package-archive", out.toByteArray());
            }
        });
        // A tracking call (shown, clicked, downloaded, installed): kept when "id" names an ad
        // of ads.json, else 404.
        s.route("/track/", new Route() {
            public Reply handle(Request r) throws IOException {
                String call = r.path + "?" + query(r);
                JsonObject data = r.data.file("ads.json");
                String id = r.param("id");
                if (find(data, "ads", "adId", id) == null && find(data, "zheshu", "id", id) == null) {
                    ads.hits.add("404 " + call);
                    return Reply.notFound("ad " + id);
                }
                ads.hits.add(call);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("ret", 0);
                return Reply.json(m);
            }
        });
        s.route("/track/report", new Route() {
            public Reply handle(Request r) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                synchronized (ads.hits) {
                    m.put("hits", new ArrayList<String>(ads.hits));
                }
                return Reply.json(m);
            }
        });
        // The reward for updating the app that a push message offers.
        s.route("/mobile/reader/bs/push/updateReward", new Route() {
            public Reply handle(Request r) throws IOException {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                if (r.data.user(r.param("user_id")) == null) {
                    m.put("flag", 0);
                    m.put("msg", "用户不存在，无法领取");
                } else {
                    m.put("flag", 1);
                    m.put("msg", "升级奖励已发放给" + Catalogue.str(r.data.user(r.param("user_id")), "nickname"));
                }
                return Reply.json(m);
            }
        });
    }

    /** The strings of a JSON array text; empty when it is not one. */
    static Set<String> strings(String json) {
        Set<String> set = new HashSet<String>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                set.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            set.clear();
        }
        return set;
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject find(JsonObject data, String list, String key, String value) {
        return value.length() == 0 ? null : Catalogue.find(array(data, list), key, value);
    }

    static String query(Request r) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
