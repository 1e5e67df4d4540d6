package cn.velvinor.share;

/**
 * Sending states of a share: Weibo Image.
 */
class WeiboImageShareListener extends ShareStateListener {
    WeiboImageShareListener(ShareActivity activity) {
        super(activity);
    }
}
