package com.velvinor.sunshinereader.logo;

import java.io.Serializable;

/**
 * The recharge amounts the server offers (user.Pay hands it to user.Pay_easyown as "paylist"):
 * phone-card amounts and Alipay amounts.
 */
public class PayList implements Serializable {
    private static final long serialVersionUID = 1L;

    public PayOrder[] cardItems = new PayOrder[0];
    public PayOrder[] alipayItems = new PayOrder[0];
}
