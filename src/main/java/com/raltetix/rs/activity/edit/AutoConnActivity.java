/*
 * Drives the automatic remote-support connection screen. On creation it picks one start path: web
 * start, USB or code connect, reboot, help request, or an update check followed by a connect. It
 * also binds to the agent service through ServiceBindManager. Longer requests run on new threads
 * started with the AutoConn*Runnable classes, and screen updates go through the many Handler
 * fields, which onCreate builds before any path can post to them. setAgentState switches the
 * layout between the available, waiting, queued, holiday, ended and failure views, and the click
 * and back handlers read agentState to decide whether a queued request must be cancelled first.
 * Static fields and notification 2 are shared across the process until exit or onDestroy cancels
 * all notifications.
 */
package com.raltetix.rs.activity.edit;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.ConnectionListener;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.confirm.AgentConfig;
import com.raltetix.rs.dialog.NetworkAlertBuilder;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.bootstrap.GateInfo;
import com.raltetix.rs.exception.AgentException;
import com.raltetix.rs.process.ProcessChecker;
import com.raltetix.rs.receiver.SystemEventReceiver;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;
import com.raltetix.rs.update.UpdateHelper;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

/**
 * Acts as click listener for the four buttons wired in initLayout and as the ConnectionListener
 * that initBindAndConnect registers with the bind manager.
 */
public class AutoConnActivity extends RCAbstractActivity implements View.OnClickListener, ConnectionListener{
	private Button retryButton;
	private Button exitButton;
	private Button reservationButton;
	/**
	 * Static so the static setInputsEnabled can reach them; each initLayout call replaces them
	 * with the views of the current layout.
	 */
	private static EditText contactEdit;
	private static EditText phoneEdit;
	ProgressBar progressBar;
	/**
	 * Counter identifier sent with the GateInfo support calls; requestHelpFromIntent overwrites it
	 * with the counterkey extra, which becomes null if that extra is missing.
	 */
	String counterKey = "default";
	/**
	 * Cached by isMobileNetworkConnected; it keeps its previous value when the lookup throws.
	 */
	private boolean mobileNetworkConnected;

	/**
	 * agentState starts at 0, equal to NONE, which setAgentState treats like any unknown state and
	 * answers with the failure layout.
	 */
	public static final int NONE = 0;
	private static int STATE_LOADING = 100;
	private static int STATE_RETRY = 113;
	private static int STATE_ENDED = 132;

	/**
	 * When agentState is STATE_EXIT (130) or STATE_FORCE_EXIT (131), the exit button ends the
	 * process at once instead of running the exit runnable.
	 */
	private static int STATE_FORCE_EXIT = 131;
	private static int STATE_EXIT = 130;
	
	// agent states shown by setAgentState
	private static int STATE_CHECK_FAILED = 50;
	/**
	 * STATE_CONNECT_WAIT means a remote request is queued; retry, reservation and back all cancel
	 * it and drop pending retryHandler messages before moving on.
	 */
	static int STATE_CONNECT_WAIT = 55;
	static int STATE_RESERVED = 60;
	static int STATE_SERVER_FAIL = 65;
	/**
	 * Values 1 to 4 are the support-desk states; STATE_SUPPORT_AVAILABLE is the only state that
	 * shows the connect button and enables the inputs.
	 */
	private static int STATE_SUPPORT_AVAILABLE = 1;
	private static int STATE_WAIT_SUPPORT = 2;
	private static int STATE_SUPPORT_END = 3;
	private static int STATE_HOLIDAY = 4;
	
	/**
	 * Singleton from ServiceBindManager.getInstance; it stays null until initBindAndConnect or
	 * initBindManager runs, and several paths post to connectHandler while it is still null.
	 */
	ServiceBindManager bindManager;	

	/**
	 * Last value passed to setAgentState; the click and back handlers read it.
	 */
	int agentState;
	/**
	 * Support state returned by checkAvailable in startSession.
	 */
	int lastState;
	int statusCode;
	int pollCount;
	int retryCount;
	int errorCount;
	
	/**
	 * Process-wide flags: created turns true once onCreate passes the shouldFinish check; fromMenu
	 * is set before settings or about is opened from the menu.
	 */
	public static boolean created = false;
	public static boolean fromMenu = false;		

	/**
	 * Bundle from onCreate, handed to the bind manager's data channel in initBindAndConnect; null
	 * on a fresh launch.
	 */
	private Bundle savedState;
	private static final long ZERO_LONG = 0;
	private Resources resources;

	private MenuItem menuManualConn;
	private MenuItem menuSetting;
	private MenuItem menuAbout;
	
	private ProcessChecker processChecker;
	private SharedPreferences prefs;
	
	/**
	 * One-shot gate. connectWithAccessCode and connectWithCode clear it on their first accepted
	 * call and skip later ones, and onBackPressed only exits the process while it is still true.
	 */
	boolean requestAllowed = true;
	/**
	 * Prefilled from AppUtil.getPhoneNumber and refreshed from phoneEdit on connect clicks.
	 */
	String phoneNumber;
	private String contactInfo;
	
	/**
	 * Last created activity. initLayout and showNetworkAlert use it as context, so onCreate must
	 * set it before they run.
	 */
	static AutoConnActivity instance;
	
	/**
	 * Inserted into the waiting-time text when setAgentState shows STATE_CONNECT_WAIT; it must be
	 * non-null by then, because String.replace rejects a null replacement.
	 */
	String waitText;
	int counter = 0;
	int elapsedSeconds;
	int maxWaitTime;
	int maxWaitSeconds;
	int timeoutSeconds = 30;
	/**
	 * Registered in initLayout for screen on/off and battery changes; it is unregistered in
	 * onDestroy, or before initLayout runs again on reboot.
	 */
	SystemEventReceiver screenReceiver;
	
	static {
		// Loads the native library once, when the class is first initialised and before any
		// activity instance exists.
		System.loadLibrary("jzlib");
	}
	
	/**
	 * The Handler fields below are built in onCreate on the main thread, each given this activity;
	 * worker threads reach the screen by posting to them.
	 */
	public Handler connectHandler;
	
	public Handler hideHandler;
	
	public Handler showHandler;

	public Handler messageHandler;
	
	public Handler idleHandler;

	public Handler emptyHandler;
	
	public Handler webErrorHandler;
	
	public Handler finishHandler;
	
	public Handler phoneHandler;
	
	public Handler enableHandler;
	
	public Handler dialogHandler;
	
	public Handler stateHandler;
	public Handler resetStateHandler;
	public Handler waitStartHandler;
	/**
	 * Built at field initialisation, unlike the others; its message 0 is removed whenever a queued
	 * request is cancelled.
	 */
	Handler retryHandler = new AutoConnRetryHandler(this);
	public Handler waitMinuteHandler;
		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLogTag("AutoConnActivity");
		
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		
		// When AppUtil.shouldFinish asks for it, the activity finishes without building handlers
		// or views, and created keeps its previous value.
		if(AppUtil.shouldFinish(this))
			finish();
		else
		{
			created = true;
			instance = this;
			
			setContentView(R.layout.autoconn);

			ProcessChecker.init(this);
			
			// Every handler must exist before initLayout and the start paths below, since
			// showMessage, setEnableState and the connect calls post to them.
			connectHandler = new AutoConnConnectHandler(this);
			
			hideHandler = new AutoConnHideHandler(this);
			
			showHandler = new AutoConnShowHandler(this);
			
			messageHandler = new AutoConnMessageHandler(this);
			
			idleHandler = new AutoConnIdleHandler(this);
			
			emptyHandler = new AutoConnEmptyHandler(this);
			
			webErrorHandler = new AutoConnWebErrorHandler(this);
			
			finishHandler = new AutoConnFinishHandler(this);
			
			phoneHandler = new AutoConnPhoneHandler(this);
			
			enableHandler = new AutoConnEnableHandler(this);
			
			dialogHandler = new AutoConnDialogHandler(this);
			
			stateHandler = new AutoConnStateHandler(this);
			
			resetStateHandler = new AutoConnResetStateHandler(this);
			
			waitStartHandler = new AutoConnWaitStartHandler(this);
			
			waitMinuteHandler = new AutoConnWaitMinuteHandler(this);
			
			initLayout();
			
			// Start paths are tried in order and only the first match runs. A web start is
			// one-shot: its flag is cleared before binding, so a later launch takes the normal
			// path.
			if(AgentConfig.isWebStart)
			{
				Logger.info(logTag, "GlobalConstants.accessCode"+AgentConfig.accessCode);
				AgentConfig.isWebStart = false;
				initBindAndConnect();
				// Connects with the access code held in AgentConfig; AutoConnCallback receives the
				// result and messageHandler receives text to show.
				AppUtil.connect(AutoConnActivity.this, GateInfo.actionRemote, AgentConfig.accessCode, new AutoConnCallback(this), messageHandler);
			}
			else if(AppUtil.isUsbConnectMode(this)) {
				connectFromIntent();
			}
			else  if(AppUtil.isCodeConnectMode(this))
			{
				connectFromIntent();				
			}
			else if(AppUtil.isRebootMode(this)) {
				reconnectAfterCheck();
			}
			else if("help".equals(getIntent().getStringExtra("type"))) {
				requestHelpFromIntent();
			}
			else {	
				// Default path. Without a mobile data connection it checks for updates and
				// connects; on mobile data it only shows the network alert, whose listeners decide
				// what follows.
				if(!isMobileNetworkConnected()) {
					checkServerHost();
					checkUpdateAndConnect();
				}
				else {
					showNetworkAlert();
				}
			}
		}
	}
	
	/**
	 * Prints the configured host and returns false on every call; the callers ignore the result.
	 */
	private static boolean checkServerHost() {
		System.out.println("서버 : " + AgentConfig.host);
		AgentConfig.host.equals("mcn.vendor.example");
		return false;
	}
	
	/**
	 * Binding is skipped when the process check fails, and that check also schedules finishing
	 * after 3 s. The reconnect is started either way.
	 */
	private void reconnectAfterCheck() {
		if(checkProcessReady())        	
			initBindAndConnect();
		AppUtil.startReconnect(this, enableHandler, messageHandler);
	}
	
	// connects with the server address and code passed in the intent
	private void connectFromIntent() {
		if(checkProcessReady()) {
			initBindAndConnect();
		}
		
		// The address is saved before checkReadyOrNotify, so the stored setting changes even when
		// the network is down and no connect is attempted.
		loadIntentServerAddress();
		
		if(checkReadyOrNotify()) {
			setEnableState(false);
			// The conncode extra is passed as it is; a missing extra gives null.
			AppUtil.connect(this, GateInfo.actionRemote, getIntent().getStringExtra("conncode"), new AutoConnCallback(this), messageHandler);
		}
	}

	// the help request for the counter at the server address passed in the intent
	private void requestHelpFromIntent() {
		counterKey = getIntent().getStringExtra("counterkey");
		loadIntentServerAddress();
		checkUpdateAndConnect();
	}

	// saves the server address passed in the intent, if there is one, and loads the saved address
	private void loadIntentServerAddress() {
		String address = getIntent().getStringExtra("serveraddr");
		// A missing serveraddr extra leaves the saved address untouched. commit writes
		// synchronously, so a new value is stored before loadServerAddress runs.
		if(address != null)
			getSharedPreferences("setting", Activity.MODE_PRIVATE).edit()
					.putString("address", address).commit();
		GateInfo.loadServerAddress();
	}

	@Override
	protected void onResume() {		
		super.onResume();
	}

	public final void startConnectFlow() {		
		AppUtil.startConnect(this, enableHandler, messageHandler);
	}
	
	// loads the help request's inputs and reads the support state that stateHandler shows next
	final void startSession() {
		getSupportInputs();
		lastState = checkAvailable();
	}
	
	void releaseConnection()
	{
		AppUtil.releaseConnection(this);
	}
	
	/**
	 * Returns false only when AppUtil reports no network. It then shows message 20003 and switches
	 * to STATE_CHECK_FAILED, which lands in the fallback branch of setAgentState and schedules a
	 * delayed end.
	 */
	private boolean checkReadyOrNotify()
	{
		boolean	result = true;
		if(AppUtil.isNetworkAvailable() == false) {
			showMessage(AgentException.messageOf(20003));
			setAgentState(STATE_CHECK_FAILED);
			result = false;
		}
		return result;
	}
	
	/**
	 * An intent with no extras checks for updates; with extras, only Update=true does. Example:
	 * extras holding only conncode make getBoolean return its default false, so the update check
	 * is skipped.
	 */
	private boolean shouldCheckUpdate() {			
		Bundle bundle = getIntent().getExtras();
		return (bundle == null || bundle.getBoolean("Update"));
	}

	/**
	 * Either UpdateHelper.checkUpdate starts with a choice listener and the method returns, or
	 * message 0 goes to connectHandler; the second case also follows a failed network check.
	 */
	public final void checkUpdateAndConnect() {
		if(checkReadyOrNotify()) {
			if(this.shouldCheckUpdate()) {
				UpdateHelper.checkUpdate(this, new AutoConnChoiceListener(this));
				return;
			}
		} 
		connectHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Reports whether mobile data is connected or connecting. Any exception, such as a null
	 * NetworkInfo on a device without mobile networking, yields false.
	 */
	private boolean isMobileNetworkConnected() {		
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			mobileNetworkConnected = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		} catch (Exception e) {
			return false;
		}
		return mobileNetworkConnected;
	}
	
	/**
	 * Repeats the setup part of onCreate (static flags, layout, ProcessChecker and a fresh set of
	 * handlers) without initLayout or a start path.
	 */
	private void initHandlers() {
		created = true;
		instance = this;
		
		setContentView(R.layout.autoconn);

		ProcessChecker.init(this);
		
		connectHandler = new AutoConnConnectHandler(this);
		
		hideHandler = new AutoConnHideHandler(this);
		
		showHandler = new AutoConnShowHandler(this);
		
		messageHandler = new AutoConnMessageHandler(this);
		
		idleHandler = new AutoConnIdleHandler(this);
		
		emptyHandler = new AutoConnEmptyHandler(this);
		
		webErrorHandler = new AutoConnWebErrorHandler(this);
		
		finishHandler  = new AutoConnFinishHandler(this);
		
		phoneHandler = new AutoConnPhoneHandler(this);
		
		enableHandler = new AutoConnEnableHandler(this);
		
		dialogHandler = new AutoConnDialogHandler(this);
		
		stateHandler = new AutoConnStateHandler(this);
		
		resetStateHandler = new AutoConnResetStateHandler(this);
		
		waitStartHandler = new AutoConnWaitStartHandler(this);
		
		waitMinuteHandler = new AutoConnWaitMinuteHandler(this);
	}
	
	/**
	 * Prepares shared state and the screen: the current activity, resources and server address in
	 * AppUtil and GateInfo, the system event receiver, view lookups and listeners, and the
	 * prefilled phone number. It then posts the notification with sound. Because it registers a
	 * receiver, each call needs a matching unregister, as restartFromReboot does.
	 */
	private void initLayout() {
        AppUtil.currentActivity = this;
        resources = AppUtil.getResources();
        GateInfo.getInstance();
        
        GateInfo.loadServerAddress();
        
        screenReceiver = new SystemEventReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(screenReceiver, filter);
									
        connectButton = (Button) findViewById(R.id.connect);        
        reservationButton = (Button) findViewById(R.id.reservation);       
        
        retryButton = (Button) findViewById(R.id.auto_btn_fix);
        exitButton = (Button) findViewById(R.id.auto_btn_exit);        
        
        contactEdit = (EditText) findViewById(R.id.contact_information);
        contactEdit.setHint(R.string.auto_desc_inquiry_hint);
        
        retryButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        reservationButton.setOnClickListener(this);        
        
        this.progressBar = (ProgressBar)findViewById(R.id.progcircle);
        
        // Uses the static instance as context, so instance must already point at this activity.
        phoneNumber = AppUtil.getPhoneNumber(instance);
        phoneEdit = (EditText)findViewById(R.id.phonenumber);
        phoneEdit.setHint(R.string.auto_desc_hint);
        if(phoneEdit != null) {
        	phoneEdit.setText(phoneNumber);
        	// A prefilled number enables the field and turns its text white; an empty field keeps
        	// its layout state until setInputsEnabled changes it.
        	if(phoneEdit.getText().length()>0) {
        		phoneEdit.setEnabled(true);
        		phoneEdit.setTextColor(Color.WHITE);
        	}
        }
                
        notifyAutoConn();
	}
	
	/**
	 * Same registration as in initLayout, assigned to the same field.
	 */
	private void registerScreenReceiver() {
		screenReceiver = new SystemEventReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(screenReceiver, filter);
	}
	
	/**
	 * The field is cleared after unregistering, so a second call does nothing; an
	 * IllegalArgumentException for a receiver that is not registered is logged and ignored.
	 */
	private void unregisterScreenReceiver() {
		Logger.info(logTag, "unRegScreenStateBroadcast");
	    if(screenReceiver!= null)
	    {
	    	try
	    	{
	    		unregisterReceiver(screenReceiver);	
	    	}
	    	catch(IllegalArgumentException e)
	    	{
	    		Logger.error(logTag, e.getLocalizedMessage());
	    	}
	    	
	    	screenReceiver = null;
	    }
	    
	}
	
	/**
	 * Refreshes ProcessChecker before asking whether it is busy. When busy, it shows the not-ready
	 * message, asks finishHandler to run after 3000 ms and returns false.
	 */
	final  boolean  checkProcessReady() {
		boolean	ready = false;
		
		Logger.info(logTag, "checkProcess");
		ProcessChecker.refresh(this);
		if(ProcessChecker.isBusy(this))
		{   
			showMessage(getString(R.string.auto_notready));	
			finishHandler.sendEmptyMessageDelayed(0, 3000);
		}
		else 
			ready = true;
		return ready;
	}
	
	/**
	 * Same as checkProcessReady without the refresh, so it relies on the last ProcessChecker
	 * state.
	 */
	boolean isProcessReady()
	{		
		boolean	ready = false;
		if(ProcessChecker.isBusy(this))
		{   
			showMessage(getString(R.string.auto_notready));	
			finishHandler.sendEmptyMessageDelayed(0, 3000);
		}
		else 
			ready = true;
		return ready;
	}

	/**
	 * Restores the default description and connect-button text, which onNewIntent also does
	 * inline.
	 */
	private void updateDescription() {
		TextView desc = (TextView) this.findViewById(R.id.desc);
		desc.setText(AppUtil.getString(R.string.auto_desc));	
		
		connectButton.setText(AppUtil.getString(R.string.auto_connect));
	}
	Button connectButton;
			
	/**
	 * Only stores the bundle and registers this activity as listener; unlike initBindAndConnect it
	 * neither restores state nor requests a bind.
	 */
	private void initBindManager(Bundle savedInstanceState) {
		this.savedState = savedInstanceState;
		bindManager = ServiceBindManager.getInstance(this);
		bindManager.setListener(this);
	}
	
	/**
	 * Restores the bind manager's data channel from the given bundle when a manager exists.
	 */
	private void sendSavedState(Bundle savedInstanceState) {
		if(bindManager != null) {
			bindManager.dataChannel.restoreState(savedInstanceState);
		}
	}
	
	@Override
	public void onClick(View control) {
		// Connect reads both inputs. When no bind manager exists yet, message 0 goes to
		// connectHandler first; after the network check the controls are disabled and the help
		// request starts on its own thread.
		if(control.getId() == R.id.connect) {
			phoneNumber = phoneEdit.getText().toString();
			contactInfo = contactEdit.getText().toString();
			if(bindManager == null) {
				connectHandler.sendEmptyMessage(0);
			}
			checkServerHost();
			
			if(checkReadyOrNotify()) {
				
				setEnableState(false);
				startConnectRequest(phoneNumber);	
			}
		}

		// In the queued state this button reads as cancel-wait. The queued remote request is
		// cancelled and its pending retry messages dropped before the agent state is requested
		// again on a worker thread.
		if(control.getId() == R.id.auto_btn_fix) {
			checkServerHost();
			if(checkReadyOrNotify()) {
				if(agentState == STATE_CONNECT_WAIT) {
					GateInfo.getInstance().cancelRemoteRequest();
					retryHandler.removeMessages(0);
				}

				requestAgentState();
			}
		}

		// Exit drops the binding first. States 130 and 131 clear all notifications and end the
		// process; any other state runs the exit runnable on a new thread.
		if(control.getId() == R.id.auto_btn_exit) {
			if(bindManager != null) {
				bindManager.disconnect();
			}
			if(agentState == STATE_EXIT || agentState == STATE_FORCE_EXIT) {
				((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
				System.exit(0);
			}
			else {
				Logger.info(logTag, "processEnd");
				new Thread(new AutoConnExitRunnable(this)).start();
			}
			
			SharedPreferences.Editor ed = getSharedPreferences("setting",MODE_PRIVATE).edit();
			ed.putString("address", "r.customer.example");
		}
		// Both branches open ReservationActivity; in the queued state the request is first
		// cancelled and a new state request started.
		if(control.getId() == R.id.reservation) {			
			checkServerHost();
			if(checkReadyOrNotify()) {
				if(agentState == STATE_CONNECT_WAIT) {
					GateInfo.getInstance().cancelRemoteRequest();
					retryHandler.removeMessages(0);
					requestAgentState();
					startActivity(new Intent(this, ReservationActivity.class));
				}
				else {
					Intent i = new Intent(this, ReservationActivity.class);
					startActivity(i);
				}
			}
		}
	}
	
	/**
	 * Runs AutoConnWaitRunnable on a new thread so the request stays off the main thread.
	 */
	final void requestAgentState() {
		Logger.info(logTag, "processAgentState");
		new Thread(new AutoConnWaitRunnable(this)).start();
	}
	
	/**
	 * The number is handed to the runnable explicitly, and the runnable runs on its own thread.
	 */
	private void startConnectRequest(String phoneNumber) {
		Logger.info(logTag, "processStartRequest");
		new Thread(new AutoConnHelpRunnable(this, phoneNumber)).start();
	}
	
	/**
	 * Sends counterKey, the given phone and the current contact text; it reads the static
	 * contactEdit, so initLayout must have run.
	 */
	public final String requestSupport(String phone) {
		return GateInfo.getInstance().saveSupportRequest(counterKey, phone, contactEdit.getText().toString());
	}
	
	public static String getWaitMinuteText() {
		return GateInfo.getInstance().getWaitMinuteText();
	}
	
	private void processReclaimed() {
		Logger.info(logTag, "processReclaimed");
		new Thread(new AutoConnReclaimRunnable(this)).start();
	}

	/**
	 * Each call starts a separate polling thread.
	 */
	void pollAgent() {
		new Thread(new AutoConnPollRunnable(this)).start();
	}
	
	void processEnd() {
		Logger.info(logTag, "processEnd");
		new Thread(new AutoConnExitRunnable(this)).start();
	}
	
	/**
	 * Started by the two failure branches of setAgentState; AutoConnDelayRunnable runs on a new
	 * thread.
	 */
	private void processDelayedEnd() {
		Logger.info(logTag, "processEnd");
		new Thread(new AutoConnDelayRunnable(this)).start();
	}
	
	/**
	 * Returns the GateInfo status code of the input request for counterKey; startSession ignores
	 * it.
	 */
	public final int getSupportInputs() {
		return GateInfo.getInstance().requestSupportInputs(counterKey);
	}
	
	public final int checkAvailable() {
		return GateInfo.getInstance().checkAvailable(counterKey);
	}
	
	/**
	 * Logs GateInfo's current supportRequestId and checks viewer readiness for that id.
	 */
	public final int getHelpConnectCode() {
		Logger.info(logTag, "help_getConnectCode help_guid"+GateInfo.getInstance().supportRequestId);
		return GateInfo.getInstance().checkViewerReady(GateInfo.getInstance().supportRequestId);
	}
	
	/**
	 * These static wrappers forward to the GateInfo singleton and return its codes unchanged.
	 */
	private static int enterWaitQueue(String id, String product) {
		return GateInfo.getInstance().enterWaitQueue(id, product);
	}
	
	public static int waitForAgent() {
		return GateInfo.getInstance().waitForAgentConnect();
	}	
	
	public static int cancelRemote() {
		return GateInfo.getInstance().cancelRemoteRequest();
	}
	
	public static void checkSupportStatus() {
		GateInfo.getInstance().checkSupportRequestStatus();
	}
	
	// direct access code connection
	public final void connectWithAccessCode() {
		if(checkReadyOrNotify()) {			
			// The gate blocks repeat taps: after the first accepted call requestAllowed stays
			// false, so later calls do nothing.
			if(requestAllowed) {
				requestAllowed = false;
				setEnableState(false);
				
				phoneNumber = phoneEdit.getText().toString();
				
				AppUtil.connect(this, GateInfo.actionRemote, GateInfo.getInstance().accessCode, new AutoConnCallback(this), messageHandler);
			}
		}
	}
	
	/**
	 * Same flow as connectWithAccessCode with a caller-supplied pin; both share the requestAllowed
	 * gate, so whichever runs first blocks the other.
	 */
	private void connectWithCode(String pin) {
		if(checkReadyOrNotify()) {			
			if(requestAllowed) {
				requestAllowed = false;
				setEnableState(false);
				
				phoneNumber = phoneEdit.getText().toString();
				
				AppUtil.connect(this, GateInfo.actionRemote, pin, new AutoConnCallback(this), messageHandler);
			}
		}
	}
	
	/**
	 * Wraps the text in a Message so any thread can send it; messageHandler, created on the main
	 * thread, receives it there.
	 */
	final void showMessage(String message) {
		Message msg = Message.obtain();
		msg.obj= message;
		messageHandler.sendMessage(msg);
	}
	
	/**
	 * Posts the exception text as showMessage does; code 20004 also opens ManualConnActivity.
	 */
	private void showException(AgentException e) {
		Message msg = Message.obtain();
		msg.obj= e.getMessage();	
		messageHandler.sendMessage(msg);		
		if(e.code == 20004) {
			Intent i = new Intent(this, ManualConnActivity.class);
			startActivity(i);
		}	
	}
	
	/**
	 * Posts the ongoing notification with sound; notifyAutoConnSilent posts the same one without
	 * sound.
	 */
	private void notifyAutoConn() {
		showNotification(AutoConnActivity.class, true);
	}
	
	void notifyAutoConnSilent() {
		showNotification(AutoConnActivity.class, false);
	}
	
	/**
	 * Retargets notification 2 to UserActionActivity without sound, then starts the user action
	 * only when a bind manager exists and is not connected. The Alt and Second variants below do
	 * exactly the same.
	 */
	public final void openUserActionPage() {
		showNotification(UserActionActivity.class, false);		
		
		ServiceBindManager m = ServiceBindManager.getInstance(null);
		if(m != null && m.isConnected() == false)
	    {
	    	AppUtil.startUserAction();
	    }			
	}

	public final void openUserActionPageAlt() {
		showNotification(UserActionActivity.class, false);		
		
		ServiceBindManager m = ServiceBindManager.getInstance(null);
		if(m != null && m.isConnected() == false)
	    {
	    	AppUtil.startUserAction();
	    }
	}
	
	public final void openUserActionPageSecond() {
		showNotification(UserActionActivity.class, false);		
		
		ServiceBindManager m = ServiceBindManager.getInstance(null);
		if(m != null && m.isConnected() == false)
	    {
	    	AppUtil.startUserAction();
	    }
	}	
	
	/**
	 * Builds an ongoing notification the user cannot clear, optionally with the default sound.
	 * Every call uses id 2, so it replaces the previous one. Example: notifyAutoConn followed by
	 * openUserActionPage leaves a single notification whose tap opens UserActionActivity. The
	 * result is also kept in AppConfig.notification.
	 */
	private void showNotification(Class target, boolean playSound) {		
		Notification notification = new Notification(R.drawable.upbaricon,
				resources.getString(R.string.common_app_name),
				System.currentTimeMillis());
		
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		
		if(playSound){
			notification.defaults |= Notification.DEFAULT_SOUND;
		} 
		
		Intent notificationIntent = new Intent(this, target);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		AppUtil.setLatestEventInfo(notification, getApplicationContext(),
				resources.getText(R.string.statusbar_connect), 
				resources.getText(R.string.statusbar_service_connect), 
				contentIntent);		
		
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);		
		nm.notify(2, notification);
		AppConfig.notification = notification;
	}

	/**
	 * Posts message 1 (enable) or 0 (disable) to enableHandler, so any thread can call it.
	 */
	public final void setEnableState(boolean enable) {
				
		if(enable) {
			enableHandler.sendEmptyMessage(1);
		}
		else {
			enableHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Touches the view directly, so it must run on the main thread; GONE also frees the space in
	 * the layout.
	 */
	public final void setProgressVisible(boolean visible) {
		if(visible) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}
		else {
			progressBar.setVisibility(ProgressBar.GONE);
		}
	}
	
	/**
	 * Runs in this order: retarget the notification, prepare support in AppUtil, send the task to
	 * the back, then start SupportService.
	 */
	public final void startSupportService() {
		openUserActionPage();
		
		AppUtil.prepareSupport(this);
		
		moveTaskToBack(true);
		
		Intent i = new Intent(this, SupportService.class);
		startService(i);
	}
	
	/**
	 * Stops only SupportService; the agent service is closed separately, through its close
	 * request.
	 */
	public final void closeProcess() {
		Log.i("AutoConnActivity", "closeProcess");
	    stopService(new Intent(this, SupportService.class));
	}
	
	/**
	 * Sends a close request to AgentService through its type extra.
	 */
	private void closeAgentService() {
		Intent closeIntent = new Intent(this, AgentService.class);
	    closeIntent.putExtra("type", "close");
	    closeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startService(closeIntent);
	}

	@Override
	public void onBackPressed() {
		Log.i("AutoConnActivity", "onBackPressed");
		
		// A queued request is cancelled first so that leaving does not keep the wait open.
		if(agentState == STATE_CONNECT_WAIT) {
			GateInfo.getInstance().cancelRemoteRequest();
			retryHandler.removeMessages(0);
		}
		
		// without a session the app exits, otherwise it only goes to the background
		if(!ServiceBindManager.sessionConnected && requestAllowed) {
			if(bindManager != null)				
				bindManager.disconnect();
			
			AgentConfig.isWebStart = false;
			
			((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
			// System.exit ends the whole process, which is why the notifications are cancelled
			// just before it.
			System.exit(0);
		}
		else {
			moveTaskToBack(true);
		}
	}

	
	/**
	 * Consumes a long press of back so the base class never sees it; every other key goes to
	 * super.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {    	
    	boolean handled = false;
    	switch(keyCode) 
    	{
    		case KeyEvent.KEYCODE_BACK:
    			Logger.info(logTag, "onKeyLongPress KEYCODE_BACK");
    			handled =  true;
    			break;
    			default:
    				handled = super.onKeyLongPress(keyCode, event);
    				break;
    	}
    	return handled;
    }    
	
	/**
	 * Teardown clears all notifications, unregisters the receiver, lets AppUtil clean up and asks
	 * the system to restart the package. If ServiceBindManager.launchCount is 5 or more, the
	 * process exits here. At 4 or less, every activity in AppConfig.activities is finished and the
	 * package restart is requested again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	
		((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
		
		Logger.info(logTag, "unRegScreenStateBroadcast");
	    // Same unregistration as unregisterScreenReceiver, written inline.
	    if(screenReceiver!= null)
	    {
	    	try
	    	{
	    		unregisterReceiver(screenReceiver);	
	    	}
	    	catch(IllegalArgumentException e)
	    	{
	    		Logger.error(logTag, e.getLocalizedMessage());
	    	}
	    	
	    	screenReceiver = null;
	    }
	 
	    AppUtil.cleanUp(this);
	    
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);			
		am.restartPackage(getPackageName()); 
		
		if(ServiceBindManager.launchCount >= 5)
		{
			Logger.info(logTag, "onDestroy System Exit");
			System.exit(0);
		}
		
		// finish the activities kept on the stack
		for(int i = 0 ; i < AppConfig.activities.size() ; i++) {
			Logger.info(logTag, "finish : " + AppConfig.activities.get(i).getLocalClassName());
			AppConfig.activities.get(i).finish();
		}
		
		am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);     
		am.restartPackage(getPackageName()); 
	}
		
	@Override
	public void onNewIntent(Intent intent) {
		Logger.info(logTag, "onNewIntent");	
		
		// title reset.
		TextView desc = (TextView) this.findViewById(R.id.desc);
		desc.setText(AppUtil.getString(R.string.auto_desc));	
		connectButton.setText(AppUtil.getString(R.string.auto_connect));
		
		if(AppUtil.isUsbConnectMode(this)) {
			Logger.info(logTag, "onNewIntent isUSBConnectMode");
			connectFromIntent();
		}
		else if(intent.getBooleanExtra("REBOOT", false)) {
			Logger.info(logTag, "onNewIntent REBOOT");
			restartFromReboot();
		}
		else if(intent.getBooleanExtra("exit", false)) {
			Logger.info(logTag, "onNewIntent exit");
			AppConfig.exitCommand = false;
			finish();
		}
		else if(AppConfig.exitCommand) {
			Logger.info(logTag, "onNewIntent isExitCommand");
			AppConfig.exitCommand = false;
			finish();
			Intent closeIntent = new Intent(this, AgentService.class);
		    closeIntent.putExtra("type", "close");
		    closeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startService(closeIntent);
		}
		else if(ServiceBindManager.sessionConnected) {
			Logger.info(logTag, "onNewIntent isConnected UserAction");
			if(AppConfig.alternateUserAction) {
				openUserActionPageAlt();
			}else{
				
				openUserActionPageSecond();
			}
			
			Intent i = new Intent(this, AgentService.class);
			i.putExtra("type", "useraction");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(i);
		}
		else if(AppUtil.currentActivity instanceof ManualConnActivity) {
			Logger.info(logTag, "onNewIntent ManualConnActivity");
			Intent nwIntent = new Intent(this, ManualConnActivity.class);
			startActivity(nwIntent);
		}
	}
	
	/**
	 * Sends AgentService the same useraction request as the session branch of onNewIntent.
	 */
	private void startUserActionService() {		
		Intent i = new Intent(this, AgentService.class);
		i.putExtra("type", "useraction");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(i);
	}

	/**
	 * The receiver is unregistered before initLayout registers a new one, so only one registration
	 * remains. Binding depends on the process check, but the reconnect starts regardless.
	 */
	private void restartFromReboot() {
		unregisterScreenReceiver();
		initLayout();
		
		if(checkProcessReady())
			initBindAndConnect();
		
		AppUtil.startReconnect(this, enableHandler, messageHandler);
	}
	
	/**
	 * The listener is set before requestBind so binding callbacks reach this activity; savedState
	 * is the onCreate bundle and is null on a fresh launch.
	 */
	final void initBindAndConnect() {
		bindManager = ServiceBindManager.getInstance(this);
		bindManager.setListener(this);
		
		if(bindManager != null) {
			bindManager.dataChannel.restoreState(savedState);
		}
		
		if(bindManager != null) {
			bindManager.requestBind();
		}
	}

	/**
	 * Item ids 1, 2 and 3 are the cases handled in onOptionsItemSelected; returning true shows the
	 * menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		Logger.info(logTag, "onCreateOptionsMenu");

		menuManualConn = menu.add(0, 1, 0, R.string.menu_manuconn);
		menuManualConn.setIcon(R.drawable.menu);		
		menuSetting = menu.add(0, 2, 0, R.string.menu_setting);
		menuSetting.setIcon(R.drawable.setting);
		menuAbout = menu.add(0, 3, 0, R.string.menu_about);
		menuAbout.setIcon(R.drawable.about);

		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Logger.info(logTag, "onOptionsItemSelected");
		
		Intent i;
		switch (item.getItemId()) {
		// Manual connect posts the connect message first if no bind manager exists, then opens
		// ManualConnActivity.
		case 1:				
			if(bindManager == null)
				connectHandler.sendEmptyMessage(0);
			i = new Intent(this, ManualConnActivity.class);
			
			startActivity(i);
			break;
			
		case 2:
			fromMenu = true;
			
			i = new Intent(this, SettingActivity.class);
			startActivity(i);
			break;
		case 3:
			fromMenu = true;
			
			i = new Intent(this, AboutActivity.class);
			startActivity(i);
			break;
		}
		return true;
	}	
	
	/**
	 * Builds the same update confirmation for any id and shows it at once; yes and no go to the
	 * update and cancel listeners.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.update_desc))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.common_yes),
						new AutoConnUpdateListener(this))
				.setNegativeButton(getResources().getString(R.string.common_no),
						new AutoConnCancelListener(this));
		dialog = builder.create();						
						
		dialog.show();				
 
		return dialog;
	}
	
	/**
	 * Uses the static instance as context; the two listeners handle closing and dismissing the
	 * alert.
	 */
	private void showNetworkAlert() {
		NetworkAlertBuilder builder = new NetworkAlertBuilder(instance);
		builder.setCloseListener(new AutoConnCloseListener(this));
		builder.setDismissListener(new AutoConnDismissListener(this));
		builder.setTitle(R.string.auto_pop_networktitle);
		builder.setMessage(R.string.auto_pop_networkdesc);
		
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	private void reinitHandlers()
	{
		connectHandler = new AutoConnConnectHandler(this);
		
		hideHandler = new AutoConnHideHandler(this);
		
		showHandler = new AutoConnShowHandler(this);
		
		messageHandler = new AutoConnMessageHandler(this);
		
		idleHandler = new AutoConnIdleHandler(this);
		
		emptyHandler = new AutoConnEmptyHandler(this);
		
		webErrorHandler = new AutoConnWebErrorHandler(this);
		
		finishHandler  = new AutoConnFinishHandler(this);
		
		phoneHandler = new AutoConnPhoneHandler(this);
		
		enableHandler = new AutoConnEnableHandler(this);
		
		dialogHandler = new AutoConnDialogHandler(this);
		
		stateHandler = new AutoConnStateHandler(this);
		
		resetStateHandler = new AutoConnResetStateHandler(this);
		
		waitStartHandler = new AutoConnWaitStartHandler(this);
		
		waitMinuteHandler = new AutoConnWaitMinuteHandler(this);		
	}
	
	/**
	 * Compares the default display width in pixels with 480: a width of 480 counts as wide, 479
	 * does not.
	 */
	private boolean isWideScreen()
	{
		boolean isWideScreen = false;
	  
	  WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	  Display display = wm.getDefaultDisplay();
	  
	  if(480 <= display.getWidth())
		  isWideScreen = true;
	  
	  return isWideScreen;
	}
	
	/**
	 * Stores the state first so the click and back handlers see it, then switches visibilities.
	 * Each branch only sets the views it names, and other views keep what the previous state left.
	 */
	void setAgentState(int state) {
		agentState = state;
		
		TextView title = (TextView) findViewById(R.id.desc_title);
		TextView desc = (TextView) findViewById(R.id.desc);
		TextView descBasic = (TextView) findViewById(R.id.auto_basic_desc);
		TextView descWaitMin = (TextView) findViewById(R.id.desc_waittime);
		LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.phonelayout);
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.btnbox);
		ImageView image = (ImageView) findViewById(R.id.connimg);
		
		// The title is hidden on every call; the branches only change its text.
		title.setVisibility(View.GONE);
		
    	if(STATE_SUPPORT_AVAILABLE == state) {		
        	Logger.info(logTag, "agentState : SUPPORT_AILABLE");  
        	
        	title.setText(R.string.auto_desc_cansupport_title);
        	desc.setText(R.string.auto_desc_cansupport);
        	buttonLayout.setVisibility(View.VISIBLE);
        	connectButton.setVisibility(Button.VISIBLE);
        	desc.setVisibility(View.VISIBLE);
        	phoneLayout.setVisibility(View.VISIBLE);
        	contactEdit.setVisibility(View.VISIBLE);
        	image.setVisibility(View.GONE);
        	reservationButton.setVisibility(View.GONE); 
        	exitButton.setVisibility(View.GONE);
        	retryButton.setVisibility(View.GONE);
        	descWaitMin.setVisibility(View.GONE);
        	// The basic description is shown only on displays at least 480 pixels wide; on
        	// narrower ones it keeps its previous visibility.
        	if(isWideScreen()) {
        		descBasic.setVisibility(View.VISIBLE);
        	}
        	
        	setInputsEnabled(true);
    	}
    	else if(STATE_WAIT_SUPPORT == state) {
    		Logger.info(logTag, "agentState : WAITSUPPORT");
    		title.setText(R.string.auto_desc_nosupport_title);
    		desc.setText(R.string.auto_desc_nosupport);
    		desc.setVisibility(View.VISIBLE);
    		image.setVisibility(View.VISIBLE);
    		buttonLayout.setVisibility(View.VISIBLE);
    		phoneLayout.setVisibility(View.GONE);
    		connectButton.setVisibility(Button.GONE);
    		reservationButton.setVisibility(Button.VISIBLE);
    		retryButton.setVisibility(Button.VISIBLE);
    		retryButton.setText(R.string.auto_btn_fix);
    		exitButton.setVisibility(Button.VISIBLE);
    		descBasic.setVisibility(View.GONE);
    		descWaitMin.setVisibility(View.GONE);
    	}
    	else if(STATE_CONNECT_WAIT == state) {
    		Logger.info(logTag, "agentState : CONNECTWAIT");
    		title.setText(R.string.auto_desc_connecwait_title);
    		desc.setText(R.string.auto_desc_connecwait);
    		desc.setVisibility(View.VISIBLE); 
    		image.setVisibility(View.VISIBLE);
    		phoneLayout.setVisibility(View.GONE);
    		buttonLayout.setVisibility(View.VISIBLE);
    		retryButton.setText(R.string.reserved_waitcancel);
    		retryButton.setVisibility(Button.VISIBLE);
    		connectButton.setVisibility(Button.GONE);
    		reservationButton.setVisibility(Button.VISIBLE);
    		exitButton.setVisibility(View.GONE);
       		descBasic.setVisibility(View.GONE);
    		descWaitMin.setVisibility(View.VISIBLE);
    		
    		// fill the waiting time into the "xx" placeholder
    		descWaitMin.setText(getString(R.string.auto_desc_waittime).replace("xx", waitText));
    		// setTextSize(float) takes scaled pixels, so 25 follows the user's font scale.
    		descWaitMin.setTextSize(25.0F);
    	}
    	else if(STATE_HOLIDAY == state) {
    		Logger.info(logTag, "agentState : HOLIDAYSUPPORT");
    		title.setText(R.string.auto_desc_holiday_title);
    		desc.setText(R.string.auto_desc_holiday);
    		desc.setVisibility(View.VISIBLE);
    		phoneLayout.setVisibility(View.VISIBLE);
    		image.setVisibility(View.GONE);
    		progressBar.setVisibility(View.GONE);
    		connectButton.setVisibility(Button.GONE);	    		
    		buttonLayout.setVisibility(View.VISIBLE);
    		exitButton.setVisibility(View.VISIBLE);
    		retryButton.setVisibility(View.GONE);
    		reservationButton.setVisibility(Button.VISIBLE);
    		descWaitMin.setVisibility(View.GONE);
    		if(isWideScreen()) {
        		descBasic.setVisibility(View.VISIBLE);
        	}
    		
    		setInputsEnabled(false);
    	}
    	else if(STATE_SUPPORT_END == state) {
    		Logger.info(logTag, "agentState : SUPPORTEND_RESERVE_AILABLE");
    		title.setText(R.string.auto_desc_support_end_title);
    		desc.setText(R.string.auto_desc_support_end);
    		desc.setVisibility(View.VISIBLE);
    		phoneLayout.setVisibility(View.VISIBLE);
    		image.setVisibility(View.GONE);
    		progressBar.setVisibility(ProgressBar.GONE); 
    		connectButton.setVisibility(Button.GONE);
    		reservationButton.setVisibility(Button.VISIBLE);
    		retryButton.setVisibility(Button.GONE); 
       		buttonLayout.setVisibility(View.VISIBLE);
       		exitButton.setVisibility(View.VISIBLE);
       		descWaitMin.setVisibility(View.GONE);
       	    if(isWideScreen()) {
        		descBasic.setVisibility(View.VISIBLE);
        	}
       		
       		setInputsEnabled(false);
    	}
    	else if(STATE_SERVER_FAIL == state){
    		processDelayedEnd();
    		Logger.info(logTag, "agentState : FAILSERVER");
			showMessage(AgentException.messageOf(20002));

    		title.setText(R.string.auto_desc_noserver_title);
    		desc.setText(R.string.auto_desc_noserver);	
    		retryButton.setText(R.string.auto_btn_reclaimed);
    		desc.setVisibility(View.VISIBLE);
    		buttonLayout.setVisibility(View.VISIBLE);
    		phoneLayout.setVisibility(View.VISIBLE);
    		image.setVisibility(View.GONE);
    		progressBar.setVisibility(ProgressBar.GONE); 
    		connectButton.setVisibility(Button.GONE);
    		reservationButton.setVisibility(Button.GONE);
    		retryButton.setVisibility(Button.VISIBLE);
    		exitButton.setVisibility(Button.VISIBLE);
    		descWaitMin.setVisibility(View.GONE);
    		
    		if(isWideScreen()) {
        		descBasic.setVisibility(View.VISIBLE);
        	}
    		
    		setInputsEnabled(false);
    	}
    	else {
    		processDelayedEnd();
    		Logger.info(logTag, "agentState : FAILREQUEST");
    		showMessage(getString(R.string.auto_desc_failserverconnection));
    		 
    		title.setText(R.string.auto_desc_noConfirmation_title);
    		desc.setText(R.string.auto_desc_noConfirmation);
    		retryButton.setText(R.string.auto_btn_reclaimed);
    		buttonLayout.setVisibility(View.VISIBLE);
    		desc.setVisibility(View.VISIBLE);
    		phoneLayout.setVisibility(View.VISIBLE);
    		image.setVisibility(View.GONE);
    		progressBar.setVisibility(ProgressBar.GONE); 
    		connectButton.setVisibility(Button.GONE);
    	   	exitButton.setVisibility(Button.VISIBLE);
    	   	reservationButton.setVisibility(Button.GONE);
    	   	descWaitMin.setVisibility(View.GONE);
    	   	if(isWideScreen()) {
        		descBasic.setVisibility(View.VISIBLE);
        	}
    	   	
			setInputsEnabled(false);
    	}
	}
	
	// the phone field stays as it is once it holds a number
	private static void setInputsEnabled(boolean enabled) {
		if(phoneEdit.getText().toString().equals("")) {
			phoneEdit.setEnabled(enabled);
		}
		// The contact field follows the flag on every call, whatever the phone field holds.
		contactEdit.setEnabled(enabled);
	}
}
