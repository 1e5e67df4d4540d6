// Stand-in for Alipay's secure-payment environment check: the stand-in payer below is always present, so the environment is ready.
package com.miverel.alipay;

import android.app.Activity;

public class PayEnvironment {
	public PayEnvironment(Activity activity) {
	}

	public boolean isReady() {
		return true;
	}
}
