/*
 * Dialog button listener with an empty body. It keeps no activity reference and ignores every
 * click.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

final class ReservationCancelListener implements DialogInterface.OnClickListener {
  ReservationCancelListener(ReservationActivity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
