// Stand-in for the older client's book city server (mobile/serverx/android/5.6 tags): lists, book details, chapter lists, chapter texts, pack zips, orders (always unpaid), votes and cloud bookmarks, computed from books.json and the chapter files.
package cn.velvinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * The book city of the older client (com.velvinor.sunshinereader.logo.BookCityApi). A book of
 * books.json may name its store ("tradition" or "net", default tradition), category, publisher
 * and state; its chapters make packs of PACK_SIZE in their order. Chapters free in books.json, or
 * paid (Payments) by the asking user, are served; orders are never paid here.
 * <p>Pack requests (157 by pack, 159 after a chapter) answer a zip (bookinfo.json, chapters.json
 * and CHAPTER.txt of each chapter of the pack not yet on the device) when all its chapters are
 * served; a whole book ("all") comes as a background download (pop "dlurl") of iydpack/BOOK.zip;
 * otherwise the order is answered: pop "confirm" (with confirmMode=confirm) or "expressRecharge".
 */
final class BookCityRoutes {
    static final int PACK_SIZE = 2;
    static final int RANK_LIST = 46;
    static final int FAVORITE_LIST = 47;
    static final String PACK_URL = "http://z.reader.example/mobile/reader/bs/book/iydpack/";
    static final String[][] TABS = {{"hot", "热门"}, {"new", "最新"}, {"finish", "完结"}};
    /** Votes of this server run: user + day, and per book. */
    static final Set<String> VOTED = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    static final Map<String, Integer> VOTES = new ConcurrentHashMap<String, Integer>();

    private BookCityRoutes() {
    }

    static void register(StubServer s) {
        s.command("5.6:100", new Route() {
            public Reply handle(Request r) throws IOException {
                return categories(r, "category", true);
            }
        });
        s.command("5.6:105", new Route() {
            public Reply handle(Request r) throws IOException {
                return categories(r, "category", false);
            }
        });
        s.command("5.6:103", new Route() {
            public Reply handle(Request r) throws IOException {
                return categories(r, "publisher", false);
            }
        });
        s.command("5.6:101", new Route() {
            public Reply handle(Request r) throws IOException {
                List<JsonObject> books = byField(store(r), "category", r.param("categoryId"));
                String tab = r.param("tabId");
                if ("finish".equals(tab)) {
                    List<JsonObject> done = new ArrayList<JsonObject>();
                    for (JsonObject b : books) {
                        if ("完结".equals(state(b))) {
                            done.add(b);
                        }
                    }
                    books = done;
                }
                sort(books, "new".equals(tab) ? NEWEST : BEST);
                return list(r, books, null);
            }
        });
        s.command("5.6:102", new Route() {
            public Reply handle(Request r) throws IOException {
                List<JsonObject> books = store(r);
                if (num(r.param("listId")) == FAVORITE_LIST) {
                    List<JsonObject> picked = new ArrayList<JsonObject>();
                    for (JsonObject b : books) {
                        if (b.has("recommend")) {
                            picked.add(b);
                        }
                    }
                    return list(r, picked, "编辑推荐");
                }
                sort(books, BEST);
                return list(r, books, null);
            }
        });
        s.command("5.6:104", new Route() {
            public Reply handle(Request r) throws IOException {
                return list(r, byField(store(r), "publisher", r.param("publisherId")), null);
            }
        });
        s.command("5.6:106", new Route() {
            public Reply handle(Request r) throws IOException {
                List<JsonObject> books = byField(store(r), "category", r.param("categoryId"));
                sort(books, NEWEST);
                return list(r, books, null);
            }
        });
        s.command("5.6:13", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = r.data.book(r.param("resourceId"));
                return book == null ? AppRoutes.fail("未知图书") : Reply.json(detail(book));
            }
        });
        s.command("5.6:45", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = r.data.book(r.param("resourceId"));
                if (book == null) {
                    return AppRoutes.fail("未知图书");
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                List<Object> chapters = chapterList(book);
                m.put("md5", Catalogue.md5(StubServer.GSON.toJson(chapters).getBytes(StandardCharsets.UTF_8)));
                m.put("chapters", chapters);
                return Reply.json(m);
            }
        });
        s.command("5.6:107", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = r.data.book(r.param("resourceId"));
                if (book == null) {
                    return AppRoutes.fail("未知图书");
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("status", state(book));
                m.put("lastChapter", lastChapterName(book));
                return Reply.json(m);
            }
        });
        s.command("5.6:151", new Route() {
            public Reply handle(Request r) throws IOException {
                return chapter(r);
            }
        });
        Route pack = new Route() {
            public Reply handle(Request r) throws IOException {
                return pack(r);
            }
        };
        s.command("5.6:157", pack);
        s.command("5.6:159", pack);
        Route unpaid = new Route() {
            public Reply handle(Request r) throws IOException {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("tag", num(r.param("tag")));
                m.put("pop", "expressRecharge");
                m.put("flag", 0);
                m.put("msg", "支付未完成，您的余额不足，请先充值");
                m.put("remain", Catalogue.num(r.data.user(r.param("user")), "balance"));
                m.put("orderId", r.param("orderId"));
                m.put("rechareInfo", rechargeInfo());
                return Reply.json(m);
            }
        };
        s.command("5.6:158", unpaid);
        s.command("5.6:149", unpaid);
        s.command("5.6:153", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonArray labels = new JsonArray();
                JsonObject user = r.data.user(r.param("user"));
                if (user != null && user.has("bookLabels")) {
                    for (JsonElement e : user.getAsJsonArray("bookLabels")) {
                        if (r.param("resourceId").equals(Catalogue.str(e.getAsJsonObject(), "resourceId"))) {
                            labels.add(e);
                        }
                    }
                }
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("bookLabel", labels);
                return Reply.json(m);
            }
        });
        s.command("5.6:43", new Route() {
            public Reply handle(Request r) throws IOException {
                return text((VOTED.contains(voteKey(r)) ? "flag=no;" : "flag=yes;"));
            }
        });
        s.command("5.6:42", new Route() {
            public Reply handle(Request r) throws IOException {
                String bookId = r.param("resourceID");
                if (r.data.book(bookId) == null) {
                    return text("flag=no;msg=没有这本书;");
                }
                if (!VOTED.add(voteKey(r))) {
                    return text("flag=no;msg=您今天已经投过票了;");
                }
                Integer n = VOTES.get(bookId);
                VOTES.put(bookId, n == null ? 1 : n + 1);
                return text("flag=yes;msg=投票成功，感谢您的支持;");
            }
        });
        s.route("/mobile/reader/bs/book/iydpack/", new Route() {
            public Reply handle(Request r) throws IOException {
                String bookId = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".zip", "");
                JsonObject book = r.data.book(bookId);
                if (book == null) {
                    return Reply.notFound(r.path);
                }
                List<JsonObject> served = new ArrayList<JsonObject>();
                for (JsonObject c : chapters(book)) {
                    if (BookRoutes.served(r, bookId, c)) {
                        served.add(c);
                    }
                }
                return Reply.bytes("application/zip", zip(r, book, served));
            }
        });
    }

    // ---- lists ----

    static final Comparator<JsonObject> BEST = new Comparator<JsonObject>() {
        public int compare(JsonObject a, JsonObject b) {
            return Catalogue.num(b, "mark") - Catalogue.num(a, "mark");
        }
    };
    static final Comparator<JsonObject> NEWEST = new Comparator<JsonObject>() {
        public int compare(JsonObject a, JsonObject b) {
            return Catalogue.str(b, "bookId").compareTo(Catalogue.str(a, "bookId"));
        }
    };

    static void sort(List<JsonObject> books, Comparator<JsonObject> order) {
        Collections.sort(books, order);
    }

    /** The books of the store asked for (bookStore; a book without "store" is in "tradition"). */
    static List<JsonObject> store(Request r) throws IOException {
        String store = r.param("bookStore").length() == 0 ? "tradition" : r.param("bookStore");
        List<JsonObject> books = new ArrayList<JsonObject>();
        for (JsonElement e : r.data.books()) {
            JsonObject b = e.getAsJsonObject();
            String own = Catalogue.str(b, "store");
            if (store.equals(own.length() == 0 ? "tradition" : own)) {
                books.add(b);
            }
        }
        return books;
    }

    static String fieldOf(JsonObject book, String field) {
        String v = Catalogue.str(book, field);
        return v.length() > 0 ? v : "category".equals(field) ? "其他" : "未知出版社";
    }

    static List<JsonObject> byField(List<JsonObject> books, String field, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject b : books) {
            if (value.length() == 0 || fieldOf(b, field).equals(value)) {
                list.add(b);
            }
        }
        return list;
    }

    /** The store's categories (or publishers): ids are the names; tabs only for tag 100. */
    static Reply categories(Request r, String field, boolean tabs) throws IOException {
        Set<String> names = new LinkedHashSet<String>();
        for (JsonObject b : store(r)) {
            names.add(fieldOf(b, field));
        }
        List<Object> list = new ArrayList<Object>();
        for (String name : names) {
            list.add(category(name, name));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("categories", list);
        if (tabs) {
            List<Object> t = new ArrayList<Object>();
            for (String[] tab : TABS) {
                t.add(category(tab[0], tab[1]));
            }
            m.put("tabs", t);
        }
        return Reply.json(m);
    }

    static Map<String, Object> category(String id, String name) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("id", id);
        c.put("name", name);
        return c;
    }

    /** One page (page from 0, pageSize) of books. */
    static Reply list(Request r, List<JsonObject> books, String title) {
        int size = Math.max(1, num(r.param("pageSize")));
        int page = Math.max(0, num(r.param("page")));
        List<Object> rows = new ArrayList<Object>();
        for (int i = page * size; i < Math.min(books.size(), (page + 1) * size); i++) {
            rows.add(detail(books.get(i)));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        if (title != null) {
            m.put("title", title);
        }
        m.put("page", page);
        m.put("pageCount", (books.size() + size - 1) / size);
        m.put("books", rows);
        return Reply.json(m);
    }

    // ---- books and chapters ----

    static List<JsonObject> chapters(JsonObject book) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : BookRoutes.chapters(book)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static int packOf(int index) {
        return index / PACK_SIZE + 1;
    }

    static String state(JsonObject book) {
        String s = Catalogue.str(book, "status");
        return s.length() > 0 ? s : "连载";
    }

    static String lastChapterName(JsonObject book) {
        List<JsonObject> chapters = chapters(book);
        return chapters.isEmpty() ? "" : Catalogue.str(chapters.get(chapters.size() - 1), "name");
    }

    /** bookinfo.iyd2 / the tag 13 reply / a list row. */
    static Map<String, Object> detail(JsonObject book) {
        String bookId = Catalogue.str(book, "bookId");
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        int words = 0;
        for (JsonObject c : chapters(book)) {
            words += Catalogue.str(c, "name").length() * 1000;
        }
        m.put("bookID", bookId);
        m.put("bookName", Catalogue.str(book, "name"));
        m.put("bookAuthor", Catalogue.str(book, "author"));
        m.put("status", state(book));
        m.put("summary", Catalogue.str(book, "summary"));
        m.put("previewUrl", BookRoutes.BOOK_URL + "cover/" + bookId + ".png");
        m.put("bookCategory", fieldOf(book, "category"));
        m.put("bookCategoryId", fieldOf(book, "category"));
        m.put("starLevel", Catalogue.num(book, "mark"));
        m.put("score", Catalogue.num(book, "mark"));
        m.put("fee", "0");
        m.put("feetype", "whole".equals(Catalogue.str(book, "fee")) ? 1 : 13);
        m.put("packOrder", 0);
        m.put("packSum", chapters(book).isEmpty() ? 0 : packOf(chapters(book).size() - 1));
        m.put("wordCount", words + "字");
        m.put("updateTime", Catalogue.str(book.getAsJsonObject("recommend"), "date"));
        m.put("copyRight", fieldOf(book, "publisher"));
        m.put("incipit", Catalogue.str(book, "summary"));
        m.put("commentSize", Catalogue.str(book, "userComment").length() > 0 ? 1 : 0);
        Integer votes = VOTES.get(bookId);
        m.put("ticketsNum", votes == null ? 0 : votes);
        Map<String, Object> last = new LinkedHashMap<String, Object>();
        last.put("cName", lastChapterName(book));
        m.put("lastChapter", last);
        return m;
    }

    static Map<String, Object> chapterRow(JsonObject c, int index) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("cId", Catalogue.str(c, "chapterId"));
        m.put("cName", Catalogue.str(c, "name"));
        m.put("order", index + 1);
        m.put("isFree", BookRoutes.free(c) ? 1 : 0);
        m.put("packOrder", packOf(index));
        m.put("price", String.valueOf(Catalogue.num(c, "price")));
        return m;
    }

    static List<Object> chapterList(JsonObject book) {
        List<Object> list = new ArrayList<Object>();
        List<JsonObject> chapters = chapters(book);
        for (int i = 0; i < chapters.size(); i++) {
            list.add(chapterRow(chapters.get(i), i));
        }
        return list;
    }

    static boolean open(Request r, String bookId, JsonObject chapter) {
        return BookRoutes.free(chapter)
                || r.data.payments.paid(r.param("user"), bookId, Catalogue.str(chapter, "chapterId"));
    }

    /** Tag 151: a chapter's text, or its order when it is not paid. */
    static Reply chapter(Request r) throws IOException {
        String bookId = r.param("bookId");
        JsonObject book = r.data.book(bookId);
        List<JsonObject> chapters = book == null ? new ArrayList<JsonObject>() : chapters(book);
        for (int i = 0; i < chapters.size(); i++) {
            JsonObject c = chapters.get(i);
            if (!Catalogue.str(c, "chapterId").equals(r.param("cId"))) {
                continue;
            }
            if (!open(r, bookId, c)) {
                return Reply.json(order(r, book, Arrays.asList(c), i / PACK_SIZE + 1, "expressRecharge"));
            }
            byte[] text = r.data.chapterText(bookId, Catalogue.str(c, "chapterId"));
            Map<String, Object> chapter = chapterRow(c, i);
            chapter.put("content", text == null ? "" : new String(text, StandardCharsets.UTF_8));
            Map<String, Object> owner = new LinkedHashMap<String, Object>();
            owner.put("bookAuthor", Catalogue.str(book, "author"));
            owner.put("status", state(book));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("pop", "dl_parase");
            m.put("chapter", chapter);
            m.put("book", owner);
            m.put("feetype", "whole".equals(Catalogue.str(book, "fee")) ? 1 : 13);
            return Reply.json(m);
        }
        return AppRoutes.fail("没有这一章");
    }

    /** Tags 157 / 159: the zip of a pack, or its order. */
    static Reply pack(Request r) throws IOException {
        String bookId = r.param("bookId");
        JsonObject book = r.data.book(bookId);
        if (book == null) {
            return answer(r, "error", "未知图书");
        }
        List<JsonObject> chapters = chapters(book);
        int pack;
        int from = 0;
        if ("159".equals(r.param("tag"))) {
            int after = -1;
            for (int i = 0; i < chapters.size(); i++) {
                if (Catalogue.str(chapters.get(i), "chapterId").equals(r.param("cId"))) {
                    after = i;
                }
            }
            if (after + 1 >= chapters.size()) {
                return answer(r, "end", "已经是最后一章了");
            }
            pack = packOf(after + 1);
            from = after + 1;
        } else if ("all".equals(r.param("packOrder"))) {
            boolean allFree = true;
            for (JsonObject c : chapters) {
                allFree &= open(r, bookId, c);
            }
            if (!allFree) {
                return Reply.json(order(r, book, chapters, 0, "expressRecharge"));
            }
            Map<String, Object> m = order(r, book, chapters, 0, "dlurl");
            m.put("url", PACK_URL + bookId + ".zip");
            m.put("msg", "全本将在后台下载");
            return Reply.json(m);
        } else {
            pack = Math.max(1, num(r.param("packOrder")));
        }
        Set<String> have = new HashSet<String>(Arrays.asList(r.param("cIds").split("_")));
        List<JsonObject> wanted = new ArrayList<JsonObject>();
        List<JsonObject> served = new ArrayList<JsonObject>();
        for (int i = 0; i < chapters.size(); i++) {
            if (i >= from && packOf(i) == pack && !have.contains(Catalogue.str(chapters.get(i), "chapterId"))) {
                wanted.add(chapters.get(i));
                if (open(r, bookId, chapters.get(i))) {
                    served.add(chapters.get(i));
                }
            }
        }
        if (wanted.isEmpty()) {
            return answer(r, "error", "该章节包已下载");
        }
        if (served.isEmpty()) {
            return Reply.json(order(r, book, wanted, pack,
                    "confirm".equals(r.param("confirmMode")) ? "confirm" : "expressRecharge"));
        }
        return Reply.bytes("application/zip", zip(r, book, served));
    }

    /** An order's answer without an order: pop and msg. */
    static Reply answer(Request r, String pop, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("tag", num(r.param("tag")));
        m.put("pop", pop);
        m.put("msg", msg);
        return Reply.json(m);
    }

    /** The order of chapters (pack 0 = the whole book); never paid. */
    static Map<String, Object> order(Request r, JsonObject book, List<JsonObject> chapters, int pack, String pop)
            throws IOException {
        int price = 0;
        for (JsonObject c : chapters) {
            price += BookRoutes.free(c) ? 0 : Catalogue.num(c, "price");
        }
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("from", Catalogue.str(chapters.get(0), "name"));
        order.put("to", Catalogue.str(chapters.get(chapters.size() - 1), "name"));
        order.put("id", Catalogue.str(book, "bookId") + "-" + pack);
        order.put("size", chapters.size());
        order.put("point", price);
        order.put("packType", String.valueOf(pack));
        order.put("bookName", Catalogue.str(book, "name"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("tag", num(r.param("tag")));
        m.put("pop", pop);
        m.put("flag", 0);
        m.put("msg", "confirm".equals(pop) ? "需要购买后阅读" : "您的余额不足，请先充值");
        m.put("remain", Catalogue.num(r.data.user(r.param("user")), "balance"));
        m.put("order", order);
        m.put("rechareInfo", rechargeInfo());
        return m;
    }

    static Map<String, Object> rechargeInfo() {
        Map<String, Object> product = new LinkedHashMap<String, Object>();
        product.put("notice", "充值后即可购买");
        Map<String, Object> billing = new LinkedHashMap<String, Object>();
        billing.put("product", Arrays.asList(product));
        Map<String, Object> products = new LinkedHashMap<String, Object>();
        products.put("billingInfo", Arrays.asList(billing));
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("productList", products);
        return info;
    }

    /** bookinfo.json, chapters.json and the chapters' texts. */
    static byte[] zip(Request r, JsonObject book, List<JsonObject> chapters) throws IOException {
        String bookId = Catalogue.str(book, "bookId");
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buf);
        zip.putNextEntry(new ZipEntry("bookinfo.json"));
        zip.write(StubServer.GSON.toJson(detail(book)).getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(new ZipEntry("chapters.json"));
        zip.write(StubServer.GSON.toJson(chapterList(book)).getBytes(StandardCharsets.UTF_8));
        for (JsonObject c : chapters) {
            byte[] text = r.data.chapterText(bookId, Catalogue.str(c, "chapterId"));
            if (text != null) {
                zip.putNextEntry(new ZipEntry(Catalogue.str(c, "chapterId") + ".txt"));
                zip.write(text);
            }
        }
        zip.close();
        return buf.toByteArray();
    }

    // ---- votes ----

    static String voteKey(Request r) {
        return r.param("user") + "@" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    static Reply text(String body) {
        return new Reply(200, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
