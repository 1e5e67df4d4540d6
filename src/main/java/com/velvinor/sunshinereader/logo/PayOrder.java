package com.velvinor.sunshinereader.logo;

import java.io.Serializable;

/** One recharge amount of a PayList: its product id on the server, its name and amount (yuan). */
public class PayOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public int amount;
}
