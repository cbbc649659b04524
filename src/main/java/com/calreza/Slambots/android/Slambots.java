/*
 * Hosts the game in an activity: an OpenGL surface draws the game, and touch, key and
 * accelerometer input plus lifecycle events are passed to the ViewManager singleton. The same
 * class links the game to a banner, Chartboost interstitials, Unity Ads reward videos and Google
 * Play Games leaderboards and achievements. isRunning and tilting keep the GL view and sensor
 * listener paused and resumed once per cycle, even though onPause and onStop both try. Work that
 * touches views or dialogs goes through mHandler so it runs on the UI thread. Video rewards are
 * written into ViewManager game data fields for the game to pick up later.
 */
package com.calreza.Slambots.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.calreza.Slambots.android.free.R;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;

public class Slambots extends BaseGameActivity implements SensorEventListener, IUnityAdsListener
{
    GLSurfaceView view = null;
    /**
     * Time of the last screen touch, in uptime milliseconds. onKeyDown ignores menu and back
     * presses within 500 ms of it. For example, a touch at 10,000 and a back press at 10,300
     * differ by 300, which is not over 500, so the key is consumed without acting.
     */
    long lastTouchTime = 0;
    /**
     * Starts true because onCreate already sets up the GL view and sensor, so the first onResume
     * skips its restart block. onPause or onStop clear it and the next onResume sets it again.
     */
    boolean isRunning = true;

    private AdView adView = null;

    /**
     * Created on the thread that builds the activity, which is the main thread. Runnables posted
     * by showAd, hideAd, requestAd, the video methods and sign-in therefore run where views and
     * dialogs may be changed.
     */
    private Handler mHandler = new Handler();

    boolean suppressAds = false;
    /**
     * Desired banner visibility. loadBackupAd reads it when the banner is first bound, and only
     * mShowAd and mHideAd change it.
     */
    boolean adShowing = true;
    boolean haveAmazon = false;

    /**
     * Mirrors whether this activity is registered for accelerometer events, which lets tiltOn skip
     * duplicate register or unregister calls.
     */
    boolean tilting =false;

    /**
     * True between Chartboost's display and close callbacks. onResume uses it to keep tilt off and
     * to avoid starting another interstitial on top.
     */
    boolean showingInterstitial = false;

    /**
     * Set by an interstitial click and by a Unity Ads video start or completion. The next onResume
     * clears it instead of showing the Startup interstitial, so returning from a video or a
     * clicked ad does not bring up another ad at once.
     */
    boolean clickedInterstitial = false;

    /**
     * Last side requested through toggleAdPosition. It is stored even while the banner is hidden,
     * so the first loaded ad can be placed there.
     */
    boolean adsAtTop = false;
    /**
     * Cleared after the first banner load, so onAdLoaded reapplies the stored position only once.
     */
    boolean firstAd = true;
    
    /**
     * Refers to this activity. The anonymous listeners and Runnables use it because inside them
     * this means the inner object. tiltOn registers it with the SensorManager, so it must be
     * assigned before tiltOn can run.
     */
    Slambots baseContext;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Hide the title bar
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);	//Hide the status bar
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Setting tilting right after registering keeps the flag true to the listener, so the
        // first tiltOn(false) from onPause or an interstitial really unregisters it.
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        tilting = true;

        // The layout must be set before loadBackupAd and the findViewById calls below can find the
        // banner and the GL surface.
        setContentView(R.layout.main); //Set the layout.

        try
        {
            loadBackupAd(); //Initialize the ad
        }
        catch(Exception ex)
        {
            loadBackupAd(); //Try again.
        }

        view = findViewById(R.id.glSurface);
        // Asks for a config close to 16-bit RGB with no depth buffer. This has to be called before
        // setRenderer.
        view.setEGLConfigChooser(false);
        view.setRenderer(new OpenGLRenderer(view.getContext()));		//Set up the GL surface. Must be done AFTER we request the window feature.

        // Passes the saved coin count to the startup hook, which is empty in this class.
        startup(ViewManager.getInstance().gameData.earnedCoins);

        // Assigned before the Chartboost delegate is installed, because its display and close
        // callbacks call tiltOn through baseContext.
        baseContext = this;
        
        // Chartboost is started only on API level 8 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
            Chartboost.setDelegate(new ChartboostDelegate()
            {
                public void didClickInterstitial(String location)
                {
                    // Records the click, so the next onResume clears the flag instead of showing
                    // the Startup interstitial.
                    clickedInterstitial = true;
                }

                public void didCloseInterstitial(String location)
                {			
                    Log.d("hpf","closed");
                    // Closing an interstitial tells the ViewManager and restores the tilt input
                    // that was switched off when the ad appeared.
                    ViewManager.getInstance().showedInterstitial();
                    baseContext.tiltOn(true);
                    showingInterstitial = false;
                }

                public void didDisplayInterstitial(String location)
                {
                    // Tilt is switched off while the interstitial covers the game, so device
                    // movement does not drive play behind it.
                    baseContext.tiltOn(false);
                    showingInterstitial = true;
                }

                public void didFailToLoadInterstitial(String location) {}

                public void didFailToLoadMoreApps() {}

                public boolean shouldDisplayInterstitial(String location)
                {
                    Log.d("hpf","interstitial received");
                    // An interstitial is shown only when the game data's idle-timer flag is clear
                    // and ads are not suppressed.
                    return !ViewManager.getInstance().gameData.isIdleTimerDisabled && !suppressAds;
                }

                public boolean shouldRequestInterstitial(String location)
                {
                    Log.d("hpf","interstitial request");
                    return !suppressAds;
                }

                public boolean shouldRequestMoreApps(String location)
                {				
                    return true;
                }
            });


            Chartboost.onCreate(this);
            // With automatic caching off, all caching happens through the explicit
            // cacheInterstitial calls in onStart, onResume and requestAd.
            Chartboost.setAutoCacheAds(false);
            Chartboost.setShouldPrefetchVideoContent(false);
            Chartboost.setShouldRequestInterstitialsInFirstSession(true);
            Log.d("hpf","chartboost setup");
        }

        // Registers this activity as the Unity Ads listener, so onFetchCompleted, onShow, onHide
        // and the video callbacks below arrive here.
        UnityAds.init(this, "YOUR_UNITY_ADS_GAME_ID", this);
        // While this activity is in front, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Stored for the 500 ms key debounce in onKeyDown before the event is handed on.
        lastTouchTime = SystemClock.uptimeMillis();
        return ViewManager.getInstance().touchEvent(event);		//Pass the event on to the ViewManager.
    }

    @Override
    protected void onStart()
    {    	
        super.onStart();

        // Caches both interstitial locations ahead of time, so later hasInterstitial checks can
        // find them ready.
        if (!suppressAds)
        {
            Chartboost.onStart(this);
            if (!Chartboost.hasInterstitial("Game Over"))
                Chartboost.cacheInterstitial("Game Over");
            if (!Chartboost.hasInterstitial("Startup"))
                Chartboost.cacheInterstitial("Startup");
        }
    }
    
    @Override
    protected void onResume()
    {
        // This block runs only after onPause or onStop cleared isRunning, so the first onResume
        // after onCreate skips it.
        if (!isRunning)
        {
            isRunning = true;

            // Tilt stays off under an interstitial still displayed; closing it turns tilt on.
            tiltOn(!showingInterstitial);

            if (view != null)
            {
                view.onResume();
            }
            
            ViewManager.getInstance().gameData.idleTimerDisabled(false);
            
            if (!suppressAds)
            {
                Chartboost.onResume(this);
                if (!Chartboost.hasInterstitial("Game Over"))
                    Chartboost.cacheInterstitial("Game Over");
                
                if (!clickedInterstitial && !showingInterstitial) //If tapped, go to play store. If viewing another ad, don't interrupt.
                {
                    // When the Startup ad is not cached yet, this resume only caches it, and it
                    // can be shown on a later resume.
                    if (Chartboost.hasInterstitial("Startup"))
                    {
                        Chartboost.showInterstitial("Startup");
                    }
                    else
                        Chartboost.cacheInterstitial("Startup");
                }
                else
                    clickedInterstitial = false;
            }
        }

        // super.onResume runs after the restart block. The banner and Unity Ads steps below run on
        // every call, including the first.
        super.onResume();
        if (adView != null)
            adView.resume();

        // Points Unity Ads at this activity. If a video can already be shown, videosAvailable is
        // set to 1 so the game can offer it.
        UnityAds.changeActivity(this);
        if(UnityAds.canShowAds())
            ViewManager.getInstance().gameData.videosAvailable = 1;
    }

    @Override
    protected void onDestroy()
    {
        // The banner is destroyed before the activity's own teardown. Chartboost is told
        // afterwards.
        if (adView != null)
            adView.destroy();

        super.onDestroy();

        if (!suppressAds)
            Chartboost.onDestroy(this);
    }

    @Override
    protected void onPause()
    {
        // onPause and onStop both run this block under isRunning. Whichever comes first stops tilt
        // and pauses the GL view, and the other skips it.
        if (isRunning)
        {
            isRunning = false;
            tiltOn(false);

            if (view != null)
            {
                view.onPause();
            }
        }

        if (adView != null)
            adView.pause();

        // Game state is saved on every pause regardless of isRunning, and again in onStop.
        ViewManager.getInstance().saveState();
        super.onPause();

        if(!suppressAds)
            Chartboost.onPause(this);
    }

    //Prevent sensor events as soon as app is hidden, rather than after full pause.
    @Override
    protected void onStop()
    {
        if (isRunning)
        {
            isRunning = false;
            tiltOn(false);

            if (view != null)
            {
                view.onPause();
            }
        }

        ViewManager.getInstance().saveState();
        super.onStop();

        if(!suppressAds)
            Chartboost.onStop(this);
    }

    @Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
        // Losing focus, for example to a dialog, pauses the game through the ViewManager.
        // Regaining focus resumes it.
        if (hasFocus)
        {
            ViewManager.getInstance().resume();
        }
        else
        {
            ViewManager.getInstance().pause();
        }

		super.onWindowFocusChanged(hasFocus);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public void onSensorChanged(SensorEvent event)
    {
        // Accelerometer readings go straight to the ViewManager's input handler. They arrive only
        // while tiltOn has the listener registered.
        ViewManager.getInstance().input.onSensorChanged(event);
    }
    
    @Override
	public void onBackPressed()
	{
		// Platform back handling runs only when ads are suppressed or Chartboost did not use the
		// press for its own view.
		if( (suppressAds || !Chartboost.onBackPressed()) )
    		super.onBackPressed();
	}
    
    //Handles the back and menu buttons; the menu button is always consumed.
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event)
    {
        switch (keycode)
        {
        case KeyEvent.KEYCODE_MENU:
            // Within 500 ms of a touch the press breaks to the final return true and is ignored.
            // Otherwise a false from getMenu also ends at return true.
            if ( SystemClock.uptimeMillis() - lastTouchTime > 500)
            {
                if (ViewManager.getInstance().getMenu())
                {
                    return true;
                }
            }
            break;
        case KeyEvent.KEYCODE_BACK:
            // An open Chartboost view gets the back press before the game does.
            if (!suppressAds && Chartboost.onBackPressed())
            {
                return true;
            }

            // A back press within 500 ms of a touch is swallowed by the break. After that window
            // the ViewManager may handle it, and only if it does not does the platform get the
            // key.
            if(SystemClock.uptimeMillis() - lastTouchTime > 500)
            {
                if (ViewManager.getInstance().goBack())
                {
                    return true;
                }

                return super.onKeyDown(keycode, event);
            }
            break;
        default:
            return super.onKeyDown(keycode, event);
        }

        // Reached by menu presses and by back presses inside the debounce window, so both are
        // consumed.
        return true;
    }

    /**
     * Hook called once from onCreate with the saved coin count. It is empty in this class.
     */
    public void startup(int firstCoin)
    {
        //Purely virtual
    }

    /**
     * Hook that takes a score. It is empty in this class.
     */
    public void turdPolished(int score)
    {
        //Also purely virtual
    }

    
    /**
     * Asks for confirmation, then stops Chartboost for this activity and kills the process instead
     * of finishing the activity. On this path lifecycle callbacks such as onPause do not run.
     */
    private void exitApp()
    {
    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{  
		    	if(!suppressAds)
		    		Chartboost.onStop(baseContext);
				android.os.Process.killProcess(android.os.Process.myPid());
		    }  
		});

		alertDialog.setNegativeButton("No", null);
		alertDialog.setMessage("Do you want to exit?");
		alertDialog.setTitle("SlamBots");
		alertDialog.show();  

    }
    
    /**
     * Switching on registers this activity for accelerometer updates at game rate, and switching
     * off unregisters it. Each happens only when tilting shows the state really changes, so two
     * tiltOn(false) calls in a row unregister once.
     */
    private void tiltOn(boolean val)
    {
    	if(val && !tilting)
    	{
	        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
	        sm.registerListener(baseContext, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	        tilting = true;
    	}
    	else if(!val && tilting)
    	{
	    	SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		   	sm.unregisterListener(baseContext);
		   	tilting = false;
    	}
    }
    
    public void loadBackupAd()
    {
        // The null check makes repeat calls do nothing once the banner is bound.
        if (adView == null)
        {
            adView = this.findViewById(R.id.ad);

            // The banner starts in whatever visibility adShowing asks for, and adShowing starts
            // true.
            if (adShowing)
                adView.setVisibility(View.VISIBLE);
            else
                adView.setVisibility(View.INVISIBLE);
            
            // The emulator and the listed device receive test ads rather than live ones.
            AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
            .addTestDevice("61CF0D53A016FBB1422710E23FA07774")
            .build();
            
            adView.loadAd(adRequest);
            
            // On the first successful load, the stored adsAtTop side is applied once, through
            // toggleAdPosition.
            adView.setAdListener(new AdListener()
            {

                public void onAdLoaded()
                {
                    if (firstAd)
                    {
                        toggleAdPosition(adsAtTop);
                        firstAd = false;
                    }
                }
            });
        }
    }
    
    public void toggleAdPosition(boolean atTop)
    {
        // Gravity changes only while the banner is visible, but the side is stored in every case.
        // After hideAd, for example, toggleAdPosition(true) records top without moving anything,
        // and showing the banner again does not reapply it.
        if (adView != null && adView.getVisibility() == View.VISIBLE)
        {
            if (atTop)
            {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adView.getLayoutParams();
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                adView.setLayoutParams(lp);
                // Asking the parent to lay out again moves the banner to its new gravity.
                adView.getParent().requestLayout();
            }
            else
            {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adView.getLayoutParams();
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                adView.setLayoutParams(lp);
                adView.getParent().requestLayout();
            }
        }

        adsAtTop = atTop;
    }
    
    /**
     * Unlike hideAd, this hides the banner at once on the calling thread and leaves adShowing
     * unchanged.
     */
    public void hideAdmob()
    {
        if (adView != null)
        {
            if (adView.getVisibility() == View.VISIBLE)
                adView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Run on the UI thread through showAd. It does nothing while ads are suppressed; otherwise it
     * makes the banner visible, relayouts its parent and records adShowing as true.
     */
    final Runnable mShowAd = new Runnable()
    {
        public void run()
        {
            if (!suppressAds)
            {
                if (adView != null)
                {
                    if (adView.getVisibility() != View.VISIBLE)
                    {
                        adView.setVisibility(View.VISIBLE);
                        adView.getParent().requestLayout();
                    }
                }

                adShowing = true;
            }
        }
    };

    public void showAd()
    {
        mHandler.post(mShowAd);
    }
    
    /**
     * Counterpart of mShowAd, run through hideAd. It hides the banner and records adShowing as
     * false, unless ads are suppressed.
     */
    final Runnable mHideAd = new Runnable()
    {
        public void run()
        {
            if (!suppressAds)
            {
                if (adView != null)
                {
                    if (adView.getVisibility() == View.VISIBLE)
                    {
                        adView.setVisibility(View.INVISIBLE);
                    }
                }

                adShowing = false;
            }
            
        }
    };
    
    public void hideAd()
    {
        mHandler.post(mHideAd);
    }
    
    /**
     * Each call either caches the Game Over interstitial, when none is ready, or shows it when the
     * idle-timer flag is clear, and then makes sure Startup is cached. For example, the first call
     * after launch may only cache, and a later call shows what that call cached.
     */
    public void requestAd()
    {
        if (!suppressAds)
        {
            mHandler.post(
                new Runnable() {
                    public void run() {
                        if(!Chartboost.hasInterstitial("Game Over"))
                        {
                            Chartboost.cacheInterstitial("Game Over");
                        }
                        else if(ViewManager.getInstance().gameData.isIdleTimerDisabled == false)
                        {
                            Chartboost.showInterstitial("Game Over");
                        }
                        if(!Chartboost.hasInterstitial("Startup"))
                        {
                            Chartboost.cacheInterstitial("Startup");
                        }
                    }
                });
        }
    }
    
    /**
     * Posted to the UI thread. If Unity Ads has a video, it saves game state and plays it in the
     * doubler zone without the offer screen; otherwise it shows an apology dialog.
     * onVideoCompleted checks the doubler zone name to grant doubler turns instead of coins.
     */
    public void adColonyDoublerVideo()
    {
        mHandler.post(
            new Runnable()
            {
                public void run()
                {
                    if (UnityAds.canShowAds())
                    {
                        ViewManager.getInstance().saveState();

                        HashMap<String, Object>options = new HashMap<String, Object>();
                        options.put("noOfferScreen", true);
                        UnityAds.setZone("11207-default", "doubler");
                        UnityAds.show(options);
                    }

                    else
                    {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(baseContext);
                        alertDialog.setPositiveButton("OK", null);
                        alertDialog.setMessage("No videos available, sorry. Please try again later.");
                        alertDialog.setTitle("SlamBots");
                        alertDialog.show();
                    }
                }
            });
    }
    
    /**
     * Same flow with no zone tag and the default reward item, so a finished, unskipped video adds
     * 100 coins in onVideoCompleted.
     */
    public void adColonyVideo()
    {
        mHandler.post(
            new Runnable()
            {
                public void run()
                {

                    if (UnityAds.canShowAds())
                    {
                        ViewManager.getInstance().saveState();

                        HashMap<String, Object>options = new HashMap<String, Object>();
                        options.put("noOfferScreen", true);
                        UnityAds.setZone("11207-default");
                        UnityAds.setDefaultRewardItemAsRewardItem();
                        UnityAds.show(options);
                    }

                    else
                    {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(baseContext);
                        alertDialog.setPositiveButton("OK", null);
                        alertDialog.setMessage("No videos available, sorry. Please try again later.");
                        alertDialog.setTitle("SlamBots");
                        alertDialog.show();
                    }
                }
            });
    }

    /**
     * On success, adds the reported amount to coinsToAdd. A failed result changes nothing.
     */
    public void onV4VCResult(boolean success, String currencyName, int currencyValue)
    {
        if (success)
        {
            Log.d("Socks", currencyName);
            ViewManager.getInstance().gameData.coinsToAdd += currencyValue;
        }
    }

    @Override
    public void onFetchCompleted()
    {
        // In the shown code, videosAvailable is set to 1 only here and in onResume. A failed fetch
        // leaves it as it was.
        ViewManager.getInstance().gameData.videosAvailable = 1;
        Log.d("videos", "available");
    }

    @Override
    public void onFetchFailed()
    {
        Log.d("videos", "fail");
    }

    @Override
    public void onHide()
    {
        // Music restarts when a video is hidden, after onShow stopped it.
        ViewManager.getInstance().gameData.startMusic();
    }

    @Override
    public void onShow()
    {
        ViewManager.getInstance().gameData.stopMusic();
    }

    @Override
    public void onVideoCompleted(String zone, boolean skipped)
    {
        // Skipped videos give nothing. A finished doubler video adds 3 doubler turns, and any
        // other zone adds 100 to coinsToAdd. Setting clickedInterstitial then keeps the next
        // onResume from showing the Startup interstitial.
        if(!skipped)
        {
            if(zone.equals("doubler"))
            {
                ViewManager.getInstance().gameData.doublerTurns += 3;
            }
            else
                ViewManager.getInstance().gameData.coinsToAdd += 100;

            clickedInterstitial = true;
        }
    }

    @Override
    public void onVideoStarted()
    {
        // Starting a video also sets clickedInterstitial, so returning from it does not bring up
        // the Startup interstitial.
        clickedInterstitial = true;
    }

    //All the Google Stuff.

    /**
     * Called when sign-in fails. As a result, a "Sign-In" button can be
     * shown to the user; when that button is clicked, call
     * {@link #beginUserInitiatedSignIn}. Note that not all calls to this
     * method mean an error; it may be a result of the fact that automatic
     * sign-in could not proceed because user interaction was required
     * (consent dialogs). So implementations of this method should NOT
     * display an error message unless a call to {@link #getSignInError}
     * indicates that an error indeed occurred.
     */
    @Override
    public void onSignInFailed()
    {
        // Status 0 reports signed out to the ViewManager. Sign-in success reports 1, and the
        // sign-out dialog reports 0 again.
        ViewManager.getInstance().signInStatus(0);
    }

    /**
     * Called when sign-in succeeds.
     */
    @Override
    public void onSignInSucceeded()
    {
        ViewManager.getInstance().signInStatus(1);
        ViewManager.getInstance().gameData.logGamesPending();
    }
    
    public boolean signedIn()
    {
    	return isSignedIn();
    }

    public void signIn()
    {
        // Sign-in is started on the UI thread through mHandler.
        mHandler.post(new Runnable()
        {
            public void run()
            {
                beginUserInitiatedSignIn();
            }
        });
    }
    
    public void showLeaderboard(int id)
    {
    	// Ids 0, 1 and 2 each open one arena's leaderboard, with the id as request code. Any other
    	// id opens the list of all leaderboards with request code 100.
    	switch (id)
    	{
    		case 0:
    		{
    			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getResources().getString(R.string.leaderboard_robot_factory)), id);
    		}
    		break;
    		
            case 1:
            {
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getResources().getString(R.string.leaderboard_jungle_swamp)), id);
            }
            break;
            
            case 2:
            {
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getResources().getString(R.string.leaderboard_fire_temple)), id);
            }
            break;
    		
    		default:
    		{
    			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 100);
    		}
    	}
    }
    
    public void showAchievements()
    {
        // Uses the same request code, 100, as the all-leaderboards view.
        startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 100);
    }
    
    /**
     * 
     * @param id the "What it was recorded on" value
     * @param score the score to put on the board.
     */
    public void logScore(int id, int score)
    {
        // Only ids 0, 1 and 2 submit a score; any other id submits nothing.
        switch (id)
        {
            case 0:
            {
                Games.Leaderboards.submitScore(getApiClient(), getResources().getString(R.string.leaderboard_robot_factory), score);
            }
            break;

            case 1:
            {
                Games.Leaderboards.submitScore(getApiClient(), getResources().getString(R.string.leaderboard_jungle_swamp), score);
            }
            break;

            case 2:
            {
                Games.Leaderboards.submitScore(getApiClient(), getResources().getString(R.string.leaderboard_fire_temple), score);
            }
            break;
        }
    }
    
    /**
     * 
     * @param id the integer achievement ID.
     */
    public void logAchievement(int id)
    {
        // Maps each GameShared constant to its achievement string resource. An id that matches no
        // case unlocks nothing.
        switch (id)
        {
            case GameShared.ACH_SLAM:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_slam));
            }
            break;

            case GameShared.ACH_COMBO5:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_combo_5x));
            }
            break;

            case GameShared.ACH_COMBO10:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_combo_10x));
            }
            break;

            case GameShared.ACH_COMBO25:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_combo_25x));
            }
            break;

            case GameShared.ACH_COIN50:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_50_coins));
            }
            break;

            case GameShared.ACH_COIN100:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_100_coins));
            }
            break;

            case GameShared.ACH_COIN250:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_250_coins));
            }
            break;

            case GameShared.ACH_SCORE5K:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_welcome_to_the_5));
            }
            break;

            case GameShared.ACH_SCORE25K:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_great_score));
            }
            break;

            case GameShared.ACH_SCORE150K:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_enter_the_mattrix));
            }
            break;

            case GameShared.ACH_POWERUP3:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_powerupper));
            }
            break;

            case GameShared.ACH_POWERUP10:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_powerup_pro));
            }
            break;

            case GameShared.ACH_SLAMCOMBO5:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_slam_combo));
            }
            break;

            case GameShared.ACH_SLAMCOMBO10:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_epic_slam_combo));
            }
            break;

            case GameShared.ACH_COINBONUS:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_star_coin_bonus));
            }
            break;

            case GameShared.ACH_COINBONUS3:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_star_bonus_x3));
            }
            break;

            case GameShared.ACH_SHIELD:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_its_dangerous_out_there));
            }
            break;

            case GameShared.ACH_MEGACOINBONUS:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_star_mega_bonus));
            }
            break;

            case GameShared.ACH_BUGBURN:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_bug_burner));
            }
            break;

            case GameShared.ACH_SURPRISEBUGBURN:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_mind_the_gap));
            }
            break;

            case GameShared.ACH_AIRSTOMP:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_no_escape));
            }
            break;

            case GameShared.ACH_DIEINAFIRE:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_fire_walker));
            }
            break;

            case GameShared.ACH_UPGRADE:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_thatll_help));
            }
            break;

            case GameShared.ACH_CHARACTER:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_the_spice_of_life));
            }
            break;

            case GameShared.ACH_ARENA:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_tourist));
            }
            break;

            case GameShared.ACH_SLAMMER:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_slammer_time));
            }
            break;

            case GameShared.ACH_VELOCISPIDER:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_araknasaur_activist));
            }
            break;

            case GameShared.ACH_COLIN:
            {
                Games.Achievements.unlock(getApiClient(), getResources().getString(R.string.achievement_drifter_appreciation_society));
            }
            break;
        }
    }

    public void signOutOfGoogle()
    {
        // The dialog is built on the UI thread. Yes signs out and reports status 0 to the
        // ViewManager; No only closes the dialog.
        mHandler.post(new Runnable()
        {
            public void run()
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(baseContext);

                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        signOut();
                        ViewManager.getInstance().signInStatus(0);
                    }
                });

                alertDialog.setNegativeButton("No", null);

                alertDialog.setMessage("Do you want to Log out of Google Play Games? Scores or Achievements may not be logged while signed out.");
                alertDialog.setTitle("SlamBots");
                alertDialog.show();
            }
        });
    }
}
