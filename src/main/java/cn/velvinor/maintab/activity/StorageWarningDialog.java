package cn.velvinor.maintab.activity;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

import cn.velvinor.app.AppConfig;
import cn.velvinor.ui.PromptDialog;
import cn.velvinor.ui.ToastUtil;

/**
 * Tells that the offline cache has grown past the set size; confirming empties the cache folder.
 */
public class StorageWarningDialog extends PromptDialog {

    final MainTab mainTab;

    public StorageWarningDialog(MainTab tab, Context context) {
        super(context);
        mainTab = tab;
    }

    @Override
    protected void onConfirm() {
        new Thread("ClearCache") {
            @Override
            public void run() {
                File[] files = new File(AppConfig.CACHE_DIR).listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    delete(files[i]);
                }
            }
        }.start();
        ToastUtil.makeText("缓存已清理", Toast.LENGTH_SHORT).show();
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
