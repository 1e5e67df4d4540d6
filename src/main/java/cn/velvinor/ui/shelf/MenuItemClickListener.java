package cn.velvinor.ui.shelf;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.velvinor.R;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.ui.ShelfListener;

/**
 * A menu entry of the combined shelf shows that part of the shelf (cloud, subscribed, downloaded,
 * bought or local books); the default entry (tag 6) opens the "my" page.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    private final NewGridViewShelf shelf;
    private final Context context;

    MenuItemClickListener(NewGridViewShelf shelf, Context context) {
        this.shelf = shelf;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShelfMenuItem item = (ShelfMenuItem) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        int tag = item.getTag();
        if (tag == 6) {
            NewGridViewShelf.openMyPage(context);
            return;
        }
        String category = null;
        if (tag == R.id.shelf_menu_cloud) {
            category = context.getString(R.string.category_upload);
        } else if (tag == R.id.shelf_menu_subscribe) {
            category = ShelfDataHelper.CATEGORY_SUBSCRIBED;
        } else if (tag == R.id.shelf_menu_download) {
            category = ShelfDataHelper.CATEGORY_DOWNLOADED;
        } else if (tag == R.id.shelf_menu_order) {
            category = ShelfDataHelper.CATEGORY_BOUGHT;
        } else if (tag == R.id.shelf_menu_local) {
            category = ShelfDataHelper.CATEGORY_LOCAL;
        }
        if (category != null && BookShelfView.sInstance != null) {
            ShelfListener.perform(BookShelfView.sInstance, ShelfListener.MSG_CATEGORY, category);
        }
    }
}
