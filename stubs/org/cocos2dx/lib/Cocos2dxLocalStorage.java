/* Stand-in for cocos2d-x's Cocos2dxLocalStorage: the engine's key/value table in SQLite. */
package org.cocos2dx.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Each setItem opens, upserts into and closes jsb.sqlite, whereas cocos2d-x keeps one database
 * open.
 */
public class Cocos2dxLocalStorage {
	public static void setItem(String key, String value) {
		SQLiteDatabase db = Cocos2dxActivity.getContext().openOrCreateDatabase("jsb.sqlite", Context.MODE_PRIVATE, null);
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS data(key TEXT PRIMARY KEY, value TEXT)");
			db.execSQL("REPLACE INTO data (key, value) VALUES (?, ?)", new Object[] { key, value });
		} finally {
			db.close();
		}
	}
}
