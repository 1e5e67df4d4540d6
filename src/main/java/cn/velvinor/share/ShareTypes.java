package cn.velvinor.share;

/**
 * The subjects the share statistics name by content id: a book (book_id) or a knowledge entry (kr_id).
 */
public final class ShareTypes {
    public static final String BOOK_TYPE = "book_type";
    public static final String KNOWLEDGE_TYPE = "knowledge_type";

    private ShareTypes() {
    }
}
