package cn.velvinor.login;

/**
 * The outcome of a partner sign-in: on success the partner's id for the user (openId) with its
 * token, or an authorisation code to be exchanged by the server; errorCode 10002 = the partner
 * refused or the user cancelled, 10001 = the partner app is not installed. action "yunos.action"
 * marks a sign-in whose user info comes from the YunOS api.
 */
public class LoginResult {
    public static final int ERROR_NOT_INSTALLED = 10001;
    public static final int ERROR_AUTH = 10002;

    public boolean success;
    public int errorCode;
    public String action = "";
    public String type;
    public String openId;
    public String accessToken;
    public String code;

    static LoginResult ok(String type, String openId, String accessToken, String code) {
        LoginResult result = new LoginResult();
        result.success = true;
        result.type = type;
        result.openId = openId;
        result.accessToken = accessToken;
        result.code = code;
        return result;
    }

    static LoginResult failed(String type, int errorCode) {
        LoginResult result = new LoginResult();
        result.type = type;
        result.errorCode = errorCode;
        return result;
    }
}
