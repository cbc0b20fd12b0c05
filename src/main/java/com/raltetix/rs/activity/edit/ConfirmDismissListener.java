package com.raltetix.rs.activity.edit;

import android.content.DialogInterface;

/**
 * Button handler for the confirm prompt. It re-enables input on the callback before closing the
 * dialog.
 */
final class ConfirmDismissListener
  implements DialogInterface.OnClickListener
{
  final ManualConnAgreementResponder prompt;

  ConfirmDismissListener(ManualConnAgreementResponder paramPrompt) {
    this.prompt = paramPrompt;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.prompt.callback.setAgreement(true);
    paramDialogInterface.dismiss();
  }
}
