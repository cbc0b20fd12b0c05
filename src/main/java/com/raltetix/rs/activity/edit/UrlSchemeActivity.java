/*
 * Receives a link URI, stores its accessCode query parameter in AgentConfig.accessCode, marks
 * AgentConfig.isWebStart, then forwards to IntroActivity and finishes. When the intent carries no
 * URI, nothing is stored and the activity neither forwards nor finishes.
 */
package com.raltetix.rs.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.raltetix.rs.confirm.AgentConfig;
import com.raltetix.rs.util.Logger;

public class UrlSchemeActivity extends Activity {
	private static final String TAG = "UrlSchemeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		Uri data = intent.getData();

		if (data != null) {
			
			Toast.makeText(UrlSchemeActivity.this,
					data.getQueryParameter("accessCode"), Toast.LENGTH_LONG)
					.show();
			// getQueryParameter returns null when the parameter is absent, so accessCode can
			// become null while isWebStart is still set.
			AgentConfig.accessCode = data.getQueryParameter("accessCode");
			AgentConfig.isWebStart = true;
			// the access code itself is not written to the log
			Logger.log(TAG, " GlobalConstants.accessCode  : "+ (AgentConfig.accessCode != null ? "****" : "null"));
			Logger.log(TAG, " GlobalConstants.isWebStart  : "+ AgentConfig.isWebStart);
			Intent i = new Intent(UrlSchemeActivity.this, IntroActivity.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Repeats the URI handling of onCreate for the current intent.
	 */
	private void handleUrlScheme() {
		Intent intent = getIntent();
		Uri data = intent.getData();

		if (data != null) {
			Toast.makeText(UrlSchemeActivity.this,
					data.getQueryParameter("accessCode"), Toast.LENGTH_LONG)
					.show();
			AgentConfig.accessCode = data.getQueryParameter("accessCode");
			AgentConfig.isWebStart = true;
			Logger.log(TAG, " GlobalConstants.accessCode  : "+ (AgentConfig.accessCode != null ? "****" : "null"));
			Logger.log(TAG, " GlobalConstants.isWebStart  : "+ AgentConfig.isWebStart);
			Intent i = new Intent(UrlSchemeActivity.this, IntroActivity.class);
			startActivity(i);
			finish();
		}
	}
}
