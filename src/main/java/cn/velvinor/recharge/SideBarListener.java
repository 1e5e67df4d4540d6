package cn.velvinor.recharge;

import android.text.Editable;
import android.text.TextWatcher;

/** The card password field: like the number field, it enables the submit button when both are filled. */
public class SideBarListener implements TextWatcher {
    private final RechargeActivityQuick activity;

    public SideBarListener(RechargeActivityQuick activity) {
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
        CardNumberWatcher.update(activity);
    }
}
