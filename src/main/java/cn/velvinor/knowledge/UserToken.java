package cn.velvinor.knowledge;

import cn.velvinor.user.UserManager;

/** The token that names the user to the knowledge server: the signed-in user's id. */
class UserToken {
    static String getToken() {
        String user = UserManager.getUSER();
        return user == null ? "" : user;
    }
}
