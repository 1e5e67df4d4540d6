package cn.velvinor.ui.shelf;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.velvinor.cloud.CloudManager;
import cn.velvinor.ui.ToastUtil;

/**
 * The sync button of the combined shelf: syncs the shelf now.
 */
class SyncIconClickListener implements View.OnClickListener {
    private final NewGridViewShelf shelf;
    private final Context context;

    SyncIconClickListener(NewGridViewShelf shelf, Context context) {
        this.shelf = shelf;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (CloudManager.getInstance().isSyncing()) {
            ToastUtil.makeText("书架正在同步", Toast.LENGTH_SHORT).show();
            return;
        }
        CloudManager.getInstance().syncAll();
        shelf.refresh();
    }
}
