/*
 * Aggregates withdrawal and exchange data: account and detail strings, the int ticketAccount, the
 * hasBind flag, the ticket and cash product lists, and exchange messages held both as one string
 * and as a list of ExchangeShowData. toString prints every field.
 */
package com.belderix.iydcore.withdraw;

import java.util.List;

public class WithdrawExchangeData {
    public String account;
    public String detail;
    public int ticketAccount;
    public boolean hasBind;
    public List<ProductTicket> productTicketList;
    public List<ProductCash> productCashList;

    public String exchangeCashMsg;
    public String tip;

    public List<ExchangeShowData> exchangeCashMsgList;

    @Override
    public String toString() {
        return "WithdrawExchangeData{" +
                "account='" + account + '\'' +
                ", detail='" + detail + '\'' +
                ", ticcketAccount=" + ticketAccount +
                ", hasBind=" + hasBind +
                ", productTicketList=" + productTicketList +
                ", productCashList=" + productCashList +
                ", exchangeCashMsg='" + exchangeCashMsg + '\'' +
                ", tip='" + tip + '\'' +
                ", exchangeCashMsgList=" + exchangeCashMsgList +
                '}';
    }
}
