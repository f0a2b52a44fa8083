/* Stand-in for Google Play services' GoogleApiClient: connect() answers later on the main thread. */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		/**
		 * Only Games.API has an effect here, making connect need a Google account; other APIs are
		 * ignored.
		 */
		public Builder addApi(Api api) {
			client.games |= api == Games.API;
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			client.callbacks.add(listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failed.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
	private final List<OnConnectionFailedListener> failed = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean games;
	private boolean connected;

	private GoogleApiClient(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * No service is contacted here: the result is posted to the main looper, failing when Play
	 * services is absent or Games lacks a Google account.
	 */
	public void connect() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ConnectionResult failure = null;
				if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
					failure = new ConnectionResult(ConnectionResult.SERVICE_MISSING, null);
				} else if (games && AccountManager.get(context).getAccountsByType("com.google").length == 0) {
					failure = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Intent(Settings.ACTION_ADD_ACCOUNT)
							.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] {"com.google"}));
				}
				if (failure == null) {
					connected = true;
					for (ConnectionCallbacks c : callbacks) {
						c.onConnected(null);
					}
				} else {
					for (OnConnectionFailedListener l : failed) {
						l.onConnectionFailed(failure);
					}
				}
			}
		});
	}

	public void disconnect() {
		handler.removeCallbacksAndMessages(null);
		connected = false;
	}
}
