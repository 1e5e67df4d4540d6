package cn.velvinor.ui.shelf;

import android.view.View;
import android.widget.Toast;

import cn.velvinor.ui.ToastUtil;

/**
 * "删除" asks before the selected books are deleted.
 */
class DeleteClickListener implements View.OnClickListener {
    private final ComBinedBookShelfView view;

    DeleteClickListener(ComBinedBookShelfView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.selectedBooks == null || view.selectedBooks.isEmpty()) {
            ToastUtil.makeText("请先选择图书", Toast.LENGTH_SHORT).show();
            return;
        }
        view.deleteDialog.show(0);
    }
}
