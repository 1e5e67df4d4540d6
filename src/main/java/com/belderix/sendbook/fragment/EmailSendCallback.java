package com.belderix.sendbook.fragment;

import com.belderix.iydtools.ToastUtil;
import com.belderix.sendbook.util.EmailSendListener;

/**
 * Result of handing the book to a mail app: closes the pop-up (after a message when it failed).
 */
class EmailSendCallback implements EmailSendListener {

    private final SendBookPopFragment fragment;

    EmailSendCallback(SendBookPopFragment fragment) {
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
        ToastUtil.show(fragment.app, "邮件发送失败，请稍后重试");
        fragment.closePop();
    }
}
