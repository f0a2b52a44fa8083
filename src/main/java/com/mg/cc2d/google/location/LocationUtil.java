/*
 * Bridges Google Play services fused location to a cocos2d-x JavaScript layer through static
 * methods that share one GoogleApiClient and one listener instance. connect stores any update
 * settings and builds a fresh client on the main thread. onConnected then caches the last known
 * location and, when updates are enabled, requests them. Each connection change, location change
 * or failure is sent to scripts as a numeric code in a com.mg.google.location custom event on the
 * GL thread, and scripts read coordinates afterwards through getLocationJson. stopLocationUpdates
 * and stop undo the update request, and stop also disconnects the client.
 */
package com.mg.cc2d.google.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.plugin.PluginWrapper;

public class LocationUtil implements 
	GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener   
{
	/**
	 * Read by the static methods and the listener callbacks; it is null until the first connect
	 * runs on the main thread and is replaced by each later connect.
	 */
	private static GoogleApiClient          mGoogleApiClient;
	/**
	 * This one instance receives connection callbacks and location updates, and the same object is
	 * passed when updates are removed.
	 */
	private static LocationUtil 			listener = new LocationUtil();
	/**
	 * Holds the latest fix from getLastLocation or onLocationChanged; it stays null until one
	 * arrives, and getLastLocation can set it back to null.
	 */
	private static Location 				location = null;
	/**
	 * Set once a positive interval is given and cleared when updates stop; onConnected checks it
	 * to decide whether to request updates.
	 */
	private static boolean                  useUpdate = false;
	private static int                      interval;
	private static int                      fastestInterval;
	private static int                      policy;
	
	/**
	 * Returns false without querying the service when there is no client or it is not connected
	 * yet.
	 */
	public static boolean isLocationAvailable() {
		if (mGoogleApiClient==null || !mGoogleApiClient.isConnected()) return false;
		LocationAvailability loc = LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
		return loc!=null && loc.isLocationAvailable();
	}
		
	/**
	 * Returns false only when no activity context is available to start the settings screen.
	 */
	public static boolean showLocationSetting() {
		Intent intent = new Intent(            
	    Settings.ACTION_LOCATION_SOURCE_SETTINGS);          
		Context context = Cocos2dxActivity.getContext();
		if (context!=null) {
			context.startActivity(intent);
			return true;
		}
		return false;
	}
	
	/**
	 * A non-positive interval leaves earlier update settings untouched, so connect(0, 0, 0) after
	 * an earlier call with updates still requests them. A missing fastest interval defaults to
	 * half the interval (10000 gives 5000), and a non-positive policy defaults to high accuracy.
	 */
	public static void connect(int interval, int fastestInterval, int policy) {
		if (interval>0) {
			useUpdate=true;
			LocationUtil.interval = interval;
			LocationUtil.fastestInterval = (fastestInterval>0) ? fastestInterval : interval/2;
			LocationUtil.policy = policy>0 ? policy : LocationRequest.PRIORITY_HIGH_ACCURACY; 
		}
		
		
		// The client is built and connected on the main thread; a missing context or any exception
		// reports SERVICE_NOT_AVAILABLE instead of a connection result.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					Context context = Cocos2dxActivity.getContext();
					if (context!=null) {
						// Disconnecting first stops the previous client from delivering callbacks
						// to the shared listener.
						if (mGoogleApiClient!=null) mGoogleApiClient.disconnect();
						mGoogleApiClient = new GoogleApiClient.Builder(context) 
						.addApi(LocationServices.API) 
						.addConnectionCallbacks(listener)
						.addOnConnectionFailedListener(listener).build();
						mGoogleApiClient.connect();
					}
					else {
						fireEvent(SERVICE_NOT_AVAILABLE);
					}
				}
				catch(Exception e) {
					fireEvent(SERVICE_NOT_AVAILABLE);
				}
			}
		});
	}
	
	/**
	 * Builds JSON by string concatenation, for example {"lat":51.5,"long":-0.1}, and returns an
	 * empty string rather than null when no location is known.
	 */
	public static String getLocationJson() {
		return location!=null ? "{\"lat\":" +  location.getLatitude() + ",\"long\":" + location.getLongitude() + "}" : "";
	}
	
	/**
	 * Uses the same defaults as connect; with interval 0 it reissues the request with the stored
	 * settings if useUpdate is still true.
	 */
	public static void startLocationUpdates(int interval, int fastestInterval, int policy) {
		if (interval>0) {
			useUpdate=true;
			LocationUtil.interval = interval;
			LocationUtil.fastestInterval = (fastestInterval>0) ? fastestInterval : interval/2;
			LocationUtil.policy = policy>0 ? policy : LocationRequest.PRIORITY_HIGH_ACCURACY; 
		}
		// ON_UPDATE_STARTED fires as soon as the request is issued, not when the first fix
		// arrives. A client that is not connected yet requests them in onConnected.
		if (useUpdate && mGoogleApiClient!=null && mGoogleApiClient.isConnected()) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
			    	LocationRequest mLocationRequest = new LocationRequest();
			        mLocationRequest.setInterval(LocationUtil.interval);
			        mLocationRequest.setFastestInterval(LocationUtil.fastestInterval);
			        mLocationRequest.setPriority(LocationUtil.policy);
			        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, listener);
				    fireEvent(LocationUtil.ON_UPDATE_STARTED);
				}
			});
		}
	}
	
	/**
	 * Does nothing unless updates were enabled; ON_UPDATE_STOPPED fires even when the client is
	 * not connected and nothing was removed.
	 */
	public static void stopLocationUpdates() {
		if (useUpdate && mGoogleApiClient!=null) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
			    	if (mGoogleApiClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, listener);
			    	useUpdate = false;
				    fireEvent(LocationUtil.ON_UPDATE_STOPPED);
				}
			});
		}
	}
	
	/**
	 * Unlike stopLocationUpdates, this always posts work and always fires ON_STOPPED, even with no
	 * client; the client object is kept until connect replaces it.
	 */
	public static void stop() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (useUpdate) {
			    	if (mGoogleApiClient!=null && mGoogleApiClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, listener);
			    	useUpdate = false;
				}
				if (mGoogleApiClient!=null) mGoogleApiClient.disconnect();
				fireEvent(LocationUtil.ON_STOPPED);
			}
		});
	}
		
    /**
     * Numeric codes that scripts receive in the event payload.
     */
    private static final int SERVICE_NOT_AVAILABLE=0;
    private static final int ON_CONNECTED=1;
	private static final int ON_CONNECTION_SUSPENDED=2;
	private static final int ON_CONNECTION_FAILED=3;
	private static final int ON_LOCATION_CHANGED=4;
	private static final int ON_UPDATE_STARTED=5;
	private static final int ON_UPDATE_STOPPED=6;
	private static final int ON_STOPPED=7;
	
	@Override
	public void onConnected(Bundle connectionHint) {
		try {
			// The last known location may be null; an exception here sends SERVICE_NOT_AVAILABLE
			// instead of ON_CONNECTED.
			if (mGoogleApiClient!=null) location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			// Requesting here covers a connect or startLocationUpdates call made before the
			// connection finished.
			if (useUpdate) { 
		    	LocationRequest mLocationRequest = new LocationRequest();
		        mLocationRequest.setInterval(interval);
		        mLocationRequest.setFastestInterval(fastestInterval);
		        mLocationRequest.setPriority(policy);
		        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, listener);
	    	}
		}catch(Exception e) {
			fireEvent(SERVICE_NOT_AVAILABLE);
			return;
		} 
        fireEvent(ON_CONNECTED);
	}
	@Override
	public void onConnectionSuspended(int cause) {        
        fireEvent(ON_CONNECTION_SUSPENDED);
	}
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		fireEvent(ON_CONNECTION_FAILED);
	}
	
    /**
     * The code is embedded in a script string that is evaluated on the GL thread, where the
     * cocos2d-x JavaScript engine runs.
     */
    private static void fireEvent(final int code) {
    	((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
    		@Override
			public void run() {
    			Cocos2dxJavascriptJavaBridge.evalString("cc.eventManager.dispatchCustomEvent(\"com.mg.google.location\",{code: " + code + "});");
    		}
    	});
    }

	@Override
	public void onLocationChanged(Location loc) {
		location = loc;
		fireEvent(ON_LOCATION_CHANGED);
	}

}
