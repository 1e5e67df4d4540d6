// Stand-in for the book server that BookDownloadService asks: package and chapter lookups, chapter files, whole-book zips, PDFs, covers, payment (always unpaid).
package cn.velvinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.velvinor.stubserver.StubServer.Reply;
import cn.velvinor.stubserver.StubServer.Request;
import cn.velvinor.stubserver.StubServer.Route;

/**
 * Chapters marked free in books.json are served; every other chapter needs payment, and payment
 * always answers unpaid, so their texts are never served.
 */
final class BookRoutes {
    static final String BOOK_URL = "http://api.reader.example/mobile/reader/bs/book/";

    private BookRoutes() {
    }

    static JsonArray chapters(JsonObject book) {
        return book.has("chapters") ? book.getAsJsonArray("chapters") : new JsonArray();
    }

    static boolean free(JsonObject chapter) {
        return Catalogue.bool(chapter, "free");
    }

    /** Free, or paid by the asking user (parameter user) while the server runs. */
    static boolean open(Request r, String bookId, JsonObject chapter) {
        return free(chapter) || r.data.payments.paid(r.param("user"), bookId, Catalogue.str(chapter, "chapterId"));
    }

    /** Free, or paid by some user (files are fetched without a user). */
    static boolean served(Request r, String bookId, JsonObject chapter) {
        return free(chapter) || r.data.payments.paidByAnyone(bookId, Catalogue.str(chapter, "chapterId"));
    }

    static String chapterUrl(String bookId, String chapterId) {
        return BOOK_URL + "chapter/" + bookId + "/" + chapterId + ".txt";
    }

    static int indexOf(JsonArray chapters, String chapterId) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapterId.equals(Catalogue.str(chapters.get(i).getAsJsonObject(), "chapterId"))) {
                return i;
            }
        }
        return -1;
    }

    static void register(StubServer s) {
        Route lookup = new Route() {
            public Reply handle(Request r) throws IOException {
                return packageLookup(r);
            }
        };
        s.command("150", lookup);
        s.command("201", lookup);
        s.command("158", lookup);
        s.command("193", lookup);
        s.command("152", new Route() {
            public Reply handle(Request r) throws IOException {
                return pay(r);
            }
        });
        // The CM actions' book record and chapter lists (ids of the app and of CM, reading order).
        s.command("bookinfo", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = r.data.book(r.param("book_id"));
                if (book == null) {
                    return AppRoutes.fail("未知图书");
                }
                Map<String, Object> b = new LinkedHashMap<String, Object>();
                b.put("book_name", Catalogue.str(book, "name"));
                b.put("author_name", Catalogue.str(book, "author"));
                b.put("book_summary", Catalogue.str(book, "summary"));
                b.put("book_pic_url", BOOK_URL + "cover/" + Catalogue.str(book, "bookId") + ".png");
                b.put("book_is_finish", Catalogue.bool(book, "finished") ? "1" : "0");
                Map<String, Object> m = AppRoutes.ok();
                m.put("book", b);
                return Reply.json(m);
            }
        });
        Route chapterList = new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = r.data.book(r.param("book_id"));
                if (book == null) {
                    return AppRoutes.fail("未知图书");
                }
                JsonArray chapters = chapters(book);
                int from = "nextchapters".equals(r.param("tag")) && r.param("chapter_id").length() != 0
                        ? indexOf(chapters, r.param("chapter_id")) + 1 : 0;
                List<Object> list = new ArrayList<Object>();
                for (int i = Math.max(0, from); i < chapters.size(); i++) {
                    JsonObject c = chapters.get(i).getAsJsonObject();
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("chapter_id", Catalogue.str(c, "chapterId"));
                    m.put("cm_chapter_id", Catalogue.str(c, "cmChapterId"));
                    m.put("chapter_name", Catalogue.str(c, "name"));
                    list.add(m);
                }
                Map<String, Object> m = AppRoutes.ok();
                m.put("chapters", list);
                return Reply.json(m);
            }
        };
        s.command("nextchapters", chapterList);
        s.command("wholebook", chapterList);
        s.route("/mobile/reader/bs/book/chapterInfo", new Route() {
            public Reply handle(Request r) throws IOException {
                JsonObject book = r.data.book(r.param("book_id"));
                JsonArray chapters = book == null ? new JsonArray() : chapters(book);
                int i = r.param("chapter_id").length() == 0 && "true".equals(r.param("bookmark"))
                        ? (chapters.size() > 0 ? 0 : -1) : indexOf(chapters, r.param("chapter_id"));
                if (i < 0) {
                    return AppRoutes.fail("未知章节");
                }
                JsonObject c = chapters.get(i).getAsJsonObject();
                Map<String, Object> m = AppRoutes.ok();
                m.put("bookId", r.param("book_id"));
                m.put("chapterId", Catalogue.str(c, "chapterId"));
                m.put("name", Catalogue.str(c, "name"));
                m.put("url", chapterUrl(r.param("book_id"), Catalogue.str(c, "chapterId")));
                m.put("free", open(r, r.param("book_id"), c));
                if (!open(r, r.param("book_id"), c)) {
                    List<String> unpaid = new ArrayList<String>();
                    unpaid.add(Catalogue.str(c, "chapterId"));
                    PayRoutes.payScreen(r, m, book, unpaid, Catalogue.num(c, "price"), false);
                }
                m.put("next", i + 1 < chapters.size() ? Catalogue.str(chapters.get(i + 1).getAsJsonObject(), "chapterId") : "");
                return Reply.json(m);
            }
        });
        // chapter/BOOK/CHAPTER.txt: a free chapter's text.
        s.route("/mobile/reader/bs/book/chapter/", new Route() {
            public Reply handle(Request r) throws IOException {
                String[] parts = r.path.substring("/mobile/reader/bs/book/chapter/".length()).split("/");
                if (parts.length != 2 || !parts[1].endsWith(".txt")) {
                    return Reply.notFound(r.path);
                }
                String chapterId = parts[1].substring(0, parts[1].length() - 4);
                JsonObject book = r.data.book(parts[0]);
                int i = book == null ? -1 : indexOf(chapters(book), chapterId);
                byte[] text = i < 0 ? null : r.data.chapterText(parts[0], chapterId);
                if (text == null) {
                    return Reply.notFound(r.path);
                }
                if (!served(r, parts[0], chapters(book).get(i).getAsJsonObject())) {
                    return Reply.json(402, unpaid(chapterId));
                }
                return Reply.bytes("text/plain; charset=UTF-8", text);
            }
        });
        // package/BOOK.zip: the free chapters, one entry CHAPTER.txt each (an EPUB of them for an epub book).
        s.route("/mobile/reader/bs/book/package/", new Route() {
            public Reply handle(Request r) throws IOException {
                String bookId = stem(r.path, ".zip");
                JsonObject book = bookId == null ? null : r.data.book(bookId);
                if (book == null) {
                    return Reply.notFound(r.path);
                }
                if ("epub".equals(Catalogue.str(book, "format"))) {
                    List<String[]> free = new ArrayList<String[]>();
                    for (JsonElement e : chapters(book)) {
                        String chapterId = Catalogue.str(e.getAsJsonObject(), "chapterId");
                        byte[] text = r.data.chapterText(bookId, chapterId);
                        if (free(e.getAsJsonObject()) && text != null) {
                            free.add(new String[]{chapterId, Catalogue.str(e.getAsJsonObject(), "name"),
                                    new String(text, StandardCharsets.UTF_8)});
                        }
                    }
                    return Reply.bytes("application/zip", EpubFile.build("book-" + bookId, Catalogue.str(book, "name"),
                            Catalogue.str(book, "author"), free));
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(buf);
                for (JsonElement e : chapters(book)) {
                    String chapterId = Catalogue.str(e.getAsJsonObject(), "chapterId");
                    byte[] text = r.data.chapterText(bookId, chapterId);
                    if (served(r, bookId, e.getAsJsonObject()) && text != null) {
                        zip.putNextEntry(new ZipEntry(chapterId + ".txt"));
                        zip.write(text);
                    }
                }
                zip.close();
                return Reply.bytes("application/zip", buf.toByteArray());
            }
        });
        // pdf/BOOK.pdf: one page naming the book and its free chapters.
        s.route("/mobile/reader/bs/book/pdf/", new Route() {
            public Reply handle(Request r) throws IOException {
                String bookId = stem(r.path, ".pdf");
                JsonObject book = bookId == null ? null : r.data.book(bookId);
                if (book == null) {
                    return Reply.notFound(r.path);
                }
                StringBuilder free = new StringBuilder();
                for (JsonElement e : chapters(book)) {
                    if (free(e.getAsJsonObject())) {
                        free.append(' ').append(Catalogue.str(e.getAsJsonObject(), "chapterId"));
                    }
                }
                return Reply.bytes("application/pdf", pdf("Book " + bookId + " chapters" + free));
            }
        });
        s.route("/mobile/reader/bs/book/cover/", new Route() {
            public Reply handle(Request r) throws IOException {
                String bookId = stem(r.path, ".png");
                if (bookId == null || r.data.book(bookId) == null) {
                    return Reply.notFound(r.path);
                }
                return Reply.bytes("image/png", png(bookId));
            }
        });
    }

    private static Map<String, Object> unpaid(String chapterId) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", 2);
        m.put("flag", 0);
        m.put("msg", "章节未购买");
        m.put("chapterId", chapterId);
        return m;
    }

    /** The last path segment without suffix, or null when it has another suffix. */
    static String stem(String path, String suffix) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.endsWith(suffix) && name.length() > suffix.length()
                ? name.substring(0, name.length() - suffix.length()) : null;
    }

    /**
     * Tags 150 (download), 158/193 (again after a payment) and 201 (PDF). A whole book (all=true)
     * or a PDF gets one url; otherwise the chapters from the asked one on (after it when cur=false;
     * after a payment from the first one paid for), up to the first unpaid one.
     */
    static Reply packageLookup(Request r) throws IOException {
        String bookId = r.param("book_id");
        JsonObject book = r.data.book(bookId);
        if (book == null) {
            return AppRoutes.fail("未知图书");
        }
        JsonArray chapters = chapters(book);
        List<Object> list = new ArrayList<Object>();
        List<String> unpaid = new ArrayList<String>();
        int price = 0;
        for (JsonElement e : chapters) {
            JsonObject c = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("chapterId", Catalogue.str(c, "chapterId"));
            m.put("name", Catalogue.str(c, "name"));
            m.put("free", open(r, bookId, c));
            list.add(m);
        }
        List<String> urls = new ArrayList<String>();
        boolean whole = "true".equals(r.param("all")) || "201".equals(r.param("tag"));
        if (whole) {
            for (JsonElement e : chapters) {
                if (!open(r, bookId, e.getAsJsonObject())) {
                    unpaid.add(Catalogue.str(e.getAsJsonObject(), "chapterId"));
                    price += Catalogue.num(e.getAsJsonObject(), "price");
                }
            }
            if (unpaid.size() < chapters.size()) {
                urls.add(BOOK_URL + ("201".equals(r.param("tag")) ? "pdf/" + bookId + ".pdf" : "package/" + bookId + ".zip"));
            }
        } else {
            int start = 0;
            // Again after a payment (193): from the chapters paid for (pay_flag).
            String paid = "193".equals(r.param("tag")) ? r.param("pay_flag").split(",")[0] : "";
            if (paid.length() != 0 && indexOf(chapters, paid) >= 0) {
                start = indexOf(chapters, paid);
            } else if (r.param("chapter_id").length() != 0) {
                start = indexOf(chapters, r.param("chapter_id"));
                if (start < 0) {
                    return AppRoutes.fail("未知章节");
                }
                if ("false".equals(r.param("cur"))) {
                    start++;
                }
            }
            for (int i = start; i < chapters.size(); i++) {
                JsonObject c = chapters.get(i).getAsJsonObject();
                if (!open(r, bookId, c)) {
                    if (i == start) {
                        unpaid.add(Catalogue.str(c, "chapterId"));
                        price = Catalogue.num(c, "price");
                    }
                    break;
                }
                urls.add(chapterUrl(bookId, Catalogue.str(c, "chapterId")));
            }
        }
        Map<String, Object> payInfo = new LinkedHashMap<String, Object>();
        payInfo.put("price", price);
        payInfo.put("chapters", unpaid);
        Map<String, Object> m = AppRoutes.ok();
        m.put("msg", "");
        m.put("bookId", bookId);
        m.put("bookInfo", AppRoutes.bookInfo(book));
        m.put("needPay", !unpaid.isEmpty());
        m.put("payInfo", payInfo);
        m.put("urls", urls);
        m.put("chapters", list);
        if (!unpaid.isEmpty()) {
            PayRoutes.payScreen(r, m, book, unpaid, price, "true".equals(r.param("all")));
        }
        return Reply.json(m);
    }

    /** Tag 152: the order for the chapters; paid only when the billing stand-in reported them paid. */
    static Reply pay(Request r) throws IOException {
        JsonObject book = r.data.book(r.param("book_id"));
        if (book == null) {
            return AppRoutes.fail("未知图书");
        }
        List<String> ids = Arrays.asList(r.param("chapter_ids").split(","));
        int price = 0;
        boolean paid = true;
        for (JsonElement e : chapters(book)) {
            JsonObject c = e.getAsJsonObject();
            if (ids.contains(Catalogue.str(c, "chapterId")) && !free(c)) {
                price += Catalogue.num(c, "price");
                paid &= open(r, r.param("book_id"), c);
            }
        }
        String orderId = PayRoutes.orderId(r, r.param("book_id"), ids);
        Map<String, Object> m = AppRoutes.ok();
        m.put("paid", paid);
        m.put("orderId", orderId);
        m.put("price", price);
        m.put("balance", Catalogue.num(r.data.user(r.param("user")), "balance"));
        m.put("msg", paid ? "已支付" : "未支付");
        return Reply.json(m);
    }

    /** A 24x24 PNG of one colour taken from name. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xffffff;
        int size = 24;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int p = y * (1 + size * 3) + 1 + x * 3;
                raw[p] = (byte) (rgb >> 16);
                raw[p + 1] = (byte) (rgb >> 8);
                raw[p + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(int4(data.length));
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /** A one-page PDF showing line (ASCII). */
    static byte[] pdf(String line) {
        String text = "BT /F1 14 Tf 40 760 Td (" + line.replaceAll("[^ -~]|[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            sb.append(String.format("%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
