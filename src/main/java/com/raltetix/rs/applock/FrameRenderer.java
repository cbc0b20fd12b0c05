package com.raltetix.rs.applock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.raltetix.rs.util.Logger;

/**
 * Shows what the agent draws over the user's screen. Each frame is an encoded image (PNG or
 * JPEG) laid over the whole screen; touches pass through to the apps below. Frames may come from
 * any thread, the window is only touched on the main thread.
 */
public final class FrameRenderer {

	private static final String tag = "FrameRenderer";

	private final Context context;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private WindowManager windowManager;

	private ImageView frameView;

	private WindowManager.LayoutParams frameParams;

	private boolean attached;

	private Bitmap frame;

	public FrameRenderer(Context context) {
		this.context = context;
	}

	/**
	 * Makes the full-screen window for the frames once; it is not shown until start.
	 */
	public final void prepare() {
		if (frameView != null)
			return;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		frameView = new ImageView(context);
		frameView.setScaleType(ImageView.ScaleType.FIT_XY);
		frameParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
	}

	public final void start() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (frameView == null) {
					prepare();
				}
				try {
					if (!attached) {
						windowManager.addView(frameView, frameParams);
						attached = true;
					}
					frameView.setVisibility(View.VISIBLE);
				} catch (RuntimeException e) {
					Logger.error(tag, "start : " + e.getMessage());
				}
			}
		});
	}

	/**
	 * Decodes the frame; bytes that are no image leave the last frame in place.
	 */
	public final void setFrame(byte[] data) {
		Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (decoded == null) {
			Logger.error(tag, "frame not decodable : " + data.length);
			return;
		}
		frame = decoded;
	}

	public final void draw() {
		final Bitmap current = frame;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (frameView != null && current != null) {
					frameView.setImageBitmap(current);
				}
			}
		});
	}

	public final void updateFrame(byte[] data) {
		setFrame(data);
		draw();
	}

	/**
	 * Hides the window and keeps the last frame.
	 */
	public final void pause() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (frameView != null) {
					frameView.setVisibility(View.GONE);
				}
			}
		});
	}

	public final void release() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (attached) {
					windowManager.removeView(frameView);
					attached = false;
				}
				frameView = null;
				frame = null;
			}
		});
	}
}
