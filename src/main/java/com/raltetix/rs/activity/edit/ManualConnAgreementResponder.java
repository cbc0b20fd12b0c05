/*
 * Message listener that shows the consent dialog for ManualConnActivity: it hides the progress
 * indicator, then builds an alert on callback.activity whose buttons report refusal or acceptance
 * back to the owning ManualConnCallback.
 */
package com.raltetix.rs.activity.edit;

import android.os.Message;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.dialog.NetworkAlertBuilder;
import com.raltetix.rs.message.MessageListener;

final class ManualConnAgreementResponder implements MessageListener {
  final ManualConnCallback callback;

  ManualConnAgreementResponder(ManualConnCallback callback) {
	  this.callback = callback;
  }

  @Override
  public final void onMessage(Message msg) {
	callback.activity.setProgressVisible(false);
    final NetworkAlertBuilder builder = new NetworkAlertBuilder(callback.activity);
    // Each button listener keeps this responder so it can reach callback.setAgreement.
    builder.setNegativeButton(new ManualConnDeclineListener(this));
    builder.setPositiveButton(new ManualConnAcceptListener(this));
    builder.setTitle(R.string.user_agree_title);
    builder.setMessage(R.string.user_agree);
    builder.create().show();
  }
}
