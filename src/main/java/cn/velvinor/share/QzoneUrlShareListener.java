package cn.velvinor.share;

/**
 * Sending states of a share: Qzone Url.
 */
class QzoneUrlShareListener extends ShareStateListener {
    QzoneUrlShareListener(ShareActivity activity) {
        super(activity);
    }
}
