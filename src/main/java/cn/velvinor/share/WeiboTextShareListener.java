package cn.velvinor.share;

/**
 * Sending states of a share: Weibo Text.
 */
class WeiboTextShareListener extends ShareStateListener {
    WeiboTextShareListener(ShareActivity activity) {
        super(activity);
    }
}
