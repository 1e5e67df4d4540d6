/*
 * A name and money pair, both strings, listed in WithdrawExchangeData.exchangeCashMsgList.
 */
package com.belderix.iydcore.withdraw;

public class ExchangeShowData {
    public String money;
    public String name;

    @Override
    public String toString() {
        return "ExchangeShowData{" +
                "name='" + name + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}
