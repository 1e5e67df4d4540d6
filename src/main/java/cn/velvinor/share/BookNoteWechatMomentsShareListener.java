package cn.velvinor.share;

/**
 * Sending states of a share: Book Note Wechat Moments.
 */
class BookNoteWechatMomentsShareListener extends ShareStateListener {
    BookNoteWechatMomentsShareListener(ShareActivity activity) {
        super(activity);
    }
}
