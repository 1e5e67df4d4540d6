package cn.velvinor.recharge;

import cn.velvinor.paymgr.core.PaymentManager;

/**
 * What the recharge result page shares with the member recharge screen (error mode): the channels
 * and the pay library that pays again. The member screen is not in this code; RechargeLoader
 * fills these for the result page.
 */
public final class RechargeActivityMember {
    public static ChannelData rechargeData;
    public static PaymentManager paymentManager;

    private RechargeActivityMember() {
    }
}
