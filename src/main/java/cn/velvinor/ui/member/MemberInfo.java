package cn.velvinor.ui.member;

import android.content.Context;
import android.widget.Toast;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;

/**
 * The shelf's member panel: member books (China-Mobile "jidi" books) open only for members.
 */
public class MemberInfo {
    private final Context context;
    private final BookShelfView view;
    private final MemberData data;

    public MemberInfo(Context context, BookShelfView view, MemberData data) {
        this.context = context;
        this.view = view;
        this.data = data;
    }

    public void onBookSelected(BookItem book) {
        if (book == null) {
            return;
        }
        if (!data.isMember()) {
            ToastUtil.makeText("该书为会员图书，开通会员后可阅读", Toast.LENGTH_SHORT).show();
            return;
        }
        BookOpener.open(context, book, null);
    }
}
