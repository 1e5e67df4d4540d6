package com.belderix.iydcore.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belderix.iydcore.R;
import com.belderix.iydcore.event.amuse.AmuseEvent;
import com.belderix.iydcore.event.order.DirectPayEvent;
import com.belderix.iydcore.event.pay.PayEntryEvent;
import com.belderix.iydcore.event.pay.SubscriptionPeriodEvent;
import com.belderix.iydtools.app.IydBaseActivity;

import org.json.JSONObject;

public class HanlerSpecialUrlActivity extends IydBaseActivity {

    private String mUrl;
    private String ref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAutoRef(false);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            ref = bundle.getString("ref");
            mUrl = bundle.getString("url");
        }

        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }

        // Handling is posted to mHandler with a 50 ms delay instead of running inline in onCreate.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                handleSpecialUrl(mUrl);
            }

        }, 50);
    }


    /**
     * 解析并处理自定义协议的url
     */
    private void handleSpecialUrl(String url) {
        if (!url.startsWith("iyd://")) {
            finish();
            return;
        }

        url = url.substring(6);

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        String action = null;
        JSONObject dataJSONObject = null;

        try {
            JSONObject jsonObject = new JSONObject(url);
            action = jsonObject.optString("action");
            String newRef = jsonObject.optString("ref");
            if (!TextUtils.isEmpty(newRef)) {
                ref = newRef;
            }

            dataJSONObject = jsonObject.optJSONObject("data");
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(action)) {
            finish();
            return;
        }

        // A non-empty ref in the JSON overrides the intent's ref. If both are empty, the app-wide
        // ref is used.
        if (TextUtils.isEmpty(ref)) {
            ref = mApp.getRef();
        }

        // "amuse" finishes immediately. "direct_pay" requires a data object, and
        // "purchase_subscription_period" also requires a non-empty pcode, though type may be
        // empty.
        switch (action) {
            case "amuse":
                mEvent.post(new AmuseEvent(HanlerSpecialUrlActivity.class));
                finish();
                break;
            case "payentry":
                mEvent.post(new PayEntryEvent(ref, getThisClass(),
                        false));
                break;
            case "direct_pay":
                if (dataJSONObject == null) {
                    finish();
                    return;
                }
                DirectPayEvent pay = new DirectPayEvent(
                        dataJSONObject.toString(), getThisClass());
                pay.ref = ref;
                mEvent.post(pay);
                break;
            case "purchase_subscription_period":
                if (dataJSONObject == null) {
                    finish();
                    return;
                }
                String type = dataJSONObject.optString("type");
                String pcode = dataJSONObject.optString("pcode");
                if (TextUtils.isEmpty(pcode)) {
                    finish();
                    return;
                }
                SubscriptionPeriodEvent to = new SubscriptionPeriodEvent(getThisClass(), type, pcode);
                to.ref = ref;
                mEvent.post(to);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Tag 0 shows a loading dialog whose cancel posts a new PayEntryEvent. Tag 1 closes 100 ms
     * after success, and tag 2 closes at once.
     */
    public void onEventMainThread(PayEntryEvent event) {
        switch (event.tag) {
            case 0:// start loading
                showLoadingDialog(getString(R.string.str_common_loading_wait), true, new PayEntryEvent(getApp().getRef(), getThisClass(), true));
                break;
            case 1:
                dismissLoadingDialog();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finish();

                    }
                }, 100);
                break;
            case 2:
                dismissLoadingDialog();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same tag pattern as the PayEntryEvent handler, with a SubscriptionPeriodEvent as
     * the cancel action.
     */
    public void onEventMainThread(SubscriptionPeriodEvent event) {
        switch (event.tag) {
            case 0:// start loading
                showLoadingDialog(getString(R.string.str_common_loading_wait), true, new SubscriptionPeriodEvent(true));
                break;
            case 1:
                dismissLoadingDialog();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finish();

                    }
                }, 100);
                break;
            case 2:
                dismissLoadingDialog();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Any non-start DirectPayEvent, successful or not, closes the activity 100 ms later.
     */
    public void onEventMainThread(DirectPayEvent event) {
        if (event.isStart()) {
            return;
        }

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();

            }
        }, 100);
    }
}
