package com.velvinor.util;

import android.app.Activity;
import android.telephony.SmsManager;
import android.view.View;

import com.velvinor.user.DialogUtil;

/**
 * Share's send button: sends the shared text (Share.emptyText) by SMS to the number typed, and
 * reports it as the result of request 2 (sent, or not when the SMS manager refused it).
 */
public class ShareSendClickListener implements View.OnClickListener {
    private final Share share;

    public ShareSendClickListener(Share share) {
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        String number = share.phoneInput.getText().toString().trim();
        if (number.length() == 0) {
            DialogUtil.showDialog(share, "", "请输入手机号码");
            return;
        }
        share.sendButton.setEnabled(false);
        int result;
        try {
            // one SMS holds 70 Chinese characters; a longer text goes as several messages
            String text = Share.emptyText;
            int start = 0;
            do {
                SmsManager.getDefault().sendTextMessage(number, null,
                        text.substring(start, Math.min(text.length(), start + 70)), null, null);
                start += 70;
            } while (start < text.length());
            result = Activity.RESULT_OK;
        } catch (Exception e) {
            result = Activity.RESULT_CANCELED;
        }
        share.onActivityResult(2, result, null);
    }
}
