package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

/**
 * Submits the reservation whichever button index was clicked.
 */
final class ReservationConfirmListener implements DialogInterface.OnClickListener {
  final ReservationActivity activity;

  ReservationConfirmListener(ReservationActivity paramReservationActivity) {
    this.activity = paramReservationActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.submitReservation();
  }
}
