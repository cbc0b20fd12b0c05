/*
 * On any message, either starts a new connect wait or reapplies the current agent state.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

import com.raltetix.rs.bootstrap.GateInfo;

final class AutoConnWaitStartHandler extends Handler {
  final AutoConnActivity activity;

  AutoConnWaitStartHandler(AutoConnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Agent state 100 starts a fresh wait. The state, retries and elapsed seconds reset, the limits
    // reload, and then polling begins.
    if (this.activity.agentState == 100) {
      // State 100 is consumed here, so a repeated message does not start a second wait unless
      // agentState is set to 100 again.
      this.activity.agentState = 0;
      this.activity.retryCount = 0;
      this.activity.elapsedSeconds = 0;
      this.activity.setAgentState(AutoConnActivity.STATE_CONNECT_WAIT);
      this.activity.maxWaitTime = GateInfo.getInstance().getMaxWaitTime();
      // The limit comes in minutes and is converted to seconds. For example, 3 minutes gives 180.
      this.activity.maxWaitSeconds = GateInfo.getConnectTryMaxMinute() * 60;
      // Polling starts only after the counters are reset, so the first poll counts from
      // elapsedSeconds 0.
      this.activity.pollAgent();
      System.out.println(new StringBuilder("MaxwaitSeconds : ").append(this.activity.maxWaitSeconds).append(" seconds").toString());
    }
    else
    {
      // Any other state, including 0, is passed to setAgentState unchanged.
      this.activity.setAgentState(this.activity.agentState);
    }
  }
}
