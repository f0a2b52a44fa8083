/*
 * Static helpers for strings and a few Android lookups. They cover null-tolerant substring and
 * blank/empty tests, null-aware equality, a separator-based splitter, byte decoding with a charset
 * fallback, Play Store URL parsing and an app signature hash. split builds on isEmpty, isBlank and
 * toArray, and getPackageNameFromGooglePlayUrl builds on equalIgnoreCaseIfNotNull and isBlank.
 * Many of these methods answer null, "", true or false instead of throwing when the input is null
 * or malformed.
 */
package com.mg.cc2d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Suppresses the lint warning for toLowerCase/toUpperCase calls that use the default locale, as
 * several methods below do.
 */
@SuppressLint("DefaultLocale")
public class StringUtils {
	public static final String EMPTY = "";
	public static final String YOUTUBE_BASE_URL = "http://m.youtube.com/watch?v=";
	public static final String YOUTUBE_INFO_JSON_URL = "http://gdata.youtube.com/feeds/api/videos/";
	/**
	 * Matches an http, https, ftp or ftps scheme, a dotted host, an optional port of one to five
	 * digits and an optional path, query mark or fragment mark, followed by any run of
	 * non-whitespace characters.
	 */
	public static String HTTP_REGEX = "(?:(?:ht|f)tp(?:s?)://)(?:(?:[-\\w]+\\.)+(?:[-\\w]+))(?::[\\d]{1,5})?(?:(?:(?:/(?:[-\\w~!$+|.,=]|%[a-f\\d]{2})+)+|/)+|\\?|#)?(?:(\\S)*)";

	public static Date d = new Date();
	public static Calendar c = Calendar.getInstance();
	
	/**
	 * Returns up to length characters from startIndex. A negative start is clamped to 0, and a
	 * request past the end is cut at the end: mid("hello", 1, 3) is "ell" and mid("hello", 3, 10)
	 * is "lo". A null str gives null, and a negative length or a start beyond the string gives "".
	 */
	public static String mid(String str, int startIndex, int length) {
		if (str == null) {
			return null;
		}
		if (length < 0 || startIndex > str.length()) {
			return EMPTY;
		}
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (str.length() <= (startIndex + length)) {
			return str.substring(startIndex);
		}
		return str.substring(startIndex, startIndex + length);
	}

	public static boolean isHttpMedia(String md) {
		try {
			if (!isEmpty(md)) {
				md = md.toLowerCase();
				return md.contains("https://") || md.contains("http://");
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * Null, empty, or whitespace that trim() removes entirely all count as blank.
	 */
	public static boolean isBlank(String str){
		if(str != null){
			str = str.trim();
			if(str == null || str.length() == 0){
				return true;
			}else{
				return false;
			}
		}else{
			return true;
		}
	}
	/**
	 * A null cs throws on toString(). That exception is caught, so ret keeps its initial true and
	 * null counts as blank.
	 */
	public static boolean isBlank(CharSequence cs) {
        boolean ret =true;
		try {
			ret = isBlank(cs.toString());
		} catch (Throwable e) {
		}
        return ret;
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }
    public static boolean isEmpty(String str){
    	return (str == null || str.length() == 0);
    }

    /**
     * Two nulls compare equal and a single null does not. Otherwise both strings are upper-cased
     * with the default locale before equals.
     */
    public static boolean equalIgnoreCase(String s1, String s2){
        boolean ret = true;

        if(s1 == null && s2 == null){
            //Both null
            ret = true;
        }else if(s1 == null || s2 == null){
            //One null
            ret = false;
        }else{
            String s1U = s1.toUpperCase();
            String s2U = s2.toUpperCase();

            if(s1U.equals(s2U)){
                ret = true;
            }else{
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Splits on every occurrence of the separator, with no token limit and a case-sensitive match.
     */
    public static String[] split(String input, String separator){
        return split(input, separator, -1, false);
    }

	/**
	 * Finds the separator repeatedly, taking the text before each match as a token and cutting the
	 * input after the match. Empty tokens from leading, adjacent or trailing separators are
	 * skipped, so split("a,,b,", ",") gives ["a", "b"]. A positive limit counts tokens, and once
	 * one slot is left the rest is kept whole, so limit 2 on "a,b,c" gives ["a", "b,c"]. A limit
	 * of 0, a null input, or input made only of separators gives null. A null separator or no
	 * match gives the whole input as one element.
	 */
	public static String[] split(String input, String separator, int limit, boolean ignoreCaseSeparator){
        String ret[] = null;
        // The loop body runs once; each break is an early exit to the shared return of ret.
        while(true){
            if(limit == 0){
                break;
            }
            if(input == null){
                break;
            }

            if(separator == null){
                ret = new String[]{input};
                break;
            }

            List<String> listOfToken = new ArrayList<String>();
            String tempInput = input;
            int separatorLen = separator.length();
            int index = -1;
            if(ignoreCaseSeparator){
                //Separator without case sis
                index = tempInput.toLowerCase().indexOf(separator.toLowerCase());
            }else{
                //Case dependent to separator
                index = tempInput.indexOf(separator);
            }
            //index = 0: Means that it can use index as startBegin in substring() function
            if(index >= 0){
                while(index >= 0){
                    if(limit == 1){
                        // Last allowed token: keep the remainder as is
                        if(!StringUtils.isEmpty(tempInput)){
                            listOfToken.add(tempInput);
                        }
                        return toArray(listOfToken);
                    }

                    // An index of 0 means the remaining text starts with the separator, so there
                    // is no token to add and no limit is spent.
                    if(index > 0){
                        String token = tempInput.substring(0, index);
                        listOfToken.add(token);
                        if(limit > 0){
                            limit--;
                        }
                    }

                    tempInput = tempInput.substring(index + separatorLen);

                    if(ignoreCaseSeparator){
                        //Separator without case sis
                        index = tempInput.toLowerCase().indexOf(separator.toLowerCase());
                    }else{
                        index = tempInput.indexOf(separator);
                    }
                }

                // Uses isBlank, so a whitespace-only tail after the last separator is dropped,
                // whereas the limit == 1 branch keeps any non-empty remainder.
                if(!StringUtils.isBlank(tempInput)){
                    listOfToken.add(tempInput);
                }

                ret = toArray(listOfToken);
            }else{
                ret = new String[]{input};
            }
            listOfToken.clear();

            break;
        }
        return ret;
    }

    /**
     * A null or empty list gives null rather than an empty array, and split passes that null on to
     * its callers.
     */
    public static String[] toArray(List<String> arrayList){
        String ret[] = null;
        if(arrayList == null || arrayList.size() == 0){
            ret = null;
        }else{
            int size = arrayList.size();
            ret = new String[size];
            for(int i = 0; i < size; i++){
                ret[i] = arrayList.get(i);
            }
        }
        return ret;
    }

	/**
	 * Decodes with charsetName. If that throws, as it does for a null or unknown name, it decodes
	 * again with the platform default charset. A null array gives null, and a non-positive length
	 * gives "" without reading pos.
	 */
	public static String createUTF8String(byte []byteAry, int pos, int length, String charsetName){
        String s = null;

        if(byteAry == null){
            s = null;
        }else if(length <= 0){
            s = "";
        }else{
            try{
                s = new String(byteAry, pos, length, charsetName);
            }catch(Throwable ex){
                s = new String(byteAry, pos, length);
            }
        }
        return s;
    }

    /**
     * Passes a null charset name, so decoding goes through the default-charset fallback above.
     */
    public static String createUTF8String(byte []byteAry, int pos, int length){
        return createUTF8String(byteAry, pos, length, null);
    }

    public static String createUTF8String(byte []byteAry){
        return byteAry == null ? null : createUTF8String(byteAry, 0, byteAry.length);
    }
    /**
     * Pads values below 10 with a leading zero: 7 gives "07" and 12 gives "12".
     */
    public static String insertChar0(int i) {
        if(i < 10) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    /**
     * Unlike equalIgnoreCase, two nulls give false here. The result is true only when both strings
     * exist and are equal, case-sensitively.
     */
    public static boolean equalsIfNotNull(String s1, String s2){
        boolean ret = true;

        if(s1 == null && s2 == null){
            //Both null
            ret = false;
        }else if(s1 == null || s2 == null){
            //One null
            ret = false;
        }else{
            if (s1.equals(s2)) {
                ret = true;
            }else{
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Follows the same null rule as equalsIfNotNull but compares without regard to case.
     */
    public static boolean equalIgnoreCaseIfNotNull(String s1, String s2){
        boolean ret = true;

        if(s1 == null && s2 == null){
            //Both null
            ret = false;
        }else if(s1 == null || s2 == null){
            //One null
            ret = false;
        }else{
            if (s1.equalsIgnoreCase(s2)) {
                ret = true;
            }else{
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Accepts only URLs whose host is play.google.com in any case, and returns the value after the
     * first "id=". A query of ?id=com.example.game&hl=en gives "com.example.game". A malformed
     * URL, another host, or a missing or blank id gives null.
     */
    public static String getPackageNameFromGooglePlayUrl(String url) {
        // Every path in the body returns, so the loop runs once.
        while (true) {
            try {
                URL u = new URL(url);
                String host = u.getHost().toLowerCase();
                if (!equalIgnoreCaseIfNotNull(host, "play.google.com")) {
                    return null;
                }
                // The appended "&" ensures that the search for "&" finds an end for the id value
                // even when id is the last parameter.
                url += "&";
                int idIndex = url.indexOf("id=");
                if (idIndex > 0) {
                    int startBeginIndex = idIndex + 3;
                    int searchIndex = url.indexOf("&", startBeginIndex);
                    String pn = url.substring(startBeginIndex,searchIndex);
                    if (StringUtils.isBlank(pn)) {
                        return null;
                    } else {
                        return pn;
                    }

                }else{
                    return null;
                }
            } catch (Throwable e) {
                return null;
            }
        }
    }
    /**
     * Reads the package's signing signatures and Base64-encodes a SHA-1 digest of each one. With
     * several signatures only the last one's hash is returned. Base64.DEFAULT output ends with a
     * line break. An unknown package or any other failure gives null.
     */
    public static String getAppHashKey(Context context, String packageName) {
        String hashKey = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            for (Signature signature : signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (Throwable e) {
        }
        return hashKey;
    }
}
