package com.raltetix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.mcn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: the launcher screen hands on to AutoConnActivity, whose screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensAutoConnScreen() throws Exception {
		DeviceFixture.installEngineLibrary();
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(AutoConnActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());

		ActivityController<AutoConnActivity> c = Robolectric.buildActivity(AutoConnActivity.class, next).setup();
		String screen = ScreenText.of(c.get());
		System.out.println(screen);
		assertTrue(screen, screen.contains("Request support"));
	}

	@Test
	public void mobileNetworkShowsTheNetworkAlert() throws Exception {
		DeviceFixture.installEngineLibrary();
		Robolectric.buildActivity(IntroActivity.class).setup();
		AutoConnActivity auto = LiveSession.open(AutoConnActivity.class);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(auto.getString(R.string.auto_pop_networktitle), shadowOf(alert).getTitle().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(auto.isFinishing());
	}
}
