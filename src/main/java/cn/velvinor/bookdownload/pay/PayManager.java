package cn.velvinor.bookdownload.pay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.net.NetworkUtil;

/**
 * The pay step of a download. The pay service is asked first whether the chapters are paid
 * already; if not, the pay screen opens with the server's pay data, and the download waits for its
 * answer, broadcast as "action.cn.iyd.pay" with BookDownloadPayInfo, requestCode, resultCode (-1
 * paid) and type. Each pay request is answered once: getPayResult ignores answers to requests it
 * does not wait for.
 */
public class PayManager {
    public static final String ACTION_PAY = "action.cn.iyd.pay";
    static final String SERVER_URL = "http://api.reader.example/mobile/serverx/android/5.8";
    static final int TAG_PAY_QUERY = 152;
    /** The pay screen; it comes with the recharge screens. */
    static final String PAY_SCREEN = "cn.velvinor.recharge.RechargeActivityQuick";

    private static PayManager instance;

    private final Map<Integer, BookDownloadPayInfo> waiting = new HashMap<Integer, BookDownloadPayInfo>();
    private int nextRequestCode = 1;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void pay(Context context, BookDownloadPayInfo info) {
        int requestCode;
        synchronized (waiting) {
            requestCode = nextRequestCode++;
            waiting.put(requestCode, info);
        }
        List params = NetworkUtil.buildParams(String.valueOf(TAG_PAY_QUERY));
        params.add(new BasicNameValuePair("book_id", info.bookId));
        params.add(new BasicNameValuePair("chapter_ids", info.payExtra1 == null ? "" : info.payExtra1));
        new JfqNetService(context, new PayQueryHandler(context.getApplicationContext(), info, requestCode))
                .post(SERVER_URL, params, TAG_PAY_QUERY);
    }

    /**
     * The result of a pay answer, or null when the intent answers no pay request that is waiting
     * (for example the pay status that BookDownloadService itself broadcasts).
     */
    public PayResult getPayResult(Intent intent) {
        int requestCode = intent.getIntExtra("requestCode", 0);
        BookDownloadPayInfo info;
        synchronized (waiting) {
            info = waiting.remove(requestCode);
        }
        if (info == null) {
            return null;
        }
        // The screen sends back the info it was given, possibly with the whole-book offer taken.
        BookDownloadPayInfo answered = (BookDownloadPayInfo) intent.getSerializableExtra("BookDownloadPayInfo");
        if (answered != null) {
            info = answered;
        }
        PayResult result = new PayResult();
        if (intent.getIntExtra("resultCode", 0) == -1) {
            result.status = PayResult.STATUS_PAID;
            if (info.fullDownload) {
                result.dataType = PayResult.TYPE_DLWHOLEBOOK;
            } else if (info.urls != null && info.urls.length > 0) {
                result.dataType = PayResult.TYPE_URL;
            } else {
                result.dataType = PayResult.TYPE_RENEW;
            }
        } else {
            result.status = PayResult.STATUS_NOT_PAID;
        }
        result.type = intent.getStringExtra("type");
        result.bookId = info.bookId;
        result.bookInfo = info.bookInfo;
        result.saveDirByMemberState = info.saveDirByMemberState;
        result.workDir = info.workDir;
        result.isAllChapterDownload = info.isAllChapterDownload;
        result.position = info.position;
        result.urls = info.urls;
        result.confirmMode = info.confirmMode;
        result.fetchBookInfo = info.bookInfo == null;
        result.payFlag = info.payExtra1;
        result.payInfo = info.payInfo;
        result.chapterId = info.chapterId;
        return result;
    }

    /** Broadcasts the answer to a pay request, as the pay screen does. */
    static void sendAnswer(Context context, BookDownloadPayInfo info, int requestCode, int resultCode) {
        Intent intent = new Intent(ACTION_PAY);
        intent.setPackage(context.getPackageName());
        intent.putExtra("BookDownloadPayInfo", info);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("resultCode", resultCode);
        context.sendBroadcast(intent);
    }

    static void openPayScreen(Context context, BookDownloadPayInfo info, int requestCode, String orderId) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), PAY_SCREEN);
        intent.putExtra("data", info.payInfo);
        intent.putExtra("orderid", orderId);
        intent.putExtra("position", info.position);
        intent.putExtra("BookDownloadPayInfo", info);
        intent.putExtra("requestCode", requestCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No pay screen: the chapters stay unpaid.
            sendAnswer(context, info, requestCode, 0);
        }
    }

    /**
     * Reads the pay service's answer {"code":0,"paid":bool,"orderId"}; anything but paid opens the
     * pay screen for that order.
     */
    static class PayQueryHandler extends Handler {
        private final Context context;
        private final BookDownloadPayInfo info;
        private final int requestCode;

        PayQueryHandler(Context context, BookDownloadPayInfo info, int requestCode) {
            super(Looper.getMainLooper());
            this.context = context;
            this.info = info;
            this.requestCode = requestCode;
        }

        @Override
        public void handleMessage(Message msg) {
            boolean paid = false;
            String orderId = null;
            if (msg.obj != null) {
                try {
                    JSONObject reply = new JSONObject((String) msg.obj);
                    paid = reply.optInt("code", -1) == 0 && reply.optBoolean("paid");
                    orderId = reply.optString("orderId", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (paid) {
                sendAnswer(context, info, requestCode, -1);
            } else {
                openPayScreen(context, info, requestCode, orderId);
            }
        }
    }
}
