/* Stand-in for cocos2d-x's Cocos2dxActivity: no engine or GL thread runs here, so GL work runs
 * on the UI thread. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	private int mDelayPauseMillis = 0;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	public void setDelayPauseMillis(int delayPauseMillis) {
		mDelayPauseMillis = delayPauseMillis;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("Cocos2dxActivity", "onPause, game pauses after " + mDelayPauseMillis + " ms");
	}
}
