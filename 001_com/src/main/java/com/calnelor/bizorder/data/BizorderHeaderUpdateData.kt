/*
 * Carries the fields for updating an invoice order header, in serializable form: seller and buyer
 * details, data about the referenced blue invoice, notification contacts and signers. Each
 * property is nullable with a null default, so any field missing from decoded input comes out as
 * null.
 */
package com.calnelor.bizorder.data

import java.time.LocalDate

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class BizorderHeaderUpdateData(
    @Serializable(with = LongAsStringSerializer::class)
    var id : Long ?= null,
    var invoiceType :Byte ?= null,// 发票类型
    var invoicingMethod: Byte ?= null,// 开票方式
    var sellerNumber: String ?= null,//销方编码
    var sellerName: String ?= null,//销方名称
    var sellerTaxNumber: String ?= null,//销方税号
    var sellerPhone: String ?= null,//销方电话
    var sellerAddress: String ?= null,//销方地址
    var sellerBankName: String ?= null,//销方银行名称
    var sellerBankAccount: String ?= null,//销方银行账号
    var buyerNumber: String ?= null,//购方编码
    var buyerName: String ?= null,//购方名称
    var buyerTaxNumber: String ?= null,//购方税号
    var buyerPhone: String ?= null,//购方电话
    var buyerAddress: String ?= null,//购方地址
    var buyerBankName: String ?= null,//购方银行名称
    var buyerBankAccount: String ?= null,//购方银行账号
    var buyerType: Byte ?= null,
    var blueInvoiceNumber: String ?= null,
    var blueInvoiceCode: String ?= null,
    var blueInvoiceType: Byte ?= null,
    @Serializable(with = DateSerializer::class)
    var blueInvoiceDate: LocalDate ?= null,
    var redLetterNumber: String ?= null,//红字通知单编号
    var invoiceIssuanceReason: Byte ?= null,//开票原因
    var receiverEmail: String ?= null,//通知邮箱
    var receiverPhone: String ?= null,//通知手机
    var invoiceReviewer: String ?= null,//复核人
    var invoicePayee: String ?= null,//收款人
    var invoiceDrawer: String ?= null,
    @Contextual
    var customProperties: Map<String, String> ?= null,
    var memo: String ?= null)
