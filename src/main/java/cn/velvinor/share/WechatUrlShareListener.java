package cn.velvinor.share;

/**
 * Sending states of a share: Wechat Url.
 */
class WechatUrlShareListener extends ShareStateListener {
    WechatUrlShareListener(ShareActivity activity) {
        super(activity);
    }
}
