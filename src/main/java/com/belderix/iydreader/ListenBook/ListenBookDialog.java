/*
 * Shows a bottom-anchored dialog with a prompt message and two buttons, cancel and retry, whose
 * texts come from the constructor. The texts are only kept until onCreate, when the views exist to
 * receive them. Clicks on the root view and both buttons go to listener objects that are given
 * this dialog. The back key closes the dialog and posts a ListenBookDialogEvent carrying the
 * cancel string.
 */
package com.belderix.iydreader.ListenBook;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belderix.iydcore.event.listen.ListenBookDialogEvent;
import com.belderix.iydreader.R;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseDialog;
import com.belderix.iydtools.utils.DisplayUtils;

public class ListenBookDialog extends IydBaseDialog {

    Button cancelButton;
    IydBaseActivity activity;
    private String messageText;
    private String cancelText;
    private String retryText;
    private TextView promptsMsg;
    private View rootView;
    String clsName;
    Button retryButton;

    /**
     * Only stores the texts; nothing is shown yet, because the views are looked up later in
     * onCreate.
     */
    public ListenBookDialog(IydBaseActivity activity, String messageText, String cancelText, String retryText) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        this.messageText = messageText;
        this.cancelText = cancelText;
        this.retryText = retryText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_book_dialog);
        // A touch outside the dialog does not close it, so the buttons and the back key in
        // onKeyDown are the ways out.
        setCanceledOnTouchOutside(false);

        // The window attributes are changed in place so the dialog sits at the screen bottom and
        // spans the full screen width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(mContext);

        rootView = findViewById(R.id.listen_book_dialog_root);
        promptsMsg = (TextView) findViewById(R.id.prompts_msg);
        cancelButton = (Button) findViewById(R.id.listen_book_dialog_cancel);
        retryButton = (Button) findViewById(R.id.listen_book_dialog_retry);

        // Holds the simple class name, "ListenBookDialog" for this class itself.
        clsName = this.getClass().getSimpleName();
        promptsMsg.setText(messageText);
        cancelButton.setText(cancelText);
        retryButton.setText(retryText);

        // Each listener gets the dialog itself, so it can reach the fields and toTagName.
        rootView.setOnClickListener(new RootClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    // Maps a button text to its tag name
    final String toTagName(String value) {
        // Compares the text with three resource strings in order: retry, offline, again. The first
        // match picks the tag, and any other text falls through to the cancel tag, e.g. a custom
        // label gives "ListenBookDialog_listen_book_dialog_cancel".
        if (value.equals(activity.getResources().getString(R.string.listen_book_network_retry))) {
            return "ListenBookDialog_listen_book_dialog_network_retry";
        } else if (value.equals(activity.getResources().getString(R.string.listen_book_network_offline))) {
            return "ListenBookDialog_listen_book_dialog_network_offline";
        } else if (value.equals(activity.getResources().getString(R.string.listen_book_dialog_again))) {
            return "ListenBookDialog_listen_book_dialog_again";
        }
        return "ListenBookDialog_listen_book_dialog_cancel";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while showing closes the dialog and posts the cancel string, so subscribers get the
        // same text as for a cancel choice; returning true consumes the key. Other keys, or back
        // while hidden, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            activity.getEventBus().post(new ListenBookDialogEvent(activity.getString(R.string.listen_book_dialog_cancel)));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
