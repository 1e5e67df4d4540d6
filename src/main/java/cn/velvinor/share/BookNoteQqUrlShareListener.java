package cn.velvinor.share;

/**
 * Sending states of a share: Book Note Qq Url.
 */
class BookNoteQqUrlShareListener extends ShareStateListener {
    BookNoteQqUrlShareListener(ShareActivity activity) {
        super(activity);
    }
}
