package com.raltetix.rs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.edit.UserActionActivity;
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
 * A live session for a test, doing only the device's part: the gate and session server stand-ins,
 * the gate address saved, the permission service stand-in installed and bindable, and the app's
 * screens and services run when the app starts them. Call start() from @Before, stop() from @After.
 */
class LiveSession {
	private static final String RSPERM = "com.raltetix.rsperm";
	GateServer gate;
	SessionServer session;
	ServiceController<RspermService> rsperm;
	/** The chat screen the app opened for the agent's control request. */
	ChattingActivity chat;
	/** SupportService while it runs (the app has started and not stopped it). */
	static ServiceController<SupportService> support;

	void start() throws Exception {
		DeviceFixture.installEngineLibrary();
		DeviceFixture.connectWifi();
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
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		support = null;
	}

	/** A session still up is ended by the agent, as the app's own end would clean up. */
	void stop() {
		try {
			if (ServiceBindManager.sessionConnected) {
				session.endSession();
				await(() -> !ServiceBindManager.sessionConnected && ServiceBindManager.getCurrentInstance() == null);
			}
			while (nextStartedService() != null)
				;
			supportStopped();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Exception e) {
			throw new AssertionError(e);
		} finally {
			gate.stop();
			session.stop();
		}
	}

	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** The screen of the type that the app starts next, started as the system would. */
	static <T extends Activity> T open(Class<T> type) throws Exception {
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/** Waits for the app to start the screen of that type; returns its intent. */
	static Intent started(Class<?> type) throws Exception {
		final Intent[] screen = new Intent[1];
		await(() -> {
			for (Intent next; screen[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				if (type.getName().equals(next.getComponent().getClassName()))
					screen[0] = next;
			return screen[0] != null;
		});
		return screen[0];
	}

	/** The customer agrees to the terms the app shows. */
	static void agree() throws Exception {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Another app hands a new code to the launcher (intent extras); the customer agrees to the
	 * terms; waits until the engine reports the session up.
	 */
	void connect() throws Exception {
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_MAIN)
				.putExtra("conncode", gate.issueCode())
				.putExtra("serveraddr", RuntimeEnvironment.getApplication().getSharedPreferences("setting",
						Context.MODE_PRIVATE).getString("address", ""))).setup();
		open(com.raltetix.rs.activity.edit.AutoConnActivity.class);
		agree();
		await(() -> ServiceBindManager.sessionConnected);
	}

	/**
	 * The agent asks for control (231/65): the app opens the chat screen (kept in chat), which asks
	 * the customer, and the session screen.
	 */
	UserActionActivity askControl() throws Exception {
		ShadowAlertDialog.reset();
		session.send(231, 65, null);
		runAgentService("chat");
		chat = open(ChattingActivity.class);
		runAgentService("useraction");
		return open(UserActionActivity.class);
	}

	/** The customer accepts the agent's control request; SupportService runs as the app starts it. */
	UserActionActivity takeControl() throws Exception {
		UserActionActivity screen = askControl();
		agree();
		await(() -> session.received().contains("231/66"));
		runSupportService();
		return screen;
	}

	/** The agent's request (231/200) arrives; AgentService runs as the app starts it for it. */
	void request(String request) throws Exception {
		while (nextStartedService() != null)
			;
		session.send(231, 200, request);
		runAgentService(request.split(" ")[0]);
	}

	/** Waits for the app to start AgentService for the type, and runs it as the system would. */
	static void runAgentService(String type) throws Exception {
		final Intent[] agent = new Intent[1];
		await(() -> {
			for (Intent next; agent[0] == null && (next = nextStartedService()) != null;)
				if (AgentService.class.getName().equals(next.getComponent().getClassName())
						&& type.equals(next.getStringExtra("type")))
					agent[0] = next;
			return agent[0] != null;
		});
		Robolectric.buildService(AgentService.class, agent[0]).create().startCommand(0, 1);
	}

	/** The next service the app started; SupportService runs as the system would run it. */
	private static Intent nextStartedService() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (next != null && SupportService.class.getName().equals(next.getComponent().getClassName())) {
			if (support == null)
				support = Robolectric.buildService(SupportService.class, next).create();
			support.withIntent(next).startCommand(0, 1);
		}
		return next;
	}

	/** Waits for the app to start SupportService. */
	static void runSupportService() throws Exception {
		await(() -> {
			while (support == null && nextStartedService() != null)
				;
			return support != null;
		});
	}

	/** Whether the app has stopped SupportService; the system then destroys it. */
	static boolean supportStopped() {
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null;)
			if (support != null && SupportService.class.getName().equals(next.getComponent().getClassName())) {
				support.destroy();
				support = null;
				return true;
			}
		return support == null;
	}
}
