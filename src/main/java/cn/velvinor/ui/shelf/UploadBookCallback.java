package cn.velvinor.ui.shelf;

import org.json.JSONException;
import org.json.JSONObject;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.service.dulmgr.UploadListener;

/**
 * The end of a book upload from the combined shelf (tag 146): on success the uploaded copy
 * replaces the temporary shelf entry and the shelf syncs; either way the upload mark is cleared and
 * the user told.
 */
class UploadBookCallback implements UploadListener {
    private final ComBinedBookShelfView view;
    private final BookItem book;

    UploadBookCallback(ComBinedBookShelfView view, BookItem book) {
        this.view = view;
        this.book = book;
    }

    @Override
    public void onSuccess(final String reply) {
        view.runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                view.unmarkUploading(book.url);
                if (replyCode(reply) != 0) {
                    view.showMessageByCode(1, "《" + book.name + "》上传失败");
                    return;
                }
                view.importCloudBook(reply, book.bookid, book.url);
                view.showMessageByCode(2, "《" + book.name + "》上传成功");
                view.scheduleSync(1000);
            }
        });
    }

    @Override
    public void onFailure(int status) {
        view.runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                view.unmarkUploading(book.url);
                view.showMessageByCode(1, "《" + book.name + "》上传失败");
            }
        });
    }

    /** The reply's "code" (0 = done), or -1 for no reply or one that is not JSON. */
    static int replyCode(String reply) {
        try {
            return reply == null ? -1 : new JSONObject(reply).optInt("code", -1);
        } catch (JSONException e) {
            return -1;
        }
    }
}
