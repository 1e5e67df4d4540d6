package cn.velvinor.maintab.view;

import android.view.View;
import android.widget.Toast;

import cn.velvinor.ui.ToastUtil;

/**
 * "删除" asks before the selected books are deleted.
 */
class DeleteClickListener implements View.OnClickListener {
    private final BookShelfView view;

    DeleteClickListener(BookShelfView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.selectedItems == null || view.selectedItems.isEmpty()) {
            ToastUtil.makeText("请先选择图书", Toast.LENGTH_SHORT).show();
            return;
        }
        view.deleteConfirmDialog.show(0);
    }
}
