// Stand-in for Alipay's helper (billing can't be had here): it only tells whether Alipay's
// secure-pay app is installed, by asking the PackageManager.
package com.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

public class MobileSecurePayHelper {
	public static final String SECURE_PAY_PACKAGE = "com.alipay.android.app";

	final Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	public boolean detectMobile_sp() {
		try {
			mContext.getPackageManager().getPackageInfo(SECURE_PAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
