package cn.velvinor.recharge;

import java.util.HashMap;
import java.util.Map;

import cn.velvinor.paymgr.core.PaymentManager;
import cn.velvinor.user.UserManager;

/**
 * Loads, for the result page, the pay channels of its payment (payData) through the pay library,
 * which is kept for paying again: RechargeActivity's in normal mode, RechargeActivityMember's in
 * error mode.
 */
public class RechargeLoader {
    private final RechargeActivityResult activity;

    public RechargeLoader(RechargeActivityResult activity) {
        this.activity = activity;
    }

    public void load(LoadCallback callback) {
        PaymentManager manager = new PaymentManager(activity);
        if (activity.isNormalMode()) {
            RechargeActivity.paymentManager = manager;
        } else {
            RechargeActivityMember.paymentManager = manager;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("iydpay-data", activity.payData);
        params.put("user_id", UserManager.getUSER());
        manager.queryChannels(callback, params);
    }
}
