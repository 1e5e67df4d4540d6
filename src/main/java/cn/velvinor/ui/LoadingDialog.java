package cn.velvinor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small waiting dialog: a spinner, a title line (the "type"), a message, and for downloads a
 * progress bar with the book name and state.
 */
public class LoadingDialog extends Dialog {
    private String message;
    private final LinearLayout content;
    private final TextView typeView;
    private final TextView msgView;
    private final ProgressBar progressBar;
    private final TextView infoView;

    public LoadingDialog(Context context, DialogInterface.OnCancelListener listener) {
        this(context, listener, 0);
    }

    public LoadingDialog(Context context, DialogInterface.OnCancelListener listener, int style) {
        super(context, style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnCancelListener(listener);
        setCanceledOnTouchOutside(false);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        typeView = new TextView(context);
        typeView.setVisibility(View.GONE);
        content.addView(typeView);
        msgView = new TextView(context);
        content.addView(msgView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        infoView = new TextView(context);
        infoView.setVisibility(View.GONE);
        content.addView(infoView);
        setContentView(content);
    }

    public static LoadingDialog create(Context context, String msg) {
        return create(context, msg, null, 0);
    }

    public static LoadingDialog create(Context context, String msg, DialogInterface.OnCancelListener listener) {
        return create(context, msg, listener, 0);
    }

    public static LoadingDialog create(Context context, String msg, DialogInterface.OnCancelListener listener,
                                       int flags) {
        LoadingDialog dialog = new LoadingDialog(context, listener);
        dialog.message = msg;
        dialog.setMsg(msg);
        dialog.setCancelable((flags & DialogFlags.FORBID_CANCEL_FLAG) == 0);
        return dialog;
    }

    public void setMsg(String msg) {
        msgView.setText(msg == null ? "" : msg);
        msgView.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setType(String type) {
        typeView.setText(type == null ? "" : type);
        typeView.setVisibility(type == null || type.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
        infoView.setVisibility(visibility);
    }

    public void setContentVisibility(int visibility) {
        content.setVisibility(visibility);
    }

    /** Download progress: the book, its percent, the state text and an optional message. */
    public void setDownloadInfo(String bookName, int progress, String state, String msg) {
        progressBar.setProgress(progress);
        StringBuilder sb = new StringBuilder();
        if (bookName != null) {
            sb.append(bookName).append(' ');
        }
        sb.append(progress).append('%');
        if (state != null) {
            sb.append(' ').append(state);
        }
        infoView.setText(sb.toString());
        if (msg != null) {
            setMsg(msg);
        }
    }

    /** Puts the dialog back to the message it was created with, before it is shown again. */
    public void attach(LoadingDialog dialog) {
        if (dialog != null && dialog.message != null) {
            dialog.setMsg(dialog.message);
            dialog.setProgressVisibility(View.GONE);
        }
    }

    public void refresh(LoadingDialog dialog) {
        attach(dialog);
    }
}
