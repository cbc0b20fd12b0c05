package com.raltetix.rs.activity.edit;

import android.app.NotificationManager;
import android.content.DialogInterface;

final class AutoConnDismissListener implements DialogInterface.OnClickListener {
  final AutoConnActivity activity;

  AutoConnDismissListener(AutoConnActivity paramAutoConnActivity) {
    this.activity = paramAutoConnActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // Dismisses the dialog and cancels every notification this app posted, then closes the
    // activity.
    paramDialogInterface.dismiss();
    ((NotificationManager)this.activity.getApplicationContext().getSystemService("notification")).cancelAll();
    this.activity.finish();
  }
}
