package com.raltetix.rs.activity.edit;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Listener used to catch the completion event of the time picker component.
 */
final class ReservationTimeListener implements TimePickerDialog.OnTimeSetListener {
  final ReservationActivity activity;

  ReservationTimeListener(ReservationActivity paramReservationActivity) {
    this.activity = paramReservationActivity;
  }

  @Override
  public void onTimeSet(TimePicker paramTimePicker, int paramInt1, int paramInt2) {
    this.activity.hour = paramInt1;
    this.activity.minute = paramInt2;
    // Hour and minute are stored even when time editing is disabled. Only the label is skipped.
    if (!this.activity.isTimeInRange()) {
      return;
    }
    // The minute is not padded, so hour 9 with minute 5 shows as "9 : 5".
    this.activity.timeButton.setText(new StringBuilder(String.valueOf(this.activity.hour)).append(" : ").append(this.activity.minute).toString());
  }
}
