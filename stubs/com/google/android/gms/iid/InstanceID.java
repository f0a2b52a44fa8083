/* Stand-in for Google Play services' InstanceID: tokens from a per-install id and the sender id. */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.IOException;
import java.util.UUID;

public class InstanceID {
	private final Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	/**
	 * Tokens here are the stored install id plus the sender, with no server call.
	 */
	public String getToken(String authorizedEntity, String scope) throws IOException {
		if (authorizedEntity == null || authorizedEntity.trim().isEmpty()) {
			throw new IOException("INVALID_SENDER");
		}
		synchronized (InstanceID.class) {
			SharedPreferences prefs = context.getSharedPreferences("iid", Context.MODE_PRIVATE);
			String id = prefs.getString("id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("id", id).commit();
			}
			return id + ":" + authorizedEntity;
		}
	}
}
