package com.mg.cc2d.google.gms;

/**
 * GoogleGameWrapper passes this to the helper's setup and turns each callback into a
 * google_play_game event.
 */
public interface MGGoogleGameHelperListener {
    /** Called when sign-in fails. */
    public void onSignInFailed();

    /** Called when sign-in succeeds. */
    public void onSignInSucceeded();

}
