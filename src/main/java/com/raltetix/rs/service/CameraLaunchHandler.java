package com.raltetix.rs.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

final class CameraLaunchHandler extends Handler {
    final AgentService service;

    CameraLaunchHandler(AgentService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "cameraHandler");
        try {
            // Loading-view builds use the service's own camera launch; others fire the still-image
            // intent. Any failure, such as no camera app, is only logged.
            if (AppUtil.isLoadingViewRequired())
                this.service.launchCamera();
            else
                this.service.startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Logger.error("AgentService", "off_CAMERA");
        }
    }
}
