package com.raltetix.rs.service;

import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.raltetix.rs.applock.CallSettingsHelper;
import com.raltetix.rs.util.Logger;

final class SettingsActionHandler extends Handler {
    final AgentService service;

    SettingsActionHandler(AgentService service) {
        this.service = service;
    }

    /**
     * Maps message codes 0 to 13 to settings screens. Renumbering a case changes what an existing
     * sender's code opens.
     */
    public final void handleMessage(Message msg) {
        Logger.debug("AgentService", "" + msg.what);
        switch (msg.what) {
            // Unknown codes are only logged and open nothing.
            default:
                Logger.debug("AgentService", "no action : " + msg.what);
                return;
            case 0:
                this.service.startActionIntent(Settings.ACTION_WIRELESS_SETTINGS);
                return;
            // Code 1 opens a component chosen by CallSettingsHelper instead of an action intent.
            case 1:
                this.service.startComponent(CallSettingsHelper.getInstance().getComponent());
                return;
            case 2:
                this.service.startActionIntent(Settings.ACTION_SOUND_SETTINGS);
                return;
            case 3:
                this.service.startActionIntent(Settings.ACTION_DISPLAY_SETTINGS);
                return;
            case 4:
                this.service.startActionIntent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                return;
            case 5:
                this.service.startActionIntent(Settings.ACTION_APPLICATION_SETTINGS);
                return;
            case 6:
                this.service.startActionIntent(Settings.ACTION_SYNC_SETTINGS);
                return;
            case 7:
                this.service.startActionIntent(Settings.ACTION_PRIVACY_SETTINGS);
                return;
            case 8:
                this.service.startActionIntent(Settings.ACTION_MEMORY_CARD_SETTINGS);
                return;
            case 9:
                this.service.startActionIntent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                return;
            case 10:
                this.service.openInputSettings();
                return;
            case 11:
                this.service.startActionIntent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                return;
            case 12:
                this.service.startActionIntent(Settings.ACTION_DATE_SETTINGS);
                return;
            // Code 13 has no body and falls out of the switch into openDeviceInfo below.
            // Every other case returns, so 13 is the only code that reaches that call.
            case 13:
        }
        this.service.openDeviceInfo();
    }
}
