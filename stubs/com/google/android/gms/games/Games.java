/* Stand-in for Google Play services' Games: the player id comes from the first Google account. */
package com.google.android.gms.games;

import android.accounts.AccountManager;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.UUID;

public final class Games {
	public static final Api API = new Api("Games.API");

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			if (!client.isConnected()) {
				throw new IllegalStateException("not connected");
			}
			String name = AccountManager.get(client.getContext()).getAccountsByType("com.google")[0].name;
			return new Player(UUID.nameUUIDFromBytes(name.getBytes()).toString());
		}
	}
}
