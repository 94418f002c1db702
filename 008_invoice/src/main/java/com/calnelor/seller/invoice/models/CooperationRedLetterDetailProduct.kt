/*
 * Carries the product data of one red-letter detail line as four nullable strings.
 */
package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

/**
 * Neither this model nor the detail model checks its fields, so the product code and name may
 * arrive null or blank.
 */
@ApiModel(value = "协同的红字明细商品信息")
data class CooperationRedLetterDetailProduct(
        /**
         * 商品代码
         */
        var productionCode: String?,
        /**
         * 商品名称
         */
        var productionName: String?,
        /**
         * 规格
         */
        var specification: String?,
        /**
         * 单位名称
         */
        var unitName: String?
)
