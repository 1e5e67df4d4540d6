package cn.velvinor.recharge;

import android.text.Editable;
import android.text.TextWatcher;

/** The card number field: the submit button is enabled while number and password are both filled. */
public class CardNumberWatcher implements TextWatcher {
    private final RechargeActivityQuick activity;

    public CardNumberWatcher(RechargeActivityQuick activity) {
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
        update(activity);
    }

    static void update(RechargeActivityQuick activity) {
        activity.cardSubmitButton.setEnabled(activity.cardNumberInput.getText().length() > 0
                && activity.cardPasswordInput.getText().length() > 0);
    }
}
