/*
 * Describes one POST for NotifyThirdServerPostData; map and json may each be null, and url, json
 * and map together form the input to the request key.
 */
package com.belderix.iydcore.ad;

import java.util.Map;

import org.json.JSONObject;

public class NotifyPostData {
    public String url;
    //表单值 数值 对应
    public Map<String, String> map;
    public JSONObject json;

    @Override
    public String toString() {
        return "NotifyPostData{" +
                "url='" + url + '\'' +
                ", map=" + map +
                ", json=" + json +
                '}';
    }
}
