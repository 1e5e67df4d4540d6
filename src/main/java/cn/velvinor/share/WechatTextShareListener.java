package cn.velvinor.share;

/**
 * Sending states of a share: Wechat Text.
 */
class WechatTextShareListener extends ShareStateListener {
    WechatTextShareListener(ShareActivity activity) {
        super(activity);
    }
}
