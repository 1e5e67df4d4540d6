package cn.velvinor.bookdownload;

import java.util.HashMap;
import java.util.Map;

/**
 * Form of the whole-book download request: the reply lists the book's chapters,
 * {"chapters":[{"chapter_id","cm_chapter_id","chapter_name"}]}.
 */
public class BookDownloadRequest {

    public static Map<String, String> buildParams(String bookId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "wholebook");
        params.put("book_id", bookId);
        return params;
    }
}
