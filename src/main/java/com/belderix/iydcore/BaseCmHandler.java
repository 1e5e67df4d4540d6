package com.belderix.iydcore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belderix.iydtools.ToastUtil;

/**
 * Main-thread handler of IydCMBaseActivity for CmReaderUtils.sendErrorMessage: the subscription
 * failed, so the wait ends and the error is shown.
 */
class BaseCmHandler extends Handler {

    static final String DEFAULT_ERROR = "订购失败，请稍后重试";

    private final IydCMBaseActivity activity;

    BaseCmHandler(IydCMBaseActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoadingDialog();
        activity.setEventEnabled(true);
        ToastUtil.show(activity.getApplicationContext(), msg.obj instanceof String ? (String) msg.obj : DEFAULT_ERROR);
    }
}
