/*
 * Hosts the Unity player as the activity's whole content view and forwards Android lifecycle,
 * input, memory and configuration callbacks to it. It also relays lifecycle, intent, permission
 * and activity-result callbacks to an SdkProxy obtained in onCreate. Both sdkProxy and
 * mUnityPlayer are assigned in onCreate, and each later callback that uses them depends on that
 * having run. A set of private methods either return values read from SdkProxy directly, or post
 * an SdkProxy action to the UI thread and return null at once. The base context is wrapped with a
 * Simplified Chinese locale before onCreate runs.
 */
package com.zenvovel.dc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class UnityPlayerActivity extends Activity {

	/**
	 * Obtained in onCreate through SdkProxy.Get with this activity, and null before then.
	 */
	private SdkProxy sdkProxy;

	protected UnityPlayer mUnityPlayer;

	// Override this in your custom UnityPlayerActivity to tweak the command line arguments passed to the Unity Android Player
	// UnityPlayerActivity calls this from 'onCreate'
	// @param cmdLine the current command line arguments, may be null
	// @return the modified command line string or null
	protected String updateUnityCommandLineArguments(String cmdLine)
	{
		return cmdLine;
	}

	// Setup activity layout
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The proxy is obtained before the window or the player exists. Its init and firstRun
		// calls wait until the content view is set, at the end of onCreate.
		sdkProxy = SdkProxy.Get(UnityPlayerActivity.this);
		// This must come before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The "unity" extra may be null. It passes through the overridable hook and is written
		// back to the intent before the UnityPlayer is constructed, so a subclass can change it.
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		sdkProxy.init(getApplication());
		sdkProxy.firstRun(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// setIntent makes later getIntent calls return this new intent instead of the one that
		// started the activity.
		setIntent(intent);
		sdkProxy.onNewIntent(intent);
	}

	// Exit and release the SDK
	@Override protected void onDestroy ()
	{
		// SDK exit runs before super.onDestroy, while the SDK's onDestroy runs after it. The Unity
		// player created in onCreate is released with the activity.
		sdkProxy.exit();
		mUnityPlayer.destroy();

		super.onDestroy();
		sdkProxy.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		sdkProxy.onPause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();

		sdkProxy.onResume();

		// Reports focus as gained to the player right after the player and the SDK resume, without
		// waiting for onWindowFocusChanged.
		mUnityPlayer.windowFocusChanged(true);
	}

	@Override protected void onStart()
	{
		super.onStart();

		mUnityPlayer.start();

		sdkProxy.onStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		sdkProxy.onRestart();
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Force event injection of multiple key events by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE key events go straight to the player here. All other key events
		// take the normal dispatch path and may reach onKeyDown or onKeyUp below.
		return event.getAction() == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
	/**
	 * Each of these returns the player's injectEvent result, so the player decides whether the
	 * event counts as handled.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

	@Override
	protected void attachBaseContext(Context base) {
		// Runs before onCreate, so the activity resolves resources through a context that
		// LocalContextWrapper built with Locale.SIMPLIFIED_CHINESE.
		super.attachBaseContext(LocalContextWrapper.wrap(base, Locale.SIMPLIFIED_CHINESE));
	}

	/**
	 * These getters call sdkProxy directly on the calling thread and return its string as it is.
	 * They depend on onCreate having set sdkProxy.
	 */
	private String platChanelId()
	{
		return sdkProxy.getPlatChanelId();
	}
	private String platInstallId()
	{
		return sdkProxy.getPlatInstallId();
	}
	private String googleInit()
	{
		return sdkProxy.getGoogleInit();
	}
	private String loginUrl()
	{
		return sdkProxy.getLoginUrl();
	}
	private String subChannel()
	{
		return sdkProxy.getSubChannel();
	}
	private String UDID()
	{
		return sdkProxy.getUDID();
	}
	private String zoneTag() { return sdkProxy.getZoneTag(); }
	private String channel()
	{
		return sdkProxy.getChannel();
	}
    private String IDFA()
    {
		return sdkProxy.getIDFA();
	}
	private String IMEI()
	{
		return sdkProxy.getIMEI();
	}
	private String androidId()
	{
		return sdkProxy.getAndroidId();
	}
	private String InfoGetFreeDiskSpace()
	{
		return sdkProxy.InfoGetFreeDiskSpace();
	}
	private String sdkDeviceId() { return sdkProxy.sdkDeviceId(); }
	private String SkuDetail()
	{
		return sdkProxy.getSdkSkuDetail();
	}
	private String UpdatePlayer(String data)
	{
		// runOnUiThread runs the action at once when called on the UI thread, and otherwise queues
		// it. Either way the method returns null, so the caller gets no result, and the data
		// string is captured by the lambda. Each posting method below follows this pattern.
		runOnUiThread(() -> sdkProxy.updatePlayer(data));

		return null;
	}

	private String AccountLogin()
	{
		runOnUiThread(() -> sdkProxy.login());

		return null;
	}

	private String UpdateBegin()
	{
		runOnUiThread(() -> sdkProxy.updateBegin());

		return null;
	}

	private String UpdateFinished()
	{
		runOnUiThread(() -> sdkProxy.updateFinished());

		return null;
	}

	private String CheckResource()
	{
		runOnUiThread(() -> sdkProxy.checkResource());

		return null;
	}

	private String CheckFinished()
	{
		runOnUiThread(() -> sdkProxy.checkFinished());

		return null;
	}

	private String SplashBegin()
	{
		runOnUiThread(() -> sdkProxy.splashBegin());
		return null;
	}

	private String SplashClose()
	{
		runOnUiThread(() -> sdkProxy.splashClose());

		return null;
	}

	private String AccountLogout()
	{
		runOnUiThread(() -> sdkProxy.logout());

		return null;
	}

	private String UploadEvent(String eventName, String paramString)
	{
		runOnUiThread(() -> sdkProxy.uploadEvent(eventName, paramString));

		return null;
	}

	private String Pay(String encodePayInfo)
	{
		runOnUiThread(() -> sdkProxy.pay(encodePayInfo));

		return null;
	}

	private String Exit()
	{
		runOnUiThread(() -> sdkProxy.exit());

		return null;
	}

	private String VerifyRealName() {
		runOnUiThread(() -> sdkProxy.verifyRealName());

		return null;
	}

	private String ShowToolBar() {
		runOnUiThread(() -> sdkProxy.showToolBar());

		return null;
	}

	private String HideToolBar() {
		runOnUiThread(() -> sdkProxy.hideToolBar());

		return null;
	}

	private String CustomerService() {
		runOnUiThread(() -> sdkProxy.customerService());

		return null;
	}

	private String AccountManage() {
		runOnUiThread(() -> sdkProxy.accountManage());

		return null;
	}

	// 权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String []permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The permission results reach sdkProxy unchanged, after the superclass has handled them.
		sdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
		sdkProxy.onStop();
	}

	// Low Memory Unity
	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	// Trim Memory Unity
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical running level triggers lowMemory on the player. Other trim levels go
		// to the superclass alone.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}

	// Propagate configuration changes to Unity
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	// If this activity passes control to another activity, and obtains the activity's result, it will receive it here
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// SdkProxy receives every activity result after the superclass, whatever the request code.
		sdkProxy.onActivityResult(requestCode, resultCode, data);
	}
}
