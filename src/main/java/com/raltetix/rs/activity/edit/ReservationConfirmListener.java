package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

/**
 * Yes on the reservation's success dialog closes the screen.
 */
final class ReservationConfirmListener implements DialogInterface.OnClickListener {
  final ReservationActivity activity;

  ReservationConfirmListener(ReservationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.activity.finish();
  }
}
