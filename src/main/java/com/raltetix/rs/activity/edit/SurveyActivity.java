/*
 * Shows a survey web page in a WebView with JavaScript on and a SurveyPoster object exposed to
 * page scripts as "remote". The URL is AppConfig.surveyUrl followed by the URL-encoded "userid"
 * extra, or by nothing when that extra is missing or empty. Creating the screen sets
 * AppConfig.surveyOpen. Pressing back clears the web cache, restarts the app through restartApp,
 * finishes every activity in AppConfig.activityList and asks ActivityManager to restart the
 * package.
 */
package com.raltetix.rs.activity.edit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.util.Logger;

public class SurveyActivity extends RCAbstractActivity {

	private WebView webView;
	private String userId = "";
	public static boolean isSurveyOpen = false;
	
	ProgressBar progressBar;
	Handler handler = new Handler();
	/**
	 * Built with this activity and set on the WebView in onCreate.
	 */
	private WebViewClient webViewClient = new SurveyWebViewClient(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLogTag("SurveyActivity");
		super.onCreate(savedInstanceState);
		AppConfig.surveyOpen = true;
		setContentView(R.layout.survey);
		Bundle intentExt = getIntent().getExtras();
		// Only a non-empty userid replaces the empty default, so the URL never ends with the text
		// null.
		if (intentExt != null && intentExt.getString("userid") != null
				&& intentExt.getString("userid").length() > 0) {
			userId = intentExt.getString("userid");
		}

		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.survey_webview);
		WebSettings webSettings = webView.getSettings();
		webView.setWebViewClient(webViewClient);		
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		// Page JavaScript reaches the SurveyPoster instance through the global name remote.
		webView.addJavascriptInterface(new SurveyPoster(this), "remote");
		webView.loadUrl(AppConfig.surveyUrl
				+ Uri.encode(userId));
	}
	private String buildSurveyUrl() {
		return AppConfig.surveyUrl + Uri.encode(userId);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log(logTag, "onNewIntent");
	}
	private void clearWebCache() {
		if (webView !=null){
			try {
				webView.clearCache(true);
			} catch (Exception e) {
				Logger.logException(logTag, e);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log(logTag, "onDestroy");
	}

	/**
	 * Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK; the exit
	 * extra is set to true for AutoConnActivity to read.
	 */
	public static void returnToAutoConn(Context ctx) {
		Intent intent = new Intent(ctx.getApplicationContext(),
				AutoConnActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("exit", true);
		ctx.startActivity(intent);
		return;
	}
	@Override
	public void onBackPressed() {
		Logger.log(logTag, "onBackPressed");
		if (webView !=null){
			try {
				webView.clearCache(true);
			} catch (Exception e) {
				Logger.logException(logTag, e);
			}
		}
		Context ctx = getApplicationContext();
		// restartApp runs before the activity list is finished; below Froyo it ends the process
		// with System.exit, so the loop is not reached.
		restartApp(ctx);
		for (int i = 0; i < AppConfig.activityList.size(); i++) {
			Logger.log(logTag,"finish : " + (AppConfig.activityList.get(i)).getLocalClassName());
			AppConfig.activityList.get(i).finish();
		}
		ActivityManager mAm = ((ActivityManager)getSystemService(ACTIVITY_SERVICE));
		mAm.restartPackage(getPackageName());
	}

	private void restartApp(Context ctx) {
		Logger.log(logTag, "requestKillProcess");

		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// Below API 8 the agent service is stopped and the process exits. From API 8 on, the
		// restartRequested flag is set and AutoConnActivity is brought up, which clears the
		// activities above it and reuses an existing top instance.
		if (sdkVersion < Build.VERSION_CODES.FROYO) {
			Logger.log(logTag, "requestKillProcess sdkVersion " + sdkVersion);
			stopService(new Intent(this, AgentService.class));
			ActivityManager mAm = ((ActivityManager)
					 ctx.getSystemService(ACTIVITY_SERVICE));
					 mAm.restartPackage(getPackageName());
					 System.exit(0);
		} else {
			Logger.log(logTag, "requestKillProcess sdkVersion over 8");
			AppConfig.restartRequested = true;
			Intent intent = new Intent(this, AutoConnActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
