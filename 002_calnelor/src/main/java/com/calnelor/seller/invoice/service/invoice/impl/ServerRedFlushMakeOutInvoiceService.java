/*
 * Issues red-flush invoices by reusing the server-side issuing flow of
 * NewServerMakeOutInvoiceServiceImpl. The constructor passes every dependency straight to the
 * parent, so this subclass keeps no state of its own. makeOut is its one override: within a single
 * transaction it writes the operation log through the parent, which yields serial numbers, then
 * hands those numbers to the parent's sendMakeOutRequest. Everything else about issuing comes from
 * the inherited code.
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

/**
 * Registered as a separate Spring component, so it is injected as a MakeOutInvoiceService bean
 * apart from its parent class.
 */
@Component
public class ServerRedFlushMakeOutInvoiceService extends NewServerMakeOutInvoiceServiceImpl implements MakeOutInvoiceService {

    /**
     * Takes the full dependency list because the parent constructor requires each one. The Lazy
     * marks on sellerPreInvoiceService and the parent-type service make Spring inject proxies that
     * resolve the real beans on first use, so construction does not depend on those beans being
     * ready already.
     */
    public ServerRedFlushMakeOutInvoiceService(UserInfoHolder<UserInfo> userInfoHolder,
                                               LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
                                               RedLetterServiceKt redLetterServiceKt,
                                               RedNotificationMapper redNotificationMapper,
                                               UserInfoHelper userInfoHelper,
                                               PriceScaleToTaxWareHelper priceScaleToTaxWareHelper,
                                               PreInvoiceItemDataService preInvoiceItemDataService,
                                               PreInvoiceDataService preInvoiceDataService,
                                               InvoiceApiProxy invoiceApiProxy,
                                               SensorsAnalyticsIssueLogService sensorsAnalyticsIssueLogService,
                                               OperationLogManager operationLogManager, PreInvoiceManager preInvoiceManager, IDGenerator idGenerator, UserHolderHelper userHolderHelper, IssueRequestConverter issueRequestConverter, SellerInvoiceDataService sellerInvoiceDataService, @Lazy SellerPreInvoiceService sellerPreInvoiceService, @Lazy NewServerMakeOutInvoiceServiceImpl newServerMakeOutInvoiceServiceImpl, SellerInvoiceProperties sellerInvoiceProperties, AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService, UltramanInvoiceDataService ultramanInvoiceDataService, PreInvoiceOperationDataService preInvoiceOperationDataService, PreInvoiceIssueMonitorService preInvoiceIssueMonitorService, InvoiceWxSendService invoiceWxSendService, InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService, MsConfigQueryRequestMapper msConfigQueryRequestMapper) {
        super(userInfoHolder, localConfigMetadataCacheManager, redLetterServiceKt, redNotificationMapper, userInfoHelper, priceScaleToTaxWareHelper, preInvoiceItemDataService, preInvoiceDataService, invoiceApiProxy, sensorsAnalyticsIssueLogService, operationLogManager, preInvoiceManager, idGenerator, userHolderHelper, issueRequestConverter, sellerInvoiceDataService, sellerPreInvoiceService, newServerMakeOutInvoiceServiceImpl, sellerInvoiceProperties, allElectricInvoiceIssueRetryService, ultramanInvoiceDataService, preInvoiceOperationDataService, preInvoiceIssueMonitorService, invoiceWxSendService, invoiceFailReasonWriteBillService, msConfigQueryRequestMapper);
    }

    /**
     * rollbackFor = Exception.class rolls back checked exceptions as well as runtime ones. If
     * sending fails with any exception, the operation log rows written just before are undone with
     * it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long makeOut(MakeOutPreInvoiceDomain preInvoiceDomain) {
        // The log has to be inserted first, because its returned serial numbers are the input to
        // the send step.
        long[] serialNos = super.insertOperationLog(preInvoiceDomain);
        // The serial numbers from the log insert are passed through unchanged, and the third
        // argument is left null.
        return sendMakeOutRequest(preInvoiceDomain, serialNos, null);
    }

}
