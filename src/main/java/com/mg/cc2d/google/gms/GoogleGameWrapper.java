/*
 * Connects Google Play Games sign-in to the cocos2d-x script layer through static state. onCreate
 * builds the helper and connect() starts sign-in. The outcome returns as a "google_play_game"
 * custom event: code 0 with the player id on success, code 1 on failure, and code 2 when connect()
 * finds no helper. The activity's onStop and onActivityResult are forwarded here so the helper
 * receives them, and every script call is evaluated on the GL thread.
 */
package com.mg.cc2d.google.gms;

import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.mg.cc2d.MgActivity;
import com.mg.cc2d.google.GoogleUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * All state is static. mActivity and its helper are replaced on every onCreate.
 */
public class GoogleGameWrapper {
    private static MgActivity mActivity = null;
    /**
     * Null until onCreate finds Play services available; every use below is guarded by a null
     * check.
     */
    private static MGGoogleGameHelper googleHelper = null;

    /**
     * The helper is built for each activity, and only if Play services are available. With
     * connect-on-start off, sign-in begins only when connect() is called.
     */
    public static void onCreate(MgActivity a) {
        mActivity = a;

        if (GoogleUtils.isGooglePlayServiceAvailable(mActivity)) {
            googleHelper = new MGGoogleGameHelper(mActivity,
                    MGGoogleGameHelper.CLIENT_GAMES);
            googleHelper.setConnectOnStart(false);
            googleHelper.setShowErrorDialogs(false);
            googleHelper
                    .setup(new MGGoogleGameHelperListener() {

                        @Override
                        public void onSignInSucceeded() {
                            // Reads the signed-in player through the helper's API client and
                            // reports its id.
                            Player p = Games.Players
                                    .getCurrentPlayer(googleHelper.getApiClient());
                            String id = p.getPlayerId();

                            fireGPGEvent(id);
                        }

                        @Override
                        public void onSignInFailed() {
                            fireGPGEvent(null);
                        }
                    });
        }
    }

    /**
     * A null id sends failure code 1; otherwise code 0 is sent with the id placed inside a quoted
     * string.
     */
    private static void fireGPGEvent(final String id) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (id == null) {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.eventManager.dispatchCustomEvent(\"google_play_game\",{code: 1});");
                }
                else {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.eventManager.dispatchCustomEvent(\"google_play_game\",{code: 0,id:\"" + id + "\"});");
                }
            }
        });
    }

    /**
     * Call this method from your Activity's onStop() method; it forwards the
     * call to the game helper, if one was created.
     */
    public static void onStop() {
        if (googleHelper != null) {
            googleHelper.onStop();
        }
    }

    /**
     * Passes activity results to the helper, and does nothing when no helper exists.
     */
    public static void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (googleHelper != null) {
            googleHelper.onActivityResult(requestCode, responseCode, data);
        }
    }
    public static void connect() {
        if (googleHelper != null) {
            googleHelper.connect();
        }else {
            ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.eventManager.dispatchCustomEvent(\"google_play_game\",{code: 2});");
                }
            });
        }
    }
}
