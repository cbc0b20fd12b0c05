package com.raltetix.rs.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.raltetix.rs.callback.ChoiceCallback;
import com.raltetix.rs.util.Logger;

/**
 * App update check. The store on the phone (its content provider "market") says the newest version
 * of this app; when that is newer than the installed one the caller offers the update (choice 1),
 * otherwise (choice 0, also without a store) it goes on connecting.
 */
public final class UpdateHelper {
	private static final String TAG = "UpdateHelper";

	private UpdateHelper() {
	}

	public static void checkUpdate(Context context, ChoiceCallback listener) {
		int choice = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					Uri.parse("content://market/details?id=" + context.getPackageName()), null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				choice = cursor.getInt(cursor.getColumnIndexOrThrow("versionCode")) > installed ? 1 : 0;
			}
		} catch (Exception e) {
			Logger.error(TAG, "checkUpdate : " + e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Logger.info(TAG, "checkUpdate : " + choice);
		listener.onChoice(choice);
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
