package com.calnelor.seller.invoice.models

import com.calnelor.seller.invoice.client.model.open.DetailAmount

import io.swagger.annotations.ApiModel

/**
 *  协同的红字明细
 */
@ApiModel(value = "协同的红字明细信息")
data class CooperationRedLetterDetail(
        /**
         *  金额明细
         */
        var detailAmount: DetailAmount? ,


        /**
         * 商品信息
         */
        var production: CooperationRedLetterDetailProduct? ,


        /**
         * 税项信息
         */
        var tax: CooperationRedLetterDetailTax? ,

        /**
         * 是否含税 true 是含税，false 不含税
         */
        var useWithTax: Boolean?

)
