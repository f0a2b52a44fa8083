package com.mg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Test helper: runs what the main thread has posted, then gives the scripts handed to the engine. */
public class Events {
	public static List<String> all() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> scripts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
			scripts.add(item.msg);
		}
		return scripts;
	}

	public static String event(String name, String fields) {
		return "cc.eventManager.dispatchCustomEvent(\"" + name + "\",{" + fields + "});";
	}
}
