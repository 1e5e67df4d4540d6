package cn.velvinor.share;

/**
 * Sending states of a share: Qq Text.
 */
class QqTextShareListener extends ShareStateListener {
    QqTextShareListener(ShareActivity activity) {
        super(activity);
    }
}
