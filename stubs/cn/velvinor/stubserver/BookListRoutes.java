// Stand-in for the book-list and font servers: deletes book lists of booklists.json (remembered while the server runs) and serves the reader's downloadable fonts of fonts.json.
package cn.velvinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * booklists.json {"booklists":[{booklistId, user (who made it), name, books:[ids], collectors:[users]}]};
 * fonts.json {"fonts":[{name, file}]} with the files in fonts/. Book-list answers are {"code":1|0,"msg"}.
 */
final class BookListRoutes {

    private BookListRoutes() {
    }

    static Reply answer(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("msg", msg);
        return Reply.json(m);
    }

    static JsonObject list(Request r) throws IOException {
        return Catalogue.find(r.data.list("booklists.json", "booklists"), "booklistId", r.param("booklistId"));
    }

    static boolean has(JsonObject o, String key, String value) {
        JsonArray a = o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void register(StubServer s) {
        // Lists deleted ("id") and lists taken off a user's lists ("id/user") while the server runs.
        final Set<String> gone = Collections.synchronizedSet(new HashSet<String>());
        // The user deletes a list they made.
        s.route("/mobile/reader/bs/booklist/delete", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject list = list(r);
                String id = r.param("booklistId");
                if (list == null || gone.contains(id)) {
                    return answer(0, "书单不存在");
                }
                if (!Catalogue.str(list, "user").equals(r.param("user"))) {
                    return answer(0, "只能删除自己创建的书单");
                }
                gone.add(id);
                return answer(1, "删除成功");
            }
        });
        // The user takes a list someone else made off their lists.
        s.route("/mobile/reader/bs/booklist/remove", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject list = list(r);
                String id = r.param("booklistId");
                String key = id + "/" + r.param("user");
                if (list == null || gone.contains(id) || gone.contains(key)
                        || !has(list, "collectors", r.param("user"))) {
                    return answer(0, "书单不在你的书单里");
                }
                gone.add(key);
                return answer(1, "删除成功");
            }
        });
        // A downloadable reader font: /mobile/reader/bs/font/<name>.ttf
        s.route("/mobile/reader/bs/font/", new Route() {
            public Reply handle(Request r) throws IOException {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                name = name.endsWith(".ttf") ? name.substring(0, name.length() - 4) : name;
                JsonObject font = Catalogue.find(r.data.list("fonts.json", "fonts"), "name", name);
                String file = Catalogue.str(font, "file");
                File f = new File(r.data.dir("fonts"), file);
                if (font == null || !Catalogue.safe(file) || !f.isFile()) {
                    return Reply.notFound(r.path);
                }
                return Reply.bytes("application/x-font-ttf", Files.readAllBytes(f.toPath()));
            }
        });
    }
}
