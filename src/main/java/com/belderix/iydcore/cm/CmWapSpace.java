package com.belderix.iydcore.cm;

/** The user's CM wap account: the balance in 书券. */
public class CmWapSpace {
    public String balance;
}
