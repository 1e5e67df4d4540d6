package cn.velvinor.webreader.ui;

import android.widget.Toast;

import java.io.File;

import cn.velvinor.service.updatemgr.UpdateListener;
import cn.velvinor.service.updatemgr.bean.Patch;
import cn.velvinor.ui.ToastUtil;

/**
 * The reader's background update check: a newer build is only announced; no news is kept quiet.
 */
class UpdateCheckCallback implements UpdateListener {
    @Override
    public void onNewVersion(Patch patch) {
        ToastUtil.makeText("发现新版本，可在设置中更新", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoUpdate(String msg) {
    }

    @Override
    public void onDownloaded(File apk) {
    }
}
