package com.belderix.iydbooklist.activity.activity.popwindow;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belderix.iydtools.app.IydBaseActivity;
import com.velvinor.reader.BeldeRix.R;

/**
 * Asks which book list the books bookIds go into. The caller may request window features before
 * show(): the content is set in onCreate.
 */
public class ChooseBooklistDialog extends Dialog {

    final String[] bookIds;

    public ChooseBooklistDialog(IydBaseActivity activity, String[] bookIds) {
        super(activity);
        this.bookIds = bookIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklist_choose_dialog);
        ((TextView) findViewById(R.id.booklist_choose_info)).setText("将 " + bookIds.length + " 本书加入书单");
        findViewById(R.id.booklist_choose_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
