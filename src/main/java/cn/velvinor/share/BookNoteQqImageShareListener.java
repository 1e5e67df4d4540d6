package cn.velvinor.share;

/**
 * Sending states of a share: Book Note Qq Image.
 */
class BookNoteQqImageShareListener extends ShareStateListener {
    BookNoteQqImageShareListener(ShareActivity activity) {
        super(activity);
    }
}
