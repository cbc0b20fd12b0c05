/*
 * Screen shown during a support session, with buttons for chat, a phone-call request, closing, and
 * screen lock or unlock, plus a chronometer counting from the session start held in
 * SupportService. One shared click listener routes button presses back into the methods here, and
 * lock or unlock work runs on a background thread only when isConnected holds. Static views let
 * the static updateLockButton switch the lock button to the unlock icon and text. The screen
 * finishes whenever it stops, and back sends the user to the home screen.
 */
package com.raltetix.rs.activity.edit;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;

public class UserActionActivity extends RCAbstractActivity {
  /**
   * Set to true by startChatting; nothing in this class sets it back to false.
   */
  public static boolean chatStarted;

  /**
   * These views are static so the static updateLockButton can reach them. They belong to the most
   * recently created instance and stay null until onCreate runs; its destroy clears the button and
   * icon, so updateLockButton leaves a closed screen alone.
   */
  static Button lockButton;
  /**
   * Icon and text that updateLockButton applies; onCreate always fills them with the unlock pair.
   */
  static Drawable lockIcon;
  static String lockText;
  static ImageView lockIconView;

  public static boolean screenLockEnabled = false;
  /**
   * Built during class initialisation, so it binds to the looper of whichever thread first
   * initialises this class.
   */
  public static Handler lockButtonHandler = new UserActionLockButtonHandler();

  UserActionActivity activity;
  /**
   * One listener instance handles the chatting, phone-request, close and lock buttons wired in
   * onCreate.
   */
  View.OnClickListener clickListener = new UserActionClickListener(this);
  Handler lockIconHandler = new UserActionLockIconHandler(this);

  private static void doNothing()
   {
    
   }

  // Called when the activity is first created.
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // logTag, used by the methods below, is set before super.onCreate runs.
    setLogTag("UserActionActivity");

    super.onCreate(savedInstanceState);
    setContentView (R.layout.useraction);
    findViewById (R.id.chatting).setOnClickListener (clickListener);

    // With chat turned off in AppConfig the button still has its listener but is disabled.
    if (!AppConfig.chatEnabled) {
      ((Button) findViewById (R.id.chatting)).setEnabled(false);
    }
    // Must follow setContentView, because startElapsedTimer looks up the chronometer view.
    startElapsedTimer ();
    
    findViewById (R.id.phonerequest).setOnClickListener(clickListener);
    findViewById (R.id.close).setOnClickListener (clickListener);

    lockButton = (Button) findViewById (R.id.useraction_screenlock);
    lockIconView = (ImageView) findViewById (R.id.useraction_screenlock_icon);
    // createLockIcon sets lockButton's text as a side effect, so it has to run after lockButton is
    // assigned on the line above.
    lockIconView.setBackgroundDrawable (createLockIcon());
    lockButton.setOnClickListener (clickListener);
    
    // The statics always hold the unlock icon and text, whatever the current lock state;
    // updateLockButton later applies exactly this pair.
    lockIcon = getApplicationContext().getResources().getDrawable(R.drawable.icon_unlock);
    lockText = getResources().getString(R.string.useraction_screenunlock);
    
    // setCompoundDrawables draws using the drawable's bounds, so they are set to the intrinsic
    // size here before updateLockButton can use the icon.
    lockIcon.setBounds(0, 0, lockIcon.getIntrinsicWidth(), lockIcon.getIntrinsicHeight());
  }

  static public void updateLockButton()
  {
    // This log line resolves a drawable through SupportService.appContext on every call, so that
    // context must already be set even when no button exists.
    Logger.debug("userActionActivity", "lockButton :"+lockIcon+","+SupportService.appContext.getResources().getDrawable(R.drawable.icon_unlock));
    
    if (lockButton != null)
    {
      Logger.debug("userActionActivity", "lockButton click");
      lockButton.setCompoundDrawables(lockIcon, null, null, null);
      lockButton.setText(lockText);
    }
  }
  
  static public boolean isLockSupported()
  {
    // Always reports that locking is unsupported.
    return false;
  }

  /**
   * Chronometer counts from an elapsedRealtime base, so the wall-clock session start is converted.
   */
  private void startElapsedTimer ()
  {
      Chronometer timer = (Chronometer) findViewById(R.id.rstime);
      // Example: the session started 90,000 ms ago and elapsedRealtime is 500,000, so the base
      // becomes 410,000 and the chronometer shows 1:30.
      long elapsed = System.currentTimeMillis() - SupportService.sessionTime;
      elapsed = SystemClock.elapsedRealtime() - elapsed;
      timer.setBase(elapsed);
      timer.start ();
  }

  void startScreenUnlock()
  {
    Logger.debug(logTag, "startScreenUnlockProcess");
    // Without a connection the user sees err_failnetwork and no thread starts.
    if (!isConnected())
    {
      AppUtil.showMessage(this, getString(R.string.err_failnetwork));
      return;
    }
    // The unlock work runs on a separate thread, so this returns at once.
    new UserActionEnableThread(this).start ();
  }

  void startScreenLock()
  {
    Logger.debug(logTag, "startScreenLockProcess");
    if (!isConnected())
    {
      AppUtil.showMessage(this, getString(R.string.err_failnetwork));
    }
    else
    {
      // The lock counterpart of startScreenUnlock: the same connection check, then
      // UserActionDisableThread runs the work.
      new UserActionDisableThread(this).start ();
    }
  }

  static boolean isConnected() {
    // The checks short-circuit left to right: getInstance(null) is tested before dataChannel is
    // read from it, and network availability is checked last.
    return (ServiceBindManager.getInstance(null) != null) && (ServiceBindManager.getInstance(null).dataChannel != null) && (AppUtil.isNetworkAvailable());
  }

  void startChatting() {
    Logger.debug(logTag, "callChatting");
    // The flag is set before AgentService is started with type chat, and the screen then finishes.
    chatStarted = true;
    Intent cs = new Intent(this,AgentService.class); 
    cs.putExtra("type", "chat");
    cs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startService(cs);
    finish();
  }

  /**
   * Needs lockButton already assigned, since it sets the button text to match; the returned
   * drawable has bounds set to its intrinsic size.
   */
  final Drawable createLockIcon() {
    Drawable res;
    if (AppConfig.screenLockEnabled) {
      res = getApplicationContext().getResources().getDrawable(R.drawable.icon_unlock);
      lockButton.setText(getResources().getString(R.string.useraction_screenunlock));
    } else {
      res = getApplicationContext().getResources().getDrawable(R.drawable.icon_lock);
      lockButton.setText(getResources().getString(R.string.useraction_screenlock));
    }
    res.setBounds(0, 0, res.getIntrinsicWidth(), res.getIntrinsicHeight());
    return res;
  }

  void closePage() {
    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    am.restartPackage(getPackageName());

    // When the engine is not running, all notifications are cancelled and System.exit ends the
    // process, so finish below is reached only on the other path, where UserActionStopThread
    // closes the session in the background.
    if (!ServiceBindManager.engineRunning) {
      Logger.debug(logTag, "closePage exit");
      NotificationManager mNM = (NotificationManager)
          getSystemService(NOTIFICATION_SERVICE);
      mNM.cancelAll();
      System.exit(0);
    } else {
      Logger.debug(logTag, "closePage closeSession Thread");
      new UserActionStopThread(this).start();
    }

    finish();
  }

  void requestPhoneCall() {
    Logger.debug(logTag, "requestPhoneCall");

    // Nothing is sent or shown when getInstance(null) returns null; otherwise command 231 with 60
    // goes over the data channel and a toast confirms it.
    if (ServiceBindManager.getInstance(null) != null) {
      ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 60);
      AppUtil.showToast(getResources().getString(R.string.useraction_toast_phone));
    }
  }

  @Override
  public void onNewIntent (Intent intent) {
    Logger.debug(logTag, "onNewIntent");
    // A reused instance restarts the chronometer from SupportService.sessionTime, so it stays in
    // step with the session.
    startElapsedTimer ();
  }

  @Override
  public void onBackPressed() {
    Logger.debug(logTag, "onBackPressed");
    // Back never finishes the activity directly; leaving for the home screen triggers onStop,
    // which does.
    goHome();
  }

  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    boolean result;
    switch (keyCode) {
    // A long press on back is consumed; every other key goes to the default handling.
    case KeyEvent.KEYCODE_BACK:
      Logger.debug(logTag, "onKeyLongPress KEYCODE_BACK");
      result = true;
      break;
    default:
      result = super.onKeyLongPress(keyCode, event);
      break;
    }

    return result;
  }

  @Override
  public final void goHome() {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    intent.addFlags(329252864);
    startActivity(intent);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    Logger.debug(logTag, "onStop");

    // Finishing in onStop means this screen never survives being hidden; returning needs a fresh
    // instance, and its onCreate fills the statics again.
    finish();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // The shared current context is cleared on every destroy.
    AppUtil.currentContext = null;
    // The statics are cleared only while they still belong to this instance, so a newer instance
    // created before this destroy keeps its button; lockText and lockIconView are left as they
    // are.
    if (lockButton != null && lockButton.getContext() == this) {
      lockButton = null;
      lockIcon = null;
    }
  }

}
