/*
 * Serializable record of one changed field, holding its key, name, and old and new values, all
 * optional.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

@Serializable
class BizorderChangeLogDetailData (
    var fieldKey: String? = null,    // 字段key
    var name : String ? =null,  //字段名称
    var newValue : String? =null,   //新值
    var oldValue : String? =null    //老值
)
