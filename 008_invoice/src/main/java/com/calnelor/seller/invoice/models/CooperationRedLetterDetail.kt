/*
 * Describes one line of a red-letter record, grouping its amounts, product data and tax data.
 */
package com.calnelor.seller.invoice.models

import com.calnelor.seller.invoice.client.model.open.DetailAmount

import io.swagger.annotations.ApiModel

/**
 * useWithTax is a nullable Boolean, so code reading it must handle null apart from true and false.
 */
@ApiModel(value = "协同的红字明细信息")
data class CooperationRedLetterDetail(
        /**
         * 明细金额
         */
        var detailAmount: DetailAmount?,

        /**
         * 商品信息
         */
        var production: CooperationRedLetterDetailProduct?,
        /**
         * 发票明细相关税信息
         */
        var tax: CooperationRedLetterDetailTax?,
        /**
         * 是否含税
         */
        var useWithTax: Boolean?

)
