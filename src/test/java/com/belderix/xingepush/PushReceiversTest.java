package com.belderix.xingepush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belderix.BusProbe;
import com.belderix.iydcore.event.push.PushActionEvent;
import com.belderix.iydcore.event.push.PushMessageEvent;
import com.huawei.hms.support.api.push.PushReceiver;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import cn.velvinor.service.pushmgr.SecondPageData;
import cn.velvinor.start.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push SDKs' receivers (XG, Xiaomi, Meizu, Huawei) get a message
 * broadcast as their SDK stand-in delivers it ({flag, list:[...]}) and hand each message to
 * ClientPushReceiver; a notification's tap reaches PushNotificationReceiver, which acts by
 * notifyType.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = BusProbe.app();
    private final BusProbe probe = BusProbe.listen();

    @Test
    public void xgMessageListReachesTheScreenMessageByMessage() throws Exception {
        JSONObject withAlert = message("m2", "0", "").put("msgIcon", "").put("smallIcon", "")
                .put("aps", new JSONObject().put("alert", new JSONObject().put("action_loc_key", "标题").put("loc_key", "正文")));
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra("content", list(message("m1", "0", ""), withAlert)));
        assertTrue(until(() -> probe.of(PushMessageEvent.class).size() == 2));
        List<PushMessageEvent> got = probe.of(PushMessageEvent.class);
        assertEquals("m1", got.get(0).pushItem.msgId);
        assertEquals("m2 标题 正文", got.get(1).pushItem.msgId + " " + got.get(1).pushItem.title + " " + got.get(1).pushItem.description);
    }

    @Test
    public void xiaomiMeizuAndHuaweiHandTheirMessagesOnTheSameWay() throws Exception {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushMessage(list(message("mi", "0", "")), 1, new HashMap<String, String>())));
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_MESSAGE)
                .putExtra(MzPushMessageReceiver.EXTRA_MESSAGE, list(message("mz", "0", ""))));
        app.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).putExtra(PushReceiver.EXTRA_MSG_DATA,
                list(message("hw", "0", "")).getBytes(StandardCharsets.UTF_8)));
        assertTrue(until(() -> probe.of(PushMessageEvent.class).size() == 3));
        List<String> ids = new ArrayList<String>();
        for (PushMessageEvent e : probe.of(PushMessageEvent.class)) {
            ids.add(e.pushItem.msgId);
        }
        assertEquals("[mi, mz, hw]", ids.toString());
    }

    @Test
    public void notifiedMessageTapOpensItsPageOrTab() throws Exception {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("content",
                list(message("p1", "1", "http://reader.example/mobile/webview/activity"), message("p2", "1", ""))));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(until(() -> shadowOf(manager).getAllNotifications().size() == 2));
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            n.contentIntent.send();
        }
        assertTrue(until(() -> probe.of(PushActionEvent.class).size() == 2));
        PushActionEvent page = probe.of(PushActionEvent.class, e -> "push_p1".equals(e.actionKey)).get(0);
        assertEquals("webview", page.bundle.getString("option"));
        assertEquals("http://reader.example/mobile/webview/activity", page.bundle.getString("url"));
        PushActionEvent tab = probe.of(PushActionEvent.class, e -> "push_p2".equals(e.actionKey)).get(0);
        assertEquals("software 2", tab.bundle.getString("option") + " " + tab.bundle.getInt("tab"));
    }

    @Test
    public void notifyTypesInstallBrowseOrAskTheServer() {
        tap(new Intent().putExtra("notifyType", "install").putExtra("apppath", "/sdcard/a.apk"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        tap(new Intent().putExtra("notifyType", "browser").putExtra("url", "http://reader.example/news"));
        assertEquals("http://reader.example/news", shadowOf(app).getNextStartedActivity().getDataString());
        tap(new Intent().putExtra("notifyType", "updateApp")
                .putExtra("url", "http://api.reader.example/mobile/reader/bs/push/updateReward?user_id=u1001"));
        assertTrue(until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("升级奖励已发放给")));
        tap(new Intent().putExtra("notifyType", "page").putExtra("TAG_SECOND_PAGE", 1).putExtra("ref", "push_9")
                .putExtra("DATA_SECOND_PAGE", new SecondPageData("http://reader.example/p")));
        assertEquals("http://reader.example/p", probe.of(PushActionEvent.class).get(0).bundle.getString("url"));
    }

    @Test
    public void downloadNotifyTypeFetchesTheFileAndNotifiesItThroughTheAmuseProvider() {
        com.belderix.BusProbe.forgetFileProviderRoots();
        tap(new Intent().putExtra("notifyType", "download").putExtra("url", "http://ad.reader.example/ad/apk/304.apk"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(until(() -> shadowOf(manager).getNotification("TYPE_DOWNLOAD_APP".hashCode()) != null
                && shadowOf(manager).getNotification("TYPE_DOWNLOAD_APP".hashCode()).contentIntent != null));
        Intent open = shadowOf(shadowOf(manager).getNotification("TYPE_DOWNLOAD_APP".hashCode()).contentIntent).getSavedIntent();
        assertEquals(app.getPackageName() + ".amuse.provider", open.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", open.getType());
    }

    private void tap(Intent intent) {
        app.sendBroadcast(intent.setClass(app, PushNotificationReceiver.class));
        BusProbe.settle();
    }

    /** One message of the list: shown on the screen (noti_mode 0) or as a notification; url, else tab 2. */
    private static JSONObject message(String id, String mode, String url) throws Exception {
        JSONObject content = url.isEmpty() ? new JSONObject().put("tab", 2).put("title", "新书") : new JSONObject().put("url", url);
        String msg = new JSONObject().put("msg_type", "text").put("msg_id", id).put("msg_content", content).toString();
        return new JSONObject().put("msgId", id).put("noti_mode", mode).put("content", msg).put("ct_hdlr", "page");
    }

    private static String list(JSONObject... messages) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject m : messages) {
            list.put(m);
        }
        return new JSONObject().put("flag", 1).put("list", list).toString();
    }
}
