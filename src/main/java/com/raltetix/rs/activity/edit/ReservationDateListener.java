package com.raltetix.rs.activity.edit;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Listener used to catch the completion event of the date picker component.
 */
final class ReservationDateListener implements DatePickerDialog.OnDateSetListener {
  final ReservationActivity activity;

  ReservationDateListener(ReservationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    this.activity.year = year;
    // DatePicker months are zero-based, so 1 is added. Picking index 2 stores month 3.
    this.activity.month = (1 + month);
    this.activity.day = dayOfMonth;
    // The fields are stored even when date editing is disabled. Only the label update and the
    // changed flag are skipped.
    if (!this.activity.isDateAvailable()) {
      return;
    }
    if (this.activity.isNotPastDate()) {
      // The label joins year, month and day with hyphens. Month and day go through padTwoDigits.
      this.activity.dateButton.setText(new StringBuilder(String.valueOf(this.activity.year)).append("-")
          .append(ReservationActivity.padTwoDigits(this.activity.month)).append("-")
          .append(ReservationActivity.padTwoDigits(this.activity.day)).toString());
    }
    this.activity.dateChanged = true;
  }
}
