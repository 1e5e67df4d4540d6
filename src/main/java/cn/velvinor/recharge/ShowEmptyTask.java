package cn.velvinor.recharge;

import android.view.View;
import android.widget.Toast;

import cn.velvinor.ui.ToastUtil;

/**
 * The card submit button: with an empty card number or password it says so; otherwise it shows
 * the confirm panel with the card number, chosen card type and amount.
 */
public class ShowEmptyTask implements View.OnClickListener {
    private final RechargeActivityQuick activity;

    public ShowEmptyTask(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String number = activity.cardNumberInput.getText().toString();
        if (number.length() == 0 || activity.cardPasswordInput.getText().toString().length() == 0) {
            ToastUtil.makeText("卡号或密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ChannelOption option = activity.getOption(activity.selectedIndex, activity.selectedPackIndex);
        String what = option == null ? "" : activity.getCardName(option.type);
        if (option != null && option.items != null && activity.selectedCardIndex < option.items.length) {
            what += " " + option.items[activity.selectedCardIndex].title;
        }
        activity.pointLabelView.setText(what + "  卡号：" + number);
        activity.cardPanel.setVisibility(View.VISIBLE);
    }
}
