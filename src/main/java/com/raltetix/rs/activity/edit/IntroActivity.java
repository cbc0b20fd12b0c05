package com.raltetix.rs.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry. It hands its intent extras (conncode, serveraddr, type, counterkey, ssl) on to
 * AutoConnActivity, which reads them from its own intent, and closes.
 */
public class IntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(this, AutoConnActivity.class);
		i.putExtras(getIntent());
		startActivity(i);
		finish();
	}
}
