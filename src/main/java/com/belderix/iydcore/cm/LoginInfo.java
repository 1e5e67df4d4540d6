package com.belderix.iydcore.cm;

/**
 * Where and what to text for the CM SMS login, per carrier, and the "rm" token that the auto-login
 * page takes once the text is sent.
 */
public class LoginInfo {
    public String cmccSmsNumber;
    public String cmccSmsContent;
    public String cuccSmsNumber;
    public String ctccSmsNumber;
    public String otherSmsNumber;
    public String otherSmsContent;
    public String cmccRm;
    public String otherRm;

    @Override
    public String toString() {
        return "LoginInfo{cmccSmsNumber='" + cmccSmsNumber + "', cuccSmsNumber='" + cuccSmsNumber
                + "', ctccSmsNumber='" + ctccSmsNumber + "', otherSmsNumber='" + otherSmsNumber
                + "', cmccRm='" + cmccRm + "', otherRm='" + otherRm + "'}";
    }
}
