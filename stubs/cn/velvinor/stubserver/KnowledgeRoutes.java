// Stand-in for the knowledge server: the attention, latest and hot lists of knowledge.json and each entry's picture, author logo and epub, made from the entry.
package cn.velvinor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * knowledge.json {"items":[{id, title, content, richText, userId, nickName, cdate, sourceUrl,
 * publish, open, hot, image (bool), sortList:[{name}], lists:["attention"|"latest"|"hot"]}]}.
 */
final class KnowledgeRoutes {
    static final String FILE_URL = "http://api.books.example/mobile/reader/bs/knowledge/file/";

    private KnowledgeRoutes() {
    }

    static List<JsonObject> items(Request r, String list) throws IOException {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : r.data.list("knowledge.json", "items")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("lists") && o.getAsJsonArray("lists").toString().contains("\"" + list + "\"")) {
                items.add(o);
            }
        }
        return items;
    }

    static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Reply reply(List<JsonObject> items) {
        List<Object> list = new ArrayList<Object>();
        for (JsonObject o : items) {
            String id = Catalogue.str(o, "id");
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", id);
            m.put("content", Catalogue.str(o, "content"));
            m.put("userId", Catalogue.str(o, "userId"));
            m.put("imgUrl", Catalogue.bool(o, "image") ? FILE_URL + id + ".png" : "");
            m.put("epubUrl", FILE_URL + id + ".epub");
            m.put("sourceUrl", Catalogue.str(o, "sourceUrl"));
            m.put("publish", Catalogue.num(o, "publish"));
            m.put("open", Catalogue.num(o, "open"));
            m.put("userLogo", FILE_URL + "user_" + Catalogue.str(o, "userId") + ".png");
            m.put("nickName", Catalogue.str(o, "nickName"));
            m.put("cdate", Catalogue.str(o, "cdate"));
            m.put("title", Catalogue.str(o, "title"));
            m.put("richText", Catalogue.str(o, "richText"));
            m.put("packageSize", String.valueOf(epub(o).length));
            m.put("sortList", o.has("sortList") ? o.getAsJsonArray("sortList") : new com.google.gson.JsonArray());
            list.add(m);
        }
        Map<String, Object> m = AppRoutes.ok();
        m.put("list", list);
        return Reply.json(m);
    }

    static void register(StubServer s) {
        // The followed authors' entries newer than max_id, oldest first.
        s.route("/mobile/reader/bs/knowledge/attention", new Route() {
            public Reply handle(Request r) throws IOException {
                long max = number(r.param("max_id"));
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonObject o : items(r, "attention")) {
                    if (number(Catalogue.str(o, "id")) > max) {
                        items.add(o);
                    }
                }
                Collections.sort(items, by("id", false));
                return reply(items);
            }
        });
        s.route("/mobile/reader/bs/knowledge/latest/publish", new Route() {
            public Reply handle(Request r) throws IOException {
                List<JsonObject> items = items(r, "latest");
                Collections.sort(items, by("cdate", true));
                return reply(items);
            }
        });
        // Ten entries a page, most read first.
        s.route("/mobile/reader/bs/knowledge/hotRank", new Route() {
            public Reply handle(Request r) throws IOException {
                List<JsonObject> items = items(r, "hot");
                Collections.sort(items, by("hot", true));
                List<JsonObject> page = new ArrayList<JsonObject>();
                for (Object o : AppRoutes.page(new ArrayList<Object>(items), r.param("pageIndex"), "10")) {
                    page.add((JsonObject) o);
                }
                return reply(page);
            }
        });
        // ID.png, user_USER.png, ID.epub.
        s.route("/mobile/reader/bs/knowledge/file/", new Route() {
            public Reply handle(Request r) throws IOException {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                for (JsonElement e : r.data.list("knowledge.json", "items")) {
                    JsonObject o = e.getAsJsonObject();
                    String id = Catalogue.str(o, "id");
                    if (name.equals(id + ".epub")) {
                        return Reply.bytes("application/epub+zip", epub(o));
                    }
                    if (name.equals(id + ".png") && Catalogue.bool(o, "image")
                            || name.equals("user_" + Catalogue.str(o, "userId") + ".png")) {
                        return Reply.bytes("image/png", BookRoutes.png(name));
                    }
                }
                return Reply.notFound(r.path);
            }
        });
    }

    static Comparator<JsonObject> by(final String key, final boolean descending) {
        return new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                String x = Catalogue.str(a, key);
                String y = Catalogue.str(b, key);
                int c = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(number(x), number(y)) : x.compareTo(y);
                return descending ? -c : c;
            }
        };
    }

    /** The entry as a one-chapter EPUB 2 book. */
    static byte[] epub(JsonObject o) {
        List<String[]> text = Collections.singletonList(new String[]{"text", Catalogue.str(o, "title"),
                Catalogue.str(o, "content")});
        try {
            return EpubFile.build("knowledge-" + Catalogue.str(o, "id"), Catalogue.str(o, "title"),
                    Catalogue.str(o, "nickName"), text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
