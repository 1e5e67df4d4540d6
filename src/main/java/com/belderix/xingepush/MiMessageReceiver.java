/*
 * Handles Xiaomi push callbacks: pass-through messages are parsed as a JSON list and each entry
 * becomes an in-app broadcast to ClientPushReceiver, while notification messages are only logged.
 * For a notification whose pass-through marker is 0, the extras map is read, its intent_uri value
 * is run through parseIntentUri, and every extra is logged. handleMessageJson needs an integer
 * flag of 1 and a list array whose items carry msgId, noti_mode, content and ct_hdlr.
 * parseIntentUri is static and turns intent-scheme strings into an Intent, returning null for
 * anything else.
 */
package com.belderix.xingepush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.utils.IydLog;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.net.URISyntaxException;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiMessageReceiver extends PushMessageReceiver {

    private de.greenrobot.event.EventBus mEventBus;

    /**
     * 透传消息到达后调用
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        IydLog.i("MiMessageReceiver", "onReceivePassThroughMessage:" + miPushMessage.getContent());
        // Requires the application object to be an IydBaseApplication; any other type makes this
        // cast throw before parsing.
        mEventBus = ((IydBaseApplication) context.getApplicationContext()).getEventBus();
        handleMessageJson(context, miPushMessage.getContent());
    }

    /**
     * 通知消息点击后调用
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // A clicked notification is logged only; no intent is started from here.
        IydLog.e("MiMessageReceiver", "onNotificationMessageClicked:" + miPushMessage.toString());
    }

    /**
     * 通知消息到达后调用
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        IydLog.e("MiMessageReceiver", "onNotificationMessageArrived:" + miPushMessage.toString());
        // Only messages with pass-through marker 0 are inspected; the extras are logged one key
        // per line.
        if (miPushMessage.getPassThrough() == 0) {
            Map<String, String> m = miPushMessage.getExtra();
            Intent intent = parseIntentUri(m.get("intent_uri"));
            Set<Map.Entry<String, String>> enrty = m.entrySet();
            for (Map.Entry<String, String> nodeEntry : enrty) {
                IydLog.e("MiMessageReceiver", "onNotificationMessageArrived:" + nodeEntry.getKey() + "=" + nodeEntry.getValue());
            }
        }
    }

    public void handleMessageJson(Context context, String jsonData) {
        // Null content does nothing, and any exception in the outer try is caught silently, so bad
        // JSON yields no broadcast.
        if (jsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // getInt throws when flag is absent or not numeric; a flag other than 1 skips the
                // list.
                if (jsonObject.getInt("flag") == 1) {
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each of these keys is required; a missing one throws, ends the loop
                            // and leaves later items unsent, while earlier items were already
                            // broadcast.
                            String msgId = jsonArray.getJSONObject(i).getString("msgId");
                            String noti_mode = jsonArray.getJSONObject(i).getString("noti_mode");
                            String content = jsonArray.getJSONObject(i).getString("content");
                            String ct_hdlr = jsonArray.getJSONObject(i).getString("ct_hdlr");

                            String content1 = null;
                            String title = null;
                            String img = null;
                            String smallIcon = null;

                            // The optional aps.alert, msgIcon and smallIcon reads sit in their own
                            // try, so a failure only keeps them null.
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
                                IydLog.e("MiMessageReceiver", "handleMessageJson:" + e.toString());
                            }

                            // Explicit component plus setPackage confine the broadcast to this
                            // app. loc_key becomes alerttext and action_loc_key becomes alerttitle
                            // when present; msgIcon is sent as an empty string.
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

    /**
     * Returns null for a null input, for any string without an intent-scheme prefix, and when
     * parsing fails.
     */
    public static Intent parseIntentUri(String uri) {
        Intent intent = null;
        int flags = 0;
        boolean isIntentScheme = false;

        if (uri == null) {
            return null;
        }

        // A full "intent:" URI such as "intent:#Intent;action=android.intent.action.VIEW;end"
        // needs URI_INTENT_SCHEME; a bare "#Intent;" fragment is parsed with flags 0.
        if (uri.startsWith("intent:")) {
            isIntentScheme = true;
            flags = Intent.URI_INTENT_SCHEME;
        } else if (uri.startsWith("#Intent;")) {
            isIntentScheme = true;
        }

        if (isIntentScheme) {
            try {
                // A URISyntaxException is printed and swallowed, leaving intent null.
                intent = Intent.parseUri(uri, flags);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        return intent;
    }
}
