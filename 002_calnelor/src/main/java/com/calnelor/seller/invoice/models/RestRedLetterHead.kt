package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat
import java.math.BigDecimal

/**
 * @param sellerNumber 来源billNo
 * @param applyType 提交方式，1：电子上传；2：纸质上传
 * @param petroleumReason 原因代码,当业务类型为开具红字发票-石油（WXFP开具原因）时，必填。
 * @param invoiceType 发票类型
 * @param originInvoiceType 原蓝票发票类型,当申请类型为开具红字发票-退货且发票类型为“01增值税专用发票，025全电专票”时，原发票类型只能为01
 * @param invoiceNo 发票编号
 * @param sellerName 销方名称，同redLetter接口sellerName
 * @param sellerTaxNo 销方名税号，同redLetter接口sellerTaxNo
 * @param purchaserName 购方名称，同redLetter接口purchaserName
 * @param purchaserTaxNo 购方税号，同redLetter接口purchaserTaxNo
 * @param amountWithTax 退货金额（价税合计）
 * @param amountWithoutTax 退货金额（不含税）
 * @param taxAmount 退货税额
 * @param deduction 价税合计实际值
 * @param paperDrawDate 开票时间
 * @param taxRate 税率
 * @param userRole 用户角色 ，2: 企业用户，3: 小规模用户
 * @param businessBillType 业务类型,开具红字发票-退货，开具红字发票-差额征税-网约车，开具红字发票-石油，开具红字发票-商品差额，开具红字发票-差额征税-房地产，差额征税（（红字发票-差额征税-二手车）），开具红字发票-服务差额，开具红字负数据发票-小规模差额
 * @param invoiceColor 发票颜色，0：蓝，1：红 ，2：负数
 * @param invoiceOrigin 来源，1.进项认证 ，0.销项
 * @param cooperateFlag 渠道标识，1.电子 2.纸质 (12=石油)
 * @param specialInvoiceFlag ? 特殊发票标识，1.蓝海 3.交行 4.建行
 */
data class RestRedLetterHead (

    /* 来源billNo */
    var sellerNumber: String?,
    /* 提交方式，1：电子上传；2：纸质上传 */
    var applyType: Int?,
    /* 原因代码,当业务类型为开具红字发票-石油（WXFP开具原因）时，必填。 */
    var petroleumReason: String?,
    /* 发票类型 */
    var invoiceType: String?,
    /* 原蓝票发票类型,当申请类型为开具红字发票-退货且发票类型为“01增值税专用发票，025全电专票”时，原发票类型只能为01 */
    var originInvoiceType: String?,
    var invoiceCode: String?,
    /* 发票编号 */
    var invoiceNo: String?,
    /* 销方名称，同redLetter接口sellerName */
    var sellerName: String?,
    /* 销方名税号，同redLetter接口sellerTaxNo */
    var sellerTaxNo: String?,
    /* 购方名称，同redLetter接口purchaserName */
    var purchaserName: String?,
    /* 购方税号，同redLetter接口purchaserTaxNo */
    var purchaserTaxNo: String?,
    /* 退货金额（价税合计） */
    @JsonFormat(shape = JsonFormat.Shape.STRING) var amountWithTax: BigDecimal?,
    /* 退货金额（不含税） */
    @JsonFormat(shape = JsonFormat.Shape.STRING) var amountWithoutTax: BigDecimal?,
    /* 退货税额 */
    @JsonFormat(shape = JsonFormat.Shape.STRING) var taxAmount: BigDecimal?,
    /* 价税合计实际值 */
    @JsonFormat(shape = JsonFormat.Shape.STRING) var deduction: BigDecimal?,
    /* 开票时间 */
    var paperDrawDate: String?,
    /* 税率 */
    var taxRate: String?,
    /* 用户角色 ，2: 企业用户，3: 小规模用户 */
    var userRole: Int?,
    /* 发票颜色，0：蓝，1：红 ，2：负数 */
    var invoiceColor: Int? = 0,
    /* 业务类型,开具红字发票-退货，开具红字发票-差额征税-网约车，开具红字发票-石油，开具红字发票-商品差额，开具红字发票-差额征税-房地产，差额征税（（红字发票-差额征税-二手车）），开具红字发票-服务差额，开具红字负数据发票-小规模差额 */
    var businessBillType: String?,
    /* 来源，1.进项认证 ，0.销项 */
    var invoiceOrigin: Int? = 0,
    /* 渠道标识，1.电子 2.纸质 (12=石油) */
    var cooperateFlag: Int? = 0,
    /* ? 特殊发票标识，1.蓝海 3.交行 4.建行 */
    var specialInvoiceFlag: Int? = 0

) {

}
