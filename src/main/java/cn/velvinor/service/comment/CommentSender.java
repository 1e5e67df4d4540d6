package cn.velvinor.service.comment;

import android.content.Context;

import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;

/**
 * Reports to the server that the user has commented on a book (type 0 = a book comment), as the
 * comment page closes after the user's first comment.
 */
public class CommentSender {
    private final Context context;
    private final int type;

    public CommentSender(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void comment(String bookId) {
        String url = "http://api.bookapp.example/mobile/reader/bs/comment/send?book_id="
                + (bookId == null ? "" : bookId) + "&type=" + type + "&format=json&"
                + NetworkUtil.getCommonParams(context, null);
        new JfqNetService(context, null).request(url, 0);
    }
}
