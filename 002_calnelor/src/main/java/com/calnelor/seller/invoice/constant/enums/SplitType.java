/*
 * Codes how an invoice split was triggered, from 0 to 5: manual, automatic, a scheduled job that
 * splits and issues, splitting or split-and-issue on bill upload, and re-splitting after a rule
 * change. getValue implements ValueEnum and returns the Integer code.
 */
package com.calnelor.seller.invoice.constant.enums;

public enum SplitType implements ValueEnum<Integer> {

  /**
   * 手动拆票
   */
  MANUAL(0, "手动拆票"),

  /**
   * 自动拆票
   */
  AUTO(1, "自动拆票"),


  /**
   * job定时任务：自动拆票自动开票
   */
  VIR_AUTO(2, "job虚拟开票自动拆票、自动开票"),

  /**
   * 上传单据自动拆票
   */
  AUTO_SPLIT(3, "上传单据自动拆票"),

  /**
   * 自动拆票自动开票
   */
  AUTO_ISSUE(4, "上传单据自动拆并自动开票"),

  /**
   * 修改拆票规则重拆
   */
  RENEW(5, "修改拆票规则重拆");

  private final Integer value;

  private final String description;

  SplitType(final Integer value, final String description) {
    this.value = value;
    this.description = description;
  }

  @Override
  public Integer getValue() {
    return value;
  }

  public String getDescription() {
    return description;
  }

}
