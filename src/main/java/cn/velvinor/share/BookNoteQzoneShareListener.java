package cn.velvinor.share;

/**
 * Sending states of a share: Book Note Qzone.
 */
class BookNoteQzoneShareListener extends ShareStateListener {
    BookNoteQzoneShareListener(ShareActivity activity) {
        super(activity);
    }
}
