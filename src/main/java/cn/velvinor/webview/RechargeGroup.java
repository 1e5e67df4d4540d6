package cn.velvinor.webview;

/**
 * Broadcast that a recharge tab page sends when it is shown again; attached IydWebViews reload then.
 */
public class RechargeGroup {
    public static final String tabReceiverAction = "cn.velvinor.webview.RechargeGroup.tab";
}
