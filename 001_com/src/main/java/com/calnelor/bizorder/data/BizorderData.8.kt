package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.AccountTypeSerializer
import com.calnelor.bizorder.common.BizorderSource
import com.calnelor.bizorder.common.BizorderSourceSerializer
import com.calnelor.bizorder.common.BuyerType
import com.calnelor.bizorder.common.BuyerTypeSerializer
import com.calnelor.bizorder.common.InvoiceIssuanceReason
import com.calnelor.bizorder.common.InvoiceIssuanceReasonSerializer
import com.calnelor.bizorder.common.InvoiceType
import com.calnelor.bizorder.common.InvoiceTypeSerializer
import com.calnelor.bizorder.common.InvoicingMethod
import com.calnelor.bizorder.common.InvoicingMethodSerializer
import com.calnelor.bizorder.common.PricingMethod
import com.calnelor.bizorder.common.PricingMethodSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime

// Ids are carried as strings on the wire to avoid precision loss in JSON clients.
@Serializable
data class BizorderData(

        @Serializable(with = LongAsStringSerializer::class) val id: Long?,
        @Serializable(with = LongAsStringSerializer::class) val tenantId: Long?,
        @Serializable(with = LongAsStringSerializer::class) val companyId: Long?,
        @Serializable(with = LongAsStringSerializer::class) val orgId: Long?,
        val orderNo: String?,
        @Serializable(with = DateTimeSerializer::class) val orderTime: LocalDateTime?,
        val customerNo: String?,
        @Serializable(with = LongAsStringSerializer::class) val sellerId: Long?,
        val sellerName: String?,
        @Serializable(with = AccountTypeSerializer::class) val accountType: AccountType?,
        @Serializable(with = InvoiceTypeSerializer::class) val invoiceType: InvoiceType?,
        @Serializable(with = PricingMethodSerializer::class) val pricingMethod: PricingMethod?,
        val sellerTaxNo: String?,
        val sellerAddress: String?,
        val sellerTel: String?,
        val sellerBankName: String?,
        val sellerBankAccount: String?,
        val buyerName: String?,
        val buyerTaxNo: String?,
        val buyerAddress: String?,
        @Serializable(with = LongAsStringSerializer::class) val buyerId: Long?,
        @Serializable(with = LongAsStringSerializer::class) val buyerTenantId: Long?,
        val buyerTel: String?,
        val buyerBankName: String?,
        val buyerBankAccount: String?,
        val buyerEmail: String?,
        val buyerPhone: String?,
        val remark: String?,
        val cashierName: String?,
        val checkerName: String?,
        @Serializable(with = LongAsStringSerializer::class) val issuerId: Long?,
        @Serializable(with = LongAsStringSerializer::class) val templateId: Long?,
        @Serializable(with = DecimalSerializer::class) val amountWithTax: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val amountWithoutTax: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val taxAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val discountWithTax: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val discountWithoutTax: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val discountTax: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val invoicedAmountWithTax: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val invoicedAmountWithoutTax: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val invoicedTaxAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val redAmountWithTax: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val redAmountWithoutTax: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val redTaxAmount: BigDecimal?,
        val payeeName: String?,
        val drawerName: String?,
        @Serializable(with = InvoiceTypeSerializer::class) val originInvoiceType: InvoiceType?,
        @Serializable(with = DateSerializer::class) val originPaperDrawDate: LocalDate?,
        val originInvoiceNo: String?,
        @Serializable(with = InvoiceIssuanceReasonSerializer::class) val redReason: InvoiceIssuanceReason?,
        @Serializable(with = InvoicingMethodSerializer::class) val invoicingMethod: InvoicingMethod?,
        val originInvoiceCode: String?,
        val redNotificationNo: String?,
        val specialInvoiceFlag: String?,
        val businessBillType: String?,
        val orderStatus: String?,
        val invoiceStatus: Short?,
        @Serializable(with = LongAsStringSerializer::class) val batchNo: Long?,
        val systemOrigType: String?,
        @Serializable(with = LongAsStringSerializer::class) val sourceId: Long?,
        val taxIncluded: Boolean?,
        val priority: Short?,
        val ext1: String?,
        val ext2: String?,
        val mergeable: Boolean?,
        @Serializable(with = DecimalSerializer::class) val taxRate: BigDecimal?,
        @Serializable(with = LongAsStringSerializer::class) val createUserId: Long?,
        @Serializable(with = LongAsStringSerializer::class) val updateUserId: Long?,
        @Serializable(with = LongAsStringSerializer::class) val deptId: Long?,
        val extInfo: Map<String, String>?,
        @Serializable(with = LongAsStringSerializer::class) val revision: Long?,
        val createUserName: String?,
        @Serializable(with = LongAsStringSerializer::class) val purchaserCompanyId: Long?,
        @Serializable(with = LongAsStringSerializer::class) val sellerCompanyId: Long?,
        @Serializable(with = DateTimeSerializer::class) val createdAt: LocalDateTime?,
        @Serializable(with = DateTimeSerializer::class) val updatedAt: LocalDateTime?,
        val items: List<String>?,
        @Serializable(with = LongAsStringSerializer::class) val parentId: Long?,
        val attributes: Map<String, String>?,
        @Serializable(with = DecimalSerializer::class) val deductionAmount: BigDecimal?,
        @Serializable(with = DecimalSerializer::class) val totalAmount: BigDecimal?,
        val isRed: Boolean?,
        val invoiceIds: List<String>?,
        @Serializable(with = BuyerTypeSerializer::class) val buyerType: BuyerType?,
        @Serializable(with = BizorderSourceSerializer::class) val source: BizorderSource?,
        val finished: Boolean?
) {

}
