package com.raltetix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
}
