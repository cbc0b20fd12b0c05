package com.raltetix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.rs.activity.edit.AboutActivity;
import com.raltetix.rs.activity.edit.AutoConnActivity;
import com.raltetix.rs.activity.edit.IntroActivity;
import com.raltetix.rs.activity.edit.ReservationActivity;
import com.raltetix.rs.activity.edit.SettingActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.bootstrap.GateInfo;
import com.raltetix.rs.confirm.AgentConfig;
import com.raltetix.stub.gate.GateServer;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The reservation, survey, settings, about, user-action and end-of-session screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private GateServer gate;
	private String address;
	private AutoConnActivity auto;

	@Before
	public void start() throws Exception {
		DeviceFixture.installEngineLibrary();
		gate = new GateServer("127.0.0.1", 9);
		address = "127.0.0.1:" + gate.start(0);
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("address", address).commit();
		DeviceFixture.connectWifi();
		Robolectric.buildActivity(IntroActivity.class).setup();
		auto = LiveSession.open(AutoConnActivity.class);
		for (int i = 0; i < 100 && GateInfo.getInstance().holidayList == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stop() {
		gate.stop();
	}

	private <T extends android.app.Activity> T open(Class<T> type) {
		Intent next = shadowOf(auto).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsSaveTheAddress() {
		shadowOf(auto).clickMenuItem(2);
		SettingActivity setting = open(SettingActivity.class);
		assertEquals(address, text(setting, R.id.serverip));
		((EditText) setting.findViewById(R.id.serverip)).setText("127.0.0.1:5");
		setting.findViewById(R.id.save).performClick();
		assertEquals("127.0.0.1:5", AgentConfig.host);
		assertEquals("127.0.0.1:5", setting.getSharedPreferences("setting", 0).getString("address", ""));
		assertTrue(setting.isFinishing());
	}

	@Test
	public void emptyAddressCannotBeSaved() {
		shadowOf(auto).clickMenuItem(2);
		SettingActivity setting = open(SettingActivity.class);
		((EditText) setting.findViewById(R.id.serverip)).setText("");
		assertFalse(setting.findViewById(R.id.save).isEnabled());
	}

	@Test
	public void aboutShowsVersionAndLink() {
		shadowOf(auto).clickMenuItem(3);
		AboutActivity about = open(AboutActivity.class);
		assertFalse(about.isFinishing());
		assertEquals("1.0.0.22", text(about, R.id.version_value));
		about.findViewById(R.id.weblink).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.vendor.example", web.getDataString());
	}

	private ReservationActivity pick(int year, int month, int day, int hour, int minute) {
		auto.findViewById(R.id.reservation).performClick();
		ReservationActivity r = open(ReservationActivity.class);
		r.findViewById(R.id.reservdate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month - 1, day);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		r.findViewById(R.id.reservtime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return r;
	}

	@Test
	public void reservationReachesTheGate() {
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		ReservationActivity r = pick(year, 3, 3, 10, 30);
		((EditText) r.findViewById(R.id.cname)).setText("Kim");
		((EditText) r.findViewById(R.id.cphonenumber)).setText("01012345678");
		r.findViewById(R.id.reservconfirm).performClick();
		assertEquals(year + "-3-3", text(r, R.id.reserve_date));
		r.findViewById(R.id.reservconfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(r.getString(R.string.reserved_success),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(r.isFinishing());
		assertEquals("[" + year + "0303 10:30 Kim 01012345678]", gate.reservations().toString());
	}

	@Test
	public void slotOutsideBusinessHoursOrOnHolidayIsRefused() {
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		ReservationActivity r = pick(year, 3, 3, 20, 0);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(r.getString(R.string.reserved_time_impossibl) + "09 : 00~18 : 00",
				shadowOf(refused).getMessage().toString());
		r.findViewById(R.id.reservdate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, 0, 1);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(r.getString(R.string.reserved_data_impossibl),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
