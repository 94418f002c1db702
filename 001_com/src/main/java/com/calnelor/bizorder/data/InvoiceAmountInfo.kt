package com.calnelor.bizorder.data

/**
 * 发票数据
 * @param invoiceId 发票ID
 * @param itemList 发票的商品明细
 */
class InvoiceAmountInfo (var invoiceId: Long?, var itemList: List<ItemAmountInfo>?)
