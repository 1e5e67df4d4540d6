package com.velvinor.user;

import android.view.View;

/**
 * Sends the phone card (type chosen with the five type buttons, number, password) for the chosen
 * amount (pid) to the server: command 162.
 */
final class PaySubmitClickListener implements View.OnClickListener {
    /** The request code (and command tag) of the card recharge. */
    static final int REQUEST = 162;
    /** The card types of the type buttons duanxin0..4. */
    static final int[] TYPE_BUTTONS = {R.id.duanxin0, R.id.duanxin1, R.id.duanxin2, R.id.duanxin3, R.id.duanxin4};

    private final Pay_easyown_confirm activity;

    PaySubmitClickListener(Pay_easyown_confirm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = activity.cardNumberInput.getText().toString().trim();
        String password = activity.cardPasswordInput.getText().toString().trim();
        if (number.length() == 0 || password.length() == 0) {
            MessageUtils.showMessage(activity, "请输入充值卡卡号和密码");
            return;
        }
        int type = TYPE_BUTTONS.length - 1;
        for (int i = 0; i < TYPE_BUTTONS.length; i++) {
            if (activity.findViewById(TYPE_BUTTONS[i]).isSelected()) {
                type = i;
            }
        }
        DialogUtil.showProgressDialog(activity, null, "充值中,请稍候……", activity.networkHelper);
        activity.networkHelper.request("http://z.bookapp.example/mobile/serverx/android/5.6",
                RequestParams.build(REQUEST, "&pid=" + activity.productId + "&cardType=" + type
                        + "&cardNo=" + RequestParams.encode(number) + "&cardPwd=" + RequestParams.encode(password)),
                REQUEST);
    }
}
