package cn.velvinor.login;

/** Told the outcome of a partner sign-in (LoginHandler). */
public interface LoginCallback {
    void onLoginResult(LoginResult result);
}
