package com.belderix.iydtools.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.net.FileResponseHandler;
import com.belderix.iydtools.utils.FileNameUtils;
import com.belderix.iydtools.utils.InstallUtils;
import com.belderix.iydtools.utils.StorageUtils;

import java.io.File;

import okhttp3.Headers;

/**
 * Offers the WPS plug-in that opens office documents; on yes it is downloaded (tag
 * "DownLoadWpsPlugin_id", continued from an earlier partial file) and then handed to the installer.
 */
public class DownLoadWpsDialog extends IydBaseDialog {

    public static final String WPS_URL = "https://hoplink.ksosoft.com/tt32w3";
    public static final String DOWNLOAD_TAG = "DownLoadWpsPlugin_id";

    private final IydBaseActivity activity;

    public DownLoadWpsDialog(IydBaseActivity activity) {
        super(activity, 0);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView msg = new TextView(mContext);
        msg.setText("打开此文件需要WPS插件，是否下载？");
        root.addView(msg);
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(mContext);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(mContext);
        ok.setText("下载");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                download();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }

    private void download() {
        String path = StorageUtils.getDownloadDir() + FileNameUtils.fromUrl(WPS_URL) + ".apk";
        ToastUtil.show(mApp, "正在后台下载");
        mApp.getHttpClient().download(WPS_URL, activity.getThisClass(), DOWNLOAD_TAG, null, false,
                new FileResponseHandler(path, true, "") {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, File file) {
                        mApp.startActivity(InstallUtils.getInstallIntent(file, mApp));
                    }

                    @Override
                    public void onFailure(int statusCode, String error, Throwable throwable) {
                        ToastUtil.show(mApp, "下载失败");
                    }
                });
    }
}
