package com.calnelor.seller.invoice.models

import io.swagger.annotations.ApiModel

/**
 * 协同的红字商品信息
 */
@ApiModel(value = "协同的红字明细商品信息")
data class CooperationRedLetterDetailProduct(

        /**
         * 商品编码
         */
        var productionCode: String?,

        /**
         *商品名称
         */
        var productionName: String?,

        /**
         * 规格型号
         */
        var specification: String?,

        /**
         * 计量单位
         */
        var unitName: String?,

)
