// Stand-in for the pay library's channel query callback: PaymentManager.queryChannels answers through it on the main thread.
package cn.velvinor.paymgr.core;

public interface ChannelCallback {
    /**
     * The pay channels of the order: the "channels" array (JSON text) of the recharge data, and
     * the carrier id to preselect (may be empty).
     */
    void onChannels(String channels, String defaultCarrierId);

    /** The order data holds no channel. */
    void onError(String message);
}
