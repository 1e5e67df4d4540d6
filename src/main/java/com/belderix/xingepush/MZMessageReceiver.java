/*
 * Handles Meizu push callbacks and turns a pass-through message string into in-app broadcasts to
 * ClientPushReceiver, one per entry of its JSON list. onMessage is the only callback that does
 * work: it fetches the application's event bus and calls handleMessageJson with the raw text. The
 * notification-arrived and notification-clicked callbacks log their arguments and defer to the
 * base receiver. Every registration, subscription and switch-status callback is empty. A message
 * is acted on only if its integer flag is 1 and it carries a list array; each item must hold
 * msgId, noti_mode, content and ct_hdlr.
 */
package com.belderix.xingepush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.utils.IydLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MZMessageReceiver extends MzPushMessageReceiver {

    private de.greenrobot.event.EventBus mEventBus;

    /**
     * Registration results are not stored, so nothing in this class depends on a push id.
     */
    @Override
    public void onRegister(Context context, String pushid) {

    }

    @Override
    public void onMessage(Context context, String message) {
        // Works only when the application object is an IydBaseApplication; otherwise the cast
        // throws before the message is parsed.
        mEventBus = ((IydBaseApplication) context.getApplicationContext()).getEventBus();
        handleMessageJson(context, message);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        // Logged at error level and then delegated, so the base receiver's own handling still
        // runs.
        IydLog.e("MZMessageReceiver", "onNotifyMessageArrived:" + s);
        super.onNotifyMessageArrived(context, s);
    }

    @Override
    public void onNotificationClicked(Context context, String s, String s1, String s2) {
        IydLog.e("MZMessageReceiver", "onNotificationClicked:" + s + ",s1=" + s1 + ",s2=" + s2);
        super.onNotificationClicked(context, s, s1, s2);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    public void handleMessageJson(Context context, String jsonData) {
        // A null message string does nothing; malformed JSON is caught by the outer catch and
        // produces no broadcast.
        if (jsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // A missing or non-numeric flag throws and is swallowed below; a flag of 0 or 2,
                // for example, simply skips the list.
                if (jsonObject.getInt("flag") == 1) {
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws on a missing key, which aborts the whole loop, so
                            // with three items where the second lacks ct_hdlr, only the first is
                            // broadcast.
                            String msgId = jsonArray.getJSONObject(i).getString("msgId");
                            String noti_mode = jsonArray.getJSONObject(i).getString("noti_mode");
                            String content = jsonArray.getJSONObject(i).getString("content");
                            String ct_hdlr = jsonArray.getJSONObject(i).getString("ct_hdlr");

                            String content1 = null;
                            String title = null;
                            String img = null;
                            String smallIcon = null;

                            // Failures while reading the optional aps.alert, msgIcon and smallIcon
                            // fields leave those values null without stopping the item.
                            try {
                                JSONObject item = jsonArray.getJSONObject(i);
                                JSONObject aps = item.optJSONObject("aps");
                                JSONObject alertDataJson = aps == null ? null : aps.optJSONObject("alert");
                                if (alertDataJson != null) {
                                    content1 = alertDataJson.optString("action_loc_key", null);
                                    title = alertDataJson.optString("loc_key", null);
                                }
                                img = item.optString("msgIcon", null);
                                smallIcon = item.optString("smallIcon", null);
                            } catch (JSONException e) {
                                IydLog.e("MZMessageReceiver", "handleMessageJson:" + e.toString());
                            }

                            // Explicit component and package keep delivery inside this app. Extras
                            // carry msgId, msg (from content), noti_mode, ct_hdlr and smallIcon;
                            // alerttext comes from loc_key and alerttitle from action_loc_key,
                            // each added only when non-null; msgIcon is an empty string.
                            Intent br = new Intent(context, ClientPushReceiver.class);
                            br.setPackage(context.getPackageName());
                            br.putExtra("msgId", msgId);
                            br.putExtra("msg", content);
                            br.putExtra("noti_mode", noti_mode);
                            br.putExtra("ct_hdlr", ct_hdlr);
                            br.putExtra("smallIcon", smallIcon);

                            if (title != null) {
                                br.putExtra("alerttext", title);
                            }
                            if (content1 != null) {
                                br.putExtra("alerttitle", content1);
                            }
                            br.putExtra("msgIcon", "");
                            context.sendBroadcast(br);

                            String bigLogo;
                            if (img == null || "".equals(img)) {
                                bigLogo = img;
                            } else {
                                bigLogo = img;
                            }
                            Uri uri = bigLogo == null ? null : Uri.parse(bigLogo);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
