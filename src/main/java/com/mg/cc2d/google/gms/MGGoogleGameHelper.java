/*
 * Wraps a single GoogleApiClient for Google Play games sign-in and reports the outcome only
 * through the listener given to setup(). setup() must run before connect(), onStop() or
 * onActivityResult(), because those all use the client it builds. The host activity has to forward
 * its activity results here, or a started resolution never completes. mResolutionStarted is the
 * one piece of state shared between connect() and the failure callback.
 */
package com.mg.cc2d.google.gms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs in to Google Play games through one GoogleApiClient and tells the listener how it went.
 * A failure that has a resolution starts it once per connect(); its result comes back through
 * onActivityResult under RC_RESOLVE.
 */
public class MGGoogleGameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Bit flag tested against clientsToUse in setup(); Games.API is added only when this bit is
     * set, and a mask without it builds the client with no API added.
     */
    public static final int CLIENT_GAMES = 1;
    private static final int RC_RESOLVE = 9001;

    private Activity mActivity;
    private int mRequestedClients;
    private boolean mConnectOnStart = true;
    private boolean mShowErrorDialogs = true;
    /**
     * Cleared by connect() and set by the first resolvable failure, so any later failure in the
     * same attempt goes straight to the dialog and onSignInFailed.
     */
    private boolean mResolutionStarted = false;
    private GoogleApiClient mGoogleApiClient = null;
    private MGGoogleGameHelperListener mListener = null;

    public MGGoogleGameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
        mRequestedClients = clientsToUse;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    public void setShowErrorDialogs(boolean show) {
        mShowErrorDialogs = show;
    }

    public void setup(MGGoogleGameHelperListener listener) {
        mListener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this);
        if ((mRequestedClients & CLIENT_GAMES) != 0) {
            builder.addApi(Games.API);
        }
        mGoogleApiClient = builder.build();
        // The flag is read only here, so setConnectOnStart has an effect only if it is called
        // before setup().
        if (mConnectOnStart) {
            connect();
        }
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public void connect() {
        // Resets the guard so each explicit connect() may launch one resolution again.
        mResolutionStarted = false;
        mGoogleApiClient.connect();
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Results under any other request code belong to the host activity and are ignored here.
        if (requestCode != RC_RESOLVE) {
            return;
        }
        if (responseCode == Activity.RESULT_OK) {
            // Reconnects without resetting mResolutionStarted, so if this retry also fails, no
            // second resolution is launched.
            mGoogleApiClient.connect();
        } else {
            mListener.onSignInFailed();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution() && !mResolutionStarted) {
            mResolutionStarted = true;
            try {
                // Once the resolution starts, the outcome arrives later through onActivityResult,
                // so the listener is not told anything yet.
                result.startResolutionForResult(mActivity, RC_RESOLVE);
                return;
            } catch (IntentSender.SendIntentException e) {
            }
        }
        // Reached when there is no resolution, one was already started in this attempt, or
        // launching it threw. The dialog is optional, but the listener is told of the failure in
        // every case.
        if (mShowErrorDialogs) {
            new AlertDialog.Builder(mActivity).setMessage("Google Play games sign-in failed: error "
                    + result.getErrorCode()).setNeutralButton(android.R.string.ok, null).show();
        }
        mListener.onSignInFailed();
    }
}
