package cn.velvinor.iydaction;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.belderix.iydcore.cm.CmLoginData;
import com.belderix.iydcore.cm.CMLog;
import com.belderix.iydcore.event.cm.InitCmEvent;
import com.belderix.iydcore.event.user.UserChangeEvent;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.app.BaseAction;
import com.belderix.iydtools.obletec.CmReaderUtils;
import com.belderix.iydtools.net.NetType;

public class InitCMAction extends BaseAction {

    public InitCMAction(Context iydApp) {
        super(iydApp);
    }

    @SuppressWarnings("deprecation")
    public void onEventBackgroundThread(InitCmEvent event) {
        if (event.isValid()) {
            CMLog.printLog("InitCMAction 111111 ");
            // Android 6.0 及以上
            if (Build.VERSION.SDK_INT >= 23) {
                CMLog.printLog("InitCMAction 2222 ");
                getLoginData(android.support.v4.content.ContextCompat.checkSelfPermission(event.context,
                        Manifest.permission.READ_SMS) == android.content.pm.PackageManager.PERMISSION_GRANTED);
            } else {
                CMLog.printLog("InitCMAction 3333 ");
                getLoginData(false);
            }
        }
    }

    public void onEventBackgroundThread(UserChangeEvent event) {
        CMLog.printLog("InitCMAction UserChangeEvent ");
        if (event.isValid() && event.userChanged) {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mIydApp);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieSyncManager.sync();

            PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 1);
            if (Build.VERSION.SDK_INT >= 23) {
                getLoginData(false);
            } else {
                getLoginData(false);
            }

        }
    }

    private void getLoginData(boolean isAlertPermissionGranted) {
        CMLog.printLog("getLoginData isAlertPermissionGranted=" + isAlertPermissionGranted);
        int loginType = PrefUtils.getInt(SPKey.CM_LOGIN_TYPE, 1);
        CMLog.printLog("getLoginData loginType=" + loginType);


        if (NetType.isNetworkAvailable(mIydApp)) {
            // 0 短信登录，1 SDK登录，2 第三方登录
            switch (loginType) {
                case 0:
                    initSmsLogin();
                    break;
                case 1:
                    PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 1);
                    initSdkCm();
                    break;
                case 2:
                    PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 2);
                    initThirdType();

                    break;
                default:
                    PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 1);
                    initSdkCm();
            }
        }

    }


    private void initSdkCm() {
        CmReaderUtils.init(mIydApp);
        CmReaderUtils.requestLogin(new InitCMHandler(this, Looper.getMainLooper()));
    }

    final void initSmsLogin() {
        mIydApp.getHttpClient().get("http://wap.obletec.com/r/p/myspacedata.jsp?vt=9&layout=9", CmLoginData.class,
                String.valueOf(CmLoginData.class) + "_get_login_data", null, false, new SmsLoginCallback(this));
    }

    final void initThirdType() {

        PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 2);
        CmLoginData.requestThirdLogin(new ThirdLoginCallback(this), mIydApp);
    }


}
