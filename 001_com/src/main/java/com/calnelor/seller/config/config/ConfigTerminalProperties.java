/*
 * Exposes terminal settings injected from Spring properties. The integer message-sending flag has
 * no default, so send.message.flag must be supplied; the settled-issue and device-authentication
 * switches both default to true.
 */
package com.calnelor.seller.config.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Title: ConfigTerminalProperties <br>
 * Description: config_terminal properties <br>
 */
@Component
public class ConfigTerminalProperties {

	@Value("${send.message.flag}")
    private int sendFlag;
	
	@Value("${settled.issue.v2:true}")
    private boolean settledIssueV2;

	/**
	 * This is a boxed Boolean, returned as-is by its getter, and unlike the other two fields it
	 * has no setter.
	 */
	@Value("${config.terminal.authentication.switch:true}")
	private Boolean deviceAuthenticationCheckSwitch;


	public int getSendFlag() {
		return sendFlag;
	}

	public void setSendFlag(int sendFlag) {
		this.sendFlag = sendFlag;
	}

	public boolean isSettledIssueV2() {
		return settledIssueV2;
	}

	public void setSettledIssueV2(boolean settledIssueV2) {
		this.settledIssueV2 = settledIssueV2;
	}

	public Boolean getDeviceAuthenticationCheckSwitch() {
		return deviceAuthenticationCheckSwitch;
	}
}
