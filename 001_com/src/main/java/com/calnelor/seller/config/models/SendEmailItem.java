/*
 * Pairs a terminal's unique code with the email address that should receive mail for it. The
 * toString method prints both values in quotes.
 */
package com.calnelor.seller.config.models;

public class SendEmailItem {
  private String terminalUn;
  private String receiverEmail;

  public String getTerminalUn() {
    return terminalUn;
  }

  public void setTerminalUn(String terminalUn) {
    this.terminalUn = terminalUn;
  }

  public String getReceiverEmail() {
    return receiverEmail;
  }

  public void setReceiverEmail(String receiverEmail) {
    this.receiverEmail = receiverEmail;
  }

  @Override
  public String toString() {
    return "SendEmailItem{" +
            "terminalUn='" + terminalUn + '\'' +
            ", receiverEmail='" + receiverEmail + '\'' +
            '}';
  }
}
