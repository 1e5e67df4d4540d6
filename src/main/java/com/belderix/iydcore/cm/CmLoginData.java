package com.belderix.iydcore.cm;

import org.json.JSONObject;

/**
 * Login state that the CM wap pages (logindata.jsp, myspacedata.jsp, smsautoLogin) answer with
 * layout=9: {"isLogin":bool, "msisdn":..., "login":{"cmccNumber","cmccContent","cuccNumber",
 * "ctccNumber","otherNumber","otherContent","cmccRm","otherRm"}}.
 */
public class CmLoginData {

    public boolean isLogin;
    public String msisdn;
    public LoginInfo loginInfo;

    /**
     * Null for a body that is not a JSON object.
     */
    public static CmLoginData parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            CmLoginData data = new CmLoginData();
            data.isLogin = json.optBoolean("isLogin");
            data.msisdn = json.optString("msisdn");
            JSONObject login = json.optJSONObject("login");
            if (login != null) {
                LoginInfo info = new LoginInfo();
                info.cmccSmsNumber = login.optString("cmccNumber");
                info.cmccSmsContent = login.optString("cmccContent");
                info.cuccSmsNumber = login.optString("cuccNumber");
                info.ctccSmsNumber = login.optString("ctccNumber");
                info.otherSmsNumber = login.optString("otherNumber");
                info.otherSmsContent = login.optString("otherContent");
                info.cmccRm = login.optString("cmccRm");
                info.otherRm = login.optString("otherRm");
                data.loginInfo = info;
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The CM login state as the partner (third-party) user: myspacedata.jsp with the app's user as
     * Thirdparty_Uid; the answer goes to callback.
     */
    public static void requestThirdLogin(com.belderix.iydtools.net.ResponseHandler callback,
            com.belderix.iydtools.app.IydBaseApplication app) {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("Thirdparty_Uid", cn.velvinor.user.UserManager.getUSER());
        app.getHttpClient().get("http://wap.obletec.com/r/p/myspacedata.jsp?vt=9&layout=9", CmLoginData.class,
                CmLoginData.class + "_third_login", params, false, callback);
    }
}
