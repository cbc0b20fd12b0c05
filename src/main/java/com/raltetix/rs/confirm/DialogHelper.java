/*
 * Shows each non-cancelable yes/no prompt a remote session can raise: screen capture, state dump,
 * app lock, file transfer, file delete, reboot and session transfer. Every public show method
 * first reads dataChannel through ServiceBindManager.getInstance(null) and sends an opening 231
 * command. Screen capture and state dump send 231/180; the others send 231/206. It then attaches a
 * pair of listener classes that reply and close with 231/207. Shared state is read from static
 * fields: AgentService.lastSetting or lastPackage supply the file name, and
 * ApplicationLockActivity.fileCount decides whether the apply-to-all checkbox is shown.
 */
package com.raltetix.rs.confirm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.activity.lock.ScreenUnlockDialog;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.util.AppUtil;

/**
 * Builds the consent dialogs shown during a remote session. Each one is non-cancelable, so only
 * its yes or no listener can close it, and that listener always sends the answer back over
 * dataChannel.
 */
public final class DialogHelper {

    private static ProgressBar progressBar;

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because a Service has no activity task of its own to
     * start an activity into.
     */
    private static void startScreenUnlockDialog(Service service) {
        Intent intent = new Intent(AppUtil.appContext, ScreenUnlockDialog.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    private static void noOp() {}

    private static void doNothing() {}

    private static void emptyHook() {}

    /**
     * Sends 231/180 before showing the dialog. The matching 231/207 comes later from the answer
     * task that either button posts.
     */
    public static void showScreenCaptureConfirm(Activity activity) {
        // There is no null check here: if the binding or its dataChannel is null this throws
        // before any dialog is built.
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 180);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder
                .setMessage(activity.getResources().getString(R.string.screencaptur_reqest))
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.common_yes),
                        new ScreenCaptureConfirmListener(activity))
                .setNegativeButton(activity.getResources().getString(R.string.common_no),
                        new ScreenCaptureRejectListener(activity)).create();
        dialog.show();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; otherwise the Handler constructor throws.
     */
    private static void postScreenCaptureAcceptTask() {
        Handler handler = new Handler();
        handler.postDelayed(new ScreenCaptureAcceptTask(), 1200);
    }

    /**
     * Same post as postScreenCaptureAcceptTask: a fresh Handler on the current Looper runs the
     * accept task after 1200 ms.
     */
    private static void postScreenCaptureAcceptDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new ScreenCaptureAcceptTask(), 1200);
    }

    /**
     * Posts the reject task on the current thread's Looper after 1200 ms; the same Looper
     * requirement applies.
     */
    private static void postScreenCaptureRejectTask() {
        Handler handler = new Handler();
        handler.postDelayed(new ScreenCaptureRejectTask(), 1200);
    }

    /**
     * Same post as postScreenCaptureRejectTask, with the same 1200 ms delay.
     */
    private static void postScreenCaptureRejectDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new ScreenCaptureRejectTask(), 1200);
    }

    /**
     * Opens with 231/180, the same code as the screen capture prompt. DumpStateConfirmListener
     * replies 231/232 and DumpStateCancelListener replies 231/233, each followed by 231/207.
     */
    public static void showDumpStateConfirm(Activity activity) {
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 180);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder
                .setMessage(activity.getResources().getString(R.string.dumpstate_confirm))
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.common_yes),
                        new DumpStateConfirmListener(activity))
                .setNegativeButton(activity.getResources().getString(R.string.common_no),
                        new DumpStateCancelListener(activity)).create();
        dialog.show();
    }

    /**
     * Sends 231/206 when shown. The listeners send 231/207 only if the service binding and
     * dataChannel are non-null.
     */
    public static void showAppLockConfirm(Activity activity) {
        // Throws on a missing binding, even though both of this dialog's listeners guard against
        // one.
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 206);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder
                .setMessage(activity.getResources().getString(R.string.applock_desc))
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.common_yes),
                        new AppLockConfirmListener(activity))
                .setNegativeButton(activity.getResources().getString(R.string.common_no),
                        new AppLockCancelListener(activity)).create();
        dialog.show();
    }

    /**
     * Maps command 1 to 4 onto the download, upload, download-folder and upload-folder strings,
     * with AgentService.lastSetting as the format argument. Any other command returns the empty
     * message. Example: command 3 fills user_confirm_ftpdownloadfolder with the current
     * lastSetting.
     */
    private static String getFtpConfirmMessage(Activity activity, int command) {
        String fileName = AgentService.lastSetting;
        String message = "";
        if (command == 1) {
            message = String.format(activity.getResources().getString(R.string.user_confirm_ftpdownload), fileName);
        } else if (command == 2) {
            message = String.format(activity.getResources().getString(R.string.user_confirm_ftpupload), fileName);
        } else if (command == 3) {
            message = String.format(activity.getResources().getString(R.string.user_confirm_ftpdownloadfolder), fileName);
        } else if (command == 4) {
            message = String.format(activity.getResources().getString(R.string.user_confirm_ftpuploadfolder), fileName);
        }
        return message;
    }

    /**
     * Fills the "agree for all" text with the current ApplicationLockActivity.fileCount.
     */
    private static String getAgreeScopeText(Activity activity) {
        int count = ApplicationLockActivity.fileCount;
        return String.format(activity.getResources().getString(R.string.user_confirm_ftpagreescope), count);
    }

    private static Bitmap getDeleteIcon(View view) {
        // The cast assumes R.drawable.delete resolves to a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        return ((BitmapDrawable) view.getResources().getDrawable(R.drawable.delete)).getBitmap();
    }

    private static int getConfirmLayoutId() {
        return R.layout.ftpconfirm;
    }

    /**
     * type follows the same 1 to 4 mapping as getFtpConfirmMessage, written out inline here. A
     * type outside 1 to 4 leaves the message empty but still shows the Yes and No buttons.
     */
    public static void showFtpConfirm(Activity activity, int type) {
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 206);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String filename = AgentService.lastSetting;
        String message = "";
        if (type == 1) {
            message = String.format(activity.getResources().getString(R.string.user_confirm_ftpdownload), filename);
        } else if (type == 2) {
            message = String.format(activity.getResources().getString(R.string.user_confirm_ftpupload), filename);
        } else if (type == 3) {
            message = String.format(activity.getResources().getString(R.string.user_confirm_ftpdownloadfolder), filename);
        } else if (type == 4) {
            message = String.format(activity.getResources().getString(R.string.user_confirm_ftpuploadfolder), filename);
        }

        // With a non-null root, inflate attaches the layout to that view and returns the root.
        // When the activity has no view with that id, the root is null and the detached inflated
        // layout is returned.
        View ftpConfirmView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.ftpconfirm, (ViewGroup) activity.findViewById(R.id.ftpconfirm_view));

        // The "apply to all" checkbox only appears when fileCount is above 1. With 0 or 1 the
        // dialog shows the message alone.
        if (ApplicationLockActivity.fileCount > 1) {
            ((CheckBox) ftpConfirmView.findViewById(R.id.allconfirmchk)).setVisibility(View.VISIBLE);
            ((CheckBox) ftpConfirmView.findViewById(R.id.allconfirmchk)).setText(
                    String.format(activity.getResources().getString(R.string.user_confirm_ftpagreescope), ApplicationLockActivity.fileCount));
            // The custom view is only set when fileCount is above 1. FtpConfirmListener still gets
            // ftpConfirmView either way, so it can always look up the checkbox.
            builder.setView(ftpConfirmView);
        }

        // actionType is passed through so the listener can tell download types (1, 3) from upload
        // types when it records the apply-to-all choice.
        AlertDialog dialog = builder.setMessage(message).setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.common_yes),
                        new FtpConfirmListener(ftpConfirmView, activity, type))
                .setNegativeButton(activity.getResources().getString(R.string.common_no),
                        new FtpCancelListener(activity)).create();
        dialog.show();
    }

    public static void showFtpDeleteConfirm(Activity activity) {
        // Opens with 231/206. FtpDeleteConfirmListener answers 209/56 and stops the transfer,
        // while FtpDeleteCancelListener sends only 231/207.
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 206);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        String filename = new String(AgentService.lastPackage);
        // The file name comes from AgentService.lastPackage, not from lastSetting as in
        // showFtpConfirm.
        String deleteMessage = String.format(activity.getResources().getString(R.string.user_confirm_ftpdelete), filename);
        if (deleteMessage == null) {
            deleteMessage = '\n' + activity.getString(R.string.user_confirm_ftpdelete) + '\n';
        }

        AlertDialog dialog = builder.setMessage(deleteMessage).setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.common_yes),
                        new FtpDeleteConfirmListener(activity))
                .setNegativeButton(activity.getResources().getString(R.string.common_no),
                        new FtpDeleteCancelListener(activity)).create();
        dialog.show();
    }

    /**
     * The builder is created before the opening command, which is the reverse of the other show
     * methods. Nothing is shown until create and show. The answers are 212/1 for Yes and 212/2 for
     * No.
     */
    public static void showRebootConfirm(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 206);

        // The newlines before and after the text pad the message inside the dialog.
        AlertDialog dialog = builder.setMessage(
                '\n' + activity.getString(R.string.user_confirm_reboot) + '\n')
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.common_yes),
                        new RebootConfirmListener(activity))
                .setNegativeButton(activity.getResources().getString(R.string.common_no),
                        new RebootCancelListener(activity)).create();
        dialog.show();
    }

    /**
     * Answered with 213/7 for Yes or 213/8 for No, each followed by 231/207.
     */
    public static void showSessionTransConfirm(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ServiceBindManager.getInstance(null).dataChannel.sendCommand(231, 206);

        AlertDialog dialog = builder.setMessage(
                '\n' + activity.getString(R.string.user_confirm_sessiontrans) + '\n')
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.common_yes),
                        new SessionTransConfirmListener(activity))
                .setNegativeButton(activity.getResources().getString(R.string.common_no),
                        new SessionTransCancelListener(activity)).create();
        dialog.show();
    }

    private static void startDeleteAction(Activity activity, Uri uri) {
        // The uri is handed to whatever activity resolves ACTION_DELETE.
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        activity.startActivity(intent);
    }

    private static int getZeroCode() {
        return 0;
    }

    private static int getOneCode() {
        return 1;
    }

    /**
     * Starts the launcher's home activity with the flag constant passed as it stands. Most dialog
     * listeners call this after replying instead of finishing their activity.
     */
    public static void goHome(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(329252864);
        activity.startActivity(intent);
    }

    private static void reserved() {}

    /**
     * Picks a cursor drawable by resource name for types 1 to 4 (left, right, up, down) and looks
     * it up in the calling context's own package. Any other type returns null.
     */
    private static Bitmap getMouseCursorBitmap(Context context, int type) {
        Bitmap cursorBitmap = null;
        switch (type) {
            case 1:
                cursorBitmap = BitmapFactory.decodeResource(context.getResources(),
                        context.getResources().getIdentifier("mouse_cursor_left", "drawable", context.getPackageName()));
                break;
            case 2:
                cursorBitmap = BitmapFactory.decodeResource(context.getResources(),
                        context.getResources().getIdentifier("mouse_cursor_right", "drawable", context.getPackageName()));
                break;
            case 3:
                cursorBitmap = BitmapFactory.decodeResource(context.getResources(),
                        context.getResources().getIdentifier("mouse_cursor_up", "drawable", context.getPackageName()));
                break;
            case 4:
                cursorBitmap = BitmapFactory.decodeResource(context.getResources(),
                        context.getResources().getIdentifier("mouse_cursor_down", "drawable", context.getPackageName()));
                break;
        }
        return cursorBitmap;
    }
}
