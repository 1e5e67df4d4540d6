// Stand-in for the obletec reading SDK's SMS sender. Its SMS is a China-Mobile order (billing), so like every
// billing stand-in it sends nothing and answers that no order SMS went out.
package com.obletec.sdk.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class SmsSender {
    private final Context context;

    public SmsSender(Context context) {
        this.context = context;
    }

    /** Answers the page with result "false": the order SMS is not sent (unpaid). */
    public String send(HashMap<String, String> params) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", "false");
            result.put("code_desc", SimUtil.hasSimCard(context) ? "短信订购不可用" : "没有SIM卡");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
