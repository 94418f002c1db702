/*
 * Holds one collaborative red-letter record: the invoice it refers to, the buyer and seller, the
 * notification number, the application status, the amount totals and the line details. Every
 * property is a nullable var without a default, so each must be passed at construction, even as
 * null, and any can be changed afterwards.
 */
package com.calnelor.seller.invoice.models

import com.calnelor.seller.invoice.client.model.open.InvoiceAmount

import io.swagger.annotations.ApiModel

/**
 * Equality and hashCode cover all thirteen properties, and detailList compares by its current
 * contents; copy() is shallow, so a copied record shares the same detail list.
 */
@ApiModel(value = "协同的红字信息模型")
data class CooperationRedLetter(
        /**
         * 申请方
         */
        var applicant: Int?,
        /**
         * 关联发票代码
         */
        var originalInvoiceCode: String?,
        /**
         * 关联发票号码
         */
        var originalInvoiceNo: String?,
        /**
         * 购方税号
         */
        var purchaserTaxCode: String?,
        /**
         * 购方名称
         */
        var purchaserName: String?,
        /**
         * 红字通知单号码
         */
        var redNotificationNo: String?,
        /**
         * 销方税号
         */
        var sellerTaxCode: String?,
        /**
         * 销方名称
         */
        var sellerName: String?,
        /**
         * 申请状态
         */
        var statusCode: String?,
        /**
         * 申请状态描述
         */
        var statusMsg: String?,

        var amount: InvoiceAmount?,
        /**
         * 申请日期
         */
        var applyDate: String?,
        /**
         * 具体明细
         */
        var detailList: MutableList<CooperationRedLetterDetail>?
)
