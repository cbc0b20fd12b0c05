package com.raltetix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.edit.ManualConnActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.confirm.AgentConfig;
import com.raltetix.stub.gate.GateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The customer's ways into a session, against the gate stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	private GateServer gate;
	private String address;

	@Before
	public void startGate() throws Exception {
		DeviceFixture.installEngineLibrary();
		DeviceFixture.connectWifi();
		gate = new GateServer("127.0.0.1", 9);
		address = "127.0.0.1:" + gate.start(0);
		setAddress(address);
	}

	@After
	public void stopGate() {
		gate.stop();
	}

	private static void setAddress(String addr) {
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("address", addr).commit();
	}

	/** Runs the main looper until the gate's answer has come back as a dialog or a toast. */
	private static void awaitAnswer() throws InterruptedException {
		awaitAnswer(false);
	}

	private static void awaitAnswer(boolean termsOnly) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
					&& termsShown() || !termsOnly && ShadowToast.getTextOfLatestToast() != null)
				return;
			Thread.sleep(100);
		}
	}

	private static boolean termsShown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && shadowOf(d).getTitle().toString()
				.equals(RuntimeEnvironment.getApplication().getString(R.string.user_agree_title));
	}

	/** Another app hands the code to the launcher, which starts AutoConnActivity. */
	private static void handIn(String code, String addr) throws Exception {
		Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("conncode", code)
				.putExtra("serveraddr", addr)).setup();
		LiveSession.open(AutoConnActivity.class);
	}

	@Test
	public void codeFromIntentReachesTheTerms() throws Exception {
		setAddress("127.0.0.1:1");
		handIn(gate.issueCode(), address);
		awaitAnswer();
		assertTrue(termsShown());
		assertEquals(address, AgentConfig.host);
	}

	@Test
	public void withoutPermissionServiceOwnEngineMustLoad() throws Exception {
		handIn(gate.issueCode(), address);
		awaitAnswer(true);
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitAnswer();
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getTextOfLatestToast().contains("20010"));
	}

	@Test
	public void shortCodeIsRefused() throws Exception {
		Robolectric.buildActivity(IntroActivity.class).setup();
		shadowOf(LiveSession.open(AutoConnActivity.class)).clickMenuItem(1);
		ManualConnActivity manual = LiveSession.open(ManualConnActivity.class);
		((EditText) manual.findViewById(R.id.accesscode)).setText("123");
		manual.findViewById(R.id.connect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("20004"));
	}

	@Test
	public void unknownCodeShowsInvalidCodeError() throws Exception {
		String issued = gate.issueCode();
		String unknown = issued.equals("000000") ? "000001" : "000000";
		handIn(unknown, address);
		awaitAnswer();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("20004"));
	}

	@Test
	public void gateDownShowsConnectionError() throws Exception {
		gate.stop();
		handIn("123456", address);
		awaitAnswer();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		String text = ShadowToast.getTextOfLatestToast();
		System.out.println("gate down: " + text);
		assertTrue(text, text.contains("(200") && !text.contains("20004"));
	}
}
