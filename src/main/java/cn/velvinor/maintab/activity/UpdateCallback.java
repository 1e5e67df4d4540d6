package cn.velvinor.maintab.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import cn.velvinor.service.updatemgr.UpdateListener;
import cn.velvinor.service.updatemgr.UpdateMgr;
import cn.velvinor.service.updatemgr.bean.Patch;
import cn.velvinor.ui.ConfirmDialog;
import cn.velvinor.ui.ToastUtil;

/**
 * MainTab's side of the update check: a newer build is offered to the user (a forced one with no
 * way to decline), its package is downloaded on consent and handed to the system installer.
 */
public class UpdateCallback implements UpdateListener {

    static final String AUTHORITY = "com.velvinor.reader.BeldeRix.updates";

    final MainTab mainTab;

    public UpdateCallback(MainTab tab) {
        mainTab = tab;
    }

    @Override
    public void onNewVersion(final Patch patch) {
        if (mainTab.isFinishing()) {
            return;
        }
        boolean force = "force".equalsIgnoreCase(patch.getCmd());
        String message = TextUtils.isEmpty(patch.getDesc()) ? "是否立即升级？" : patch.getDesc();
        new ConfirmDialog(mainTab, mainTab.getWindow().getDecorView(), "发现新版本 " + patch.getVersion(),
                message, force, !force, "立即升级") {
            @Override
            protected void onConfirm() {
                UpdateMgr.getInstance(mainTab).download(patch, UpdateCallback.this);
                ToastUtil.makeText("正在下载升级包", Toast.LENGTH_SHORT).show();
            }
        }.show(0);
    }

    @Override
    public void onNoUpdate(String msg) {
    }

    @Override
    public void onDownloaded(File apk) {
        if (apk == null) {
            ToastUtil.makeText("升级包下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mainTab, AUTHORITY, apk);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainTab.startActivity(install);
    }
}
