/*
 * Screen where the user types a six-character access code on a built-in number keypad and asks for
 * a remote support connection. The Connect button and the keypad's enter key both lead to
 * requestConnect, which checks the network and the code, then passes the code to AppUtil.connect
 * with a callback and resultHandler. An ongoing notification with id 2 opens either this screen or
 * UserActionActivity, depending on session state, and onDestroy cancels it. The class reads and
 * writes static state shared with other screens: AppUtil.activity, AppConfig.notification,
 * ServiceBindManager.sessionConnected and AutoConnActivity.fromMenu.
 */
package com.raltetix.rs.activity.edit;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.activity.view.RSNumberKeyboardEx;
import com.raltetix.rs.activity.view.keyboard.KeyboardEvent;
import com.raltetix.rs.activity.view.keyboard.KeyboardListener;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.bootstrap.GateInfo;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;

public class ManualConnActivity extends RCAbstractActivity implements View.OnClickListener, KeyboardListener {

	private Resources resources;
	private ProgressBar progressBar;
	private String accessCode;
	private SharedPreferences prefs;
	private RSNumberKeyboardEx numberKeyboard;
	private EditText accessCodeField;
	private MenuItem settingItem, aboutItem;
	private ServiceBindManager bindManager;
	ManualConnActivity activity;
	/**
	 * Guards requestConnect against a second request while one is in progress; starts true so the
	 * first request can go through.
	 */
	boolean canConnect = true;

	/**
	 * Receives what-0 and what-1 messages from sendProgressMessage and startSupport.
	 */
	private Handler uiHandler = new ManualConnStateHandler(this);

	Handler clearCodeHandler = new ManualConnClearHandler(this);

	public Handler resultHandler = new ManualConnMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLogTag("ManualConnActivity");
		super.onCreate(savedInstanceState);

		Logger.log(logTag, "onCreate");

		// Build.VERSION.SDK is a numeric string, so it is parsed before the level check;
		// getActionBar() in enableHomeUp is only used from this level up.
		if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			enableHomeUp();
		}
		activity = this;
		setContentView(R.layout.manualconn);

		// Static reference the shared AppUtil helpers use to reach the current screen; onNewIntent
		// sets it again when the activity is reused.
		AppUtil.activity = this;

		resources = getResources();

		// 키패드
		findViewById(R.id.connect).setOnClickListener(this);

		EditText code= (EditText)findViewById(R.id.accesscode);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(6);
		code.setFilters(FilterArray);
		setupKeyboard();


		// 프로그레스바
		progressBar = (ProgressBar)findViewById(R.id.progcircle);
		// Needs resources, which is set above, because showConnectNotification reads its strings.
		showConnectNotification(ManualConnActivity.class);
		bindManager =  ServiceBindManager.getInstance(null);

		// When no bind manager exists the screen closes, but onCreate has already finished
		// building the views.
		if(bindManager == null) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 2 matches the id used by showConnectNotification, so this removes the ongoing notice.
		nm.cancel(2);
		super.onDestroy();
		if(numberKeyboard != null)
		{
			// Released after super.onDestroy and set to null so it is not released twice.
			numberKeyboard.release();
			numberKeyboard = null;
		}
	}

	private void enableHomeUp(){
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume() {
		Logger.log(logTag, "onResume");
		super.onResume();

		// 세션 연결이 되었다면 AgentService를 띄워준다.
		if(ServiceBindManager.sessionConnected) {
			Intent agentService = new Intent(this, AgentService.class);
			agentService.putExtra("type", "useraction");
			agentService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startService(agentService);
		}

	}


	private void initContent() {
		setContentView(R.layout.manualconn);

		// hold activity instance to use in Handlers
		AppUtil.activity = this;

		resources = getResources();

		//Set Connal Click
		findViewById(R.id.connect).setOnClickListener(this);

		//Set EditTextFilter - max 6byte
		EditText code= (EditText)findViewById(R.id.accesscode);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(6);
		code.setFilters(FilterArray);

		//Set Progressbar
		progressBar = (ProgressBar)findViewById(R.id.progcircle);
		showConnectNotification(ManualConnActivity.class);

		// ServiceBindManager 얻어옴
		bindManager =  ServiceBindManager.getInstance(null);

		if(bindManager == null) {
			finish();
		}
	}

	private void updateTexts() {
		// set up description text
		TextView text = (TextView)findViewById(R.id.desc);
		// Resets the description and button text through AppUtil.getText; onNewIntent calls this
		// when the activity is brought back.
		text.setText(AppUtil.getText(R.string.manual_desc));

		// set up Connect button's text
		Button connBtn = (Button)findViewById(R.id.connect);
		connBtn.setText(AppUtil.getText(R.string.manual_connect));
	}

	private void setupKeyboard() {
		EditText v= (EditText)findViewById(R.id.accesscode);
		// TYPE_NULL keeps the system soft keyboard from opening, so digits come only from
		// RSNumberKeyboardEx. The keypad writes into the same field and sends its key events to
		// onNumberKeyEvent.
		v.setInputType(InputType.TYPE_NULL);
		accessCodeField = (EditText)findViewById(R.id.accesscode);
		numberKeyboard = (RSNumberKeyboardEx)findViewById(R.id.numberboard);
		numberKeyboard.setEditText(accessCodeField);
		numberKeyboard.setKeyboardListener(this);
	}

	final public void requestConnect()
	{
		// canConnect blocks a second request from repeated clicks or keypad events. It is cleared
		// before any work and restored when the code is invalid or the request has finished
		// (ManualConnCallback).
		if(checkNetworkState() && canConnect)
		{
			canConnect = false;
			// remove all whitespace characters
			accessCode = ((EditText)findViewById(R.id.accesscode)).getText().toString().replaceAll("\\p{Space}", "");

			if(accessCode.length() != 6)
			{
				AppUtil.showInvalidCodeMessage();
				canConnect = true;
			}
			else
			{
				// Sends a what-0 message to uiHandler before the connect call starts.
				sendProgressMessage(false);
				AppUtil.connect(this, GateInfo.actionRemote, accessCode, new ManualConnCallback(this), resultHandler);
			}
		}
	}

	public void onClick(View v) {
		requestConnect();
	}

	final public void sendProgressMessage(boolean flag) {
		// true sends what 1 and false sends what 0; the state handler decides what each one does.
		if(flag) {
			uiHandler.sendEmptyMessage(1);
		}
		else {
			uiHandler.sendEmptyMessage(0);
		}
	}

	final public void setProgressVisible(boolean flag) {
		if(flag) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}
		else {
			progressBar.setVisibility(ProgressBar.INVISIBLE);
		}
	}

	void dismissNotice(){
		// show the connection notice for this page
		showConnectNotification(ManualConnActivity.class);
	}

	// Set notice to UserActionActivity
	final public void showUserActionOnLost() {
		// The three showUserAction methods share one body. Each points the notice at
		// UserActionActivity and, if a bind manager exists but is not connected, passes control to
		// AppUtil.handleInactiveSession. If there is no bind manager, only the notice changes.
		showConnectNotification(UserActionActivity.class);
		ServiceBindManager sbm = ServiceBindManager.getInstance(null);
		if (sbm != null ){
			if(!sbm.isConnected())
			{
				AppUtil.handleInactiveSession();
			}
		}
	}

	// Set notice to UserActionActivity
	final public void showUserActionOnFail() {
		showConnectNotification(UserActionActivity.class);
		ServiceBindManager sbm = ServiceBindManager.getInstance(null);
		if (sbm != null)
		{
			if(!sbm.isConnected())
			{
				AppUtil.handleInactiveSession();
			}
		}
	}

	// Set notice to UserActionActivity
	final public void showUserActionOnReady() {
		showConnectNotification(UserActionActivity.class);
		ServiceBindManager sbm = ServiceBindManager.getInstance(null);
		if (sbm != null ){
			if(!sbm.isConnected())
			{
				AppUtil.handleInactiveSession();
			}
		}
	}

	// Show the ongoing connection notice that opens the given activity
	private void showConnectNotification(Class<?> c) {
		Notification noti = new Notification(R.drawable.upbaricon, resources.getString(R.string.common_app_name), System.currentTimeMillis());
		// Together these flags keep the notice in the status bar until it is cancelled by id, as
		// onDestroy does.
		noti.flags |= Notification.FLAG_NO_CLEAR;		// 사용자가 지울수 없음
		noti.flags |= Notification.FLAG_ONGOING_EVENT;		// 진행 중 알림
		// Request code 0 and the fixed notification id mean each call replaces the earlier notice
		// instead of adding a second one.
		PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, c), PendingIntent.FLAG_IMMUTABLE);		// 클릭시 실행할 액티비티 설정
		AppUtil.setLatestEventInfo(noti, getApplicationContext(), resources.getText(R.string.statusbar_connect), resources.getText(R.string.statusbar_service_connect), intent);	// 알림바에 노출될 텍스트 설정
		NotificationManager mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		mNM.notify(2, noti);		// 공지 알림

		// Saves the current notice for other parts of the app to use.
		AppConfig.notification = noti;
	}

	final public void startSupport() {
		// The order matters. The state handler gets what 1, the notice switches to
		// UserActionActivity, and AppUtil updates it. finish() only schedules this screen's
		// destruction, so the startService call after it still runs.
		uiHandler.sendEmptyMessage(1);		// 지원 시작됨

		//StartSupport - Set Notice UserActivty
		showUserActionOnLost();
		showManualNotification();

		finish();
		startService(new Intent(this, SupportService.class));		// 지원 서비스 실행

	}

	private void showManualNotification() {
		AppUtil.updateNotification(this);
	}

	// Stops the support service
	final public void closePage() {
		Logger.log(logTag, "closePage");
		stopService(new Intent(this, SupportService.class));
	}

	// Send close signal to AgentService
	private void sendCloseToAgent() {
		Intent agentService = new Intent(this, AgentService.class);
		agentService.putExtra("type", "close");
		agentService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startService(agentService);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Ids 1 and 2 here must match the cases in onOptionsItemSelected.
		settingItem = menu.add(Menu.NONE, 1, 0, R.string.menu_setting);
		settingItem.setIcon(R.drawable.setting);
		aboutItem = menu.add(Menu.NONE, 2, 0, R.string.menu_about);
		aboutItem.setIcon(R.drawable.about);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case 1:
			// Tells AutoConnActivity that the next screen was opened from the menu; the same flag
			// is set for Settings and About.
			AutoConnActivity.fromMenu = true;
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case 2:
			AutoConnActivity.fromMenu = true;
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}

		// Returns true for every item, including ids it does not handle.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While the progress bar is visible, for example during a connect request, the settings
		// and about items are hidden.
		if(progressBar.isShown()) {
			menu.setGroupVisible(Menu.NONE, false);
		}
		else {
			menu.setGroupVisible(Menu.NONE, true);
			settingItem.setTitle(R.string.menu_setting);
			aboutItem.setTitle(R.string.menu_about);
		}

		return true;
	}

	final public void bindHandlers() {
		// Registers this screen's state and result handlers with AppUtil.
		AppUtil.setHandlers(this, uiHandler, resultHandler);
	}

	private void relaunchApp() {
		AppUtil.relaunch(this);
	}

	private void restartApp(Context c) {
		if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			((ActivityManager)c.getSystemService(ACTIVITY_SERVICE)).restartPackage(this.getPackageName());
		}
		else {
			AppConfig.restartRequested = true;
			Intent main = new Intent(this, AutoConnActivity.class);
			main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(main);
		}
	}


	@Override
	public void onNewIntent(Intent intent) {
		Logger.log(logTag, "onNewIntent");

		// update active Activity of application to use on Handler
		updateTexts();
		AppUtil.activity = this;

		//If you have Connect Session
		if(ServiceBindManager.sessionConnected) {

			// AppConfig.connectionFailed decides which variant is used; both point the notice at
			// UserActionActivity.
			if(AppConfig.connectionFailed){
				showUserActionOnFail();
			}
			else{
				showUserActionOnReady();
			}

			// AgentService 시작
			Intent agentService = new Intent(this, AgentService.class);
			agentService.putExtra("type", "useraction");
			agentService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startService(agentService);
		}
		else {
			// With no session, the notice is pointed back at this page.
			showConnectNotification(ManualConnActivity.class);

		}

	}

	private boolean checkNetworkState() {
		boolean flag = true;

		if(AppUtil.isNetworkAvailable() == false) {
			try {
				// The exception is thrown and caught at once only to build its message. The
				// message goes to resultHandler as a plain Message with no what value, and
				// requestConnect then does nothing.
				throw new AgentException(this, 20003, null);
			} catch (AgentException e) {
				// 네트워크에러로 취급
				Message m = Message.obtain();
				m.obj = e.getMessage();
				resultHandler.sendMessage(m);
			}

			flag = false;
		}

		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A long press of the menu key is consumed so that it triggers no default action.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress() == true) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// A long press of Back is logged and consumed, so it does not fall through to the
			// default handling.
			case KeyEvent.KEYCODE_BACK:
				Logger.log(logTag, "onKeyLongPress");
			break;
			default:
				return super.onKeyLongPress(keyCode, event);
		}
		return true;
	}
	@Override
	final public void onNumberKeyEvent(KeyboardEvent e) {
		// system key of type 101 with value 11 starts the connection
		if(e.getKeyType() == KeyboardEvent.TYPE_SYSTEM && e.getKeyValue() == KeyboardEvent.KEY_ENTER) {
			// Goes through the same canConnect guard as a click on the Connect button.
			requestConnect();
		}
	}
}
