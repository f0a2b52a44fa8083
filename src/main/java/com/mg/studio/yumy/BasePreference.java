/*
 * Wraps one entry of the app's default SharedPreferences under a fixed key, read from a string
 * resource or passed in directly. Subclasses implement typed reads and writes through
 * getPreference and getPrefEditor, which look up the default store from the held context on each
 * call.
 */
package com.mg.studio.yumy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public abstract class BasePreference<T> {
	private String mKeyName;
	private Context prefContext;
	
	public BasePreference(Context context, int id) {
		prefContext = context;
		mKeyName = context.getString(id);
	}

	protected BasePreference(Context context, String keyName) {
		prefContext = context;
		mKeyName = keyName;
	}

	abstract public void setValue(T defValue);
	abstract public T getValue(T defValue);
	
	public void clearValue() {
		getPrefEditor().remove(getKey()).commit();
	}
	public String getKey() {
		return mKeyName;
	}
	
	protected SharedPreferences.Editor getPrefEditor() {
		return getPreference().edit();
	}
	
	protected SharedPreferences getPreference() {
		return PreferenceManager.getDefaultSharedPreferences(prefContext);
	}
	
	/**
	 * Returns the key set of the whole default store, not only this class's entries.
	 */
	public static Set<String> getAllKeys(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getAll().keySet();
	}
}
