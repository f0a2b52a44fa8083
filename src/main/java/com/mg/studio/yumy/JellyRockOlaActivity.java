/*
 * Game activity that forwards its Android lifecycle callbacks to the Facebook, Google games,
 * AppLoving and Chartboost wrappers, each after the superclass call. It also supplies app-specific
 * data to the MgActivity base: the GCM sender id as the project id, and alarm details for
 * notification action ids. Back presses go to Chartboost first. Alarm details come from four
 * static AlarmInfo entries, looked up through a map that is built on the first getAlarmInfo call.
 */
package com.mg.studio.yumy;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.mg.cc2d.AlarmInfo;
import com.mg.cc2d.MgActivity;
import com.mg.cc2d.google.gms.GoogleGameWrapper;
import com.mg.studio.AppLoving;
import com.mg.studio.MGChartboost;
import com.mg.studio.jelly.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.FacebookWrapper;

public class JellyRockOlaActivity extends MgActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookWrapper.onCreate(this);
		GoogleGameWrapper.onCreate(this);
		AppLoving.onCreate(this);
		MGChartboost.onCreate(this, "YOUR_CHARTBOOST_APP_ID",
				"YOUR_CHARTBOOST_APP_SIGNATURE");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts a session/start event for this activity
		MGChartboost.onStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MGChartboost.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logs an app activation to Facebook app events on every resume, using the app id from
		// string resources.
		AppEventsLogger.activateApp(this, getString(R.string.jelly_facebook_app_id));
		MGChartboost.onResume(this);
	}
	
	@Override
	protected final void onStop() {
		super.onStop();
		GoogleGameWrapper.onStop();
		MGChartboost.onStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MGChartboost.onDestroy(this);
	}
	
	@Override
	public void onBackPressed() {
		// Give Chartboost a chance to handle the event. If it does not handle
		// it, call the default activity implementation.
		if (!MGChartboost.onBackPressed())
			super.onBackPressed();
	}
	
	@Override
	public String getProjectId() {
		return getString(R.string.jelly_gcm_sender_id);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		return super.onCreateView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both wrappers receive every result here, with no filtering by request code in this
		// method.
		FacebookWrapper.onAcitivityResult(requestCode, resultCode, data);
		GoogleGameWrapper.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookWrapper.onSaveInstanceState(outState);
	}
	
	
	/**
	 * Each AlarmInfo takes a notification action string, the app icon, an item drawable and a
	 * number; the numbers 100 to 103 differ across the four entries.
	 */
	private static AlarmInfo rubyAlarmInfo	= new AlarmInfo("com.mg.studio.jelly.notification.RUBY_REWARDED", 
																R.drawable.jelly_app_icon, R.drawable.ruby, 100);
	private static AlarmInfo lifeAlarmInfo	= new AlarmInfo("com.mg.studio.jelly.notification.LIVE_FULLED", 
																R.drawable.jelly_app_icon, R.drawable.life, 101);
	private static AlarmInfo gateAlarmInfo	= new AlarmInfo("com.mg.studio.jelly.notification.GATE_OPENED", 
																R.drawable.jelly_app_icon, R.drawable.key, 102);
	private static AlarmInfo rouletteAlarmInfo	= new AlarmInfo("com.mg.studio.jelly.notification.ROULETTE_READIED", 
																R.drawable.jelly_app_icon, R.drawable.roulette, 103);
	private static Map<String, AlarmInfo> alarmMap;
	/**
	 * The map is filled on the first call and reused afterwards; the key is the action suffix, so
	 * "GATE_OPENED" returns gateAlarmInfo, and an unknown id returns null from HashMap.get.
	 */
	@Override
	public AlarmInfo getAlarmInfo(String actionId) {
		if (alarmMap == null) {
			alarmMap = new HashMap<String, AlarmInfo>();
			alarmMap.put("RUBY_REWARDED", rubyAlarmInfo);
			alarmMap.put("LIVE_FULLED", lifeAlarmInfo);
			alarmMap.put("GATE_OPENED", gateAlarmInfo);
			alarmMap.put("ROULETTE_READIED", rouletteAlarmInfo);
		}
		return alarmMap.get(actionId);
	}
}
