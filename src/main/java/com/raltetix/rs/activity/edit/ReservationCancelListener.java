package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

/**
 * Click listener with an empty body. A click has no effect here.
 */
final class ReservationCancelListener implements DialogInterface.OnClickListener {
  ReservationCancelListener(ReservationActivity paramReservationActivity) {
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
  }
}
