/*
 * Bridges game calls to the Facebook SDK. The logAppEvent overloads send app events through the
 * logger that FacebookWrapper exposes, converting an optional JSON object of parameters into a
 * Bundle. showFacebookLike and hideFacebookLike manage one Like button floating in its own window
 * above the game. The Like view, WindowManager and layout params are static and shared: they are
 * created on the first show and reused afterwards. Both show and hide post their work to the main
 * thread through PluginWrapper because they touch views.
 */
package com.mg.cc2d;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.facebook.AppEventsLogger;
import com.facebook.widget.LikeView;
import com.facebook.widget.LikeView.AuxiliaryViewPosition;
import com.facebook.widget.LikeView.HorizontalAlignment;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.FacebookWrapper;
import org.cocos2dx.plugin.PluginWrapper;

public class MGFacebookUtil {
	
	/**
	 * Position codes accepted by showFacebookLike; setLayoutPosition maps each one to a window
	 * gravity and a horizontal alignment.
	 */
	public static final int POS_CENTER = 0;
	public static final int POS_TOP = 1;
	public static final int POS_TOP_LEFT = 2;
	public static final int POS_TOP_RIGHT = 3;
	public static final int POS_BOTTOM = 4;
	public static final int POS_BOTTOM_LEFT = 5;
	public static final int POS_BOTTOM_RIGHT = 6;
	
    /**
     * Created once by showFacebookLike and kept in the window afterwards; hiding only changes its
     * visibility.
     */
    private static LikeView likeView = null;
    private static WindowManager mWm = null;
    private static WindowManager.LayoutParams mLayoutParams = null;
	
    private static final Gson gson = new Gson();
    
	/**
	 * Does nothing while FacebookWrapper has no logger; a null or empty json logs the event
	 * without parameters.
	 */
	public static void logAppEvent(final String appEvent, final String json) {
		AppEventsLogger logger = FacebookWrapper.getAppEventsLogger();
		if(logger != null){
			Log.d("MGFacebookUtil", "Start logging event: " + appEvent + ", with params: " + json);
			if(json != null && json.length() > 0){
				logger.logEvent(appEvent, jsonToBundle(json));
			}else{
				logger.logEvent(appEvent);
			}
		}
	}
	
	/**
	 * Adds valueToSum to the event; otherwise it follows the same rules as the parameter-only
	 * overload.
	 */
	public static void logAppEvent(final String appEvent, float valueToSum, final String json) {
		AppEventsLogger logger = FacebookWrapper.getAppEventsLogger();
		if(logger != null){
			Log.d("MGFacebookUtil", "Start logging event: " + appEvent + ", valueToSum: " + valueToSum + ", with params: " + json);
			if(json != null && json.length() > 0){
				logger.logEvent(appEvent, valueToSum, jsonToBundle(json));
			}else{
				logger.logEvent(appEvent, valueToSum);
			}
		}
	}
	
	public static void logAppEvent(final String appEvent, float valueToSum) {
		AppEventsLogger logger = FacebookWrapper.getAppEventsLogger();
		if(logger != null){
			Log.d("MGFacebookUtil", "Start logging event: " + appEvent + ", valueToSum: " + valueToSum);
			logger.logEvent(appEvent, valueToSum);
		}
	}
 
    /**
     * Expects a JSON object at the top level; a JSON array or invalid text makes Gson throw, and
     * the exception reaches the logAppEvent caller. Gson's untyped parsing yields Doubles for
     * numbers, so {"score":3,"mode":"easy"} gives score as the double 3.0 and mode as the string
     * easy. Entries with null values are dropped, and nested objects, arrays and booleans are
     * stored through toString.
     */
    private static Bundle jsonToBundle(final String json){
    	Map<String, Object> map = gson.fromJson(json, Map.class);
    	// convert map to bundle
		Bundle savedBundle = new Bundle();
		Set<String> keys = map.keySet();
		for (String key : keys) {
			if (key == null){
				continue;	
			}
			Object val = map.get(key);
			if(val == null){
				continue;
			}
			if(val instanceof Number){
				if (val instanceof Double || val instanceof Float) {
					savedBundle.putDouble(key, ((Number) val).doubleValue());
				} else {
					savedBundle.putLong(key, ((Number) val).longValue());
				}
			}else{
				savedBundle.putString(key, val.toString());
			}
		}
		return savedBundle;    	
    }

    public static void showFacebookLike(final int gravity, final String pageId) {
    	PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
			    Context mContext = Cocos2dxActivity.getContext();
		    	if(mWm == null){
		    		mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		    	}
		        // gravity and pageId take effect only on this first call; later calls just make
		        // the existing view visible again.
		        if (likeView == null) {
		            likeView = new LikeView(mContext);

		            likeView.setObjectId(pageId);
		            likeView.setAuxiliaryViewPosition(AuxiliaryViewPosition.INLINE);
		            likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
		            likeView.setPadding(5, 5, 5, 5);
		            
					// The params, including the gravity set by setLayoutPosition, must be filled
					// in before addView, which uses them as the window's layout.
					mLayoutParams = new WindowManager.LayoutParams();
					mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
					mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
					mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					// NOT_FOCUSABLE leaves key input and focus with the game window beneath the
					// panel.
					mLayoutParams.flags = mLayoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					mLayoutParams.format = PixelFormat.TRANSLUCENT;
		            
					setLayoutPosition(gravity);
					mWm.addView(likeView, mLayoutParams);
		        }
				likeView.setVisibility(View.VISIBLE);
			}
			
			// An unknown code leaves the gravity of the fresh LayoutParams and the view's default
			// alignment unchanged.
			private void setLayoutPosition(int gravity){
				switch (gravity) {
				case POS_CENTER:
					mLayoutParams.gravity = Gravity.CENTER;
					likeView.setHorizontalAlignment(HorizontalAlignment.CENTER);
					break;
				case POS_TOP:
					mLayoutParams.gravity = Gravity.TOP;
					likeView.setHorizontalAlignment(HorizontalAlignment.CENTER);
					break;
				case POS_TOP_LEFT:
					mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
					likeView.setHorizontalAlignment(HorizontalAlignment.LEFT);
					break;
				case POS_TOP_RIGHT:
					mLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
					likeView.setHorizontalAlignment(HorizontalAlignment.RIGHT);
					break;
				case POS_BOTTOM:
					mLayoutParams.gravity = Gravity.BOTTOM;
					likeView.setHorizontalAlignment(HorizontalAlignment.CENTER);
					break;
				case POS_BOTTOM_LEFT:
					mLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
					likeView.setHorizontalAlignment(HorizontalAlignment.LEFT);
					break;
				case POS_BOTTOM_RIGHT:
					mLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
					likeView.setHorizontalAlignment(HorizontalAlignment.RIGHT);
					break;
				default:
					break;
				}
			}
		});
    }
    
    /**
     * Sets GONE without removing the view, so a later showFacebookLike reuses it; does nothing if
     * the view was never shown.
     */
    public static void hideFacebookLike(){
    	PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(likeView != null){
		        	likeView.setVisibility(View.GONE);
		        }
			}
    	});
    }
}
