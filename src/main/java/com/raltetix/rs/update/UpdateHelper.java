package com.raltetix.rs.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raltetix.rs.callback.ChoiceCallback;
import com.raltetix.rs.util.Logger;

/**
 * App update check. There is no update server, so the check always reports that no update is
 * needed (choice 0) and the caller goes on connecting.
 */
public final class UpdateHelper {
	private static final String TAG = "UpdateHelper";

	private UpdateHelper() {
	}

	public static void checkUpdate(Context context, ChoiceCallback listener) {
		Logger.info(TAG, "checkUpdate : no update server, no update needed");
		listener.onChoice(0);
	}

	// opens the app's page in the store so that the user can update it
	public static void showUpdate(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.error(TAG, e.getLocalizedMessage());
		}
	}
}
