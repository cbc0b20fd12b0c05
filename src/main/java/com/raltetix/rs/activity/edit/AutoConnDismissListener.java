/*
 * Dialog button handler that closes the dialog, cancels every notification the app has posted, and
 * then finishes the activity, in that order, whichever button was pressed.
 */
package com.raltetix.rs.activity.edit;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

final class AutoConnDismissListener implements DialogInterface.OnClickListener {
  final AutoConnActivity activity;

  AutoConnDismissListener(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    ((NotificationManager)this.activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    this.activity.finish();
  }
}
