/*
 * Checks that each AnalyticAgent event helper logs, under the MobclickAgent tag, its event id and
 * label in call order.
 */
package com.calvalio.analytic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calvalio.AppHarness;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticAgentTest {
	@Test
	public void eventGroupsSendTheirIdsAndLabelsAsWritten() {
		Context ctx = RuntimeEnvironment.getApplication();
		AnalyticAgent.Mining.onDriveAwayStart(ctx);
		AnalyticAgent.Mining.onAdRpSuccess(ctx);
		AnalyticAgent.Login.onWeiboLogin(ctx);
		AnalyticAgent.Login.onTweiboLogin(ctx);
		AnalyticAgent.Register.onCancelled(ctx);
		AnalyticAgent.BindMobile.onCompleted(ctx);
		AnalyticAgent.onEvent(ctx, "share", 3);
		AnalyticAgent.onError(ctx);
		// The labels differ from the method names (onDriveAwayStart logs DriverAwayStart), so they
		// are compared exactly as written. A count shows as x3, and onError logs
		// updateOnlineConfig before onError.
		assertEquals(Arrays.asList("onEvent mining DriverAwayStart", "onEvent mining AddRpSuccess",
				"onEvent Login Weibo", "onEvent Login tweibo", "onEvent Register Cancelled",
				"onEvent BindMobile Completed", "onEvent share x3", "updateOnlineConfig", "onError"),
				AppHarness.logs("MobclickAgent"));
	}
}
