package cn.velvinor.share;

/**
 * Sending states of a share: Qzone Text.
 */
class QzoneTextShareListener extends ShareStateListener {
    QzoneTextShareListener(ShareActivity activity) {
        super(activity);
    }
}
