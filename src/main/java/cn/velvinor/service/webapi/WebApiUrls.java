package cn.velvinor.service.webapi;

/**
 * Web APIs of the account server: the user info asked for after a partner sign-in (request 5464;
 * the YunOS variant for results marked "yunos.action") and the login page.
 */
public final class WebApiUrls {
    public static final String userInfoApi = "http://api.reader.example/mobile/reader/bs/user/partnerLogin";
    public static final String userInfoYunosApi = "http://api.reader.example/mobile/reader/bs/user/partnerLogin?platform=yunos";
    public static final String loginPage = "http://api.reader.example/mobile/reader/account/login";

    private WebApiUrls() {
    }
}
