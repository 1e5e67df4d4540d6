package com.belderix.sendbook.fragment;

import com.belderix.iydtools.ToastUtil;
import com.belderix.sendbook.util.WeiXinSendListener;

/**
 * Result of a send to WeChat: tells the user what went wrong, then closes the pop-up.
 */
class WeiXinSendCallback implements WeiXinSendListener {

    private final SendBookPopFragment fragment;

    WeiXinSendCallback(SendBookPopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        fragment.closePop();
    }

    @Override
    public void onFail() {
        ToastUtil.show(fragment.app, "发送失败，请稍后重试");
        fragment.closePop();
    }

    @Override
    public void onWeiXinNotInstalled() {
        ToastUtil.show(fragment.app, "您还没有安装微信");
        fragment.closePop();
    }

    @Override
    public void onSendFileIsToBig() {
        ToastUtil.show(fragment.app, "图书超过10M，不能通过微信发送");
        fragment.closePop();
    }
}
