package cn.velvinor.maintab.activity;

import android.content.Context;
import android.view.View;

import cn.velvinor.ui.ConfirmDialog;

/**
 * The exit question of MainTab (shown while something still downloads): confirming leaves the
 * app through MainTab.restartApp.
 */
public class ExitConfirmDialog extends ConfirmDialog {

    final MainTab mainTab;

    public ExitConfirmDialog(MainTab tab, Context context, View anchor, String title, String message,
                             boolean singleButton, boolean cancelable, String confirmText) {
        super(context, anchor, title, message, singleButton, cancelable, confirmText);
        mainTab = tab;
    }

    @Override
    protected void onConfirm() {
        mainTab.restartApp();
    }
}
