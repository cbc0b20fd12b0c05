/*
 * Prefills the phone number field on any message, but only when no number has been saved yet.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.util.AppUtil;

final class AutoConnPhoneHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnPhoneHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // When a number is already saved, this returns early and leaves both activity.phoneNumber and
    // the field untouched.
    if (AppUtil.isPhoneNumberSaved(AutoConnActivity.instance)) {
      return;
    }
    this.activity.phoneNumber = AppUtil.getPhoneNumber(AutoConnActivity.instance);
    // A null, empty or whitespace-only number is stored as "" and the field is not changed. For
    // example, "  " stores "" and setText is never called.
    if ((this.activity.phoneNumber == null) || ((this.activity.phoneNumber != null) && (this.activity.phoneNumber.trim().equals("")))) {
      this.activity.phoneNumber = "";
    } else {
      ((EditText)this.activity.findViewById(R.id.phonenumber)).setText(this.activity.phoneNumber);
    }
  }
}
