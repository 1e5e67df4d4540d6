package com.belderix.iydcore.utils;

import org.json.JSONObject;

public class SubscribeUtils {

    /**
     * The JSON form SubscribeTipAction reads back (serverCurrentDate back in milliseconds); null for
     * a null entry.
     */
    public static JSONObject toJson(SubscribeData data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("msg", data.msg);
            json.put("expireDateStr", data.expireDateStr);
            json.put("serviceType", data.serviceType);
            json.put("updateDate", data.updateDate);
            json.put("startDateStr", data.startDateStr);
            json.put("flag", data.flag);
            json.put("updateDateStr", data.updateDateStr);
            json.put("expireDate", data.expireDate);
            json.put("type", data.type);
            json.put("userId", data.userId);
            json.put("startDate", data.startDate);
            json.put("subscribeType", data.subscribeType);
            json.put("serverCurrentDate", data.serverCurrentDate * 1000);
            json.put("bookbagListUrl", data.bookbagListUrl);
            if (data.productId != null) {
                json.put("subscribeProduct", BagProductUtils.toJson(data.productId, data.productPrice));
            }
            return json;
        } catch (Exception e) {
            return null;
        }
    }
}
