// Stand-in for the app servers' data: the catalogue files in stubs/server-data (books with chapters, users, orders, knowledge, update), read for one request.
package cn.velvinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The data folder as one request sees it. books.json {"books":[{bookId, cmBookId, name, author,
 * bookType, summary, recommend{reason,date}, userComment, mark, chapters:[{chapterId, cmChapterId,
 * name, free, price}]}]}
 * with chapter texts in chapters/BOOK/CHAPTER.txt; users.json {"users":[{user_id, nickname,
 * member, balance, books:[ids]}]}; orders.json {"orders":[{orderId, user_id, bookId, chapters,
 * status}]}; knowledge.json {"items":[...]}; update.json {build, version, desc, cmd}; html/ the cached web pages.
 */
public class Catalogue {
    private final File dir;
    final File uploadDir;
    /** What was paid while the server runs. */
    final Payments payments;

    Catalogue(File dir, File uploadDir, Payments payments) {
        this.dir = dir;
        this.uploadDir = uploadDir;
        this.payments = payments;
    }

    /** The named top-level file as JSON; an empty object when it does not exist. */
    JsonObject file(String name) throws IOException {
        File f = new File(dir, name);
        if (!f.isFile()) {
            return new JsonObject();
        }
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** A sub-folder of the data folder. */
    File dir(String name) {
        return new File(dir, name);
    }

    JsonArray list(String fileName, String key) throws IOException {
        JsonObject o = file(fileName);
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The element of list whose field key equals value, or null. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    JsonArray books() throws IOException {
        return list("books.json", "books");
    }

    JsonObject book(String bookId) throws IOException {
        return find(books(), "bookId", bookId);
    }

    JsonObject user(String userId) throws IOException {
        return find(list("users.json", "users"), "user_id", userId);
    }

    /** A chapter's text, or null when the file does not exist. */
    byte[] chapterText(String bookId, String chapterId) throws IOException {
        if (!safe(bookId) || !safe(chapterId)) {
            return null;
        }
        File f = new File(new File(new File(dir, "chapters"), bookId), chapterId + ".txt");
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** A name usable as one path segment. */
    static boolean safe(String name) {
        return name != null && name.length() > 0 && !name.contains("/") && !name.contains("\\")
                && !name.equals(".") && !name.equals("..");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
