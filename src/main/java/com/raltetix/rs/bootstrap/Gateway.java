/*
 * Gives a lazily created singleton and a static session-info lookup that delegates to the GateInfo
 * singleton and logs which server it targets.
 */
package com.raltetix.rs.bootstrap;

import com.raltetix.rs.confirm.AgentConfig;
import com.raltetix.rs.util.LogUtil;

/**
 * Gateway Server Access Helper Methods
 *
 */
public final class Gateway {
    private static Gateway instance;
    private final String logTag = "Gateway";

    private Gateway() { }

    public static Gateway getInstance() {
        if (null == instance) {
            instance = new Gateway();
        }
        return instance;
    }

    public static String getSessionInfo() {
        String sessionInfo = GateInfo.getInstance().getSessionInfo();
        // The logged server is AgentConfig.domain when GateInfo.retryFlag is set, otherwise
        // AgentConfig.host.
        LogUtil.debug("Gateway", "serverType : "+(GateInfo.retryFlag ? AgentConfig.domain : AgentConfig.host));

        return sessionInfo;
    }

}
