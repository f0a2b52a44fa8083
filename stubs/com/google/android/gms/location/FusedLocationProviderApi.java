/* Stand-in for Google Play services' FusedLocationProviderApi: hands on to the phone's LocationManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
	private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

	private static LocationManager manager(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Returns the newer of the GPS and network last fixes here, not a fused one.
	 */
	public Location getLastLocation(GoogleApiClient client) {
		LocationManager lm = manager(client);
		Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (gps == null || (net != null && net.getTime() > gps.getTime())) {
			return net;
		}
		return gps;
	}

	public LocationAvailability getLocationAvailability(GoogleApiClient client) {
		LocationManager lm = manager(client);
		return new LocationAvailability(lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * Only high accuracy picks GPS; every other priority uses the network provider, with no
	 * minimum distance.
	 */
	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		removeLocationUpdates(client, listener);
		String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		registered.put(listener, forward);
		manager(client).requestLocationUpdates(provider, request.getInterval(), 0f, forward, Looper.getMainLooper());
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		LocationManager lm = manager(client);
		android.location.LocationListener forward = registered.remove(listener);
		if (forward != null) {
			lm.removeUpdates(forward);
		}
	}
}
