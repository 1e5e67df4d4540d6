/*
 * One ticket product in WithdrawExchangeData.productTicketList, with the same fields as
 * ProductCash: an int price and string id, mem, unit and type.
 */
package com.belderix.iydcore.withdraw;

public class ProductTicket {
    public String id;
    public int price;
    public String mem;
    public String unit;
    public String type;

    @Override
    public String toString() {
        return "ProductTicket{" +
                "id='" + id + '\'' +
                ", price=" + price +
                ", mem='" + mem + '\'' +
                ", unit='" + unit + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
