package cn.velvinor.recharge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One option of a pay channel (a card company, an SMS tariff list, ...): its items (amounts or
 * products, each with its pay url), the hint texts and how many seconds to wait before asking the
 * server for the result.
 */
public class ChannelOption {
    /** One payable item of an option. */
    public static class Item {
        public String title;
        public String subTitle;
        public String desc;
        public String payUrl;
    }

    public Item[] items;
    public String smsHint;
    public String desc;
    public String type;
    public int queryDelay = 5;

    static ChannelOption parse(JSONObject json) {
        ChannelOption option = new ChannelOption();
        option.type = json.optString("type", "");
        option.desc = json.optString("desc", null);
        option.smsHint = json.optString("smsHint", null);
        option.queryDelay = json.optInt("queryDelay", 5);
        JSONArray list = json.optJSONArray("items");
        option.items = new Item[list == null ? 0 : list.length()];
        for (int i = 0; i < option.items.length; i++) {
            JSONObject o = list.optJSONObject(i);
            Item item = new Item();
            item.title = o.optString("title", "");
            item.subTitle = o.optString("subTitle", "");
            item.desc = o.optString("desc", "");
            item.payUrl = o.optString("payUrl", "");
            option.items[i] = item;
        }
        return option;
    }
}
