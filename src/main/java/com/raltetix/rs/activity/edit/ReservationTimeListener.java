/*
 * Stores the picked hour and minute on the activity. Only when isTimeInRange accepts them does it
 * write the time to the time button.
 */
package com.raltetix.rs.activity.edit;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Listener used to catch the completion event of the time picker component.
 */
final class ReservationTimeListener implements TimePickerDialog.OnTimeSetListener {
  final ReservationActivity activity;

  ReservationTimeListener(ReservationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    this.activity.hour = hourOfDay;
    this.activity.minute = minute;
    if (!this.activity.isTimeInRange()) {
      return;
    }
    // Neither part is zero-padded, so 9:05 shows as "9 : 5".
    this.activity.timeButton.setText(new StringBuilder(String.valueOf(this.activity.hour)).append(" : ").append(this.activity.minute).toString());
  }
}
