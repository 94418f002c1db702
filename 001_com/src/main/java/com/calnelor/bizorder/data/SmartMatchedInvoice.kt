/*
 * Mutable holder for one invoice matched against order items, with party and invoice identifiers,
 * amounts, a matching degree and item relation data. The tax amount and the total are strings,
 * while the pre-tax amount is a BigDecimal.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

/**
 * Every field is a nullable var that defaults to null, except the map and the two relation lists,
 * which start empty.
 */
class SmartMatchedInvoice {
    var id: String? = null
    var sellerGroupId: String? = null
    var sellerName: String? = null
    var purchaserName: String? = null
    var purchaserGroupId: String? = null

    var invoiceNo: String? = null
    var invoiceCode: String? = null
    var allElectricInvoiceNo: String? = null
    var taxInvoiceSource: String? = null

    //开票日期
    var paperDrawDate: Date? = null

    //发票种类
    var invoiceType: String? = null

    //红字标志
    var redFlag: String? = null

    //查验状态
    var identifyStatus: String? = null

    //税额
    var taxAmount: String? = null

    //不含税金额
    var amountWithoutTax: BigDecimal? = null

    //价税合计
    var amountWithTax: String? = null

    //发票种类标识
    var specialInvoiceFlag: Int? = null

    var matchingDegree: BigDecimal? = null

    var msgSeq: String? = null

    /**
     * Starts as an empty LinkedHashMap, so a new instance iterates its keys in insertion order.
     */
    var mergedInvoiceItemRelationMap:Map<String, List<ItemIdToAmountInfo>> = LinkedHashMap()

    //源订单useDetailRelation对应的key：发票上传时需原样回传
    var targetItemRelationList:List<InvoiceItemIdWithBillItemIdRelationData> = ArrayList()
    //源订单关联用的key：发票导入时以数据库为准
    var sourceItemRelationList:List<InvoiceItemIdWithBillItemIdRelationData> = ArrayList()

}
