package cn.velvinor.share;

/**
 * Sending states of a share: Wechat Moments Url.
 */
class WechatMomentsUrlShareListener extends ShareStateListener {
    WechatMomentsUrlShareListener(ShareActivity activity) {
        super(activity);
    }
}
