package cn.velvinor.account;

import cn.velvinor.service.iydsys.IydApp;

/**
 * The sign-in account of a user, kept in the settings ("account_" + user = how the user signed
 * in, "account_name_" + user = the nickname). A user with no stored account (or the anonymous
 * user "") is not logged in.
 */
public class UserAccount {
    public final String user;
    public final boolean loggedIn;
    public final String loginType;
    public final String nickname;

    private UserAccount(String user, String loginType, String nickname) {
        this.user = user;
        this.loginType = loginType;
        this.nickname = nickname;
        this.loggedIn = user != null && user.length() != 0 && loginType != null && loginType.length() != 0;
    }

    public static UserAccount fromUser(String user) {
        if (IydApp.sysService == null || user == null) {
            return new UserAccount(user, null, null);
        }
        return new UserAccount(user, IydApp.sysService.getString("account_" + user, null),
                IydApp.sysService.getString("account_name_" + user, null));
    }

    /** Stores that user signed in through loginType (qq, weibo, wechat, taobao). */
    public static void save(String user, String loginType, String nickname) {
        IydApp.sysService.putString("account_" + user, loginType);
        IydApp.sysService.putString("account_name_" + user, nickname);
    }
}
