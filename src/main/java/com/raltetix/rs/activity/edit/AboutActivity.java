package com.raltetix.rs.activity.edit;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

/**
 * Shows the app version and a web link.
 * */

public class AboutActivity extends RCAbstractActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLogTag("AboutActivity");
		super.onCreate(savedInstanceState);

		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionbar = getActionBar();
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setTitle(R.string.about_title);
		}
		setContentView(R.layout.about);
		Logger.log(logTag, "onCreate");
		TextView version = (TextView) findViewById(R.id.version_value);
		version.setText("1.0.0.22");
		View weblink = findViewById(R.id.weblink);
		weblink.setOnClickListener(this);
		// Unless AutoConnActivity.fromMenu is set, this starts AutoConnActivity and finishes,
		// so the layout built above is left at once.
		returnToAutoConn();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Logger.log(logTag, "onOptionsItemSelected");
		switch (item.getItemId()) {
		case android.R.id.home:

			this.finish();
			break;
		}

		// Returns true for every item, so items other than home count as handled without doing
		// anything.
		return true;
	}

	private void setupActionBar() {
		ActionBar actionbar = getActionBar();
		// 업 버튼 보이기
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setTitle(R.string.about_title);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.weblink) {
			AppUtil.openUrl(this, "http://www.vendor.example");
		}
	}

	// Unless opened from the settings, go back to the auto-connect screen.
	private void returnToAutoConn() {
		// The flag is cleared once read, so only the first opening after it is set stays on this
		// screen.
		if (AutoConnActivity.fromMenu) {
			AutoConnActivity.fromMenu = false;
		} else {
			Logger.log(logTag, "procNewIntent");
			Intent autoConn = new Intent(this, AutoConnActivity.class);
			startActivity(autoConn);
			this.finish();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		Logger.log(logTag, "onNewIntent");
		// A new intent to an existing instance goes through the same check, either clearing the
		// flag or leaving the screen.
		returnToAutoConn();
	}
}
