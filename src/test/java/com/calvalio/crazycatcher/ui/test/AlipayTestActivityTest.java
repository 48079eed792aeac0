/*
 * Presses AlipayTestActivity's Pay button and checks the messages sent to Unity, with and without
 * a package named SECURE_PAY_PACKAGE in Robolectric's package manager.
 */
package com.calvalio.crazycatcher.ui.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.alipay.MobileSecurePayHelper;
import com.alipay.MobileSecurePayer;
import com.calvalio.AppHarness;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay test screen, its Pay button pressed as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AlipayTestActivityTest {
	static AlipayTestActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlipayTestActivity.class);
		return Robolectric.buildActivity(AlipayTestActivity.class, intent).setup().get();
	}

	static void pressPay(AlipayTestActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
		AppHarness.idle();
	}

	static void installAlipay() {
		PackageInfo alipay = new PackageInfo();
		// Registering a PackageInfo under this name is enough for the pay flow to go on past the
		// check.
		alipay.packageName = MobileSecurePayHelper.SECURE_PAY_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
	}

	@Test
	public void payWithoutAlipayFails() {
		pressPay(start());
		assertEquals(Arrays.asList("Pay.OnAlipayFailed no alipay detected"), AppHarness.logs("Unity"));
	}

	@Test
	public void payWithAlipayStartsAndGetsTheUnpaidResult() {
		installAlipay();
		pressPay(start());
		// With the package present, a start message comes first, then a result message carrying
		// RESULT_NOT_PAID.
		assertEquals(Arrays.asList("Pay.OnAlipayStart start", "Pay.OnAlipayResult " + MobileSecurePayer.RESULT_NOT_PAID),
				AppHarness.logs("Unity"));
	}

	@Test
	public void emptyOrderFails() {
		installAlipay();
		// Calls startAlipay directly with an empty order, skipping the button, and expects a
		// single failure message.
		start().startAlipay("");
		AppHarness.idle();
		assertEquals(Arrays.asList("Pay.OnAlipayFailed false"), AppHarness.logs("Unity"));
	}
}
