package cn.velvinor.recharge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One pay channel as the pay library lists it. channelType picks the screen part (carrier, SMS or
 * option list, cards), payType the carrier; merged marks a phone-bill channel shown under the
 * common "话费支付" button.
 */
public class PayChannel {
    public String channelType;
    public String payType;
    public String name;
    public int optionStyle;
    public boolean merged;
    public List options = new ArrayList();

    static PayChannel parse(JSONObject json) {
        PayChannel channel = new PayChannel();
        channel.channelType = json.optString("channelType", "");
        channel.payType = json.optString("payType", channel.channelType);
        channel.name = json.optString("name", "");
        channel.optionStyle = json.optInt("optionStyle", 0);
        JSONArray list = json.optJSONArray("options");
        for (int i = 0; list != null && i < list.length(); i++) {
            channel.options.add(ChannelOption.parse(list.optJSONObject(i)));
        }
        return channel;
    }
}
