/*
 * Receives Tencent XG push callbacks and forwards text messages to ClientPushReceiver, one in-app
 * broadcast per entry of the message's JSON list. onTextMessage fetches the application's event
 * bus and passes the message content to handleMessageJson. The two notification callbacks only
 * log, and the register, unregister and tag callbacks are empty. handleMessageJson acts only when
 * the integer flag equals 1 and a list array is present; each item needs msgId, noti_mode, content
 * and ct_hdlr, and may add aps.alert fields, msgIcon and smallIcon.
 */
package com.belderix.xingepush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.utils.IydLog;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    private de.greenrobot.event.EventBus mEventBus;

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        // Only logs; the shown or clicked result is not passed on to the rest of the app.
        IydLog.e("MessageReceiver", "onNotifactionShowedResult" + xgPushShowedResult.toString());
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        IydLog.e("MessageReceiver", "onNotifactionClickedResult" + xgPushClickedResult.toString());
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        // The application object must be an IydBaseApplication or this cast throws, and the
        // message is then never parsed.
        mEventBus = ((IydBaseApplication) context.getApplicationContext()).getEventBus();
        handleMessageJson(context, xgPushTextMessage.getContent());
    }

    public void handleMessageJson(Context context, String jsonData) {
        // Null content is ignored; any exception thrown inside the outer try is caught and dropped
        // without logging.
        if (jsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // A missing or non-numeric flag throws; any value other than 1 leaves the message
                // unprocessed.
                if (jsonObject.getInt("flag") == 1) {
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // These four keys are mandatory: if one is absent, getString throws,
                            // the loop stops, and only items before it have been broadcast.
                            String msgId = jsonArray.getJSONObject(i).getString("msgId");
                            String noti_mode = jsonArray.getJSONObject(i).getString("noti_mode");
                            String content = jsonArray.getJSONObject(i).getString("content");
                            String ct_hdlr = jsonArray.getJSONObject(i).getString("ct_hdlr");

                            String content1 = null;
                            String title = null;
                            String img = null;
                            String smallIcon = null;

                            // Reading the optional fields inside a separate try means a failure
                            // here keeps them null but still sends the broadcast.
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
                                IydLog.e("MessageReceiver", "handleMessageJson:" + e.toString());
                            }

                            // The explicit component and setPackage limit delivery to
                            // ClientPushReceiver in this app. loc_key travels as alerttext and
                            // action_loc_key as alerttitle, each only when found; smallIcon may be
                            // null; msgIcon is always sent empty.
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
