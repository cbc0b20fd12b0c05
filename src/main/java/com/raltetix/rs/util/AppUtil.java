package com.raltetix.rs.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.raltetix.rs.service.RemoteApiService;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.UserActionActivity;
import com.raltetix.rs.bootstrap.GateInfo;
import com.raltetix.rs.callback.ConnectCallback;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.service.SupportService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Shared state and helpers of the app: its contexts and handlers, string lookups, the network
 * checks, the parsing of the gate's "KEY=value" answers and the connection requests that the
 * screens start.
 */
public final class AppUtil {
	private static final String TAG = "AppUtil";

	public static Context context;
	public static Context appContext;
	public static Context activityContext;
	public static Context currentContext;
	public static Activity currentActivity;
	public static Activity activity;
	/** Main-thread handler of the running support service. */
	public static Handler handler;
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	public static Handler dumpHandler;
	public static Object dumpState;
	/** Screen handlers of ManualConnActivity, set by setHandlers. */
	public static Handler uiHandler;
	public static Handler resultHandler;
	public static final String phoneNumberKey = "phonenumber";

	private AppUtil() {
	}

	/** The encoded value stays as it is: nothing here decodes it. */
	public static String decode(String encoded) {
		return encoded;
	}

	// ---- contexts, resources and messages

	private static void setContext(Context ctx) {
		if (ctx == null)
			return;
		context = ctx;
		appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static Context getContext() {
		return context;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Resources getResources() {
		return appContext.getResources();
	}

	public static String getString(int id) {
		return appContext.getString(id);
	}

	public static String getMessageString(int id) {
		return getString(id);
	}

	public static String getPackage() {
		return appContext.getPackageName();
	}

	public static CharSequence getText(int id) {
		return appContext.getText(id);
	}

	public static void showToast(final String text) {
		final Context ctx = appContext;
		if (ctx == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void showMessage(String text) {
		showToast(text);
	}

	public static void showMessage(Context ctx, String text) {
		setContext(ctx);
		showToast(text);
	}

	public static void showInvalidCodeMessage() {
		showToast(AgentException.messageOf(20004));
	}

	// ---- network

	private static NetworkInfo getActiveNetwork() {
		if (appContext == null)
			return null;
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable() {
		return isNetworkConnected();
	}

	public static boolean isNetworkReady() {
		return isNetworkConnected();
	}

	public static boolean isNetworkActive() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnectedOrConnecting();
	}

	/** The type of the active network (ConnectivityManager.TYPE_*), or -1 without one. */
	public static int getNetworkState() {
		NetworkInfo info = getActiveNetwork();
		return info == null || !info.isConnected() ? -1 : info.getType();
	}

	public static String getLocalAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address)
						return addr.getHostAddress();
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return "";
	}

	// ---- the gate's answers: "[SECTION]" lines and "KEY=value" lines

	/** The index just after the "[name]" line, or -1 when the section is missing. */
	public static int findSection(String text, String name) {
		if (text == null)
			return -1;
		int pos = text.indexOf("[" + name + "]");
		return pos < 0 ? -1 : pos + name.length() + 2;
	}

	/** The value of "key=value" at or after from, or null when the key is missing. */
	public static String getStringValue(String text, String key, int from) {
		if (text == null)
			return null;
		int pos = Math.max(from, 0);
		while (true) {
			pos = text.indexOf(key + "=", pos);
			if (pos < 0)
				return null;
			if (pos == 0 || text.charAt(pos - 1) == '\n' || text.charAt(pos - 1) == '\r'
					|| text.charAt(pos - 1) == '&')
				break;
			pos += key.length();
		}
		int start = pos + key.length() + 1;
		int end = start;
		while (end < text.length() && "\r\n&".indexOf(text.charAt(end)) < 0)
			end++;
		return text.substring(start, end).trim();
	}

	public static String getStringValue(String text, String key) {
		return getStringValue(text, key, 0);
	}

	public static String getValue(String text, String key, int from) {
		return getStringValue(text, key, from);
	}

	/** The integer value of key, or 0 when it is missing or not a number. */
	public static int getIntValue(String text, String key) {
		try {
			return Integer.parseInt(getStringValue(text, key, 0));
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseIntValue(String text, String key) {
		return getIntValue(text, key);
	}

	public static int getRetCode(String text, String key) {
		return getIntValue(text, key);
	}

	public static String formatField(String key, Object value) {
		return key + "=" + value + "\n";
	}

	/** The URL with a closing '/', so page names can be appended. */
	public static String toBaseUrl(String url) {
		return url.endsWith("/") ? url : url + "/";
	}

	public static String getServerPrefix() {
		return GateInfo.useHttps ? "https://" : "http://";
	}

	public static boolean isValidUrl(String url) {
		try {
			URL u = new URL(url);
			return u.getHost() != null && u.getHost().length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	// ---- connection requests of the screens

	/**
	 * Runs the gate's steps for the code on a worker thread, asks the customer for the terms and,
	 * once agreed, hands the session to ServiceBindManager. An error goes to messageHandler as
	 * its message text.
	 */
	public static void connect(final Activity act, final short action, final String code,
			final ConnectCallback callback, final Handler messageHandler) {
		setContext(act);
		currentActivity = act;
		new Thread(new Runnable() {
			public void run() {
				boolean success = false;
				try {
					GateInfo gate = GateInfo.getInstance();
					if (action == GateInfo.actionConnect) {
						gate.startConnect();
					} else {
						gate.accessCode = code;
						gate.connectRemote(code);
					}
					if (callback.awaitAgreement()) {
						launchEngine(act).openSession(act);
						success = true;
					}
				} catch (Throwable t) {
					Logger.error(TAG, "connect : " + t);
					String text = t instanceof AgentException ? t.getMessage() : AgentException
							.messageOf(20001);
					RemoteApiService.sendStatus(RemoteApiService.STATUS_ERROR);
					if (messageHandler != null) {
						Message msg = Message.obtain();
						msg.obj = text;
						messageHandler.sendMessage(msg);
					}
				}
				callback.onFinished(success);
			}
		}, "connect").start();
	}

	/** Starts a help request with the saved phone number; enableHandler re-enables the screen. */
	public static void startConnect(final Activity act, final Handler enableHandler,
			final Handler messageHandler) {
		setContext(act);
		new Thread(new Runnable() {
			public void run() {
				try {
					GateInfo.getInstance().setMobileNo(getPhoneNumber(act));
					GateInfo.getInstance().startConnect();
				} catch (Throwable t) {
					Message msg = Message.obtain();
					msg.obj = t instanceof AgentException ? t.getMessage() : AgentException
							.messageOf(20001);
					messageHandler.sendMessage(msg);
				}
				enableHandler.sendEmptyMessage(1);
			}
		}, "startConnect").start();
	}

	/** Waits for the engine's service to bind, then launches the engine a session runs on. */
	private static ServiceBindManager launchEngine(Activity act) {
		activityContext = act;
		ServiceBindManager manager = ServiceBindManager.getInstance(act);
		manager.waitForBinding();
		manager.launchEngine();
		return manager;
	}

	/** After a reboot: reconnects to the saved session. */
	public static void startReconnect(final Activity act, final Handler enableHandler,
			final Handler messageHandler) {
		setContext(act);
		new Thread(new Runnable() {
			public void run() {
				try {
					launchEngine(act);
					GateInfo.getInstance().reconnect(act);
				} catch (AgentException e) {
					Message msg = Message.obtain();
					msg.obj = e.getMessage();
					messageHandler.sendMessage(msg);
				}
				enableHandler.sendEmptyMessage(1);
			}
		}, "reconnect").start();
	}

	public static void releaseConnection(Activity act) {
		ServiceBindManager manager = ServiceBindManager.getCurrentInstance();
		if (manager != null)
			manager.disconnect();
	}

	public static void setHandlers(Activity act, Handler ui, Handler result) {
		setContext(act);
		activity = act;
		uiHandler = ui;
		resultHandler = result;
	}

	/** Starts the app again from its first screen. */
	public static void relaunch(Activity act) {
		Intent intent = new Intent(act, AutoConnActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(intent);
		act.finish();
	}

	/** The session is not connected any more: the manual screen shows its idle state again. */
	public static void handleInactiveSession() {
		if (uiHandler != null)
			uiHandler.sendEmptyMessage(0);
	}

	public static void onReconnectFailed(Context ctx) {
		showToast(AgentException.messageOf(20003));
	}

	public static void notifyReconnectFailed() {
		showToast(AgentException.messageOf(20011));
	}

	/** Keeps the saved reconnect info only while it is still alive. */
	public static void checkReconnect() {
		SharedPreferences pref = context.getSharedPreferences("reconnect.info",
				Context.MODE_PRIVATE);
		long life = pref.getLong("timelife", 0L);
		if (life != 0L && life < System.currentTimeMillis())
			pref.edit().putString("connurl", "").putLong("timelife", 0L).commit();
	}

	// ---- modes of the start screen

	/** A second start while a session runs finishes the new screen. */
	public static boolean shouldFinish(Activity act) {
		setContext(act);
		return ServiceBindManager.sessionConnected && AutoConnActivity.created;
	}

	public static boolean isUsbConnectMode(Activity act) {
		return "usb".equals(act.getIntent().getStringExtra("type"));
	}

	public static boolean isCodeConnectMode(Activity act) {
		return act.getIntent().getStringExtra("conncode") != null;
	}

	public static boolean isRebootMode(Activity act) {
		return "reboot".equals(act.getIntent().getStringExtra("type"));
	}

	public static String getPhoneNumber(Context ctx) {
		SharedPreferences pref = ctx.getSharedPreferences("setting", Context.MODE_PRIVATE);
		String saved = pref.getString(phoneNumberKey, "");
		if (saved.length() > 0)
			return saved;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String line = tm.getLine1Number();
			return line == null ? "" : line;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isPhoneNumberSaved(Context ctx) {
		return ctx.getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getString(phoneNumberKey, "").length() > 0;
	}

	public static void updateNotification(Activity act) {
		if (AppConfig.notification != null) {
			NotificationManager nm = (NotificationManager) act
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(2, AppConfig.notification);
		}
	}

	/** Fills a notification's title and text, in place of the removed Notification method. */
	public static void setLatestEventInfo(Notification notification, Context ctx,
			CharSequence title, CharSequence text, PendingIntent intent) {
		Notification.Builder builder = Notification.Builder.recoverBuilder(ctx, notification);
		builder.setContentTitle(title).setContentText(text).setContentIntent(intent);
		Notification built = builder.build();
		notification.extras = built.extras;
		notification.contentIntent = intent;
	}

	// ---- the session

	public static void startUserAction() {
		Context ctx = activityContext != null ? activityContext : appContext;
		ctx.startActivity(new Intent(ctx, UserActionActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The session is connected: the support service runs from here on. */
	public static void prepareSupport(Activity act) {
		setContext(act);
		activityContext = act;
		act.startService(new Intent(act, SupportService.class));
	}

	public static void cleanUp(Activity act) {
		if (currentActivity == act)
			currentActivity = null;
		if (activity == act)
			activity = null;
		activityContext = null;
	}

	public static void init(SupportService service) {
		setContext(service);
		handler = new Handler(Looper.getMainLooper());
		mainHandler = handler;
	}

	public static void release(SupportService service) {
		handler = null;
	}

	public static String formatSessionKey(long time) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
	}

	/** Home screen package of the phone, which the app lock never locks. */
	public static String getHomePackage() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = appContext.getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
	}

	public static void prepare() {
		AppConfig.homePackage = getHomePackage();
	}

	/** Run every 600 ticks of the app lock: the home package may have changed. */
	public static void runPeriodicTask() {
		AppConfig.homePackage = getHomePackage();
	}

	public static void onDumpCreated() {
		if (dumpHandler != null)
			dumpHandler.sendEmptyMessage(1);
	}

	/** A loading screen is needed while the agent's screen view is paused. */
	public static boolean isLoadingViewRequired() {
		return AppConfig.paused;
	}

	public static boolean hasPermission(String permission, Context ctx) {
		return ctx != null
				&& ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void collapseStatusBar() {
		appContext.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public static boolean isNeonSupported() {
		for (String abi : Build.SUPPORTED_ABIS) {
			if (abi.startsWith("arm64") || abi.equals("armeabi-v7a"))
				return true;
		}
		return false;
	}

	public static void openUrl(Context ctx, String url) {
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
