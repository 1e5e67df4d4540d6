/*
 * One cash product in WithdrawExchangeData.productCashList; price is an int while id, mem, unit
 * and type are strings.
 */
package com.belderix.iydcore.withdraw;

public class ProductCash {
    public String id;
    public int price;
    public String mem;
    public String unit;
    public String type;

    @Override
    public String toString() {
        return "ProductCash{" +
                "id='" + id + '\'' +
                ", price=" + price +
                ", mem='" + mem + '\'' +
                ", unit='" + unit + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
