package com.raltetix.rs;

import static com.raltetix.rs.LiveSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.edit.UserActionActivity;
import com.raltetix.rs.service.AgentService;
import com.raltetix.stub.session.SessionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.InflaterOutputStream;

/** The agent's commands in a live session, sent from the session-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgentCommandTest {
	private final LiveSession live = new LiveSession();
	private final Context app = RuntimeEnvironment.getApplication();
	private SessionServer session;

	@Before
	public void start() throws Exception {
		live.start();
		session = live.session;
		live.connect();
	}

	@After
	public void stop() {
		live.stop();
	}

	private static byte[] text(String s) {
		return (s + "\0").getBytes(StandardCharsets.UTF_16LE);
	}

	/** Sends the agent's command and waits for the operation record the app sends back (231/42). */
	private void recorded(int sub, int record) throws Exception {
		session.send(231, sub, null);
		await(() -> Arrays.equals(text(app.getString(record)), session.data("231/42")));
	}

	/** The window the agent's drawing shows in, or null. */
	private ImageView overlay() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
			if (view instanceof ImageView)
				return (ImageView) view;
		return null;
	}

	@Test
	public void remoteStartPauseStopResetResume() throws Exception {
		recorded(0, com.raltetix.rs.activity.mcn.R.string.operationrecord_rc_start);
		recorded(70, com.raltetix.rs.activity.mcn.R.string.operationrecord_paint_start);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		session.sendData(231, 73, png.toByteArray());
		await(() -> overlay() != null && overlay().getDrawable() != null && overlay().getVisibility() == View.VISIBLE);
		session.send(231, 71, null);
		await(() -> overlay().getVisibility() == View.GONE);
		session.send(231, 70, null);
		await(() -> overlay().getVisibility() == View.VISIBLE);
		recorded(72, com.raltetix.rs.activity.mcn.R.string.operationrecord_paint_end);
		await(() -> overlay() == null);
		recorded(12, com.raltetix.rs.activity.mcn.R.string.operationrecord_sysinfo_send);
	}

	@Test
	public void statusBarAndPageMissing() throws Exception {
		session.send(231, 80, "Agent is looking");
		await(() -> "Agent is looking".equals(ShadowToast.getTextOfLatestToast()));
		session.send(231, 81, null);
		await(() -> "The page doesn't exist.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void screenLockAndUnlock() throws Exception {
		session.send(231, 90, null);
		await(() -> AppConfig.screenLockEnabled && "Screen protected".equals(ShadowToast.getTextOfLatestToast()));
		session.send(231, 91, null);
		await(() -> !AppConfig.screenLockEnabled);
	}

	@Test
	public void lockButtonShowsItsState() throws Exception {
		Intent screen;
		while ((screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& !UserActionActivity.class.getName().equals(screen.getComponent().getClassName()))
			;
		Button lock = Robolectric.buildActivity(UserActionActivity.class, screen).setup().get()
				.findViewById(com.raltetix.rs.activity.mcn.R.id.useraction_screenlock);
		lock.performClick();
		await(() -> app.getString(com.raltetix.rs.activity.mcn.R.string.useraction_screenunlock).equals(lock.getText().toString()));
		lock.performClick();
		await(() -> app.getString(com.raltetix.rs.activity.mcn.R.string.useraction_screenlock).equals(lock.getText().toString()));
	}

	@Test
	public void userAction() throws Exception {
		UserActionActivity.chatStarted = false;
		session.send(231, 61, null);
		await(() -> UserActionActivity.chatStarted);
	}

	@Test
	public void phoneTellsBluetoothAndLocale() throws Exception {
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_ON));
		await(() -> Collections.frequency(session.received(), "231/216") == 2 && session.data("231/216")[2] == 1);
		app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		byte[] locale = text(java.util.Locale.getDefault().toLanguageTag());
		byte[] sent = new byte[2 + locale.length];
		sent[0] = (byte) 131;
		System.arraycopy(locale, 0, sent, 2, locale.length);
		await(() -> Arrays.equals(sent, session.data("231/216")));
	}

	@Test
	public void clipboardToAgent() throws Exception {
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("", "ab\n"));
		session.send(215, 1, null);
		await(() -> session.received().contains("215/4"));
		byte[] sent = text("ab\r\n");
		assertTrue(Arrays.equals(new byte[] { 2, 0, 0, 0, (byte) (sent.length + 1) }, session.data("215/3")));
		ByteArrayOutputStream inflated = new ByteArrayOutputStream();
		try (InflaterOutputStream out = new InflaterOutputStream(inflated)) {
			out.write(session.data("215/2"));
		}
		assertTrue(Arrays.equals(sent, inflated.toByteArray()));
	}

	@Test
	public void lockAppListLocksListedApp() throws Exception {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.game.play", "com.game.play.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		session.send(231, 180, "com.game;com.chat");
		await(() -> session.received().contains("231/180"));
		Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (lock != null && !AgentService.class.getName().equals(lock.getComponent().getClassName()))
			lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("applock:com.game.play", lock.getStringExtra("type"));
	}

	/** The agent's request from the session server; returns the next activity the app starts. */
	private Intent agent(String request) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		live.request(request);
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void agentLaunchesSettingsCameraBrowser() throws Exception {
		assertEquals("android.settings.SOUND_SETTINGS", agent("settings:2").getAction());
		assertEquals("android.media.action.STILL_IMAGE_CAMERA", agent("camera").getAction());
		assertEquals("http://www.example.com", agent("browser www.example.com").getDataString());
		assertEquals("https://example.com", agent("browser https:example.com").getDataString());
	}

	@Test
	public void unknownSettingOpensNothing() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		live.request("settings:99");
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
