package cn.velvinor.recharge;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay channels of one order and the rules that sort them: the carriers' channels (iap/iap-rlw
 * China Mobile, unicom_vac, telecom-app), the SMS phone-bill channel, channels that list their
 * options (every channel but the card ones), and the card channels.
 */
public class ChannelData {
    public List channels;
    public String defaultCarrierId = "";

    void load(String channelsJson, String carrierId) throws JSONException {
        JSONArray list = new JSONArray(channelsJson);
        channels = new ArrayList();
        for (int i = 0; i < list.length(); i++) {
            channels.add(PayChannel.parse(list.getJSONObject(i)));
        }
        defaultCarrierId = carrierId == null ? "" : carrierId;
    }

    public boolean isCarrierChannel(String type) {
        return "iap".equals(type) || "iap-rlw".equals(type) || "unicom_vac".equals(type) || "telecom-app".equals(type);
    }

    /** Paid through the phone bill by SMS; shown under the common "话费支付" button beside the carriers. */
    public boolean isPhoneBillChannel(String type) {
        return "sms".equals(type);
    }

    public boolean isOptionListChannel(String type) {
        return type != null && !"recharge_cards".equals(type) && !"digital_cards".equals(type);
    }

    public boolean hasChannel(String channelId) {
        for (int i = 0; channels != null && i < channels.size(); i++) {
            PayChannel channel = (PayChannel) channels.get(i);
            if (channel != null && (channel.channelType.equals(channelId) || channel.payType.equals(channelId))) {
                return true;
            }
        }
        return false;
    }
}
