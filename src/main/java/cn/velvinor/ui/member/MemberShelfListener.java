package cn.velvinor.ui.member;

import android.content.Context;
import android.content.Intent;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.ui.ConfirmDialog;
import cn.velvinor.user.UserManager;

/**
 * The member shelf page's listener: a long press on a member book asks whether to take it off the
 * member shelf; after that the member shelves reload (com.belderix.member_refresh_shelf).
 */
public class MemberShelfListener implements ShelfListener {
    static final String ACTION_REFRESH = "com.belderix.member_refresh_shelf";

    private final Context context;

    public MemberShelfListener(Context context) {
        this.context = context;
    }

    @Override
    public void onBookLongClick(final BookItem book) {
        if (book == null) {
            return;
        }
        new ConfirmDialog(context, null, "删除", "确定从会员书架删除《" + book.name + "》？", false, true, null) {
            @Override
            protected void onConfirm() {
                new CmBookProvider().deleteBook(context, book.bookid, UserManager.getUSER());
                Intent intent = new Intent(ACTION_REFRESH);
                intent.setPackage(context.getPackageName());
                intent.putExtra("isDataChanged", true);
                context.sendBroadcast(intent);
            }
        }.show(0);
    }
}
