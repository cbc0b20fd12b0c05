/*
 * Dialog button handler that opens the update flow for the activity's static instance, not the
 * stored activity field, and then dismisses the dialog.
 */
package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

import com.raltetix.rs.update.UpdateHelper;

final class AutoConnUpdateListener implements DialogInterface.OnClickListener {
  AutoConnUpdateListener(AutoConnActivity activity) {
    this.activity = activity;
  }

  final AutoConnActivity activity;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    UpdateHelper.showUpdate(AutoConnActivity.instance);
    dialog.dismiss();
  }
}
