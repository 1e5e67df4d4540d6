package com.belderix.iydcore.cm;

/**
 * A CM wap book as its order needs it. buyMode: "0" free, "1" whole book, "2" per chapter, "3"
 * per word; price in 书券.
 */
public class CmWapBookInfo {
    public String bookId;
    public String cmBookId;
    public String bookName;
    public String buyMode;
    public String price;
}
