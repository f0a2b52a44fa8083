/*
 * Starts GCM token registration and hands the result to the script layer. requestGcmToken launches
 * RegistrationIntentService only when Play services are available, and that service later calls
 * notifyNewToken. notifyNewToken dispatches a "gcm_token" custom event carrying the token,
 * evaluated on the GL thread.
 */
package com.mg.cc2d.google.gcm;

import android.content.Context;
import android.content.Intent;

import com.mg.cc2d.google.GoogleUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GcmUtil {
    public static void requestGcmToken(Context ctx) {
        if (GoogleUtils.isGooglePlayServiceAvailable(ctx)) {
            Intent intent = new Intent(ctx, RegistrationIntentService.class);
            ctx.startService(intent);
        }
    }

    public static void notifyNewToken(final String token) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.eventManager.dispatchCustomEvent(\"gcm_token\",{token:\"" + token + "\"});");
            }
        });
    }
}
