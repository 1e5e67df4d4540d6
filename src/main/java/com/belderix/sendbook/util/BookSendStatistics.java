/*
 * Builds string maps for book-share counters and posts each one through the application's
 * statistics handler. Every call builds a fresh map, so the only state is the application object
 * given to the constructor. The book overloads add the book id and name, an is_local flag and a
 * ref tag derived from the counter id. They also add the action book.share and the caller's type
 * and share result, and the third method adds the sender's user id.
 */
package com.belderix.sendbook.util;

import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.net.StatisticsKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts share counters through the application's statistics handler under
 * StatisticsKeys.STATISTICS_KEY.
 */
public class BookSendStatistics {

    /**
     * Values for the ref parameter, chosen by getRefByTag.
     */
    private static final String REF_SHELF_ENTRY = "sendbook_shelfentry";
    private static final String REF_MENU_ENTRY = "sendbook_shelfentry";
    private static final String REF_WX_SEND = "sendbook_wxsend";
    private static final String REF_WX_RECEIVE = "sendbook_wxReceive";
    private static final String REF_MAIL_SEND = "sendbook_mailsend";
    private static final String REF_MAIL_RECEIVE = "sendbook_mailRecevie";

    /**
     * Counter ids that callers pass in; getRefByTag matches these exact strings.
     */
    public static final String SENDBOOK_SHELF_ENTRY = "com.belderix.reader.sendbook.bookshelf.entry";
    public static final String SENDBOOK_MENU_ENTRY = "com.belderix.reader.sendbook.bookmenu.entry";
    public static final String SENDBOOK_WX = "com.belderix.reader.sendbook.weixin";
    public static final String SENDBOOK_EMAIL = "com.belderix.reader.sendbook.email";
    public static final String SENDBOOK_RECEIVE_WX = "com.belderix.reader.sendbook.receive.weixin";
    public static final String SENDBOOK_RECEIVE_EMAIL = "com.belderix.reader.sendbook.receive.email";

    private IydBaseApplication mApp;

    public BookSendStatistics(IydBaseApplication mApp) {
        this.mApp = mApp;
    }

    /**
     * Posts a map that holds only counter_id.
     */
    public void stastics(String counterId) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("counter_id", counterId);

        mApp.getStatisticsHandler().postEvent(StatisticsKeys.STATISTICS_KEY, params);

    }

    /**
     * book must be non-null, and so must counterId, because getRefByTag calls equals on it.
     */
    public void stastics(String counterId, Book book, String type, String shareResult) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("counter_id", counterId);
        params.put("book_id", book.getBookId());
        params.put("book_name", book.getBookName());
        // String concatenation turns the boolean into "true" or "false"; a book-city book gives
        // "false".
        params.put("is_local", "" + (!BookSender.isBookCityBook(book)));
        params.put("ref", getRefByTag(counterId));
        params.put("action", "book.share");
        params.put("type", type);
        params.put("share_result", shareResult);

        mApp.getStatisticsHandler().postEvent(StatisticsKeys.STATISTICS_KEY, params);
    }

    /**
     * Builds the same map as the four-argument overload, plus send_user.
     */
    public void stasticsNeedSendUserId(String counterId, Book book, String sendUserId, String type, String shareResult) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("counter_id", counterId);
        params.put("book_id", book.getBookId());
        params.put("book_name", book.getBookName());
        params.put("is_local", "" + (!BookSender.isBookCityBook(book)));
        params.put("ref", getRefByTag(counterId));
        params.put("action", "book.share");
        params.put("send_user", sendUserId);
        params.put("type", type);
        params.put("share_result", shareResult);

        mApp.getStatisticsHandler().postEvent(StatisticsKeys.STATISTICS_KEY, params);
    }


    /**
     * Maps a counter id to its ref; any id other than the six constants gives an empty string.
     */
    private String getRefByTag(String tag) {
        if (tag.equals(SENDBOOK_SHELF_ENTRY)) {
            return REF_SHELF_ENTRY;
        } else if (tag.equals(SENDBOOK_MENU_ENTRY)) {
            return REF_SHELF_ENTRY;
        } else if (tag.equals(SENDBOOK_WX)) {
            return REF_WX_SEND;
        } else if (tag.equals(SENDBOOK_EMAIL)) {
            return REF_MAIL_SEND;
        } else if (tag.equals(SENDBOOK_RECEIVE_WX)) {
            return REF_WX_RECEIVE;
        } else if (tag.equals(SENDBOOK_RECEIVE_EMAIL)) {
            return REF_MAIL_RECEIVE;
        } else {
            return "";
        }
    }

}
