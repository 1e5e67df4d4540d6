package com.belderix.iydcore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belderix.iydtools.ToastUtil;

/**
 * Main-thread handler of IydCMSdkBaseActivity for CmReaderUtils.sendErrorMessage: the subscription
 * failed, so the wait ends and the error is shown.
 */
class SdkCmHandler extends Handler {

    private final IydCMSdkBaseActivity activity;

    SdkCmHandler(IydCMSdkBaseActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoadingDialog();
        activity.setEventEnabled(true);
        ToastUtil.show(activity.getApplicationContext(), msg.obj instanceof String ? (String) msg.obj : BaseCmHandler.DEFAULT_ERROR);
    }
}
