package cn.velvinor.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Form of the book-info request: the reply is {"book":{book_name, author_name, book_summary,
 * book_pic_url, book_is_finish}}.
 */
public class BookParams {

    public static Map<String, String> getBookInfoParams(String bookId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "bookinfo");
        params.put("book_id", bookId);
        return params;
    }
}
