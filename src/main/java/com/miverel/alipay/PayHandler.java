package com.miverel.alipay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Takes Alipay's payment result ("resultStatus={code};memo={text};result={...}"): closes the
 * progress spinner and tells the user whether the payment went through (code 9000) or not.
 */
class PayHandler extends Handler {
	private final Alix alix;

	PayHandler(Alix alix) {
		super(Looper.getMainLooper());
		this.alix = alix;
	}

	static String field(String result, String name) {
		int start = result.indexOf(name + "={");
		if (start < 0) {
			return "";
		}
		start += name.length() + 2;
		int end = result.indexOf("}", start);
		return end < 0 ? result.substring(start) : result.substring(start, end);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != Payer.PAY_RESULT) {
			return;
		}
		alix.dismissProgress();
		String result = String.valueOf(msg.obj);
		String status = field(result, "resultStatus");
		String memo = field(result, "memo");
		String text = "9000".equals(status) ? "支付成功" : "支付未完成" + (memo.length() > 0 ? "：" + memo : "");
		if (Alix.activity != null) {
			Toast.makeText(Alix.activity, text, Toast.LENGTH_LONG).show();
		}
	}
}
