package cn.velvinor.maintab.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.user.UserManager;

/**
 * "分组" puts the selected books in a group the user names; the shelf then shows that group.
 */
class GroupClickListener implements View.OnClickListener {
    private final BookShelfView view;

    GroupClickListener(BookShelfView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.selectedItems == null || view.selectedItems.isEmpty()) {
            ToastUtil.makeText("请先选择图书", Toast.LENGTH_SHORT).show();
            return;
        }
        final EditText input = new EditText(v.getContext());
        input.setHint("分组名称");
        new AlertDialog.Builder(v.getContext()).setTitle("移到分组").setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        group(input.getText().toString().trim());
                    }
                }).setNegativeButton("取消", null).show();
    }

    void group(String name) {
        if (name.length() == 0) {
            return;
        }
        BookProvider provider = new BookProvider();
        for (Object o : view.selectedItems) {
            BookItem book = (BookItem) o;
            book.shelfGroup = name;
            provider.updateBook(view.context, UserManager.getUSER(), book);
        }
        ShelfRequestHandler.setEditMode(view, false);
        UserManager.setShelfGroup(name);
        view.refreshShelf(true);
    }
}
