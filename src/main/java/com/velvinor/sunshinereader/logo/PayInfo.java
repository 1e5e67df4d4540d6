package com.velvinor.sunshinereader.logo;

/**
 * The answer to a book city order (tags 149, 157, 158, 159 when no zip is sent): pop routes it
 * (dlurl = the book is fetched from url in the background, dldirect = the zip comes with the
 * order, confirm = the user confirms the order, expressRecharge / ucRecharge = a recharge is
 * needed first), msg says why; order describes the pack (from / to chapter, id, size, points).
 */
public class PayInfo {
    public int tag;
    public String pop;
    public String msg;
    public String from;
    public String to;
    public String orderId;
    public int size;
    public int point;
    public String packType;
    public String bookName;
    public int activeStatus;
    public int monthStatus;
    public int flag;
    public int remain;
    public String vipHelp;
    public String monthHelp;
    public String activeHelp;
    public String url;
    public int sendDelay;
}
