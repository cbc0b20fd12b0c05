package com.raltetix.rs.applock;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

/**
 * Marks a running support session on screen with two small windows over every app: the session
 * icon (the overlay view) and the shared name label. Call setName and prepare on the main thread
 * before begin.
 */
public final class SupportSession {

	private static final String tag = "SupportSession";

	static WindowManager windowManager;

	static TextView labelView;

	private static String name = "";

	private static SupportSession current;

	private static Handler updateTextHandler;

	View overlayView;

	WindowManager.LayoutParams overlayParams;

	private Handler showHandler;

	private Handler toggleHandler;

	private Handler removeHandler;

	public SupportSession() {
		current = this;
	}

	/**
	 * Sets the label text. A shown label is updated on the thread that ran prepare.
	 */
	public static void setName(String text) {
		name = text;
		if (updateTextHandler != null && current != null && current.overlayView != null) {
			updateTextHandler.sendEmptyMessage(0);
		}
	}

	static String buildText() {
		return name;
	}

	/**
	 * Gets the window manager and makes the label. Needs a thread with a looper.
	 */
	public static void prepare() {
		Context context = AppUtil.appContext;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		labelView = new TextView(context);
		labelView.setText(buildText());
		labelView.setTextColor(0xffffffff);
		labelView.setBackgroundColor(0x99000000);
		updateTextHandler = new UpdateTextHandler();
	}

	static View getLabelView() {
		return labelView;
	}

	static View getOverlayView() {
		return current.overlayView;
	}

	static WindowManager.LayoutParams getOverlayParams() {
		return current.overlayParams;
	}

	static void refreshView(SupportSession session) {
		labelView.setText(buildText());
		windowManager.updateViewLayout(session.overlayView, session.overlayParams);
	}

	/**
	 * Shows a short notice to the user. Needs a thread with a looper.
	 */
	public static void showMessage(String message) {
		Logger.info(tag, message);
		Toast.makeText(AppUtil.appContext, message, Toast.LENGTH_LONG).show();
	}

	private static WindowManager.LayoutParams createParams(int gravity) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = gravity;
		return params;
	}

	/**
	 * Puts the icon and the label on screen. Without the overlay permission nothing is shown.
	 */
	public final void begin() {
		Context context = AppUtil.appContext;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
			Logger.error(tag, "overlay permission denied");
			labelView = null;
			return;
		}
		ImageView icon = new ImageView(context);
		icon.setImageResource(R.drawable.upbaricon);
		overlayView = icon;
		overlayView.setVisibility(View.GONE);
		overlayParams = createParams(Gravity.TOP | Gravity.LEFT);
		windowManager.addView(labelView, createParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		windowManager.addView(overlayView, overlayParams);
		showHandler = new ShowHandler(this);
		toggleHandler = new ToggleVisibilityHandler(this);
		removeHandler = new OverlayRemoveHandler(this);
		showHandler.sendEmptyMessage(0);
	}

	/**
	 * Shows the label while the session is active and hides it while it is not.
	 */
	public final void setActive(boolean active) {
		if (toggleHandler != null) {
			toggleHandler.sendEmptyMessage(active ? 1 : 0);
		}
	}

	/**
	 * Takes both windows off the screen.
	 */
	public final void stop() {
		if (current == this) {
			current = null;
		}
		if (removeHandler != null) {
			removeHandler.sendEmptyMessage(0);
		}
	}
}
