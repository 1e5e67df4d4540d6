/*
 * Downloads an APK from a URL into the same hashed download path AdClickHelper uses, tells the
 * caller through ApkDownloadCallback when the file is ready, then launches the installer.
 * downloadApk checks, in order: a usable activity and URL, an existing file, network availability,
 * and mobile data, which needs confirmation; only then does downloadApkFile fetch.
 */
package com.belderix.iydcore.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belderix.iydcore.R;
import com.belderix.iydtools.IydToast;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.net.FileDownloadHandler;
import com.belderix.iydtools.net.NetworkUtils;
import com.belderix.iydtools.utils.ApkUtils;
import com.belderix.iydtools.utils.HashUtils;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.PathUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class ApkDownloadUtil {

    /**
     * A null activity or empty URL returns at once, with a failure toast only when an activity
     * exists. callBack must not be null, since it is called without a check.
     */
    public static void downloadApk(final IydBaseActivity activity, final String downloadUrl, final ApkDownloadCallback callBack) {
        if (activity == null || TextUtils.isEmpty(downloadUrl)) {
            if (activity != null) {
                IydToast.show(activity.getApp(), activity.getString(R.string.str_download_data_fail));
            }
            return;
        }
        final String filePath = PathUtils.getApkDownloadDir() + HashUtils.hash(downloadUrl) + ".apk";
        IydLog.i("ApkDownloadUtil", "downloadApk path=" + filePath);
        File file = new File(filePath);
        // A cached file calls back before the installer starts, with no network check.
        if (file.exists()) {//已经下载出来了
            IydLog.i("ApkDownloadUtil", "downloadApk 22222222222222222");
            callBack.onApkReady(filePath);
            IydToast.show(activity.getApp(), activity.getString(R.string.software1));
            Intent i = ApkUtils.getInstallIntent(new File(filePath), activity);
            activity.startActivity(i);
            return;
        }
        // Unlike the flows in AdClickHelper, having no connection stops here with a toast, before
        // any dialog.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            IydToast.show(activity.getApp(), activity.getString(R.string.str_neterror_nonet));
            return;
        }
        // The positive button, labelled cancel, only dismisses; the negative button, labelled OK,
        // downloads.
        if (NetworkUtils.isMobileNetwork(activity)) {//移动网络
            IydLog.i("ApkDownloadUtil", "adPost 333333333333333");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.str_core_mobile_network));
            builder.setTitle(activity.getString(R.string.tip1));
            builder.setPositiveButton(activity.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(activity.getString(R.string.str_common_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            downloadApkFile(downloadUrl, activity, callBack);
                        }
                    });
            builder.create().show();
        } else {
            IydLog.i("ApkDownloadUtil", "adPost 444444444444444");
            downloadApkFile(downloadUrl, activity, callBack);
        }
    }

    /**
     * The callback gets the planned filePath, not the response file, and runs before the install
     * intent inside the same try. An exception thrown by the callback skips the installer and is
     * only printed.
     */
    private static void downloadApkFile(String downloadUrl, final IydBaseActivity activity, final ApkDownloadCallback callBack) {
        final String filePath = PathUtils.getApkDownloadDir() + HashUtils.hash(downloadUrl) + ".apk";
        IydToast.show(activity.getApp(), "开始下载");
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "*");
        FileDownloadHandler fileDownloaderAdapter = new FileDownloadHandler(filePath, true) {
            @Override
            public void onFail(int errorNo, String errorMsg, Throwable e) {
                IydToast.show(activity.getApp(), "下载失败");
            }

            @Override
            public void onSuccess(int status, Headers headers, File response) {
                IydToast.showSuccess(activity.getApp(), "下载成功");

                try {
                    callBack.onApkReady(filePath);
                    Intent i = ApkUtils.getInstallIntent(response, activity);
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                Log.i("GKF", "bytesWritten : " + bytesWritten);
                Log.i("GKF", "totalSize : " + totalSize);
            }

            @Override
            public Intent getOpenFileIntent(File apkFile) {
                return ApkUtils.getInstallIntent(apkFile, activity.getApp());
            }
        };

        // Uses the same tag class and type string as the downloads in AdClickHelper.
        activity.getApp().getHttpClient().download(downloadUrl, AdClickHelper.class,
                "TYPE_DOWNLOAD_APP",
                null, false, headers, fileDownloaderAdapter);
    }
}
