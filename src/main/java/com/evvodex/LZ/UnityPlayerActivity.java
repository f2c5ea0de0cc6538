/*
 * Hosts the Unity player as the activity's whole content view and relays each lifecycle, memory,
 * configuration, focus and input event to it, while forwarding the matching lifecycle callbacks
 * and activity results to Cfsdk. onCreate starts Cfsdk before building the player. It also
 * publishes the activity through the static instance that SDK relies on, and registers a logout
 * listener that tells Unity through SDK.OnLogout. The back key goes to the Cfsdk exit flow instead
 * of Unity; every other key and motion event is injected into the player.
 */
package com.evvodex.LZ;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ralveto.common.Cfsdk;
import com.ralveto.common.ExitListener;
import com.ralveto.common.UserApiListenerInfo;
import com.evvodex.SDK.SDK;
import com.evvodex.bugreport.GameReport;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class UnityPlayerActivity extends Activity 
{

	protected UnityPlayer mUnityPlayer;
	private String agent = "";

	/**
	 * Set in onCreate and cleared in onDestroy; every SDK method returns early while this is null.
	 */
	public static UnityPlayerActivity instance;
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		// Must come before setContentView, since window features can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Cfsdk.startWelcomanie(this);
		Cfsdk.applicationInit(this);
		Cfsdk.onCreate(this);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		instance = this;
		
		Cfsdk.setUserListener(new UserApiListenerInfo(){
			@Override
			public void onLogout(Object o) {
				super.onLogout(o);		
				SDK.OnLogout();
			}
		});
		
		// The Handler is created on the main thread here, so both uploads run there, one and two
		// seconds after onCreate, 100 before 200.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				GameReport.ChannelUpload(100);
			}
		}, 1 * 1000);
		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				GameReport.ChannelUpload(200);
			}
		}, 2 * 1000);
	}
	
	/**
	 * 返回指定进程的进程名
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			// Reads only the first line of the process's cmdline file; any failure is printed and
			// gives null, an empty file also gives null, and the reader is closed in finally
			// either way.
			reader = new BufferedReader(new FileReader("/proc/" + pid
					+ "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Cfsdk.onNewIntent(intent);
	}

	@Override protected void onDestroy ()
	{
		// Cfsdk is shut down while instance still points here; instance is then cleared before the
		// player quits, so later SDK calls return early instead of using a dying activity.
		Cfsdk.onDestroy(this);
		Cfsdk.applicationDestroy(this);
		instance = null;
		mUnityPlayer.quit();
		super.onDestroy();
		
	}

	@Override protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		Cfsdk.onPause(this);
	}

	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		Cfsdk.onResume(this);
		
	}

	@Override protected void onStart()
	{
		super.onStart();
		mUnityPlayer.start();
	}
	
	@Override protected void onRestart() {
		super.onRestart();
		Cfsdk.onRestart(this);
	}
	
	@Override protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
		Cfsdk.onstop(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Cfsdk.onActivityResult(this, requestCode, resultCode, data);		
	}

	@Override public void onLowMemory ()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical level reaches the player; milder trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

	@Override public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	@Override public boolean dispatchKeyEvent (KeyEvent event)
	{
		// Multi-character events go straight to the player; all others take the normal dispatch
		// path, which ends in onKeyDown or onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return mUnityPlayer.injectEvent (event);
		}
	
		return super.dispatchKeyEvent (event);
	}
	
	@Override public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent (event);
	}
	
	@Override public boolean onKeyDown (int keyCode, final KeyEvent event)
	{
		
		// Back is always consumed here and reaches Unity only if the exit flow reports "exit";
		// then the original down event is injected just before the process ends, while a fail
		// result or any other string leaves the game running.
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			
			Cfsdk.exit(this, new ExitListener(){
				@Override
				public void ExitSuccess(String result) {	
					
					if ("exit".equals(result)) {
						mUnityPlayer.injectEvent (event);
						System.exit(0);
					}
				}
				@Override
				public void fail(String str) {				
				}
			});
			
			return true;
		}
		
		return mUnityPlayer.injectEvent (event);
	}
	
	@Override public boolean onTouchEvent (MotionEvent event)
	{
		return mUnityPlayer.injectEvent (event);
	}

	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
}
