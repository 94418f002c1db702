/*
 * Declares the entry point that takes seller invoice info from the billing center and returns a
 * response for that batch.
 */
package com.calnelor.seller.invoice.service.bill

import com.calnelor.seller.invoice.client.model.update.BillingSellerInvoiceInfo
import com.calnelor.xplatframework.model.Response

interface BillingCenterService {

    /**
     * 发送给 billingcenter 拉取数据
     */
    fun sendBillingCenter(sellerInvoiceInfos: List<BillingSellerInvoiceInfo>?): Response<Any>

}
