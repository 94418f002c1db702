/*
 * Carries bill strings with one process code and remark. The all-args constructor takes billList,
 * processCode and processRemark, in that order.
 */
package com.calnelor.seller.invoice.models.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UpdateBillProcessRemarkInfo {

  private List<String> billList;
  private String processCode;
  private String processRemark;
}
