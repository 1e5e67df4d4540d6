// Stand-in for the obletec (CM) reading servers: the SDK server's actions (token, session, chapters, whole book, book info, shelf) and the wap login/space/chapter data; ordering never completes, so only free chapters are served.
package cn.velvinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/** CM books are the catalogue's books with a cmBookId; their chapters are found by cmChapterId. */
final class CmRoutes {
    private CmRoutes() {
    }

    static Map<String, Object> answer(String code, String desc) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("code_desc", desc);
        return m;
    }

    static JsonObject cmBook(Request r, String cmBookId) throws IOException {
        return Catalogue.find(r.data.books(), "cmBookId", cmBookId);
    }

    /** The free chapter's {chapterId, chapterName, content} (ids of CM), or null when it is not free. */
    static Map<String, Object> chapter(Request r, JsonObject book, JsonObject c) throws IOException {
        byte[] text = r.data.chapterText(Catalogue.str(book, "bookId"), Catalogue.str(c, "chapterId"));
        if (!BookRoutes.free(c) || text == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("chapterId", Catalogue.str(c, "cmChapterId"));
        m.put("chapterName", Catalogue.str(c, "name"));
        m.put("content", new String(text, StandardCharsets.UTF_8));
        return m;
    }

    /** chapterDownload / getPageContent: one chapter of a CM book. */
    static Reply chapterAnswer(Request r) throws IOException {
        JsonObject book = cmBook(r, r.param("contentId"));
        JsonObject c = book == null ? null : Catalogue.find(BookRoutes.chapters(book), "cmChapterId", r.param("chapterId"));
        if (c == null) {
            return Reply.json(answer("3001", "内容不存在"));
        }
        Map<String, Object> chapter = chapter(r, book, c);
        if (chapter == null) {
            return Reply.json(answer("2016", "需要订购"));
        }
        Map<String, Object> m = answer("200", "成功");
        m.put("contentId", r.param("contentId"));
        m.putAll(chapter);
        return Reply.json(m);
    }

    /** The code of a CM login request for today, sent back with the login SMS. */
    static String rm() {
        return Catalogue.md5(("cm-login:" + new SimpleDateFormat("yyyyMMdd").format(new Date()))
                .getBytes(StandardCharsets.UTF_8)).substring(0, 16);
    }

    static Reply loginData(boolean loggedIn) {
        String rm = rm();
        Map<String, Object> login = new LinkedHashMap<String, Object>();
        login.put("cmccNumber", "10658080");
        login.put("cmccContent", "DL" + rm);
        login.put("cuccNumber", "");
        login.put("ctccNumber", "");
        login.put("otherNumber", "10658080");
        login.put("otherContent", "DL" + rm);
        login.put("cmccRm", rm);
        login.put("otherRm", rm);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("isLogin", loggedIn);
        m.put("msisdn", loggedIn ? String.format("138%08d", Long.parseLong(rm.substring(0, 8), 16) % 100000000L) : "");
        m.put("login", login);
        return Reply.json(m);
    }

    static void register(StubServer s) {
        // The reading SDK's access token for a partner user.
        s.route("/sdkserver/access_token", new Route() {
            public Reply handle(Request r) {
                if (r.param("client_id").length() == 0 || r.param("client_secret").length() == 0
                        || r.param("uid").length() == 0) {
                    return Reply.json(answer("9001", "参数错误"));
                }
                Map<String, Object> m = answer("200", "成功");
                m.put("access_token", Catalogue.md5((r.param("client_id") + ":" + r.param("uid") + ":"
                        + System.nanoTime()).getBytes(StandardCharsets.UTF_8)));
                m.put("expires_in", "7200");
                m.put("token_type", "bearer");
                m.put("token_state", "1");
                m.put("ext_uid", r.param("uid"));
                return Reply.json(m);
            }
        });
        s.route("/sdkserver/session", new Route() {
            public Reply handle(Request r) {
                if (r.param("Thirdparty_Uid").length() == 0 && r.param("access_token").length() == 0) {
                    return Reply.json(answer("9003", "未登录"));
                }
                Map<String, Object> m = answer("200", "成功");
                m.put("session_id", Catalogue.md5((r.param("Thirdparty_Uid") + ":" + r.param("contentId") + ":"
                        + System.nanoTime()).getBytes(StandardCharsets.UTF_8)));
                return Reply.json(m);
            }
        });
        Route chapter = new Route() {
            public Reply handle(Request r) throws IOException {
                return chapterAnswer(r);
            }
        };
        s.route("/sdkserver/chapterDownload", chapter);
        s.route("/sdkserver/getPageContent", chapter);
        // A whole CM book: its free chapters in reading order.
        s.route("/sdkserver/download", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = cmBook(r, r.param("bookId"));
                if (book == null) {
                    return Reply.json(answer("3001", "内容不存在"));
                }
                List<Object> chapters = new ArrayList<Object>();
                for (JsonElement e : BookRoutes.chapters(book)) {
                    Map<String, Object> c = chapter(r, book, e.getAsJsonObject());
                    if (c != null) {
                        chapters.add(c);
                    }
                }
                Map<String, Object> m = answer("200", "成功");
                m.put("contentId", r.param("bookId"));
                m.put("chapters", chapters);
                return Reply.json(m);
            }
        });
        s.route("/sdkserver/getContentInfo", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = cmBook(r, r.param("contentId"));
                if (book == null) {
                    return Reply.json(answer("3001", "内容不存在"));
                }
                Map<String, Object> m = answer("200", "成功");
                m.put("contentId", r.param("contentId"));
                m.put("contentName", Catalogue.str(book, "name"));
                m.put("authorName", Catalogue.str(book, "author"));
                m.put("description", Catalogue.str(book, "summary"));
                m.put("chapterCount", BookRoutes.chapters(book).size());
                return Reply.json(m);
            }
        });
        // The CM books among the shelf books of the user (Thirdparty_Uid).
        s.route("/sdkserver/getBookshelf", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject user = r.data.user(r.param("Thirdparty_Uid"));
                List<Object> books = new ArrayList<Object>();
                JsonArray ids = user != null && user.has("books") ? user.getAsJsonArray("books") : new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject book = r.data.book(id.getAsString());
                    if (book != null && Catalogue.str(book, "cmBookId").length() != 0) {
                        Map<String, Object> b = new LinkedHashMap<String, Object>();
                        b.put("contentId", Catalogue.str(book, "cmBookId"));
                        b.put("contentName", Catalogue.str(book, "name"));
                        books.add(b);
                    }
                }
                Map<String, Object> m = answer("200", "成功");
                m.put("books", books);
                return Reply.json(m);
            }
        });
        s.route("/sso/p/logindata.jsp", new Route() {
            public Reply handle(Request r) {
                return loginData(false);
            }
        });
        s.route("/r/p/myspacedata.jsp", new Route() {
            public Reply handle(Request r) {
                return loginData(rm().equals(r.param("rm")));
            }
        });
        s.route("/sso/smsautoLogin", new Route() {
            public Reply handle(Request r) {
                return loginData(rm().equals(r.param("rm")));
            }
        });
        // bid/cid: a free CM chapter with the id of the next one.
        s.route("/r/p/chapterdata.jsp", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = cmBook(r, r.param("bid"));
                JsonArray chapters = book == null ? new JsonArray() : BookRoutes.chapters(book);
                int i = -1;
                for (int k = 0; k < chapters.size(); k++) {
                    if (r.param("cid").equals(Catalogue.str(chapters.get(k).getAsJsonObject(), "cmChapterId"))) {
                        i = k;
                    }
                }
                Map<String, Object> c = i < 0 ? null : chapter(r, book, chapters.get(i).getAsJsonObject());
                if (c == null) {
                    return Reply.notFound(r.path);
                }
                c.put("nextChapterId", i + 1 < chapters.size()
                        ? Catalogue.str(chapters.get(i + 1).getAsJsonObject(), "cmChapterId") : "");
                return Reply.json(c);
            }
        });
    }
}
