package com.raltetix.rs;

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
import com.raltetix.rs.service.AgentService;
import com.raltetix.rs.service.SupportService;
import com.raltetix.stub.gate.GateServer;
import com.raltetix.stub.rsperm.RspermService;
import com.raltetix.stub.session.SessionServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * A live session for a test: the gate and session server stand-ins, the gate address saved, the
 * permission service stand-in installed and bound, and SupportService started.
 * Call start() from @Before, stop() from @After.
 */
class LiveSession {
	private static final String RSPERM = "com.raltetix.rsperm";
	GateServer gate;
	SessionServer session;
	ServiceController<RspermService> rsperm;

	void start() throws Exception {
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

	void stop() {
		if (ServiceBindManager.getCurrentInstance() != null)
			ServiceBindManager.getCurrentInstance().disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		gate.stop();
		session.stop();
	}

	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** Issues a code, agrees to the terms and waits until the engine reports the session up. */
	void connect() throws Exception {
		Robolectric.buildActivity(AutoConnActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AutoConnActivity.class).putExtra("conncode", gate.issueCode())
				.putExtra("serveraddr", RuntimeEnvironment.getApplication().getSharedPreferences("setting",
						Context.MODE_PRIVATE).getString("address", ""))).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> ServiceBindManager.sessionConnected);
	}

	/** The agent's request (231/200) arrives; AgentService runs as the app starts it for it. */
	void request(String request) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		session.send(231, 200, request);
		runAgentService(request.split(" ")[0]);
	}

	/** Waits for the app to start AgentService for the type, and runs it as the system would. */
	static void runAgentService(String type) throws Exception {
		final Intent[] agent = new Intent[1];
		await(() -> {
			for (Intent next; agent[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
				if (AgentService.class.getName().equals(next.getComponent().getClassName())
						&& type.equals(next.getStringExtra("type")))
					agent[0] = next;
			return agent[0] != null;
		});
		Robolectric.buildService(AgentService.class, agent[0]).create().startCommand(0, 1);
	}
}
