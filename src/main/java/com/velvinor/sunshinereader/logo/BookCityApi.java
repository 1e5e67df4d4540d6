package com.velvinor.sunshinereader.logo;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.velvinor.user.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.velvinor.user.UserManager;

/**
 * The book city's part of the mobile/serverx/android/5.6 protocol: the form bodies of its commands
 * (getPath(tag) = the tag and the common client fields, then the command's own fields) and the
 * parsers of the JSON replies.
 * <p>Tags: 13 book detail, 45 chapter list, 100 categories with tabs, 101 a category's books,
 * 102 a fixed list's books (rank, favourites), 103 publishers, 104 a publisher's books, 105 new-book
 * categories, 106 new books, 107 a book's state, 149 pay, 151 a chapter's text, 157 / 159 a pack's
 * zip (by pack / from a chapter on), 158 confirm an order.
 */
public class BookCityApi {
    /** The store the lists are asked of: "tradition" (published books) or "net" (web novels). */
    public static String currentStore = "tradition";
    /** The list ids of the fixed lists (tag 102). */
    public static int rankListType = 46;
    public static int favoriteListType = 47;

    private BookCityApi() {
    }

    public static int getScreenWidth() {
        DisplayMetrics m = metrics();
        return m == null ? 0 : m.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics m = metrics();
        return m == null ? 0 : m.heightPixels;
    }

    private static DisplayMetrics metrics() {
        Context app = ZLAndroidApplication.getInstance();
        return app == null ? null : app.getResources().getDisplayMetrics();
    }

    /** "tag=N" and the fields every command carries (user, client, device, screen, store). */
    public static String getPath(int tag) {
        StringBuilder sb = new StringBuilder();
        sb.append("tag=").append(tag);
        add(sb, "version", UserInfo.getVersion());
        add(sb, "user", UserInfo.getUserId());
        add(sb, "channel_type", UserManager.getChannelType());
        add(sb, "channel_id", UserManager.getChannelId());
        add(sb, "appid", "velvinor");
        add(sb, "model_name", Build.PRODUCT);
        add(sb, "brand", Build.MANUFACTURER);
        add(sb, "model", Build.MODEL);
        add(sb, "os", "android");
        add(sb, "os_version", String.valueOf(Build.VERSION.SDK_INT));
        add(sb, "screenW", String.valueOf(getScreenWidth()));
        add(sb, "screenH", String.valueOf(getScreenHeight()));
        add(sb, "picType", "jpg");
        add(sb, "bookStore", currentStore);
        add(sb, "other", "");
        add(sb, "clientVersion", UserInfo.getVersion());
        return sb.toString();
    }

    public static String buildRequestParams(int tag) {
        return getPath(tag);
    }

    static void add(StringBuilder sb, String name, Object value) {
        try {
            sb.append('&').append(name).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String page(int tag, int page, int size) {
        StringBuilder sb = new StringBuilder(getPath(tag));
        add(sb, "page", page);
        add(sb, "pageSize", size);
        return sb.toString();
    }

    // ---- book city lists ----

    public static String buildCategoryListRequest() {
        return getPath(100);
    }

    public static String buildCategoryBooksRequest(int page, int size, String categoryId, String tabId) {
        StringBuilder sb = new StringBuilder(page(101, page, size));
        add(sb, "categoryId", categoryId);
        add(sb, "tabId", tabId);
        return sb.toString();
    }

    public static String buildListBooksRequest(int page, int size, int categoryId, int listType) {
        StringBuilder sb = new StringBuilder(page(102, page, size));
        add(sb, "categoryId", categoryId);
        add(sb, "listId", listType);
        return sb.toString();
    }

    public static String buildPublisherListRequest(int page, int size) {
        return page(103, page, size);
    }

    public static String buildPublisherBooksRequest(int page, int size, int categoryId, String publisherId) {
        StringBuilder sb = new StringBuilder(page(104, page, size));
        add(sb, "publisherId", publisherId);
        return sb.toString();
    }

    public static String buildNewBookCategoryListRequest(int page, int size) {
        return page(105, page, size);
    }

    public static String buildNewBooksRequest(int page, int size, int unused, String categoryId) {
        StringBuilder sb = new StringBuilder(page(106, page, size));
        add(sb, "categoryId", categoryId);
        return sb.toString();
    }

    // ---- books, chapters, packs and orders ----

    public static String buildBookDetailRequest(String bookId) {
        StringBuilder sb = new StringBuilder(getPath(13));
        add(sb, "resourceId", bookId);
        return sb.toString();
    }

    public static String bookInfoRequest(String bookId) {
        return buildBookDetailRequest(bookId);
    }

    /** The chapter list; md5 is the list the client has ("" none), answered unchanged or anew. */
    public static String buildChapterListRequest(String md5, String bookId, int pageIndex, int pageNum) {
        StringBuilder sb = new StringBuilder(getPath(45));
        add(sb, "pageIndex", pageIndex);
        add(sb, "pageNum", pageNum);
        add(sb, "resourceId", bookId);
        add(sb, "md5", md5);
        return sb.toString();
    }

    public static String chapterListRequest(String bookId, int pageIndex, int pageNum) {
        return buildChapterListRequest("", bookId, pageIndex, pageNum);
    }

    public static String chapterInfoRequest(String bookId) {
        StringBuilder sb = new StringBuilder(getPath(107));
        add(sb, "resourceId", bookId);
        return sb.toString();
    }

    /** The zip of pack packOrder ("all" = the whole book); have = chapter ids already here, "_" joined. */
    public static String buildPayRequest(String bookId, String packOrder, String have, String deviceToken,
            String confirmMode) {
        StringBuilder sb = new StringBuilder(getPath(157));
        add(sb, "bookId", bookId);
        add(sb, "packOrder", packOrder);
        add(sb, "cIds", have);
        add(sb, "device_token", deviceToken);
        add(sb, "confirmMode", confirmMode);
        return sb.toString();
    }

    /** The zip of the chapters after chapterId (the reader reached the last one it has). */
    public static String buildPackRequest(String bookId, String chapterId, String have, String deviceToken,
            String confirmMode) {
        StringBuilder sb = new StringBuilder(getPath(159));
        add(sb, "bookId", bookId);
        add(sb, "cId", chapterId);
        add(sb, "cIds", have);
        add(sb, "device_token", deviceToken);
        add(sb, "confirmMode", confirmMode);
        return sb.toString();
    }

    public static String downloadChapterRequest(String bookId, String packOrder, String have) {
        return buildPayRequest(bookId, packOrder, have, "", "");
    }

    public static String orderRequest(String orderId) {
        StringBuilder sb = new StringBuilder(getPath(158));
        add(sb, "orderId", orderId);
        return sb.toString();
    }

    public static String payRequest(String orderName) {
        StringBuilder sb = new StringBuilder(getPath(149));
        add(sb, "orderName", orderName);
        return sb.toString();
    }

    // ---- parsers ----

    /** {"categories":[{id,name}], "tabs":[{id,name}]}; null for no JSON. */
    public static CategoryResponse parseCategoryList(String data) {
        try {
            JSONObject o = new JSONObject(data);
            CategoryResponse r = new CategoryResponse();
            r.categories = categories(o.optJSONArray("categories"));
            r.tabs = categories(o.optJSONArray("tabs"));
            return r;
        } catch (JSONException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static CategoryResponse parsePublisherList(String data) {
        return parseCategoryList(data);
    }

    public static CategoryResponse parseNewBookCategoryList(String data) {
        return parseCategoryList(data);
    }

    private static BookCategory[] categories(JSONArray a) {
        if (a == null) {
            return null;
        }
        BookCategory[] list = new BookCategory[a.length()];
        for (int i = 0; i < list.length; i++) {
            JSONObject c = a.optJSONObject(i);
            list[i] = new BookCategory(c == null ? "" : c.optString("id"), c == null ? "" : c.optString("name"));
        }
        return list;
    }

    /** {"title", "page", "pageCount", "books":[...]} ; null for no JSON. */
    public static BookListResponse parseBookList(String data) {
        try {
            JSONObject o = new JSONObject(data);
            BookListResponse r = new BookListResponse();
            r.title = o.has("title") && !o.isNull("title") ? o.getString("title") : null;
            r.page = o.optInt("page");
            r.pageCount = o.optInt("pageCount");
            JSONArray a = o.optJSONArray("books");
            r.books = new BookInfo[a == null ? 0 : a.length()];
            for (int i = 0; i < r.books.length; i++) {
                r.books[i] = parseBook(a.getJSONObject(i));
            }
            return r;
        } catch (JSONException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /** A book of a list, of the detail reply (tag 13) or of bookinfo.iyd2. */
    public static BookInfo parseBook(JSONObject o) {
        BookInfo b = new BookInfo();
        b.bookId = o.optString("bookID", o.optString("bookId"));
        b.bookName = o.optString("bookName");
        b.author = o.optString("bookAuthor", o.optString("author"));
        b.status = o.optString("status");
        b.summary = o.optString("summary");
        b.coverUrl = o.optString("coverUrl", o.optString("previewUrl"));
        b.previewUrl = o.optString("previewUrl", b.coverUrl);
        b.category = o.optString("bookCategory", o.optString("category"));
        b.categoryName = b.category;
        b.categoryId = o.optString("bookCategoryId", o.optString("categoryId"));
        b.updateTime = o.optString("updateTime");
        JSONObject last = o.optJSONObject("lastChapter");
        b.lastChapter = last != null ? last.optString("cName") : o.optString("lastChapter");
        b.lastChapterName = b.lastChapter;
        b.wordCount = o.optString("wordCount");
        b.fee = o.optString("fee");
        b.copyRight = o.optString("copyRight");
        b.incipit = o.optString("incipit");
        b.score = (float) o.optDouble("score", 0);
        b.starLevel = o.optInt("starLevel");
        b.feeType = o.optInt("feetype", 13);
        b.packOrder = o.optInt("packOrder");
        b.packSum = o.optInt("packSum");
        b.commentSize = o.optInt("commentSize");
        b.ticketsNum = o.optInt("ticketsNum");
        b.webviewUrl = o.has("webviewUrl") ? o.optString("webviewUrl") : null;
        return b;
    }

    /** {"md5", "chapters":[{cId, cName, order, isFree, packOrder, price}]}; null for no JSON. */
    public static ChapterListResponse parseChapterList(String data) {
        try {
            JSONObject o = new JSONObject(data);
            ChapterListResponse r = new ChapterListResponse();
            r.md5 = o.optString("md5");
            JSONArray a = o.optJSONArray("chapters");
            if (a != null) {
                r.chapters = parseChapters(a);
            }
            return r;
        } catch (JSONException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /** The rows of a chapter list (also the content of chapters.iyd2). */
    public static ChapterInfo[] parseChapters(JSONArray a) throws JSONException {
        ChapterInfo[] list = new ChapterInfo[a.length()];
        for (int i = 0; i < list.length; i++) {
            JSONObject c = a.getJSONObject(i);
            ChapterInfo info = new ChapterInfo();
            info.chapterId = c.getString("cId");
            info.name = c.optString("cName");
            info.order = c.optInt("order", i + 1);
            info.isFree = c.optInt("isFree");
            info.packOrder = c.optInt("packOrder");
            info.fee = (float) c.optDouble("price", 0);
            list[i] = info;
        }
        return list;
    }

    // ---- the network shelf (netlibrary), friends and the shelf's updates ----

    /** A page of a network shelf list: 56 my files, 109 shared, 110 recommended, 141 shared and recommended. */
    public static String listRequest(int tag, int page, int size) {
        return page(tag, page, size);
    }

    /** A network shelf file's description (command 57). */
    public static String infoRequest(String fileId) {
        StringBuilder sb = new StringBuilder(getPath(57));
        add(sb, "fileId", fileId);
        return sb.toString();
    }

    /** Deletes a file of the network shelf (command 58). */
    public static String deleteRequest(String fileId) {
        StringBuilder sb = new StringBuilder(getPath(58));
        add(sb, "fileId", fileId);
        return sb.toString();
    }

    /** Shares a network shelf file with the friends of these numbers (","-joined), with a title (command 112). */
    public static String buildRecommendRequest(String[] numbers, String title, String fileId) {
        StringBuilder sb = new StringBuilder(getPath(112));
        add(sb, "numbers", join(numbers));
        add(sb, "title", title);
        add(sb, "fileId", fileId);
        return sb.toString();
    }

    /** Asks which of these numbers belong to network shelf users (command 111). */
    public static String buildShareRequest(String[] numbers) {
        StringBuilder sb = new StringBuilder(getPath(111));
        add(sb, "numbers", join(numbers));
        return sb.toString();
    }

    /** Asks which of the shelf's book city books have new chapters (command 108; BookDatabase.getUpdateList). */
    public static String buildRequest(String updateList) {
        StringBuilder sb = new StringBuilder(getPath(108));
        add(sb, "books", updateList);
        return sb.toString();
    }

    private static String join(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.toString();
    }

    /**
     * A network shelf list reply {"files":[{id, name, fileType, size, url}]}: the files of the page;
     * null for no JSON.
     */
    public static BookItem[] parseFileList(String data) {
        try {
            JSONArray a = new JSONObject(data).optJSONArray("files");
            BookItem[] files = new BookItem[a == null ? 0 : a.length()];
            for (int i = 0; i < files.length; i++) {
                JSONObject o = a.getJSONObject(i);
                BookItem f = new BookItem();
                f.id = o.getString("id");
                f.name = o.optString("name");
                f.fileType = o.optString("fileType");
                f.size = o.optLong("size");
                f.url = o.optString("url");
                files[i] = f;
            }
            return files;
        } catch (JSONException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }
}
