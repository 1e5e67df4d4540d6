// Stand-in for the app servers' user, shelf, statistics, upload, comment and update answers (see StubServer).
package cn.velvinor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/** The answers of the shelf, user, statistics, upload, comment and update requests. */
final class AppRoutes {
    static final String UPLOAD_URL = "http://api.bookapp.example/mobile/reader/bs/upload/";

    private AppRoutes() {
    }

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", 0);
        m.put("flag", 1);
        return m;
    }

    static Reply fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", 1);
        m.put("flag", 0);
        m.put("msg", msg);
        return Reply.json(m);
    }

    static Map<String, Object> bookInfo(JsonObject book) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        String id = Catalogue.str(book, "bookId");
        m.put("bookId", id);
        m.put("name", Catalogue.str(book, "name"));
        m.put("author", Catalogue.str(book, "author"));
        m.put("bookType", Catalogue.str(book, "bookType"));
        m.put("summary", Catalogue.str(book, "summary"));
        m.put("coverUrl", BookRoutes.BOOK_URL + "cover/" + id + ".png");
        m.put("chapterCount", book.has("chapters") ? book.getAsJsonArray("chapters").size() : 0);
        return m;
    }

    /** Keeps the file field "upload" (or the only file) in the upload folder: {name, content, url}. */
    static Object[] store(Request r) throws IOException {
        Object[] file = r.files.get("upload");
        if (file == null && r.files.size() == 1) {
            file = r.files.values().iterator().next();
        }
        if (file == null) {
            return null;
        }
        String name = (String) file[0];
        byte[] content = (byte[]) file[1];
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String stored = Catalogue.md5(content) + ext;
        Files.write(new File(r.data.uploadDir, stored).toPath(), content);
        return new Object[]{name, content, UPLOAD_URL + stored};
    }

    static Reply uploaded(Request r) throws IOException {
        Object[] file = store(r);
        if (file == null) {
            return fail("没有上传文件");
        }
        Map<String, Object> m = ok();
        m.put("msg", "上传成功");
        m.put("url", file[2]);
        m.put("fileName", r.params.containsKey("fileName") ? r.param("fileName") : file[0]);
        return Reply.json(m);
    }

    static void register(StubServer s) {
        // Server data at start: the time and the asking user.
        s.command("200", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject u = r.data.user(r.param("user"));
                Map<String, Object> user = new LinkedHashMap<String, Object>();
                user.put("user_id", r.param("user"));
                user.put("nickname", Catalogue.str(u, "nickname"));
                user.put("member", Catalogue.bool(u, "member"));
                Map<String, Object> m = ok();
                m.put("serverTime", System.currentTimeMillis());
                m.put("user", user);
                m.put("notice", Catalogue.str(r.data.file("users.json"), "notice"));
                return Reply.json(m);
            }
        });
        // Shelf sync: the catalogue's record of each book sent and of each cloud book of the user.
        s.command("5440", new Route() {
            public Reply handle(Request r) throws IOException {
                Set<String> ids = new LinkedHashSet<String>();
                for (String id : r.param("book_ids").split(",")) {
                    ids.add(id.trim());
                }
                JsonObject u = r.data.user(r.param("user"));
                if (u != null && u.has("books")) {
                    for (JsonElement e : u.getAsJsonArray("books")) {
                        ids.add(e.getAsString());
                    }
                }
                List<Object> list = new ArrayList<Object>();
                for (String id : ids) {
                    JsonObject book = r.data.book(id);
                    if (book != null) {
                        list.add(bookInfo(book));
                    }
                }
                Map<String, Object> m = ok();
                m.put("list", list);
                return Reply.json(m);
            }
        });
        // A shelf book uploaded to the cloud shelf: data = the shelf book's id.
        s.command("146", new Route() {
            public Reply handle(Request r) throws IOException {
                Object[] file = store(r);
                if (file == null) {
                    return fail("没有上传文件");
                }
                String uuid = Catalogue.md5(((String) file[0] + ":" + Catalogue.md5((byte[]) file[1]))
                        .getBytes(StandardCharsets.UTF_8));
                Map<String, Object> temp = new LinkedHashMap<String, Object>();
                temp.put("fileId", r.param("data"));
                temp.put("uuid", uuid);
                Map<String, Object> book = new LinkedHashMap<String, Object>();
                book.put("uuid", uuid);
                book.put("origin", "upload");
                book.put("title", file[0]);
                book.put("url", file[2]);
                book.put("resourceId", "");
                book.put("pic", "");
                book.put("isdelete", 0);
                book.put("sortId", 0);
                book.put("sortName", "");
                book.put("cDate", System.currentTimeMillis());
                book.put("length", ((byte[]) file[1]).length);
                Map<String, Object> m = ok();
                m.put("tempRel", java.util.Collections.singletonList(temp));
                m.put("data", java.util.Collections.singletonList(book));
                return Reply.json(m);
            }
        });
        Route uploaded = new Route() {
            public Reply handle(Request r) throws IOException {
                return uploaded(r);
            }
        };
        s.command("170", uploaded);
        s.command("195", uploaded);
        s.route("/mobile/reader/bs/group/uploadLogo", uploaded);
        s.route("/mobile/reader/bs/group/publishChat", new Route() {
            public Reply handle(Request r) throws IOException {
                if (r.param("group_id").length() == 0) {
                    return fail("没有群组");
                }
                if ("1".equals(r.param("type"))) {
                    if (r.param("content").length() == 0) {
                        return fail("内容为空");
                    }
                    Map<String, Object> m = ok();
                    m.put("msg", "发送成功");
                    m.put("content", r.param("content"));
                    return Reply.json(m);
                }
                return uploaded(r);
            }
        });
        s.route("/mobile/reader/bs/upload/", new Route() {
            public Reply handle(Request r) throws IOException {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                File f = new File(r.data.uploadDir, name);
                if (!Catalogue.safe(name) || !f.isFile()) {
                    return Reply.notFound(r.path);
                }
                return Reply.bytes("application/octet-stream", Files.readAllBytes(f.toPath()));
            }
        });
        // Counts (book openings by file kind, purchases, ...): any named counter.
        s.route("/mobile/reader/statistics", new Route() {
            public Reply handle(Request r) {
                if (r.param("counter_id").length() == 0) {
                    return fail("未知计数");
                }
                Map<String, Object> m = ok();
                m.put("counter_id", r.param("counter_id"));
                return Reply.json(m);
            }
        });
        // Comments and marks of the books asked for.
        s.route("/mobile/reader/bs/book/booksInfo", new Route() {
            public Reply handle(Request r) throws IOException {
                List<Object> list = new ArrayList<Object>();
                for (String id : r.param("book_ids").split(",")) {
                    JsonObject book = r.data.book(id.trim());
                    if (book != null) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("bookId", id.trim());
                        m.put("userComment", Catalogue.str(book, "userComment"));
                        m.put("mark", Catalogue.num(book, "mark"));
                        list.add(m);
                    }
                }
                Map<String, Object> m = ok();
                m.put("list", list);
                return Reply.json(m);
            }
        });
        // The books with a recommendation, one page of pageNum from pageIndex.
        s.route("/mobile/reader/bs/recommendList", new Route() {
            public Reply handle(Request r) throws IOException {
                List<Object> all = new ArrayList<Object>();
                for (JsonElement e : r.data.books()) {
                    JsonObject book = e.getAsJsonObject();
                    if (book.has("recommend")) {
                        JsonObject rec = book.getAsJsonObject("recommend");
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("bookName", Catalogue.str(book, "name"));
                        m.put("reason", Catalogue.str(rec, "reason"));
                        m.put("date", Catalogue.str(rec, "date"));
                        m.put("bookId", Catalogue.str(book, "bookId"));
                        all.add(m);
                    }
                }
                Map<String, Object> m = ok();
                m.put("list", page(all, r.param("pageIndex"), r.param("pageNum")));
                m.put("total", all.size());
                return Reply.json(m);
            }
        });
        s.route("/mobile/reader/bs/userInfo", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject u = r.data.user(r.param("user_id"));
                if (u == null) {
                    return fail("未知用户");
                }
                Map<String, Object> m = ok();
                m.put("user_id", r.param("user_id"));
                m.put("nickname", Catalogue.str(u, "nickname"));
                m.put("member", Catalogue.bool(u, "member"));
                m.put("balance", Catalogue.num(u, "balance"));
                return Reply.json(m);
            }
        });
        s.route("/mobile/reader/bs/comment/send", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = r.data.book(r.param("book_id"));
                if (book == null) {
                    return fail("未知图书");
                }
                Map<String, Object> m = ok();
                m.put("bookId", r.param("book_id"));
                m.put("type", r.param("type"));
                return Reply.json(m);
            }
        });
        // A new user for an installation: the id follows from the install id.
        s.route("/mobile/reader/bs/user/register", new Route() {
            public Reply handle(Request r) {
                String install = r.param("installId").length() != 0 ? r.param("installId") : r.param("install_id");
                if (install.length() == 0) {
                    return fail("缺少安装号");
                }
                Map<String, Object> m = ok();
                m.put("userId", "u" + Catalogue.md5(install.getBytes(StandardCharsets.UTF_8)).substring(0, 10));
                return Reply.json(m);
            }
        });
        // Cached web pages: the page asked for (page, default index) and the other files of html/.
        s.route("/mobile/reader/bs/html/cache", new Route() {
            public Reply handle(Request r) throws IOException {
                String page = (r.param("page").length() == 0 ? "index" : r.param("page")) + ".html";
                File dir = r.data.dir("html");
                File[] files = dir.listFiles();
                if (!Catalogue.safe(page) || !new File(dir, page).isFile() || files == null) {
                    return fail("没有页面");
                }
                List<Object> resources = new ArrayList<Object>();
                for (File f : files) {
                    if (!f.getName().endsWith(".html")) {
                        Map<String, Object> res = new LinkedHashMap<String, Object>();
                        res.put("local", "html/" + f.getName());
                        res.put("href", "http://api.reader.example/mobile/reader/bs/html/file/" + f.getName());
                        resources.add(res);
                    }
                }
                Map<String, Object> html = new LinkedHashMap<String, Object>();
                html.put("html", new String(Files.readAllBytes(new File(dir, page).toPath()), StandardCharsets.UTF_8));
                html.put("local", "html/" + page);
                Map<String, Object> result = new LinkedHashMap<String, Object>();
                result.put("resource", resources);
                result.put("htmlData", java.util.Collections.singletonList(html));
                Map<String, Object> m = ok();
                m.put("result", result);
                return Reply.json(m);
            }
        });
        s.route("/mobile/reader/bs/html/file/", new Route() {
            public Reply handle(Request r) throws IOException {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                File f = new File(r.data.dir("html"), name);
                if (!Catalogue.safe(name) || !f.isFile()) {
                    return Reply.notFound(r.path);
                }
                return Reply.bytes(name.endsWith(".css") ? "text/css" : "application/octet-stream", Files.readAllBytes(f.toPath()));
            }
        });
        // Update check: a build newer than the one sent is offered with update.json's cmd.
        s.route("/mobile/reader/update", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject u = r.data.file("update.json");
                int build = Catalogue.num(u, "build");
                int sent;
                try {
                    sent = Integer.parseInt(r.param("build"));
                } catch (NumberFormatException e) {
                    sent = 0;
                }
                Map<String, Object> m = ok();
                boolean newer = build > sent;
                m.put("cmd", newer ? Catalogue.str(u, "cmd") : "none");
                m.put("build", build);
                m.put("version", Catalogue.str(u, "version"));
                m.put("url", newer ? "http://api.reader.example/mobile/reader/update/apk/" + build + ".apk" : "");
                m.put("desc", Catalogue.str(u, "desc"));
                return Reply.json(m);
            }
        });
        // The update package: a zip naming its version.
        s.route("/mobile/reader/update/apk/", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject u = r.data.file("update.json");
                if (!r.path.endsWith("/" + Catalogue.num(u, "build") + ".apk")) {
                    return Reply.notFound(r.path);
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(buf);
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((Catalogue.str(u, "version") + " " + Catalogue.num(u, "build")).getBytes(StandardCharsets.UTF_8));
                zip.close();
                return Reply.bytes("application/vnd.android.package-archive", buf.toByteArray());
            }
        });
    }

    /** The page of list starting at pageIndex * pageNum (pageNum default 10). */
    static List<Object> page(List<Object> list, String pageIndex, String pageNum) {
        int index;
        int size;
        try {
            index = Math.max(0, Integer.parseInt(pageIndex));
        } catch (NumberFormatException e) {
            index = 0;
        }
        try {
            size = Math.max(1, Integer.parseInt(pageNum));
        } catch (NumberFormatException e) {
            size = 10;
        }
        long from = (long) index * size;
        if (from >= list.size()) {
            return new ArrayList<Object>();
        }
        return new ArrayList<Object>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }
}
