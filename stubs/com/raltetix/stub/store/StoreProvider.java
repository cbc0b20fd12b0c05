/*
 * Stand-in for the app store installed on the phone: its content provider (authority "market")
 * answers content://market/details?id=<package> with the newest version the store has of that
 * package (column versionCode), or with no row when it has none. It has none until publish() puts
 * a version in; the tests install it as the phone's store.
 */
package com.raltetix.stub.store;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StoreProvider extends ContentProvider {
	private final Map<String, Integer> versions = new ConcurrentHashMap<String, Integer>();

	/** The store now has this version of the package. */
	public void publish(String packageName, int versionCode) {
		versions.put(packageName, versionCode);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "versionCode" });
		Integer version = versions.get(String.valueOf(uri.getQueryParameter("id")));
		if (version != null)
			cursor.addRow(new Object[] { version });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
