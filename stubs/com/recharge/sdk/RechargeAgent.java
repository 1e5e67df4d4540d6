// Stand-in for the recharge (payment) SDK: no payment service here; its screen says so and always answers unpaid.
package com.recharge.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * The recharge SDK's entry: start(json) opens the SDK's screen for the products in json, which
 * answers the calling screen as request 10664321 (RESULT_OK with "sms_result" when paid). Here the
 * screen (RechargeActivity) always answers RESULT_CANCELED: nothing is ever paid.
 */
public class RechargeAgent {
    public static final int REQUEST_CODE = 10664321;
    private final Activity activity;
    private final String appId;
    private final String userId;

    public RechargeAgent(Activity activity, String appId, String userId) {
        this.activity = activity;
        this.appId = appId;
        this.userId = userId;
    }

    public void start(String productJson) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("userId", userId);
        intent.putExtra("products", productJson);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
