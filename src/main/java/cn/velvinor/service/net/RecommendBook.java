package cn.velvinor.service.net;

/** One entry of the shelf's recommend list (bs/recommendList), stored per user by BookProvider. */
public class RecommendBook {
    public String bookName;
    public String reason;
    public String date;
    public String bookId;
    public String user;
}
