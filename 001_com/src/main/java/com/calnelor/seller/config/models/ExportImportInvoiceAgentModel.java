/*
 * Adds a sellerOrgType Excel column to the inherited invoice agent export row.
 */
package com.calnelor.seller.config.models;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class ExportImportInvoiceAgentModel extends ExportInvoiceAgentModel {
 @ExcelProperty("销方组织类型")
  private String sellerOrgType;

 /**
  * Prints only sellerOrgType, while equals and hashCode also compare the superclass fields.
  */
 @Override
 public String toString() {
  return "ExportImportInvoiceAgentModel(sellerOrgType=" + getSellerOrgType() + ")";
 }
}
