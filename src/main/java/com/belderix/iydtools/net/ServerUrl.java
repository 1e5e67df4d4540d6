package com.belderix.iydtools.net;

/**
 * Addresses of the app's servers that the com.belderix actions call (also named NetConfig, UrlConfig
 * and UrlConstants). The HTTP client sends them through ServerSetting.apply.
 */
public class ServerUrl {

    /** The command protocol (form field "tag" names the command). */
    public static final String URL = "http://api.reader.example/mobile/serverx/android/5.8";
    public static final String STATISTICS_URL = "http://s.bookshelf.example/mobile/reader/statistics";
    /** A share's result: form {platform, type, book_id | kr_id, share_result 1/0, action_id}. */
    public static final String SHARE_STATISTICS = "http://s.bookshelf.example/mobile/reader/statistics/share";
    public static final String USER_REGISTER_URL = "http://api.reader.example/mobile/reader/bs/user/register";
    /** The ad configuration: form positionlist, resourceIds (JSON arrays) -> {adlist, ip, positionswitch}. */
    public static final String AD_URL = "http://api.reader.example/mobile/reader/bs/advertisement";
    /** The ZheShu ad network's ad request (splash ads). */
    public static final String ZHESHU_AD_URL = "http://api.zheshu.example/ad/get";
}
