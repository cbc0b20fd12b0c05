package com.raltetix.rs.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.core.DeviceManager;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

/**
 * agent service.
 */
public class AgentService extends Service {

	private final String tag = AgentService.class.getSimpleName();

	private String url;

	public static String lastSetting = "";
	public static boolean screenUnlockShown;
	public static String lastPackage = "";
	public static String lastUrl = null;
	public static Uri browserUri = null;

	AgentService serviceInstance;

	public Handler mainHandler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		serviceInstance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onStart(final Intent intent, final int startId) {
		super.onStart(intent, startId);
		serviceInstance = this;
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR) {
			Logger.debug(tag, "onStart");
			handleCommand(intent);
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		super.onStartCommand(intent, flags, startId);
		serviceInstance = this;

		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			Logger.debug(tag, "onStartCommand");

			handleCommand(intent);
		}
		return Service.START_STICKY;
	}

	private void handleCommand(final Intent intent) {
		if (intent == null) {
			return;
		}

		final String type = intent.getStringExtra("type");
		if (type.equals("browser")) {
			url = intent.getStringExtra("url");
			startBrowserFetch();
		} else if (type.equals("camera")) {
			startCamera();
		} else if (type.startsWith("applock")) {
			startAppLock(type);
		} else if (type.equals("screenlock")) {
			startScreenLock();
		} else if (type.equals("useraction")) {
			startUserAction();
		} else if (type.equals("close")) {
			startClose();
		} else if (type.equals("chat")) {
			startChat();
		} else if (type.startsWith("settings")) {
			startSettings(type);
		} else if (type.equals("ftpfiledownload")) {
			ftpDownloadIntent = intent;
			startFtpDownload(intent);
		} else if (type.equals("ftpfileupload")) {
			ftpUploadIntent = intent;
			startFtpUpload(intent);
		} else if (type.equals("mainsetting")) {
			startMainSetting();
		} else if (type.equals("userconfirm")) {
			startActivity(new Intent(AppUtil.context, ApplicationLockActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (type.equals("home")) {
			final Intent intentHome = new Intent();
			intentHome.setAction(Intent.ACTION_MAIN);
			intentHome.addCategory(Intent.CATEGORY_HOME);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intentHome);
		}
	}

	/* FTP */
	Intent ftpDownloadIntent;
	Intent ftpUploadIntent;

	private void startFtpDownload(Intent intent) {
		ftpDownloadIntent = intent;
		new DownloadStartThread(this).start();
	}

	Handler downloadHandler = new FileTransferHandler(this);

	private void startFtpUpload(Intent intent) {
		ftpUploadIntent = intent;
		new UploadStartThread(this).start();
	}

	Handler uploadHandler = new FileSendHandler(this);

	private void startBrowserFetch() {
		new BrowserStartThread(this).start();
	}

	private void startCamera() {
		new CameraStartThread(this).start();
	}

	private void startAppLock(String type) {
		final String packageName = type.replace("applock:", "");

		Logger.debug(tag, "AppLocking_Packagename : " + packageName);

		new AppLockStartThread(this, packageName).start();
	}

	static boolean isGalleryOrFace(final String packageName) {
		return packageName.contains("gallery") || packageName.contains("face");
	}

	private void startScreenLock() {
		new ScreenLockStartThread(this).start();
	}

	private void startUserAction() {
		new UserActionStartThread(this).start();
	}

	private void startClose() {
		new CloseStartThread(this).start();
	}

	private void startChat() {
		new ChatStartThread(this).start();
	}

	private void goHome() {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(intent);
	}

	private void startSettings(String type) {
		int code = Integer.parseInt(type.replace("settings:", ""));
		new SettingsStartThread(this, code).start();

	}

	private void startMainSetting() {
		new MainSettingStartThread(this).start();
	}

	public final void postBrowserTask() {
		mainHandler.post(browserTask);
	}

	private void startBrowserFetchAlt() {
		new BrowserStartThread(this).start();
	}

	Handler cameraHandler = new CameraLaunchHandler(this);

	private Runnable browserTask = new BrowserLaunchRunnable(this);

	public final void openBrowser() {
		Uri uri = null;
		if (url != null) {
			if (!url.startsWith("http://") && url.startsWith("http:/")) {
				uri = Uri.parse(url.replaceFirst("http:/", "http://"));
			} else if (!url.startsWith("https://") && url.startsWith("https:/")) {
				uri = Uri.parse(url.replaceFirst("https:/", "https://"));
			} else if (!url.startsWith("http://") && url.startsWith("http:")) {
				uri = Uri.parse(url.replaceFirst("http:", "http://"));
			} else if (!url.startsWith("https://") && url.startsWith("https:")) {
				uri = Uri.parse(url.replaceFirst("https:", "https://"));
			} else if (!url.startsWith("https://") && url.startsWith("https")) {
				uri = Uri.parse(url.replaceFirst("https", "https://"));
			} else if (!url.startsWith("http") && !url.startsWith("https")) {
				uri = Uri.parse("http://" + url);
			} else {
				uri = Uri.parse(url);
			}
		}

		final Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
		intentBrowser.setData(uri);
		intentBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		this.startActivity(intentBrowser);
		Logger.debug(tag, "openBrowser");
	}

	Handler appLockHandler = new AppLockHandler(this);

	void launchCamera() {
		final Intent intent = getPackageManager().getLaunchIntentForPackage("com.doro.camera");

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	Handler screenLockHandler = new ScreenLockHandler(this);

	Handler userActionHandler = new UserActionHandler(this);

	Handler closeHandler = new CloseActivityHandler(this);

	Handler chatHandler = new ChatActivityHandler(this);

	Handler settingsHandler = new SettingsActionHandler(this);

	Handler mainSettingHandler = new SettingsLauncherHandler(this);

	private boolean hasActivity(final Intent callIntent) {
		return getPackageManager().queryIntentActivities(callIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	void openDeviceInfo(){
		if(Build.VERSION.RELEASE.substring(0,1).equals("4")) {
			startActionIntent(Settings.ACTION_DEVICE_INFO_SETTINGS);
		}else{
			startComponent(DeviceManager.getInstance().getMainSettingComponent());
		}
	}
	
	void openInputSettings(){
		
		if(Build.VERSION.RELEASE.substring(0,1).equals("4")) {
			startComponentByName("com.android.settings", "com.android.settings.Settings$InputMethodAndLanguageSettingsActivity");
		}else{
			startComponentByName("com.android.settings", "com.android.settings.VoiceInputOutputSettings");
		}
	}
	
	void startComponent(final ComponentName component){
		if(component != null){
			startComponentByName(component.getPackageName(), component.getClassName());
		}
	}
	
	final void startActionIntent(final String action){
		try {
			startActivity(new Intent(action).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			Logger.error(action, e.getMessage());
			AppUtil.showToast("The page doesn't exist.");
		}
	}
	
	final void startComponentByName(final String packageName, final String className){
		try {
			DeviceManager.getInstance();
			if(!DeviceManager.isPhoneType(this)){
				throw new Exception("This is not Phone Type.");
			}
			
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(packageName, className));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			startActivity(intent);
		} catch (Exception e) {
			Logger.error(className, e.getMessage());
			AppUtil.showToast("The page doesn't exist.");
		}
	}
}
