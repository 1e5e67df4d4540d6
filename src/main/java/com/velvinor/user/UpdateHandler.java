package com.velvinor.user;

import android.os.Handler;
import android.os.Message;

import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.util.net.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The update reply (command 108, request id 0): {flag, books:[a book city book each, with its
 * newest chapter]} = the shelf's books that have new chapters.
 */
final class UpdateHandler extends Handler {
    private final BookUpdateInfo activity;

    UpdateHandler(BookUpdateInfo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 != 0 || (msg.what != NetRequest.SUCCEED && msg.what != NetRequest.FAILED)) {
            return;
        }
        activity.updateItems.clear();
        if (msg.what == NetRequest.FAILED) {
            activity.statusText.setText("更新失败，请稍后重试");
            activity.refreshAdapter();
            return;
        }
        try {
            JSONObject o = new JSONObject(new String((byte[]) msg.obj, "UTF-8"));
            JSONArray books = o.optJSONArray("books");
            for (int i = 0; books != null && i < books.length(); i++) {
                activity.updateItems.add(BookCityApi.parseBook(books.getJSONObject(i)));
            }
            activity.statusText.setText(activity.updateItems.isEmpty() ? "书架上的图书暂无更新"
                    : "共有" + activity.updateItems.size() + "本图书有更新");
        } catch (JSONException e) {
            activity.statusText.setText("更新失败，请稍后重试");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        activity.refreshAdapter();
    }
}
