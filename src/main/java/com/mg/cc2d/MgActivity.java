/*
 * Base game activity that connects the Cocos2d-x view to the plugin layer and MGUtil, and records
 * launch data sent by another app. onCreateView initializes PluginWrapper, MGUtil and
 * BackgroundManager with this activity. The lifecycle callbacks then forward resume, pause,
 * destroy and activity results to PluginWrapper. Subclasses can override isFullScreenImmersive,
 * getProjectId and getAlarmInfo; the defaults here are immersive, an empty string and null.
 */
package com.mg.cc2d;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;

public class MgActivity extends Cocos2dxActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loads the AsyncTask class from the UI thread
		try {
			Class.forName("android.os.AsyncTask");
		}
		catch(Throwable e) { }
		// Null means the Intent that started the activity is used.
		handleMGAppCall(null);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);

	    // getIntent would still return the original Intent, so the new one is passed in
	    // explicitly.
	    handleMGAppCall(intent);
	}
	
	private void handleMGAppCall(Intent intent) {
		if (intent == null) {
			intent = this.getIntent();
		}
		
		if (intent != null) {
			
			String source = intent.getStringExtra("SOURCE");
			// Only callers whose SOURCE starts with com.mg are recorded; MGUtil.openApp puts the
			// caller's package name in that extra.
			if (source != null && source.startsWith("com.mg")) {
				String info = intent.getStringExtra("EXTRA_INFO");
				MGUtil.setLaunchInfo(source, info);
			}
		}
	}
	
	public AlarmInfo getAlarmInfo(String actionId) {
		return null;
	}
	
	public String getProjectId() {
		return "";
	}
	
	public boolean isFullScreenImmersive() {
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on each resume, since system UI flags can be reset while the activity is in
		// the background.
		MGUtil.setFullScreen(isFullScreenImmersive());
		PluginWrapper.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			PluginWrapper.onDestroy();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PluginWrapper.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Another activity may have changed the system UI, so immersive mode is restored before
		// results reach the plugins.
		if (isFullScreenImmersive()) {
			MGUtil.setFullScreen(true);
		}
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
    	
		// RGB565 color buffer with 16-bit depth and 8-bit stencil
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		// MGUtil.init must run before setFullScreen below, because setFullScreen reads the context
		// stored there.
		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(glSurfaceView);
		
		MGUtil.init(this);
		BackgroundManager.init(getApplication());
		
		if (isFullScreenImmersive()) {
			MGUtil.setFullScreen(true);
		}
        return glSurfaceView;
    }
}
