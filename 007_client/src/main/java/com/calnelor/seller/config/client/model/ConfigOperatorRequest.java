/*
 * Holds tax numbers, bill types and old and new operator info; Lombok generates the accessors.
 */
package com.calnelor.seller.config.client.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConfigOperatorRequest {

  private String selfTaxNo;
  private String otherSideTaxNo;
  private String businessBillType;
  private String billType;
  private ConfigOperatorInfo oldOperatorInfo;
  private ConfigOperatorInfo newOperatorInfo;

  /**
   * This is a primitive int, so it reads 0 when never set.
   */
  private int updateBill;

}
