package cn.velvinor.bookdownload;

import java.util.HashMap;
import java.util.Map;

/**
 * Form of the request for the chapters to download next: the reply is
 * {"chapters":[{"chapter_id","cm_chapter_id","chapter_name"}]}.
 */
public class DownloadParams {

    public static Map<String, String> getNextChapterParams(String bookId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "nextchapters");
        params.put("book_id", bookId);
        return params;
    }
}
