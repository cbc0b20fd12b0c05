package com.raltetix.rs;

import static com.raltetix.rs.LiveSession.agree;
import static com.raltetix.rs.LiveSession.await;
import static com.raltetix.rs.LiveSession.open;
import static org.junit.Assert.assertArrayEquals;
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
import android.os.Looper;
import android.webkit.WebView;

import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.CloseActivity;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.edit.ManualConnActivity;
import com.raltetix.rs.activity.edit.UrlSchemeActivity;
import com.raltetix.rs.activity.edit.SurveyActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.service.RemoteApi;
import com.raltetix.rs.service.RemoteApiCallbackStub;
import com.raltetix.rs.service.RemoteApiService;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		String saved = app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("address", null);
		byte[] command = ("\0\0\0\0\0connCode;" + live.gate.issueCode() + ";").getBytes("UTF-8");
		api.handleRequest(command, command.length);
		open(IntroActivity.class);
		open(AutoConnActivity.class);
		agree();
		await(() -> states.contains(android.raltetix.rs.service.RemoteApiService.STATUS_CONNECTED));
		session.endSession();
		await(() -> states.contains(android.raltetix.rs.service.RemoteApiService.STATUS_DISCONNECTED));
		// The command named no gate: the saved address stays.
		assertEquals(saved, app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("address", null));
		// The caller stays bound: its next command is served.
		await(() -> !ServiceBindManager.sessionConnected);
		api.handleRequest(command, command.length);
		LiveSession.started(IntroActivity.class);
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

	/** The next activity of the type the app starts. */
	private static String http(URL url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(out);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void endAtSessionEndOpensSurveyTheGateRecords() throws Exception {
		live.connect();
		session.endSession();
		await(SessionTest::idle);
		LiveSession.runAgentService("close");
		open(CloseActivity.class).findViewById(R.id.end).performClick();
		SurveyActivity survey = open(SurveyActivity.class);
		WebView web = survey.findViewById(R.id.survey_webview);
		URL url = new URL(shadowOf(web).getLastLoadedUrl());
		assertEquals("room=1&userid=agent1", url.getQuery());
		// The page's form, as the customer sends it with "Good" chosen.
		String page = http(url, null);
		StringBuilder form = new StringBuilder("answer=5");
		for (Matcher m = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page); m.find();)
			form.append('&').append(m.group(1)).append('=').append(URLEncoder.encode(m.group(2), "UTF-8"));
		String done = http(new URL(url, page.replaceAll("(?s).*action=\"([^\"]*)\".*", "$1")), form.toString());
		assertEquals("[1 agent1 5]", live.gate.surveys().toString());
		assertTrue(done.contains("remote.scheduleFinish()"));
		Object remote = shadowOf(web).getJavascriptInterface("remote");
		java.lang.reflect.Method finish = remote.getClass().getMethod("scheduleFinish");
		finish.setAccessible(true);
		finish.invoke(remote);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(survey.isFinishing());
		LiveSession.started(AutoConnActivity.class);
	}

	/** Binds the API service of com.raltetix.rs.service; the callback adds what it hears to heard. */
	private static RemoteApi bindApi(List<byte[]> heard) throws Exception {
		RemoteApi api = (RemoteApi) Robolectric.setupService(RemoteApiService.class)
				.onBind(new Intent("com.raltetix.rs.service.IRemoteApi")).queryLocalInterface("com.raltetix.rs.service.IRemoteApi");
		api.registerCallback(new RemoteApiCallbackStub() {
			public void onDataReceived(byte[] data) {
				heard.add(data);
			}
		});
		return api;
	}

	@Test
	public void apiStopEndsTheSession() throws Exception {
		live.connect();
		List<byte[]> heard = new ArrayList<byte[]>();
		bindApi(heard).sendData(new byte[] { 0 }, 1);
		await(() -> idle() && session.received().contains("200/8") && !session.inSession());
		assertArrayEquals(new byte[] { 0, 0 }, heard.get(0));
	}

	@Test
	public void apiStartStartsTheApp() throws Exception {
		List<byte[]> heard = new ArrayList<byte[]>();
		bindApi(heard).sendData(new byte[] { 1 }, 1);
		LiveSession.started(IntroActivity.class);
		assertArrayEquals(new byte[] { 0x1, 0x1 }, heard.get(0));
	}
}
