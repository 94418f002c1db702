/*
 * Contract for pushing one invoice's logistics data to the gateway. LogisticsContext picks the
 * implementation through its bean name.
 */
package com.calnelor.seller.invoice.service.logistics;

import com.calnelor.seller.invoice.client.model.MsLogisticsDataRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.xplatframework.model.Response;

/**
 * @ClassName LogisticsService
 */
public interface LogisticsService {

    Response send(MsLogisticsDataRequest request, InvSellerInvoiceEntity invoiceEntity);
}
