package com.velvinor.netlibrary;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.BookItem;
import com.velvinor.user.DialogUtil;
import com.velvinor.util.net.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The network shelf's replies. Negative codes are its commands: -1 / -11 / -10 / -15 the list
 * pages of tags 56 / 109 / 110 / 141 ({flag, files:[...]}; flag 2 = the account is not activated),
 * -4 the activation check (tag 32: {flag, activated, smsNumber, smsContent}), -6 a file's info
 * ({flag, content, msg}), -8 a deletion ({flag, fileId, msg}). Codes from 1 up are downloads of
 * the shared queue (their progress, their end).
 */
final class NetLibraryHandler extends Handler {
    private final MainActivity activity;
    /** Where the activation message goes and what it says (from the last activation check). */
    String activationNumber = "";
    String activationText = "";

    NetLibraryHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != NetRequest.SUCCEED && msg.what != NetRequest.FAILED && msg.what != NetRequest.PROGRESS) {
            return;
        }
        if (msg.arg1 > 0) {
            onDownload(msg);
            return;
        }
        JSONObject reply = null;
        String text = null;
        if (msg.what == NetRequest.SUCCEED && msg.obj instanceof byte[]) {
            try {
                text = new String((byte[]) msg.obj, "UTF-8");
                reply = new JSONObject(text);
            } catch (JSONException e) {
                reply = null;
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        switch (msg.arg1) {
            case -1:
            case -10:
            case -11:
            case -15:
                onList(msg.arg1, text, reply);
                break;
            case -4:
                onActivationCheck(reply);
                break;
            case -6:
                FileInfoResult info = null;
                if (reply != null) {
                    info = new FileInfoResult();
                    info.status = reply.optInt("flag");
                    info.content = reply.optString("content");
                    info.message = reply.optString("msg", "获取失败,请稍候重试");
                }
                activity.showInfoResult(info);
                break;
            case -8:
                DialogUtil.dismissProgress();
                onDeleted(reply);
                break;
            default:
                break;
        }
    }

    private void onList(int code, String text, JSONObject reply) {
        if (reply == null) {
            activity.showNetworkError();
            return;
        }
        if (reply.optInt("flag") == 2) {
            // not activated: the activation check names the message that activates the account
            activity.loadList(0);
            return;
        }
        BookItem[] files = BookCityApi.parseFileList(text);
        if (reply.optInt("flag") != 1 || files == null) {
            activity.showNetworkError();
            return;
        }
        if (activity.pageIndex == 0) {
            cache(code).setValue(text);
        }
        activity.books = files;
        activity.onBooksLoaded(files);
        if (activity.adapter.getCount() == 0) {
            activity.showEmptyState();
        } else {
            activity.showHint("");
        }
    }

    /** The list cache of a request code. */
    private StringPreference cache(int code) {
        switch (code) {
            case -10:
                return activity.lastRecommendData;
            case -11:
                return activity.lastShareData;
            case -15:
                return activity.lastAllData;
            default:
                return activity.lastListData;
        }
    }

    private void onActivationCheck(JSONObject reply) {
        if (reply == null || reply.optInt("flag") != 1) {
            activity.showNetworkError();
            return;
        }
        activationNumber = reply.optString("smsNumber");
        activationText = reply.optString("smsContent");
        if (reply.optBoolean("activated")) {
            activity.loadList(activity.initialList == 1 ? 5 : 1);
        } else {
            activity.showActivationPrompt();
        }
    }

    private void onDeleted(JSONObject reply) {
        if (reply == null) {
            Toast.makeText(activity, "删除失败,请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (reply.optInt("flag") != 1) {
            Toast.makeText(activity, reply.optString("msg", "删除失败"), Toast.LENGTH_SHORT).show();
            return;
        }
        String fileId = reply.optString("fileId", activity.pendingBook == null ? "" : activity.pendingBook.id);
        BookItem book = activity.findBookById(fileId);
        if (book != null) {
            activity.bookList.remove(book);
        }
        activity.adapter.remove(fileId);
        activity.removeBookRecord(fileId);
        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
        if (activity.adapter.getCount() == 0) {
            activity.showEmptyState();
        }
    }

    private void onDownload(Message msg) {
        String fileId = activity.getBookIdForDownload(msg.arg1);
        if (fileId == null) {
            return;
        }
        if (msg.what == NetRequest.PROGRESS) {
            activity.adapter.updateStatus(fileId, "下载中", msg.arg2);
        } else if (msg.what == NetRequest.SUCCEED) {
            activity.adapter.updateStatus(fileId, "已下载", 100);
            activity.openDownloadedBook(msg.arg1);
            BookItem book = activity.getBookById(fileId);
            Toast.makeText(activity, "下载完成" + (book == null ? "" : book.name), Toast.LENGTH_SHORT).show();
        } else {
            activity.adapter.updateStatus(fileId, "下载失败", -1);
        }
    }
}
