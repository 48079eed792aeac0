/*
 * Starts a mobile Alipay payment from a fixed order string and reports each stage to the Unity
 * object named by ALIPAY through UnitySendMessage. onAlipay hands the order to startAlipay, which
 * posts the work to mHandler. That runnable checks for the secure-pay component, calls pay with
 * mAlipayCallback, and reports start or failure. The pay result itself arrives later in
 * mAlipayCallback and is forwarded as OnAlipayResult.
 */
package com.calvalio.crazycatcher.ui.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.agent.android.crazywawacn.uc.R;
import com.alipay.MobileSecurePayHelper;
import com.alipay.MobileSecurePayer;
import com.unity3d.player.UnityPlayer;

public class AlipayTestActivity extends Activity {

	/**
	 * Name of the Unity object that receives the OnAlipayStart, OnAlipayResult and OnAlipayFailed
	 * messages.
	 */
	public static final String ALIPAY = "Pay";
	
	final Handler mHandler = new Handler();
	/**
	 * Only what == 1, the code startAlipay passes to pay, is forwarded, with msg.obj cast to a
	 * String; any exception here is printed instead of reaching the looper.
	 */
	final Handler mAlipayCallback = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet   = (String)msg.obj;
				switch (msg.what) {
				case 1: {					
					UnityPlayer.UnitySendMessage(ALIPAY,
							AlipayEvent.EVENT_RESULT, strRet);
				} break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_test);
	}

	public void onAlipay(View view) {
		// fixed, pre-signed test order
		startAlipay("partner=\"YOUR_PARTNER_ID\"&seller=\"YOUR_PARTNER_ID\"&out_trade_no=\"20120704_3_32769\"&subject=\"good\"&body=\"desc\"&total_fee=\"123.0\"&notify_url=\"http%3A%2F%2F203.0.113.10%3A8085%2FCrazyCatcherApiServer%2Fapi%2Fpay%2FalipayNotify\"&sign_type=\"RSA\"&sign=\"LKv7284viJrw2K0kAD3LJG8Cq0yaxtB70nsfqA%2FvsrarBh%2F1k3UFKjro24s36e0RdL4MmxFmAkYUVKro%2FnezVM5d6TTQLrKYA%2BEnmcqSprkZihHKmKEizOBKs74D%2FVgDYn0HOFbjZvJxQP8k0IZp6HClNGcmWyrI73dG4f1YBLM%3D\"");
		
	}

	public static class AlipayEvent{
		public static final String EVENT_START = "OnAlipayStart";
		public static final String EVENT_RESULT = "OnAlipayResult";
		public static final String EVENT_FAILED = "OnAlipayFailed";
	}
	public void startAlipay(final String orderInfo) {
		// Posting runs the check and the pay call on the looper of the thread that created the
		// activity, which is also where the Toast in the catch block is shown.
		mHandler.post(new Runnable() {
			public void run() {
				try {
					// check to see if the MobileSecurePay is already installed.
					// 测试支付宝是否已经安装，
					MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
							AlipayTestActivity.this);
					boolean isMobile_spExist = mspHelper.detectMobile_sp();
					if (!isMobile_spExist) {
						UnityPlayer.UnitySendMessage(ALIPAY,
								AlipayEvent.EVENT_FAILED, "no alipay detected");
						return;
					}

					// start the pay.  开始支付
					MobileSecurePayer msp = new MobileSecurePayer();
					boolean bRet = msp.pay(orderInfo,
							mAlipayCallback, 1, AlipayTestActivity.this);

					
					// A true return is sent as OnAlipayStart, and false is sent as OnAlipayFailed
					// with the text false.
					if (bRet) {
						UnityPlayer.UnitySendMessage(ALIPAY,
								AlipayEvent.EVENT_START, "start");
					} else {
						UnityPlayer.UnitySendMessage(ALIPAY,
								AlipayEvent.EVENT_FAILED, Boolean.toString(bRet));
					}
					
				} catch (Exception e) {
					Toast.makeText(AlipayTestActivity.this, "支付失败:"+e.getMessage(),
							Toast.LENGTH_SHORT).show();
					UnityPlayer.UnitySendMessage(ALIPAY,
							AlipayEvent.EVENT_FAILED, e.getMessage());
				}
			}
		});
	}
}
