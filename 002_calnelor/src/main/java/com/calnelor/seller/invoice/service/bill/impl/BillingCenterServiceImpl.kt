/*
 * Turns billing-center invoice info into invoice entities and hands the whole converted list to
 * the invoice data send service in one call.
 */
package com.calnelor.seller.invoice.service.bill.impl

import com.calnelor.seller.invoice.client.model.update.BillingSellerInvoiceInfo
import com.calnelor.seller.invoice.converters.InvoiceMapper
import com.calnelor.seller.invoice.service.bill.BillingCenterService
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataSendService
import com.calnelor.xplatframework.model.Response
import org.springframework.stereotype.Service

@Service
open class BillingCenterServiceImpl(
        private val invoiceMapper: InvoiceMapper,
        private val sellerInvoiceDataSendService: SellerInvoiceDataSendService

) : BillingCenterService {
    /**
     * 发送给 billingcenter 拉取数据
     */
    override fun sendBillingCenter(sellerInvoiceInfos: List<BillingSellerInvoiceInfo>?): Response<Any> {
        // A null or empty list returns a failed response at once, so neither the mapper nor the
        // send service is called.
        if (sellerInvoiceInfos == null || sellerInvoiceInfos.isEmpty()) { //参数为空
            return Response.failed("参数为空")
        }
        // 转换为发票实体数据

        val invoiceEntity = sellerInvoiceInfos.map { invoiceMapper.invoiceInfoToEntity(it) }
        // 处理拉取的数据
        sellerInvoiceDataSendService.senderInvoice(invoiceEntity)

        // Success is returned for any non-empty input unless the mapping or the send call throws;
        // three infos give three entities.
        return Response.ok("成功")
    }
}
