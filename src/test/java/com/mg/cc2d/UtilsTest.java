/*
 * Covers the static helpers in StringUtils, OsDetectUtils and FileUtils through compact table-like
 * assertions. Robolectric shadows set the system features, SDK level and external storage state.
 * The helpers s() and b() fold each result row into one string so a whole row compares at once.
 */
package com.mg.cc2d;

import static com.mg.cc2d.OsDetectUtils.*;
import static com.mg.cc2d.StringUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** String helpers, device feature checks and the cache folder. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * Renders an array as one string so a whole split result compares in a single assertion.
	 */
	static String s(String[] a) {
		return Arrays.toString(a);
	}

	@Test
	public void splitting() {
		// The default split drops empty pieces and keeps whitespace pieces. With a limit of 2, the
		// second piece keeps the rest of the text, leading separator included. An empty leading
		// piece is skipped and does not count toward the limit.
		assertEquals("[a, b, c]", s(split("a,,b,c", ",")));
		assertEquals("[a, ,b,c]", s(split("a,,b,c", ",", 2, false)));
		assertEquals("[a, b]", s(split(",a,b", ",", 2, false)));
		assertEquals("[a,  , b]", s(split("a, ,b, ", ",")));
		// true makes the separator match regardless of case, so X also splits; false leaves aXb
		// whole.
		assertEquals("[a, b, c]", s(split("aXbxc", "x", -1, true)));
		assertEquals("[aXb, c]", s(split("aXbxc", "x", -1, false)));
		assertEquals("[a;b]", s(split("a;b", ",")));
		assertEquals("[a;b]", s(split("a;b", null)));
		// Text made only of separators, null text, a limit of 0 and a null toArray input all give
		// null rather than an empty array.
		assertNull(split(",,", ","));
		assertNull(split(null, ","));
		assertNull(split("a,b", ",", 0, false));
		assertNull(toArray(null));
	}

	@Test
	public void stringRules() throws Exception {
		// mid takes a start and a length. A length past the end is cut at the end, and a negative
		// start counts as 0, so -2 with length 3 gives abc. A start past the end or a negative
		// length gives an empty string.
		assertEquals("cde", mid("abcdef", 2, 3));
		assertEquals("ef", mid("abcdef", 4, 10));
		assertEquals("abc", mid("abcdef", -2, 3));
		assertEquals("", mid("abc", 4, 1) + mid("abc", 0, -1));
		assertNull(mid(null, 0, 1));
		// isBlank treats null and whitespace-only text as blank, for both String and CharSequence.
		assertTrue(isBlank(" ") && isBlank((String) null) && isBlank((CharSequence) null) && isBlank(new StringBuilder("\t")));
		assertFalse(isBlank(" a") || isBlank(new StringBuilder("a")));
		assertTrue(isEmpty(null) && isEmpty("") && !isEmpty(" "));
		assertEquals("a", trim(" a "));
		assertNull(trim(null));
		assertTrue(equalIgnoreCase(null, null) && equalIgnoreCase("aB", "Ab"));
		assertFalse(equalIgnoreCase("a", null) || equalIgnoreCase("a", "b"));
		// The IfNotNull variants return false whenever either side is null, unlike
		// equalIgnoreCase, which treats two nulls as equal.
		assertFalse(equalsIfNotNull(null, null) || equalsIfNotNull("a", null) || equalsIfNotNull("a", "A"));
		assertTrue(equalsIfNotNull("a", "a") && equalIgnoreCaseIfNotNull("a", "A"));
		assertFalse(equalIgnoreCaseIfNotNull(null, null) || equalIgnoreCaseIfNotNull(null, "a"));
		// insertChar0 pads to two digits: 7 gives 07 and 12 stays 12.
		assertEquals("07 12", insertChar0(7) + " " + insertChar0(12));
		// Bytes 1 and 2 hold the single UTF-8 character. The offset and length pick the bytes, and
		// the charset argument decides how they are read.
		byte[] b = "xé".getBytes("UTF-8");
		assertEquals("é", createUTF8String(b, 1, 2, "UTF-8"));
		assertEquals("xÃ", createUTF8String(b, 0, 2, "ISO-8859-1"));
		assertEquals("x", createUTF8String(b, 0, 1));
		assertEquals("", createUTF8String(b, 0, 0));
		assertNull(createUTF8String(null));
		// isHttpMedia finds http or https anywhere in the text, ignoring case, and is false for
		// null.
		assertTrue(isHttpMedia("see HTTPS://x") && isHttpMedia("http://x"));
		assertFalse(isHttpMedia("ftp://x") || isHttpMedia(null));
		// The package is taken from the id parameter of a Play store details URL, up to the next
		// &; the host matches regardless of case. An empty id, a path without details, another
		// host or a missing scheme all give null.
		String u = "https://PLAY.google.com/store/apps/details?id=";
		assertEquals("com.x.y", getPackageNameFromGooglePlayUrl(u + "com.x.y"));
		assertEquals("com.x", getPackageNameFromGooglePlayUrl(u + "com.x&hl=en"));
		assertNull(getPackageNameFromGooglePlayUrl(u + "&hl=en"));
		assertNull(getPackageNameFromGooglePlayUrl("https://play.google.com/store"));
		assertNull(getPackageNameFromGooglePlayUrl("https://example.com/?id=com.x"));
		assertNull(getPackageNameFromGooglePlayUrl("play.google.com/?id=com.x"));
	}

	/**
	 * Packs booleans into a string of 1s and 0s so many checks compare in one assertion.
	 */
	static String b(boolean... v) {
		String r = "";
		for (boolean x : v) {
			r += x ? 1 : 0;
		}
		return r;
	}

	@Test
	public void deviceFeatures() {
		Context c = RuntimeEnvironment.getApplication();
		// The test SDK level is at least KitKat, so every version check passes.
		assertEquals("111111111111", b(hasFroyo(), hasGingerbread(), hasGingerbreadMR1(), hasHoneycomb(), hasHoneycombMR1(), hasHoneycombMR2(), hasIcs(), hasIcsMr1(), hasJellyBean(), hasJellyBeanMr1(), hasJellyBeanMr2(), hasKitKat()));
		String[] f = { PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FRONT, PackageManager.FEATURE_CAMERA_ANY, PackageManager.FEATURE_LOCATION_GPS, PackageManager.FEATURE_TELEPHONY };
		String r = "";
		// Turns on exactly one feature per round, and each row shows which checks that feature
		// enables. Telephony alone enables both call and SMS support, and FEATURE_CAMERA alone
		// leaves isAnyCameraSupport false.
		for (String on : f) {
			for (String n : f) {
				shadowOf(c.getPackageManager()).setSystemFeature(n, n == on);
			}
			r += b(isCameraSupport(c), isFrontCameraSupport(c), isAnyCameraSupport(c), isGPSSupport(c), isCallPhoneSupport(c), isSmsSupport(c)) + " ";
		}
		assertEquals("100000 010000 001000 000100 000011 ", r);
		shadowOf(c.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// At SDK 16, isAnyCameraSupport returns true with FEATURE_CAMERA on, unlike the camera
		// round above.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
		assertTrue(isAnyCameraSupport(c));
		r = "";
		// Mounted gives 11, read-only gives 10 (an SD card that cannot be written) and removed
		// gives 00.
		for (String st : new String[] { Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY, Environment.MEDIA_REMOVED }) {
			ShadowEnvironment.setExternalStorageState(st);
			r += b(hasSdcard(), hasWriteableSdcard());
		}
		assertEquals("111000", r);
	}

	@Test
	public void cacheFolder() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		File ext = c.getExternalCacheDir();
		// With mounted storage, the external cache dir is used. getCacheDir builds the subfolder
		// path and creates the folder only when its last argument is true.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(ext, FileUtils.getExternalCacheDir(c));
		File d = FileUtils.getCacheDir(c, "img", false);
		assertEquals(new File(ext, "img"), d);
		assertFalse(d.exists());
		assertTrue(FileUtils.getCacheDir(c, "img", true).isDirectory());
		assertTrue(new File(ext, "f").createNewFile());
		// A file already at that path makes the create request return null.
		assertNull(FileUtils.getCacheDir(c, "f", true));
		// Unmounted, removable storage switches to the internal cache dir; if the storage is not
		// removable, the external path is kept even while unmounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
		assertTrue(FileUtils.isExternalStorageRemovable());
		assertEquals(new File(c.getCacheDir(), "img"), FileUtils.getCacheDir(c, "img", false));
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), false);
		assertEquals(new File(ext, "img"), FileUtils.getCacheDir(c, "img", false));
	}
}
