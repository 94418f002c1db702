/*
 * Pairs a MidGoods record with its list of tax number entries.
 */
package com.calnelor.bizorder.data

class MidGoodsSaveModel {
    var goods: MidGoods? = null
    var taxNumbers: List<GoodsTaxNumberInfo>? = null
}
