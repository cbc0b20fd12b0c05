package com.raltetix.rs;

import static com.raltetix.rs.LiveSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.engine.bind.ServiceBindManager;
import com.raltetix.stub.store.StoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start screen's own job: request support, wait for an agent, and the session he opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpRequestTest {
	private final LiveSession live = new LiveSession();

	@Before
	public void start() throws Exception {
		live.start();
		live.gate.hours("0000", "2359");
		live.gate.holidays().clear();
	}

	@After
	public void stop() {
		live.stop();
	}

	/** The launcher opens the start screen; waits until it shows what the gate says. */
	private static AutoConnActivity launch(String desc) throws Exception {
		Robolectric.buildActivity(IntroActivity.class).setup();
		AutoConnActivity auto = LiveSession.open(AutoConnActivity.class);
		awaitDesc(auto, desc);
		return auto;
	}

	private static void awaitDesc(AutoConnActivity auto, String desc) throws Exception {
		await(() -> desc.equals(text(auto, R.id.desc)) && auto.findViewById(R.id.progcircle).getVisibility() != View.VISIBLE);
	}

	private static String text(AutoConnActivity auto, int id) {
		return ((TextView) auto.findViewById(id)).getText().toString();
	}

	/** Types the phone and the need, presses Request support and waits for the waiting screen. */
	private static void request(AutoConnActivity auto, String phone, String need) throws Exception {
		((EditText) auto.findViewById(R.id.phonenumber)).setText(phone);
		((EditText) auto.findViewById(R.id.contact_information)).setText(need);
		auto.findViewById(R.id.connect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		if (phone.length() > 0)
			await(() -> auto.findViewById(R.id.desc_waittime).getVisibility() == View.VISIBLE);
	}

	@Test
	public void requestWaitsUntilAgentTakesItThenSessionOpens() throws Exception {
		AutoConnActivity auto = launch(RuntimeEnvironment.getApplication().getString(R.string.auto_desc_cansupport));
		assertNull(ShadowToast.getTextOfLatestToast());
		request(auto, "01011112222", "screen stays black");
		assertEquals("Expected wait: 5 min", text(auto, R.id.desc_waittime));
		assertEquals("[default 01011112222 screen stays black]", live.gate.queue().toString());
		assertEquals("01011112222", live.gate.take());
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> ServiceBindManager.sessionConnected && live.session.inSession());
	}

	@Test
	public void termsDeclinedThenNewRequestConnectsWithItsCode() throws Exception {
		String form = RuntimeEnvironment.getApplication().getString(R.string.auto_desc_cansupport);
		AutoConnActivity auto = launch(form);
		for (int answer : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			ShadowAlertDialog.reset();
			request(auto, "01011112222", "screen stays black");
			live.gate.take();
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
			if (answer == AlertDialog.BUTTON_NEGATIVE) { // the customer stops waiting and asks again
				live.gate.agents(1);
				auto.findViewById(R.id.auto_btn_fix).performClick();
				awaitDesc(auto, form);
			}
		}
		await(() -> ServiceBindManager.sessionConnected && live.session.inSession());
	}

	@Test
	public void cancelWaitingLeavesTheQueue() throws Exception {
		String form = RuntimeEnvironment.getApplication().getString(R.string.auto_desc_cansupport);
		AutoConnActivity auto = launch(form);
		request(auto, "01033334444", "no sound");
		assertEquals("[default 01033334444 no sound]", live.gate.queue().toString());
		auto.findViewById(R.id.auto_btn_fix).performClick();
		assertEquals("[]", live.gate.queue().toString());
		awaitDesc(auto, form);
	}

	@Test
	public void waitTimeoutLeavesTheQueue() throws Exception {
		live.gate.maxWait(4);
		AutoConnActivity auto = launch(RuntimeEnvironment.getApplication().getString(R.string.auto_desc_cansupport));
		request(auto, "01055556666", "app crashes");
		await(() -> auto.getString(R.string.maxWaitTimeOutMessage).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[]", live.gate.queue().toString());
	}

	@Test
	public void emptyPhoneIsRefusedAndFormStays() throws Exception {
		String form = RuntimeEnvironment.getApplication().getString(R.string.auto_desc_cansupport);
		AutoConnActivity auto = launch(form);
		request(auto, "", "call me");
		await(() -> auto.findViewById(R.id.connect).isEnabled());
		assertEquals("[]", live.gate.queue().toString());
		assertEquals(form, text(auto, R.id.desc));
		assertEquals(View.GONE, auto.findViewById(R.id.desc_waittime).getVisibility());
	}

	@Test
	public void retryWithNoAgentFreeAsksTheGateAgain() throws Exception {
		live.gate.agents(0);
		AutoConnActivity auto = launch(RuntimeEnvironment.getApplication().getString(R.string.auto_desc_nosupport));
		live.gate.agents(1);
		auto.findViewById(R.id.auto_btn_fix).performClick();
		awaitDesc(auto, auto.getString(R.string.auto_desc_cansupport));
	}

	@Test
	public void storeWithNewerVersionOffersTheUpdate() throws Exception {
		ProviderInfo info = new ProviderInfo();
		info.authority = "market";
		StoreProvider store = Robolectric.buildContentProvider(StoreProvider.class).create(info).get();
		String app = RuntimeEnvironment.getApplication().getPackageName();
		store.publish(app, 22);
		launch(RuntimeEnvironment.getApplication().getString(R.string.auto_desc_cansupport));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		store.publish(app, 23);
		Robolectric.buildActivity(IntroActivity.class).setup();
		AutoConnActivity auto = LiveSession.open(AutoConnActivity.class);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(auto.getString(R.string.update_desc), shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(auto).getNextStartedActivity();
		assertEquals("market://details?id=" + app, market.getDataString());
		assertFalse(offer.isShowing());
	}
}
