package cn.velvinor.share;

/**
 * Sending states of a share: Qzone Image.
 */
class QzoneImageShareListener extends ShareStateListener {
    QzoneImageShareListener(ShareActivity activity) {
        super(activity);
    }
}
