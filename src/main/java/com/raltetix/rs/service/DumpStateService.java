package com.raltetix.rs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

/**
 * service dumpstate.
 */
public class DumpStateService extends Service {

	private String tag = "DUMPSTATE SERVICE";
	
	@Override
	public void onCreate() {
		Logger.info(tag, "Service Create");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.info(tag, "Start Service");


		addDumpView();
		
		showFileCreationProgress();
		
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Logger.info(tag, "Service End");
		removeDumpView();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


    static View dumpView;
    static WindowManager windowManager;
    static WindowManager.LayoutParams dumpLayoutParams;
    static LayoutInflater inflater;
    static TextView messageView;
    
      private void addDumpView() {
          Logger.debug("TAG", "dump_setDumpStateTopView");
          inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          dumpView = inflater.inflate(R.layout.progress_notification, null);
          dumpLayoutParams = new WindowManager.LayoutParams();
          
  		messageView = (TextView)dumpView.findViewById(R.id.message);

          dumpLayoutParams.gravity = Gravity.CENTER;
          dumpLayoutParams.format = PixelFormat.TRANSLUCENT;
          dumpLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
          dumpLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
          dumpLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
          dumpLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
              
          windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
          windowManager.addView(dumpView, dumpLayoutParams);
      }
    
    
    
    public static void showFileCreationProgress(){
        Logger.debug("TAG", "dump_fileCreationView");
        messageView.setText(AppUtil.getString(R.string.dumpstate_filecreation_progress));
        windowManager.updateViewLayout(dumpView, dumpLayoutParams);
    }
    
    public static void showFileTransProgress(){
        Logger.debug("TAG", "dump_fileTransView");
        messageView.setText(AppUtil.getString(R.string.dumpstate_filetrans_progress));
        windowManager.updateViewLayout(dumpView, dumpLayoutParams);
    }
    
    public static void showErrorView(){
        Logger.debug("TAG", "dump_errorView");
        messageView.setText(AppUtil.getString(R.string.dumpstate_filecreation_error));
        windowManager.updateViewLayout(dumpView, dumpLayoutParams);
    }
    
    private static void removeDumpView() {
        if(windowManager != null) {
            Logger.debug("TAG", "dump_removeDumpView");
            windowManager.removeView(dumpView);
            windowManager = null;
        }
    }
}
