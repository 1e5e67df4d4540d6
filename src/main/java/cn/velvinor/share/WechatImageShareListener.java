package cn.velvinor.share;

/**
 * Sending states of a share: Wechat Image.
 */
class WechatImageShareListener extends ShareStateListener {
    WechatImageShareListener(ShareActivity activity) {
        super(activity);
    }
}
