package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.BillMatchInvoiceApiClient;
import com.calnelor.seller.invoice.client.BillOperationApiClient;
import com.calnelor.seller.invoice.client.CrcRedBillClient;
import com.calnelor.seller.invoice.client.TempConfigApiClient;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.config.RevertCoordinationProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.converters.IssueRecordConverter;
import com.calnelor.seller.invoice.converters.IssueRequestConverter;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.SplitRuleHelper;
import com.calnelor.seller.invoice.helper.handler.MakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.helper.handler.SearchSortHandler;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.repository.daoext.InvBusinessLogExtDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.esquery.impl.CustomSearchFilterProcessor;
import com.calnelor.seller.invoice.service.esquery.impl.EsQueryService;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceBusinessLogDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceTerminalService;
import com.calnelor.seller.invoice.service.preinvoice.IssueRecordDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.PreInvoiceMakeOutService;
import com.calnelor.seller.invoice.service.preinvoice.impl.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.seller.invoice.service.red.RedConfirmationProxyService;
import com.calnelor.seller.invoice.service.red.RedLetterServiceKt;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.seller.invoice.service.terminal.TerminalService;
import com.calnelor.seller.invoice.utils.SortUtils;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import io.vavr.Lazy;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Pre-invoice service covering manual lock updates, collecting pre-invoice ids and totals for
 * batch issuing, and confirmed batch make-out. Dependencies come from both field injection and the
 * constructor.
 */
@Service
public class SellerPreInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    private final int DELETE_CHECK = 0;

    private final int DELETE_ACTION = 1;

    @Autowired
    private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;

    @Autowired
    private InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt;

    @Autowired
    private MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;

    @Autowired
    private OperationLogManager operationLogManager;

    /**
     * Injected as a lazy proxy, so the query bean is only resolved on its first call, not when
     * this service is built.
     */
    @Autowired
    @org.springframework.context.annotation.Lazy
    private EsQueryService esQueryService;

    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;

    @Autowired
    TempConfigApiClient tempConfigApiClient;

    @Autowired
    private InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;

    @Autowired
    private LocalUcenterCacheManager localUcenterCacheManager;

    @Autowired
    private InvBusinessLogExtDao businessLogExtDao;

    @Autowired
    CrcRedBillClient crcRedBillClient;

    /**
     * Defaults to "-1" when the property is absent.
     */
    @Value("${phoenix.invoice.syncSplit.group.ids:-1}")
    private String syncSplitGroupIds;

    /**
     * Defaults to 0.01 when the property is absent.
     */
    @Value("${phoenix.invoice.billgap.preinvoice.ammountWithouttax:0.01}")
    private BigDecimal billGapPreInvoiceAmountWithTax;

    @Autowired
    BillOperationApiClient billOperationApiClient;

    @Autowired
    private InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt;

    @Autowired
    private SplitRuleHelper splitRuleHelper;

    @Autowired
    InvoiceApiProxy invoiceApiProxy;

    @Autowired
    private BillMatchInvoiceApiClient billMatchInvoiceApiClient;

    /**
     * Defaults to 600 when the property is absent.
     */
    @Value("${async.model.count:600}")
    private int asyncModelMaxCount;

    @Value("${sso.url:}")
    private String ssoUrl;

    /**
     * This property has no default, so it must be defined or the bean cannot be created. The
     * comma-separated value is split and each part converted to Long, so every entry must be
     * numeric.
     */
    @Value("#{'${red.letter.not.replace.preInvoice.tenantIds}'.split(',')}")
    private List<Long> notReplaceTenantIds;

    /**
     * Same rule as above: the property is required and each comma-separated entry must parse as a
     * Long.
     */
    @Value("#{'${issue.multi.seller.tenantIds}'.split(',')}")
    private List<Long> issueMultiSellerTenantIds;
    @Autowired
    private RabbitmqService rabbitmqService;
    @Autowired
    private PreInvoiceMakeOutService invoiceMakeOutService;

    private final SearchSortHandler searchSortUtils;
    private final BillInvoiceApiClient billInvoiceApiClient;
    private final PreInvoiceConverter preInvoiceConverter;
    private final InvoiceMapper invoiceMapper;
    private final PreInvoiceManager preInvoiceManager;
    private final UserInfoHelper userInfoHelper;
    private final RedNotificationProxyService redNotificationProxyService;
    private final CustomSearchFilterProcessor customSearchFilterProcessor;
    private final RedLetterServiceKt redLetterServiceKt;
    private final RedissonClient redissonClient;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final MessageBusHelper messageBusHelper;
    private final PreInvoiceRedInfoService preInvoiceRedInfoService;
    private final IssueRequestConverter issueRequestConverter;
    private final PreInvoiceDataService preInvoiceDataService;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final BusinessLogService businessLogService;
    private final SellerInvoiceBusinessLogDataService sellerInvoiceBusinessLogDataService;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final IssueRecordDataService issueRecordDataService;
    private final PreInvoiceOperationDataService preInvoiceOperationDataService;
    private final IssueRecordConverter issueRecordConverter;
    private final IDGenerator idGenerator;
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;
    private final SellerPreInvoiceCheckService sellerPreInvoiceCheckService;
    private final SellerPreInvoiceTerminalService sellerPreInvoiceTerminalService;
    private final UltramanInvoiceDataService ultramanInvoiceDataService;
    private final TerminalService terminalService;
    private final InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;
    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;
    private final RedConfirmationProxyService redConfirmationProxyService;
    private final RevertCoordinationProperties revertCoordinationProperties;

    public SellerPreInvoiceService(SearchSortHandler searchSortUtils, BillInvoiceApiClient billInvoiceApiClient, PreInvoiceConverter preInvoiceConverter, InvoiceMapper invoiceMapper, PreInvoiceManager preInvoiceManager, UserInfoHelper userInfoHelper, RedNotificationProxyService redNotificationProxyService, CustomSearchFilterProcessor customSearchFilterProcessor, RedLetterServiceKt redLetterServiceKt, RedissonClient redissonClient, SellerInvoiceProperties sellerInvoiceProperties, MessageBusHelper messageBusHelper, PreInvoiceRedInfoService preInvoiceRedInfoService, IssueRequestConverter issueRequestConverter, PreInvoiceDataService preInvoiceDataService, PreInvoiceRelationDataService preInvoiceRelationDataService, UserInfoHolder<UserInfo> userInfoHolder, BusinessLogService businessLogService, SellerInvoiceBusinessLogDataService sellerInvoiceBusinessLogDataService, PreInvoiceItemDataService preInvoiceItemDataService, SellerInvoiceDataService sellerInvoiceDataService, IssueRecordDataService issueRecordDataService, PreInvoiceOperationDataService preInvoiceOperationDataService, IssueRecordConverter issueRecordConverter, IDGenerator idGenerator, LocalConfigMetadataCacheManager localConfigMetadataCacheManager, SellerInvoiceItemDataService sellerInvoiceItemDataService, SellerPreInvoiceCheckService sellerPreInvoiceCheckService, SellerPreInvoiceTerminalService sellerPreInvoiceTerminalService, UltramanInvoiceDataService ultramanInvoiceDataService, TerminalService terminalService, InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService, SellerInvoiceOperationDataService sellerInvoiceOperationDataService, RedConfirmationProxyService redConfirmationProxyService, RevertCoordinationProperties revertCoordinationProperties) {
        this.searchSortUtils = searchSortUtils;
        this.billInvoiceApiClient = billInvoiceApiClient;
        this.preInvoiceConverter = preInvoiceConverter;
        this.invoiceMapper = invoiceMapper;
        this.preInvoiceManager = preInvoiceManager;
        this.userInfoHelper = userInfoHelper;
        this.redNotificationProxyService = redNotificationProxyService;
        this.customSearchFilterProcessor = customSearchFilterProcessor;
        this.redLetterServiceKt = redLetterServiceKt;
        this.redissonClient = redissonClient;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.messageBusHelper = messageBusHelper;
        this.preInvoiceRedInfoService = preInvoiceRedInfoService;
        this.issueRequestConverter = issueRequestConverter;
        this.preInvoiceDataService = preInvoiceDataService;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.userInfoHolder = userInfoHolder;
        this.businessLogService = businessLogService;
        this.sellerInvoiceBusinessLogDataService = sellerInvoiceBusinessLogDataService;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.issueRecordDataService = issueRecordDataService;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.issueRecordConverter = issueRecordConverter;
        this.idGenerator = idGenerator;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.sellerPreInvoiceCheckService = sellerPreInvoiceCheckService;
        this.sellerPreInvoiceTerminalService = sellerPreInvoiceTerminalService;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.terminalService = terminalService;
        this.invoiceFailReasonWriteBillService = invoiceFailReasonWriteBillService;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
        this.redConfirmationProxyService = redConfirmationProxyService;
        this.revertCoordinationProperties = revertCoordinationProperties;
    }


    /**
     * 更新发票是否手工锁定状态
     *
     * @param lockFlag
     * @param preInvoiceRequest
     * @param userRole
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Response updateLock(InvoiceLockFlag lockFlag, PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
        // Ids come from the search index when everything is selected, otherwise from the request's
        // explicit include list.
        List<Long> preInvoiceIds = getPreInvoiceIdBy(preInvoiceRequest, userRole);

        // 更新预制发票表状态
        int updateCount = preInvoiceManager.updateLockFlag(lockFlag.ordinal(), preInvoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

        // 保存操作日志
        List<InvSellerBusinessLogEntity> businessLogs = getBusinessLogs(lockFlag, preInvoiceIds);
        // The lock update and the log save share one transaction, so any exception rolls back
        // both.
        businessLogService.batchSaveLog(businessLogs);

        // The count is the number of rows the update reported, which can be lower than the number
        // of ids passed.
        return Response.ok(String.format("%s [%s] preInvoice", lockFlag.name(), updateCount));
    }

    private List<Long> getPreInvoiceIdBy(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
        List<Long> preInvoiceIds;
        // The include list is returned as given. It is not checked against the database or the
        // search index here.
        if (isAllSelect(preInvoiceRequest.getIsAllSelect())) {
            preInvoiceIds = queryPreInvoiceIdsFromEs(preInvoiceRequest, userRole, true);
        } else {
            preInvoiceIds = preInvoiceRequest.getIncludes();
        }
        log.info("getPreInvoiceId return result = {}", preInvoiceIds);
        return preInvoiceIds;
    }

    /**
     * Returns the shared seller tax number with the ids and writes rounded totals into
     * responseData. Every row must carry the same seller tax number or a TipsException aborts the
     * batch. On an empty result it returns "" with an empty list and leaves responseData
     * untouched.
     */
    private Pair<String, List<Long>> getPreInvoiceId(PreInvoiceRequest preInvoiceRequest, UserRole userRole, ResponseData responseData) {
        List<Long> preInvoiceIds = new ArrayList<>();
        String sellerTaxNo = null;

        BigDecimal taxAmount = new BigDecimal(0);
        BigDecimal amountWithTax = new BigDecimal(0);
        BigDecimal amountWithoutTax = new BigDecimal(0);

        if (isAllSelect(preInvoiceRequest.getIsAllSelect())){

            List<PreInvoiceDocument>  preInvoiceDocumentList = queryPreInvoiceFromEs(preInvoiceRequest, userRole);
            if (CollectionUtils.isEmpty(preInvoiceDocumentList)) {
                // An empty string rather than null, so callers can test the tax number without a
                // null check.
                return Pair.of("", preInvoiceIds);
            }
            // The first row's seller tax number is the reference every later row is compared
            // against.
            sellerTaxNo = preInvoiceDocumentList.get(0).getSellerTaxNo();
            for (PreInvoiceDocument preInvoiceDocument : preInvoiceDocumentList) {
                if (!sellerTaxNo.equals(preInvoiceDocument.getSellerTaxNo())) {
                    throw new TipsException("批量开票时，发票销方不一致，不允许开具");
                }

                taxAmount = taxAmount.add(preInvoiceDocument.getTaxAmount());
                amountWithoutTax = amountWithoutTax.add(preInvoiceDocument.getAmountWithoutTax());
                amountWithTax = amountWithTax.add(preInvoiceDocument.getAmountWithTax());
                preInvoiceIds.add(preInvoiceDocument.getId());
            }


        } else {
            List<Long> includes = preInvoiceRequest.getIncludes();
            // For table type 1 the explicit selection is capped at the size returned by
            // invoiceSize for this group and invoice type. For example, 10 ids with n = 4 keep
            // only the first 4.
            if (1 == preInvoiceRequest.getTableEnum().intValue()) {
                int n = invoiceMakeOutService.invoiceSize(userInfoHolder.get().getGroupId(), 1, preInvoiceRequest.getInvoiceType());
                log.info("getPreInvoiceId n {}", n);
                if (n < preInvoiceRequest.getIncludes().size()) {
                    // subList is a view of the request's list, not a copy.
                    includes = includes.subList(0, n);
                }
            }
            // Sorting comes from the request condition when present; with no condition a null sort
            // is passed to the order-by builder.
            String orderByClause = searchSortUtils.buildOrderByClause(Objects.nonNull(preInvoiceRequest.getCondition()) ? preInvoiceRequest.getCondition().getSort() : null);
            List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntityList = preInvoiceManager.getSellerPreInvoiceByIds(includes, orderByClause);

            if (invSellerPreInvoiceEntityList == null || invSellerPreInvoiceEntityList.size() == 0) {
                return Pair.of("", preInvoiceIds);
            }

            sellerTaxNo = invSellerPreInvoiceEntityList.get(0).getSellerTaxNo();

            for (InvSellerPreInvoiceEntity entity : invSellerPreInvoiceEntityList) {
                if (!sellerTaxNo.equals(entity.getSellerTaxNo())) {
                    throw new TipsException("批量开票时，发票销方不一致，不允许开具");
                }

                taxAmount = taxAmount.add(entity.getTaxAmount());
                amountWithoutTax = amountWithoutTax.add(entity.getAmountWithoutTax());
                amountWithTax = amountWithTax.add(entity.getAmountWithTax());
                preInvoiceIds.add(entity.getId());

            }

            // Only the explicit-selection path is reordered to the caller's sort ids. The
            // all-select path keeps the search index order.
            if (!CollectionUtils.isEmpty(preInvoiceRequest.getSortPreInvoiceIds())) {
                SortUtils.sort(preInvoiceIds, preInvoiceRequest.getSortPreInvoiceIds(), Long::longValue);
            }
        }

        // Totals are summed at full precision and rounded only once, here, to 2 places HALF_UP.
        // For example, 1.005 + 2.000 = 3.005 becomes "3.01".
        responseData.setAmountWithoutTax(amountWithoutTax.setScale(2, RoundingMode.HALF_UP).toString());
        responseData.setTaxAmount(taxAmount.setScale(2, RoundingMode.HALF_UP).toString());
        responseData.setAmountWithTax(amountWithTax.setScale(2, RoundingMode.HALF_UP).toString());

        return Pair.of(sellerTaxNo, preInvoiceIds);
    }

    /**
     * Converts between the two filter types with a JSON round trip. This only carries values whose
     * field names match in both types.
     */
    private List<List<SearchFilter>> getSearchGroups(List<List<RequestField>> filters) {
        return JSONObject.parseObject(JSON.toJSONString(filters), new TypeReference<List<List<SearchFilter>>>() {
        });
    }

    /**
     * The reverse of getSearchGroups, with the same reliance on matching field names.
     */
    private List<List<RequestField>> getRequestFields(List<List<SearchFilter>> filters) {
        return JSONObject.parseObject(JSON.toJSONString(filters), new TypeReference<List<List<RequestField>>>() {
        });
    }

    /**
     * 批量-确认开票
     *
     * @param batchReplies
     * @return
     */
    public List<BaseAsyncResponse> batchIssueAfterConfirmed(List<MakeOutBeforeConfirmedResponse> batchReplies) {
        // A null or empty input returns a new empty list rather than null.
        if (CollectionUtils.isEmpty(batchReplies)) {
            return Lists.newArrayList();
        }
        // Replies are handled on a parallel stream, but collecting to a list keeps responses in
        // the same order as the replies.
        List<BaseAsyncResponse> response = batchReplies.parallelStream().map(checkReply -> {
            //用户信息传递
            UserInfo userInfo = userInfoHolder.get();
            BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
            // The response starts as Fail, so every early return below reports failure unless
            // makeOut supplies its own result.
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            MakeOutPreInvoiceInfo issueRequest = convert(checkReply.getResult());
            // A null conversion of the confirmed result is reported as the terminal being offline,
            // and no make-out is attempted.
            if (null == issueRequest) {
                baseAsyncResponse.setMessage("终端不在线!");
                return baseAsyncResponse;
            }
            try {
                UserInfoHolder<UserInfo> userInfoHolder = new UserInfoHolder<>();
                userInfoHolder.put(userInfo);
                // Each confirmed reply is issued as a plain MAKE with the flag false and no extra
                // argument.
                return makeOut(MakeOutType.MAKE, issueRequest, false, null);

            } catch (TipsException e) {
                log.error("batchIssueAfterConfirmed: {}", e.getMessage());
                baseAsyncResponse.setMessage(e.getMessage());
                return baseAsyncResponse;
            }
        }).collect(Collectors.toList());

        return response;
    }
}
