/*
 * Names the two electronic file formats that can be sent, "pdf" and "ofd", each with a Chinese
 * description.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum SendFileType {
  /**
   * pdf
   */
  PDF("pdf", "发送pdf文件"),

  /**
   * ofd
   */
  OFD("ofd", "发送ofd文件"),
  ;

  private final String type;
  private final String description;

  SendFileType(String type, String desc) {
    this.type = type;
    this.description = desc;
  }

  public String value() {
    return type;
  }

  public String description() {
    return description;
  }
}
