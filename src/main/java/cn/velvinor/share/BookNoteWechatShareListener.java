package cn.velvinor.share;

/**
 * Sending states of a share: Book Note Wechat.
 */
class BookNoteWechatShareListener extends ShareStateListener {
    BookNoteWechatShareListener(ShareActivity activity) {
        super(activity);
    }
}
