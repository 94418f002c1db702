/*
 * Issues an invoice through the issuing steps inherited from NewClientMakeOutInvoiceServiceImpl,
 * as a Spring component that also serves as a MakeOutInvoiceService. It adds no state or logic of
 * its own: the constructor passes every collaborator to the parent, and makeOut runs two parent
 * steps in a fixed order inside one transaction. First the parent records an operation log, which
 * yields serial numbers. Then it sends the make-out request that uses those numbers.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.converters.IssueRequestConverter;
import com.calnelor.seller.invoice.converters.MsConfigQueryRequestMapper;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.helper.UserHolderHelper;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.PriceScaleToTaxWareHelper;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.service.common.PreInvoiceIssueMonitorService;
import com.calnelor.seller.invoice.service.common.SensorsAnalyticsIssueLogService;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.InvoiceWxSendService;
import com.calnelor.seller.invoice.service.invoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.AllElectricInvoiceIssueRetryService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.seller.invoice.service.red.RedLetterServiceKt;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ClientRedFlushMakeOutInvoiceService extends NewClientMakeOutInvoiceServiceImpl implements MakeOutInvoiceService {


    public ClientRedFlushMakeOutInvoiceService(UserInfoHolder<UserInfo> userInfoHolder, LocalConfigMetadataCacheManager localConfigMetadataCacheManager, RedLetterServiceKt redLetterServiceKt, RedNotificationMapper redNotificationMapper, UserInfoHelper userInfoHelper, PriceScaleToTaxWareHelper priceScaleToTaxWareHelper, PreInvoiceItemDataService preInvoiceItemDataService, PreInvoiceDataService preInvoiceDataService, InvoiceApiProxy invoiceApiProxy, SensorsAnalyticsIssueLogService sensorsAnalyticsIssueLogService, OperationLogManager operationLogManager, PreInvoiceManager preInvoiceManager, IDGenerator idGenerator, UserHolderHelper userHolderHelper, IssueRequestConverter issueRequestConverter, @Lazy SellerPreInvoiceService sellerPreInvoiceService, SellerInvoiceProperties sellerInvoiceProperties, AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService, UltramanInvoiceDataService ultramanInvoiceDataService, PreInvoiceOperationDataService preInvoiceOperationDataService, PreInvoiceIssueMonitorService preInvoiceIssueMonitorService, InvoiceWxSendService invoiceWxSendService, InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService, MsConfigQueryRequestMapper msConfigQueryRequestMapper, SellerInvoiceDataService sellerInvoiceDataService) {
        super(userInfoHolder, localConfigMetadataCacheManager, redLetterServiceKt, redNotificationMapper, userInfoHelper, priceScaleToTaxWareHelper, preInvoiceItemDataService, preInvoiceDataService, invoiceApiProxy, sensorsAnalyticsIssueLogService, operationLogManager, preInvoiceManager, idGenerator, userHolderHelper, issueRequestConverter, sellerPreInvoiceService, sellerInvoiceProperties, allElectricInvoiceIssueRetryService, ultramanInvoiceDataService, preInvoiceOperationDataService, preInvoiceIssueMonitorService, invoiceWxSendService, invoiceFailReasonWriteBillService, msConfigQueryRequestMapper, sellerInvoiceDataService);
    }

    /**
     * Because rollbackFor is Exception.class, a checked exception also rolls back the
     * operation-log insert, not only a runtime exception. A failed send therefore leaves no log
     * rows behind from this call.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long makeOut(MakeOutPreInvoiceDomain preInvoiceDomain) {
        // This step must come first, because the long[] serial numbers it returns are the input of
        // the send step. The explicit super call always runs the parent's implementation, even if
        // a subclass overrides insertOperationLog.
        long[] serialNos = super.insertOperationLog(preInvoiceDomain);
        // Passes null as the third argument to the parent's sendMakeOutRequest. The Long it
        // returns becomes the result of makeOut unchanged.
        return super.sendMakeOutRequest(preInvoiceDomain,serialNos,null);
    }
}
