package com.belderix.iydcore.utils;

/**
 * One member or book-bag service as kept under SPKey.MEMBER_BAG_SERVICES; expireDate and
 * serverCurrentDate are in seconds.
 */
public class SubscribeData {
    public String msg;
    public String expireDateStr;
    public String serviceType;
    public long updateDate;
    public String startDateStr;
    public int flag;
    public String updateDateStr;
    public long expireDate;
    public String type;
    public String userId;
    public String startDate;
    public String subscribeType;
    public long serverCurrentDate;
    public String bookbagListUrl;
    public String productId;
    public String productPrice;
}
