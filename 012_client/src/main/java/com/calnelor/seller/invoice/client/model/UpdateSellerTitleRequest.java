/*
 * Carries new seller title details on top of the inherited pre-invoice request fields, plus a flag
 * for re-matching dynamic rules.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code also compare the inherited fields, not just the ones declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UpdateSellerTitleRequest extends PreInvoiceRequest {
  /**
   * 销方抬头信息
   */
  private SellerTitleInfo sellerTitleInfo;
  /**
   * 是否重新匹配动态规则:true是;false否
   */
  private boolean updateRule;

  @Data
  public static class SellerTitleInfo {
    private String sellerAddress;
    private String sellerTel;
    private String sellerBankName;
    private String sellerBankAccount;
  }
}
