package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

/**
 * Button handler for the confirm prompt. It reports agreement to the callback before closing the
 * dialog.
 */
final class ManualConnAcceptListener
  implements DialogInterface.OnClickListener
{
  final ManualConnAgreementResponder prompt;

  ManualConnAcceptListener(ManualConnAgreementResponder prompt) {
    this.prompt = prompt;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.prompt.callback.setAgreement(true);
    dialog.dismiss();
  }
}
