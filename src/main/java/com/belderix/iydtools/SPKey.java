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
    MEMBER_TIP,
    MEMBER_BAG_SERVICES,
    SUBSCRIBE_TIP,
    UCRechargeStringAd,
    NOTIFICATION_ID,
    PUSH_NEW_USER_AWARD,
    PUSH_NEW_USER_AWARD_TIME;

    public String getKeyName() {
        return name();
    }
}
