package com.raltetix.rs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.applock.SupportSession;
import com.raltetix.rs.transfer.TransferState;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

import java.util.List;

/**
 * service support.
 * <p>
 * This service is main service.
 */
public class SupportService extends Service {
	private final String tag = SupportService.class.getSimpleName();

	public static String sessionKey;

	public static long sessionTime;

	/**
	 * current support session.
	 */
	public static SupportSession supportSession;

	/**
	 * application context.
	 */
	public static Context appContext;

	private static final int DEFAULT_LIMIT = 100;

	/**
	 * callback method on service.
	 */
	public static Handler noticeHandler = new NoticeHandler();
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		/* init each module used application */
		if(ServiceBindManager.getInstance(null) == null 
				|| !ServiceBindManager.sessionConnected 
				|| AppUtil.context == null){
			AppUtil.init(this);
		}

        appContext = getApplicationContext();
        AppUtil.handler = AppUtil.dumpHandler = new DumpStateHandler(this);
        
        TransferState.reset();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        AppUtil.release(this);
        
        if(supportSession != null){
            supportSession.stop();
        }
        supportSession = null;
		
        if(AppConfig.notification != null){
            stopForeground(true);
        }
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}
	
	@Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
        Logger.debug(tag, "onStart");
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR) {
            TransferState.reset();
        	startSupport();
        }
    }
	
	private static int notificationId = 2;
	
	@Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.debug(tag, "onStartCommand");
        if(AppConfig.notification != null){
            startForeground(notificationId, AppConfig.notification);
        }
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
            TransferState.reset();
            startSupport();
        }
        return Service.START_STICKY;
    }
	
	private void startSupport() {
		
		Logger.debug(tag, "startService");
		
		if (sessionKey == null && AppUtil.context != null) {
		    final long time = System.currentTimeMillis();
		    sessionTime = time / 1000 * 1000;
            sessionKey = AppUtil.formatSessionKey(sessionTime);

            AppUtil.prepare();
            
            /* look for the rsperm package */
            final List<ApplicationInfo> appList = getPackageManager().getInstalledApplications(0);
            final int size = appList.size();
            boolean isRsInstall = false;
            for (int index=0; index<size; index++) {
                if(appList.get(index).packageName.contains("com.raltetix.rsperm.ak.a")){
                    isRsInstall = true;
                    final ApplicationInfo info = appList.get(index);
                    Logger.debug(tag, info.packageName + " is Installed.");
                    break;
                }
            }
            if(!isRsInstall) {
            	Logger.error(tag, "Xiaomi-settopbox-rsperm doesn't exist.");
            }
            
            if(isRsInstall){
            	final Intent agent = new Intent(AppUtil.context, AgentService.class);
            	agent.putExtra("type", "home");
                agent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                startService(agent);
            } else {
            	final Intent agent = new Intent(AppUtil.context, AgentService.class);
            	agent.putExtra("type", "chat");
            	agent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                startService(agent);
            }

            new ServiceLooperThread(this).start();
		}
	}
	
	private boolean isRsPermInstalled(){
	    final List<ApplicationInfo> appList = getPackageManager().getInstalledApplications(0);
        final int size = appList.size();
        boolean isRsInstall = false;
        for (int index=0; index<size; index++) {
            if(appList.get(index).packageName.contains("com.raltetix.rsperm.ak.a")){
                isRsInstall = true;
                final ApplicationInfo info = appList.get(index);
                Logger.debug(tag, info.packageName + " is Installed.");
                break;
            }
        }
        if(!isRsInstall)
        	Logger.error(tag, "Xiaomi-settopbox-rsperm doesn't exist.");
        return isRsInstall;
	}
	
	private void startMainSettings(){
        final Intent agent = new Intent(AppUtil.context, AgentService.class);
        agent.putExtra("type", "mainsetting");
        agent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(agent);
	}
	
	private void startHome(){
		final Intent agent = new Intent(AppUtil.context, AgentService.class);
        agent.putExtra("type", "home");
        agent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(agent);
	}
	
	private void startChat() {
        final Intent agent = new Intent(AppUtil.context, AgentService.class);
        agent.putExtra("type", "chat");
        agent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(agent);
    }

	private void initSupportSession() {
		if (supportSession == null && this != null) {
			supportSession = new SupportSession();
			
			SupportSession.setName(AppUtil.getContext().getString(
					R.string.common_support));
			
			SupportSession.prepare();
			
			supportSession.begin();
		}
	}
	
	public static void setSupportActive(boolean active) {
		if(supportSession != null) {
			supportSession.setActive(active);
		}
	}

}
