package cn.velvinor.share;

/**
 * Sending states of a share: Book Note Weibo.
 */
class BookNoteWeiboShareListener extends ShareStateListener {
    BookNoteWeiboShareListener(ShareActivity activity) {
        super(activity);
    }
}
