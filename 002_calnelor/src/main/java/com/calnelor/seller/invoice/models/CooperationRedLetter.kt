package com.calnelor.seller.invoice.models

import com.calnelor.seller.invoice.client.model.open.InvoiceAmount

import io.swagger.annotations.ApiModel

/**
 * @Description 协同的红字信息模型
 */
@ApiModel(value = "协同的红字信息模型")
data class CooperationRedLetter(

        /**
         *  申请方
         */
        var applicant: Int? ,

        /**
         *  上手发票代码
         */
        var originalInvoiceCode: String? ,

        /**
         *  上手发票号码
         */
        var originalInvoiceNo: String? ,

        /**
         *  购方税号
         */
        var purchaserTaxCode: String? ,

        /**
         *  购方名称
         */
        var purchaserName: String? ,

        /**
         *  税局红字审批单号
         */
        var redNotificationNo: String? ,

        /**
         *  销方纳税人识别号
         */
        var sellerTaxCode: String? ,

        /**
         *  销方名称
         */
        var sellerName: String? ,

        /**
         *  红字信息表状态
         */
        var statusCode: String? ,

        /**
         *  红字信息表状态信息
         */
        var statusMsg: String? ,

        /**
         * 金额汇总（负数）
         */
        var amount: InvoiceAmount? ,

        /**
         * 申请日期
         */
        var applyDate: String? ,

        /**
         * 明细信息列表
         */
        var detailList: List<CooperationRedLetterDetail?>? ,

)
