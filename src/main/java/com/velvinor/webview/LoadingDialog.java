package com.velvinor.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The web screens' "page loading" dialog. It belongs to the given window's context (the tab host
 * when the screen is a tab), or to the screen itself when there is none.
 */
final class LoadingDialog extends ProgressDialog {
    LoadingDialog(Activity owner, Context context) {
        super(context != null ? context : owner);
    }
}
