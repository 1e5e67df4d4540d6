/*
 * Reacts to push-notification broadcasts by reading the notifyType extra and doing one of several
 * actions: opening a local APK, opening a URL, downloading a file and posting a notification that
 * opens it, requesting an update reward, or posting a PushActionEvent on the event bus. Every
 * extra is logged first. The app and mEventBus fields used here are not declared in this class, so
 * they are inherited. Intents lacking a recognised notifyType go to the event branch, where the
 * TAG_SECOND_PAGE value selects a webview page or a software tab.
 */
package com.belderix.xingepush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import cn.velvinor.service.pushmgr.SecondPageData;

import com.belderix.iydcore.event.push.PushActionEvent;
import com.belderix.iydtools.MessageHelper;
import com.belderix.iydtools.app.IydBaseReceiver;
import com.belderix.iydtools.utils.AppUtils;
import com.belderix.iydtools.utils.FileTypeUtils;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.MimeTypeUtils;
import com.belderix.iydtools.utils.StorageUtils;

import java.io.File;
import java.util.Set;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationReceiver extends IydBaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Bundle bundle = intent.getExtras();
        // Bundle.getString returns null for values that are not strings, so such keys are logged
        // with content=null.
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                IydLog.i("PushNReceiver", "Key=" + key + ", content=" + bundle.getString(key));
            }
        }

        if (intent != null && intent.getExtras() != null) {
            String notifyType = intent.getExtras().getString("notifyType");
            // Opens the installer for the file at apppath through a file Uri with the
            // package-archive MIME type.
            if ("install".equals(notifyType)) {//apk安装
                String apppath = intent.getExtras().getString("apppath");
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.setDataAndType(Uri.fromFile(new File(apppath)), "application/vnd.android.package-archive");
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                // Activity.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            } else if ("browser".equals(notifyType)) {
                //提示唤醒网页
                String url = intent.getExtras().getString("url");
                Intent wintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                wintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(wintent);
            } else if ("download".equals(notifyType)) {//apk下载
                final String url = intent.getExtras().getString("url");
                intent.getExtras().getString("title");
                intent.getExtras().getString("action");

                // The file name is the download directory, the current time in milliseconds and
                // the URL's suffix, so repeated downloads of one URL get distinct files; with a
                // suffix of ".apk" and a clock of 1000 the path ends in "1000.apk".
                String filePath = FileTypeUtils.getFileSuffix(url);
                final String bookPath = StorageUtils.getDownloadDir() + System.currentTimeMillis() + filePath;

                app.getNetClient().download(url, PushNotificationReceiver.class, "TYPE_DOWNLOAD_APP", new com.belderix.iydtools.net.FileCallback(bookPath, true, true) {
                    @Override
                    public void onSuccess(int statusCode, Headers response, File file) {
                        Intent intent = new Intent();
                        // The downloaded file's detected type picks the MIME type: "APK" gets the
                        // package-archive type, anything else is mapped through MimeTypeUtils.
                        String fileType = FileTypeUtils.getFileType(file
                                .getAbsolutePath());
                        intent.setAction(Intent.ACTION_VIEW);
                        if (fileType.equals("APK")) {
                            // The content Uri's authority is the package name plus
                            // ".amuse.provider", which must match a FileProvider declared by the
                            // app; the read grant lets the opening app read it.
                            intent.setDataAndType(FileProvider.getUriForFile(app, AppUtils.getPackageName() + ".amuse.provider", file), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            String fileOpenMethod = new MimeTypeUtils().getMimeType(fileType);
                            intent.setDataAndType(FileProvider.getUriForFile(app, AppUtils.getPackageName() + ".amuse.provider", file), fileOpenMethod);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // The notification id is the hash of the same tag string passed to
                        // download, shown at progress 100 with the open intent.
                        app.getNetClient().showDownloadNotification("TYPE_DOWNLOAD_APP".hashCode(), "下载完成,点击打开", 100, intent);
                    }

                    @Override
                    public void onFailure(int statusCode, String message, Throwable error) {
                    }
                });
            } else if ("updateApp".equals(notifyType)) {
                String url = intent.getExtras().getString("url");
                app.getNetClient().request(url, PushNotificationReceiver.class, "getUpdateReward", null, new com.belderix.iydtools.net.StringCallback() {

                    @Override
                    public void onFailure(int statusCode, String message, Throwable error) {
                        Log.i("UPDATEAPP", "领取失败:" + message);
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers response, String result) {
                        Log.i("UPDATEAPP", "领取成功");
                        // An empty response ends here; otherwise the msg field is shown, or an
                        // empty string when msg is missing, and a JSON error is only printed.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            String msg = json.optString("msg");
                            MessageHelper.showMessage(app, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Bundle.getInt returns 0 when TAG_SECOND_PAGE is absent, so such intents take the
                // software branch; values other than 0 and 1 post nothing.
                Bundle bundle1 = intent.getExtras();

                if (bundle1.getInt("TAG_SECOND_PAGE") == 1) {
                    // bundle1 is then replaced by a fresh Bundle, so the remaining extras are read
                    // again through intent.getExtras(); a missing ref becomes an empty actionKey.
                    SecondPageData mSecondPageData = bundle1.getParcelable("DATA_SECOND_PAGE");
                    bundle1 = new Bundle();
                    bundle1.putString("option", "webview");
                    bundle1.putString("url", mSecondPageData.getUrl());

                    String ref = intent.getExtras().getString("ref");
                    if (ref == null) {
                        ref = "";
                    }
                    PushActionEvent event = new PushActionEvent(bundle1);
                    event.actionKey = ref;
                    mEventBus.post(event);
                } else if (bundle1.getInt("TAG_SECOND_PAGE") == 0) {
                    bundle1 = new Bundle();
                    bundle1.putString("option", "software");
                    // TAG_TAB defaults to 0 when absent; a non-empty option extra overrides the
                    // default "software" option.
                    bundle1.putInt("tab", intent.getExtras().getInt("TAG_TAB"));

                    String ref = intent.getExtras().getString("ref");
                    String option = intent.getExtras().getString("option");
                    if (!TextUtils.isEmpty(option)) {
                        bundle1.putString("option", option);
                    }
                    if (ref == null) {
                        ref = "";
                    }
                    PushActionEvent event = new PushActionEvent(bundle1);
                    event.actionKey = ref;
                    mEventBus.post(event);
                }
            }
        }
    }
}
