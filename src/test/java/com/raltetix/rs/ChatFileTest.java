package com.raltetix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.edit.UserActionActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.chat.ChatManager;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.rs.service.AgentService;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Chat and file transfer in a session, against the gate, session server and permission service stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatFileTest {
	private static final String RSPERM = "com.raltetix.rsperm";
	private GateServer gate;
	private SessionServer session;
	private android.app.Application app;

	@Before
	public void start() throws Exception {
		DeviceFixture.installEngineLibrary();
		DeviceFixture.connectWifi();
		java.lang.reflect.Field instance = com.raltetix.rs.bootstrap.GateInfo.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ServiceBindManager.clearInstance();
		ChatManager.messages = null;
		ChatManager.chatActivity = ChatManager.chattingActivity = null;
		session = new SessionServer();
		gate = new GateServer("127.0.0.1", session.start(0));
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("address", "127.0.0.1:" + gate.start(0)).commit();
		PackageInfo pi = new PackageInfo();
		pi.packageName = RSPERM;
		pi.versionCode = 202;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = RSPERM;
		shadowOf(app.getPackageManager()).installPackage(pi);
		Intent bind = new Intent().setClassName(RSPERM, "com.raltetix.rsperm.i");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(RSPERM, "com.raltetix.rsperm.i"),
				Robolectric.buildService(RspermService.class).create().get().onBind(bind));
		Robolectric.setupService(SupportService.class);
		Robolectric.buildActivity(AutoConnActivity.class, new Intent(app, AutoConnActivity.class)
				.putExtra("conncode", gate.issueCode()).putExtra("serveraddr",
						app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("address", ""))).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> ServiceBindManager.sessionConnected);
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

	/** The customer opens the chat from the user-action screen; AgentService starts the chat screen. */
	private ChattingActivity openChat() throws Exception {
		UserActionActivity actions = Robolectric.buildActivity(UserActionActivity.class).setup().get();
		actions.findViewById(R.id.chatting).performClick();
		Intent agent = shadowOf(app).getNextStartedService();
		while (!AgentService.class.getName().equals(agent.getComponent().getClassName()))
			agent = shadowOf(app).getNextStartedService();
		Robolectric.buildService(AgentService.class, agent).create().startCommand(0, 1);
		final Intent[] chat = new Intent[1];
		await(() -> {
			for (Intent next; chat[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null;)
				if (ChattingActivity.class.getName().equals(next.getComponent().getClassName()))
					chat[0] = next;
			return chat[0] != null;
		});
		return Robolectric.buildActivity(ChattingActivity.class, chat[0]).setup().get();
	}

	private static List<String> shown(ChattingActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.chatlist);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			String text = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
			if (text.length() > 0)
				lines.add(text);
		}
		return lines;
	}

	private static void say(ChattingActivity chat, String text) {
		((EditText) chat.findViewById(R.id.txtsend)).setText(text);
		chat.findViewById(R.id.btnsend).performClick();
	}

	@Test
	public void twoWayChatInOrder() throws Exception {
		session.send(231, 41, "Hello, how can I help?");
		await(() -> ChatManager.messages != null && ChatManager.messages.size() == 2);
		ChattingActivity chat = openChat();
		say(chat, "My screen is frozen");
		await(() -> session.chat().size() == 2);
		session.send(231, 41, "Let me look");
		await(() -> shown(chat).contains("Let me look"));
		say(chat, "Thanks");
		await(() -> session.chat().size() == 4);
		assertEquals(Arrays.asList("Hello, how can I help?", "Chat started", "My screen is frozen", "Let me look",
				"Thanks"), shown(chat));
		assertEquals(Arrays.asList("agent: Hello, how can I help?", "phone: My screen is frozen",
				"agent: Let me look", "phone: Thanks"), session.chat());
	}

	@Test
	public void emptyMessageIsNotSent() throws Exception {
		ChattingActivity chat = openChat();
		say(chat, "");
		say(chat, "ok");
		await(() -> session.chat().size() == 1);
		assertEquals(Arrays.asList("phone: ok"), session.chat());
		assertEquals(Arrays.asList("Chat started", "ok"), shown(chat));
	}

	@Test
	public void agentSendsFileToPhone() throws Exception {
		byte[] bytes = new byte[40000];
		new java.util.Random(1).nextBytes(bytes);
		session.sendFile(5, bytes);
		java.io.File saved = new java.io.File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "5");
		await(() -> saved.length() == bytes.length);
		assertTrue(Arrays.equals(bytes, java.nio.file.Files.readAllBytes(saved.toPath())));
	}
}
