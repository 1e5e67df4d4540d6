package cn.velvinor.share;

/**
 * Sending states of a share: Wechat Moments Image.
 */
class WechatMomentsImageShareListener extends ShareStateListener {
    WechatMomentsImageShareListener(ShareActivity activity) {
        super(activity);
    }
}
