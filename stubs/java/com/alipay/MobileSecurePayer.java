// Stand-in for Alipay's payer (billing can't be had here). It never takes a payment: an empty
// order is refused, any other is answered through the handler with a result saying it is unpaid.
package com.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {
	public static final String RESULT_NOT_PAID = "resultStatus={unpaid};memo={no payment service here};result={}";

	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		if (orderInfo == null || orderInfo.length() == 0)
			return false;
		callback.sendMessage(Message.obtain(callback, what, RESULT_NOT_PAID));
		return true;
	}
}
