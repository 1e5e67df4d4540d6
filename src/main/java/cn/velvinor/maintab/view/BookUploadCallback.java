package cn.velvinor.maintab.view;

import org.json.JSONObject;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.service.dulmgr.UploadListener;

/**
 * The end of a book upload (tag 146): on success the uploaded copy replaces the temporary shelf
 * entry and the shelf syncs; either way the upload mark is cleared and the user told.
 */
class BookUploadCallback implements UploadListener {
    private final BookShelfView view;
    private final BookItem book;

    BookUploadCallback(BookShelfView view, BookItem book) {
        this.view = view;
        this.book = book;
    }

    @Override
    public void onSuccess(final String reply) {
        BookShelfView.callRunOnUiThread(view, new Runnable() {
            @Override
            public void run() {
                BookShelfView.callUnmarkUploading(view, book.url);
                if (replyCode(reply) != 0) {
                    BookShelfView.callShowMessageByCode(view, 1, "《" + book.name + "》上传失败");
                    return;
                }
                BookShelfView.callImportCloudBook(view, reply, book.bookid, book.url);
                BookShelfView.callShowMessageByCode(view, 2, "《" + book.name + "》上传成功");
                BookShelfView.callScheduleSync(view, 1000);
            }
        });
    }

    @Override
    public void onFailure(int status) {
        BookShelfView.callRunOnUiThread(view, new Runnable() {
            @Override
            public void run() {
                BookShelfView.callUnmarkUploading(view, book.url);
                BookShelfView.callShowMessageByCode(view, 1, "《" + book.name + "》上传失败");
            }
        });
    }

    /** The reply's "code" (0 = done), or -1 for no reply or one that is not JSON. */
    static int replyCode(String reply) {
        try {
            return reply == null ? -1 : new JSONObject(reply).optInt("code", -1);
        } catch (org.json.JSONException e) {
            return -1;
        }
    }
}
