/*
 * Connects the game engine to Android audio, storage, window and sign-in services, using the
 * shared frameSettings array that the engine fills each frame. update reads that array to play
 * sounds, adjust volumes, keep the screen awake, copy records back, queue or submit scores and
 * achievements, and run one-shot commands. The constructor restores settings and queued
 * submissions from SharedPreferences, loads sounds and the font table, and saveState writes them
 * back. Music uses one looping MediaPlayer tracked by musicLoaded, musicStarted and
 * musicShouldPlay, while short effects use a SoundPool indexed by the SOUND_* constants.
 */
package com.calreza.Slambots.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.calreza.Slambots.android.free.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GameShared
{
    // FRAME_* values are offsets into frameSettings after the SOUND_COUNT sound slots
    public static final int FRAME_IDLE = 0;
    public static final int FRAME_RECORD1 = 1;
    public static final int FRAME_RECORD2 = 2;
    public static final int FRAME_RECORD3 = 3;
    public static final int FRAME_COMMAND = 4;
    public static final int FRAME_COMMANDDATA = 5;
    public static final int FRAME_COMMANDDATA2 = 6;
    public static final int FRAME_COINBONUS = 7;
    public static final int FRAME_EARNEDCOINS = 8;
    public static final int FRAME_VOLUME = 9;
    public static final int FRAME_MUSIC_VOLUME = 10;
    public static final int FRAME_DOUBLERTURNS = 11;
    public static final int FRAME_VIDEOSAVAILABLE = 12;
    public static final int FRAME_SETTINGS = 13;

    public static final int SOUND_BASIC = 0;
    public static final int SOUND_BONUSCOIN = 1;
    public static final int SOUND_BUY = 2;
    public static final int SOUND_COINBOUNCE = 3;
    public static final int SOUND_EXPLOSION = 4;
    public static final int SOUND_FIREHIT = 5;
    public static final int SOUND_FREEZE = 6;
    public static final int SOUND_KNIGHT = 7;
    public static final int SOUND_PICKUP = 8;
    public static final int SOUND_PLAYERHIT= 9;
    public static final int SOUND_TOO_EXPENSIVE = 10;
    public static final int SOUND_CHEER = 11;
    public static final int SOUND_COIN = 12;
    public static final int SOUND_BOUNCE = 13;
    public static final int SOUND_SPRING = 14;
    public static final int SOUND_COUNT = 15;

    public static final int ACH_SLAM = 0;
    public static final int ACH_COMBO5 = 1;
    public static final int ACH_COMBO10 = 2;
    public static final int ACH_COMBO25 = 3;
    public static final int ACH_COIN50 = 4;
    public static final int ACH_COIN100 = 5;
    public static final int ACH_COIN250 = 6;
    public static final int ACH_SCORE5K = 7;
    public static final int ACH_SCORE25K = 8;
    public static final int ACH_SCORE150K = 9;
    public static final int ACH_POWERUP3 = 10;
    public static final int ACH_POWERUP10 = 11;
    public static final int ACH_SLAMCOMBO5 = 12;
    public static final int ACH_SLAMCOMBO10 = 13;
    public static final int ACH_COINBONUS = 14;
    public static final int ACH_COINBONUS3 = 15;
    public static final int ACH_SHIELD = 16;
    public static final int ACH_MEGACOINBONUS = 17;
    public static final int ACH_BUGBURN = 18;
    public static final int ACH_SURPRISEBUGBURN = 19;
    public static final int ACH_AIRSTOMP = 20;
    public static final int ACH_DIEINAFIRE = 21;
    public static final int ACH_UPGRADE = 22;
    public static final int ACH_CHARACTER = 23;
    public static final int ACH_ARENA = 24;
    public static final int ACH_SLAMMER = 25;
    public static final int ACH_VELOCISPIDER = 26;
    public static final int ACH_COLIN = 27;
    public static final int ACH_COUNT = 28;

    /**
     * The first SOUND_COUNT (15) slots are per-sound play requests and the next 13 are the FRAME_*
     * slots, 28 in all; for example FRAME_VOLUME sits at index 15 + 9 = 24.
     */
    public int[] frameSettings = new int[SOUND_COUNT + FRAME_SETTINGS];
    /**
     * A nonzero entry at an ACH_* index makes update unlock or queue that achievement; update
     * never resets entries, so the request repeats every frame while the flag stays set.
     */
    public int[] unlockAchievements = new int[ACH_COUNT];
    public GL10 openGL;
    public Texture2D mainTexture = null;
    public Texture2D storeTexture = null;
    public Context context;

    public float screenFactor = 1.0f;
    public float screenMaxX = 480f;
    public float screenMaxY = 320f;
    public float screenLeft = 0f;
    public float screenBottom = 0f;

    /**
     * Holds up to 72 numbers read from gamefontconfig.txt, or null if the asset could not be
     * opened.
     */
    public float[] gameFontConfig;

    /**
     * Running total of the elapsedTime values passed to update; playSound compares it with
     * soundTimers to throttle repeats.
     */
    double timer;
    boolean scoreSoundStarted;
    boolean soundLoaded;
    boolean musicLoaded;
    /**
     * Allows up to 30 streams at once, played on the music stream.
     */
    SoundPool soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
    /**
     * Sample IDs returned by soundPool.load, indexed by SOUND_* constant.
     */
    public int[] soundRefs = new int[SOUND_COUNT];
    /**
     * Stream ID of the latest play of each sound; 0 means no stream is recorded, which loopSound
     * and stopSound rely on.
     */
    public int[] stopRefs = new int[SOUND_COUNT];
    double[] soundTimers = new double[SOUND_COUNT];
    /**
     * Minimum timer gap between two plays of a sound; 0 except for the coin and coin-bounce
     * sounds.
     */
    double[] minRepeatTimes = new double[SOUND_COUNT];
    /**
     * Scales the music volume only when loadMusic creates the player.
     */
    float volumeLevel = 1.0f;
    float musicVolume = .5f;
    public int[] records = new int[3];
    
    MediaPlayer audioPlayer;
    boolean musicStarted;
    boolean cantStartMusic;
    boolean musicShouldPlay;

    boolean isIdleTimerDisabled = false;

    int coinsToAdd = 0;
    int earnedCoins = 0;
    /**
     * Sets how often command 5 requests an interstitial ad; see the rule in update.
     */
    public int interstitial = 2;
    int requests = 0;

    /**
     * Persisted flag: 0 until logGamesPending first submits the three records, then 1.
     */
    int savedHighScores = 0;
    public int doublerTurns = 0;
    public int videosAvailable = 0;

    public ArrayList<GamesPending> gamesPending = new ArrayList<GamesPending>();

    boolean soundOn = true;
    boolean musicOn = true;
    float soundVolume = .8f; 
    
    /**
     * Seeds the engine-facing slots from persisted state before the engine reads them. Volumes are
     * sent as thousandths (0.8 becomes 800), and update divides by 1000 to read them back. Because
     * update copies the record slots into records each frame, skipping this call would overwrite
     * the loaded records with zeros.
     */
    public void initFrameSettings()
    {
    	frameSettings[SOUND_COUNT + FRAME_RECORD1] = records[0];
    	frameSettings[SOUND_COUNT + FRAME_RECORD2] = records[1];
    	frameSettings[SOUND_COUNT + FRAME_RECORD3] = records[2];
    	frameSettings[SOUND_COUNT + FRAME_COMMAND] = 0; // no command on startup
    	frameSettings[SOUND_COUNT + FRAME_COMMANDDATA] = 0;
        frameSettings[SOUND_COUNT + FRAME_COMMANDDATA2] = 0;
    	frameSettings[SOUND_COUNT + FRAME_COINBONUS] = coinsToAdd;
        frameSettings[SOUND_COUNT + FRAME_EARNEDCOINS] = earnedCoins;
    	frameSettings[SOUND_COUNT + FRAME_VOLUME] = (int)(soundVolume * 1000);
        frameSettings[SOUND_COUNT + FRAME_MUSIC_VOLUME] = (int)(musicVolume * 1000);
        frameSettings[SOUND_COUNT + FRAME_DOUBLERTURNS] = doublerTurns;
        frameSettings[SOUND_COUNT + FRAME_VIDEOSAVAILABLE] = videosAvailable;
    }
    
    public GameShared(Context c)
    {
        context = c;

        // Restore preferences
	    SharedPreferences settings = context.getSharedPreferences("com.calreza.Slambots.settings", Context.MODE_PRIVATE);
	    soundVolume = settings.getFloat(String.format("%d", 0), .8f);
	    musicVolume = settings.getFloat(String.format("%d", 1), .5f);
        soundOn = settings.getBoolean(String.format("%d", 2), true);
        musicOn = settings.getBoolean(String.format("%d", 3), true);
        records[0] = settings.getInt(String.format("%d", 4), 0);
        records[1] = settings.getInt(String.format("%d", 5), 0);
        records[2] = settings.getInt(String.format("%d", 6), 0);
        earnedCoins = settings.getInt(String.format("%d", 7), 0);
        savedHighScores = settings.getInt(String.format("%d", 8), 0);

        musicStarted = false;
        musicLoaded = false;
        musicShouldPlay = false;
        cantStartMusic = false;
        // Samples load only while sound is on; setSoundOn loads them later if sound is switched
        // on.
        if (soundOn) {loadSounds(context);}

        for (int snd = 0; snd < SOUND_COUNT; ++snd)
        {
        	soundTimers[snd] = 0.0;
        	minRepeatTimes[snd] = 0.0;
        }
        // With a 0.1 gap, a burst of coin requests within one tenth of a timer unit plays just
        // once.
        minRepeatTimes[SOUND_COIN] = 0.1f;
        minRepeatTimes[SOUND_COINBOUNCE] = 0.1f;

        gameFontConfig = loadFontConfig("gamefontconfig.txt");


        // Each queued entry takes three consecutive keys: n holds whether it is an achievement,
        // n+1 the ID and n+2 the score. Reading stops at the first missing n, so two entries use
        // keys 0 to 5 and end at 6.
        SharedPreferences pendingSettings = context.getSharedPreferences("com.calreza.Slambots.gamesPending", Context.MODE_PRIVATE);
        int counter = 0;
        while (pendingSettings.contains(String.format("%d", counter)))
        {
            boolean isAchievement = pendingSettings.getBoolean(String.format("%d", counter), false);
            if (isAchievement)
            {
                // Achievement entries read only the ID key; the third key is not used to rebuild
                // them.
                gamesPending.add(new GamesPending(pendingSettings.getInt(String.format("%d", counter + 1), -1)));
            }
            else
            {
                gamesPending.add(new GamesPending(pendingSettings.getInt(String.format("%d", counter + 1), -1), pendingSettings.getInt(String.format("%d", counter + 2), -1)));
            }
            counter += 3;
        }
    }

    /**
     * Joins all lines with single spaces, splits on each space, and parses the tokens in order
     * into a 72-slot array. A token that fails to parse, including an empty one left by two
     * adjacent spaces, throws; the catch then returns the array filled up to that point, with
     * zeros after it.
     */
    private float[] loadFontConfig(String filename)
    {
    	float[] ftConfig = null;
        int itemCount = 0;
        
    	try
    	{
    		InputStream inputStream = context.getAssets().open(filename);
    		InputStreamReader inputreader = new InputStreamReader(inputStream);
    		StringBuffer buffer = new StringBuffer();
    		BufferedReader bufferedReader = new BufferedReader(inputreader);
    		String line;

    		while ((line = bufferedReader.readLine()) != null) 
    		  buffer.append(line + " ");
    		
    		String str = buffer.toString();
    		bufferedReader.close();
    		inputreader.close();
    		
    		TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(' ');
    		splitter.setString(str);
    		// Tokens after the 72nd are read but discarded by the check below.
    		ftConfig = new float[72];
    		        
            for (String s : splitter) 
            {
            	if (itemCount < 72) 
                {
                	ftConfig[itemCount++] = Float.parseFloat(s);
                }
            }
    	}
    	catch(Exception ex)
        { 
            ex.printStackTrace();  
        }
    	
    	return ftConfig;
    }

    /**
     * Values outside 0 to 1 are ignored, so the previous volume stays.
     */
    void setSoundVolume(float volume)
    {
        if (volume <= 1 && volume >= 0)
            soundVolume = volume;
    }

    /**
     * A drop to 0 pauses the music, and a rise from 0 restarts it. musicVolume is set before
     * startMusic because loadMusic creates no player while the volume is 0.
     */
    void setMusicVolume(float volume)
    {
        if (volume == 0 && musicVolume != 0)
        {
            stopMusic();
        }
        else if (volume > 0 && musicVolume == 0)
        {
            musicVolume = volume;
            startMusic();
        }
        musicVolume = volume;
        if (musicLoaded)
            {audioPlayer.setVolume(musicVolume, musicVolume);}
    }

    boolean musicOn() {return musicOn;}
    boolean soundOn() {return soundOn;}
    /**
     * The first switch to on loads the samples if they were never loaded; later switches only flip
     * the flag.
     */
    void setSoundOn(boolean val)
    {
        if (val && !soundOn && !soundLoaded)
            {loadSounds(context);}
        soundOn = val;
    }
    /**
     * musicShouldPlay records the wish to play even while music is off or no player exists, so
     * setMusicOn(true) can start it later.
     */
    void startMusic()
    {
        if (musicOn())
        {
            if (!musicLoaded)
            {
                loadMusic();
            }
        	
            if (audioPlayer != null)
            {
                audioPlayer.start();
                musicStarted = true;
            }
        }
        musicShouldPlay = true;
    }
    
    /**
     * Pauses instead of stopping, so a later start resumes from the same position.
     */
    void stopMusic()
    {
        if (musicStarted && musicOn())
        {            
            audioPlayer.pause();
            musicStarted = false;
        }
        musicShouldPlay = false;
    }

    /**
     * When music is turned off, stopMusic clears musicShouldPlay, so the value is saved and
     * restored; that lets turning music back on resume playback that was wanted before.
     */
    void setMusicOn(boolean val)
    {
                if (musicOn() != val)
                {
                    if (musicOn && !val && musicLoaded)
                    {
                        boolean rememberShouldPlay = musicShouldPlay;
                        stopMusic();
                        musicShouldPlay = rememberShouldPlay;   
                    }
                    musicOn = val;
                    if (musicShouldPlay)
                        startMusic();
                }
    }
    

    
    /**
     * Releases any existing player before building a new one. At music volume 0 no player is
     * created, so startMusic stays silent until the volume is raised. If preparing fails,
     * audioPlayer is left null and musicLoaded false.
     */
    void loadMusic()
    {
    	if(audioPlayer != null)
        {
        	audioPlayer.stop();
        	audioPlayer.release();
        	audioPlayer = null;
        	musicLoaded = false;
        	musicStarted = false;
        }
    	
    	if (musicVolume != 0)
    	{
    		audioPlayer = new MediaPlayer();
    		try
    		{
    			AssetFileDescriptor d = context.getResources().openRawResourceFd(R.raw.music);
    			audioPlayer.setDataSource(d.getFileDescriptor(), d.getStartOffset(), d.getLength());
    			d.close();
    			
    			audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    			audioPlayer.prepare();
    		}
    		catch(Exception ex){ex.printStackTrace();  audioPlayer = null;}
    	
    		if(audioPlayer != null)
    		{
    			audioPlayer.setLooping(true);
    			audioPlayer.setVolume(volumeLevel * musicVolume, volumeLevel * musicVolume);
    			musicLoaded = true;
    		}
    	}
     }
    
    /**
     * Each load call returns an ID at once while decoding continues in the background. An
     * IOException stops at the failing file and leaves soundLoaded false, so setSoundOn tries
     * again on the next switch to on.
     */
    private void loadSounds(Context context)
    {
    	try
    	{
    		AssetFileDescriptor d;
    		d = context.getAssets().openFd("audio/basicmatch.ogg");
        	soundRefs[SOUND_BASIC] = soundPool.load(d, 1);
        	d = context.getAssets().openFd("audio/bonuscoin.ogg");
        	soundRefs[SOUND_BONUSCOIN] = soundPool.load(d, 1);
            d = context.getAssets().openFd("audio/bounce.ogg");
            soundRefs[SOUND_BOUNCE] = soundPool.load(d, 1);
    		d = context.getAssets().openFd("audio/buy.ogg");
        	soundRefs[SOUND_BUY] = soundPool.load(d, 1);
    		d = context.getAssets().openFd("audio/cheer.ogg");
        	soundRefs[SOUND_CHEER] = soundPool.load(d, 1);
        	d = context.getAssets().openFd("audio/coin.ogg");
        	soundRefs[SOUND_COIN] = soundPool.load(d, 1);
            d = context.getAssets().openFd("audio/coinbounce.ogg");
            soundRefs[SOUND_COINBOUNCE] = soundPool.load(d, 1);
        	d = context.getAssets().openFd("audio/explosion.ogg");
        	soundRefs[SOUND_EXPLOSION] = soundPool.load(d, 1);
        	d = context.getAssets().openFd("audio/firehit.ogg");
        	soundRefs[SOUND_FIREHIT] = soundPool.load(d, 1);
        	d = context.getAssets().openFd("audio/freeze.ogg");
        	soundRefs[SOUND_FREEZE] = soundPool.load(d, 1);
        	d = context.getAssets().openFd("audio/knight.ogg");
        	soundRefs[SOUND_KNIGHT] = soundPool.load(d, 1);
        	d = context.getAssets().openFd("audio/pickup.ogg");
        	soundRefs[SOUND_PICKUP] = soundPool.load(d, 1);
        	d = context.getAssets().openFd("audio/playerhit2.ogg");
        	soundRefs[SOUND_PLAYERHIT] = soundPool.load(d, 1);
            d = context.getAssets().openFd("audio/spring.ogg");
            soundRefs[SOUND_SPRING] = soundPool.load(d, 1);
        	d = context.getAssets().openFd("audio/too_expensive.ogg");
        	soundRefs[SOUND_TOO_EXPENSIVE] = soundPool.load(d, 1);
        	soundLoaded = true;
        }
		catch (IOException e) {e.printStackTrace();}
    }
    

    /**
     * Window flags must change on the UI thread, hence runOnUiThread. isIdleTimerDisabled is
     * updated at once, so update does not post the same change again while the runnable waits.
     */
    public void idleTimerDisabled(boolean val)
    {
        if (val)
        {
            ((Activity)context).runOnUiThread(new Runnable(){
                public void run() {
                ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Log.d("DT", "IdleTimerOff");
                ((Slambots)context).toggleAdPosition(true);
                }});
              }
        else
        {
              ((Activity)context).runOnUiThread(new Runnable(){
                public void run() {
                ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Log.d("DT", "IdleTimerOn");
                ((Slambots)context).toggleAdPosition(false);
                }});
              }

        isIdleTimerDisabled = val;
    }

    /**
     * Writes settings under the same keys the constructor reads. The pending store is cleared
     * before rewriting, and counter advances only for written entries, so the triples stay
     * contiguous from key 0; the constructor's loop stops at the first gap.
     */
    public void saveState()
    {
        SharedPreferences settings = context.getSharedPreferences("com.calreza.Slambots.settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor mPrefsEditor = settings.edit();
        mPrefsEditor.putFloat(String.format("%d", 0), soundVolume);
        mPrefsEditor.putFloat(String.format("%d", 1), musicVolume);
        mPrefsEditor.putBoolean(String.format("%d", 2), soundOn);
        mPrefsEditor.putBoolean(String.format("%d", 3), musicOn);
        mPrefsEditor.putInt(String.format("%d", 4), records[0]);
        mPrefsEditor.putInt(String.format("%d", 5), records[1]);
        mPrefsEditor.putInt(String.format("%d", 6), records[2]);
        mPrefsEditor.putInt(String.format("%d", 7), earnedCoins);
        mPrefsEditor.putInt(String.format("%d", 8), savedHighScores);
        mPrefsEditor.commit();

        SharedPreferences pendingSettings = context.getSharedPreferences("com.calreza.Slambots.gamesPending", Context.MODE_PRIVATE);
        mPrefsEditor = pendingSettings.edit();
        mPrefsEditor.clear();
        int counter = 0;
        for (int i = 0; i < gamesPending.size(); i++)
        {
            if (!gamesPending.get(i).saved)
            {
                if (gamesPending.get(i).achievement)
                {
                    mPrefsEditor.putBoolean(String.format("%d", counter), true);
                    mPrefsEditor.putInt(String.format("%d", counter + 1), gamesPending.get(i).achievement_id);
                    mPrefsEditor.putFloat(String.format("%d", counter + 2), gamesPending.get(i).achievement_progress);
                }
                else
                {
                    mPrefsEditor.putBoolean(String.format("%d", counter), false);
                    mPrefsEditor.putInt(String.format("%d", counter + 1), gamesPending.get(i).leaderboard_id);
                    mPrefsEditor.putInt(String.format("%d", counter + 2), gamesPending.get(i).score);
                }
                counter += 3;
            }
        }
        mPrefsEditor.commit();
    }

    /**
     * Sends every unsaved entry through the activity and marks it saved. Entries stay in the list,
     * so saveState skips them and command 3 can reuse a leaderboard entry.
     */
    public void logGamesPending()
    {
        for (int i = 0; i < gamesPending.size(); i++)
        {
            if (!gamesPending.get(i).saved)
            {
                if (gamesPending.get(i).achievement)
                {
                    ((Slambots)context).logAchievement(gamesPending.get(i).achievement_id);
                }
                else
                {
                    ((Slambots)context).logScore(gamesPending.get(i).leaderboard_id, gamesPending.get(i).score);
                }
                gamesPending.get(i).saved();
            }
        }

        if (savedHighScores == 0) //Only save the high scores if they have never been saved before--thus, only save them the first time you login
        {
            // The record index 0 to 2 is passed as the leaderboard ID.
            for (int i = 0; i < 3; i++)
            {
                if (records[i] > 0)
                    ((Slambots)context).logScore(i, records[i]);
            }
            savedHighScores = 1;
        }
    }

    /**
     * Pauses without changing musicStarted, so resume knows whether playback should continue.
     */
    public void pause()
    {
    	if(audioPlayer != null)
    		audioPlayer.pause();
    }
    
    public void resume()
    {
    	// Only music that was playing comes back; music stopped or switched off stays silent.
    	if(audioPlayer != null && musicStarted)
    		audioPlayer.start();
    }

    
    /**
     * A loop count of -1 repeats until stopSound. While stopRefs holds a stream ID, later calls do
     * nothing; with sound off the slot stays 0.
     */
    public void loopSound(int sound)
    {
            if (stopRefs[sound] == 0) // Make sure it isn't already looping
            {
                try
                {
                    if (soundOn())
                        {stopRefs[sound] = soundPool.play(soundRefs[sound], soundVolume, soundVolume, 1, -1, 1.0f);}
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
            }
    }

    /**
     * Resets the slot to 0 after stopping, so loopSound can start the sound again.
     */
    public void stopSound(int sound)
    {
            if (stopRefs[sound] != 0)
            {
                try {
                        soundPool.stop(stopRefs[sound]);
                        stopRefs[sound] = 0;
                        } catch (Exception ex) {
                        ex.printStackTrace();
                        }
            }
    }
   
    /**
     * Plays only when the timer has moved at least minRepeatTimes since the last accepted play.
     * For example, a coin played at timer 5.00 blocks a request at 5.05, and a request at 5.12
     * plays. The stream ID replaces any earlier one in stopRefs.
     */
    public void playSound(int sound, float pitch)
    {
            if (soundOn() && timer - soundTimers[sound] >= minRepeatTimes[sound])
            {           
                stopRefs[sound] = soundPool.play(soundRefs[sound], soundVolume, soundVolume, 1, 0, pitch);
                soundTimers[sound] = timer;
            }
    }

    public void playSound(int sound)
    {
            if (soundOn() && timer - soundTimers[sound] >= minRepeatTimes[sound])
            {
                stopRefs[sound] = soundPool.play(soundRefs[sound], soundVolume, soundVolume, 1, 0, 1.0f);
                soundTimers[sound] = timer;
            }
    }


    /**
     * On the first call the new texture becomes mainTexture. On later calls its GL name is moved
     * into the existing mainTexture, and the temporary texture's name is set to -1; objects
     * holding mainTexture keep a valid reference, and ViewManager is told the game returned from
     * the background.
     */
    public void loadTextures(GL10 gl)
    {
        openGL = gl;

            Texture2D texture = new Texture2D(R.drawable.main_texture2x, gl, context, false, true);
    		boolean resuming = false;

            if (mainTexture != null)
    		{
    			mainTexture.name = texture.name;
    	        texture.name = -1;
                
                resuming = true;
    		}
    		else
    		{
    			mainTexture = texture;
    		}
    		
            storeTexture = null;
            if (resuming)
            {
                ViewManager.getInstance().returnFromBackground();
            }

    }

    /**
     * Runs once per frame: it advances the clock, applies volumes, plays requested sounds, handles
     * achievements, the idle flag and records, runs any command, then syncs the coin counters.
     */
    public void update(float elapsedTime)
    {
        timer += elapsedTime;

        // Volume slots hold thousandths, so 800 becomes 0.8; a change is applied only when it
        // differs from the current value.
        if (soundVolume != .001f * frameSettings[SOUND_COUNT + FRAME_VOLUME])
            {setSoundVolume(.001f * frameSettings[SOUND_COUNT + FRAME_VOLUME]);}
        if (musicVolume != .001f * frameSettings[SOUND_COUNT + FRAME_MUSIC_VOLUME])
            {setMusicVolume(.001f * frameSettings[SOUND_COUNT + FRAME_MUSIC_VOLUME]);}

        for (int i = 0; i < SOUND_COUNT; ++i)
        {
            // 0 means no play and 1 means normal pitch. A value n above 1 gives pitch 0.9 + 0.05 ×
            // (n − 2), capped at 1.4 above 12: 2 gives 0.9, 6 gives 1.1 and 20 gives 1.4. These
            // slots are not cleared here.
            if (frameSettings[i] != 0)
            {
                if (frameSettings[i] > 1)
                {
                    float pitch = .9f;
                    if (frameSettings[i] > 12)
                        {pitch = 1.4f;}
                    else
                        {pitch += .05f * (frameSettings[i] - 2);}
                    playSound(i, pitch);
                }
                else
                {
                    playSound(i);
                }
            }
        }

        //Unlock achievements
        for (int i = 0; i < ACH_COUNT; i++)
        {
            if (unlockAchievements[i] != 0)
            {
                // Signed out, an achievement is queued only once per ID, since the flag repeats
                // every frame. Signed in, it is logged on every frame the flag is set.
                if (!((Slambots)context).signedIn())
                {
                    boolean foundExisting = false;
                    for (int j = 0; j < gamesPending.size(); j++)
                    {
                        if (gamesPending.get(j).achievement && gamesPending.get(j).achievement_id == i)
                        {
                            foundExisting = true;
                        }
                    }
                    if (!foundExisting)
                        gamesPending.add(new GamesPending(i));
                }
                else
                {
                    ((Slambots)context).logAchievement(i);
                }
            }
        }

        // A nonzero FRAME_IDLE keeps the screen on; the window is touched only when the value
        // changes.
        boolean newIdleTimer = frameSettings[SOUND_COUNT + FRAME_IDLE] != 0;
        if (newIdleTimer != isIdleTimerDisabled)
            idleTimerDisabled(newIdleTimer);

        // Records are copied back every frame, so saveState persists the engine's latest values.
        records[0] = frameSettings[SOUND_COUNT + FRAME_RECORD1];
        records[1] = frameSettings[SOUND_COUNT + FRAME_RECORD2];
        records[2] = frameSettings[SOUND_COUNT + FRAME_RECORD3];

        //Address commands
        if (frameSettings[SOUND_COUNT + FRAME_COMMAND] != 0)
        {
            //COMMAND is the command, COMMANDDATA and COMMANDDATA2 carry its arguments
            switch (frameSettings[SOUND_COUNT + FRAME_COMMAND])
            {
                case 1: //Open the publisher's store page
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://market.android.com/search?q=pub:Example+Studio"));
                            context.startActivity(intent);
                        }
                        break;
                // Signed out, one entry per leaderboard keeps the best score. An entry already
                // sent is overwritten with any new score and marked unsaved, so it will be sent
                // again.
                case 3: //Update high score off of leaderboard ID in COMMANDDATA2 and value COMMANDDATA
                        if (((Slambots)context).signedIn())
                        {
                            ((Slambots)context).logScore(frameSettings[SOUND_COUNT + FRAME_COMMANDDATA2], frameSettings[SOUND_COUNT + FRAME_COMMANDDATA]);
                        }
                        else
                        {
                            boolean updatedExisting = false;
                            for (int i = 0; i < gamesPending.size(); i++)
                            {
                                if (!gamesPending.get(i).achievement && gamesPending.get(i).leaderboard_id == frameSettings[SOUND_COUNT + FRAME_COMMANDDATA2])
                                {
                                    updatedExisting = true;
                                    if (gamesPending.get(i).score < frameSettings[SOUND_COUNT + FRAME_COMMANDDATA] || gamesPending.get(i).saved)
                                    {
                                        gamesPending.get(i).score = frameSettings[SOUND_COUNT + FRAME_COMMANDDATA];
                                        gamesPending.get(i).saved = false;
                                    }
                                    break;
                                }
                            }
                            if (!updatedExisting)
                                gamesPending.add(new GamesPending(frameSettings[SOUND_COUNT + FRAME_COMMANDDATA2], frameSettings[SOUND_COUNT + FRAME_COMMANDDATA]));
                        }                       
                        break;
                case 4: //Leaderboard--use the ID in FRAME_COMMANDDATA2
                        if (!((Slambots)context).signedIn())
                        {
                            ((Slambots)context).signIn();
                            ViewManager.getInstance().signInStatus(2);
                        }
                        else
                        {
                            ((Slambots)context).showLeaderboard(frameSettings[SOUND_COUNT + FRAME_COMMANDDATA2]);
                        }
                        break;
                case 23://All leaderboards
                        if (!((Slambots)context).signedIn())
                        {
                            ((Slambots)context).signIn();
                            ViewManager.getInstance().signInStatus(2);
                        }
                        else
                        {
                            ((Slambots)context).showLeaderboard(-1);
                        }
                        break;
                case 25: if (!((Slambots)context).signedIn())
                         {
                             ((Slambots)context).signIn();
                             ViewManager.getInstance().signInStatus(2);
                         }
                         else
                         {
                            ((Slambots)context).showAchievements();
                         }
                         break;
                case 5: //Interstitial ad: request one at random or once enough requests were skipped
                        // With interstitial at 2, an ad is requested with a 1/2 chance or once 2
                        // requests were skipped. Other values also need at least one skipped
                        // request. For example, with 3 the first call always skips, later calls
                        // have a 1/3 chance, and the third skip forces a request.
                        if ((Math.random() < (1f / interstitial) || requests >= interstitial) && (interstitial == 2 || requests >= 1)) {
                           ((Slambots)context).requestAd();
                           requests = 0;
                        }
                        else
                            {requests++;}
                        break;
                case 6: //Show video ad, or the doubler video if COMMANDDATA is set
                        if (frameSettings[SOUND_COUNT + FRAME_COMMANDDATA] != 0)
                        {
                            ((Slambots)context).adColonyDoublerVideo();
                        }
                        else
                        {
                            ((Slambots)context).adColonyVideo();
                        }
                        break;
                case 8: //launch the Facebook page using intent launcher.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://m.facebook.com/examplestudio?v=feed"));
                        context.startActivity(intent);
                        break;
                case 24: if (((Slambots)context).signedIn())
                         {
                             ((Slambots)context).signOutOfGoogle();
                         }
                        break;
            }
            // Clearing the slot makes each command run once, unknown values included.
            frameSettings[SOUND_COUNT + FRAME_COMMAND] = 0;
        }

        // The amounts the engine wrote are subtracted from the local counters each frame, while
        // earnedCoins is replaced outright.
        coinsToAdd -= frameSettings[SOUND_COUNT + FRAME_COINBONUS];
        doublerTurns -= frameSettings[SOUND_COUNT + FRAME_DOUBLERTURNS];
        earnedCoins = frameSettings[SOUND_COUNT + FRAME_EARNEDCOINS];
    }

    public void render(GL10 gl)
    {
    }


}
