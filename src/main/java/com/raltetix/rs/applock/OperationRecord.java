package com.raltetix.rs.applock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

import java.io.UnsupportedEncodingException;

/**
 * Singleton that builds readable operation log lines, posts each one to the chat handler and sends
 * it over the session connection.
 */
public final class OperationRecord {

    /**
     * Types 2 to 7 and 14 to 16 put an application name in place of "%s". All other types use a
     * fixed string.
     */
    public static final int      TYPE_RC_START          = 0;
    public static final int      TYPE_RC_END            = 1;

    public static final int      TYPE_APP_RUN           = 2;
    public static final int      TYPE_APP_RUN_FAIL      = 3;
    public static final int      TYPE_APP_DEL           = 4;
    public static final int      TYPE_APP_END           = 5;
    public static final int      TYPE_APP_END_FAIL      = 6;
    public static final int      TYPE_APP_INSTALL       = 7;

    public static final int      TYPE_SCN_RECORD_START  = 8;
    public static final int      TYPE_SCN_RECORD_END    = 9;

    public static final int      TYPE_PAINT_START       = 10;
    public static final int      TYPE_PAINT_END         = 11;

    public static final int      TYPE_SYSINFO_SEND      = 12;
    public static final int      TYPE_LOGINFO_SEND      = 13;

    public static final int      TYPE_FILE_UPLOAD       = 14;
    public static final int      TYPE_FILE_DOWNLOAD     = 15;
    public static final int      TYPE_FILE_CANCEL       = 16;

    public static final int      TYPE_SETTING_CHANGE    = 17;

    public static final int      TYPE_SCREEN_CAPTURE    = 18;

    /** The singleton instance of this class */
    private static OperationRecord instance;

    /** Logging tag */
    private final String         tag                    = "OperationRecord";

    /** Message queue */
    private Handler              handler;

    /**
     * Constructor.
     */
    private OperationRecord() {
        // The handler is bound to the looper of whichever thread first calls getInstance.
        handler = new OperationRecordHandler(this);
    }

    /**
     * Get the instance of this class.
     * 
     * @return the object
     */
    public static OperationRecord getInstance() {
        // Lazy singleton with no synchronization.
        if (instance == null) {
            instance = new OperationRecord();
        }

        return instance;
    }

    /**
     * Record the selected operation.
     * 
     * @param type operation type
     */
    public final void recordOperation(int type) {
        // A null package name makes the app and file types render with "Unknown".
        recordMessage(buildMessage(type, null));
    }

    /**
     * Method for recording the operation related to application manipulation.<br>
     * Nothing is recorded without a connected session or if the package name
     * contains "raltetix".
     * 
     * @param type operation type
     * @param packageName application package name
     */
    public final void recordOperationForApp(int type, String packageName) {
        // packageName must not be null, because toLowerCase is called on it. Any name containing
        // "raltetix" in any letter case is skipped.
        if (!ServiceBindManager.sessionConnected || packageName.toLowerCase().contains("raltetix")) {
            return;
        }

        recordMessage(buildMessage(type, packageName));
    }

    /**
     * Operation log message is queued and sent over the session.
     * 
     * @param msg the message to be sent
     */
    private void recordMessage(String msg) {
        // The same text is queued for the chat handler and then sent to the session.
        enqueueMessage(msg);
        sendRecord(msg);
    }

    /**
     * Queue the message upon the platform message queue.
     * 
     * @param msg the message
     */
    public final void enqueueMessage(String msg) {
        Message msgObject = Message.obtain();
        // The handler receives a two-element array holding the integer 4 and the message text.
        msgObject.obj = new Object[] {
            4, msg
        };

        handler.sendMessage(msgObject);
    }

    /**
     * Method for converting the log message into a UTF-16LE packet with a
     * two-byte terminator and sending it over the session connection.
     * 
     * @param msg message
     */
    private static void sendRecord(String msg) {
        byte[] bufToSend = null;
        if (msg != null) {
            byte[] orig = null;
            try {
                // Example: "Hi" encodes to 48 00 69 00, and two bytes are appended, giving six
                // bytes in total.
                orig = msg.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The new array is zero-filled, so its last two bytes form the terminator.
            byte[] extended = new byte[orig.length + 2];
            System.arraycopy(orig, 0, extended, 0, orig.length);
            bufToSend = extended;
        }

        // When there is no ServiceBindManager instance or connection manager, nothing is sent, but
        // the message has already been queued to the handler.
        if (ServiceBindManager.getInstance(null) != null) {
            if (ServiceBindManager.getInstance(null).dataChannel != null) {
                Logger.info("OperationRecord", msg);
                ServiceBindManager.getInstance(null).dataChannel.send(
                    231, 42, bufToSend,
                    bufToSend.length);
            }
        }
    }

    /**
     * Build the message to log based on the operation type.
     * 
     * @param type operation type
     * @param packageName application package name
     * @return generated message (human-readable format)
     */
    private static String buildMessage(int type, String packageName) {
        // The name is resolved in this order: the installed app's label, then the raw package
        // name, then "Unknown" when the name is null. A blank name is kept as given.
        String appName = packageName;
        PackageManager pm = AppUtil.appContext.getPackageManager();

        // resolve package name
        if (packageName != null && !packageName.trim().equals("")) {
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(packageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                // do nothing
            }

            // A package that is not installed keeps its package name as the display name.
            if (ai != null) {
                appName = pm.getApplicationLabel(ai).toString();
            }
        }

        if (appName == null) {
            appName = "Unknown";
        }

        // appName is never null from here on, so every app and file case returns formatted text. A
        // type with no case returns an empty string.
        switch (type) {
        case TYPE_RC_START:
            return AppUtil.getString(R.string.operationrecord_rc_start);
        case TYPE_RC_END:
            return AppUtil.getString(R.string.operationrecord_rc_end);
        case TYPE_APP_RUN:
            if (appName != null) {
                // String.replace swaps every literal "%s" in the resource and leaves any other
                // format specifier untouched.
                return AppUtil.getString(R.string.operationrecord_app_run).replace(
                    "%s", appName);
            }
            break;
        case TYPE_APP_RUN_FAIL:
            if (appName != null) {
                return AppUtil.getString(R.string.operationrecord_app_run_fail)
                    .replace("%s", appName);
            }
            break;
        case TYPE_APP_DEL:
            if (appName != null) {
                return AppUtil.getString(R.string.operationrecord_app_del).replace(
                    "%s", appName);
            }
            break;
        case TYPE_APP_END:
            if (appName != null) {
                return AppUtil.getString(R.string.operationrecord_app_end).replace(
                    "%s", appName);
            }
            break;
        case TYPE_APP_END_FAIL:
            if (appName != null) {
                return AppUtil.getString(R.string.operationrecord_app_end_fail)
                    .replace("%s", appName);
            }
            break;
        case TYPE_APP_INSTALL:
            if (appName != null) {
                return AppUtil.getString(R.string.operationrecord_app_install)
                    .replace("%s", appName);
            }
            break;
        case TYPE_SCN_RECORD_START:
            return AppUtil.getString(R.string.operationrecord_scn_record_start);
        case TYPE_SCN_RECORD_END:
            return AppUtil.getString(R.string.operationrecord_scn_record_end);
        case TYPE_PAINT_START:
            return AppUtil.getString(R.string.operationrecord_paint_start);
        case TYPE_PAINT_END:
            return AppUtil.getString(R.string.operationrecord_paint_end);
        case TYPE_SYSINFO_SEND:
            return AppUtil.getString(R.string.operationrecord_sysinfo_send);
        case TYPE_LOGINFO_SEND:
            return AppUtil.getString(R.string.operationrecord_loginfo_send);
        case TYPE_FILE_UPLOAD:
            if (appName != null) {
                return AppUtil.getString(R.string.operationrecord_file_upload)
                    .replace("%s", appName);
            }
            break;
        case TYPE_FILE_DOWNLOAD:
            if (appName != null) {
                return AppUtil.getString(R.string.operationrecord_file_download)
                    .replace("%s", appName);
            }
            break;
        case TYPE_FILE_CANCEL:
            if (appName != null) {
                return AppUtil.getString(R.string.operationrecord_file_cancel)
                    .replace("%s", appName);
            }
            break;
        case TYPE_SETTING_CHANGE:
            return AppUtil.getString(R.string.operationrecord_setting_change);
        case TYPE_SCREEN_CAPTURE:
            return AppUtil.getString(R.string.operationrecord_screen_capture);
        }
        return "";
    }
}

//=================================================EOF
