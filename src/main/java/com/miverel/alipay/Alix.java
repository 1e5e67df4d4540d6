/*
 * Starts a payment for an order string against the activity held in the static field, and opens a
 * progress dialog once the payment call reports that it has started.
 */
package com.miverel.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

public class Alix{
	
	private ProgressDialog progressDialog = null;
    private Handler handler = new PayHandler(this);
    /**
     * Static, so the constructor and setActivity overwrite one activity that every instance
     * shares.
     */
    static Activity activity;

    public Alix(Activity activity){
		this.activity = activity;
	}
	
	public static void setActivity(Activity newActivity){
		activity = newActivity;
	}

    public final void pay(String strOrderInfo) {
    	PayEnvironment inst = new PayEnvironment(activity);
        // && short-circuits, so Payer.pay is not called when the environment is not ready; the
        // dialog opens only when both calls return true.
        if (inst.isReady() && new Payer().pay(strOrderInfo, handler, activity)) {
        	// Closing any earlier dialog first keeps only one dialog referenced at a time.
        	dismissProgress();
            progressDialog = DialogHelper.showProgress(activity, "正在支付");
        }
    }
    
    final void dismissProgress() {
    	try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
