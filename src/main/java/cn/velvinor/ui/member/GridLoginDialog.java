package cn.velvinor.ui.member;

import android.content.Context;
import android.view.View;

/** The member grid's "not logged in" dialog (LoginDialog). */
class GridLoginDialog extends LoginDialog {
    GridLoginDialog(MemberGridViewShelf shelf, Context context, View anchor, String title, String message,
            boolean singleButton, boolean cancelable, String confirmText) {
        super(shelf, context, anchor, title, message, singleButton, cancelable, confirmText);
    }
}
