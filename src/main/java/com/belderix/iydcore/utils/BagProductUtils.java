package com.belderix.iydcore.utils;

import org.json.JSONObject;

public class BagProductUtils {

    /**
     * Reads {"productId":..,"productPrice":..}; a null object gives null.
     */
    public static BagProductData jsonToBagProductData(JSONObject json) {
        if (json == null) {
            return null;
        }
        BagProductData data = new BagProductData();
        data.productId = json.optString("productId");
        data.productPrice = json.optString("productPrice");
        return data;
    }

    public static JSONObject toJson(String productId, String productPrice) throws Exception {
        JSONObject json = new JSONObject();
        json.put("productId", productId);
        json.put("productPrice", productPrice);
        return json;
    }
}
