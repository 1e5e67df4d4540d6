package cn.velvinor.maintab.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.ui.shelf.BookOpener;
import cn.velvinor.user.UserManager;

/**
 * Reply to the book list sync (request 5440; obj = {code, list:[{bookId, name, author, summary,
 * coverUrl}]}): the server's facts of each listed book are written into the user's shelf row,
 * and the shelf reloads when a row changed.
 */
public class ServerCallback extends Handler {

    final MainTab mainTab;

    /** Always answers on the main thread: syncBookList also runs on InitTask's thread. */
    public ServerCallback(MainTab tab) {
        super(Looper.getMainLooper());
        mainTab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 5440 || msg.obj == null) {
            return;
        }
        try {
            JSONArray list = new JSONObject((String) msg.obj).optJSONArray("list");
            BookProvider provider = new BookProvider();
            String user = UserManager.getUSER();
            boolean changed = false;
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject book = list.getJSONObject(i);
                BookItem item = provider.queryBook(mainTab, book.optString("bookId"), user);
                if (item != null) {
                    item.name = pick(book.optString("name"), item.name);
                    item.author = pick(book.optString("author"), item.author);
                    item.summary = pick(book.optString("summary"), item.summary);
                    item.coverUrl = pick(book.optString("coverUrl"), item.coverUrl);
                    provider.updateBook(mainTab, user, item);
                    changed = true;
                }
            }
            if (changed) {
                BookOpener.reload(mainTab, true);
            }
        } catch (JSONException e) {
            Log.w("MainTab", "book list sync: " + e);
        }
    }

    private static String pick(String fromServer, String old) {
        return TextUtils.isEmpty(fromServer) ? old : fromServer;
    }
}
