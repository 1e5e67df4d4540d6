package com.belderix.iydcore.pop;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belderix.iydcore.R;
import com.belderix.iydtools.app.IydBaseActivity;

/**
 * A question with a title, a text and cancel / OK buttons; without a listener a button does nothing.
 */
public class IydConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView okView;

    public IydConfirmDialog(IydBaseActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.iyd_confirm_dialog);
        titleView = (TextView) findViewById(R.id.iyd_confirm_title);
        contentView = (TextView) findViewById(R.id.iyd_confirm_content);
        cancelView = (TextView) findViewById(R.id.iyd_confirm_cancel);
        okView = (TextView) findViewById(R.id.iyd_confirm_ok);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setOnCancelClickListener(View.OnClickListener cancelListener) {
        cancelView.setOnClickListener(cancelListener);
    }

    public void setOnOkClickListener(View.OnClickListener okListener) {
        okView.setOnClickListener(okListener);
    }
}
