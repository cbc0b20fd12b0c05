package com.raltetix.rs;

import static com.raltetix.rs.LiveSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.rs.activity.edit.ChattingActivity;
import com.raltetix.rs.activity.edit.CloseActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.chat.ChatManager;
import com.raltetix.rs.service.AgentService;
import com.raltetix.stub.session.SessionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Chat and file transfer in a session, against the gate, session server and permission service stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatFileTest {
	private final LiveSession live = new LiveSession();
	private android.app.Application app;
	private SessionServer session;

	@Before
	public void start() throws Exception {
		ChatManager.messages = null;
		ChatManager.chatActivity = ChatManager.chattingActivity = null;
		live.start();
		session = live.session;
		app = RuntimeEnvironment.getApplication();
		live.connect();
	}

	@After
	public void stop() {
		live.stop();
	}

	/** The customer gives the agent control; the chat screen the app opened for it stays. */
	private ChattingActivity openChat() throws Exception {
		live.takeControl();
		return live.chat;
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
		assertEquals(Arrays.asList("Hello, how can I help?", "Chat started", "Control requested", "Customer accepted", "My screen is frozen", "Let me look",
				"Thanks"), shown(chat));
		assertEquals(Arrays.asList("agent: Hello, how can I help?", "phone: My screen is frozen",
				"agent: Let me look", "phone: Thanks"), session.chat());
	}

	@Test
	public void agentLinesBackToBack() throws Exception {
		ChattingActivity chat = openChat();
		session.send(231, 41, "One");
		session.send(231, 41, "Two");
		await(() -> shown(chat).size() == 5);
		assertEquals(Arrays.asList("Chat started", "Control requested", "Customer accepted", "One", "Two"), shown(chat));
	}

	@Test
	public void emptyMessageIsNotSent() throws Exception {
		ChattingActivity chat = openChat();
		say(chat, "");
		say(chat, "ok");
		await(() -> session.chat().size() == 1);
		assertEquals(Arrays.asList("phone: ok"), session.chat());
		assertEquals(Arrays.asList("Chat started", "Control requested", "Customer accepted", "ok"), shown(chat));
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

	@Test
	public void agentTakesFileFromPhone() throws Exception {
		byte[] bytes = new byte[40000];
		new java.util.Random(2).nextBytes(bytes);
		java.io.File file = new java.io.File(app.getFilesDir(), "report.bin");
		java.nio.file.Files.write(file.toPath(), bytes);
		session.requestFile(6, file.getPath());
		LiveSession.runAgentService("ftpfiledownload");
		await(() -> session.file(6) != null);
		assertTrue(Arrays.equals(bytes, session.file(6)));
	}

	@Test
	public void missingFileEndsTransfer() throws Exception {
		session.requestFile(7, new java.io.File(app.getFilesDir(), "missing.bin").getPath());
		LiveSession.runAgentService("ftpfiledownload");
		await(() -> session.file(7) != null);
		assertEquals(0, session.file(7).length);
	}

	@Test
	public void controlAcceptedThenAgentCloses() throws Exception {
		ChattingActivity chat = openChat();
		assertEquals(app.getString(R.string.user_agree), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.common_rsstart)));
		shadowOf(app).clearNextStartedActivities();
		live.request("close");
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(CloseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(chat.isFinishing());
	}

	@Test
	public void controlRequestRejected() throws Exception {
		live.askControl();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		await(() -> session.received().contains("231/67"));
		assertTrue(!session.received().contains("231/66"));
	}
}
