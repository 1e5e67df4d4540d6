package cn.velvinor.comment;

/**
 * The comment screen of a book (extras as CommentActivity's; id is the book). Over it the member
 * prompt (CommentMemberDialog) opens the member page.
 */
public class BookCommentActivity extends CommentActivity {
}
