package com.belderix.iydtools;

/**
 * Keys of the app's settings file (PrefUtil). The stored name is the constant's name.
 */
public enum SPKey {
    USER_ID,
    /** The signed-in user's membership (JSON). */
    USER_INFO,
    /** How CM books are fetched: 0 wap pages with SMS login, 1 obletec SDK, 2 wap pages, third-party login. */
    CM_LOGIN_TYPE,
    /** CM wap books bought chapter by chapter without asking (JSON array of {bookId, cmBookId, bookname}). */
    CM_AUTO_BUY,
    MEMBER_TIP,
    MEMBER_BAG_SERVICES,
    SUBSCRIBE_TIP,
    UCRechargeStringAd,
    /** Ad configuration: the server's last answer (ad list and position switches) and when it came. */
    AD_STATE_DATA,
    AD_STATE_LAST_GETDATA_TIME,
    /** The click on the splash ad (JSON: adType, adData, touch coordinates, label). */
    KAIPING_AD_DATA,
    /** Picture of the ShareOrders ad. */
    SHARE_ORDER_IMAGEURL,
    /* Per ad position, whether a network's ad is on (AdDataAction, from the server's switches). */
    AD_KAIPINGADD_ZHIKE, AD_KAIPINGADD_ADVIEW, AD_KAIPINGADD_SHENMI, AD_KAIPINGADD_BAIDU, AD_KAIPINGADD_GOOGLE,
    AD_KAIPINGADD_ONLINE, AD_KAIPINGADD_TOUTIAO,
    RE_BOTTOMADD_ZHIKE, RE_BOTTOMADD_ADVIEW, RE_BOTTOMADD_SHENMI, RE_BOTTOMADD_BAIDU, RE_BOTTOMADD_GOOGLE,
    RE_BOTTOMADD_ONLINE, RE_BOTTOMADD_TOUTIAO,
    SH_BOTTOMADD_ZHIKE, SH_BOTTOMADD_ADVIEW, SH_BOTTOMADD_SHENMI, SH_BOTTOMADD_BAIDU, SH_BOTTOMADD_GOOGLE,
    SH_BOTTOMADD_ONLINE, SH_BOTTOMADD_TOUTIAO,
    RE_INADD_ZHIKE, RE_INADD_ADVIEW, RE_INADD_SHENMI, RE_INADD_BAIDU, RE_INADD_GOOGLE, RE_INADD_ONLINE,
    RE_INADD_TOUTIAO,
    SH_COVER_ZHIKE, SH_COVER_ZHIKE2, SH_COVER_ZHIKE3,
    SH_BOOK_ZHIKE, SH_BOOK_ZHIKE2, SH_BOOK_ZHIKE3,
    SH_BANNER_ZHIKE,
    SH_BANNER1_ZHIKE, SH_BANNER1_LUOMI, SH_BANNER1_ZHESHU,
    SIGN_ZHIKE,
    SHARE_ORDER_ZHIKE,
    JINGXUAN_BANNER_ZHIKE,
    GAME_BANNER_ZHIKE,
    APPLICATION_BANNER_ZHIKE,
    ServeiceBuyStringAd,
    UCRechargeBannerAd,
    QuickRechargeBannerAd,
    QuickRechargeStringAd,
    COUPON_BANNER_ZHIKE,
    AD_READER_VIDEO_POSITION,
    NOTIFICATION_ID,
    PUSH_NEW_USER_AWARD,
    PUSH_NEW_USER_AWARD_TIME,
    /** Reader font chosen (0 system, 1-7 the downloadable fonts of FontFragment). */
    READER_FONT_BUTTON,
    /** Reader text in simplified (true) or traditional Chinese. */
    READER_FONT_ZH_CN,
    /** The simplified/traditional switch of the font page has not been looked at yet. */
    FONT_ZN_TW_FIRST,
    /** Turns between two ad pages of the reader. */
    READER_AD_PAGE_NUM,
    /** The reader lays out under the status bar (true) or below it. */
    READER_LAYOUT_STATUS,
    /** Cartoon reader: system (true) or own brightness, by day and by night. */
    CARTOON_IS_SYSTEM_LIGHT_DAY,
    CARTOON_IS_SYSTEM_LIGHT_NIGHT,
    /** Groups of the send-book list that were open ("0-1-"). */
    SENDBOOK_IMPORT_GROUP;

    public String getKeyName() {
        return name();
    }
}
