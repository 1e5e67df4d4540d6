package cn.velvinor.ui.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.velvinor.login.LoginActivity;
import cn.velvinor.service.webapi.WebApiUrls;
import cn.velvinor.ui.ConfirmDialog;

/**
 * The member shelves' "not logged in" dialog: confirming opens the sign-in page (LoginActivity),
 * whose end MainTab answers (request 10664) by reloading the user's pages.
 */
class LoginDialog extends ConfirmDialog {
    /** The request code whose result MainTab.onActivityResult takes after a login. */
    static final int REQUEST_LOGIN = 10664;
    LoginDialog(View shelf, Context context, View anchor, String title, String message, boolean singleButton,
            boolean cancelable, String confirmText) {
        super(context, anchor, title, message, singleButton, cancelable, confirmText);
    }

    @Override
    protected void onConfirm() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("url", WebApiUrls.loginPage);
        intent.putExtra("title", "登录");
        intent.putExtra("ref", "member_shelf");
        intent.putExtra("action", "login");
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
