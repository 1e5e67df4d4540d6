package com.belderix.iydcore.model;

/**
 * The signed-in user's membership as last fetched: with useServerTime the expiry and the local time
 * (both in seconds) give the time left; otherwise data holds the cached member reply
 * {"data":{"flag":..,"expireDate":..,"serverCurrentDate":..}}.
 */
public class UserInfo {
    public boolean useServerTime;
    public long expireTime;
    public long localTime;
    public String data;
}
