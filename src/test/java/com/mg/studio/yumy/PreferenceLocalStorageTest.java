/*
 * Checks PreferenceLocalStorage against the activity's default shared preferences: game keys are
 * stored under a database::table:: prefix, clear removes only prefixed keys, and migrateToSqlLite
 * moves prefixed items into the data table of jsb.sqlite once, leaving a migrated marker.
 */
package com.mg.studio.yumy;

import static com.mg.studio.yumy.PreferenceLocalStorage.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Key/value storage of the game and its move into the engine's SQLite table. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceLocalStorageTest {
	/**
	 * Keys set through the storage are stored under this prefix, built from the database and table
	 * names given to init.
	 */
	static final String P = "jsb.sqlite::data::";

	/**
	 * Setting up the activity sets Cocos2dxActivity.getContext(), whose default preferences hold
	 * the stored items.
	 */
	SharedPreferences start() {
		Robolectric.buildActivity(JellyRockOlaActivity.class).setup();
		return PreferenceManager.getDefaultSharedPreferences(Cocos2dxActivity.getContext());
	}

	@Test
	public void storesUnderPrefix() {
		SharedPreferences sp = start();
		assertTrue(init("jsb.sqlite", "data"));
		setItem("score", "42");
		assertEquals("42", sp.getString(P + "score", null));
		assertEquals("42", getItem("score"));
		assertEquals("42", getItemWithFullKey(P + "score"));
		removeItem("score");
		assertNull(getItem("score"));
		assertFalse(sp.contains(P + "score"));
	}

	@Test
	public void keysAndClear() {
		SharedPreferences sp = start();
		assertFalse(isKey("a") || isKey(null));
		sp.edit().putString("other", "x").putString(P + "b", "2").commit();
		setItem("a", "1");
		removeItemWithFullKey(P + "b");
		assertFalse(sp.contains(P + "b"));
		setItem("b", "2");
		clear();
		// Only the unprefixed key survives clear.
		assertEquals("{other=x}", sp.getAll().toString());
	}

	@Test
	public void migratesOnce() {
		SharedPreferences sp = start();
		sp.edit().putString("other", "x").commit();
		setItem("score", "42");
		setItem("name", "");
		assertTrue(migrateToSqlLite());
		setItem("late", "1");
		// A second migration still returns true but leaves the later item in preferences.
		assertTrue(migrateToSqlLite());
		assertEquals("{" + P + "late=1, " + P + "mg.cc2d.migrated=true, other=x}", new java.util.TreeMap<>(sp.getAll()).toString());
		Cursor c = Cocos2dxActivity.getContext().openOrCreateDatabase("jsb.sqlite", 0, null).rawQuery("SELECT key, value FROM data ORDER BY key", null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			s.append(c.getString(0)).append('=').append(c.getString(1)).append(';');
		}
		// An empty value migrates as an empty string.
		assertEquals("name=;score=42;", s.toString());
	}
}
