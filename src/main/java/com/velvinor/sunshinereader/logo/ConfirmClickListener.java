package com.velvinor.sunshinereader.logo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * OK in the SMS-code dialog: hands the typed code back to the caller ("code", RESULT_OK) and
 * closes; with no code typed it asks for one.
 */
public class ConfirmClickListener implements View.OnClickListener {
    private final SendMessage dialog;

    public ConfirmClickListener(SendMessage dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String code = dialog.inputField.getText().toString().trim();
        if (code.length() == 0) {
            Toast.makeText(dialog, "请输入短信中的验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("code", code);
        dialog.setResult(Activity.RESULT_OK, data);
        dialog.finish();
    }
}
