// Stand-in for Alipay's secure payer (billing service): takes the order and always answers unpaid (result status 6001) on the caller's handler.
package com.miverel.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class Payer {
	/** msg.what of the payment result. */
	public static final int PAY_RESULT = 1;
	/** Result status the stand-in answers: the payment was not made. */
	public static final String STATUS_UNPAID = "6001";

	/** False for an empty order (nothing handed over); otherwise the result follows on handler. */
	public boolean pay(String orderInfo, Handler handler, Activity activity) {
		if (orderInfo == null || orderInfo.length() == 0) {
			return false;
		}
		Message msg = handler.obtainMessage(PAY_RESULT,
				"resultStatus={" + STATUS_UNPAID + "};memo={未支付};result={" + orderInfo + "}");
		handler.sendMessage(msg);
		return true;
	}
}
