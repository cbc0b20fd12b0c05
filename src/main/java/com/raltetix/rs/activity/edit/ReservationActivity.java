/*
 * Collects a reservation's name, phone, note, date and time, checks the date and time against the
 * shared GateInfo holiday list and per-weekday business hours, then submits it through
 * GateInfo.reserveSupport. The chosen date and time live in the year, month, day, hour and minute
 * fields. They start at the moment the activity object is built, are changed by listener objects
 * created with this activity, and are reset by the check methods when a check fails. The confirm
 * button works in two steps driven by the confirmed flag: the first press swaps the input layout
 * for a read-only summary, and the second submits. Cancel, back and the home button step back from
 * the summary or close the screen, and each resume posts an ongoing notification under id 2.
 */
package com.raltetix.rs.activity.edit;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.config.AppConfig;
import com.raltetix.rs.activity.RCAbstractActivity;
import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.bootstrap.GateInfo;
import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

import java.util.Calendar;

public class ReservationActivity extends RCAbstractActivity implements View.OnClickListener {


	/*
	 * 예약 페이지를 오픈할수 있다.
	 */

	private LinearLayout inputLayout, confirmLayout;
	/**
	 * True while the summary layout is shown; the confirm, cancel, back and home handlers all
	 * branch on it.
	 */
	private Boolean confirmed;
	Button dateButton, timeButton;
	private Button confirmButton, cancelButton;
	/**
	 * Captured once when the activity is built, so "today" in the past-date check and the reset
	 * values after a failed check both refer to that moment, not to the current time.
	 */
	private Calendar calendar = Calendar.getInstance();
	int year = calendar.get(Calendar.YEAR);
	/**
	 * Kept 1-based here; showDatePicker and isTimeInRange subtract 1 again when handing it to the
	 * picker or to Calendar.
	 */
	int month = calendar.get(Calendar.MONTH) + 1; // 월의 시작 0
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	int hour = calendar.get(Calendar.HOUR_OF_DAY);
	int minute = calendar.get(Calendar.MINUTE);
	static final int DIALOG_DATE = 0;
	static final int DIALOG_TIME = 1;
	private String startTime, endTime;
	private String phoneNumber;
	private TextView nameView, phoneView, dateView, timeView, valueView;
	private EditText nameEdit, phoneEdit, valueEdit;
	boolean spinnerStyle = false;
	boolean dateChanged = false;
	/**
	 * Passed unchanged as the first argument of reserveSupport.
	 */
	String reservationType = "default";
	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is the API level as a string; the action bar exists only from
		// Honeycomb on, so the home-up arrow is enabled just there, while both branches load the
		// same layout.
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
			setContentView(R.layout.reservation);
			enableHomeUp();
		} else {
			setContentView(R.layout.reservation);
		}

		Logger.log(logTag, "cDay" + day);
		// A non-null number prefills the phone field below; on null the field stays empty.
		phoneNumber = AppUtil
				.getPhoneNumber(this);
		confirmed = false;
		inputLayout = (LinearLayout) findViewById(R.id.reserv_linearlayout);
		confirmLayout = (LinearLayout) findViewById(R.id.reservconfirm_linearlayout);

		dateButton = (Button) findViewById(R.id.reservdate);
		dateButton.setOnClickListener(this);
		timeButton = (Button) findViewById(R.id.reservtime);
		timeButton.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.reservconfirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.reservcancle);
		cancelButton.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.reseve_name);
		phoneView = (TextView) findViewById(R.id.reserve_phonenumber);
		dateView = (TextView) findViewById(R.id.reserve_date);
		timeView = (TextView) findViewById(R.id.reserve_time);
		valueView = (TextView) findViewById(R.id.reserve_value);

		nameEdit = (EditText) findViewById(R.id.cname);
		phoneEdit = (EditText) findViewById(R.id.cphonenumber);
		valueEdit = (EditText) findViewById(R.id.reservvalue);

		if (phoneNumber != null)
			phoneEdit.setText(phoneNumber);
		// Kept for onResume, which reads notification strings from it; onResume runs after
		// onCreate, so the field is set by then.
		resources = getResources();

	}

	/**
	 * Called only on the Honeycomb-or-later path of onCreate, where getActionBar is available.
	 */
	private void enableHomeUp() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

	}

	/**
	 * Repeats the view lookup and listener setup of onCreate and clears the summary flag, without
	 * changing which layout is visible.
	 */
	private void bindViews() {
		confirmed = false;
		inputLayout = (LinearLayout) findViewById(R.id.reserv_linearlayout);
		confirmLayout = (LinearLayout) findViewById(R.id.reservconfirm_linearlayout);

		dateButton = (Button) findViewById(R.id.reservdate);
		dateButton.setOnClickListener(this);
		timeButton = (Button) findViewById(R.id.reservtime);
		timeButton.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.reservconfirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.reservcancle);
		cancelButton.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.reseve_name);
		phoneView = (TextView) findViewById(R.id.reserve_phonenumber);
		dateView = (TextView) findViewById(R.id.reserve_date);
		timeView = (TextView) findViewById(R.id.reserve_time);
		valueView = (TextView) findViewById(R.id.reserve_value);

		nameEdit = (EditText) findViewById(R.id.cname);
		phoneEdit = (EditText) findViewById(R.id.cphonenumber);
		valueEdit = (EditText) findViewById(R.id.reservvalue);

		if (phoneNumber != null)
			phoneEdit.setText(phoneNumber);

	}

	/**
	 * Builds the selected date as yyyyMMdd, e.g. 3 March of year Y gives Y followed by "0303", and
	 * compares it by string equality with each holiday entry; a match shows the unavailable dialog
	 * and returns false. With no holiday list every date passes.
	 */
	final boolean isDateAvailable() {
		 // Date 체크
		String reservationDate = Integer.toString(year) + padTwoDigits(month)
				+ padTwoDigits(day);
		if (GateInfo.getInstance().holidayList != null)
			for (int i = 0; i < GateInfo.getInstance().holidayList.length; i++) {
				if (GateInfo.getInstance().holidayList[i]
						.equals(reservationDate)) {
					showDateUnavailable();
					return false;
				}
			}
		return true;

	}

	/**
	 * Besides the dialog, this rolls year, month and day back to the date captured in calendar, so
	 * a rejected date does not stay selected; the dialog's button handler is a
	 * ReservationCancelListener built with this activity.
	 */
	private void showDateUnavailable() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				getResources()
						.getString(R.string.reserved_data_impossibl))
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(R.string.common_yes),
						new ReservationCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1; // 월의 시작 0
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Both dates are joined as yyyyMMdd and parsed to int, so numeric order equals calendar order:
	 * day 5 of month 2 ends in 0205, smaller than 0210 for day 10. Only earlier days fail; the
	 * same day passes, and the time of day is not checked here.
	 */
	final boolean isNotPastDate() {

		String reservationDate = Integer.toString(year) + padTwoDigits(month)
				+ padTwoDigits(day);
		String cDate = Integer.toString(calendar.get(Calendar.YEAR))
				+ padTwoDigits(calendar.get(Calendar.MONTH) + 1)
				+ padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
		Logger.log(logTag, "onPastCheck  : " + reservationDate + " :  " + cDate);
		if (Integer.parseInt(reservationDate) < Integer.parseInt(cDate)) {
			showDateUnavailable();
			return false;
		}
		return true;

	}

	// 입력된 값을 2자리로 바꾸어 전달한다
	static String padTwoDigits(int n) {
		// One-digit values get a leading zero: 7 gives "07", 12 stays "12". The yyyyMMdd and HHmm
		// strings built elsewhere rely on these fixed widths.
		return (Integer.toString(n).length() == 1) ? "0"
				+ Integer.toString(n) : Integer.toString(n);
	}

	/*
	 * 날자 셋팅
	 */
	private void showDatePicker() {
		// The picker takes a 0-based month, hence month - 1; the listener receives this activity
		// so the picked date can be stored on it.
		DatePickerDialog.OnDateSetListener dateListner = new ReservationDateListener(
				this);
		if (spinnerStyle) {
			new DatePickerDialog(this, dateListner, year, month - 1, day).show();
		} else {
			new DatePickerDialog(this, dateListner, year, month - 1, day)
					.show();
		}
	}

	/*
	 * 시간체크
	 */

	final boolean isTimeInRange() {
		// A fresh Calendar set to the selected date supplies its weekday; DAY_OF_WEEK runs from 1
		// (Sunday) to 7, so the minus one selects row 0 to 6 of businessTimes.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, day);
		
		// Each row holds start and end as HHmm strings; the message below cuts them at 2 and 4
		// characters, so they need at least four characters.
		startTime = GateInfo.getInstance().businessTimes[cal.get(Calendar.DAY_OF_WEEK)-1][0];
		endTime = GateInfo.getInstance().businessTimes[cal.get(Calendar.DAY_OF_WEEK)-1][1];
		// The time is compared as an HHmm number: 9:05 gives 905, which passes a 0900 to 1800
		// window since 900 <= 905 <= 1800; both ends are inclusive.
		String cTime = padTwoDigits(hour) + padTwoDigits(minute);
		if (Integer.parseInt(startTime) > Integer.parseInt(cTime)
				|| Integer.parseInt(cTime) > Integer.parseInt(endTime)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					getResources().getString(
							R.string.reserved_time_impossibl)
							+ startTime.substring(0, 2) + " : "
							+ startTime.substring(2, 4) + "~"
							+ endTime.substring(0, 2) + " : "
							+ endTime.substring(2, 4))
					.setCancelable(false)
					.setPositiveButton(
							getResources()
									.getString(R.string.common_yes),
							new ReservationNoopListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			// A rejected time falls back to the hour and minute captured in calendar.
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			return false;
		} else {
			return true;
		}

	}

	private void showTimePicker() {
		TimePickerDialog.OnTimeSetListener listener = new ReservationTimeListener(this);
		// The false argument selects a 12-hour picker display; the listener stores the chosen
		// values on this activity.
		new TimePickerDialog(this, listener, hour, minute, false).show();
	}

	/**
	 * Copies the inputs into the summary views; date and time are shown unpadded, so hour 9 and
	 * minute 5 appear as "9 : 5".
	 */
	private void showSummary() {
		inputLayout.setVisibility(View.GONE);
		confirmLayout.setVisibility(View.VISIBLE);
		nameView.setText(nameEdit.getText().toString());
		phoneView.setText(phoneEdit.getText().toString());
		dateView.setText(new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day));
		timeView.setText(new StringBuilder().append(hour).append(" : ")
				.append(minute));
		valueView.setText(valueEdit.getText().toString());
	}

	/**
	 * Sends the padded yyyyMMdd date, HH hour and mm minute along with the raw text fields. A
	 * result of 100 counts as success and opens a dialog whose button runs
	 * ReservationConfirmListener. Any other result only shows a toast, leaving the summary on
	 * screen and confirmed true, so the next confirm press submits again.
	 */
	void submitReservation() {
		String reservationDate = Integer.toString(year) + padTwoDigits(month)
				+ padTwoDigits(day);
		String cHour = padTwoDigits(hour);
		String cMin = padTwoDigits(minute);
		String cName = nameEdit.getText().toString();
		String cPhoneNumber = phoneEdit.getText().toString();
		String cValue = valueEdit.getText().toString();
		int result = GateInfo.getInstance().reserveSupport(reservationType,cName,
				cPhoneNumber, cValue, reservationDate, cHour, cMin);
		if (result == 100) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					getResources().getString(R.string.reserved_success))
					.setCancelable(false)
					.setPositiveButton(
							getResources().getString(R.string.common_yes),
							new ReservationConfirmListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			AppUtil.showToast(getResources().getString(
					R.string.web_error));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reservdate:
			showDatePicker();
			break;
		case R.id.reservtime:
			showTimePicker();
			break;
		case R.id.reservconfirm:
			// The first press shows the summary and sets the flag; only the second press submits.
			if (confirmed)
				submitReservation();
			else {
				showSummary();
				confirmed = true;
			}
			break;
		case R.id.reservcancle:
			// From the summary, cancel returns to the editable inputs with their values kept; from
			// the inputs it closes the screen.
			if (confirmed) {
				inputLayout.setVisibility(View.VISIBLE);
				confirmLayout.setVisibility(View.GONE);
				confirmed = false;
			} else
				this.finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		// Posting under the fixed id 2 replaces any earlier notification with that id, so repeated
		// resumes keep a single one.
		super.onResume();
		{

			/*
			 * 노티피케이션처리
			 */
			Notification notification = new Notification(
					R.drawable.upbaricon, resources.getString(R.string.common_app_name),
					System.currentTimeMillis());
			// Together these flags keep the notification from being dismissed by the user.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			// Request code 0 with FLAG_IMMUTABLE; tapping the notification opens this activity.
			PendingIntent contentIntent = PendingIntent.getActivity(
					this, 0, new Intent(this,ReservationActivity.class), PendingIntent.FLAG_IMMUTABLE);
			AppUtil.setLatestEventInfo(notification, this.getApplicationContext(),
					resources.getText(R.string.statusbar_connect),
					resources.getText(R.string.statusbar_service_connect),
					contentIntent);

			NotificationManager nm = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(2, notification);
			// The posted notification is also stored in the shared AppConfig field.
			AppConfig.notification = notification;
		}
	}

	/**
	 * Builds the same notification as onResume under the same id 2, so either one replaces the
	 * other.
	 */
	private void showConnectNotification() {
		{
			/*
			 * 노티피케이션처리
			 */
			Notification notification = new Notification(
					R.drawable.upbaricon, resources.getString(R.string.common_app_name),
					System.currentTimeMillis());
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			PendingIntent contentIntent = PendingIntent.getActivity(
					this, 0, new Intent(this,ReservationActivity.class), PendingIntent.FLAG_IMMUTABLE);
			AppUtil.setLatestEventInfo(notification, this.getApplicationContext(),
					resources.getText(R.string.statusbar_connect),
					resources.getText(R.string.statusbar_service_connect),
					contentIntent);

			NotificationManager nm = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(2, notification);
			AppConfig.notification = notification;
		}
	}

	/**
	 * Like showConnectNotification, but tapping the notification opens targetClass instead of this
	 * activity; the request code is still 0.
	 */
	private void showConnectNotificationFor(Class targetClass) {
		{
			/*
			 * 노티피케이션처리
			 */
			Notification notification = new Notification(
					R.drawable.upbaricon, resources.getString(R.string.common_app_name),
					System.currentTimeMillis());
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			PendingIntent contentIntent = PendingIntent.getActivity(
					this, 0, new Intent(this,targetClass), PendingIntent.FLAG_IMMUTABLE);
			AppUtil.setLatestEventInfo(notification, this.getApplicationContext(),
					resources.getText(R.string.statusbar_connect),
					resources.getText(R.string.statusbar_service_connect),
					contentIntent);

			NotificationManager nm = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(2, notification);
			AppConfig.notification = notification;
		}
	}

	@Override
	public void onBackPressed() {
		
		// Mirrors the cancel button: back leaves the summary first and closes the screen only from
		// the input step.
		if (confirmed) {
			inputLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			confirmed = false;
		} else {
			finish();
			confirmed = true;
		}
	}

	
	private void finishAllActivities() {
		// Calls finish on every activity held in the shared AppConfig.activityList, logging each
		// class name; the list itself is not modified here.
		for (int i = 0; i < AppConfig.activityList.size(); i++) {
			Logger.log(logTag,"finish : " + (AppConfig.activityList.get(i)).getLocalClassName());
			AppConfig.activityList.get(i).finish();
		}
	}
	
	private void finishAllActivitiesOnExit() {
		for (int i = 0; i < AppConfig.activityList.size(); i++) {
			Logger.log(logTag,"finish : " + (AppConfig.activityList.get(i)).getLocalClassName());
			AppConfig.activityList.get(i).finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// The home-up arrow behaves like the cancel button.
		case android.R.id.home:
			if (confirmed) {
				inputLayout.setVisibility(View.VISIBLE);
				confirmLayout.setVisibility(View.GONE);
				confirmed = false;
			} else
				this.finish();
			break;
		default:
			break;
		}

		// Returns true for every item, including ones not handled.
		return true;
	}

}
