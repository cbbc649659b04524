package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper: no sign-in service is reached. The silent sign-in
 * made at start fails; a sign-in the user asks for succeeds at once.
 */
public abstract class BaseGameActivity extends Activity
{
    private GoogleApiClient apiClient = new GoogleApiClient();
    private boolean signedIn = false;

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public GoogleApiClient getApiClient()
    {
        return apiClient;
    }

    public boolean isSignedIn()
    {
        return signedIn;
    }

    public void beginUserInitiatedSignIn()
    {
        signedIn = true;
        onSignInSucceeded();
    }

    public void signOut()
    {
        signedIn = false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The silent sign-in attempt.
        if (signedIn)
            onSignInSucceeded();
        else
            onSignInFailed();
    }
}
