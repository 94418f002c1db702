/*
 * Carries editable detail state through kotlinx serialization: pricing method, schema detail
 * entries, detail rows and a select-all flag, each optional.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class BizorderEditableDetailData(
    var pricingMethod: Byte? = null,
    @Contextual
    var schemaDetailDataList: List<BizorderSchemaDetailData>? = null,

    @Contextual
    var details: List<BizorderEditableDetail>? = null,
    var isSelectedAllDetail: Boolean? = null
)
