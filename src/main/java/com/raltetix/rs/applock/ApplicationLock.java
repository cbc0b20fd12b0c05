package com.raltetix.rs.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;
import com.raltetix.rs.service.AgentService;

/**
 * Watches the foreground task and locks it by list mode. All lock state is static, so every
 * instance shares it.
 */
public final class ApplicationLock {
    public static String currentPackage;
    public static boolean lockActive;
    public static boolean enabled;
    private final String tag = "ApplicationLock";
    public static String lastPackage = "";
    public static String pendingPackage = "";
    static long tickCount = 0;
    public static String lockedPackage = null;
    Context context;
    ActivityManager activityManager;
    String[] appList;
    public Handler handler = new Handler();
    private Handler serviceHandler = new AppLockHandler(this);

    public ApplicationLock(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Restarts the tick count and clears any earlier lock for a new monitor.
        ApplicationLock.tickCount = 0;
        AppConfig.homePackage = AppUtil.getHomePackage();
        ApplicationLock.lockActive = false;
	}

    public final void startMonitor() {
        new AppLockThread(this).start();
    }

    /**
     * Stops lockApp from starting another lock and restarts the tick count, so the periodic task
     * next runs 600 ticks from here.
     */
    public static void markLocked() {
        ApplicationLock.lockActive = true;
        ApplicationLock.tickCount = 0;
    }

    /**
     * Keeps the array itself. A null array throws here. Monitoring needs it set first, or the
     * checks fail with an exception.
     */
    public final void setAppList(String[] packages) {
        this.appList = packages;
        int i = 0;
        while(i < packages.length) {
            Logger.debug("ApplicationLock", packages[i]);
            ++i;
        }

        return;
    }

    /**
     * The customer has answered for the locked app: the lock is cleared and the monitor, which
     * ended with it, watches the foreground app again.
     */
    public final void scheduleMonitor() {
        if (ApplicationLock.lockActive) {
            ApplicationLock.lockActive = false;
            new AppLockThread(this).start();
        }
        return;
    }

    /**
     * Empty strings make the next check treat the current foreground app as a new one.
     */
    public static void clearState() {
        ApplicationLock.lastPackage = "";
        ApplicationLock.pendingPackage = "";
        return;
    }

    // Runs the periodic task every 600 ticks.
    static void checkPeriodicTask() {
        // The non-zero test stops a run on the first tick. Runs at 600, 1200, and so on.
        if(ApplicationLock.tickCount != 0 && ApplicationLock.tickCount % 600 == 0) {
            AppUtil.runPeriodicTask();
        }

        return;
    }

    private static boolean isMyFilesGalleryPair() {
        // Matches the two packages in either order.
        boolean isPair = (ApplicationLock.lastPackage.equals("com.sec.android.app.myfiles")) && (ApplicationLock.currentPackage.equals("com.cooliris.media")) ? true : false;
        if(!isPair && (ApplicationLock.currentPackage.equals("com.sec.android.app.myfiles")) && (ApplicationLock.lastPackage.equals("com.cooliris.media"))) {
            isPair = true;
        }

        return isPair;
    }

    private static void setPendingPackage(String packageName) {
        ApplicationLock.pendingPackage = packageName;
        return;
    }

    private boolean shouldSkip(String packageName) {
        packageName.equals("com.android.mms");
        return (ApplicationLock.currentPackage.equals(ApplicationLock.lastPackage) || ApplicationLock.currentPackage.equals(this.context.getPackageName())) && ApplicationLock.enabled;
    }

    void checkForegroundApp() {
        try {
            if(this.activityManager != null && this.context != null) {
                // An empty task list throws here. The catch then skips the lastPackage update.
                ApplicationLock.currentPackage = this.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
                ApplicationLock.currentPackage.equals("com.android.mms");
                // While enabled, skips an unchanged foreground app and this app. Returning here
                // keeps lastPackage, so coming back from this app to the previous one is also
                // skipped.
                boolean skip = (ApplicationLock.currentPackage.equals(ApplicationLock.lastPackage) || ApplicationLock.currentPackage.equals(this.context.getPackageName())) && ApplicationLock.enabled;
                if(skip) {
                    return;
                }

                ApplicationLock.pendingPackage = "";
                // List mode 2 is the whitelist mode, any other mode is the blacklist mode.
                if(AppConfig.listMode == 2) {
                    boolean dontLock = false;
                    int i = 0;
                    for(;i < this.appList.length;++i) {
                        // Substring match: one entry covers every package name that contains it.
                        if(ApplicationLock.currentPackage.contains(this.appList[i])) {
                            Logger.debug("ApplicationLock", "WHITE LIST APP DONT_LOCK : " + this.appList[i]);
                            dontLock = true;
                            break;
                        }
                    }

                    if(!dontLock) {
                        boolean isHome = ApplicationLock.currentPackage.equals(AppConfig.homePackage);
                        boolean isExempt = ApplicationLock.currentPackage.equals(AppUtil.appContext.getPackageName()) || isHome;
                        // Whitelist mode locks every unlisted app except the home screen, this app
                        // and packages containing "setting".
                        if(!(ApplicationLock.currentPackage.contains("setting") || isExempt)) {
                            ApplicationLock.lockedPackage = ApplicationLock.currentPackage;
                            Logger.debug("ApplicationLock", "WHITE LIST APP LOCK : " + ApplicationLock.lockedPackage);
                            this.lockApp();
                        }
                    }
                }
                else {
                    int i = 0;
                    while(i < this.appList.length) {
                        if(ApplicationLock.currentPackage.contains(this.appList[i])) {
                            Logger.debug("ApplicationLock", "BLACK LIST MODE : " + this.appList[i]);
                            ApplicationLock.lockedPackage = ApplicationLock.currentPackage;
                            this.lockApp();
                            break;
                        }

                        ++i;
                    }
                }
            }

            if(!ApplicationLock.lastPackage.equals(ApplicationLock.currentPackage)) {
                Logger.debug("ApplicationLock", "o : " + ApplicationLock.lastPackage + ", t : " + ApplicationLock.currentPackage + ", c : " + this.context.getPackageName());
            }

            // Reached only without an exception. If the manager or context is null, this stores
            // the previous currentPackage again.
            ApplicationLock.lastPackage = ApplicationLock.currentPackage;
            return;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void checkAppList() {
        if(AppConfig.listMode == 2) {
            boolean dontLock = false;
            int i = 0;
            for(;i < this.appList.length;++i) {
                if(ApplicationLock.currentPackage.contains(this.appList[i])) {
                    Logger.debug("ApplicationLock", "WHITE LIST APP DONT_LOCK : " + this.appList[i]);
                    dontLock = true;
                    break;
                }
            }

            if(!dontLock) {
                boolean isHome = ApplicationLock.currentPackage.equals(AppConfig.homePackage);
                boolean isExempt = ApplicationLock.currentPackage.equals(AppUtil.appContext.getPackageName()) || isHome;
                if(!(ApplicationLock.currentPackage.contains("setting") || isExempt)) {
                    ApplicationLock.lockedPackage = ApplicationLock.currentPackage;
                    Logger.debug("ApplicationLock", "WHITE LIST APP LOCK : " + ApplicationLock.lockedPackage);
                    this.lockApp();
                }
            }
        }
        else {
            for(int i = 0; i < this.appList.length ; i++) {
                if(ApplicationLock.currentPackage.contains(this.appList[i])) {
                    Logger.debug("ApplicationLock", "BLACK LIST MODE : " + this.appList[i]);
                    ApplicationLock.lockedPackage = ApplicationLock.currentPackage;
                    this.lockApp();
                    break;
                }
            }
        }
    }

    /**
     * True for the packages that whitelist mode never locks.
     */
    private static boolean isWhitelisted() {
        boolean isHome = ApplicationLock.currentPackage.equals(AppConfig.homePackage);
        boolean isExempt = ApplicationLock.currentPackage.equals(AppUtil.appContext.getPackageName()) ? true : isHome;
        return !ApplicationLock.currentPackage.contains("setting") ? isExempt : true;
    }

    final void lockApp() {
	    // Locks at most once until lockActive is cleared. While paused, nothing happens and
	    // lockActive stays false, so a later check can still lock.
	    if(!ApplicationLock.lockActive && !AppConfig.paused) {
	    	try {
		        Intent intent = new Intent(this.context, AgentService.class);
		        intent.putExtra("type", "applock:" + ApplicationLock.currentPackage);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        this.context.startService(intent);
		        sendLockMessage();
	    	}
	    	catch(Exception e) {
	    		Logger.error(tag, "AgentService catched");
	    	}

	        // Set even when starting the service throws, so a failed start is not retried.
	        ApplicationLock.lockActive = true;
	    }

        return;
    }

    static void sendLockMessage() {
        Logger.debug("ApplicationLock", "sendAppLockMsg");
        // With no bind manager or connection, nothing is sent and no error is raised.
        if(ServiceBindManager.getInstance(null) != null && ServiceBindManager.getInstance(null).dataChannel != null) {
            ServiceBindManager.getInstance(null).dataChannel.sendCommand(0xe7, 180);
        }

        return;
    }
}
