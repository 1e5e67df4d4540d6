package cn.velvinor.recharge;

import cn.velvinor.paymgr.core.PaymentManager;

/**
 * What the recharge result page shares with the recharge screen in normal mode: the channels of
 * the order and the pay library that pays again. The full recharge screen is not in this code;
 * RechargeLoader fills these for the result page.
 */
public final class RechargeActivity {
    /** "go" values that the result page returns: back to the channels, or the recharge is done. */
    public static final int GO_RECHARGE = 4097;
    public static final int GO_DONE = 4099;

    public static ChannelData rechargeData;
    public static PaymentManager paymentManager;

    private RechargeActivity() {
    }
}
