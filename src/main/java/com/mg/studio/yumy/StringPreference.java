/*
 * Stores and reads a String in the default SharedPreferences under the key held by BasePreference,
 * committing each write synchronously and returning the given default when the key is absent.
 */
package com.mg.studio.yumy;

import android.content.Context;

public class StringPreference extends BasePreference<String> {
	
	public StringPreference(Context context, int id) {
		super(context, id);
	}
	
	public StringPreference(Context context, String key) {
		super(context, key);
	}
	@Override
	public void setValue(String defValue) {
		getPrefEditor().putString(getKey(), defValue).commit();
	}

	@Override
	public String getValue(String defValue) {
		return getPreference().getString(getKey(), defValue);
	}
}
