/*
 * Lets the user edit the server address kept in AgentConfig.host and stored under the key
 * "address" in the private "setting" preferences. The screen stays open only when
 * AutoConnActivity.fromMenu is set, and it clears that flag, both on creation and on a new intent.
 * Otherwise it starts AutoConnActivity and finishes. Saving trims the text and writes it to both
 * AgentConfig.host and the preferences, and the registered click closes the screen.
 */
package com.raltetix.rs.activity.edit;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.confirm.AgentConfig;
import com.raltetix.rs.util.Logger;

public class SettingActivity extends RCAbstractActivity implements
		TextWatcher, View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLogTag("SettingActivity");
		super.onCreate(savedInstanceState);

		// The action bar title and up arrow are set only from Ice Cream Sandwich on; lower API
		// levels skip them.
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// ActionBar stuff
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.setting_title);
		}

		setContentView(R.layout.setting);

		Logger.log(logTag, "onCreate");

		findViewById(R.id.save).setOnClickListener(this);
		// A stored address wins; with none saved, the current AgentConfig.host is shown.
		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		((EditText) findViewById(R.id.serverip)).setText(settings.getString(
				"address", AgentConfig.host));
		((EditText) findViewById(R.id.serverip)).addTextChangedListener(this);

		((CheckBox) findViewById(R.id.ssl)).setChecked(false);
		((CheckBox) findViewById(R.id.ssl)).setEnabled(false);

		// The flag is consumed here, so a later creation or new intent redirects to
		// AutoConnActivity unless the flag has been set again.
		if (AutoConnActivity.fromMenu) {
			AutoConnActivity.fromMenu = false;
		} else {
			Logger.log(logTag, "onCreate move auto");
			Intent i = new Intent(this, AutoConnActivity.class);
			startActivity(i);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Logger.log(logTag, "onOptionsItemSelected");
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();

			break;
		default:
			break;
		}

		return true;
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.setting_title);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save) {

			SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			AgentConfig.host = ((EditText) findViewById(R.id.serverip))
					.getText().toString().trim();
			editor.putString("address", AgentConfig.host);
			// commit writes the preference synchronously, before finish runs.
			editor.commit();
		}
		// Only the save button is registered, so any click here ends the screen after saving.
		finish();
	}

	@Override
	public void onNewIntent(Intent intent) {
		Logger.log(logTag, "onNewIntent");
		if (AutoConnActivity.fromMenu) {
			AutoConnActivity.fromMenu = false;
		} else {
			Logger.log(logTag, "onNewIntent move auto");
			Intent i = new Intent(this, AutoConnActivity.class);
			startActivity(i);
			finish();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field disables save so an empty address cannot be stored through the button; a
		// null sequence leaves it enabled.
		if (s != null && s.length() <= 0) {
			findViewById(R.id.save).setEnabled(false);
		} else {
			findViewById(R.id.save).setEnabled(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
