package com.raltetix.rs;

import static com.raltetix.rs.LiveSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.lock.ApplicationLockActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.service.DumpStateService;
import com.raltetix.stub.session.SessionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Arrays;

/** The agent's requests reach the customer as dialogs in a live session; the answer goes back. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTest {
	private final LiveSession live = new LiveSession();
	private Context app;
	private SessionServer session;

	@Before
	public void start() throws Exception {
		live.start();
		session = live.session;
		app = RuntimeEnvironment.getApplication();
		live.connect();
		ShadowAlertDialog.reset();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		live.stop();
	}

	/** The agent's request arrives from the session server and opens the confirm screen; returns its dialog. */
	private AlertDialog request(String request) throws Exception {
		live.request(request);
		return confirmScreen();
	}

	/** The confirm screen the app starts; returns its dialog. */
	private AlertDialog confirmScreen() throws Exception {
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ApplicationLockActivity.class.getName(), confirm.getComponent().getClassName());
		Robolectric.buildActivity(ApplicationLockActivity.class, confirm).setup();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private AlertDialog request(int mode) throws Exception {
		return request("userconfirm " + mode);
	}

	private String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private void answer(AlertDialog dialog, int button, String... sent) throws Exception {
		dialog.getButton(button).performClick();
		// the screen-capture answer goes out 1.2 s later
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
		for (String s : sent)
			await(() -> session.received().contains(s));
	}

	private boolean wentHome() {
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return home != null && home.hasCategory(Intent.CATEGORY_HOME);
	}

	@Test
	public void rebootAgreedRestartsPhone() throws Exception {
		AlertDialog dialog = request(6);
		assertEquals("\n" + app.getString(R.string.user_confirm_reboot) + "\n", message(dialog));
		answer(dialog, AlertDialog.BUTTON_POSITIVE, "231/206", "212/1", "231/207");
		assertEquals("[reboot]", live.rsperm.get().requests.toString());
		assertTrue(wentHome());
	}

	@Test
	public void rebootDeclined() throws Exception {
		answer(request(6), AlertDialog.BUTTON_NEGATIVE, "212/2", "231/207");
		assertTrue(live.rsperm.get().requests.isEmpty());
		assertTrue(wentHome());
	}

	@Test
	public void appLockAgreed() throws Exception {
		AlertDialog dialog = request("applock:com.example.mail");
		assertEquals(app.getString(R.string.applock_desc), message(dialog));
		answer(dialog, AlertDialog.BUTTON_POSITIVE, "231/206", "231/181", "231/207");
	}

	private void foreground(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	@Test
	public void appLockAnsweredWatchesNextApp() throws Exception {
		foreground("com.game.play");
		session.send(231, 180, "com.game;com.chat");
		LiveSession.runAgentService("applock:com.game.play");
		AlertDialog dialog = confirmScreen();
		foreground("com.chat.talk");
		answer(dialog, AlertDialog.BUTTON_POSITIVE, "231/181");
		LiveSession.runAgentService("applock:com.chat.talk");
	}

	@Test
	public void appLockDeclinedGoesHome() throws Exception {
		answer(request("applock:com.example.mail"), AlertDialog.BUTTON_NEGATIVE, "231/182", "231/207");
		assertTrue(wentHome());
	}

	/** The customer agrees to the state dump; DumpStateService runs as the system starts it. Returns its window's text. */
	private TextView agreeToDump() throws Exception {
		// the dump runs in the support service, which runs once the customer has given control
		live.takeControl();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		AlertDialog dialog = request(9);
		assertEquals(app.getString(R.string.dumpstate_confirm), message(dialog));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent dump = null;
		for (int i = 0; i < 100 && dump == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			for (Intent next; dump == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
				if (DumpStateService.class.getName().equals(next.getComponent().getClassName()))
					dump = next;
		}
		// created and started as the system does, before the main looper hears the dump's end
		DumpStateService service = Robolectric.buildService(DumpStateService.class, dump).get();
		service.onCreate();
		service.onStartCommand(dump, 0, 1);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
			if (view.findViewById(R.id.message) instanceof TextView)
				return (TextView) view.findViewById(R.id.message);
		return null;
	}

	@Test
	public void dumpStateAgreedReachesAgent() throws Exception {
		TextView progress = agreeToDump();
		await(() -> session.file(13) != null
				&& app.getString(R.string.dumpstate_filetrans_progress).equals(progress.getText().toString()));
		assertTrue(new String(session.file(13), "UTF-8").startsWith("dumpstate "));
		assertTrue(session.received().containsAll(Arrays.asList("231/180", "231/232", "231/207")));
		assertEquals("[dumpstate]", live.rsperm.get().requests.toString());
	}

	@Test
	public void dumpStateErrorShown() throws Exception {
		// the phone can't write its report: a folder stands where it goes
		new File(app.getFilesDir(), "dumpstate.txt").mkdirs();
		TextView progress = agreeToDump();
		await(() -> app.getString(R.string.dumpstate_filecreation_error).equals(progress.getText().toString()));
	}

	@Test
	public void dumpStateDeclined() throws Exception {
		answer(request(9), AlertDialog.BUTTON_NEGATIVE, "231/233", "231/207");
		assertTrue(live.rsperm.get().requests.isEmpty());
	}

	@Test
	public void screenCaptureAgreed() throws Exception {
		AlertDialog dialog = request(10);
		assertEquals(app.getString(R.string.screencaptur_reqest), message(dialog));
		answer(dialog, AlertDialog.BUTTON_POSITIVE, "231/180", "235/1", "231/207");
	}

	@Test
	public void screenCaptureRejected() throws Exception {
		answer(request(10), AlertDialog.BUTTON_NEGATIVE, "235/2", "231/207");
	}

	@Test
	public void sessionTransferAgreedHandsSessionOn() throws Exception {
		AlertDialog dialog = request(7);
		assertEquals("\n" + app.getString(R.string.user_confirm_sessiontrans) + "\n", message(dialog));
		answer(dialog, AlertDialog.BUTTON_POSITIVE, "231/206", "213/7", "231/207");
		assertTrue(wentHome());
	}

	@Test
	public void sessionTransferDeclined() throws Exception {
		answer(request(7), AlertDialog.BUTTON_NEGATIVE, "213/8", "231/207");
	}

	@Test
	public void fileSendAgreedForAll() throws Exception {
		AlertDialog dialog = request("userconfirm 1:3:photo.jpg");
		assertEquals(String.format(app.getString(R.string.user_confirm_ftpdownload), "photo.jpg"), message(dialog));
		CheckBox all = (CheckBox) dialog.findViewById(R.id.allconfirmchk);
		assertEquals("Allow all 3 files", all.getText().toString());
		all.setChecked(true);
		answer(dialog, AlertDialog.BUTTON_POSITIVE, "231/206", "209/52", "231/207");
		assertTrue(AppConfig.allDownloadConfirm);
	}

	@Test
	public void singleFileTakeAgreed() throws Exception {
		AlertDialog dialog = request("userconfirm 2:1:notes.txt");
		assertEquals(String.format(app.getString(R.string.user_confirm_ftpupload), "notes.txt"), message(dialog));
		answer(dialog, AlertDialog.BUTTON_POSITIVE, "209/54", "231/207");
		assertTrue(!AppConfig.allUploadConfirm && wentHome());
	}

	@Test
	public void fileSendDeclined() throws Exception {
		answer(request(3), AlertDialog.BUTTON_NEGATIVE, "231/207");
		assertTrue(!session.received().contains("209/52") && wentHome());
	}

	@Test
	public void fileDeleteAgreed() throws Exception {
		AlertDialog dialog = request("userconfirm 5:1:old.log");
		assertEquals(String.format(app.getString(R.string.user_confirm_ftpdelete), "old.log"), message(dialog));
		answer(dialog, AlertDialog.BUTTON_POSITIVE, "231/206", "209/56", "231/207");
		assertTrue(wentHome());
	}

	@Test
	public void fileDeleteDeclined() throws Exception {
		answer(request(5), AlertDialog.BUTTON_NEGATIVE, "231/207");
		assertTrue(!session.received().contains("209/56") && wentHome());
	}
}
