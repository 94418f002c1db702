/*
 * Wraps the terminal details to update on top of CommonRequest, with plain accessors.
 */
package com.calnelor.seller.config.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RestUpdateTerminalRequest extends CommonRequest {

  @JsonProperty("terminalInfo")
  private com.calnelor.micro.tax.device.contract.model.UpdateTerminalInfo terminalInfo = null;


  public com.calnelor.micro.tax.device.contract.model.UpdateTerminalInfo getTerminalInfo() {
    return terminalInfo;
  }

  public void setTerminalInfo(com.calnelor.micro.tax.device.contract.model.UpdateTerminalInfo terminalInfo) {
    this.terminalInfo = terminalInfo;
  }

  @Override
  public String toString() {
    // Appends super.toString() right after the closing brace, so the parent's fields follow with
    // no separator.
    return "RestUpdateTerminalRequest{"
            + "terminalInfo=" + terminalInfo
            + '}' + super.toString();
  }
}
