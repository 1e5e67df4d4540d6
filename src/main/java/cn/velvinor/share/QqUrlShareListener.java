package cn.velvinor.share;

/**
 * Sending states of a share: Qq Url.
 */
class QqUrlShareListener extends ShareStateListener {
    QqUrlShareListener(ShareActivity activity) {
        super(activity);
    }
}
