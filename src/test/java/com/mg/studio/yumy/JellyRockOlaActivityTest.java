/*
 * Starts JellyRockOlaActivity under Robolectric and checks what setup leaves behind: a GL surface
 * view as content, the engine context, a fullscreen window, a Facebook event logger and foreground
 * logging. The other tests check that launch info from a com.mg sender is handed out once as JSON,
 * and that a pause delay set through MGUtil reaches the activity.
 */
package com.mg.studio.yumy;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mg.cc2d.MGUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.FacebookWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starting the game, launch info from sibling apps and the game pause delay. */
@RunWith(RobolectricTestRunner.class)
public class JellyRockOlaActivityTest {
	/**
	 * Returns the newest message logged under the tag; with none logged, get(-1) throws.
	 */
	private static String log(String tag) {
		return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
	}

	@Test
	public void startsStopsAndBacksOut() {
		ActivityController<JellyRockOlaActivity> c = Robolectric.buildActivity(JellyRockOlaActivity.class).setup();
		JellyRockOlaActivity a = c.get();
		assertTrue(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(a, Cocos2dxActivity.getContext());
		assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertNotNull(FacebookWrapper.getAppEventsLogger());
		assertEquals("App in background: false", log("BackgroundManager"));
		a.onBackPressed();
		assertTrue(a.isFinishing());
		c.pause().stop();
		// Stopping is what flips the logged background state to true.
		assertEquals("App in background: true", log("BackgroundManager"));
		c.destroy();
	}

	@Test
	public void launchInfoFromSiblingApps() {
		Intent i = new Intent().putExtra("SOURCE", "com.mg.other").putExtra("EXTRA_INFO", "lvl=3");
		ActivityController<?> c = Robolectric.buildActivity(JellyRockOlaActivity.class, i).setup();
		assertEquals("{\"appId\":\"com.mg.other\",\"param\":\"lvl=3\"}", MGUtil.getLaunchInfo());
		// The launch info is consumed by the first read.
		assertEquals("{}", MGUtil.getLaunchInfo());
		c.newIntent(new Intent().putExtra("SOURCE", "com.x").putExtra("EXTRA_INFO", "x"));
		// The com.x sender is not reported, unlike the com.mg ones.
		assertEquals("{}", MGUtil.getLaunchInfo());
		c.newIntent(new Intent().putExtra("SOURCE", "com.mg.b"));
		// A missing EXTRA_INFO shows up as the text null, not a JSON null.
		assertEquals("{\"appId\":\"com.mg.b\",\"param\":\"null\"}", MGUtil.getLaunchInfo());
	}

	@Test
	public void gamePauseDelayReachesEngine() {
		ActivityController<?> c = Robolectric.buildActivity(JellyRockOlaActivity.class).setup();
		MGUtil.setGamePauseDelay(250);
		c.pause();
		assertEquals("onPause, game pauses after 250 ms", log("Cocos2dxActivity"));
	}
}
