package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.PricingMethod

//請求
class SplitDetailsRequest {
    //商业单据ID
    var bizorderId: Long? = null

    //拆分的商品的单价 精度
    var unitPriceScale: Byte? = null

    //拆分的商品的数量 精度
    var quantityScale: Byte? = null

    //策略方案
    var pricingMethod: PricingMethod? = null

    //拆分商品对象列表
    var splitDetailDataList: List<SplitDetailData>? = null
}
