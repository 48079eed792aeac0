package com.calvalio.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.calvalio.AppHarness;
import com.calvalio.control.ActivityMgr;
import com.calvalio.crazycatcher.CrazyCatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The activity bases report to analytics, run onPostCreate last, and ActivityBase keeps ActivityMgr. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBasesTest {
	static final List<String> steps = new ArrayList<String>();

	public static class Plain extends ActivityBase {
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			steps.add("onCreate done");
		}

		protected void onPostCreate() {
			steps.add("onPostCreate");
		}
	}

	public static class Group extends ActivityGroupBase {
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			steps.add("onCreate done");
		}

		protected void onPostCreate() {
			steps.add("onPostCreate");
		}
	}

	public static class Prefs extends PreferenceActivityBase {
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			steps.add("onCreate done");
		}

		protected void onPostCreate() {
			steps.add("onPostCreate");
		}
	}

	static void runThrough(Class<? extends Activity> cls) {
		steps.clear();
		ShadowLog.reset();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls).create();
		AppHarness.idle();
		c.start().resume().pause();
		assertEquals(Arrays.asList("onCreate done", "onPostCreate"), steps);
		assertEquals(Arrays.asList("onResume " + cls.getSimpleName(), "onPause " + cls.getSimpleName()),
				AppHarness.logs("MobclickAgent"));
	}

	@Test
	public void eachBaseReportsResumeAndPauseAndPostCreatesLast() {
		runThrough(Plain.class);
		runThrough(Group.class);
		runThrough(Prefs.class);
	}

	@Test
	public void activityBaseKeepsActivityMgr() {
		ActivityMgr mgr = CrazyCatcher.getActivityMgr();
		ActivityController<Plain> c = Robolectric.buildActivity(Plain.class).setup();
		assertSame(c.get(), mgr.getCurrentActivity());
		assertTrue(mgr.isActive(Plain.class));
		c.pause();
		assertNull(mgr.getCurrentActivity());
		assertSame(c.get(), mgr.getLastActivity());
		c.stop().destroy();
		assertNull(mgr.getLastActivity());
		assertFalse(mgr.isActive(Plain.class));
	}
}
