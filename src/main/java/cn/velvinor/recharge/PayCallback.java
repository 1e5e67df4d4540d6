package cn.velvinor.recharge;

import cn.velvinor.paymgr.core.ChannelCallback;
import cn.velvinor.ui.ToastUtil;

import android.view.View;
import android.widget.Toast;

/** The pay library's channels for the quick pay screen: the channel buttons, then the first channel. */
public class PayCallback implements ChannelCallback {
    private final RechargeActivityQuick activity;

    public PayCallback(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onChannels(String channels, String defaultCarrierId) {
        dismissLoading();
        if (activity.isFinishing()) {
            return;
        }
        try {
            activity.channelData.load(channels, defaultCarrierId);
        } catch (Exception e) {
            onError("支付方式加载失败");
            return;
        }
        activity.showChannelList();
        int first = activity.getFirstOptionKey();
        if (first >= 0) {
            activity.showChannel(first);
        }
    }

    @Override
    public void onError(String message) {
        dismissLoading();
        if (activity.isFinishing()) {
            return;
        }
        activity.messageView.setVisibility(View.VISIBLE);
        activity.messageView.setText(message);
        ToastUtil.makeText(message, Toast.LENGTH_SHORT).show();
    }

    private void dismissLoading() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
