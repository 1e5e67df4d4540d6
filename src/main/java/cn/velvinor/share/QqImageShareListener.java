package cn.velvinor.share;

/**
 * Sending states of a share: Qq Image.
 */
class QqImageShareListener extends ShareStateListener {
    QqImageShareListener(ShareActivity activity) {
        super(activity);
    }
}
