/*
 * Receives Huawei push callbacks, decodes pass-through payloads as UTF-8 text and sends each entry
 * of a JSON list to ClientPushReceiver as its own in-app broadcast. Both onPushMsg overloads feed
 * handlePassThroughMessage, which decodes the bytes, fetches the application's event bus and
 * passes the text to handleMessageJson. The other callbacks only log or defer to the base
 * receiver. A payload is acted on only when it is an object whose integer flag equals 1 and whose
 * list array holds items with msgId, noti_mode, content and ct_hdlr, plus optional aps.alert,
 * msgIcon and smallIcon.
 */
package com.belderix.xingepush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.utils.IydLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiMessageReceiver extends PushReceiver {

    private de.greenrobot.event.EventBus mEventBus;

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        IydLog.e("HWMessageReceiver", "onEvent:" + extras.toString());
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        // The Bundle overload passes the extras' string form in the token slot, so its message
        // bytes are handled exactly as in the token overload; the base result is still returned.
        handlePassThroughMessage(context, msg, extras.toString());
        return super.onPushMsg(context, msg, extras);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        handlePassThroughMessage(context, msg, token);
        super.onPushMsg(context, msg, token);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
    }

    /**
     * 处理透传消息
     */
    private void handlePassThroughMessage(Context context, byte[] msg, String token) {
        // A null byte array gives null content, which handleMessageJson treats as nothing to do.
        String content = msg == null ? null : new String(msg, java.nio.charset.Charset.forName("UTF-8"));
        IydLog.i("HWMessageReceiver", "onReceivePassThroughMessage:" + content);
        // The cast requires the application object to be an IydBaseApplication; any other type
        // throws ClassCastException here, before any parsing.
        mEventBus = ((IydBaseApplication) context.getApplicationContext()).getEventBus();
        handleMessageJson(context, content);
    }

    public void handleMessageJson(Context context, String jsonData) {
        if (jsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // getInt throws when flag is missing or not numeric, and the outer catch then
                // drops the whole message; any flag other than 1 is skipped without error.
                if (jsonObject.getInt("flag") == 1) {
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // All four keys are required: a missing one throws, the outer catch
                            // ends the loop, and later items are never broadcast, though earlier
                            // ones already were.
                            String msgId = jsonArray.getJSONObject(i).getString("msgId");
                            String noti_mode = jsonArray.getJSONObject(i).getString("noti_mode");
                            String content = jsonArray.getJSONObject(i).getString("content");
                            String ct_hdlr = jsonArray.getJSONObject(i).getString("ct_hdlr");

                            String content1 = null;
                            String title = null;
                            String img = null;
                            String smallIcon = null;

                            // Optional fields are read in their own try, so a failure here only
                            // leaves them null and the item is still broadcast.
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
                                IydLog.e("HWMessageReceiver", "handleMessageJson:" + e.toString());
                            }

                            // The explicit component plus setPackage keeps the broadcast inside
                            // this app. loc_key is sent as alerttext and action_loc_key as
                            // alerttitle, each only when present; msgIcon is always sent as an
                            // empty string.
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
