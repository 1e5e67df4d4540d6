/*
 * A web page shown by this activity can ask for a QQ, Weibo, WeChat or Taobao login by sending a
 * JSON string in place of a URL. The matching handler starts, and its result returns through
 * onLoginResult. On success the activity requests user info from a web API, using the handler's
 * params plus the action and the page's ref, and shows a loading dialog meanwhile. The page URL
 * itself carries the ref and operation taken from the starting intent.
 */
package cn.velvinor.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.velvinor.service.net.JfqNetService;
import cn.velvinor.service.webapi.WebApiUrls;
import cn.velvinor.ui.LoadingDialog;
import com.velvinor.bookcity.ScrollTextView;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.webview.WebPageActivity;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends WebPageActivity implements LoginCallback {

    /**
     * Set by shouldOverrideUrl and replaced on each login request; stays null until the page asks
     * for one.
     */
    LoginHandler loginHandler;

    private FrameLayout contentLayout;
    private ScrollTextView titleView;
    /**
     * From the intent extra "action"; sent as operation in the page URL and as action in the
     * user-info request.
     */
    private String mAction;
    private String intentRef;
    /**
     * The ref the page sends in its native_call params; optString gives an empty string when it is
     * absent.
     */
    private String webRef;

    LoadingDialog loadingDialog;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private LoginReceiver loginReceiver = new LoginReceiver(this);

    private void requestUserInfo(LoginResult result) {
        JfqNetService s = new JfqNetService(this, new RequestCallback(this));

        // If buildParams returns null, action and ref are not added and the request goes out with
        // null params.
        List params = loginHandler.buildParams(result);
        if (params != null) {
            params.add(new BasicNameValuePair("action", mAction));
            params.add(new BasicNameValuePair("ref", webRef));
        }
        Log.i("devlog", "getUser params=" + params);
        // get user info api
        if ("yunos.action".equals(result.action)) {
            s.request(WebApiUrls.userInfoYunosApi, params, 5464);
        } else {
            s.request(WebApiUrls.userInfoApi, params, 5464);
        }
    }

    @Override
    public void onLoginResult(LoginResult result) {
        if (result.success) {
            requestUserInfo(result);
            // Checked first so that repeated successes do not show the dialog again.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            // Failure closes the dialog, and only ERROR_AUTH raises a toast; other error codes
            // stay silent.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (result.errorCode == LoginResult.ERROR_AUTH) {
                ToastUtil.makeText("授权失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public String getBaseUrl() {
        String baseUrl = getIntent().getExtras().getString("url");
        if (!TextUtils.isEmpty(baseUrl)) {
            if (baseUrl.contains("?")) {
                baseUrl = baseUrl + "&ref=" + intentRef +
                        "&operation=" + mAction;
            } else {
                baseUrl = baseUrl + "?ref=" + intentRef +
                        "&operation=" + mAction;
            }
        }
        // baseUrl carries a query by now, unless there is none to load.
        if (!TextUtils.isEmpty(baseUrl) && com.f.a.a.g.dj(this)) {
            baseUrl += "&hasTaoBao=true";
        }
        return baseUrl;
    }

    @Override
    public boolean shouldOverrideUrl(WebView paramWebView, String url) {
        try {
            // Text that is not JSON, or lacks apiName, throws JSONException, which is printed; the
            // method then returns false.
            JSONObject obj = new JSONObject(url);
            String id = obj.getString("apiName");
            JSONObject paramsObj = obj.optJSONObject("params");
            if (id.contentEquals("native_call") && paramsObj != null) {
                String appFunc = paramsObj.optString("appFunc");
                // Overwritten on any native_call, even when appFunc matches no branch.
                webRef = paramsObj.optString("ref");
                // An unknown appFunc leaves the previous handler in place.
                if ("qq_login".equals(appFunc)) {
                    loginHandler = new QqLoginHandler(this);
                    loginHandler.setCallback(this);
                    loginHandler.start();
                } else if ("weibo_login".equals(appFunc)) {
                    loginHandler = new WeiboLoginHandler(this);
                    loginHandler.setCallback(this);
                    loginHandler.start();
                } else if ("wechat_login".equals(appFunc)) {
                    loginHandler = new WechatLoginHandler(this);
                    loginHandler.setCallback(this);
                    loginHandler.start();
                } else if ("taobao_login".equals(appFunc)) {
                    loginHandler = new TaobaoLoginHandler(this);
                    loginHandler.setCallback(this);
                    loginHandler.start();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns false in every case, including after a login has started.
        return false;
    }

    @Override
    public void readArguments(Bundle arguments) {
    }

    public void initViews2() {
        // backButton comes from the superclass.
        backButton.setVisibility(View.VISIBLE);
        contentLayout = (FrameLayout) findViewById(R.id.webView_layout);
        contentLayout.setVisibility(View.VISIBLE);
        titleView = (ScrollTextView) findViewById(R.id.title);
        titleView.setText(getTitleExtra());
    }

    public String getTitleExtra() {
        return getIntent().getExtras().getString("title");
    }

    @Override
    public void onRefreshState(boolean loading) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the current login handler first, then to super; with no login
        // started, only super sees it.
        if (loginHandler != null) {
            loginHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so ref and action are set before anything super.onCreate
        // runs.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            intentRef = b.getString("ref");
            mAction = b.getString("action");
        }
        super.onCreate(savedInstanceState);
        // When super has finished the activity, the dialog, views and receiver are all skipped, so
        // loadingDialog stays null.
        if (isFinishing()) {
            return;
        }

        loadingDialog = LoadingDialog.create(LoginActivity.this, "载入中，请稍候...", new LoadingCancelListener(this));

        initViews2();

        IntentFilter intent = new IntentFilter();
        // Broadcasts must use this action string exactly as spelled.
        intent.addAction("cn.velvinor.login.aciton");
        registerReceiver(loginReceiver, intent);
    }

    @Override
    public void onDestroy() {
        // Registered only when onCreate went past the layout (loadingDialog is set just before).
        if (loadingDialog != null) {
            unregisterReceiver(loginReceiver);
        }
        super.onDestroy();
    }

    /**
     * These lifecycle overrides only delegate to super.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



}
