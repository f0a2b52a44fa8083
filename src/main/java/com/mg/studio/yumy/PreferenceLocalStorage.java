/*
 * Key-value storage kept in the default SharedPreferences, where each entry key is stored under a
 * prefix built from a database name and a table name, plus a one-time migration that copies
 * prefixed entries into Cocos2dx local storage. Every access goes through a short-lived
 * StringPreference created with the Cocos2dx activity context. init replaces the prefix, so
 * entries written under an earlier prefix no longer match isKey, getItem, removeItem or clear.
 */
package com.mg.studio.yumy;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class PreferenceLocalStorage {
	private static String DATABASE_NAME = "jsb.sqlite";
	private static String TABLE_NAME = "data";
	private static String KEY_PREFIX =  DATABASE_NAME + "::" + TABLE_NAME + "::";
	
	// Moves prefixed preference entries into Cocos2dx local storage once
	public static boolean migrateToSqlLite() {
		Context context = Cocos2dxActivity.getContext();
		if (context == null)
			return false;
		// The marker entry is itself stored under the current prefix, so a null value means this
		// prefix has not been migrated yet.
		if (getItem("mg.cc2d.migrated") == null) {
			Log.d("Cocos2dxLocalStorage", ">>>>>>>>>>>>>>>>> MIGRATING <<<<<<<<<<<<<<<");
			Set<String> keys = BasePreference.getAllKeys(context);
			for(String key : keys) {
				if (isKey(key)) {
					// The text after the prefix is the entry key, so "jsb.sqlite::data::score"
					// gives "score".
					String k = key.substring(KEY_PREFIX.length(), key.length());
					// getItem adds the prefix back, so this reads the same full key; a null value
					// is copied as an empty string.
					String v = getItem(k);
					if (v == null)
					{
						v = "";
					}
					Log.d("Cocos2dxLocalStorage", "Migrate " + k + " = " + v);
					Cocos2dxLocalStorage.setItem(k, v);
					// Removing after the copy leaves each migrated entry in Cocos2dx local storage
					// only.
					removeItem(k);
				}
			}
			setItem("mg.cc2d.migrated", "true");
		}
		return true;
	}
	/**
	 * Returns false and keeps the old prefix when no Cocos2dx context exists yet.
	 */
	public static boolean init(String databaseName, String tableName) {
		if (Cocos2dxActivity.getContext() == null)
			return false;
		DATABASE_NAME = databaseName;
		TABLE_NAME = tableName;
		KEY_PREFIX = DATABASE_NAME + "::" + TABLE_NAME + "::";
		return true;
	}

	public static void destory() {
	}

	public static void setItem(String key, String value) {
		StringPreference entry = new StringPreference(Cocos2dxActivity.getContext(),
				genKey(key));
		entry.setValue(value);
	}

	public static String getItem(String key) {
		StringPreference entry = new StringPreference(Cocos2dxActivity.getContext(),
				genKey(key));
		return entry.getValue(null);
	}

	public static String getItemWithFullKey(String key) {
		StringPreference entry = new StringPreference(Cocos2dxActivity.getContext(),
				key);
		return entry.getValue(null);
	}

	public static void removeItem(String key) {
		StringPreference entry = new StringPreference(Cocos2dxActivity.getContext(),
				genKey(key));
		// clearValue runs only when the entry holds a value, so an absent key causes no write.
		if(entry.getValue(null) != null){
			entry.clearValue();
		}
	}
	public static void removeItemWithFullKey(String key) {
		StringPreference entry = new StringPreference(Cocos2dxActivity.getContext(),
				key);
		if(entry.getValue(null) != null){
			entry.clearValue();
		}
	}

	public static boolean isKey(String key) {
		return key != null && key.startsWith(KEY_PREFIX);
	}
	public static void clear() {
		// Keys from the store already carry the prefix, so they are removed by full key rather
		// than through genKey.
		for (String key : BasePreference.getAllKeys(Cocos2dxActivity.getContext())) {
			if (isKey(key)) {
				removeItemWithFullKey(key);
			}
		}
	}
	private static String genKey(String entryKey) {
		return KEY_PREFIX + entryKey;
	}
}
