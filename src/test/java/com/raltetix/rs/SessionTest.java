package com.raltetix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.service.SupportService;
import com.raltetix.stub.gate.GateServer;
import com.raltetix.stub.rsperm.RspermService;
import com.raltetix.stub.session.SessionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A session through the permission service stand-in, against the gate and session servers. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private static final String RSPERM = "com.raltetix.rsperm";
	private GateServer gate;
	private SessionServer session;
	private ServiceController<RspermService> rsperm;

	@Before
	public void start() throws Exception {
		DeviceFixture.installEngineLibrary();
		DeviceFixture.connectWifi();
		java.lang.reflect.Field instance = com.raltetix.rs.bootstrap.GateInfo.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ServiceBindManager.clearInstance();
		session = new SessionServer();
		gate = new GateServer("127.0.0.1", session.start(0));
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("address", "127.0.0.1:" + gate.start(0)).commit();
		// The phone has the maker's permission service installed.
		PackageInfo pi = new PackageInfo();
		pi.packageName = RSPERM;
		pi.versionCode = 202;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = RSPERM;
		shadowOf(app.getPackageManager()).installPackage(pi);
		Intent bind = new Intent().setClassName(RSPERM, "com.raltetix.rsperm.i");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(RSPERM, "com.raltetix.rsperm.i"),
				(rsperm = Robolectric.buildService(RspermService.class).create()).get().onBind(bind));
		Robolectric.setupService(SupportService.class);
	}

	@After
	public void stop() {
		if (ServiceBindManager.getCurrentInstance() != null)
			ServiceBindManager.getCurrentInstance().disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		gate.stop();
		session.stop();
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** Issues a code, agrees to the terms and waits until the engine reports the session up. */
	private void connect() throws Exception {
		Robolectric.buildActivity(AutoConnActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AutoConnActivity.class).putExtra("conncode", gate.issueCode())
				.putExtra("serveraddr", RuntimeEnvironment.getApplication().getSharedPreferences("setting",
						Context.MODE_PRIVATE).getString("address", ""))).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> ServiceBindManager.sessionConnected);
	}

	private static boolean idle() {
		return !ServiceBindManager.sessionConnected && ServiceBindManager.isDisconnected()
				&& ServiceBindManager.getCurrentInstance() == null;
	}

	@Test
	public void codeConnectsAndAppEndsSession() throws Exception {
		connect();
		assertTrue(ServiceBindManager.getCurrentInstance().isConnected());
		assertTrue(session.inSession());
		assertTrue(session.parameters(), session.parameters().contains("vHubIP=127.0.0.1"));
		assertEquals("android.intent.action.raltetix.connected",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		session.send(231, 80, "Agent here");
		await(() -> "Agent here".equals(ShadowToast.getTextOfLatestToast()));
		ServiceBindManager.getCurrentInstance().disconnect();
		assertTrue(idle());
		await(() -> session.received().contains("200/8") && !session.inSession());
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
		byte[] command = ("\0\0\0\0\0connCode;" + gate.issueCode() + ";").getBytes("UTF-8");
		api.handleRequest(command, command.length);
		Intent intro = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(AutoConnActivity.class, new Intent(intro).setClass(RuntimeEnvironment.getApplication(),
				AutoConnActivity.class)).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> states.contains(android.raltetix.rs.service.RemoteApiService.STATUS_CONNECTED));
		session.endSession();
		await(() -> states.contains(android.raltetix.rs.service.RemoteApiService.STATUS_DISCONNECTED));
	}

	@Test
	public void serverEndsSession() throws Exception {
		connect();
		session.endSession();
		await(SessionTest::idle);
	}

	@Test
	public void droppedLinkReconnects() throws Exception {
		connect();
		session.drop();
		await(() -> session.sessions() == 2 && session.received().contains("231/193"));
		assertTrue(ServiceBindManager.sessionConnected);
	}

	@Test
	public void failedReconnectEndsSession() throws Exception {
		connect();
		session.stop();
		await(SessionTest::idle);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("20011"));
	}

	@Test
	public void permissionServiceGoneEndsSession() throws Exception {
		connect();
		rsperm.destroy();
		await(SessionTest::idle);
		assertFalse(session.inSession());
	}
}
