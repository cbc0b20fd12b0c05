package com.raltetix.config;

import android.app.Activity;
import android.app.Notification;

import java.util.ArrayList;

/**
 * Run-time state of the app shared by its screens, services and the gate: the options the gate
 * returns for this client and the flags of the current session.
 */
public final class AppConfig {

	/** Open screens, added by RCAbstractActivity when created and removed when destroyed. */
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();
	/** The same list under the name the close paths use. */
	public static ArrayList<Activity> activities = activityList;
	public static Notification notification;

	// Options of this client, from the gate's configuration
	public static boolean adbDumpStateAgreeOption;
	public static boolean adbDumpStateOption;
	public static boolean appLockOption;
	public static boolean chattingOption;
	public static boolean fileTransferAgreeOption;
	public static boolean priorAgreeOption;
	public static boolean rootingOption;
	public static String surveyUrl;
	public static boolean serverRecordOption;
	public static boolean privacyOption;
	public static String sendFileSize;
	public static String connectPageUrl;
	public static String serverUrl;
	public static String baseUrl;
	public static String homePackage;
	public static int listMode;

	// State of the current session
	public static boolean allDownloadConfirm;
	public static boolean allUploadConfirm;
	public static boolean alternateUserAction;
	public static boolean chatEnabled = true;
	public static boolean connectionFailed;
	public static boolean directConnect;
	public static boolean disconnected;
	public static boolean exitCommand;
	public static boolean flag;
	public static boolean isDisabled;
	public static boolean isEmbedded;
	public static boolean paused;
	public static boolean restartRequested;
	public static boolean restrictedMode;
	public static boolean retryPending;
	public static boolean screenLockEnabled;
	public static boolean sessionActive;
	public static boolean surveyOpen;
	public static boolean usbConnected;

	private AppConfig() {
	}
}
