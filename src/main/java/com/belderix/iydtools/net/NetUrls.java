package com.belderix.iydtools.net;

/**
 * Addresses of the font downloads and of the book-list requests (the HTTP client sends them through
 * ServerSetting.apply).
 */
public class NetUrls {

    private static final String FONT_URL = "http://api.reader.example/mobile/reader/bs/font/";

    public static final String FONT_FZXSS_URL = FONT_URL + "fzxss.ttf";
    public static final String FONT_FZLTH_URL = FONT_URL + "fzlth.ttf";
    public static final String FONT_HKHT_URL = FONT_URL + "hkht.ttf";
    public static final String FONT_HKSNT_URL = FONT_URL + "hksnt.ttf";
    public static final String FONT_HKKT_URL = FONT_URL + "hkkt.ttf";
    public static final String FONT_HKPPT_URL = FONT_URL + "hkppt.ttf";
    public static final String FONT_HKLJH_URL = FONT_URL + "hkljh.ttf";

    /** The page where the user becomes a member. */
    public static final String OPEN_MEMBER_URL = "http://s.bookstore.example/mobile/reader/bs/apply/member";

    /** Deletes a book list the user made: form {user, booklistId}. */
    public static final String BOOKLIST_DELETE_MY_URL = "http://api.reader.example/mobile/reader/bs/booklist/delete";
    /** Takes a book list of someone else off the user's lists: form {user, booklistId}. */
    public static final String BOOKLIST_DELETE_URL = "http://api.reader.example/mobile/reader/bs/booklist/remove";
}
