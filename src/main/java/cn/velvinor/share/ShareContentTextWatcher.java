package cn.velvinor.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The counter beside the share text shows how many characters it has.
 */
class ShareContentTextWatcher implements TextWatcher {
    private final ShareActivity activity;

    ShareContentTextWatcher(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.alreadyWriteView.setText(String.valueOf(s.length()));
    }
}
