/*
 * Button listener that does nothing. It stores no activity reference and ignores both the dialog
 * and the button id.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class ReservationNoopListener implements DialogInterface.OnClickListener {
  ReservationNoopListener(ReservationActivity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
