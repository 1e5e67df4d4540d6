package cn.velvinor.service.net;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.user.UserManager;

/**
 * Builds the parameters that every request to the app's servers carries: the common ones (user,
 * app version, platform, optional ref) and the "tag" that names a command of the
 * mobile/serverx/android/5.x protocol.
 */
public class NetworkUtil {

    /** The common parameters, in order; "ref" only when it is not empty. */
    public static Map<String, String> newParams(String ref) {
        return newParams(BeldeRixApp.iydApp, ref);
    }

    private static Map<String, String> newParams(Context context, String ref) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String user = UserManager.getUSER();
        params.put("user", user == null ? "" : user);
        params.put("version", getVersion(context));
        params.put("os", "android");
        if (ref != null && ref.length() != 0) {
            params.put("ref", ref);
        }
        return params;
    }

    /** The common parameters as a query string without a leading "?" or "&". */
    public static String getCommonParams(Context context, String ref) {
        return toQuery(newParams(context, ref));
    }

    public static List<NameValuePair> buildParams(String tag) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("tag", tag));
        addAll(list, newParams(null));
        return list;
    }

    public static List<NameValuePair> buildParams(String tag, String data) {
        List<NameValuePair> list = buildParams(tag);
        list.add(1, new BasicNameValuePair("data", data == null ? "" : data));
        return list;
    }

    /** Command tag (32 = the user's balance and latest payment): the tag and the common parameters. */
    public static Map<String, String> buildRefreshParams(String tag) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("tag", tag);
        params.putAll(newParams(null));
        return params;
    }

    /** The recharge result query: command 32. */
    public static Map<String, String> getQueryParams() {
        return buildRefreshParams("32");
    }

    /**
     * Command 1691: checks the receipt that the pay library gave for order orderId (receipt_data,
     * channel type); count is the number of the check.
     */
    public static Map<String, String> buildReceiptParams(String orderId, String receipt, String type, int count) {
        Map<String, String> params = buildRefreshParams("1691");
        params.put("order_id", orderId == null ? "" : orderId);
        params.put("receipt_data", receipt == null ? "" : receipt);
        params.put("type", type == null ? "" : type);
        params.put("count", String.valueOf(count));
        return params;
    }

    /** Command 5440: the ids of the user's shelf books, joined with ",". */
    public static List<NameValuePair> buildBookParams(List<String> bookIds) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; bookIds != null && i < bookIds.size(); i++) {
            if (i > 0) {
                ids.append(',');
            }
            ids.append(bookIds.get(i));
        }
        List<NameValuePair> list = buildParams("5440");
        list.add(1, new BasicNameValuePair("book_ids", ids.toString()));
        return list;
    }

    static void addAll(List<NameValuePair> list, Map<?, ?> params) {
        for (Map.Entry<?, ?> e : params.entrySet()) {
            list.add(new BasicNameValuePair(String.valueOf(e.getKey()),
                    e.getValue() == null ? "" : String.valueOf(e.getValue())));
        }
    }

    static String toQuery(Map<?, ?> params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        addAll(list, params);
        return toQuery(list);
    }

    static String toQuery(List<?> params) {
        StringBuilder sb = new StringBuilder();
        for (Object o : params) {
            NameValuePair p = (NameValuePair) o;
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(p.getName())).append('=').append(encode(p.getValue()));
        }
        return sb.toString();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String getVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The url a web screen loads: the server setting applied (ServerSetting.apply). */
    public static String buildUrl(String url) {
        return ServerSetting.apply(url);
    }
}
