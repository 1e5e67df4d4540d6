package cn.velvinor.login;

import cn.velvinor.account.UserAccount;
import cn.velvinor.service.iydsys.IydApp;
import cn.velvinor.user.UserManager;

/**
 * Account state of the current user. A book paid for through a recharge is marked per user in
 * the settings ("recharged_" + user + "_" + bookId).
 */
public final class LoginManager {
    private LoginManager() {
    }

    public static void markRecharged(String bookId, boolean recharged) {
        IydApp.sysService.putBoolean("recharged_" + UserManager.getUSER() + "_" + bookId, recharged);
    }

    /** Whether user has signed in with an account (the settings' account pages need one). */
    public static boolean hasAccount(String user) {
        return UserAccount.fromUser(user).loggedIn;
    }
}
