package com.belderix.xingepush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.velvinor.service.pushmgr.SecondPageData;

import com.belderix.iydcore.R;
import com.belderix.iydcore.event.push.PushMessageEvent;
import com.belderix.iydcore.event.push.PushUtils;
import com.belderix.iydtools.app.IydBaseReceiver;
import com.belderix.iydtools.data.PushItem;

import org.json.JSONObject;

/**
 * Takes one push message that a push SDK's receiver (XG, Xiaomi, Meizu, Huawei) handed on. Extras:
 * msgId; msg, the message (JSON: msg_type, show_type, msg_content, ext_params, sound, msg_id);
 * noti_mode; ct_hdlr, what a tap does (install, browser, download, updateApp, else open a page or a
 * tab); alerttitle and alerttext, the notification's lines.
 * <p>
 * noti_mode "0": the message goes to the screen that is showing (PushMessageEvent; the web screen
 * shows it in its push popup). Otherwise it is shown as a notification whose tap goes to
 * PushNotificationReceiver with notifyType = ct_hdlr and, from msg_content, url, apppath, title,
 * action, the page (TAG_SECOND_PAGE 1, DATA_SECOND_PAGE) or the tab (TAG_SECOND_PAGE 0, TAG_TAB,
 * option); ref "push_" + msgId.
 */
public class ClientPushReceiver extends IydBaseReceiver {

    static final String CHANNEL = "iyd_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String msgId = intent.getStringExtra("msgId");
        String msg = intent.getStringExtra("msg");
        PushItem item = PushUtils.parseMessage(msg);
        if (item == null) {
            item = new PushItem();
            item.msgType = "text";
            item.msgContent = textContent(msg);
        }
        if (TextUtils.isEmpty(item.msgId)) {
            item.msgId = msgId;
        }
        item.title = intent.getStringExtra("alerttitle");
        item.description = intent.getStringExtra("alerttext");
        if ("0".equals(intent.getStringExtra("noti_mode"))) {
            mEventBus.post(new PushMessageEvent(item));
        } else {
            notify(context, item, intent.getStringExtra("ct_hdlr"));
        }
    }

    private static String textContent(String text) {
        try {
            return new JSONObject().put("content", text == null ? "" : text).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private void notify(Context context, PushItem item, String handler) {
        JSONObject content;
        try {
            content = new JSONObject(item.msgContent);
        } catch (Exception e) {
            content = new JSONObject();
        }
        Intent click = new Intent(context, PushNotificationReceiver.class);
        click.setPackage(context.getPackageName());
        click.putExtra("notifyType", handler);
        click.putExtra("url", content.optString("url"));
        click.putExtra("apppath", content.optString("apppath"));
        click.putExtra("title", content.optString("title"));
        click.putExtra("action", content.optString("action"));
        click.putExtra("ref", "push_" + item.msgId);
        String url = content.optString("url");
        if (!TextUtils.isEmpty(url)) {
            click.putExtra("TAG_SECOND_PAGE", 1);
            click.putExtra("DATA_SECOND_PAGE", new SecondPageData(url));
        } else {
            click.putExtra("TAG_SECOND_PAGE", 0);
            click.putExtra("TAG_TAB", content.optInt("tab"));
            click.putExtra("option", content.optString("option"));
        }
        int id = PushUtils.nextNotificationId();
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = !TextUtils.isEmpty(item.title) ? item.title
                : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String text = !TextUtils.isEmpty(item.description) ? item.description
                : content.optString("description", content.optString("content", content.optString("title")));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.icon_push).setContentTitle(title).setContentText(text)
                .setContentIntent(tap).setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
