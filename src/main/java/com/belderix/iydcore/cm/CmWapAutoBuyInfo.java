package com.belderix.iydcore.cm;

/** A CM wap book whose next chapters are bought one by one without asking. */
public class CmWapAutoBuyInfo {
    public String bookId;
    public String cmBookId;
    public String bookname;
}
