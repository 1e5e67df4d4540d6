package com.belderix.iydcore.cm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.belderix.iydtools.IydBaseTool;
import com.belderix.iydtools.app.IydBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class CMLoginActivity extends IydBaseActivity {

    BroadcastReceiver smsReceiver;
    LoginInfo loginInfo;

    private final String smsSendAction = "com.belderix.iydcore.cm.CMLoginActivity.SMSSEND";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerSmsReceiver();

        showLoadingDialog("正在登录，请稍候", true);

        mApp.getHttpClient().get("https://wap.obletec.com/sso/p/logindata.jsp?layout=9", CmLoginData.class, CmLoginData.class.toString() + "_get_login_data", null, false, new LoginDataCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterSmsReceiver();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void registerSmsReceiver() {
        smsReceiver = new SmsReceiver(this);
        registerReceiver(smsReceiver, new IntentFilter(smsSendAction));
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            try {
                unregisterReceiver(smsReceiver);
            } catch (Exception e) {
            }
            smsReceiver = null;
        }
    }

    private boolean sendSms(String address, String text, String action) {
        CMLog.printLog("sendSms_api");
        boolean isSuccess;
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(text)) {
            PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(action), 0);
            try {
                IydBaseTool.sendTextMessage(getApplicationContext(), address, null, text, sentIntent, null);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            }
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    final boolean sendLoginSms(LoginInfo loginInfo) {
        CMLog.printLog("sendLoginSms");

        delayCountdown(60);
        showLoadingDialog("正在登录 60s", false);

        // The SMS number depends on the SIM's carrier
        boolean isSuccess;
        if (IydBaseTool.isCmccSim(this)) {
            isSuccess = sendSms(loginInfo.cmccSmsNumber, loginInfo.cmccSmsContent, smsSendAction);
        } else if (IydBaseTool.isCuccSim(this)) {
            isSuccess = sendSms(loginInfo.cuccSmsNumber, loginInfo.otherSmsContent, smsSendAction);
        } else if (IydBaseTool.isCtccSim(this)) {
            isSuccess = sendSms(loginInfo.ctccSmsNumber, loginInfo.otherSmsContent, smsSendAction);
        } else {
            isSuccess = sendSms(loginInfo.otherSmsNumber, loginInfo.otherSmsContent, smsSendAction);
        }

        return isSuccess;
    }

    final void delayCountdown(int second) {
        mHandler.postDelayed(new LoginCountdownRunnable(this, second), 1000);
    }

    final void smsAutoLogin() {
        CMLog.printLog("smsAutoLogin");

        // 登录到wap
        Map<String, String> input = new HashMap<String, String>();

        if (IydBaseTool.isCmccSim(this)) {
            input.put("rm", loginInfo.cmccRm);
        } else {
            input.put("rm", loginInfo.otherRm);
        }

        input.put("redirect_uri", "https://wap.obletec.com/r/p/myspacedata.jsp?vt=9&layout=9");
        input.put("client_id", "obletec-wap");
        input.put("response_type", "token");
        input.put("response_type", "token");
        input.put("e_l", "9");

        mApp.getHttpClient().get("https://wap.obletec.com/sso/smsautoLogin", CmLoginData.class, CmLoginData.class.toString() + "_smsAutoLogin", input, false, new AutoLoginCallback(this));
    }

}
