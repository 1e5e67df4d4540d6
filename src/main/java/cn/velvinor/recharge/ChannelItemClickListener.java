package cn.velvinor.recharge;

/** An item of a carrier's (phone bill) option list: pays it like any option item. */
public class ChannelItemClickListener extends LastReadItemClickListener {
    public ChannelItemClickListener(RechargeActivityQuick activity, ChannelOption option) {
        super(activity, option);
    }
}
