package com.belderix.iydcore.cm;

/** The chapter order levels that the CM wap page offers (1, 10, 20 chapters): text, price, buy path. */
public class CmWapOrderInfo {
    public String oneChapterMsg;
    public String oneChapterPrice;
    public String oneChapterUrl;
    public String tenChapterMsg;
    public String tenChapterPrice;
    public String tenChapterUrl;
    public String twentyChapterMsg;
    public String twentyChapterPrice;
    public String twentyChapterUrl;
}
