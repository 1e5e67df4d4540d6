// Stand-in for the pay library (billing): lists the channels it is given and sends each payment to the pay url, which answers unpaid; only a test's own setPaidForTest call makes it report a payment as done.
package cn.velvinor.paymgr.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.velvinor.service.net.ServerSetting;

/**
 * queryChannels reads the channels from the order data ("iydpay-data": {"channels":[...],
 * "defaultCarrierId"}); pay posts the payment to its pay url (through the app's server setting)
 * and hands the answer to the paying activity as onActivityResult(10664, code, data): code 1 paid
 * (extras receipt = {"receipt_data","type"}, message, tip1, tip2), 0 not paid, 2 pending. Like the
 * real billing service it reports a payment to the pay server itself ("billing_result=paid"), but
 * it does so only after a test called setPaidForTest(true).
 */
public class PaymentManager {
    public static final int REQUEST_PAY = 10664;

    private static volatile boolean paidForTest;

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PaymentManager(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the next payments succeed (true) or stay unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void queryChannels(final ChannelCallback callback, Map params) {
        String channels = null;
        String carrier = "";
        try {
            JSONObject data = new JSONObject(String.valueOf(params.get("iydpay-data")));
            if (data.optJSONArray("channels") != null && data.optJSONArray("channels").length() > 0) {
                channels = data.optJSONArray("channels").toString();
            }
            carrier = data.optString("defaultCarrierId", "");
        } catch (Exception e) {
            // no order data: no channel
        }
        final String found = channels;
        final String carrierId = carrier;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found == null) {
                    callback.onError("暂无可用的支付方式");
                } else {
                    callback.onChannels(found, carrierId);
                }
            }
        });
    }

    /** Pays at payUrl with params (card number and password for a card; may be null). */
    public void pay(final Activity payer, final String payUrl, Map params) {
        final Map<String, String> form = new LinkedHashMap<String, String>();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                form.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
        if (paidForTest) {
            form.put("billing_result", "paid");
        }
        new Thread("paymgr-pay") {
            @Override
            public void run() {
                final Intent data = new Intent();
                int code = 0;
                String answer = payUrl == null || payUrl.indexOf("://") < 0 ? null : post(payUrl, form);
                if (answer == null) {
                    data.putExtra("message", "支付失败，请检查网络后重试");
                } else {
                    try {
                        JSONObject json = new JSONObject(answer);
                        code = json.optInt("status", 0);
                        data.putExtra("message", json.optString("message", ""));
                        data.putExtra("tip1", json.optString("tip1", ""));
                        data.putExtra("tip2", json.optString("tip2", ""));
                        if (json.has("receipt_data")) {
                            JSONObject receipt = new JSONObject();
                            receipt.put("receipt_data", json.optString("receipt_data"));
                            receipt.put("type", json.optString("type"));
                            data.putExtra("receipt", receipt.toString());
                        }
                    } catch (Exception e) {
                        code = 0;
                        data.putExtra("message", "支付失败");
                    }
                }
                final int resultCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(payer == null ? activity : payer, resultCode, data);
                    }
                });
            }
        }.start();
    }

    /** Calls the activity's onActivityResult(REQUEST_PAY, code, data), as the pay screen's result would. */
    static void deliver(Activity target, int code, Intent data) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(target, REQUEST_PAY, code, data);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    static String post(String url, Map<String, String> form) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(ServerSetting.apply(url)).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
