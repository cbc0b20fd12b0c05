package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

/**
 * Yes on the reservation's success dialog closes the screen.
 */
final class ReservationConfirmListener implements DialogInterface.OnClickListener {
  final ReservationActivity activity;

  ReservationConfirmListener(ReservationActivity paramReservationActivity) {
    this.activity = paramReservationActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.finish();
  }
}
