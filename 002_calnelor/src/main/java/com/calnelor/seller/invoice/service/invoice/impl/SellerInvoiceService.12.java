package com.calnelor.seller.invoice.service.invoice.impl;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.config.ApolloProperties;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.facade.PrintInvoiceFacade;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.helper.UserHolderHelper;
import com.calnelor.seller.invoice.helper.adapter.AbandonInvoiceAdapter;
import com.calnelor.seller.invoice.helper.adapter.InvoiceBillsAndDetailsAdapter;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.adapter.InvoiceRedFlushAdapter;
import com.calnelor.seller.invoice.helper.handler.MakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.helper.validator.SellerInvoiceAbandonValidator;
import com.calnelor.seller.invoice.helper.validator.SellerInvoiceQueryValidator;
import com.calnelor.seller.invoice.helper.validator.SellerInvoiceRedflashValidator;
import com.calnelor.seller.invoice.infrastructure.es.ElasticService;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVehicleInfoDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceVehicleInfoDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.seller.invoice.service.invoice.InvoiceExportService;
import com.calnelor.seller.invoice.service.invoice.InvoiceSalesListService;
import com.calnelor.seller.invoice.service.invoice.InvoiceSalesService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceQueryService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceCheckService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import org.springframework.stereotype.Service;

/**
 * Singleton Spring service bean. Every field is a final dependency set once in the constructor, so
 * an instance holds no per-call state and one instance is shared by all callers.
 */
@Service
public class SellerInvoiceService {

    /**
     * Each dependency here needs three matching edits when added or removed: the field, a
     * constructor parameter and the assignment below. Because the fields are final, leaving out
     * the assignment is a compile error rather than a null at run time.
     */
    private final AbandonInvoiceAdapter abandonInvoiceAdapter;
    private final SellerInvoiceRedflashValidator sellerInvoiceRedflashValidator;
    private final SellerInvoiceAbandonValidator sellerInvoiceAbandonValidator;
    private final InvoiceRedFlushAdapter invoiceRedFlushAdapter;
    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;
    private final InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;
    private final SellerInvoiceManager sellerInvoiceManager;
    private final InvSellerPreInvoiceDao invSellerPreInvoiceDao;
    private final SellerInvoiceQueryValidator sellerInvoiceQueryValidator;
    private final IDGenerator idGenerator;
    private final MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;
    private final InvoiceSalesListService invoiceSalesListService;
    private final InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;
    /**
     * Injected with its generic type, so Spring resolves it against a bean declared as a holder of
     * UserInfo.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final InvSellerInvoiceDaoExt invoiceDaoExt;
    private final InvSellerInvoiceVoidBillDao voidBillDao;
    private final InvoiceSalesService invoiceSalesService;
    private final InvoiceExportService invoiceExportService;
    private final InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt;
    private final InvoiceMapper invoiceMapper;
    private final RestTemplateRetryHelper restTemplateRetryHelper;
    private final InvoiceQueryFacade invoiceQueryFacade;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final PrintInvoiceFacade printInvoiceFacade;
    private final ConditionConverter conditionConverter;
    private final ElasticService elasticService;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;
    private final PreInvoiceDataService preInvoiceDataService;
    private final BusinessLogService businessLogService;
    private final ApolloProperties apolloProperties;
    private final UserInfoHelper userInfoHelper;

    private final InvSellerInvoiceVehicleInfoDao invSellerInvoiceVehicleInfoDao;
    private final InvSellerPreInvoiceVehicleInfoDao invSellerPreInvoiceVehicleInfoDao;

    private final GatewayProperties gatewayProperties;
    private final CooperationService cooperationService;
    private final UltramanInvoiceDataService ultramanInvoiceDataService;
    private final OperationLogManager operationLogManager;
    private final UserHolderHelper userHolderHelper;
    private final SellerPreInvoiceCheckService sellerPreInvoiceCheckService;
    private final SellerInvoiceQueryService sellerInvoiceQueryService;
    private final PreInvoiceOperationDataService preInvoiceOperationDataService;
    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    public SellerInvoiceService(AbandonInvoiceAdapter abandonInvoiceAdapter,
                                SellerInvoiceRedflashValidator sellerInvoiceRedflashValidator,
                                SellerInvoiceAbandonValidator sellerInvoiceAbandonValidator,
                                InvoiceRedFlushAdapter invoiceRedFlushAdapter,
                                InvoiceOprationLogsAdapter invoiceOprationLogsAdapter,
                                InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter,
                                SellerInvoiceManager sellerInvoiceManager,
                                InvSellerPreInvoiceDao invSellerPreInvoiceDao,
                                SellerInvoiceQueryValidator sellerInvoiceQueryValidator,
                                IDGenerator idGenerator,
                                MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory,
                                InvoiceSalesListService invoiceSalesListService,
                                InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager,
                                UserInfoHolder<UserInfo> userInfoHolder,
                                InvSellerInvoiceDaoExt invoiceDaoExt,
                                InvSellerInvoiceVoidBillDao voidBillDao,
                                InvoiceSalesService invoiceSalesService,
                                InvoiceExportService invoiceExportService,
                                InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt,
                                InvoiceMapper invoiceMapper,
                                RestTemplateRetryHelper restTemplateRetryHelper,
                                InvoiceQueryFacade invoiceQueryFacade,
                                SellerInvoiceProperties sellerInvoiceProperties,
                                PrintInvoiceFacade printInvoiceFacade,
                                ConditionConverter conditionConverter,
                                ElasticService elasticService,
                                SellerInvoiceDataService sellerInvoiceDataService,
                                PreInvoiceRelationDataService preInvoiceRelationDataService,
                                PreInvoiceItemDataService preInvoiceItemDataService,
                                SellerInvoiceItemDataService sellerInvoiceItemDataService,
                                PreInvoiceDataService preInvoiceDataService,
                                BusinessLogService businessLogService,
                                ApolloProperties apolloProperties,
                                UserInfoHelper userInfoHelper,
                                InvSellerInvoiceVehicleInfoDao invSellerInvoiceVehicleInfoDao,
                                InvSellerPreInvoiceVehicleInfoDao invSellerPreInvoiceVehicleInfoDao,
                                GatewayProperties gatewayProperties,
                                CooperationService cooperationService,
                                UltramanInvoiceDataService ultramanInvoiceDataService,
                                OperationLogManager operationLogManager,
                                UserHolderHelper userHolderHelper,
                                SellerPreInvoiceCheckService sellerPreInvoiceCheckService, SellerInvoiceQueryService sellerInvoiceQueryService,
                                PreInvoiceOperationDataService preInvoiceOperationDataService,
                                SellerInvoiceOperationDataService sellerInvoiceOperationDataService) {
        // Assignments copy the references only. Each collaborator stays owned by the Spring
        // container, and this class neither creates nor closes any of them.
        this.abandonInvoiceAdapter = abandonInvoiceAdapter;
        this.sellerInvoiceRedflashValidator = sellerInvoiceRedflashValidator;
        this.sellerInvoiceAbandonValidator = sellerInvoiceAbandonValidator;
        this.invoiceRedFlushAdapter = invoiceRedFlushAdapter;
        this.invoiceOprationLogsAdapter = invoiceOprationLogsAdapter;
        this.invoiceBillsAndDetailsAdapter = invoiceBillsAndDetailsAdapter;
        this.sellerInvoiceManager = sellerInvoiceManager;
        this.invSellerPreInvoiceDao = invSellerPreInvoiceDao;
        this.sellerInvoiceQueryValidator = sellerInvoiceQueryValidator;
        this.idGenerator = idGenerator;
        this.makeOutInvoiceServiceFactory = makeOutInvoiceServiceFactory;
        this.invoiceSalesListService = invoiceSalesListService;
        this.invoiceAndPreByTransactionalManager = invoiceAndPreByTransactionalManager;
        this.userInfoHolder = userInfoHolder;
        this.invoiceDaoExt = invoiceDaoExt;
        this.voidBillDao = voidBillDao;
        this.invoiceSalesService = invoiceSalesService;
        this.invoiceExportService = invoiceExportService;
        this.invSellerInvoiceItemDaoExt = invSellerInvoiceItemDaoExt;
        this.invoiceMapper = invoiceMapper;
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.invoiceQueryFacade = invoiceQueryFacade;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.printInvoiceFacade = printInvoiceFacade;
        this.conditionConverter = conditionConverter;
        this.elasticService = elasticService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.businessLogService = businessLogService;
        this.apolloProperties = apolloProperties;
        this.userInfoHelper = userInfoHelper;
        this.invSellerInvoiceVehicleInfoDao = invSellerInvoiceVehicleInfoDao;
        this.invSellerPreInvoiceVehicleInfoDao = invSellerPreInvoiceVehicleInfoDao;
        this.gatewayProperties = gatewayProperties;
        this.cooperationService = cooperationService;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.operationLogManager = operationLogManager;
        this.userHolderHelper = userHolderHelper;
        this.sellerPreInvoiceCheckService = sellerPreInvoiceCheckService;
        this.sellerInvoiceQueryService = sellerInvoiceQueryService;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
    }

}
