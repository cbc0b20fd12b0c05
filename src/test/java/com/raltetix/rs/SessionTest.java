package com.raltetix.rs;

import static com.raltetix.rs.LiveSession.agree;
import static com.raltetix.rs.LiveSession.await;
import static com.raltetix.rs.LiveSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;

import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.CloseActivity;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.edit.ManualConnActivity;
import com.raltetix.rs.activity.edit.UrlSchemeActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.stub.session.SessionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A session as the app starts and ends it, through the permission service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private final LiveSession live = new LiveSession();
	private final android.app.Application app = RuntimeEnvironment.getApplication();
	private SessionServer session;

	@Before
	public void start() throws Exception {
		live.start();
		session = live.session;
	}

	@After
	public void stop() {
		live.stop();
	}

	private static boolean idle() {
		return !ServiceBindManager.sessionConnected && ServiceBindManager.isDisconnected()
				&& ServiceBindManager.getCurrentInstance() == null;
	}

	/** The session has ended: the close screen shows, SupportService stops and its notification goes. */
	private void endsOnCloseScreen() throws Exception {
		await(SessionTest::idle);
		LiveSession.runAgentService("close");
		open(CloseActivity.class);
		await(LiveSession::supportStopped);
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));
	}

	@Test
	public void typedCodeAfterRefusedOneConnects() throws Exception {
		Robolectric.buildActivity(IntroActivity.class).setup();
		shadowOf(open(AutoConnActivity.class)).clickMenuItem(1);
		ManualConnActivity manual = open(ManualConnActivity.class);
		String code = live.gate.issueCode();
		((EditText) manual.findViewById(R.id.accesscode)).setText(code.equals("000000") ? "000001" : "000000");
		manual.findViewById(R.id.connect).performClick();
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("20004"));
		((EditText) manual.findViewById(R.id.accesscode)).setText(code);
		ShadowAlertDialog.reset();
		manual.findViewById(R.id.connect).performClick();
		agree();
		await(() -> ServiceBindManager.sessionConnected && session.inSession());
	}

	/** A web link opens the terms; the customer answers with the button. */
	private void link(int button) throws Exception {
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(UrlSchemeActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("remotesupport://connect?accessCode=" + live.gate.issueCode()))).setup();
		open(IntroActivity.class);
		open(AutoConnActivity.class);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	@Test
	public void linkAfterDeclinedLinkJoinsItsOwnRoom() throws Exception {
		link(AlertDialog.BUTTON_NEGATIVE);
		link(AlertDialog.BUTTON_POSITIVE);
		await(() -> ServiceBindManager.sessionConnected && session.inSession());
		assertTrue(session.parameters(), session.parameters().contains("roomID=2"));
	}

	@Test
	public void codeHandedInAfterLinkSessionJoinsItsOwnRoom() throws Exception {
		link(AlertDialog.BUTTON_POSITIVE);
		await(() -> ServiceBindManager.sessionConnected && session.inSession());
		assertTrue(session.parameters(), session.parameters().contains("vHubIP=127.0.0.1") && session.parameters().contains("roomID=1"));
		assertEquals("android.intent.action.raltetix.connected", shadowOf(app).getBroadcastIntents().get(0).getAction());
		session.endSession();
		await(SessionTest::idle);
		live.connect();
		assertTrue(session.parameters(), session.sessions() == 2 && session.parameters().contains("roomID=2"));
	}

	@Test
	public void firstControlRequestAsksAndAcceptOpensSessionScreen() throws Exception {
		live.connect();
		live.takeControl();
		assertTrue(ServiceBindManager.sessionConnected);
	}

	@Test
	public void agentEndShowsCloseScreen() throws Exception {
		live.connect();
		live.takeControl();
		session.endSession();
		endsOnCloseScreen();
	}

	@Test
	public void customerEndShowsCloseScreen() throws Exception {
		live.connect();
		live.takeControl().findViewById(R.id.close).performClick();
		endsOnCloseScreen();
		await(() -> session.received().contains("200/8") && !session.inSession());
	}

	@Test
	public void failedReconnectShowsCloseScreen() throws Exception {
		live.connect();
		live.takeControl();
		session.stop();
		endsOnCloseScreen();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("20011"));
	}

	@Test
	public void networkChangeAfterSessionDoesNothing() throws Exception {
		live.connect();
		session.endSession();
		await(SessionTest::idle);
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			DeviceFixture.switchToMobile();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(300);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertNull(crash[0]);
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
	}

	@Test
	public void apiCallerHearsConnectedThenDisconnected() throws Exception {
		final java.util.List<Integer> states = new java.util.ArrayList<Integer>();
		android.os.IBinder binder = Robolectric.setupService(android.raltetix.rs.service.RemoteApiService.class)
				.onBind(new Intent("android.raltetix.rs.service.IRemoteApi"));
		android.raltetix.rs.service.IRemoteApi api = (android.raltetix.rs.service.IRemoteApi) binder
				.queryLocalInterface("android.raltetix.rs.service.IRemoteApi");
		api.registerCallback(new android.raltetix.rs.service.RemoteApiCallbackStub() {
			public void onData(byte[] data) {
				states.add((int) data[1]);
			}
		});
		byte[] command = ("\0\0\0\0\0connCode;" + live.gate.issueCode() + ";").getBytes("UTF-8");
		api.handleRequest(command, command.length);
		open(IntroActivity.class);
		open(AutoConnActivity.class);
		agree();
		await(() -> states.contains(android.raltetix.rs.service.RemoteApiService.STATUS_CONNECTED));
		session.endSession();
		await(() -> states.contains(android.raltetix.rs.service.RemoteApiService.STATUS_DISCONNECTED));
	}

	@Test
	public void droppedLinkReconnects() throws Exception {
		live.connect();
		session.drop();
		await(() -> session.sessions() == 2 && session.received().contains("231/193"));
		assertTrue(ServiceBindManager.sessionConnected);
	}

	@Test
	public void closeScreenReconnectsWithSavedInfo() throws Exception {
		live.connect();
		android.content.SharedPreferences saved = app.getSharedPreferences("reconnect.info", Context.MODE_PRIVATE);
		assertEquals("1", saved.getString("roomid", ""));
		int port = Integer.parseInt(session.parameters().replaceAll(".*vHubPort=(\\d+).*", "$1"));
		session.stop();
		await(SessionTest::idle);
		LiveSession.runAgentService("close");
		CloseActivity close = open(CloseActivity.class);
		live.session = session = new SessionServer();
		session.start(port);
		close.findViewById(R.id.reconnect).performClick();
		open(AutoConnActivity.class);
		await(() -> ServiceBindManager.sessionConnected && session.sessions() == 1);
		assertTrue(session.parameters().contains("roomID=1"));
		assertEquals("", saved.getString("roomid", ""));
	}

	@Test
	public void permissionServiceGoneEndsSession() throws Exception {
		live.connect();
		live.rsperm.destroy();
		await(SessionTest::idle);
		assertFalse(session.inSession());
	}
}
