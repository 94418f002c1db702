/*
 * Groups the eight fields that identify a config rule; every field but taxInvoiceSource may be
 * null.
 */
package com.calnelor.seller.config.model

data class ConfigRuleRedisKey (
  val sellerGroupId: Long?,
  val sellerTaxNo: String?,
  val purchaserGroupId: Long?,
  val purchaserTaxNo: String?,
  val salesBillType: String?,
  val invoiceType: String?,
  val configType: Int?,
  val taxInvoiceSource: String
)
