package cn.velvinor.share;

/**
 * Sending states of a share: Wechat Moments Text.
 */
class WechatMomentsTextShareListener extends ShareStateListener {
    WechatMomentsTextShareListener(ShareActivity activity) {
        super(activity);
    }
}
