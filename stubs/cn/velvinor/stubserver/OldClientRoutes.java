// Stand-in for the older client's servers (mobile/serverx/android/5.6 commands of the user centre, the network shelf, the shelf's updates and the recharge screens, the recommend page): answers them from stubs/server-data (users.json, books.json, netshelf.json with the files in netshelf/); recharges are never paid and sign-ins never succeed.
package cn.velvinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * netshelf.json {"users":[{user_id, phone, activated}], "files":[{id, owner, list (mine | share |
 * recommend), from, name, fileType, file (in netshelf/), time}], "activation":{number, prefix},
 * "payItems":{"card":[{id, name, amount}], "alipay":[...]}}. The commands come as forms with
 * "tag" and "user" (BookCityApi.getPath); every answer has "flag" (1 = done).
 */
final class OldClientRoutes {
    static final String FILE_URL = "http://z.netshelf.example/mobile/netshelf/file/";

    private OldClientRoutes() {
    }

    static Map<String, Object> flag(int flag, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", flag == 1 ? 0 : 1);
        m.put("flag", flag);
        if (msg != null) {
            m.put("msg", msg);
        }
        return m;
    }

    static JsonObject netshelf(Request r) throws IOException {
        return r.data.file("netshelf.json");
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static File stored(Request r, JsonObject file) {
        String name = Catalogue.str(file, "file");
        return Catalogue.safe(name) ? new File(r.data.dir("netshelf"), name) : null;
    }

    /** The numbers of a "numbers" field that belong to no network shelf user. */
    static List<String> nonUsers(Request r) throws IOException {
        List<String> others = new ArrayList<String>();
        JsonArray users = array(netshelf(r), "users");
        for (String n : r.param("numbers").split(",")) {
            if (n.trim().length() > 0 && Catalogue.find(users, "phone", n.trim()) == null) {
                others.add(n.trim());
            }
        }
        return others;
    }

    static void register(StubServer s) {
        // Files deleted from the network shelf while the server runs.
        final Set<String> deleted = Collections.synchronizedSet(new HashSet<String>());

        // 32: the user's profile (user centre) and the network shelf's activation.
        s.command("5.6:32", new Route() {
            public Reply handle(Request r) throws IOException {
                String id = r.param("user");
                JsonObject user = r.data.user(id);
                JsonObject shelfUser = Catalogue.find(array(netshelf(r), "users"), "user_id", id);
                JsonObject activation = netshelf(r).getAsJsonObject("activation");
                int books = user == null ? 0 : array(user, "books").size();
                Map<String, Object> m = flag(1, null);
                m.put("user", id);
                m.put("nickname", user == null ? "" : Catalogue.str(user, "nickname"));
                m.put("registered", user != null);
                m.put("points", String.valueOf(Catalogue.num(user, "balance") * 100));
                m.put("balance", String.valueOf(Catalogue.num(user, "balance")));
                m.put("level", 1 + books);
                m.put("levelName", books > 1 ? "书虫" : "新手");
                m.put("readCount", books);
                m.put("totalCount", Math.max(0, r.data.books().size() - books));
                m.put("newMessage", false);
                m.put("registerMode", "hand");
                m.put("smsNumber", Catalogue.str(activation, "number"));
                m.put("smsContent", Catalogue.str(activation, "prefix") + " " + id);
                m.put("cookie", id.length() == 0 ? "" : Catalogue.md5(("cookie/" + id).getBytes(StandardCharsets.UTF_8)));
                m.put("activated", Catalogue.bool(shelfUser, "activated"));
                return Reply.json(m);
            }
        });

        // 56 my files, 109 files shared with me, 110 recommended files, 141 shared and recommended.
        Route list = new Route() {
            public Reply handle(Request r) throws IOException {
                String user = r.param("user");
                if (!Catalogue.bool(Catalogue.find(array(netshelf(r), "users"), "user_id", user), "activated")) {
                    return Reply.json(flag(2, "账号尚未激活"));
                }
                String tag = r.param("tag");
                List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
                for (JsonElement e : array(netshelf(r), "files")) {
                    JsonObject f = e.getAsJsonObject();
                    String kind = Catalogue.str(f, "list");
                    boolean wanted = tag.equals("56") ? kind.equals("mine") : tag.equals("109") ? kind.equals("share")
                            : tag.equals("110") ? kind.equals("recommend") : !kind.equals("mine");
                    File stored = stored(r, f);
                    if (!wanted || !user.equals(Catalogue.str(f, "owner")) || deleted.contains(Catalogue.str(f, "id"))
                            || stored == null || !stored.isFile()) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("id", Catalogue.str(f, "id"));
                    m.put("name", Catalogue.str(f, "name"));
                    m.put("fileType", Catalogue.str(f, "fileType"));
                    m.put("size", stored.length());
                    m.put("url", FILE_URL + Catalogue.str(f, "id") + "/" + Catalogue.str(f, "name"));
                    files.add(m);
                }
                int size = Math.max(1, parse(r.param("pageSize"), 10));
                int page = Math.max(0, parse(r.param("page"), 0));
                Map<String, Object> m = flag(1, null);
                m.put("page", page);
                m.put("pageCount", (files.size() + size - 1) / size);
                m.put("files", files.subList(Math.min(files.size(), page * size), Math.min(files.size(), page * size + size)));
                return Reply.json(m);
            }
        };
        s.command("5.6:56", list);
        s.command("5.6:109", list);
        s.command("5.6:110", list);
        s.command("5.6:141", list);

        // 57: a file's description; 58: the owner deletes a file.
        s.command("5.6:57", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject f = Catalogue.find(array(netshelf(r), "files"), "id", r.param("fileId"));
                File stored = stored(r, f);
                if (f == null || deleted.contains(r.param("fileId")) || !r.param("user").equals(Catalogue.str(f, "owner"))
                        || stored == null || !stored.isFile()) {
                    return Reply.json(flag(0, "文件不存在"));
                }
                Map<String, Object> m = flag(1, null);
                m.put("fileId", r.param("fileId"));
                m.put("content", "文件名：" + Catalogue.str(f, "name") + "\n大小：" + stored.length() + "字节\n类型："
                        + Catalogue.str(f, "fileType") + "\n上传时间：" + Catalogue.str(f, "time")
                        + (Catalogue.str(f, "from").length() > 0 ? "\n分享者：" + Catalogue.str(f, "from") : ""));
                return Reply.json(m);
            }
        });
        s.command("5.6:58", new Route() {
            public Reply handle(Request r) throws IOException {
                String id = r.param("fileId");
                JsonObject f = Catalogue.find(array(netshelf(r), "files"), "id", id);
                if (f == null || deleted.contains(id) || !r.param("user").equals(Catalogue.str(f, "owner"))) {
                    return Reply.json(flag(0, "文件不存在"));
                }
                deleted.add(id);
                Map<String, Object> m = flag(1, "删除成功");
                m.put("fileId", id);
                return Reply.json(m);
            }
        });

        // A network shelf file: /mobile/netshelf/file/<id>/<name>
        s.route("/mobile/netshelf/file/", new Route() {
            public Reply handle(Request r) throws IOException {
                String[] parts = r.path.substring("/mobile/netshelf/file/".length()).split("/");
                JsonObject f = Catalogue.find(array(netshelf(r), "files"), "id", parts[0]);
                File stored = stored(r, f);
                if (parts.length != 2 || f == null || deleted.contains(parts[0]) || stored == null || !stored.isFile()
                        || !URLDecoder.decode(parts[1], "UTF-8").equals(Catalogue.str(f, "name"))) {
                    return Reply.notFound(r.path);
                }
                return Reply.bytes("application/octet-stream", Files.readAllBytes(stored.toPath()));
            }
        });

        // 111: which numbers belong to network shelf users; 112: a file shared with those numbers.
        s.command("5.6:111", new Route() {
            public Reply handle(Request r) throws IOException {
                Map<String, Object> m = flag(1, null);
                m.put("nonUsers", nonUsers(r));
                return Reply.json(m);
            }
        });
        s.command("5.6:112", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject f = Catalogue.find(array(netshelf(r), "files"), "id", r.param("fileId"));
                if (f == null || deleted.contains(r.param("fileId")) || !r.param("user").equals(Catalogue.str(f, "owner"))) {
                    return Reply.json(flag(0, "文件不存在"));
                }
                List<String> others = nonUsers(r);
                int shared = r.param("numbers").split(",").length - others.size();
                Map<String, Object> m = flag(1, "已分享给" + shared + "位好友");
                m.put("nonUsers", others);
                return Reply.json(m);
            }
        });

        // 113: sign-in. The stand-in signs nobody in.
        s.command("5.6:113", new Route() {
            public Reply handle(Request r) throws IOException {
                return Reply.json(flag(0, r.param("identify").length() == 0 ? "请输入账号" : "账号或密码错误"));
            }
        });

        // 108: the shelf's book city books whose newest chapter is not the one the client has.
        s.command("5.6:108", new Route() {
            public Reply handle(Request r) throws IOException {
                List<Map<String, Object>> updated = new ArrayList<Map<String, Object>>();
                JsonArray asked = r.param("books").length() == 0 ? new JsonArray()
                        : JsonParser.parseString(r.param("books")).getAsJsonArray();
                for (JsonElement e : asked) {
                    JsonObject have = e.getAsJsonObject();
                    JsonObject book = r.data.book(Catalogue.str(have, "bookId"));
                    JsonArray chapters = array(book, "chapters");
                    if (book == null || chapters.size() == 0) {
                        continue;
                    }
                    String last = Catalogue.str(chapters.get(chapters.size() - 1).getAsJsonObject(), "name");
                    if (last.equals(Catalogue.str(have, "lastChapter"))) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("bookID", Catalogue.str(book, "bookId"));
                    m.put("bookName", Catalogue.str(book, "name"));
                    m.put("bookAuthor", Catalogue.str(book, "author"));
                    Map<String, Object> lastChapter = new LinkedHashMap<String, Object>();
                    lastChapter.put("cName", last);
                    m.put("lastChapter", lastChapter);
                    updated.add(m);
                }
                Map<String, Object> m = flag(1, null);
                m.put("books", updated);
                return Reply.json(m);
            }
        });

        // 161: the recharge amounts; 160: an order for one of them; 162: a phone card. Nothing is paid.
        s.command("5.6:161", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject items = netshelf(r).getAsJsonObject("payItems");
                Map<String, Object> m = flag(1, null);
                m.put("cardItems", array(items, "card"));
                m.put("alipayItems", array(items, "alipay"));
                return Reply.json(m);
            }
        });
        s.command("5.6:160", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject item = payItem(r, r.param("productId"));
                if (item == null) {
                    return Reply.json(flag(0, "充值金额不存在"));
                }
                String orderId = Catalogue.md5((r.param("user") + "/" + r.param("productId") + "/" + System.nanoTime())
                        .getBytes(StandardCharsets.UTF_8)).substring(0, 16);
                Map<String, Object> m = flag(1, "订单已生成，请在收银台完成支付");
                m.put("orderId", orderId);
                m.put("price", Catalogue.num(item, "amount"));
                m.put("paid", false);
                m.put("url", "http://pay.example/cashier?orderId=" + orderId);
                return Reply.json(m);
            }
        });
        s.command("5.6:162", new Route() {
            public Reply handle(Request r) throws IOException {
                if (r.param("cardNo").length() == 0 || r.param("cardPwd").length() == 0) {
                    return Reply.json(flag(0, "请输入充值卡卡号和密码"));
                }
                JsonObject item = payItem(r, r.param("pid"));
                if (item == null) {
                    return Reply.json(flag(0, "充值金额不存在"));
                }
                Map<String, Object> m = flag(0, "充值卡未能充值" + Catalogue.num(item, "amount") + "元：支付服务不可用，未扣费");
                m.put("paid", false);
                return Reply.json(m);
            }
        });

        // The recommend page (webview.HomePage keeps it): the catalogue's books, each with a button
        // that hands the book to the app (iydbridge.getjscall).
        s.route("/mobile/webServer/htmlParser", new Route() {
            public Reply handle(Request r) throws IOException {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>精品推荐</title></head><body><h3>精品推荐</h3>");
                for (JsonElement e : r.data.books()) {
                    JsonObject b = e.getAsJsonObject();
                    String id = Catalogue.str(b, "bookId");
                    html.append("<div><b>").append(escape(Catalogue.str(b, "name"))).append("</b> ")
                            .append(escape(Catalogue.str(b, "author"))).append("<p>")
                            .append(escape(Catalogue.str(b, "summary"))).append("</p>")
                            .append("<button onclick='iydbridge.getjscall(\"{\\\"apiname\\\":\\\"download\\\",\\\"bookid\\\":\\\"")
                            .append(id).append("\\\"}\")'>阅读</button></div>");
                }
                html.append("</body></html>");
                return Reply.bytes("text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    static JsonObject payItem(Request r, String id) throws IOException {
        JsonObject items = netshelf(r).getAsJsonObject("payItems");
        JsonObject item = Catalogue.find(array(items, "card"), "id", id);
        return item != null ? item : Catalogue.find(array(items, "alipay"), "id", id);
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
