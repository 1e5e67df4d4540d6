package com.belderix.iydcore.cm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.belderix.iydcore.R;
import com.belderix.iydcore.event.cm.CMBookDownloadEvent;
import com.belderix.iydcore.event.cm.CmLoginTypeEvent;
import com.belderix.iydcore.permission.PermissionHelper;
import com.belderix.iydtools.IydBaseTool;
import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.ToastUtil;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseEvent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CMWebviewActivity extends IydBaseActivity {

    CMWebView webView;

    private String srcData;
    String mUrl;
    BroadcastReceiver smsReceiver;
    LoginInfo loginInfo;

    private final String smsSendAction = "com.belderix.iydcore.cm.CMLoginActivity.SMSSEND";
    private PermissionHelper permissionHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerSmsReceiver();

        setContentView(R.layout.cm_webview_layout);

        webView = (CMWebView) findViewById(R.id.cm_webview);
        Bundle bundle = getIntent().getExtras();
        mUrl = bundle.getString("url");
        srcData = bundle.getString("data");
        CMLog.printLog("CMWebviewActivity  onCreate mUrl=" + mUrl + " mSrcData=" + srcData);
        if (TextUtils.isEmpty(srcData)) {
            ToastUtil.show(mApp, getString(R.string.str_cm_input_empty));
            finish();
        } else {
            webView.setVisibility(View.GONE);
            showLoadingDialog(getString(R.string.str_cur_book_is_downloading), true, new CMWebviewFinishEvent(), false, false);
            mHandler.postDelayed(new WebviewStartRunnable(this), 500);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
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

    public void setWebViewVisible(int visibility) {
        webView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            dismissLoadingDialog();
        } else {
            showLoadingDialog(getString(R.string.str_cur_book_is_downloading), false, null, false, false);
        }
    }

    boolean loginPending = false;

    public void login() {
        CMLog.printLog("login()");
        loginPending = true;
        showLoadingDialog(getString(R.string.str_cm_login), false, null, false, false);
        mApp.getHttpClient().get("http://wap.obletec.com/r/p/myspacedata.jsp?vt=9&layout=9", CmLoginData.class, CmLoginData.class.toString() + "_get_login_data", null, false, new LoginCallback(this));
    }

    private void registerSmsReceiver() {
        smsReceiver = new CmSmsReceiver(this);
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
                isSuccess = IydBaseTool.sendTextMessage(getApplicationContext(), address, null, text, sentIntent, null);
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            }
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    private boolean sendLoginSms(LoginInfo loginInfo) {
        CMLog.printLog("CMWebviewActivity  sendLoginSms " + loginInfo);
        runOnUiThread(new SmsSendingRunnable(this));
        boolean isSuccess;
        if (IydBaseTool.isCmccSim(this)) {
            CMLog.printLog("CMWebviewActivity  cmcc ");
            isSuccess = sendSms(loginInfo.cmccSmsNumber, loginInfo.cmccSmsContent, smsSendAction);
        } else if (IydBaseTool.isCuccSim(this)) {
            CMLog.printLog("CMWebviewActivity  cucc ");
            isSuccess = sendSms(loginInfo.cuccSmsNumber, loginInfo.otherSmsContent, smsSendAction);
        } else if (IydBaseTool.isCtccSim(this)) {
            CMLog.printLog("CMWebviewActivity  ctcc ");
            isSuccess = sendSms(loginInfo.ctccSmsNumber, loginInfo.otherSmsContent, smsSendAction);
        } else {
            CMLog.printLog("CMWebviewActivity  unknown ");
            isSuccess = sendSms(loginInfo.otherSmsNumber, loginInfo.otherSmsContent, smsSendAction);
        }
        return isSuccess;
    }

    final void delayCountdown(int second) {
        mHandler.postDelayed(new WebviewCountdownRunnable(this, second), 1000);
    }

    final void smsAutoLogin() {
        Log.e("CMWebView", "CMWebviewActivity  smsAutoLogin");
        // 登录到wap
        String rm;
        if (IydBaseTool.isCmccSim(this)) {
            rm = loginInfo.cmccRm;
        } else {
            rm = loginInfo.otherRm;
        }

        String url = "http://wap.obletec.com/sso/smsautoLogin";
        if (url.contains("?")) {
            url += "&rm=" + rm + "&e_l=9&client_id=obletec-wap&response_type=token&redirect_uri=" + URLEncoder.encode(mUrl);
        } else {
            url += "?rm=" + rm + "&e_l=9&client_id=obletec-wap&response_type=token&redirect_uri=" + URLEncoder.encode(mUrl);
        }
        webView.loadUrl(url);
        loginPending = false;
        showLoadingDialog(getString(R.string.str_cm_getting_data), false, null, false, false);
    }

    public void onDataReceived(String data) {
        if (TextUtils.isEmpty(srcData)) {
            ToastUtil.show(mApp, getString(R.string.str_cm_input_empty));
            finish();
        } else if (TextUtils.isEmpty(data)) {
            ToastUtil.show(mApp, getString(R.string.str_cm_replay_data_empty));
            finish();
        } else {
            CMBookDownloadEvent cmBookDownloadEvent = CMLog.toBookDownloadEvent(srcData);
            cmBookDownloadEvent.chapterData = data;
            Log.e("CMWebView", "CMWebviewActivity cmBookDownloadEvent=" + cmBookDownloadEvent);
            mEvent.post(cmBookDownloadEvent);
            finish();
        }
    }

    public void requestSmsPermission() {
        permissionHelper = new PermissionHelper(this);

        permissionHelper.setOnGranted(new PermissionGrantedRunnable(this));

        permissionHelper.setOnDenied(new PermissionDeniedRunnable(this));

        List<String> permissionsList = new ArrayList<>();
        permissionsList.add("android.permission.READ_SMS");

        permissionHelper.requestPermissions(permissionsList);
    }

    class CMWebviewFinishEvent extends IydBaseEvent {

    }

    final void sendLoginSmsOrFail() {
        if (!sendLoginSms(loginInfo)) {
            ToastUtil.show(mApp, getString(R.string.str_cm_send_sms_error));
            loginPending = false;
            if (IydBaseTool.getSimState(getApp()) != 5) {
                PrefUtils.putInt(SPKey.CM_LOGIN_TYPE, 1);
                mEvent.post(new CmLoginTypeEvent(this));
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHelper != null && !permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onEventBackgroundThread(CMWebviewFinishEvent event) {
        finish();
    }
}
