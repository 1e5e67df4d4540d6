package cn.velvinor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

/**
 * Question with confirm and cancel buttons. Subclasses act in onConfirm (and onCancel).
 * singleButton leaves only the confirm button; cancelable lets Back close it; confirmText null
 * means "确定".
 */
public class ConfirmDialog implements DialogInterface.OnClickListener {
    protected final Context context;
    protected final View anchor;
    private String title;
    private String message;
    private final boolean singleButton;
    private final boolean cancelable;
    private final String confirmText;

    public ConfirmDialog(Context context, View anchor, String title, String message, boolean singleButton,
                         boolean cancelable, String confirmText) {
        this.context = context;
        this.anchor = anchor;
        this.title = title;
        this.message = message;
        this.singleButton = singleButton;
        this.cancelable = cancelable;
        this.confirmText = confirmText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Shows the dialog, moved down by yOffset pixels from the centre. */
    public void show(int yOffset) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText == null ? "确定" : confirmText, this);
        if (!singleButton) {
            builder.setNegativeButton("取消", this);
        }
        AlertDialog dialog = builder.create();
        if (yOffset != 0 && dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.y = yOffset;
            dialog.getWindow().setAttributes(lp);
        }
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onConfirm();
        } else {
            onCancel();
        }
    }

    protected void onConfirm() {
    }

    protected void onCancel() {
    }
}
