package com.raltetix.rs.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * service before.
 */
public class BeforeService extends Service {
    /**
     * class name.
     */
    private final String tag = BeforeService.class.getSimpleName();
    @Override
    public void onCreate() {
        super.onCreate();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    private static boolean isInitRun(final Intent intent) {
        return intent == null || !intent.getStringExtra("runtype").equals("remotecall");
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);

        boolean init = true;
        if (intent != null) {
            final String runtype = intent.getStringExtra("runtype");
            if (runtype.equals("remotecall")) {
                init = false;
            }
        }

        if (init) {
            final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            final ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            activityManager.restartPackage(getPackageName());
            stopSelf();
        }
    }
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        return Service.START_STICKY;
    }
}
