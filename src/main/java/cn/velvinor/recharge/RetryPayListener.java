package cn.velvinor.recharge;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import cn.velvinor.ui.ToastUtil;

/**
 * Failed: "重试" pays again through the same channel while the order still has it; otherwise it
 * goes back to the recharge page.
 */
public class RetryPayListener implements View.OnClickListener {
    private final RechargeActivityResult activity;

    public RetryPayListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkChannel(activity.type)) {
            activity.submitPayment(activity.type);
        } else {
            ToastUtil.makeText("该支付方式暂不可用，请选择其他充值方式", Toast.LENGTH_SHORT).show();
            activity.finishWithResult(RechargeActivity.GO_RECHARGE, Activity.RESULT_OK);
        }
    }
}
