/* Stand-in for cocos2d-x's bridge into the game's scripts: no script engine runs here, so each
 * script is logged under this class's name. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static int evalString(String value) {
		Log.d("Cocos2dxJavascriptJavaBridge", value);
		return 0;
	}
}
