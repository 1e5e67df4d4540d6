package com.velvinor.sunshinereader.logo;

/** The download wizard's order: the message, the order's id and price, a download url when paid. */
public class ExtraInfo {
    public String msg;
    public String orderId;
    public String orderFee;
    public String url;
}
