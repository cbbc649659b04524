package com.calreza.Slambots.android;

import android.view.MotionEvent;

/**
 * The one place the game's data and input are kept, with the state of its menu, its pause and
 * its sign-in.
 */
public class ViewManager
{
    static ViewManager instance = null;

    public GameShared gameData;
    public GameInput input = new GameInput();

    /**
     * While paused the renderer skips update.
     */
    boolean paused = false;
    boolean menuShowing = false;
    /**
     * 0 signed out, 1 signed in, 2 signing in.
     */
    int signInStatus = 0;

    public static ViewManager getInstance()
    {
        if (instance == null)
            instance = new ViewManager();
        return instance;
    }

    public boolean touchEvent(MotionEvent event)
    {
        input.touchEvent(event);
        return true;
    }

    public void saveState()
    {
        gameData.saveState();
    }

    public void pause()
    {
        paused = true;
        gameData.pause();
    }

    public void resume()
    {
        paused = false;
        gameData.resume();
    }

    /**
     * Returns false when the menu is already open.
     */
    public boolean getMenu()
    {
        if (menuShowing)
            return false;
        menuShowing = true;
        return true;
    }

    /**
     * Closes an open menu. Returns false when there is nothing to go back to.
     */
    public boolean goBack()
    {
        if (!menuShowing)
            return false;
        menuShowing = false;
        return true;
    }

    public void signInStatus(int status)
    {
        signInStatus = status;
    }

    /**
     * Once an interstitial has shown, later ones come less often (see update's case 5).
     */
    public void showedInterstitial()
    {
        gameData.interstitial = 3;
    }

    /**
     * The GL surface was made anew: the game comes back behind its menu.
     */
    public void returnFromBackground()
    {
        getMenu();
    }
}
