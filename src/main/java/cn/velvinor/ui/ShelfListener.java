package cn.velvinor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.cloud.CloudConfig;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.cloud.ShelfStyle;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.ui.shelf.ComBinedBookShelfView;
import cn.velvinor.user.UserManager;

/**
 * The shelf's menu: switch between cover grid and list, sort by time or name, edit mode, category.
 * The shelf header posts the MSG_* codes to the shelf's handlers, which call perform.
 */
public class ShelfListener {
    public static final int MSG_SWITCH_STYLE = 0x2201;
    public static final int MSG_SORT = 0x2202;
    public static final int MSG_EDIT = 0x2203;
    /** obj = the category name. */
    public static final int MSG_CATEGORY = 0x2204;
    /** obj = the BookItem to select or unselect (handled by the shelf page's own handler). */
    public static final int MSG_TOGGLE_SELECT = 0x2205;
    /** arg1 = 1 enter / 0 leave edit mode, with the selection cleared; obj = a BookItem to select. */
    public static final int MSG_SET_EDIT = 0x2206;

    private final Context context;
    private final BookShelfView view;

    public ShelfListener(Context context, BookShelfView view) {
        this.context = context;
        this.view = view;
    }

    public static boolean isEditing(BookShelfView view) {
        return view instanceof ComBinedBookShelfView ? ((ComBinedBookShelfView) view).selectMode : view.editMode;
    }

    /** Runs one menu action on the shelf page. */
    public static void perform(BookShelfView view, int what, Object obj) {
        CloudConfig config = CloudManager.getInstance().getConfig();
        switch (what) {
            case MSG_SWITCH_STYLE:
                config.setShelfStyle(config.getShelfStyle() == ShelfStyle.MODERN ? ShelfStyle.SOCIAL : ShelfStyle.MODERN);
                view.refreshShelf(true);
                break;
            case MSG_SORT:
                config.setSortMode(config.getSortMode() == CloudConfig.SORT_BY_TIME ? CloudConfig.SORT_BY_NAME
                        : CloudConfig.SORT_BY_TIME);
                view.refreshShelf(true);
                break;
            case MSG_EDIT:
                view.getHandler().obtainMessage(MSG_SET_EDIT, isEditing(view) ? 0 : 1, 0).sendToTarget();
                break;
            case MSG_CATEGORY:
                if (obj instanceof String) {
                    UserManager.setShelfGroup((String) obj);
                    view.refreshShelf(true);
                }
                break;
            default:
                break;
        }
    }

    /** The menu behind the shelf's settings button. */
    public void showMenu() {
        CloudConfig config = CloudManager.getInstance().getConfig();
        final String[] items = {
                config.getShelfStyle() == ShelfStyle.MODERN ? "列表模式" : "封面模式",
                config.getSortMode() == CloudConfig.SORT_BY_TIME ? "按书名排序" : "按时间排序",
                isEditing(view) ? "完成编辑" : "批量管理"};
        new AlertDialog.Builder(context).setTitle("书架设置").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                perform(view, which == 0 ? MSG_SWITCH_STYLE : which == 1 ? MSG_SORT : MSG_EDIT, null);
            }
        }).show();
    }

    /** A long press enters edit mode with that book selected. */
    public void onBookLongClick(BookItem book) {
        if (!isEditing(view)) {
            view.getHandler().obtainMessage(MSG_SET_EDIT, 1, 0, book).sendToTarget();
        } else if (book != null && !book.selected) {
            view.getHandler().obtainMessage(MSG_TOGGLE_SELECT, book).sendToTarget();
        }
    }
}
