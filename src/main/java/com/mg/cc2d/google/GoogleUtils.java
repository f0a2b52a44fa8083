/*
 * Reports whether Google Play services are ready on the device: only a SUCCESS status yields true,
 * and any other status or a thrown exception yields false. The no-argument form checks against the
 * current Cocos2dx activity context.
 */
package com.mg.cc2d.google;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GoogleUtils {
    public static boolean isGooglePlayServiceAvailable() {
        return isGooglePlayServiceAvailable(Cocos2dxActivity.getContext());
    }
    public static boolean isGooglePlayServiceAvailable(Context ctx) {
        boolean available = false;
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(ctx);
            switch(result) {
                case ConnectionResult.SUCCESS:
                    available = true;
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
        }
        return available;
    }
}
