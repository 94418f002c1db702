/*
 * Serves the seller-side pre-invoice workflow: turning requests into pre-invoice ids, validating
 * them, and driving locking, confirming, rejecting, deleting, abandoning, amount and remark edits,
 * split-rule changes, issuing and status polling. Ids come either from a request's include list
 * or, for an all-select request, from paging the search index. Entity reads are scoped to the
 * group of the user in the shared user info holder. Issuing runs businessCheck, origin-invoice
 * audit and amount checks first, then hands grouped MakeOutPreInvoiceDomain objects to a make-out
 * service chosen by terminal type. Batch leftovers and multi-seller issuing go to message queues.
 */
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
import com.google.common.base.Function;
import com.calnelor.phoenix.esutils.EsPageQueryUtils;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.phoenix.esutils.enums.FieldSource;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum;
import com.calnelor.seller.invoice.client.model.RedNoCompareData;
import com.calnelor.seller.invoice.client.model.RedNoCompareInfo;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.SearchModelResponse;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakingReason;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.TableEnum;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceQueryCondition;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple4;
import io.vavr.control.Either;
import java.util.Arrays;
import java.util.Collections;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.BillInfoQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMainExt;
import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.RequestSource;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import java.util.HashMap;
import lombok.RequiredArgsConstructor;
import com.google.common.collect.ImmutableMap;
import com.calnelor.phoenix.bill.client.model.BillRevertRequest;
import com.calnelor.phoenix.bill.client.model.BillRevertResponse;
import com.calnelor.seller.invoice.client.model.OpLog;
import com.calnelor.seller.invoice.client.model.PreInvoiceItemInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceOpLog;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.PreSalesDetailStatus;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import java.util.Date;
import java.util.Map;
import javax.validation.constraints.NotNull;
import net.drarano.mybatis.batch.BatchParameter;
import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;
import org.springframework.util.StopWatch;
import com.calnelor.seller.invoice.client.model.IssuePreInvoiceRequest;
import com.calnelor.seller.invoice.constant.enums.IssueMode;
import com.calnelor.seller.invoice.constant.enums.TaxWareDeployType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.service.invoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.utils.DateTools;
import io.vavr.Tuple;
import java.util.Comparator;
import org.apache.commons.lang3.math.NumberUtils;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import lombok.extern.slf4j.Slf4j;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.client.model.AllSelectQueryResponse;
import com.calnelor.seller.invoice.client.model.AllSelectQueryResponseResult;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetails;
import com.calnelor.seller.invoice.client.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceToSrcBillNo;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.utils.SellerInvoiceUtil;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import com.calnelor.seller.invoice.client.model.PrintTerminalInfo;
import com.calnelor.seller.invoice.models.entity.MutilSellerPreInvoiceData;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.model.BillMatchResponse;
import com.calnelor.phoenix.bill.client.model.BillMatchSearchModel;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum;
import com.calnelor.seller.invoice.models.BillMainAmountModel;
import com.calnelor.seller.invoice.repository.model.PreInvoiceIdSalesbillIdInfo;
import com.calnelor.seller.invoice.client.model.FailMakeOutReasonInfo;
import com.calnelor.seller.invoice.client.model.InvoiceResponseData;
import com.calnelor.seller.invoice.client.model.MakeOutStatusData;
import com.calnelor.seller.invoice.client.model.MakeOutStatusInfo;
import com.calnelor.seller.invoice.client.model.MakeOutStatusResponse;
import com.calnelor.seller.invoice.client.model.NextInvoiceInfo;
import com.calnelor.seller.invoice.client.model.NextInvoiceInfoResponse;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.config.client.model.MsDeviceInfo;
import com.calnelor.seller.invoice.client.model.BillNoRequest;
import com.calnelor.seller.invoice.client.model.NextInvoiceRequest;
import com.calnelor.seller.invoice.client.model.NotMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.PrintInvoiceInfo;
import com.calnelor.seller.invoice.constant.enums.TaxDeviceType;
import com.calnelor.seller.invoice.models.CreditLimitSnapShot;
import com.calnelor.seller.invoice.models.businessdomian.AsyncModelBuild;
import com.calnelor.taxware.contract.allelectric.message.GetNextInvoiceNoMessage;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4AttrInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4Request;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4Response;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import org.redisson.api.RBucket;
import com.google.common.base.Stopwatch;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.MakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MakeOutInvoiceResult;
import com.calnelor.seller.invoice.client.model.PreInvoiceInfoPolling;
import com.calnelor.seller.invoice.client.model.PreInvoicePolling;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerPreInvoice;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.phoenix.bill.client.model.BillQueryItemResponse;
import com.calnelor.phoenix.bill.client.model.OrdSalesbillVO;
import com.calnelor.seller.config.client.model.ConfigDataDTO;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.parse.BaseRuleBean;
import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.ConifgItemDataDTO;
import com.calnelor.seller.invoice.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.invoice.client.model.PreInvoiceReSplitQueryRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResult;
import com.calnelor.seller.invoice.client.model.SplitRule;
import com.calnelor.phoenix.bill.client.model.BillRenewSplitRequest;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;
import com.calnelor.seller.config.client.model.MsTmpConfigResponse;
import com.calnelor.seller.invoice.client.model.MsConfigAddRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceCompanyNameVo;
import com.calnelor.seller.invoice.client.model.PreInvoiceId;
import com.calnelor.seller.invoice.client.model.PreInvoiceOperatorInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceOperatorVo;
import com.calnelor.seller.invoice.client.model.PreInvoiceTtitleInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceTtitleVo;
import com.calnelor.seller.invoice.constant.enums.InvoiceKind;
import com.calnelor.seller.invoice.client.model.AbandonOrDelPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.AbandonUnissuedRequest;
import com.calnelor.seller.invoice.client.model.BaseConfirm;
import com.calnelor.seller.invoice.client.model.CheckPreInvoicesBeforeDelAndNoDelete;
import com.calnelor.seller.invoice.constant.enums.BaseConfirmEnum;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.listener.model.InvSellerInvoiceVo;
import java.util.Collection;
import com.calnelor.seller.invoice.client.model.UpdPreInvoiceRequest;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.calnelor.seller.invoice.client.model.PreInvoiceWithItems;
import com.calnelor.seller.invoice.client.model.SaveQueryCondtionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceWithItemsResponse;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.models.redNotificationModel.FieldQueryType;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationOpenCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.models.redNotificationModel.RedRequestField;
import java.util.concurrent.TimeUnit;
import com.calnelor.seller.invoice.constant.enums.IssueRecordHandleStatus;
import com.calnelor.seller.invoice.constant.enums.IssueRecordStatus;
import com.calnelor.seller.invoice.constant.enums.MakeOutProcessStatus;
import com.calnelor.seller.invoice.repository.model.InvSellerIssueRecordEntity;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.client.model.MakeOutByBizOrderIdRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoiceDetailRowNumRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;

/**
 * Spring singleton that mixes constructor injection for its final collaborators with field
 * injection for the rest. It keeps no per-request state in fields, so every method reads the
 * current user from userInfoHolder. Callers must have filled the holder before entering, because
 * several methods dereference its user without a null check.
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

    @Autowired
    @org.springframework.context.annotation.Lazy
    private EsQueryService esQueryService;

    @Autowired
    @org.springframework.context.annotation.Lazy
    private SellerPreInvoiceService self;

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
     * Comma-separated seller group ids read by judgeAndSetSyncMakeOutSort. The default -1 parses
     * to a list holding only -1, so until the property is set no real tenant gets the forced sort.
     */
    @Value("${phoenix.invoice.syncSplit.group.ids:-1}")
    private String syncSplitGroupIds;

    /**
     * Tolerance added to a bill's remaining amount before it is compared with the pre-invoice
     * total in checkAmountWithoutTaxNew. The same value is used for both with-tax and without-tax
     * comparisons. With the default 0.01, a bill with 100.00 left still accepts a pre-invoice
     * total of 100.01.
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
     * Maximum poll count placed in every AsyncModel returned to clients. With the default of 600
     * and the fixed interval of 4000 set in createAsyncModel, a client polls at most 600 times.
     */
    @Value("${async.model.count:600}")
    private int asyncModelMaxCount;

    /**
     * Copied into ResponseData when checkOriginInvoiceAuditPass blocks a red pre-invoice and
     * forwarding is allowed for the calling table; empty by default.
     */
    @Value("${sso.url:}")
    private String ssoUrl;

    /**
     * Tenant ids whose seller groups skip the red-letter comparison in verifyPreInvoices. The SpEL
     * expression splits the comma-separated property, so "1,2" becomes the list [1, 2].
     */
    @Value("#{'${red.letter.not.replace.preInvoice.tenantIds}'.split(',')}")
    private List<Long> notReplaceTenantIds;

    /**
     * Tenant ids allowed to issue tax-control pre-invoices for several sellers in one request.
     * makeOutBeforeConfirmed checks the current group id against this list before it takes the
     * asynchronous multi-seller path.
     */
    @Value("#{'${issue.multi.seller.tenantIds}'.split(',')}")
    private List<Long> issueMultiSellerTenantIds;
    /**
     * Publishes to the leftover make-out queue in makeOut and to the multi-seller make-out queue
     * in asyncDealSKBatchIssue; in both cases the user goes in the headers.
     */
    @Autowired
    private RabbitmqService rabbitmqService;
    /**
     * Supplies invoiceSize, the per-group, per-invoice-type cap used to trim selections when the
     * table enum is 1.
     */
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
        // An all-select request pages the search index with organisation checks on, while a
        // partial request uses the include list as given. An empty include list leaves nothing to
        // update and nothing to log.
        List<Long> preInvoiceIds = getPreInvoiceIdBy(preInvoiceRequest, userRole);

        // 更新预制发票表状态
        int updateCount = preInvoiceManager.updateLockFlag(lockFlag.ordinal(), preInvoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

        // 保存操作日志
        List<InvSellerBusinessLogEntity> businessLogs = getBusinessLogs(lockFlag, preInvoiceIds);
        // One log entry is saved per requested id, whatever row count the update reports. The
        // method is transactional with rollbackFor Exception, so a failure while saving logs also
        // undoes the lock change.
        businessLogService.batchSaveLog(businessLogs);

        // The message carries the enum name and the updated row count, e.g. "UNLOCK [3]
        // preInvoice" when three rows changed.
        return Response.ok(String.format("%s [%s] preInvoice", lockFlag.name(), updateCount));
    }

    /**
     * Central rule for turning a request into ids. Flag 1 queries the search index with checkOrg
     * true. Flag 0 returns the include list unchanged, which may be null. Any other flag makes
     * isAllSelect throw IllegalArgumentException.
     */
    private List<Long> getPreInvoiceIdBy(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
        List<Long> preInvoiceIds;
        if (isAllSelect(preInvoiceRequest.getIsAllSelect())) {
            preInvoiceIds = queryPreInvoiceIdsFromEs(preInvoiceRequest, userRole, true);
        } else {
            preInvoiceIds = preInvoiceRequest.getIncludes();
        }
        log.info("getPreInvoiceId return result = {}", preInvoiceIds);
        return preInvoiceIds;
    }

    /**
     * Returns the common seller tax number and the selected ids, and writes the rounded tax,
     * with-tax and without-tax totals into responseData as a side effect. An empty selection
     * returns an empty tax number and an empty list and leaves the totals unset. A second seller
     * tax number anywhere aborts the batch with TipsException.
     */
    private Pair<String, List<Long>> getPreInvoiceId(PreInvoiceRequest preInvoiceRequest, UserRole userRole, ResponseData responseData) {
        List<Long> preInvoiceIds = new ArrayList<>();
        String sellerTaxNo = null;

        BigDecimal taxAmount = new BigDecimal(0);
        BigDecimal amountWithTax = new BigDecimal(0);
        BigDecimal amountWithoutTax = new BigDecimal(0);

        // The all-select path reads whole documents rather than bare ids, so the totals and the
        // seller check come from the same page walk. queryPreInvoiceFromEs has already applied the
        // excludes and, for table enum 1, the invoiceSize cap.
        if (isAllSelect(preInvoiceRequest.getIsAllSelect())){

            List<PreInvoiceDocument>  preInvoiceDocumentList = queryPreInvoiceFromEs(preInvoiceRequest, userRole);
            if (CollectionUtils.isEmpty(preInvoiceDocumentList)) {
                return Pair.of("", preInvoiceIds);
            }
            // The first document fixes the reference seller tax number. Every later document is
            // compared with it, and one mismatch stops the loop with an exception before any
            // totals are written.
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
            // For table enum 1 the include list is cut to the group's invoiceSize for this invoice
            // type. With 500 includes and a size of 300, only the first 300 ids are read. subList
            // returns a view backed by the request's list.
            if (1 == preInvoiceRequest.getTableEnum().intValue()) {
                int n = invoiceMakeOutService.invoiceSize(userInfoHolder.get().getGroupId(), 1, preInvoiceRequest.getInvoiceType());
                log.info("getPreInvoiceId n {}", n);
                if (n < preInvoiceRequest.getIncludes().size()) {
                    includes = includes.subList(0, n);
                }
            }
            // The sort comes from the request condition when one is present; otherwise null is
            // handed to buildOrderByClause.
            String orderByClause = searchSortUtils.buildOrderByClause(Objects.nonNull(preInvoiceRequest.getCondition()) ? preInvoiceRequest.getCondition().getSort() : null);
            List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntityList = preInvoiceManager.getSellerPreInvoiceByIds(includes, orderByClause);

            if (invSellerPreInvoiceEntityList == null || invSellerPreInvoiceEntityList.size() == 0) {
                return Pair.of("", preInvoiceIds);
            }

            // Same single-seller rule as the all-select branch, applied here to database entities
            // instead of search documents.
            sellerTaxNo = invSellerPreInvoiceEntityList.get(0).getSellerTaxNo();

            for (InvSellerPreInvoiceEntity entity : invSellerPreInvoiceEntityList) {
                if (!sellerTaxNo.equals(entity.getSellerTaxNo())) {
                    throw new TipsException("批量开票时，发票销方不一致，不允许开具");
                }

                // Sums use the stored entity amounts as they are. BigDecimal.add throws on a null
                // argument, so every entity must carry all three amounts.
                taxAmount = taxAmount.add(entity.getTaxAmount());
                amountWithoutTax = amountWithoutTax.add(entity.getAmountWithoutTax());
                amountWithTax = amountWithTax.add(entity.getAmountWithTax());
                preInvoiceIds.add(entity.getId());

            }

            // When the caller supplies its own id order, the collected ids are rearranged to match
            // it. Otherwise they stay in the database order produced by the order-by clause, which
            // need not match the request order.
            if (!CollectionUtils.isEmpty(preInvoiceRequest.getSortPreInvoiceIds())) {
                SortUtils.sort(preInvoiceIds, preInvoiceRequest.getSortPreInvoiceIds(), Long::longValue);
            }
        }

        // Totals are rounded half-up to two places only when written out. For example, a summed
        // tax of 12.345 becomes "12.35".
        responseData.setAmountWithoutTax(amountWithoutTax.setScale(2, RoundingMode.HALF_UP).toString());
        responseData.setTaxAmount(taxAmount.setScale(2, RoundingMode.HALF_UP).toString());
        responseData.setAmountWithTax(amountWithTax.setScale(2, RoundingMode.HALF_UP).toString());

        return Pair.of(sellerTaxNo, preInvoiceIds);
    }

    /**
     * Converts RequestField groups to SearchFilter groups by a fastjson round trip, so only
     * properties with matching names carry over. The anonymous TypeReference keeps the nested
     * generic type for the parser.
     */
    private List<List<SearchFilter>> getSearchGroups(List<List<RequestField>> filters) {
        return JSONObject.parseObject(JSON.toJSONString(filters), new TypeReference<List<List<SearchFilter>>>() {
        });
    }

    /**
     * Inverse of getSearchGroups: turns SearchFilter groups back into RequestField groups through
     * the same JSON round trip.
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
        // A null or empty list returns an empty list rather than null, so callers can always
        // iterate the result.
        if (CollectionUtils.isEmpty(batchReplies)) {
            return Lists.newArrayList();
        }
        // Replies are handled on a parallel stream, but collecting to a list keeps responses in
        // the same order as the replies.
        //用户信息传递
        UserInfo userInfo = userInfoHolder.get();
        // Each reply yields its own response, and a failed reply does not stop the others. Every
        // response starts as Fail and is replaced only by makeOut's own result.
        List<BaseAsyncResponse> response = batchReplies.parallelStream().map(checkReply -> {
            BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            MakeOutPreInvoiceInfo issueRequest = convert(checkReply.getResult());
            // convert returns null when the reply lists no terminal whose direct-online flag is 1.
            // That case is reported per reply instead of being thrown.
            if (null == issueRequest) {
                baseAsyncResponse.setMessage("终端不在线!");
                return baseAsyncResponse;
            }
            try {
                UserInfoHolder<UserInfo> userInfoHolder = new UserInfoHolder<>();
                userInfoHolder.put(userInfo);
                // Issues with MAKE, autoFlag false and no auto-invoice flag. A TipsException
                // thrown during the call becomes a failed response carrying its message.
                return makeOut(MakeOutType.MAKE, issueRequest, false, null);

            } catch (TipsException e) {
                log.error("batchIssueAfterConfirmed: {}", e.getMessage());
                baseAsyncResponse.setMessage(e.getMessage());
                return baseAsyncResponse;
            }
        }).collect(Collectors.toList());

        return response;
    }

    /**
     * Builds the make-out input from a verification reply. Deployment and terminal identifiers
     * come from the first terminal whose direct-online flag is 1; a null or empty terminal list
     * yields null.
     */
    private MakeOutPreInvoiceInfo convert(ResponseData<?> checkReply){

        MakeOutPreInvoiceInfo makeInfo = new MakeOutPreInvoiceInfo();

        TerminalInfo terminalInfo = Optional.ofNullable(checkReply.getTerminalList())
                .orElse(Collections.emptyList())
                .stream()
                .filter(terminal -> (terminal.getDirectOnlineFlag() == 1))
                .findFirst()
                .orElse(null);
        if (null == terminalInfo) return null;

        makeInfo.setDeployType(terminalInfo.getDeployType());
        makeInfo.setTerminalId(terminalInfo.getTerminalId());
        makeInfo.setTerminalUn(terminalInfo.getTerminalUn());
        makeInfo.setDeviceUn(terminalInfo.getDeviceUn());
        makeInfo.setTerminalType(terminalInfo.getTerminalType());
        // Both the current ids and the leftover ids are carried, so makeOut can issue the first
        // part and queue the rest under the same task.
        makeInfo.setPreInvoiceIds(checkReply.getPreInvoiceIds());
        makeInfo.setLeftPreInvoiceIds(checkReply.getLeftPreInvoiceIds());
        // An empty sort list is set explicitly, so businessCheck builds its order clause from an
        // empty list rather than a null one.
        makeInfo.setSort(Lists.newArrayList());

        return makeInfo;

    }

    /**
     * Pre-issue verification for the front end. It checks state, origin-invoice audit and
     * remaining bill amounts, then returns totals, seller, terminal data and any red-letter
     * differences in the response result. Every rejection it detects itself keeps code Fail with a
     * message. Failures inside businessCheck are thrown, not returned.
     */
    public MakeOutBeforeConfirmedResponse verifyPreInvoices(List<Long> preInvoiceIds, Integer tableEnum, String from) {

        MakeOutBeforeConfirmedResponse response = new MakeOutBeforeConfirmedResponse();
        response.setCode(BaseResponse.Fail);

        ResponseData responseData = new ResponseData();
        List<Long> leftPreInvoiceIds = new ArrayList<>();
        if(TableEnum.PRE_INV_TABLE.getValue().equals(tableEnum)){
            // The pre-invoice table is processed 300 at a time. With 750 ids, 300 are verified now
            // and 450 become leftPreInvoiceIds. Other tables pass through uncapped and then meet
            // businessCheck's own 300 limit.
            int size = preInvoiceIds.size();
            if(size > 300){
                leftPreInvoiceIds = preInvoiceIds.subList(300,size);
                preInvoiceIds = preInvoiceIds.subList(0,300);
            }
        }

        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        makeOutPreInvoiceDomain.setPreInvoiceIds(preInvoiceIds);
        // businessCheck also stores the loaded entities on makeOutPreInvoiceDomain. Later steps
        // read them back through getPreInvoiceEntityList.
        List<InvSellerPreInvoiceEntity> preInvoiceEntities = this.businessCheck(makeOutPreInvoiceDomain, false);
        log.info("start 001 preInvoiceEntities {}", JsonUtils.writeObjectToJson(preInvoiceEntities));

        // A null result means the pre-invoice is either not a red one naming an origin code and
        // number, or its origin passed audit. The first blocked entity ends verification.
        for (InvSellerPreInvoiceEntity preInvoiceEntity : preInvoiceEntities) {
            // 查看原票是否审批通过和原票退换状态校验
            ResponseData responseDataFail = checkOriginInvoiceAuditPass(preInvoiceEntity, tableEnum);
            if(null == responseDataFail) continue;
            // With more than one pre-invoice the forward flag is cleared, so the blocked data is
            // returned without asking the client to forward to the approval page.
            if(preInvoiceEntities.size() > 1){
                responseDataFail.setForwardFlag(false);
            }

            if (responseDataFail != null) {
                response.setCode(BaseResponse.Fail);
                response.setMessage("\u539f\u84dd\u7968\u672a\u7ea2\u51b2\u5ba1\u6279\u6216\u8005\u7ea2\u51b2\u5ba1\u6279\u672a\u901a\u8fc7.");
                response.setResult(responseDataFail);
                return response;
            }
        }
        //operate  type is make，check the sum can not beyond the limit
        if (!Objects.equals("billMake", from)) {
            // Callers passing "billMake" skip the remaining-amount check. Any other value,
            // including null, runs checkUnMakeAmountWithTax, and its collected tips become the
            // message.
            StringBuffer checkErrorTips = new StringBuffer();
            if (!checkUnMakeAmountWithTax(makeOutPreInvoiceDomain.getPreInvoiceEntityList(), checkErrorTips)) {
                response.setMessage(checkErrorTips.toString());
                return response;
            }
        }

        // 未分票时汇总金额
        if(CollectionUtils.isEmpty(leftPreInvoiceIds)){
            // Totals are summed only when nothing was deferred. With leftovers the amount fields
            // stay unset, since they would cover only the first 300.
            BigDecimal taxAmount = new BigDecimal(0);
            BigDecimal amountWithTax = new BigDecimal(0);
            BigDecimal amountWithoutTax = new BigDecimal(0);
            for(InvSellerPreInvoiceEntity preInvoiceEntity : makeOutPreInvoiceDomain.getPreInvoiceEntityList()){
                taxAmount = taxAmount.add(preInvoiceEntity.getTaxAmount());
                amountWithoutTax = amountWithoutTax.add(preInvoiceEntity.getAmountWithoutTax());
                amountWithTax = amountWithTax.add(preInvoiceEntity.getAmountWithTax());
            }
            responseData.setAmountWithoutTax(amountWithoutTax.setScale(2,RoundingMode.HALF_UP).toString());
            responseData.setTaxAmount(taxAmount.setScale(2,RoundingMode.HALF_UP).toString());
            responseData.setAmountWithTax(amountWithTax.setScale(2,RoundingMode.HALF_UP).toString());
        }

        // 如果包含红字发票的，则对比红票清单和红字发票
        List<InvSellerPreInvoiceEntity> redPreInvoices = Lists.newArrayList();
        List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>> differenceData = null;
        // Walks every verified pre-invoice. Red normal or electronic ones must carry full origin
        // data and a valid making reason. Red special or special-electronic ones are collected for
        // the red-letter comparison.
        for (InvSellerPreInvoiceEntity preInvoice : makeOutPreInvoiceDomain.getPreInvoiceEntityList()) {
            String invoiceType = preInvoice.getInvoiceType();
            // The double value is used only for its sign, so any loss of precision cannot change
            // the outcome.
            double invoiceAmountWithOutTax = preInvoice.getAmountWithoutTax().doubleValue();
            String originInvoiceCode = preInvoice.getOriginInvoiceCode();
            String originInvoiceNo = preInvoice.getOriginInvoiceNo();

            // 普票或电子普通发票
            if (invoiceType.equals(InvoiceType.NORMAL.value()) || invoiceType.equals(InvoiceType.ELECTRONIC.value())) {
                // 如果不含税金额小于0，则为红字发票，需要判断原票信息是否完整，红字原因是否有效
                if (invoiceAmountWithOutTax < 0) {
                    // Any blank value among origin code, origin number, origin draw date, origin
                    // type and making reason fails the whole verification with SALEIV1007.
                    if (StringUtils.isAnyBlank(originInvoiceCode, originInvoiceNo, preInvoice.getOriginPaperDrawDate(), preInvoice.getOriginInvoiceType(), preInvoice.getMakingReason())) {
                        response.setCode(BaseResponse.Fail);
                        response.setMessage(ErrorCodeEnum.SALEIV1007.getDescription());
                        return response;
                    }
                    // The making reason must map to a MakingReason enum value; an unknown code
                    // fails with SALEIV1011.
                    Optional<MakingReason> makingReasonOptional = ValueEnum.getEnumByValue(MakingReason.class, preInvoice.getMakingReason());
                    if (!makingReasonOptional.isPresent()) {
                        response.setCode(BaseResponse.Fail);
                        response.setMessage(ErrorCodeEnum.SALEIV1011.getDescription());
                        return response;
                    }
                }
            }

            // 专票或电子专票
            if (StringUtils.equalsAny(invoiceType, InvoiceType.SPECIAL.value(), InvoiceType.SPECIAL_ELECTRONIC.value())) {
                if (invoiceAmountWithOutTax < 0) {
                    // 不含税金额小于0，则表示为红字票
                    redPreInvoices.add(preInvoice);
                }
            }
        }

        // Zero tolerance applies unless the system config supplies a red-number comparison
        // tolerance.
        BigDecimal redNoTolerance = BigDecimal.ZERO;
        // The comparison is skipped when any of the user's seller groups is listed in
        // notReplaceTenantIds. The decision is recorded as a log point so the choice can be
        // traced.
        final boolean isReplaceRedLetter = !CollectionUtils.containsAny(notReplaceTenantIds,userInfoHelper.getSellerGroupIdList());
        LogContext.setLogPoint("isReplaceRedLetter", isReplaceRedLetter);
        if(!CollectionUtils.isEmpty(redPreInvoices) && isReplaceRedLetter){
            ConfigRequestModel configRequestModel = new ConfigRequestModel();
            //获取系统级-复核比对容差配置
            BeanUtils.copyProperties(redPreInvoices.get(0), configRequestModel);
            SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(configRequestModel, ConfigTypeEnum.SYS_CONFIG_TYPE);
            if(Objects.nonNull(sysConfigExtBean)){
                redNoTolerance = BigDecimalUtil.nullToZero(sysConfigExtBean.getRedNoCompareTolerance());
            }
            // A left value carries the compared rows to show. A right value means there is nothing
            // to display, and differenceData stays null.
            Either<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>, Boolean> comparedData = redLetterServiceKt.getDifferenceRedLetter(redPreInvoices, null, redNoTolerance, OperationType.MAKE_INVOICE, 1, true);
            LogContext.setLogPoint("comparedData", comparedData);
            if(comparedData.isLeft()){
                differenceData = comparedData.getLeft();
            }
        }

        // 封装公司信息，用于前端展示
        InvSellerPreInvoiceEntity preInvoiceEntity = makeOutPreInvoiceDomain.getPreInvoiceEntityList().stream().findFirst().get();
        // The list cannot be empty here: businessCheck reads the first row itself and throws when
        // the loaded rows differ in number from the requested ids.
        responseData.setCompanyId(preInvoiceEntity.getSellerId());
        responseData.setCompanyName(preInvoiceEntity.getSellerName());
        // Starts with the number processed in this call; the next check widens it to the whole
        // selection when there are leftovers.
        responseData.setInvoiceCount(preInvoiceIds.size()); //本次要处理的预制发票数
        // With 750 selected ids the count becomes 300 + 450 = 750, so the client sees the size of
        // the whole selection, not just the current slice.
        if(!CollectionUtils.isEmpty(leftPreInvoiceIds)){
            //表示共有多少张发票要处理
            responseData.setInvoiceCount(300 + leftPreInvoiceIds.size());
        }
        responseData.setInvoiceType(makeOutPreInvoiceDomain.getInvoiceType());
        responseData.setPreInvoiceIds(preInvoiceIds);
        responseData.setLeftPreInvoiceIds(leftPreInvoiceIds);
        // The terminal service fills the terminal data for the seller and invoice type, using the
        // domain that businessCheck populated.
        sellerPreInvoiceTerminalService.setSkTerminalInfo(responseData,makeOutPreInvoiceDomain);

        // 传递新的名称数据 提供前端展示使用
        CompanyData companyData = queryCompanyInfoBy(makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0).getSellerId());
        // The latest company name is shown so the user can see a rename. A missing company raises
        // InvokerThirdPartySystemException instead of returning a failure code.
        responseData.setNewCompanyName(companyData.getCompanyName());
        // Each comparison tuple becomes a RedNoCompareData. The tolerance used is returned
        // alongside so the client can judge the differences.
        if(!CollectionUtils.isEmpty(differenceData)){
            List<RedNoCompareData> redNoCompareDatas = Lists.newArrayList();
            differenceData.forEach(r->redNoCompareDatas.add(new RedNoCompareData(r._1, r._2, r._3, r._4)));
            responseData.setRedNoCompareInfo(new RedNoCompareInfo(redNoCompareDatas, redNoTolerance));
        }
        response.setResult(responseData);
        response.setCode(BaseResponse.OK);
        return response;
    }

    /**
     * Builds, but does not run, the search model for a selection. It combines the base condition
     * with authorisation filters, an id filter for chosen or excluded rows, and sort settings.
     */
    public SearchModelResponse getPreInvoiceSearchModelResponse(PreInvoiceRequest preInvoiceRequest) {

        log.info("getPreInvoiceSearchModelResponse  preInvoiceRequest = {}",preInvoiceRequest);
        UserRole userRole = UserRole.fromValue(preInvoiceRequest.getUserRole());
        SearchModelResponse searchModelResponse = new SearchModelResponse();
        //构建分组查询条件
        PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest,userRole);

        List<SearchFilter> searchFilters = Lists.newArrayList();
        SearchFilter searchFilter = null;
        // A partial selection adds a checkbox filter on the included ids; an all-select adds a
        // not_in filter on the excluded ids. Nulls are dropped first, and an empty list adds no
        // filter at all.
        if (!isAllSelect(preInvoiceRequest.getIsAllSelect())) {
            List<Long> includes = preInvoiceRequest.getIncludes().stream().filter(Objects::nonNull).collect(Collectors.toList());
            if(!CommonTools.isEmpty(includes)){
                searchFilter = new SearchFilter();
                searchFilter.setFieldName("id");
                searchFilter.setValue(includes);
                searchFilter.setFieldQueryType(Operator.checkbox);
                searchFilter.setVirtual(FieldSource.main.value());
            }
        }else{
            List<Long> excludes = preInvoiceRequest.getExcludes().stream().filter(Objects::nonNull).collect(Collectors.toList());
            if(!CommonTools.isEmpty(excludes)){
                searchFilter = new SearchFilter();
                searchFilter.setFieldName("id");
                searchFilter.setValue(excludes);
                searchFilter.setFieldQueryType(Operator.not_in);
                searchFilter.setVirtual(FieldSource.main.value());
            }
        }

        // Groups are turned into SearchFilter form so EsPageQueryUtils.mergeGroups can combine
        // them with the id filter. They are then converted back to RequestField form for the
        // condition.
        List<List<SearchFilter>> groups = getSearchGroups(queryCondition.getSearchGroup());
        log.info("getPreInvoiceSearchModelResponse  groups = {}",JsonUtils.writeObjectToJson(groups));
        if(searchFilter!=null){
            searchFilters.add(searchFilter);
            groups = EsPageQueryUtils.mergeGroups(groups, Arrays.asList(searchFilters));
        }

        queryCondition.setSearchGroup(getRequestFields(groups));
        log.info("getPreInvoiceSearchModelResponse  queryCondition = {}",JsonUtils.writeObjectToJson(queryCondition));
        //设置时间条件
        List<Long> createTime = preInvoiceRequest.getCreateTime();
        if(!CommonTools.isEmpty(createTime)){
            queryCondition.setCreateTime(preInvoiceRequest.getCreateTime());
        }
        // getCondition() is read without a null check, so the request must carry a condition;
        // getPreInvoiceQueryCondition has the same precondition.
        SearchSort searchSort = searchSortUtils.buildSearchSort("createTime", 1, preInvoiceRequest.getCondition().getSort());
        queryCondition.setSearchSort(searchSort);
        queryCondition.setSorts(searchSort.getSearchSort());
        SearchModel searchModel = esQueryService.processQueryCondition(queryCondition, true);
        log.info("preInvoiceRequest getCondition getSort {} searchModel {}", JsonUtils.writeObjectToJson(preInvoiceRequest.getCondition().getSort()),JsonUtils.writeObjectToJson(searchModel.getSort())) ;
        searchModelResponse.setCode(BaseResponse.OK);
        searchModelResponse.setSearchModel(searchModel);

        return searchModelResponse;
    }

    /**
     * Returns all matching ids across every page, minus the request's excludes. checkOrg controls
     * whether the count and the page queries apply organisation checks.
     */
    public List<Long> queryPreInvoiceIdsFromEs(PreInvoiceRequest preInvoiceRequest, UserRole userRole, boolean checkOrg) {
        PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest,userRole);
        List<Long> preInvoiceIds = this.queryPreInvoiceFieldsFromEs(
                queryCondition,
                preInvoiceRequest.getExcludes(),
                checkOrg,
                PreInvoiceDocument::getId);
        log.info("query pre invoice id result = {}", preInvoiceIds);
        return preInvoiceIds;
    }

    /**
     * Generic page walker: counts the matches, fetches fixed pages of 500 and maps each kept
     * document through convertFunc. The caller's queryCondition is mutated and ends up pointing at
     * the last page.
     */
    public <T> List<T> queryPreInvoiceFieldsFromEs(PreInvoiceQueryCondition queryCondition,
                                                   List<Long> excludes, boolean checkOrg,
                                                   Function<PreInvoiceDocument, T> convertFunc) {
        Long dataCount = esQueryService.totalCount(queryCondition, checkOrg);
        int pageSize = 500;
        // Ceiling division: 1201 matches give 3 pages, 1000 give 2, and 0 give none, which leaves
        // an empty list.
        int pageCount = (int) (dataCount % pageSize == 0 ? dataCount / pageSize : (dataCount / pageSize) + 1);
        List<T> preInvoiceList = new ArrayList<>(dataCount.intValue());
        // A null exclude list is treated as empty, so every document on every page is kept.
        final List<Long> finalExcludes = Optional.ofNullable(excludes).orElse(Lists.newArrayList());
        for (int i = 1; i <= pageCount; i++) {
            queryCondition.setPageIndex(i);
            queryCondition.setPageSize(pageSize);
            esQueryService.queryPreInvoiceFromEs(queryCondition, checkOrg).getList().forEach(preInvoiceDocument -> {
                if (CollectionUtils.isEmpty(finalExcludes) || !finalExcludes.contains(preInvoiceDocument.getId())) {
                    preInvoiceList.add(convertFunc.apply(preInvoiceDocument));
                }
            });
        }
        return preInvoiceList;
    }

    /**
     * Loads full documents for an all-select. When the table enum is 1 it honours the invoiceSize
     * cap, and it trims the last page to the exact remainder.
     */
    private List<PreInvoiceDocument> queryPreInvoiceFromEs(PreInvoiceRequest preInvoiceRequest,UserRole userRole) {
        PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest,userRole);
        int dataCount = esQueryService.totalCount(queryCondition, true).intValue();
        //每次查询数量
        int pageSize = 500;
        // The cap limits both the total and the page size. With a cap of 120 and 900 matches, a
        // single page of 120 documents is read.
        if (1 == preInvoiceRequest.getTableEnum()) {
            int n = invoiceMakeOutService.invoiceSize(userInfoHolder.get().getGroupId(), 1, preInvoiceRequest.getInvoiceType());
            if (n < dataCount) {
                dataCount = n;
            }
            if (n < pageSize) {
                pageSize = n;
            }
        }

        SearchSort searchSort = searchSortUtils.buildSearchSort("createTime",
                1,
                Objects.nonNull(preInvoiceRequest.getCondition()) ? preInvoiceRequest.getCondition().getSort() : null);
        queryCondition.setSearchSort(searchSort);
        queryCondition.setUseSorts(false);
        // With 1234 matches and pages of 500, the remainder is 234, giving 3 pages and a last page
        // of 234 documents. An exact multiple keeps the last page full.
        int remainder = (dataCount % pageSize);
        int pageCount = remainder == 0 ? dataCount / pageSize : (dataCount / pageSize) + 1;
        int lastPageSize = remainder == 0 ? pageSize : remainder;
        List<PreInvoiceDocument> preInvoice = new ArrayList<>(dataCount);
        // A null exclude list is replaced on the request object itself, so callers see an empty
        // list afterwards.
        if (Objects.isNull(preInvoiceRequest.getExcludes())) {
            preInvoiceRequest.setExcludes(Lists.newArrayList());
        }
        for(int i = 1; i <= pageCount; i++) {
            queryCondition.setPageIndex(i);
            queryCondition.setPageSize(pageSize);
            // Every page is fetched with the same page size so the offsets stay aligned; only the
            // first lastPageSize documents of the last page are kept.
            esQueryService.queryPreInvoiceFromEs(queryCondition, true)
                    .getList()
                    .stream()
                    .limit(i == pageCount ? lastPageSize : pageSize)
                    .forEach(preInvoiceDocument -> {
                        // Excludes are applied after the limit, so an excluded document still
                        // takes one of the capped slots on its page.
                        if (CollectionUtils.isEmpty(preInvoiceRequest.getExcludes()) || !preInvoiceRequest.getExcludes().contains(preInvoiceDocument.getId())) {
                            preInvoice.add(preInvoiceDocument);
                        }
                    });
        }
        return preInvoice;
    }


    /**
     * 0:个别选择，1:全部选择
     */
    public static boolean isAllSelect(int allSelectFlag){
        // Takes a primitive int, so a null Integer from a request getter fails with
        // NullPointerException on unboxing before either check runs.
        if (0 == allSelectFlag) {
            return false;
        } else if (1 == allSelectFlag) {
            return true;
        } else {
            throw new IllegalArgumentException(String.format("allSelectFlag = [%s] is invalid", allSelectFlag));
        }
    }

    /**
     * 获取预制发票上锁操作的日志记录
     *
     * @param preInvoiceIds 锁定的发票id列表
     * @return 日志记录实体类
     */
    private List<InvSellerBusinessLogEntity> getBusinessLogs(InvoiceLockFlag lockFlag,
                                                             List<Long> preInvoiceIds) {
        // Builds one unsaved log entity per id. Every flag other than UNLOCK is logged as a lock.
        // The operator name is read from the holder for each entry, so a user must be present.
        List<InvSellerBusinessLogEntity> result = new ArrayList<>(preInvoiceIds.size());
        for (Long preInvoiceId : preInvoiceIds) {
            BusinessOperationInfo businessOperationInfo;
            String operationContent;
            if (lockFlag != InvoiceLockFlag.UNLOCK) {
                businessOperationInfo = BusinessOperationInfo.LOCK;
                operationContent = String.format("被【%s】锁定,无法进行任何操作",
                        userInfoHolder.get().getUserName());
            } else {
                businessOperationInfo = BusinessOperationInfo.UN_LOCK;
                operationContent = String.format("被【%s】解锁,恢复操作",
                        userInfoHolder.get().getUserName());
            }
            InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(preInvoiceId, LogBusinessType.PRE_INVOICE,
                    businessOperationInfo,
                    operationContent,
                    "",
                    userInfoHolder.get());
            result.add(entity);
        }

        return result;
    }

    /**
     * 删除预制发票
     */
    public PreInvoiceDeleteResponse deletePreInvoiceBy(PreInvoiceRequest preInvoiceRequest, UserRole userRole,
                                                       boolean checkUnMakeAmountWithTax) {
        // The manager maps ids to batch numbers and sales bill ids. Deletion then works per batch,
        // so every pending pre-invoice that shares a batch with a selected one is considered.
        List<Long> preInvoiceIds = getPreInvoiceIdBy(preInvoiceRequest, userRole);
        Tuple2<List<Long>, List<Long>> tuple2 = preInvoiceManager.getBatchNoAndSalesBillIds(preInvoiceIds);
        List<Long> batchNos = tuple2._1;
        List<Long> salesBillIds = tuple2._2;

        // This entry always asks for the bills to be released, and takes the confirmation flag
        // from the request.
        return deletePreInvoiceByBatchNoWithBillIds(batchNos, salesBillIds, preInvoiceRequest.getIsConfirm(), checkUnMakeAmountWithTax, true, preInvoiceRequest.getRequestSource());
    }

    /**
     * 删除预制发票
     *
     * @param checkUnMakeAmountWithTax 删除预制发票时是否校验未开金额为0
     */
    public PreInvoiceDeleteResponse deletePreInvoiceBy(PreInvoiceDeleteRequest preInvoiceDeleteRequest,
                                                       UserRole userRole, UserInfoHolder<UserInfo> userInfoHolder, final int isConfirm, boolean checkUnMakeAmountWithTax) {

        if (userInfoHolder == null || userInfoHolder.get() == null) {
            userInfoHolder = new UserInfoHolder<>();
            UserInfo u = new UserInfo();
            userInfoHolder.put(u);
        }

        // Delegates with confirmation flag 1, which skips the red-info prompts, and with no bill
        // ids, so they are derived from the deletable entities.
        return deletePreInvoiceByBatchNoWithBillIds(preInvoiceDeleteRequest.getBatchNos(),
                null, 1, checkUnMakeAmountWithTax, preInvoiceDeleteRequest.isReleaseBillFlag(), preInvoiceDeleteRequest.getRequestSource());
    }

    /**
     * 根据批次号删除预制发票，若存在已开票或开票中的记录，返回删除失败
     */
    public PreInvoiceDeleteResponse deletePreInvoiceByBatchNoWithBillIds(List<Long> batchNos, List<Long> salesBillIds, final int isConfirm,
                                                                         boolean checkUnMakeAmountWithTax, Boolean releaseBillFlag,
                                                                         String requestSource) {
        // Deletes the pending pre-invoices of the given batches. Order: deletability check,
        // optional bill-state and remaining-amount checks, optional red-info prompts,
        // reverse-coordination check, transactional delete with bill release, cooperation message,
        // background logging. Every early exit returns code Fail with a message, and any exception
        // is caught and returned the same way.
        log.info("删除预制发票批次号:{}", JsonUtils.writeObjectToFastJson(batchNos));
        PreInvoiceDeleteResponse preInvoiceDeleteResponse = new PreInvoiceDeleteResponse();
        preInvoiceDeleteResponse.setCode(Response.Fail);
        // Without batch numbers nothing can be checked, so the request fails with SALEIV0017.
        if (CollectionUtils.isEmpty(batchNos)) {
            preInvoiceDeleteResponse.setMessage("删除失败，获取检验信息失败");
            preInvoiceDeleteResponse.setErrorCode(ErrorCodeEnum.SALEIV0017.getValue());
            return preInvoiceDeleteResponse;
        }
        try {
            // The tuple's first element decides deletability, the second explains a refusal, and
            // the third holds the entities that are later filtered to pending ones.
            Tuple3<Boolean, String, List<InvSellerPreInvoiceEntity>> canDel = preInvoiceManager.preInvoicesCanDel(batchNos);
            List<InvSellerPreInvoiceEntity> sellerPreInvoiceEntityList = canDel._3;
            if (!canDel._1) {
                log.error(canDel._2);
                preInvoiceDeleteResponse.setCode(Response.Fail);
                preInvoiceDeleteResponse.setMessage("批次号下的预制发票存在已开票或开票中状态,无法删除");
                preInvoiceDeleteResponse.setErrorCode(ErrorCodeEnum.SALEIV0017.getValue());
                return preInvoiceDeleteResponse;
            }
            // Without explicit bill ids they are taken from the entities. The sales bill id is
            // stored as text and parsed. In both branches, ids of zero or below, which mean no
            // linked bill, are removed.
            if (salesBillIds == null) {
                salesBillIds = canDel._3.stream().map(InvSellerPreInvoiceEntity::getSalesbillId).map(Long::valueOf)
                        .filter(salesbillId -> salesbillId > 0).collect(Collectors.toList());
            } else {
                salesBillIds = salesBillIds.stream().filter(r -> r > 0).collect(Collectors.toList());
            }
            log.info("salesBillIds {}", JsonUtils.writeObjectToFastJson(salesBillIds));
            // With no linked bills there is nothing to release, so release is switched off and the
            // bill checks below are skipped.
            if (CollectionUtils.isEmpty(salesBillIds)) {
                releaseBillFlag = false;
            }
            log.info("releaseBillFlag {}", releaseBillFlag);
            // A null flag counts as release. Every linked bill must then be in status 1 and still
            // have an amount left, unless its checkable amount is zero.
            if (releaseBillFlag == null || releaseBillFlag.booleanValue()) {
                BillInfoQueryResponse billInfoQueryResponse = billInvoiceApiClient.queryBillExtByIds(salesBillIds);
                if (Objects.isNull(billInfoQueryResponse) || CollectionUtils.isEmpty(billInfoQueryResponse.getResult())) {
                    preInvoiceDeleteResponse.setMessage("找不到关联的原业务单.");
                    preInvoiceDeleteResponse.setErrorCode(ErrorCodeEnum.SALEIV0017.getValue());
                    return preInvoiceDeleteResponse;
                }
                for (InvoiceBillMainExt invoiceBill : billInfoQueryResponse.getResult()) {
                    if (!Integer.valueOf(1).equals(invoiceBill.getStatus())) {
                        preInvoiceDeleteResponse.setMessage(String.format("业务单%s非正常状态，不能删除预制发票", invoiceBill.getSalesbillNo()));
                        return preInvoiceDeleteResponse;
                    }
                    // 取消预制发票 实际金额为0 的时候不做校验
                    if (invoiceBill.getAmountWithTax().compareTo(invoiceBill.getDiscountWithTaxTotal()) == 0) {
                        // When the with-tax amount equals the discount total, the bill never had
                        // anything to invoice, so it is not checked.
                        log.info("业务单{}原始可开金额为0，不做校验", invoiceBill.getSalesbillNo());
                        continue;
                    }

                    // Remaining = amount − already made − discount − abandon-freeze. For example,
                    // 100 − 60 − 10 − 30 = 0, which blocks deletion when checkUnMakeAmountWithTax
                    // is true.
                    BigDecimal unMakeAmountWithTax = invoiceBill.getAmountWithTax()
                            .subtract(invoiceBill.getAlreadyMakeAmountWithTax())
                            .subtract(invoiceBill.getDiscountWithTaxTotal())
                            .subtract(invoiceBill.getAbandonFreezeAmountWithTax());
                    if (unMakeAmountWithTax.compareTo(BigDecimal.ZERO) == 0 && checkUnMakeAmountWithTax) {
                        preInvoiceDeleteResponse.setMessage(String.format("业务单号:【%s】的未开金额为【%s】预制发票不能进行删除操作.",
                                invoiceBill.getSalesbillNo(), unMakeAmountWithTax.toString()));
                        return preInvoiceDeleteResponse;
                    }
                }
            }
            List<Long> specialRedPreInvoiceIds = new ArrayList<>();
            List<String> redConfirmationNoList = Lists.newArrayList();
            List<Long> pendingPreInvoiceIds = new ArrayList<>();
            HashMap<String, List<Long>> salesBillhashMap = Maps.newHashMap();

            // Only pending pre-invoices are handled. Each is deleted, and the red ones among them
            // go either to the special red list, together with their bill type, or to the
            // all-electric red confirmation number list.
            sellerPreInvoiceEntityList.forEach(e -> {
                if (PreInvoiceStatusEnum.PENDING_INVOICE.getValue().equals(e.getStatus())) {
                    pendingPreInvoiceIds.add(e.getId());

                    // Special, special-electronic or QS pre-invoices with a negative without-tax
                    // amount and a red flag other than HC_INVOICE count as special red ones. Their
                    // synced red info is deleted as well.
                    if ((InvoiceType.SPECIAL.value().equals(e.getInvoiceType()) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(e.getInvoiceType()) || InvoiceType.QS.value().equals(e.getInvoiceType()))
                            && e.getAmountWithoutTax().compareTo(BigDecimal.ZERO) < 0
                            && !InvoiceHCFlag.HC_INVOICE.value().equals(e.getRedFlag())) {
                        // Ids are also grouped by sales bill type; merge appends to an existing
                        // list, so two pre-invoices of the same type produce one entry holding
                        // both ids.
                        specialRedPreInvoiceIds.add(e.getId());
                        // hashMap 做单据类型
                        salesBillhashMap.merge(e.getSalesbillType(), Lists.newArrayList(e.getId()), (oldValue, newValue) -> {
                            oldValue.addAll(newValue);
                            return oldValue;
                        });
                    }
                    // All-electric red pre-invoices that carry a red notification number have that
                    // confirmation number checked with the red confirmation service before
                    // deletion.
                    if (InvoiceType.isAllElectric(e.getInvoiceType())
                            && e.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
                            && !InvoiceHCFlag.HC_INVOICE.value().equals(e.getRedFlag())
                            && StringUtils.isNotBlank(e.getRedNotificationNo())) {
                        redConfirmationNoList.add(e.getRedNotificationNo());
                    }
                }
            });
            // The same captured user is used by the transactional delete and by the background log
            // task below.
            UserInfo userInfo = userInfoHolder.get();

            // 不释放业务单时，跳过校验直接删除
            if (releaseBillFlag != null && !releaseBillFlag.booleanValue()) {
                // Only an explicit false reaches here. The transactional delete runs without the
                // prompts, the coordination check, the cooperation message or the background log.
                self.deletePreInvoiceAndRedNo(pendingPreInvoiceIds, specialRedPreInvoiceIds, batchNos, userInfo,
                        releaseBillFlag, sellerPreInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getSellerGroupId)
                                .collect(Collectors.toList()));
                preInvoiceDeleteResponse.setCode(Response.OK);
                preInvoiceDeleteResponse.setMessage("删除成功");
                return preInvoiceDeleteResponse;
            }

            // Flag 0 means the user has not confirmed yet. Existing red info or applied
            // confirmations then produce originCode 1 and a question instead of a deletion.
            if (isConfirm == 0) {
                //预制发票是负数时，需千变检验是不是有申请中或已申请的红字确认单，有则需询问提交者 是否仍要删除预制发票
                if (CollectionUtils.isNotEmpty(specialRedPreInvoiceIds)) {
                    // An empty validation result means no applying or applied red info exists for
                    // these ids.
                    boolean deletePreInvoiceValidRedNo = CollectionUtils.isEmpty(preInvoiceRedInfoService.validPreInvoiceDeleteForRedInfoByIds(specialRedPreInvoiceIds,
                            userInfo.getGroupId(), false));
                    if (!deletePreInvoiceValidRedNo) {
                        preInvoiceDeleteResponse.setMessage("已存在申请中或已申请的红字信息，是否仍要删除预制发票？");
                        preInvoiceDeleteResponse.setOriginCode(1);
                        return preInvoiceDeleteResponse;
                    }
                }
                if (sellerInvoiceProperties.isQdDeletePreInvoiceSwitch() && CollectionUtils.isNotEmpty(redConfirmationNoList)) {
                    RedConfirmationQueryByListRequest redConfirmationQueryRequest = new RedConfirmationQueryByListRequest();
                    redConfirmationQueryRequest.setQueryItem(false);
                    redConfirmationQueryRequest.setRedLetterNumberList(redConfirmationNoList);
                    RedConfirmationResponse<List<RedConfirmationData>> redConfirmationResponse = redConfirmationProxyService.queryRedConfirmationList(redConfirmationQueryRequest);
                    // The service returns its code as text, so it is compared with the string form
                    // of Response.OK.
                    if (String.valueOf(Response.OK).equals(redConfirmationResponse.getCode()) && CollectionUtils.isNotEmpty(redConfirmationResponse.getResult())) {
                        boolean hasAppliedRedConfirmationNo = redConfirmationResponse.getResult().stream()
                                .anyMatch(r -> RedConfirmationApplyStatus.isApplied(r.getApplyStatus()));
                        if (hasAppliedRedConfirmationNo) {
                            // The message depends on the request source. Either way originCode 1
                            // asks the caller to confirm before trying again.
                            String errorMsg = RequestSource.QIAN_NIU.getValue().equals(requestSource) ? "订单已关联红字确认单，无法重新保存。请操作【重新开票】进行开具。" : "存在待确认或已确认或无需确认的红字确认单，是否仍要删除预制发票？";
                            preInvoiceDeleteResponse.setMessage(errorMsg);
                            preInvoiceDeleteResponse.setOriginCode(1);
                            return preInvoiceDeleteResponse;
                        }
                    }
                }
            }
            // The first entity's seller group selects the reverse-coordination config entry.
            InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = sellerPreInvoiceEntityList.get(0);
            Long sellerGroupId = invSellerPreInvoiceEntity.getSellerGroupId();
            // A non-null message means the buyer side reversed the bill and red notification info
            // already exists, which blocks deletion.
            String errorResult = getPreInvoiceIsApplyByCooperateResponse(salesBillhashMap, sellerGroupId, false);
            if (errorResult != null) {
                preInvoiceDeleteResponse.setMessage(errorResult);
                return preInvoiceDeleteResponse;
            }
            // Called through self so the Spring proxy opens the transaction. If the bill release
            // inside fails, all status changes roll back and the exception lands in the catch
            // below.
            self.deletePreInvoiceAndRedNo(pendingPreInvoiceIds, specialRedPreInvoiceIds, batchNos, userInfo,
                    releaseBillFlag, sellerPreInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getSellerGroupId)
                    .collect(Collectors.toList()));

            // 发送消息给coop
            List<InvSellerPreInvoiceEntity> preInvoices = sellerPreInvoiceEntityList.stream()
                    .filter(p -> pendingPreInvoiceIds.contains(p.getId()) || specialRedPreInvoiceIds.contains(p.getId()))
                    .collect(Collectors.toList());
            // Every special red id is also a pending id, so this filter selects exactly the
            // pending pre-invoices deleted above.
            messageBusHelper.collaborationPreInvoice(preInvoices,
                    CooperationMsgActionEnum.PRE_INVOICE_DELETE_ACTION, null);

            preInvoiceDeleteResponse.setCode(Response.OK);
            preInvoiceDeleteResponse.setMessage("删除成功");

            // The operation log is written on a separate thread with the captured user, so the
            // response does not wait for it. A logging failure is only logged and does not change
            // the result.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        saveDeletePreInvoiceLog(pendingPreInvoiceIds, userInfo);
                    } catch (Exception e) {
                        log.error("记录删除预制发票操作日志异常", e);
                    }
                }
            };
            new Thread(task).start();

        } catch (Exception e) {
            // Any exception, including the rollback from the transactional delete, leaves code
            // Fail and uses the exception message.
            e.printStackTrace();
            preInvoiceDeleteResponse.setMessage(e.getMessage());
        }
        return preInvoiceDeleteResponse;
    }


    /**
     * Returns null when the operation may proceed and a message when it must stop. Only sellers
     * with a reverse-coordination config entry are checked, and only pre-invoices of the bill type
     * that entry names.
     */
    @Nullable
    private String getPreInvoiceIsApplyByCooperateResponse(HashMap<String, List<Long>> salesBillhashMap, Long sellerGroupId, Boolean onlyRevertCaseCheck) {
        Map<Long, Map<String, String>> revertCoordinationMap = revertCoordinationProperties.getRevertCoordinationMap();
        Map<String, String> map = revertCoordinationMap.get(sellerGroupId);
        if (null != map && !map.isEmpty()) {
            String billType = map.get(revertCoordinationProperties.billType);

            // The config names a single bill type, so pre-invoices of any other type are never
            // checked.
            List<Long> list = salesBillhashMap.get(billType);
            if (!CollectionUtils.isEmpty(list)) {


                //根据预制发票ID list查询到当前salesbillid
                List<Long> originSalesbillIdList = preInvoiceRelationDataService.selectPreOriginalFieldsByExample(
                        criteria -> criteria.andPreInvoiceIdIn(list).andStatusEqualTo("1")
                        , sellerGroupId, Lists.newArrayList("original_salesbill_id"), InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillId);
                // Only active original relations (status "1") of those pre-invoices give the
                // original bill ids sent to the coordination service.
                BillRevertRequest request = new BillRevertRequest();
                request.setBillIds(originSalesbillIdList);

                //查询是否反向协同
                BillRevertResponse billIsRevert = crcRedBillClient.billIsRevertRedBill(request);
                log.info("查询是否反向协同结果:{}", JsonUtils.writeObjectToJson(billIsRevert));
                // Code 1 marks a successful lookup. Any other code skips the check and lets the
                // operation go on.
                if (billIsRevert.getCode() == 1) {
                    List<BillRevertResponse.RedModel> collect = billIsRevert.getBillList().stream().filter(BillRevertResponse.RedModel::getFlag).collect(Collectors.toList());
                    if (collect.size() > 0) {

                        // Revert-only mode stops as soon as a reversed bill is found;
                        // ifRevertCooperate uses it to block issuing while the buyer applies.
                        if (onlyRevertCaseCheck) {
                            return "当前红字信息表编号由协同购方申请，请等待，待购方申请后，您可以进行开票操作";
                        }

                        // 查询是否申请红字
                        BillRevertResponse response = crcRedBillClient.billExistRedNotification(request);
                        // In full mode, a reversed bill blocks only when red notification info
                        // also exists for it.
                        log.info("查询是否申请红字结果:{}", JsonUtils.writeObjectToJson(response));
                        List<BillRevertResponse.RedModel> modelList = response.getBillList().stream().filter(BillRevertResponse.RedModel::getFlag).collect(Collectors.toList());
                        if (modelList.size() > 0) {
                            return "批次号对应的业务单存在申请中或已申请的红字信息表，请联系供应商撤销后重试。";
                        }
                    }
                }

            }
        }
        return null;

    }

    /**
     * Builds one log entry per deleted id, naming the operator and the id, and inserts them in one
     * batch. A null or empty list writes nothing.
     */
    private void saveDeletePreInvoiceLog(List<Long> preInvoiceIdList, UserInfo userInfo) {
        log.info("saveDeletePreInvoiceLog userInfo {}", JsonUtils.writeObjectToFastJson(userInfo));
        if (!CollectionUtils.isEmpty(preInvoiceIdList)) {
            List<InvSellerBusinessLogEntity> logEntityList = Lists.newArrayList();
            for (Long preInvoiceId : preInvoiceIdList) {
                String content = String.format(BusinessOperationType.DELETE_PRE_INVOICE.getMsg(), userInfo.getUserName());
                content += ",预制发票发票Id:" + preInvoiceId;
                InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(preInvoiceId, LogBusinessType.PRE_INVOICE, BusinessOperationType.DELETE_PRE_INVOICE, content, "", userInfo);
                logEntityList.add(entity);
            }
            businessLogExtDao.batchInsertBusinessLog(BatchParameter.wrap(logEntityList));
        }
    }

    /**
     * Must be called through the self proxy so the transaction applies. Pending ids are marked
     * abandoned along with their relation rows, and synced red info of special red ids is removed.
     * The bill release comes last, so its failure rolls back every earlier update.
     */
    @Transactional(rollbackFor = Exception.class)
    public void deletePreInvoiceAndRedNo(List<Long> pendingPreInvoiceIds, List<Long> specialRedPreInvoiceIds, List<Long> batchNos, UserInfo userInfo, Boolean releaseBillFlag, List<Long> sellerGroupIdList) {
        Date updateTime = new Date();
        // Every update carries the same timestamp and user. The group id is passed through
        // Long.valueOf, so a user without a group id fails here before anything changes.
        Long updateUserId = userInfo.getUserId();
        if (!CollectionUtils.isEmpty(pendingPreInvoiceIds)) {
            //单据状态改变
            InvSellerPreInvoiceEntity preInvoiceEntity = new InvSellerPreInvoiceEntity();
            // The pre-invoice becomes ABANDONED, its bill detail and sales detail rows are marked
            // DELETE, and its original-relation rows get status "0". Queries that filter on status
            // "1" no longer find them.
            preInvoiceEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
            preInvoiceEntity.setUpdateTime(updateTime);
            preInvoiceEntity.setUpdateUserId(updateUserId);
            preInvoiceDataService.updateByIdList(preInvoiceEntity, pendingPreInvoiceIds, Long.valueOf(userInfo.getGroupId()));
            InvSellerPreBillDetailEntity preBillDetailEntity = new InvSellerPreBillDetailEntity();
            preBillDetailEntity.setStatus(PreSalesDetailStatus.DELETE.getValue());
            preBillDetailEntity.setUpdateTime(updateTime);
            preBillDetailEntity.setUpdateUserId(updateUserId);
            preInvoiceRelationDataService.updateByCondition(preBillDetailEntity, criteria -> criteria.andPreInvoiceIdIn(pendingPreInvoiceIds), userInfo.getGroupId());
            InvSellerPreSalesDetailEntity preSalesDetailEntity = new InvSellerPreSalesDetailEntity();
            preSalesDetailEntity.setStatus(PreSalesDetailStatus.DELETE.getValue());
            preSalesDetailEntity.setUpdateTime(updateTime);
            preSalesDetailEntity.setUpdateUserId(updateUserId);
            preInvoiceRelationDataService.updateByPreInvoiceIdList(preSalesDetailEntity, pendingPreInvoiceIds, Lists.newArrayList(Long.valueOf(userInfo.getGroupId())));

            InvSellerPreOriginalSalesDetailEntity preOriginalSalesDetailEntity = new InvSellerPreOriginalSalesDetailEntity();
            preOriginalSalesDetailEntity.setStatus("0");
            preOriginalSalesDetailEntity.setUpdateTime(updateTime);
            preOriginalSalesDetailEntity.setUpdateUserId(updateUserId);
            preInvoiceRelationDataService.updateOriginalRelationByPreInvoiceIdList(preOriginalSalesDetailEntity, pendingPreInvoiceIds, Lists.newArrayList(Long.valueOf(userInfo.getGroupId())));

        }
        // 特殊红字逻辑删除
        if (!CollectionUtils.isEmpty(specialRedPreInvoiceIds)) {
            // Synced red info is removed only for special red pre-invoices; all-electric
            // confirmation numbers are not touched here.
            preInvoiceRedInfoService.deletePreInvoiceSyncRedInfoByIds(specialRedPreInvoiceIds, updateUserId, userInfo.getGroupId());
        }
        // 预制发票删除后需要调用单据释放接口释放,释放失败事务回滚
        if (releaseBillFlag == null || releaseBillFlag) {
            // Release is skipped only for an explicit false. A non-OK reply raises
            // InvokerThirdPartySystemException, which triggers rollback under rollbackFor
            // Exception.
            StopWatch watch = new StopWatch("调用释放单据接口耗时");
            watch.start("开始统计调用释放单据接口耗时");
            Response response = billInvoiceApiClient.afterCancelPreviewPreInvoice(batchNos);
            watch.stop();
            log.info("调用释放单据接口耗时:" + watch.getLastTaskTimeMillis());
            if (!BaseResponse.OK.equals(response.getCode())) {
                String errorMessage = "调用单据释放接口失败:" + response.getMessage();
                log.info(errorMessage);
                throw new InvokerThirdPartySystemException(errorMessage);
            }
        }
    }

    @Transactional(rollbackFor = Exception.class)
    public Response confirmedPreInvoice(PreInvoiceRequest confirmedPreInvoice, UserRole userRole) {
        // Confirming moves the selected pre-invoices to PENDING_INVOICE. The update is scoped to
        // the user's group, and the count in the message is the number of rows changed.
        List<Long> preInvoiceIds = getPreInvoiceIdBy(confirmedPreInvoice, userRole);
        int confirmedCount = preInvoiceManager.updatePreInvoiceStatusByIds(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), preInvoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // Batch numbers are read after the update, so each log entry names the batch of its
        // pre-invoice. Ids that are not found are absent from the map.
        Map<Long, Long> idAndBatchMapping = queryBatchNoByIds(preInvoiceIds);
        // 保存日志
        businessLogService.batchSaveLogByBusinessIds(idAndBatchMapping, BusinessOperationInfo.CONFIRMED, "批次号【%s】下预制发票，被【操作人】进行确认，进入下一阶段", LogBusinessType.PRE_INVOICE, userInfoHolder.get());
        return Response.ok(String.format("success confirmed [%s] preInvoice", confirmedCount));
    }

    /**
     * Maps each found pre-invoice id to its batch number. Ids not found in the user's group are
     * missing from the result rather than mapped to null.
     */
    private Map<Long, Long> queryBatchNoByIds(List<Long> preInvoiceIds) {
        Map<Long, Long> result = new HashMap<>(preInvoiceIds.size());
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        preInvoiceEntityList.forEach(invSellerPreInvoiceEntity -> result.put(invSellerPreInvoiceEntity.getId(), invSellerPreInvoiceEntity.getBatchNo()));
        return result;
    }

    @Transactional(rollbackFor = Exception.class)
    public Response rejectPreInvoice(PreInvoiceRequest rejectPreInvoice, UserRole userRole) {
        // Rejecting sends the selected pre-invoices back to BE_CONFIRMED and logs each id with its
        // batch number.
        List<Long> preInvoiceIds = getPreInvoiceIdBy(rejectPreInvoice, userRole);
        int rejectCount = preInvoiceManager.updatePreInvoiceStatusByIds(PreInvoiceStatusEnum.BE_CONFIRMED.getValue(), preInvoiceIds, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        Map<Long, Long> idAndBatchMapping = queryBatchNoByIds(preInvoiceIds);
        // 驳回保存日志
        businessLogService.batchSaveLogByBusinessIds(idAndBatchMapping, BusinessOperationInfo.REJECT, "批次号【%s】下预制发票，被接收方【操作人】进行驳回，进入待确认状态", LogBusinessType.PRE_INVOICE, userInfoHolder.get());
        return Response.ok(String.format("success reject [%s] preInvoice", rejectCount));
    }

    /**
     * Entities are turned into OpLog objects by a fastjson round trip, so only properties with
     * matching names carry over.
     */
    public PreInvoiceOpLog findLogList(LogBusinessType preInvoice, @NotNull Long preInvoiceId) {
        List<InvSellerBusinessLogEntity> logs = sellerInvoiceBusinessLogDataService.queryByBusinessIdAndBusinessType(preInvoiceId, preInvoice.getValue(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        PreInvoiceOpLog preInvoiceOpLog = new PreInvoiceOpLog();
        preInvoiceOpLog.setResult(JSON.parseArray(JSON.toJSONString(logs), OpLog.class));
        return preInvoiceOpLog;
    }

    /**
     * The item is updated before the header totals are recomputed, so the new item amount is
     * included in the sums. The log entry is keyed by the pre-invoice id and carries the header's
     * batch number.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response adjustmentAmount(PreInvoiceItemInfo preInvoiceItemInfo) {
        updatePreInvoiceItemAmount(preInvoiceItemInfo);
        InvSellerPreInvoiceEntity preInvoiceEntity = updatePreInvoiceAmount(preInvoiceItemInfo);
        // The log message carries the floating amount as entered, while the stored amounts are
        // rounded.
        businessLogService.batchSaveLogByBusinessIds(ImmutableMap.of(preInvoiceEntity.getId(), preInvoiceEntity
                .getBatchNo()), BusinessOperationInfo.ADJUSTMENT_AMOUNT, String.format("批次号【%s】下预制发票，总金额调整【%s】元", preInvoiceEntity.getBatchNo(), preInvoiceItemInfo.getAmount()), LogBusinessType.PRE_INVOICE, userInfoHolder.get());
        return Response.ok("success");
    }

    /**
     * Recomputes the header totals as the sum of all its items after the item update, and returns
     * the freshly read header. For example, items of 100.004 and 50.004 sum to 150.008, which is
     * stored as 150.01.
     */
    private InvSellerPreInvoiceEntity updatePreInvoiceAmount(PreInvoiceItemInfo preInvoiceItemInfo) {
        InvSellerPreInvoiceItemEntity itemEntity = preInvoiceItemDataService.queryByItemId(preInvoiceItemInfo.getPreInvoiceItemId(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        List<InvSellerPreInvoiceItemEntity> itemEntities = preInvoiceItemDataService.queryItemListByPreInvoiceId(itemEntity.getPreInvoiceId(), itemEntity.getSellerGroupId());
        BigDecimal amountWithoutTax = new BigDecimal(0);
        BigDecimal taxAmount = new BigDecimal(0);
        BigDecimal amountWithTax = new BigDecimal(0);
        for (InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : itemEntities) {
            amountWithoutTax = amountWithoutTax.add(invSellerPreInvoiceItemEntity.getAmountWithoutTax());
            taxAmount = taxAmount.add(invSellerPreInvoiceItemEntity.getTaxAmount());
            amountWithTax = amountWithTax.add(invSellerPreInvoiceItemEntity.getAmountWithTax());
        }
        log.info("updatePreInvoice amountWithoutTax = {}, taxAmount = {}, amountWithTax = {}", amountWithoutTax, taxAmount, amountWithTax);

        InvSellerPreInvoiceEntity updateObj = new InvSellerPreInvoiceEntity();
        updateObj.setAmountWithoutTax(amountWithoutTax.setScale(2, RoundingMode.HALF_UP));
        updateObj.setAmountWithTax(amountWithTax.setScale(2, RoundingMode.HALF_UP));
        updateObj.setTaxAmount(taxAmount.setScale(2, RoundingMode.HALF_UP));
        updateObj.setUpdateTime(DateTime.now().toDate());
        updateObj.setId(itemEntity.getPreInvoiceId());
        // The header is read again after the update, so the caller gets the stored batch number
        // and amounts.
        preInvoiceDataService.updateById(updateObj, itemEntity.getPreInvoiceId(), itemEntity.getSellerGroupId());
        return preInvoiceDataService.queryPreInvoiceById(itemEntity.getPreInvoiceId(), itemEntity.getSellerGroupId());
    }

    /**
     * 计算浮动行金额操作。
     *
     * @param preInvoiceItemInfo
     */
    private void updatePreInvoiceItemAmount(PreInvoiceItemInfo preInvoiceItemInfo) {
        // Loads the item and its header under the user's group. A missing item, a missing header,
        // or a header in DELETE or ABANDONED state fails with IllegalArgumentException.
        final Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        InvSellerPreInvoiceItemEntity itemEntity = preInvoiceItemDataService.queryByItemId(preInvoiceItemInfo.getPreInvoiceItemId(), sellerGroupId);
        if (itemEntity == null) {
            throw new IllegalArgumentException(String.format("id = [%s] pre invoice item not found", preInvoiceItemInfo.getPreInvoiceItemId()));
        }
        InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(itemEntity.getPreInvoiceId(), sellerGroupId);
        if (preInvoiceEntity == null || PreInvoiceStatusEnum.DELETE.getValue().equals(preInvoiceEntity.getStatus()) ||
                PreInvoiceStatusEnum.ABANDONED.getValue().equals(preInvoiceEntity.getStatus())) {
            throw new IllegalArgumentException("数据状态不合法");
        }
        // The floating amount passes through its double value, so the binary expansion of a value
        // such as 0.1 is what gets stored in floatingAmount. The derived amounts are rounded to
        // two places.
        BigDecimal floatingAmount = new BigDecimal(preInvoiceItemInfo.getAmount().doubleValue());
        // The floating amount is added to the current item amount, so repeated calls accumulate,
        // while floatingAmount keeps only the latest value. Example: 100.00 plus 5.5 gives 105.50.
        BigDecimal amountWithoutTax = itemEntity.getAmountWithoutTax().add(floatingAmount).setScale(2, RoundingMode.HALF_UP);
        InvSellerPreInvoiceItemEntity updateObj = new InvSellerPreInvoiceItemEntity();
        updateObj.setAmountWithoutTax(amountWithoutTax);
        updateObj.setFloatingAmount(floatingAmount);
        BigDecimal quantity = itemEntity.getQuantity();
        // The unit price is recomputed with 15 decimals, half-up: 105.50 over a quantity of 3
        // gives 35.166666666666667. A zero quantity throws ArithmeticException.
        updateObj.setUnitPrice(amountWithoutTax.divide(quantity, 15, RoundingMode.HALF_UP));
        // Tax is the amount times the textual tax rate, rounded to two places. 105.50 at "0.13"
        // gives 13.715, stored as 13.72, and the with-tax amount becomes 119.22.
        BigDecimal taxAmount = amountWithoutTax.multiply((itemEntity.getTaxRate() != null ? new java.math.BigDecimal(itemEntity.getTaxRate()) : null)).setScale(2, RoundingMode.HALF_UP);
        updateObj.setTaxAmount(taxAmount);
        updateObj.setAmountWithTax(taxAmount.add(amountWithoutTax).setScale(2, RoundingMode.HALF_UP));
        updateObj.setUpdateTime(DateTime.now().toDate());
        updateObj.setId(preInvoiceItemInfo.getPreInvoiceItemId());
        log.info("update preInvoiceItem obj = {}", updateObj);
        preInvoiceItemDataService.updateByItemId(updateObj, preInvoiceItemInfo.getPreInvoiceItemId(), sellerGroupId);
    }

    /**
     * Sorts in place by batch number descending, then by id descending. Documents with a null id
     * on either side compare as equal within a batch.
     */
    public void sortPreInvoiceList(List<PreInvoiceDocument> PreInvoiceDocuments) {
        //排序，按照批次号降序，id降序
        Collections.sort(PreInvoiceDocuments, new Comparator<PreInvoiceDocument>() {
            @Override
            public int compare(PreInvoiceDocument o1, PreInvoiceDocument o2) {
                // Batches 5 and 3 put batch 5 first; within batch 5, ids 9 and 7 put id 9 first.
                long i = o2.getBatchNo() - o1.getBatchNo();
                if (i == 0) {
                    if (o2.getId() != null && o1.getId() != null) {
                        long k = o2.getId() - o1.getId();
                        return Long.signum(k);
                    }
                    return 0;
                }
                return i > 0 ? 1 : -1;
            }
        });
    }

    /**
     * Starts issuing for a selection. It builds a domain, validates terminal data and state,
     * splits the pre-invoices by invoice type and red-confirmation status, and calls the chosen
     * make-out service once per group. All groups share one txId, which is returned as the task
     * id. Failures return Fail and write the reason to the bills; leftover ids of an accepted
     * request are queued.
     */
    public BaseAsyncResponse makeOut(MakeOutType makeOutType,
                                     MakeOutPreInvoiceInfo makeOutPreInvoiceInfo,
                                     boolean autoFlag,
                                     Integer autoInvoiceFlag) {
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        // terminalType is excluded because the request carries it as text while the domain holds a
        // TerminalType; it is converted below.
        BeanUtils.copyProperties(makeOutPreInvoiceInfo, makeOutPreInvoiceDomain, new String[]{"terminalType"});
        makeOutPreInvoiceDomain.setAutoFlag(autoFlag);
        makeOutPreInvoiceDomain.setAutoInvoiceFlag(autoInvoiceFlag);
        makeOutPreInvoiceDomain.setMakeOutType(makeOutType);
        makeOutPreInvoiceDomain.setIsNaturalSystemFlag(
                Optional.ofNullable(makeOutPreInvoiceDomain.getIsNaturalSystemFlag()).orElse(Boolean.FALSE));

        // MAKE issues only; every other make-out type issues and prints.
        if (makeOutType == MakeOutType.MAKE) {
            makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_INVOICE);
        } else {
            makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_AND_PRINT);
        }
        try {
            // Terminal checks apply only when there is no issuer. With an issuer, the terminal
            // type stays null and the all-electric make-out service is chosen below.
            if (StringUtils.isBlank(makeOutPreInvoiceInfo.getIssuer())) {
                // A non-numeric terminal type is rejected before conversion, so Integer.valueOf
                // cannot throw here.
                if (!NumberUtils.isParsable(makeOutPreInvoiceInfo.getTerminalType())) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage("终端类型参数不合法.");
                    return baseAsyncResponse;
                }
                makeOutPreInvoiceDomain.setTerminalType(TerminalType.formValue(Integer.valueOf(makeOutPreInvoiceInfo.getTerminalType())));
                // A GUO_XIN deployment accepts only a SERVER terminal.
                if (TaxWareDeployType.GUO_XIN.getValue().equals(makeOutPreInvoiceDomain.getDeployType()) && TerminalType.SERVER != makeOutPreInvoiceDomain.getTerminalType()) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(String.format("部署类型为%s时，终端类型只能为服务器", TaxWareDeployType.GUO_XIN.getDescription()));
                    return baseAsyncResponse;
                }
            }

            // From is set to 1 on this path; makeOutByBizOrderId sets the same value.
            makeOutPreInvoiceDomain.setFrom(1);
            // domain.txId赋值
            if (makeOutPreInvoiceInfo.getTaskId() != null) {
                // A given task id is reused, so a continuation of a queued batch reports under its
                // original task. Otherwise a new id is generated.
                makeOutPreInvoiceDomain.setTxId(makeOutPreInvoiceInfo.getTaskId());
            } else {
                makeOutPreInvoiceDomain.setTxId(idGenerator.nextId());
            }
            makeOutPreInvoiceDomain.setRetryTraceNo(makeOutPreInvoiceInfo.getRetryTraceNo());
            // Validates state, order and types, and fills company, group, type and entity list on
            // the domain. The multi-type flag defaults to false.
            List<InvSellerPreInvoiceEntity> preInvoiceEntities = businessCheck(makeOutPreInvoiceDomain, Optional.ofNullable(makeOutPreInvoiceInfo.getIsMultiInvoiceType()).orElse(false));
            // Only a single automatic pre-invoice gets the origin audit check here. A blocked one
            // gets a business log entry and a failed response without being issued.
            if (preInvoiceEntities.size() == 1 && autoFlag) {
                InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceEntities.get(0);
                ResponseData responseDataFail = checkOriginInvoiceAuditPass(preInvoiceEntity, TableEnum.SALESBILL_TABLE.getValue());
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(0L);
                userInfo.setUserName("系统");
                userInfo.setGroupId(preInvoiceEntity.getSellerGroupId());
                // The business log is written under a system user with id 0, scoped to the
                // pre-invoice's seller group. It is inserted only when the check fails.
                if (responseDataFail != null) {
                    InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(preInvoiceEntity.getId(), LogBusinessType.PRE_INVOICE, Integer.valueOf(7), "红冲校验", "【" + DateTools.getTimeStr() + "】" + "时间，原蓝票未红冲审批或者红冲审批未通过.", "", userInfo);
                    businessLogExtDao.batchInsertBusinessLog(BatchParameter.wrap(Lists.newArrayList(entity)));
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage("原蓝票未红冲审批或者红冲审批未通过.");

                    return baseAsyncResponse;
                }
            }
            // A new company name on the request is written to the stored pre-invoices and to the
            // loaded entities, so the issued invoice uses it.
            updateSellerName(makeOutPreInvoiceDomain);
            //纳税人区分自然人单系统、非自然人单系统
            MakeOutInvoiceService makeOutInvoiceService;
            // A terminal type that is present and not NATURAL_SYSTEM picks the service for that
            // terminal. A null or NATURAL_SYSTEM type picks the all-electric service by invoice
            // type.
            if (null != makeOutPreInvoiceDomain.getTerminalType() && makeOutPreInvoiceDomain.getTerminalType() != TerminalType.NATURAL_SYSTEM) {
                makeOutInvoiceService = makeOutInvoiceServiceFactory.selectMakeOutServiceBy(makeOutPreInvoiceDomain.getTerminalType());
            } else {
                makeOutInvoiceService = makeOutInvoiceServiceFactory.queryMakeOutQdService(makeOutPreInvoiceDomain.getInvoiceType());
            }
            // Red all-electric pre-invoices with a red notification number contribute their
            // confirmation numbers to the lookup below.
            List<String> qdRedConfirmationNoList = makeOutPreInvoiceDomain.getPreInvoiceEntityList().stream()
                .filter(r -> InvoiceType.isAllElectric(r.getInvoiceType()) && r.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 && StringUtils.isNotBlank(r.getRedNotificationNo()))
                .map(InvSellerPreInvoiceEntity::getRedNotificationNo).collect(Collectors.toList());
            // Keyed by original invoice number; only applied confirmations that already have a red
            // invoice are included.
            Map<String, RedConfirmationData> redConfirmationWithRedInvoiceMap = getValidRedConfirmationWithRedInvoiceList(qdRedConfirmationNoList);
            // 按发票类型及原票是否有对应的红字确认单分组
            Map<Tuple2<String, Boolean>, List<InvSellerPreInvoiceEntity>> preInvoicesGroupByInvoiceTypeAndRedInvoice = makeOutPreInvoiceDomain.getPreInvoiceEntityList().stream()
                .collect(Collectors.groupingBy(r -> Tuple.of(r.getInvoiceType(), redConfirmationWithRedInvoiceMap.containsKey(r.getOriginInvoiceNo()))));
            long taskId = makeOutPreInvoiceDomain.getTxId();
            // Four pre-invoices of one type, one of whose origins has a confirmation with a red
            // invoice, give two groups: (type, true) with one entry and (type, false) with three.
            // Each group is issued separately.
            for (Map.Entry<Tuple2<String, Boolean>, List<InvSellerPreInvoiceEntity>> entry : preInvoicesGroupByInvoiceTypeAndRedInvoice.entrySet()) {
                // Each group gets a copy of the domain with its own ids, entities, type and serial
                // number, while the txId stays shared.
                MakeOutPreInvoiceDomain domain = preInvoiceConverter.copy(makeOutPreInvoiceDomain);
                domain.setInvoiceType(entry.getKey()._1);
                domain.setPreInvoiceIds(entry.getValue().stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
                domain.setPreInvoiceEntityList(entry.getValue());
                domain.setSerialNo(idGenerator.nextId());
                // 有对应红字确认单时，按原票号带上确认单数据
                if (entry.getKey()._2) {
                    // toMap has no merge function, so two pre-invoices in one group with the same
                    // original invoice number make it throw IllegalStateException.
                    Map<String, RedConfirmationData> map = entry.getValue().stream()
                        .map(r -> redConfirmationWithRedInvoiceMap.get(r.getOriginInvoiceNo())).filter(Objects::nonNull)
                        .collect(Collectors.toMap(RedConfirmationData::getOriginalInvoiceNo, r -> r));
                    domain.setRedConfirmationDataMap(map);
                }
                makeOutInvoiceService.makeOut(domain);
            }

            baseAsyncResponse.setCode(BaseAsyncResponse.OK);
            baseAsyncResponse.setResult(createAsyncModel(taskId));
        } catch (Exception e) {
            // Any exception becomes a failed response. The finally block runs before this return
            // and writes the reason to the bills.
            log.error("makeOut.error:{}", e.getMessage(), e);
            baseAsyncResponse.setCode(Response.Fail);
            baseAsyncResponse.setMessage(e.getMessage());
            return baseAsyncResponse;
        } finally {
            // Runs on every exit, including the early returns above. Any non-OK result writes the
            // failure message against the requested ids.
            if (Objects.nonNull(baseAsyncResponse) && !BaseAsyncResponse.OK.equals(baseAsyncResponse.getCode()) &&
                    Objects.nonNull(makeOutPreInvoiceInfo) && CollectionUtils.isNotEmpty(makeOutPreInvoiceInfo.getPreInvoiceIds())) {
                invoiceFailReasonWriteBillService.failReasonWriteBillService(makeOutPreInvoiceInfo.getPreInvoiceIds(),
                        Lists.newArrayList(),
                        Lists.newArrayList(),
                        Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),
                        "makeOutFail",
                        baseAsyncResponse.getMessage());
            }
        }
        // 发送到批量开票队列中
        try {
            // Reached only after a successful issue, because every failure path returns earlier.
            log.info("批量开具发送请求开始：{}",JSON.toJSONString(makeOutPreInvoiceDomain.getLeftPreInvoiceIds()));
            // Leftover ids are queued with the task id, the number issued now and the serialised
            // user in the headers. The entity list is cleared before serialisation, so the message
            // carries ids only.
            if (!CommonTools.isEmpty(makeOutPreInvoiceDomain.getLeftPreInvoiceIds())) {
                HashMap<String, Object> headers = Maps.newHashMap();
                headers.put("taskId", makeOutPreInvoiceDomain.getTxId());
                headers.put("preInvoiceNum", makeOutPreInvoiceDomain.getPreInvoiceIds().size());
                UserInfo userInfo = userInfoHolder.get();
                // 存放租户信息到header中
                headers.put("userInfo", userInfo != null ? JsonUtils.writeObjectToFastJson(userInfo) : null);
                makeOutPreInvoiceDomain.setGroupId(userInfo != null ? String.valueOf(userInfoHolder.get().getGroupId()) : null);
                makeOutPreInvoiceDomain.setPreInvoiceEntityList(null);
                log.info("批量开具发送请求开始PRE_INVOICE_MAKE_OUT：{}",JSON.toJSONString(makeOutPreInvoiceDomain));
                rabbitmqService.send("pre.invoice.make.out.queue", com.calnelor.seller.invoice.utils.JsonUtils.toJson(makeOutPreInvoiceDomain), headers);
            }
        } catch (Exception e) {
            // A queue failure is only logged; the response stays OK for the part already issued.
            log.error("批量开具发送失败：", e);
        }
        return baseAsyncResponse;
    }

    /**
     * Issues a selection on an explicitly named terminal and device. issueCheck validates the
     * request and fills the domain, then one make-out call is made and its returned task id is
     * given to the client for polling.
     */
    @Transactional(rollbackFor = Exception.class)
    public BaseAsyncResponse issue(IssueMode issueMode, IssuePreInvoiceRequest request, String backUpDrawer) {
        log.info("sellerPreInvoiceService issue, request: {}, mode:{}", JsonUtils.writeObjectToJson(request), issueMode);

        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();

        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        makeOutPreInvoiceDomain.setAutoFlag(false);
        makeOutPreInvoiceDomain.setAutoInvoiceFlag(null);

        // A null mode fails before any id is generated.
        if (Objects.isNull(issueMode)) {
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage("未知开具类型");
            return baseAsyncResponse;
        }

        // The make-out type is looked up by the issue mode's value. No match throws TipsException,
        // which rolls back under rollbackFor Exception.
        makeOutPreInvoiceDomain.setMakeOutType(ValueEnum.getEnumByValue(MakeOutType.class, issueMode.getValue()).orElseThrow(() -> new TipsException("未知开具类型")));

        if(IssueMode.ISSUE == issueMode) {
            makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_INVOICE);
        } else {
            makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_AND_PRINT);
        }

        // Two ids come from one call: the first becomes the txId and the second the serial number.
        long[] uniqueIds = idGenerator.nextId(2);

        makeOutPreInvoiceDomain.setTxId(uniqueIds[0]);
        makeOutPreInvoiceDomain.setSerialNo(uniqueIds[1]);
        makeOutPreInvoiceDomain.setRetryTraceNo(null);

        makeOutPreInvoiceDomain.setNextInvoiceNo(request.getNextInvoiceNo());
        makeOutPreInvoiceDomain.setNextInvoiceCode(request.getNextInvoiceCode());

        // A non-null result means rejection. The enum description is used when present, otherwise
        // the free-text tip.
        Tuple2<ErrorCodeEnum, String> checkResult = issueCheck(request, issueMode, makeOutPreInvoiceDomain, TableEnum.SSO_TABLE.getValue());
        if(Objects.nonNull(checkResult)) {
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage(Optional.ofNullable(checkResult._1()).map(r -> r.getDescription()).orElse(checkResult._2()));
            return baseAsyncResponse;
        }

        makeOutPreInvoiceDomain.setBackupDrawer(backUpDrawer);

        MakeOutInvoiceService makeOutInvoiceService = null;

        if (null != makeOutPreInvoiceDomain.getTerminalType() && makeOutPreInvoiceDomain.getTerminalType() != TerminalType.NATURAL_SYSTEM) {
            makeOutInvoiceService = makeOutInvoiceServiceFactory.selectMakeOutServiceBy(makeOutPreInvoiceDomain.getTerminalType());
        } else {
            makeOutInvoiceService = makeOutInvoiceServiceFactory.queryMakeOutQdService(makeOutPreInvoiceDomain.getInvoiceType());
        }

        // Unlike makeOut, this path takes the task id from the make-out service's return value
        // rather than from the txId.
        Long taskId = makeOutInvoiceService.makeOut(makeOutPreInvoiceDomain);

        baseAsyncResponse.setCode(BaseAsyncResponse.OK);

        baseAsyncResponse.setResult(createAsyncModel(taskId));

        log.info("baseAsyncResponse = {}", baseAsyncResponse);
        return baseAsyncResponse;
    }

    /**
     * Builds the polling hint sent to clients. With the default of 600 polls at the interval of
     * 4000, a client stops after 600 rounds.
     */
    private AsyncModel createAsyncModel(long taskId) {

        AsyncModel model = new AsyncModel();
        model.setTaskId(taskId + "");
        model.setMaxCount(asyncModelMaxCount);

        log.info("asyncModelMaxCount 轮询次数：{}", asyncModelMaxCount);
        model.setInterval(4000);
        return model;
    }


    /**
     * Does nothing without a new company name. Otherwise the name is written to the stored
     * pre-invoices and to the loaded entities. The domain's groupId must be numeric text, as
     * businessCheck sets it.
     */
    public void updateSellerName(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        if (!StringUtils.isEmpty(makeOutPreInvoiceDomain.getNewCompanyName())) {
            preInvoiceManager.
                    updateSellerNameBy(makeOutPreInvoiceDomain.getNewCompanyName(),
                            makeOutPreInvoiceDomain.getPreInvoiceIds(),
                            Long.parseLong(makeOutPreInvoiceDomain.getGroupId()));
            makeOutPreInvoiceDomain.getPreInvoiceEntityList().forEach(invSellerPreInvoiceEntity -> invSellerPreInvoiceEntity.setSellerName(makeOutPreInvoiceDomain.getNewCompanyName()));
        }
    }

    /**
     * Variant used by issueCheck that takes the seller group from the first entity, so the list
     * must be non-empty whenever a name is given.
     */
    private void updateSellerName(String newCompanyName, List<Long> preInvoiceIds, List<InvSellerPreInvoiceEntity> preInvoiceList) {
        if (!StringUtils.isEmpty(newCompanyName)) {
            preInvoiceManager.updateSellerNameBy(newCompanyName, preInvoiceIds, preInvoiceList.get(0).getSellerGroupId());
            preInvoiceList.forEach(invSellerPreInvoiceEntity -> invSellerPreInvoiceEntity.setSellerName(newCompanyName));
        }
    }

    /**
     * Loads the requested pre-invoices and insists every one is unlocked and pending. It reorders
     * them to request order and applies the batch rules: one invoice type, red-number and origin
     * rules, all-electric phone and bank formats, and natural-system limits. It fills company,
     * group, type and entities on the domain and throws TipsException for each failure.
     */
    public List<InvSellerPreInvoiceEntity> businessCheck(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain, boolean isMultiInvoiceType) {
        log.info("可开的预制发票：{}", JsonUtils.writeObjectToFastJson(makeOutPreInvoiceDomain));
        // More than 300 ids are refused before any query runs.
        if (makeOutPreInvoiceDomain.getPreInvoiceIds().size() > 300) {
            throw new TipsException(String.format("一次开票不能超过[%s]张", 300));
        }
        List<Long> preInvoiceIds = makeOutPreInvoiceDomain.getPreInvoiceIds();
        String orderByClause = searchSortUtils.buildOrderByClause(makeOutPreInvoiceDomain.getSort());
        log.info("OrderBy Clause is :{}", orderByClause);

        // Locked or non-pending rows are left out, so the count check below detects pre-invoices
        // that changed after the user selected them.
        List<InvSellerPreInvoiceEntity> canMakeOutPreInvoices = preInvoiceDataService.
                    queryByConditionWithSort(preInvoiceExample -> preInvoiceExample.
                                    andLockFlagNotEqualTo(InvoiceLockFlag.LOCK.ordinal()).
                                    andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()).
                                    andIdIn(preInvoiceIds),
                                        orderByClause,
                            userInfoHelper.getSellerGroupIdList());
        // Duplicate ids also fail this check: ids [1, 2, 2] load two rows against three ids.
        if (canMakeOutPreInvoices.size() != makeOutPreInvoiceDomain.getPreInvoiceIds().size()) {
            log.info("query pre invoice canMakeOutPreInvoices = {}", JsonUtils.writeObjectToJson(canMakeOutPreInvoices));
            throw new TipsException("包含状态已变更的预制发票，请刷新页面后重新选择");
        }
        //按照开票的顺序排序
        SortUtils.sort(canMakeOutPreInvoices, preInvoiceIds, InvSellerPreInvoiceEntity::getId);
        // Rows are first put back into request order, because the query follows the order-by
        // clause. The first entity then fixes the reference invoice type. An empty id list reaches
        // this point with no rows, and get(0) throws.
        String invoiceType = canMakeOutPreInvoices.get(0).getInvoiceType();
        //判断预制发票是否属于同一发票类型
        List<InvSellerPreInvoiceEntity> redPreInvoiceList =Lists.newArrayList();
        // Each entity must share the reference type unless it is all-electric and the multi-type
        // flag is set. Red-number, origin and format rules are then applied per entity.
        for (InvSellerPreInvoiceEntity canMakeOutPreInvoice : canMakeOutPreInvoices) {
            //预制发票类型与之前不一致，全电发票可以组批开具
            if (!invoiceType.equals(canMakeOutPreInvoice.getInvoiceType())
                    && !(TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(canMakeOutPreInvoice.getTaxInvoiceSource())
                            && isMultiInvoiceType)) {
                throw new TipsException("预制发票类型不一致");
            }
            log.info("税改校验，amountWithTax:{},taxRate{},", canMakeOutPreInvoice.getAmountWithTax(),
                    canMakeOutPreInvoice.getTaxRate().trim());
            // A red special or special-electronic pre-invoice must carry its red notification
            // number.
            if ((InvoiceType.SPECIAL.value().equals(canMakeOutPreInvoice.getInvoiceType())
                    || InvoiceType.SPECIAL_ELECTRONIC.value().equals(canMakeOutPreInvoice.getInvoiceType()))
                    && canMakeOutPreInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
                    && StringUtils.isEmpty(canMakeOutPreInvoice.getRedNotificationNo())) {
                throw new TipsException("专票开具红字发票必须填写16位红字信息编号！");
            }

            // Red pre-invoices with both origin number and origin code are collected, so their
            // origin invoices can be checked in one query.
            if (canMakeOutPreInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
                    && StringUtils.isNoneBlank(canMakeOutPreInvoice.getOriginInvoiceNo(), canMakeOutPreInvoice.getOriginInvoiceCode())) {
                redPreInvoiceList.add(canMakeOutPreInvoice);
            }

            // 全电发票，银行账号和电话仅允许数字和-
            if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(canMakeOutPreInvoice.getTaxInvoiceSource())
                    && (!CommonTools.checkQDTelNoIllegal(canMakeOutPreInvoice.getSellerTel()) || !CommonTools.checkQDTelNoIllegal(canMakeOutPreInvoice.getPurchaserTel())
                        || !CommonTools.checkQDBankAccountIllegal(canMakeOutPreInvoice.getSellerBankAccount()) || !CommonTools.checkQDBankAccountIllegal(canMakeOutPreInvoice.getPurchaserBankAccount()))) {
                // For all-electric pre-invoices, seller and purchaser phone and bank account
                // values must each pass the format check.
                throw new TipsException("全电发票，银行账号和电话仅允许数字和“-”。");
            }

        }

        // The query gets one OR branch per red pre-invoice, each matching number, code and seller
        // group, and only four columns are read.
        if (!CollectionUtils.isEmpty(redPreInvoiceList)) {
            InvSellerInvoiceExample example = new InvSellerInvoiceExample();
            redPreInvoiceList.forEach(preInvoice -> example.or().andInvoiceNoEqualTo(preInvoice.getOriginInvoiceNo())
                    .andInvoiceCodeEqualTo(preInvoice.getOriginInvoiceCode())
                    .andSellerGroupIdEqualTo(preInvoice.getSellerGroupId()));
            List<InvSellerInvoiceEntity> originInvoiceList = sellerInvoiceDataService.
                    selectFieldByExample(example, Lists.newArrayList("invoice_no", "invoice_code", "status", "red_flag"));
            if (!CollectionUtils.isEmpty(originInvoiceList)) {
                // An origin invoice that is abandoned or flagged ALREADY_ALL_HC blocks the whole
                // batch.
                Optional<InvSellerInvoiceEntity> illegalOriginInvoice = originInvoiceList.stream()
                        .filter(originInvoice -> InvoiceStatus.ABANDON.value().equals(originInvoice.getStatus())
                                || InvoiceHCFlag.ALREADY_ALL_HC.value().equals(originInvoice.getRedFlag())).findFirst();
                if (illegalOriginInvoice.isPresent()) {
                    throw new TipsException("开具红字发票，对应的蓝字发票已经作废或者红冲！");
                }
            }
        }

        //自然人渠道开票人,不支持特殊票种及纸票开具
        Boolean isNaturalSystemFlag = Optional.ofNullable(makeOutPreInvoiceDomain.getIsNaturalSystemFlag()).orElse(Boolean.FALSE);
        // With an issuer on a natural-system channel, only the first pre-invoice's special flag
        // and type are checked.
        if(StringUtils.isNotBlank(makeOutPreInvoiceDomain.getIssuer()) && isNaturalSystemFlag){
            //判断是否是特殊票种
            Boolean isSpecialInvoice = TaxWareInvoiceStyleType.isSpecialInvoice(String.valueOf(canMakeOutPreInvoices.get(0).getSpecialInvoiceFlag()));
            if(isSpecialInvoice || StringUtils.equalsAny(canMakeOutPreInvoices.get(0).getInvoiceType(), InvoiceType.SZ.value(), InvoiceType.CZ.value())){
                throw new TipsException("乐企渠道开票人,暂不支持全电特殊票种及纸票开具!");
            }
        }

        // Company and group ids are stored as text on the domain; updateSellerName later parses
        // the group back to a number.
        makeOutPreInvoiceDomain.setCompanyId(String.valueOf(canMakeOutPreInvoices.get(0).getSellerId()));
        makeOutPreInvoiceDomain.setGroupId(String.valueOf(canMakeOutPreInvoices.get(0).getSellerGroupId()));
        makeOutPreInvoiceDomain.setInvoiceType(invoiceType);
        makeOutPreInvoiceDomain.setPreInvoiceEntityList(canMakeOutPreInvoices);
        return canMakeOutPreInvoices;
    }


    /**
     * 校验是否需要跳转开具红票申请审核列表
     */
    public ResponseData checkOriginInvoiceAuditPass(InvSellerPreInvoiceEntity preInvoiceEntity, Integer tableEnum) {

        // Returns null when issuing may go on, and a ResponseData when the origin invoice has not
        // passed audit. Only negative pre-invoices that name both origin code and number are
        // checked, and only when the seller's config enables red-invoice audit.
        ResponseData responseData = new ResponseData();
        String invoiceNo = preInvoiceEntity.getOriginInvoiceNo();
        String invoiceCode = preInvoiceEntity.getOriginInvoiceCode();
        //仅对带原发票代码号码的负数预制发票校验
        if (CommonTools.isEmpty(invoiceCode) || CommonTools.isEmpty(invoiceNo)
                || BigDecimal.ZERO.compareTo(preInvoiceEntity.getAmountWithoutTax()) <= 0) {
            // A pre-invoice of −100.00 with origin code and number is checked, while one of 0.00
            // or 50.00, or one missing either origin field, returns null at once.
            return null;
        } else {
            log.info("红冲申请校验执行");
            // Only pre-invoice-table and SSO-table callers get the forwarding details.
            boolean forwardFlag = TableEnum.PRE_INV_TABLE.getValue().equals(tableEnum)
                    || TableEnum.SSO_TABLE.getValue().equals(tableEnum);
            // The config lookup context is copied from the pre-invoice, then pinned to AR with its
            // bill type, groups and seller tax number.
            ConfigRequestModel crm = new ConfigRequestModel();
            BeanUtils.copyProperties(preInvoiceEntity, crm);
            crm.setBusinessBillType(BusinessBillType.AR.value());
            crm.setSalesbillType(preInvoiceEntity.getSalesbillType());
            crm.setSellerGroupId(preInvoiceEntity.getSellerGroupId());
            crm.setPurchaserGroupId(preInvoiceEntity.getPurchaserGroupId());
            crm.setSellerTaxNo(preInvoiceEntity.getSellerTaxNo());
            SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(crm, ConfigTypeEnum.SYS_CONFIG_TYPE);
            log.info("获取配置数据:{}", com.calnelor.seller.invoice.utils.JsonUtils.toJson(sysConfigExtBean));
            Integer invoiceApplyAuditFlag = sysConfigExtBean.getInvoiceApplyAuditFlag();
            log.info("redInfo:{}", invoiceApplyAuditFlag);
            // Audit only matters when the flag is exactly 1; a null or any other value passes.
            if (Integer.valueOf(1).equals(invoiceApplyAuditFlag)) {
                //开启红票申请审核配置时，查询原蓝字发票状态
                List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService.queryByCondition(
                        invoiceExample -> invoiceExample.
                                andInvoiceNoEqualTo(invoiceNo).andInvoiceCodeEqualTo(invoiceCode).
                                andStatusNotEqualTo(InvoiceStatus.DELETE.value()).andStatusNotEqualTo(InvoiceStatus.ABANDON.value())
                        , preInvoiceEntity.getSellerGroupId());

                log.info("查询蓝字发票结果:{}", JsonUtils.writeObjectToFastJson(invoiceEntities.stream().
                                                    map(BaseEntity::getId).
                                                    collect(Collectors.toList())));
                // Origin invoices that are deleted or abandoned were excluded by the query; when
                // none remain, the check passes.
                if (!CommonTools.isEmpty(invoiceEntities)) {
                    // Only the first match's status is tested, and anything other than AUDIT_PASS
                    // blocks.
                    if(!InvoiceStatus.AUDIT_PASS.value().equals(invoiceEntities.get(0).getStatus())){
                        // Forwarding carries origin code, origin number, the SSO address and the
                        // status so the client can open the approval page. Without forwarding,
                        // only the flag is returned.
                        if (forwardFlag) {
                            responseData.setInvoiceCode(invoiceCode);
                            responseData.setInvoiceNo(invoiceNo);
                            responseData.setSsoUrl(ssoUrl);
                            responseData.setStatus(invoiceEntities.get(0).getStatus());
                        }
                        responseData.setForwardFlag(forwardFlag);
                        return responseData;
                    }
                }
            }
        }
        return null;
    }

  /**
   * Field whitelist for detail queries, computed once on first use and then reused. It holds the
   * declared field names of the item entity with "id" in front, since getDeclaredFields omits
   * inherited fields.
   */
  private static final Lazy<List<String>> preInvoiceDetailFields = Lazy.of(() -> {
    List<String> fields = Lists.newArrayList(InvSellerPreInvoiceItemEntity.class.getDeclaredFields())
        .stream().map(Field::getName).collect(Collectors.toList());
    fields.add(0, "id");
    return fields;
  });


  public PreInvoiceDetails queryPreInvoiceDetail(PreInvoicePageInfo preInvoicePageInfo, String backupDrawer) {
    List<Long> ids = Lists.newArrayList();
    ids.add(973539195085889536L);
    ids.add(973536781637230592L);
    ids.add(973536781637230603L);
    List<String> stringList = Lists.newArrayList();
    stringList.add("preInvoiceId");
    stringList.add("amountWithTax");
    List<String> declaredFields = preInvoiceDetailFields.get();
    if(CollectionUtils.isEmpty(stringList)) {
      stringList = declaredFields;
    } else {
      stringList = stringList.stream().filter(declaredFields::contains).collect(Collectors.toList());
    }
    if(!stringList.contains("id")) {
      stringList.add("id");
    }

    if(!stringList.contains("rowNum")) {
      stringList.add("rowNum");
    }
    List<String> underlineFields = stringList.stream().map(SellerInvoiceUtil::camelToUnderscored).collect(Collectors.toList());
    Long sellerGroupId = sellerInvoiceProperties.getSharingSwitch() ? Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null) : null;
    List<InvSellerPreInvoiceItemEntity> list = invSellerPreInvoiceItemDaoExt.queryDetailsBySortedIds(ids, underlineFields, sellerGroupId);

    List<PreInvoiceDetail> preInvoiceDetails = invoiceMapper.convertPreInvoiceDetail(list);
    List<InvSellerPreInvoiceEntity> preInvoiceEntities = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(ids),
        Lists.newArrayList("id", "special_invoice_flag"), r -> r, sellerGroupId);

    Map<Long, List<PreInvoiceDetail>> preInvoiceDetailMap = preInvoiceDetails.stream().collect(Collectors.groupingBy(PreInvoiceDetail::getPreInvoiceId));

    List<String> specialContentPreIds = preInvoiceEntities.stream().filter(r -> SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(r.getSpecialInvoiceFlag())))
        .map(r -> String.valueOf(r.getId())).collect(Collectors.toList());

    if (CollectionUtils.isNotEmpty(specialContentPreIds)) {
      List<Invoice> invoices = ultramanInvoiceDataService.queryInvoiceByIds(specialContentPreIds);
      if (CollectionUtils.isNotEmpty(invoices)) {
        invoices.forEach(invoice -> {
          List<Map<String, Object>> specialAdditionContent = Optional.ofNullable(invoice.getSpecialAdditionContent()).orElse(Lists.newArrayList());

          List<PreInvoiceDetail> details = preInvoiceDetailMap.getOrDefault(Long.parseLong(invoice.getInvoiceId()), Lists.newArrayList());
          for (int i = 0; i < details.size(); i++) {
            PreInvoiceDetail detail = details.get(i);
            List<Map<String, Object>> specialContentList = specialAdditionContent.stream().filter(r -> isDetailSpecailContent(r, detail.getId())).collect(Collectors.toList());
            detail.setSpecialAdditions(specialContentList);
          }
        });
      }
    }


    PreInvoiceDetails response = new PreInvoiceDetails();
    // Loads the header under the user's group. A missing row throws TipsException, while a deleted
    // or abandoned one returns code 0 with a message.
    InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(preInvoicePageInfo.getPreInvoiceId(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    if (preInvoiceEntity == null) {
      throw new TipsException("未找到该预制发票!");
    }
    if (PreInvoiceStatusEnum.DELETE.getValue().equals(preInvoiceEntity.getStatus())
        || PreInvoiceStatusEnum.ABANDONED.getValue().equals(preInvoiceEntity.getStatus())) {
      response.setCode(0);
      response.setMessage("该预制发票已被删除，请刷新页面再试");
      return response;
    }
    // Items come from the manager one page at a time; the first element is the total item count
    // shown on the header.
    Tuple2<Integer, List<InvSellerPreInvoiceItemEntity>> tuple2 = preInvoiceManager.queryPreInvoiceItems(preInvoicePageInfo, preInvoiceEntity.getSellerGroupId());

    // The header is copied by a fastjson round trip, so only properties with matching names reach
    // PreInvoiceMainInfo.
    PreInvoiceMainInfo preInvoice = JSON.parseObject(JSON.toJSONString(preInvoiceEntity),PreInvoiceMainInfo.class);

    preInvoice.setPreInvoiceDetailCount(tuple2._1());
    preInvoice.setPreInvoiceDetails(CollectionUtils.isEmpty(tuple2._2()) ? Lists.newArrayList() : JSON.parseArray(JSON.toJSONString(tuple2._2()),PreInvoiceDetail.class));
    // Deductions of the loaded items are summed, and a positive total is written in front of the
    // remark; deductions of 3.00 and 2.00 add 5.00. Only the items of the requested page take
    // part.
    BigDecimal deductionAmount = preInvoice.getPreInvoiceDetails().stream().map(PreInvoiceDetail::getDeduction).reduce(BigDecimal.ZERO, BigDecimal::add);
    if(deductionAmount.compareTo(new BigDecimal(0)) > 0){
      preInvoice.setRemark("差额征税: "+ deductionAmount + " " + StringUtils.defaultString(preInvoice.getRemark()));
    }

    // The remark is then cut according to the header's split rule.
    preInvoice.setRemark(preInvoiceManager.substringOfRemark(preInvoiceEntity.getRuleId(), preInvoice.getRemark()));
    // 获取特数信息
    List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
    // Special-invoice additions are loaded only when the header's flag calls for them; a missing
    // stored invoice yields an empty list.
    if (SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(preInvoiceEntity.getSpecialInvoiceFlag()))) {
      // 获取特数信息
      Invoice invoice = ultramanInvoiceDataService.queryInvoiceById(String.valueOf(preInvoiceEntity.getId()));
      specialAdditionContent.addAll(Optional.ofNullable(invoice).map(Invoice::getSpecialAdditionContent).orElse(Lists.newArrayList()));
    }
    preInvoice.setSpecialAdditions(specialAdditionContent);

    InvoiceSplitrRuleDTO invoiceSplitRuleDTO = localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(preInvoiceEntity.getRuleId());

    // Each item's unit price is formatted, then rescaled when the split rule defines a positive
    // price scale.
    for (int i = 0; i < preInvoice.getPreInvoiceDetails().size(); i++) {
      PreInvoiceDetail preInvoiceDetail = preInvoice.getPreInvoiceDetails().get(i);
      String unitpriceStr = BigDecimalUtil.decimalFormatUnitprice(preInvoiceDetail.getUnitPrice());
      if (null != invoiceSplitRuleDTO && (null != invoiceSplitRuleDTO.getPriceScale() && invoiceSplitRuleDTO.getPriceScale() > 0)) {
        unitpriceStr = BigDecimalUtil.getcustomScale(invoiceSplitRuleDTO.getPriceScale(), unitpriceStr);
      }
      preInvoiceDetail.setUnitPriceStr(unitpriceStr);
    }
    // Original bill numbers for the header. On duplicates the first value is kept, and a missing
    // entry gives an empty string.
    List<PreInvoiceToSrcBillNo> preIdToBillNoList = preInvoiceRelationDataService.queryBillNoByPreIdsFromPreOriginal(Lists.newArrayList(preInvoiceEntity.getId()),
        Lists.newArrayList(preInvoiceEntity.getSellerGroupId()));
    Map<Long, String> preIdToBillNoMap = preIdToBillNoList.stream()
        .collect(Collectors.toMap(PreInvoiceToSrcBillNo::getPreInvoiceId, PreInvoiceToSrcBillNo::getSalesBillNos, (v1, v2) -> v1));
    preInvoice.setSalesbillNos(preIdToBillNoMap.getOrDefault(preInvoiceEntity.getId(), ""));
    // A blank invoicer is filled with the backup drawer, except for all-electric pre-invoices.
    if (StringUtils.isEmpty(preInvoice.getInvoicerName()) && !TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(preInvoice.getTaxInvoiceSource())) {
      preInvoice.setInvoicerName(backupDrawer);
    }
    preInvoice.setSaleListFileFlag((preInvoiceEntity.getSaleListFileFlag() != null ? Integer.valueOf(preInvoiceEntity.getSaleListFileFlag()) : null));
    preInvoice.setDisplayPriceQuality(preInvoiceEntity.getDisplayPriceQuality());
    sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(preInvoice, preInvoice.getPreInvoiceDetails());

    // Vehicle pre-invoices also carry the vehicle data read by primary id.
    if (StringUtils.equals(preInvoiceEntity.getInvoiceType(), InvoiceType.VEHICLE.value())) {
      preInvoice.setPreInvoiceVehicleInfo(issueRequestConverter.convertFromVehicleEntity(preInvoiceDataService.queryByPrimaryId(preInvoiceEntity.getId(),preInvoiceEntity.getSellerGroupId())));
    }

    // SZ and CZ types clear the cashier and checker names.
    if (StringUtils.equalsAny(preInvoice.getInvoiceType(), InvoiceType.SZ.value(), InvoiceType.CZ.value())) {
      preInvoice.setCashierName("");
      preInvoice.setCheckerName("");
    }

    // 替换单据号
    preInvoice.setSalesbillNo(SellerInvoiceUtil.replaceBillNo(preInvoice.getSalesbillNo(), preInvoice.getSystemOrigType()));
    // Both the single and the combined bill numbers are rewritten for the system origin type.
    preInvoice.setSalesbillNos(SellerInvoiceUtil.replaceBillNo(preInvoice.getSalesbillNos(), preInvoice.getSystemOrigType()));
    response.setResult(preInvoice);
    return response;
  }

  /**
   * Builds the preview of one pre-invoice with its items in row order. An explicit seller group
   * wins; without it, the user's group is used.
   */
  public PreviewInvoiceResponse previewInvoice(Long preInvoiceId, String requestSource, String backupDrawer, Long sellerGroupId) {
    if (null == sellerGroupId) {
      sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    }
    PreviewInvoiceResponse response = new PreviewInvoiceResponse();
    InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(preInvoiceId, sellerGroupId);
    if (preInvoiceEntity == null) {
      throw new TipsException("未找到该预制发票!");
    }
    if (PreInvoiceStatusEnum.DELETE.getValue().equals(preInvoiceEntity.getStatus())
        || PreInvoiceStatusEnum.ABANDONED.getValue().equals(preInvoiceEntity.getStatus())) {
      response.setCode(0);
      response.setMessage("该预制发票已被删除，请刷新页面再试");
      return response;
    }
    List<InvSellerPreInvoiceItemEntity> preInvoiceItemEntities = preInvoiceItemDataService
        .queryItemListByPreInvoiceId(preInvoiceId, preInvoiceEntity.getSellerGroupId());
    if (CollectionUtils.isNotEmpty(preInvoiceItemEntities)) {
      // Items are sorted by row number, with null row numbers first.
      preInvoiceItemEntities = preInvoiceItemEntities.stream()
          .sorted(Comparator.comparing(InvSellerPreInvoiceItemEntity::getRowNum, Comparator.nullsFirst(Comparator.naturalOrder())))
          .collect(Collectors.toList());
    }
    PreInvoice preInvoice = preInvoiceManager.fillPreInvoiceInfo(preInvoiceEntity, preInvoiceItemEntities, backupDrawer);
    // Cooperation callers also receive the invoice status.
    if (RequestSource.COOPERATE.getValue().equals(requestSource)) {
      setInvoiceStatus(preInvoice);
    }
    response.setResult(preInvoice);
    response.setCode(1);
    return response;
  }

  /**
   * Looks up an invoice under the user's group using the pre-invoice's id and copies its status;
   * -1 marks that no invoice was found.
   */
  private void setInvoiceStatus(PreInvoice preInvoice) {
    UserInfo userInfo = userInfoHolder.get();
    InvSellerInvoiceEntity preInvoiceEntity = sellerInvoiceDataService
        .queryInvoiceById(preInvoice.getId(), Long.valueOf(userInfo.getGroupId()));
    if (null != preInvoiceEntity) {
      preInvoice.setInvoiceStatus(preInvoiceEntity.getStatus());
    } else {
      // 未查到发票
      preInvoice.setInvoiceStatus(-1);
    }
  }

  /**
   * Counts the matching rows that are not excluded, and the distinct batch numbers among them, by
   * walking all pages of 500. The returned batch number is one element of a HashSet, so which
   * batch it names is not defined when there are several.
   */
  public AllSelectQueryResponse queryPreInvoiceCountBy(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {

    PreInvoiceQueryCondition queryCondition = getPreInvoiceQueryCondition(preInvoiceRequest, userRole);

    //获取总数
    Long dataCount = esQueryService.totalCount(queryCondition, true);
    //获取需要分页的总数
    int pageCount = (int) (dataCount % 500 == 0 ? dataCount / 500 : (dataCount / 500) + 1);

    // A set removes repeated batch numbers: five rows spread over two batches give a count of 5
    // and a batch count of 2.
    Set<Long> batchNos = new HashSet<>();
    //记录实际查出来有效id的数量
    AtomicInteger preInvoiceCount = new AtomicInteger(0);

    for (int i = 1; i <= pageCount; i++) {
      queryCondition.setPageIndex(i);
      queryCondition.setPageSize(500);
      esQueryService.queryPreInvoiceFromEs(queryCondition, true).getList().forEach(preInvoiceDocument -> {
        if (CollectionUtils.isEmpty(preInvoiceRequest.getExcludes()) || !preInvoiceRequest.getExcludes().contains(preInvoiceDocument.getId())) {
          batchNos.add(preInvoiceDocument.getBatchNo());
          preInvoiceCount.incrementAndGet();
        }
      });
    }
    AllSelectQueryResponseResult allSelectQueryResponseResult = new AllSelectQueryResponseResult();
    allSelectQueryResponseResult.setPreInvoiceCount(preInvoiceCount.get());
    allSelectQueryResponseResult.setBatchNoCount(batchNos.size());
    allSelectQueryResponseResult.setBatchNo(batchNos.stream().findFirst().map(String::valueOf).orElse(null));
    AllSelectQueryResponse response = new AllSelectQueryResponse();
    response.setResult(allSelectQueryResponseResult);
    return response;
  }

  /**
   * Builds the search condition for a selection. It uses the page status resolved for the role
   * (BE_CONFIRMED when none maps), the request groups and the creation time, and adds
   * authorisation filters unless queryWithAuth is false.
   */
  public PreInvoiceQueryCondition getPreInvoiceQueryCondition(PreInvoiceRequest preInvoiceRequest, UserRole userRole) {
    PreInvoiceQueryCondition queryCondition = new PreInvoiceQueryCondition();
    queryCondition.setUserRole(userRole);
    queryCondition.setPreInvoiceStatus(PreInvoiceStatusEnum.getEnumByPage(preInvoiceRequest.getCondition().getStatus(), userRole).orElse(PreInvoiceStatusEnum.BE_CONFIRMED));
    queryCondition.setSearchGroup(preInvoiceRequest.getCondition().getGroups());
    queryCondition.setCreateTime(preInvoiceRequest.getCreateTime());
    UserInfo userInfo = userInfoHolder.get();
    // A null queryWithAuth counts as true, so authorisation filters are the default.
    boolean checkOrg = null == preInvoiceRequest.getQueryWithAuth() || preInvoiceRequest.getQueryWithAuth() == true;
    List<List<RequestField>> buildSearchFilterFieldGroup;
    if (checkOrg) {
      buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroup(queryCondition.getSearchGroup(), userInfo, userRole, "salesbillType");
    } else {
      buildSearchFilterFieldGroup = customSearchFilterProcessor.buildSearchModelConditionGroupWithoutAuth(queryCondition.getSearchGroup());
    }
    log.info("buildSearchFilterFieldGroup {}", JsonUtils.writeObjectToFastJson(buildSearchFilterFieldGroup));
    // An empty result keeps the request groups unchanged.
    if (!CollectionUtils.isEmpty(buildSearchFilterFieldGroup)) {
      queryCondition.setSearchGroup(buildSearchFilterFieldGroup);
    }
    return queryCondition;
  }



    /**
     * Pre-issue check that splits the selection into groupSKPidLis and groupQDPidList and picks a
     * path: reject a mix, send several SK groups to the asynchronous queue, or verify a single
     * group. Any non-OK result writes its message to the bills of every group in the finally
     * block.
     */
    public MakeOutBeforeConfirmedResponse makeOutBeforeConfirmed(PreInvoiceRequest conditionRequest, UserRole userRole, String from) {
        log.info("开票校验入参conditionRequest = {}", JSON.toJSONString(conditionRequest));

        MakeOutBeforeConfirmedResponse response = new MakeOutBeforeConfirmedResponse();
        response.setCode(BaseResponse.Fail);

        ResponseData responseData = new ResponseData();

        // The tuple holds the SK id groups, the QD id groups and the seller count; responseData is
        // filled by the check service along the way.
        Tuple3<List<List<Long>>, List<List<Long>>, Long> preInvoiceTuple = this.sellerPreInvoiceCheckService.getPreInvoicesBy(conditionRequest, userRole, responseData);
        // Multi-seller issuing of several SK groups requires the tenant to be listed in
        // issueMultiSellerTenantIds.
        boolean issueMultiSeller = this.issueMultiSellerTenantIds.contains(userInfoHolder.get().getGroupId()); // 判断当前租户是否打开多销方批量开
        List<List<Long>> groupSKPidLis = preInvoiceTuple._1;
        List<List<Long>> groupQDPidList = preInvoiceTuple._2;
        long sellerCnt = preInvoiceTuple._3;

        try {
            // A non-empty first group on both sides means a mixed selection, which is rejected.
            if(!CollectionUtils.isEmpty(groupSKPidLis) && !CollectionUtils.isEmpty(groupSKPidLis.get(0)) && !CollectionUtils.isEmpty(groupQDPidList) && !CollectionUtils.isEmpty (groupQDPidList.get(0))){
                response.setMessage("税控和全电类型发票暂不支持混合开具!");
                return response;
            }
            // Several SK groups go to the asynchronous path only for listed tenants; for other
            // tenants the SK branch below rejects them.
            if (!CollectionUtils.isEmpty(groupSKPidLis) && groupSKPidLis.size() > 1 && issueMultiSeller) {
                return asyncDealSKBatchIssue(conditionRequest, sellerCnt, groupSKPidLis, from);
            } else if (!CollectionUtils.isEmpty(groupQDPidList) && groupQDPidList.size() > 1) {
                // Several QD groups are always rejected.
                response.setMessage("全电类型发票暂不支持多销方批量开具!");
                return response;
            }
            boolean isMultiInvoiceType = Optional.ofNullable(conditionRequest.getIsMultiInvoiceType()).orElse(false);
            if (!CollectionUtils.isEmpty(groupQDPidList)) { // 全电
                response = checkPreInvoiceByIds(groupQDPidList.get(0), conditionRequest.getTableEnum(), from, responseData, isMultiInvoiceType);
                return response;
            } else { // 税控
                if(!CollectionUtils.isEmpty(groupSKPidLis) && groupSKPidLis.size() > 1){
                    response.setMessage("税控类型发票暂不支持多销方、不同发票类型混合开具!");
                    return response;
                }
                List<Long> preInvoiceIds = CollectionUtils.isEmpty(groupSKPidLis) ? Lists.newArrayList() : groupSKPidLis.get(0);
                response = checkPreInvoiceByIds(preInvoiceIds, conditionRequest.getTableEnum(), from, responseData, isMultiInvoiceType);
                return response;
            }
        }finally {
            // Also runs for the asynchronous path, but its results are OK whenever it succeeds, so
            // nothing is written then.
            if(Objects.nonNull(response) && !BaseAsyncResponse.OK.equals(response.getCode())){
                if(CollectionUtils.isNotEmpty(groupQDPidList)){
                    for(List<Long> qdpids : groupQDPidList){
                        invoiceFailReasonWriteBillService.failReasonWriteBillService(qdpids, Lists.newArrayList(),
                                Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),
                                "makeOutFail", response.getMessage());
                    }
                }
                if(CollectionUtils.isNotEmpty(groupSKPidLis)){
                    for(List<Long> skpids : groupSKPidLis){
                        invoiceFailReasonWriteBillService.failReasonWriteBillService(skpids, Lists.newArrayList(),
                                Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),
                                "makeOutFail", response.getMessage());
                    }
                }
            }
        }
    }




    /**
     * Handles multi-seller issuing in two calls. The first call, without confirmation, returns
     * only counts for the user to confirm. The second queues the id groups for asynchronous
     * issuing.
     */
    private MakeOutBeforeConfirmedResponse asyncDealSKBatchIssue(PreInvoiceRequest conditionRequest, Long sellerCnt, List<List<Long>> groupPidList, String from) {
        MakeOutBeforeConfirmedResponse response = new MakeOutBeforeConfirmedResponse();
        response.setCode(BaseResponse.Fail);
        response.setMultiSellerIssue(true);

        // isPrint is unboxed, so the request must carry it. Printing is refused for this scenario.
        if(conditionRequest.getIsPrint()) { // 开票并打印,不支持该场景
            response.setMultiSellerIssue(false);
            response.setMessage("多销方发票类型批量开具场景不支持开具并打印!");
            return response;
        }

        if(!conditionRequest.getAlreadyConfirm()) { // 用户未进行开票确认
            response.setCode(Response.OK);
            response.setAlreadyConfirm(true);
            response.setPreInvoiceSellerCnt(sellerCnt);
            // Distinct ids are counted per group and then added: groups [1, 1, 2] and [3] give 2 +
            // 1 = 3.
            response.setPreInvoiceCnt(groupPidList.stream().map(ids -> ids.stream().distinct().count()).reduce(Long.valueOf(0L), Long::sum));
            return response;
        }


        // The current user goes as JSON in the message headers, so the consumer can act for the
        // same tenant.
        try {
            HashMap<String, Object> headers = Maps.newHashMap();
            headers.put("userInfo", JSON.toJSONString(userInfoHolder.get()));
            MutilSellerPreInvoiceData msgBody = new MutilSellerPreInvoiceData(groupPidList, conditionRequest.getTableEnum(), from);
            rabbitmqService.send("pre.invoice.multi.seller.make.out.queue", com.calnelor.seller.invoice.utils.JsonUtils.toJson(msgBody), headers);
        } catch (Exception e) {
            // A send failure returns Fail with a hint to check that the terminals are online.
            e.printStackTrace();
            response.setMessage("批量多销方开具发送请求异常!,请检查所开具销方及票种终端是否在线!");
            return response;
        }
        response.setCode(Response.OK);
        response.setMessage("开票请求已经提交， 发票开具耗时较长， 请稍后到发票池查看发票!");
        return response;
    }





    /**
     * Runs the shared checks for one group: state and terminal checks, then red pre-invoice
     * checks, then red-letter differences, and fills responseData. Any left value becomes the
     * failure message.
     */
    private MakeOutBeforeConfirmedResponse checkPreInvoiceByIds(List<Long> batchPids, Integer tableEnum, String from, ResponseData responseData, boolean isMultiInvoiceType) {
        MakeOutBeforeConfirmedResponse response = new MakeOutBeforeConfirmedResponse();
        response.setCode(BaseResponse.Fail);
        if(CollectionUtils.isEmpty(batchPids)){
            response.setMessage("开具预制发票不能为空");
            return response;
        }
        MakeOutPreInvoiceDomain issueDomain = new MakeOutPreInvoiceDomain();

        Either<String, Tuple2<List<InvSellerPreInvoiceEntity>, Boolean>> eitherResult =
                this.sellerPreInvoiceCheckService.checkPreInvoices(issueDomain, batchPids, tableEnum, from, responseData, isMultiInvoiceType);
        if (eitherResult.isLeft()) {
            response.setMessage(eitherResult.getLeft());
            return response;
        }

        Either<String, List<InvSellerPreInvoiceEntity>> redResult =
                this.sellerPreInvoiceCheckService.checkRedPreInvoices(eitherResult.get()._1);
        if (redResult.isLeft()) {
            response.setMessage(redResult.getLeft());
            return response;
        }

        Tuple2<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>, BigDecimal> result = this.sellerPreInvoiceCheckService.getDifferenceData(redResult.get());
        this.sellerPreInvoiceCheckService.fillResponseDataBy(issueDomain, result, responseData, eitherResult.get()._2);

        response.setResult(responseData);
        response.setCode(BaseResponse.OK);
        return response;
    }




    /**
     *
     * 开票校验
     * @param request pre invoice request
     * @return error code and tips when the check fails, null when it passes
     * @throws NumberFormatException
     */
    public Tuple2<ErrorCodeEnum, String> issueCheck(IssuePreInvoiceRequest request, IssueMode issueMode, MakeOutPreInvoiceDomain result, Integer tableEnum) {
        log.info("开票校验入参conditionRequest = {}", JSON.toJSONString(request));

        ResponseData responseData = new ResponseData();

        // The request is converted to a PreInvoiceRequest so the shared id resolution, with its
        // single-seller rule, applies. On success, result gets ids, entities, company, group, type
        // and terminal data.
        PreInvoiceRequest conditionRequest = preInvoiceConverter.convert(request);
        conditionRequest.setTableEnum(tableEnum);
        /*   根据查询条件，获取预制发票ID    */
        Pair<String, List<Long>> pair = this.getPreInvoiceId(conditionRequest, UserRole.SELLER, responseData);
        // At most 300 ids are kept; the rest are dropped rather than deferred.
        List<Long> preInvoiceIds = CommonTools.subList(pair.getSecond(), 0, 300);

        log.info("query pre invoice preInvoiceIds = {}", JsonUtils.writeObjectToJson(preInvoiceIds));

        if(CollectionUtils.isEmpty(preInvoiceIds)){
            return Tuple.of(ErrorCodeEnum.SALEIV1005,null);
        }

        //  销项发票的开票数据
        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        makeOutPreInvoiceDomain.setPreInvoiceIds(preInvoiceIds);
        // businessCheck runs on a local domain, so nothing reaches result until every check has
        // passed.
        List<InvSellerPreInvoiceEntity> preInvoiceEntities = this.businessCheck(makeOutPreInvoiceDomain, false);

        log.info("start 001 preInvoiceEntities {}", JsonUtils.writeObjectToJson(preInvoiceEntities));

        InvSellerPreInvoiceEntity firstPreInvoice = preInvoiceEntities.get(0);

        /* 校验终端信息 */
        Either<ErrorCodeEnum, Tuple3<String, String, Integer>> checkTerminalResult = checkTerminal(request.getDeviceUn(), request.getTerminalUn(), firstPreInvoice, issueMode);
        // The device must be listed for the seller, online, and, when printing, have its printer
        // online.
        if (checkTerminalResult.isLeft()) {
            return Tuple.of(checkTerminalResult.getLeft(), null);
        }

        //电子发票不支持开具并打印
        if(IssueMode.ISSUE_PRINT == issueMode
                && (InvoiceType.ELECTRONIC.value().equals(firstPreInvoice.getInvoiceType())
                    ||  InvoiceType.SPECIAL_ELECTRONIC.value().equals(firstPreInvoice.getInvoiceType()))){
            // Electronic and special-electronic types cannot be issued with print.
            return Tuple.of(ErrorCodeEnum.SALEIV1010,null);
        }


        /*   校验原发票审核结果及红字发票信息    */
        List<InvSellerPreInvoiceEntity> redPreInvoices = Lists.newArrayList();
        List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>> differenceData = null;
        for (InvSellerPreInvoiceEntity preInvoiceEntity : preInvoiceEntities) {
            // Null means the origin-invoice audit passed, and the entry goes on to the red-invoice checks.
            ResponseData responseDataFail = checkOriginInvoiceAuditPass(preInvoiceEntity,tableEnum);
            if(null != responseDataFail && preInvoiceEntities.size() > 1){
                responseDataFail.setForwardFlag(false);
            }
            if(responseDataFail != null){
                return Tuple.of(ErrorCodeEnum.SALEIV1006, null);
            }else{
                String invoiceType = preInvoiceEntity.getInvoiceType();
                double invoiceAmountWithOutTax = preInvoiceEntity.getAmountWithoutTax().doubleValue();

                String originInvoiceCode = preInvoiceEntity.getOriginInvoiceCode();
                String originInvoiceNo = preInvoiceEntity.getOriginInvoiceNo();
                // Same red rules as verifyPreInvoices: normal and electronic red pre-invoices need
                // origin data and a valid making reason, while special red ones are collected.
                if((invoiceType.equals(InvoiceType.NORMAL.value())
                        || invoiceType.equals(InvoiceType.ELECTRONIC.value())) && invoiceAmountWithOutTax < 0.0){
                    if(StringUtils.isAnyBlank(originInvoiceCode,originInvoiceNo, preInvoiceEntity.getOriginPaperDrawDate(),
                            preInvoiceEntity.getOriginInvoiceType(),
                            preInvoiceEntity.getMakingReason())){
                        return Tuple.of(ErrorCodeEnum.SALEIV1007, null);
                    }
                    Optional<MakingReason> makingReasonOptional= ValueEnum.getEnumByValue(MakingReason.class, preInvoiceEntity.getMakingReason());
                    if(!makingReasonOptional.isPresent()){
                        return Tuple.of(ErrorCodeEnum.SALEIV1011, null);
                    }

                }
                if(StringUtils.equalsAny(invoiceType, InvoiceType.SPECIAL.value(), InvoiceType.SPECIAL_ELECTRONIC.value())){
                    if(invoiceAmountWithOutTax < 0.0){
                        redPreInvoices.add(preInvoiceEntity);
                    }
                }
            }
        }

        log.info("start 002 after checkOriginInvoiceAuditPass ");

        StringBuffer checkErrorTips = new StringBuffer();
        // Amount tips are returned as free text with a null error code.
        if (!this.checkUnMakeAmountWithTax(makeOutPreInvoiceDomain.getPreInvoiceEntityList(), checkErrorTips)) {
            return Tuple.of(null, checkErrorTips.toString());
        }

        /* 获取销方最新信息，如果和上送信息不一致，则必须修改 */
        CompanyData companyData = this.queryCompanyInfoBy(firstPreInvoice.getSellerId());
        // If the seller's current name differs from the stored one, the pre-invoices are renamed
        // before issuing.
        if (!companyData.getCompanyName().equals(firstPreInvoice.getSellerName())) {
            this.updateSellerName(companyData.getCompanyName(), preInvoiceIds, preInvoiceEntities);
        }

        result.setCompanyId(String.valueOf(firstPreInvoice.getSellerId()));
        result.setGroupId(String.valueOf(firstPreInvoice.getSellerGroupId()));
        result.setInvoiceType(firstPreInvoice.getInvoiceType());

        // The terminal's own identifiers and numeric type replace those sent by the client.
        Tuple3<String, String, Integer> terminalTuple = checkTerminalResult.get();
        result.setTerminalUn(terminalTuple._1);
        result.setDeviceUn(terminalTuple._2);
        result.setTerminalType(TerminalType.formValue(terminalTuple._3));
        result.setPreInvoiceIds(preInvoiceIds);
        result.setPreInvoiceEntityList(preInvoiceEntities);

        return null;
    }


    /**
     * Resolves the issuing terminal for a pre-invoice. Both identifiers blank give SALEIV1004; no
     * terminal with the given device gives SALEIV1001; an offline device gives SALEIV1002; an
     * offline printer in print mode gives SALEIV1003. Matching uses the device identifier only.
     */
    private Either<ErrorCodeEnum, Tuple3<String, String, Integer>> checkTerminal(String deviceUn, String terminalUn, InvSellerPreInvoiceEntity preInvoice, IssueMode issueMode) {
        if (StringUtils.isBlank(terminalUn) && StringUtils.isBlank(deviceUn)) {
            return Either.left(ErrorCodeEnum.SALEIV1004);
        }
        Tuple2<List<TerminalInfo>, List<PrintTerminalInfo>> terminalInfo =
                sellerPreInvoiceTerminalService.getTerminalInfo(preInvoice.getInvoiceType(), preInvoice.getSellerGroupId(), preInvoice.getSellerId(), preInvoice.getSellerTaxNo());

        Optional<TerminalInfo> issueTerminalOptional = terminalInfo._1.stream()
                .filter(r -> deviceUn != null && deviceUn.equals(r.getDeviceUn())).findFirst();
        if (!issueTerminalOptional.isPresent()) {
            return Either.left(ErrorCodeEnum.SALEIV1001);
        }
        TerminalInfo issueTerminal = issueTerminalOptional.get();
        if (1 != issueTerminal.getDirectOnlineFlag()) {
            return Either.left(ErrorCodeEnum.SALEIV1002);
        }
        if (IssueMode.ISSUE_PRINT == issueMode &&
                1 != issueTerminal.getPrinterOnlineFlag()) {
            return Either.left(ErrorCodeEnum.SALEIV1003);
        }

        // The terminal type is stored as text and parsed; a non-numeric value throws
        // NumberFormatException.
        Integer terminalType = Integer.parseInt(issueTerminal.getTerminalType());
        return Either.right(Tuple.of(issueTerminal.getTerminalUn(), issueTerminal.getDeviceUn(), terminalType));
    }
	/**
	 * 校验待开票金额
	 */
	public boolean checkUnMakeAmountWithTax(List<InvSellerPreInvoiceEntity> preInvoiceEntityList,
			final StringBuffer checkErrorTips) {
		// Checks that the selected pre-invoices do not exceed what their bills still allow.
		// Pre-invoices linked to one bill are grouped by that bill and compared with it. Those
		// linked to several bills are compared with the sum of their bills. Tips are appended to
		// checkErrorTips, and false is returned on the first failure.
		if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
			checkErrorTips.append("预制发票查询为空.");
			return false;
		}
		// 没有关联单据
		if (preInvoiceEntityList.size() == 1 && Long.parseLong(preInvoiceEntityList.get(0).getSalesbillId()) <= 0) {
			// A single pre-invoice without a bill (id zero or below) passes at once; parseLong
			// requires the stored id text to be numeric.
			return true;
		}

		// Keyed by id; toMap throws IllegalStateException on a duplicate id.
		Map<Long, InvSellerPreInvoiceEntity> preInvoiceId2PreInvoiceMap = preInvoiceEntityList.stream().collect(
				Collectors.toMap(InvSellerPreInvoiceEntity::getId, item -> item));

        // Relation rows are restricted to the batches and ids of the selection, and read under the
        // first entity's group.
        List<Long> batchNoList = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getBatchNo).distinct().collect(Collectors.toList());

        List<Long> preIdList = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).distinct().collect(Collectors.toList());

        List<PreInvoiceIdSalesbillIdInfo> preInvoiceIdSalesbillIdInfoList = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andBatchNoIn(batchNoList).andPreInvoiceIdIn(preIdList) ,
                preInvoiceEntityList.get(0).getSellerGroupId(), Lists.newArrayList("pre_invoice_id","salesbill_id"),
                entity -> {
                    PreInvoiceIdSalesbillIdInfo info = new PreInvoiceIdSalesbillIdInfo();
                    info.setPreInvoiceId(entity.getPreInvoiceId());
                    info.setSalesbillId(entity.getSalesbillId());
                    return info;
                });

        // 查询关联关系，根据预制发票Id关联的单据Id, 如果存在某一个预制发票Id关联两个或者两个以上 单据Id的情况,需要合并预制发票
        Map<Long, Set<Long>> preInvoiceId2SalesbillIdSetMap = preInvoiceIdSalesbillIdInfoList.stream().collect(
				Collectors.groupingBy(PreInvoiceIdSalesbillIdInfo::getPreInvoiceId,
						Collectors.mapping(PreInvoiceIdSalesbillIdInfo::getSalesbillId, Collectors.toSet())));

		List<InvSellerPreInvoiceEntity> one2manyPreInvoiceList = Lists.newArrayList();
		List<InvSellerPreInvoiceEntity> one2onePreInvoiceList = Lists.newArrayList();
		// A pre-invoice linked to bills 11 and 12 is one-to-many; one linked only to bill 11 is
		// one-to-one. Relation rows whose pre-invoice is not in the selection are logged and
		// skipped.
		for (Map.Entry<Long, Set<Long>> entry : preInvoiceId2SalesbillIdSetMap.entrySet()) {
			InvSellerPreInvoiceEntity invoiceEntity = preInvoiceId2PreInvoiceMap.get(entry.getKey());
			if (Objects.isNull(invoiceEntity)) {
				log.error("预制发票Id {} 为空.", entry.getKey());
				continue;
			}
			if (entry.getValue().size() > 1) {
				one2manyPreInvoiceList.add(invoiceEntity);
				continue;
			}
			one2onePreInvoiceList.add(invoiceEntity);
		}

		// 校验异常
		if (one2manyPreInvoiceList.size() == 0 && one2onePreInvoiceList.size() == 0) {
			// With no relations at all, the check fails rather than passing.
			checkErrorTips.append("预制发票和单据的关系为空.");
			return false;
		}

		List<Long> salesbillIdList = preInvoiceIdSalesbillIdInfoList.stream().map(PreInvoiceIdSalesbillIdInfo::getSalesbillId)
				.distinct().collect(Collectors.toList());
		if (CollectionUtils.isEmpty(salesbillIdList)) {
			checkErrorTips.append("预制发票和单据的关系为空.");
			return false;
		}

		// 查询原始业务单信息
		BillInfoQueryResponse billInfoQueryResponse = billInvoiceApiClient.queryBillExtByIds(salesbillIdList);
		// Bill data comes from the bill service; an empty answer fails the check.
		if (Objects.isNull(billInfoQueryResponse) || CollectionUtils.isEmpty(billInfoQueryResponse.getResult())) {
			checkErrorTips.append("预制发票未查询到原业务单信息.");
			return false;
		}

		List<Long> originSalesbillIdList = billInfoQueryResponse.getResult().stream().map(InvoiceBillMain::getSalesbillId)
				.distinct().collect(Collectors.toList());
		// When the service returns more distinct bills than the relations name, each returned bill
		// is checked for matched invoices, and any match blocks the combined issue.
		boolean billCheckResult = originSalesbillIdList.size() <= salesbillIdList.size();
		// 查询到的业务单多于预制发票关系关联的业务单时，需要再次校验是否有已匹配的业务单
		if (!billCheckResult) {
			BillMatchSearchModel billMatchSearchModel = new BillMatchSearchModel();
			// Page size 1 is enough, since only the total is read.
			billMatchSearchModel.setPageNo(1);
			billMatchSearchModel.setPageSize(1);
			billMatchSearchModel.setMatchStatus("2");
			billMatchSearchModel.setUserRole("1");
			for (Long originSalbillId : originSalesbillIdList) {
				billMatchSearchModel.setSalesbillId(originSalbillId);
				BillMatchResponse response = billMatchInvoiceApiClient.queryInvoiceByBillIds(billMatchSearchModel);
				if (!Objects.isNull(response) && response.getResult().getTotal() > 0) {
					checkErrorTips.append("组合开票的业务单存在已匹配的发票，不允许组合开票.");
					return false;
				}
			}
		}

		// 原始业务单的金额，用于校验
		Map<Long, BillMainAmountModel> salesbillId2BillAmountWithoutTax = Maps.newHashMap();
		// Each bill gets its remaining amounts, its item allowances split by sign, its pricing
		// method and its matched flag.
		for (InvoiceBillMainExt invoiceBillMainExt : billInfoQueryResponse.getResult()) {
			BigDecimal billUnMakeAmountWithoutTax = this.getBillUnMakeAmountWithoutTax(invoiceBillMainExt);
			BigDecimal billUnMakeAmountWithTax = this.getBillUnMakeAmountWithTax(invoiceBillMainExt);
			BillMainAmountModel billMainAmountModel = new BillMainAmountModel();
			billMainAmountModel.setMainAmountWithoutTax(billUnMakeAmountWithoutTax);
			billMainAmountModel.setMainAmountWithTax(billUnMakeAmountWithTax);
			billMainAmountModel.setPositiveItemTotalAllowIssueAmountWithTax(invoiceBillMainExt.getPositiveDetailsAllowIssueWithTaxAmount());
			billMainAmountModel.setPositiveItemTotalAllowIssueAmountWithoutTax(invoiceBillMainExt.getPositiveDetailsAllowIssueWithoutTaxAmount());
			billMainAmountModel.setNegativeItemTotalAllowIssueAmountWithTax(invoiceBillMainExt.getNegativeDetailsAllowIssueWithTaxAmount());
			billMainAmountModel.setNegativeItemTotalAllowIssueAmountWithoutTax(invoiceBillMainExt.getNegativeDetailsAllowIssueWithoutTaxAmount());
			billMainAmountModel.setPriceMethod(String.valueOf(invoiceBillMainExt.getPriceMethod()));
			billMainAmountModel.setHasMatched(invoiceBillMainExt.isMatched());
			salesbillId2BillAmountWithoutTax.put(invoiceBillMainExt.getSalesbillId(), billMainAmountModel);
		}

		log.info("checkUnMakeAmountWithTax salesbillId2BillAmountWithoutTax {}",
				JsonUtils.writeObjectToFastJson(salesbillId2BillAmountWithoutTax));
		log.info("checkUnMakeAmountWithTax preInvoiceId2SalesbillIdSetMap {}",
				JsonUtils.writeObjectToFastJson(preInvoiceId2SalesbillIdSetMap));

		// 按预制发票Id 合计其关联业务单的金额
		Map<Long, BillMainAmountModel> preInvoiceId2TotalBillAmountWithoutTax = Maps.newHashMap();
		// Each pre-invoice's bills have their amounts and allowances summed, so one linked to
		// bills with 300 and 200 left gets 500.
		for (Map.Entry<Long, Set<Long>> entry : preInvoiceId2SalesbillIdSetMap.entrySet()) {
			// 累加不含税、含税金额
			BigDecimal billUnMakeAmountWithoutTaxTotal = BigDecimal.ZERO;
			BigDecimal billUnMakeAmountWithTaxTotal = BigDecimal.ZERO;
			// 累加当前蓝字明细金额
			BigDecimal positiveBillItemAllowIssueAmountWithoutTaxTotal = BigDecimal.ZERO;
			BigDecimal positiveBillItemAllowIssueAmountWithTaxTotal = BigDecimal.ZERO;
			// 累加当前红字明细金额
			BigDecimal negativeBillItemAllowIssueAmountWithoutTaxTotal = BigDecimal.ZERO;
			BigDecimal negativeBillItemAllowIssueAmountWithTaxTotal = BigDecimal.ZERO;

			Long preInvoiceId = entry.getKey();
			// 定价方式：不含税 / 含税
			String priceMethod = PriceMethodEnum.EXCLUDING_TAX.value();
			Set<BigDecimal> objSet = Sets.newHashSet();
			Boolean billHasMatched = false;
			for (Long salesbillId : entry.getValue()) {
				BillMainAmountModel billMainAmountModel = salesbillId2BillAmountWithoutTax.get(salesbillId);
				if (billMainAmountModel == null) {
					continue;
				}

				// Pricing defaults to excluding tax; a single bill with a null or tax-included
				// method switches the whole pre-invoice to tax-included.
				if(billMainAmountModel.getPriceMethod() == null
						|| PriceMethodEnum.TAX_INCLUDED.value().equals(billMainAmountModel.getPriceMethod())){
					priceMethod = PriceMethodEnum.TAX_INCLUDED.value();
				}

				BigDecimal billUnMakeAmountWithoutTax = BigDecimalUtil
						.nullToZero(billMainAmountModel.getMainAmountWithoutTax());
				billUnMakeAmountWithoutTaxTotal = billUnMakeAmountWithoutTaxTotal.add(billUnMakeAmountWithoutTax);
				positiveBillItemAllowIssueAmountWithoutTaxTotal = BigDecimalUtil.add(positiveBillItemAllowIssueAmountWithoutTaxTotal, billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithoutTax());
				negativeBillItemAllowIssueAmountWithoutTaxTotal = BigDecimalUtil.add(negativeBillItemAllowIssueAmountWithoutTaxTotal, billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithoutTax());
				// Records the sign of each bill's remaining amount; zero adds nothing.
				if (billUnMakeAmountWithoutTax.compareTo(BigDecimal.ZERO) > 0) {
					objSet.add(BigDecimal.ONE);
				} else if (billUnMakeAmountWithoutTax.compareTo(BigDecimal.ZERO) < 0) {
					objSet.add(BigDecimal.ONE.negate());
				}

				billUnMakeAmountWithTaxTotal = billUnMakeAmountWithTaxTotal
						.add(BigDecimalUtil.nullToZero(billMainAmountModel.getMainAmountWithTax()));
				positiveBillItemAllowIssueAmountWithTaxTotal = BigDecimalUtil.add(positiveBillItemAllowIssueAmountWithTaxTotal, billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithTax());
				negativeBillItemAllowIssueAmountWithTaxTotal = BigDecimalUtil.add(negativeBillItemAllowIssueAmountWithTaxTotal, billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithTax());

				if(billMainAmountModel.getHasMatched() != null && billMainAmountModel.getHasMatched()){
				    billHasMatched = true;
                }
			}

			// 关联业务单同时存在正、负金额时，不再做金额校验
			if (objSet.size() > 1) {
				// Mixed signs end the whole check with true, which also skips the one-to-one and
				// one-to-many comparisons for the rest of the selection.
				return true;
			}
			BillMainAmountModel billMainAmountModel = new BillMainAmountModel();
			billMainAmountModel.setMainAmountWithoutTax(billUnMakeAmountWithoutTaxTotal);
			billMainAmountModel.setMainAmountWithTax(billUnMakeAmountWithTaxTotal);
			billMainAmountModel.setPriceMethod(priceMethod);
			billMainAmountModel.setHasMatched(billHasMatched);
			preInvoiceId2TotalBillAmountWithoutTax.put(preInvoiceId, billMainAmountModel);
		}

		log.info("checkUnMakeAmountWithTax preInvoiceId2TotalBillAmountWithoutTax {}",
				JsonUtils.writeObjectToFastJson(preInvoiceId2TotalBillAmountWithoutTax));
		// 1、校验一对一预制发票与业务单
		boolean checkResult = checkOne2OnePreInvoiceBillNew(one2onePreInvoiceList, salesbillId2BillAmountWithoutTax,
				checkErrorTips);
		// One-to-one results decide first; the one-to-many check runs only when they pass.
		if (!checkResult) {
			return false;
		}

		// 2、校验一对多预制发票与业务单
		checkResult = checkOne2ManyPreInvoiceBillNew(one2manyPreInvoiceList, preInvoiceId2TotalBillAmountWithoutTax,
				checkErrorTips);
		if (!checkResult) {
			return false;
		}

		return true;
	}

	/**
	 * 校验一对一预制发票与业务单
	 */
	private boolean checkOne2OnePreInvoiceBillNew(List<InvSellerPreInvoiceEntity> preInvoiceEntityList,
			Map<Long, BillMainAmountModel> salesbillId2BillAmountWithoutTax, StringBuffer checkErrorTips) {
		// Groups one-to-one pre-invoices by bill and compares each group's total with that bill,
		// using the bill's pricing method. A bill missing from the map, or a pricing method that
		// is neither value, skips the group.
		if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
			return true;
		}
		// 单张预制发票根据业务单ID合并预制发票
		Map<Long, List<InvSellerPreInvoiceEntity>> salesbillId2PreInvoiceListMap = preInvoiceEntityList.stream()
				.collect(Collectors.groupingBy(e -> Long.valueOf(e.getSalesbillId())));

		for (Map.Entry<Long, List<InvSellerPreInvoiceEntity>> entry : salesbillId2PreInvoiceListMap.entrySet()) {
			// 预制发票不含税、含税金额
			BigDecimal totalPreUnAmountWithoutTax = entry.getValue().stream()
					.map(InvSellerPreInvoiceEntity::getAmountWithoutTax).reduce(BigDecimal.ZERO, BigDecimal::add);
			BigDecimal totalPreUnAmountWithTax = entry.getValue().stream()
					.map(InvSellerPreInvoiceEntity::getAmountWithTax).reduce(BigDecimal.ZERO, BigDecimal::add);
			InvSellerPreInvoiceEntity preInvoiceEntity = entry.getValue().get(0);
			// The bill id comes from the first pre-invoice of the group, the same key used for
			// grouping.
			Long salesbillId = (preInvoiceEntity.getSalesbillId() != null ? Long.valueOf(preInvoiceEntity.getSalesbillId()) : null);

			BillMainAmountModel billMainAmountModel = salesbillId2BillAmountWithoutTax.get(salesbillId);
			if (billMainAmountModel == null) {
				continue;
			}

			// 业务单待开票总金额
			BigDecimal billUnMakeAmountWithoutTax = billMainAmountModel.getMainAmountWithoutTax();
			BigDecimal billUnMakeAmountWithTax = billMainAmountModel.getMainAmountWithTax();
			// 定价方式：不含税 / 含税
			String priceMethod = billMainAmountModel.getPriceMethod();
			if (PriceMethodEnum.EXCLUDING_TAX.value().equals(priceMethod)) {
				// 定价方式为不含税 -> 校验不含税金额
				if (!checkByWithoutTaxNew(billUnMakeAmountWithoutTax, totalPreUnAmountWithoutTax, preInvoiceEntity, entry,
						checkErrorTips, billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithoutTax(),billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithoutTax(),billMainAmountModel.getHasMatched())) {
					return false;
				}
			} else if (PriceMethodEnum.TAX_INCLUDED.value().equals(priceMethod)) {
				// 定价方式为含税价 -> 校验含税金额
				if (!checkByWithTaxNew(billUnMakeAmountWithTax, totalPreUnAmountWithTax, preInvoiceEntity, entry,
						checkErrorTips, billMainAmountModel.getPositiveItemTotalAllowIssueAmountWithTax(),
						billMainAmountModel.getNegativeItemTotalAllowIssueAmountWithTax(), billMainAmountModel.getHasMatched())) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 不含税金额校验
	 */
	private boolean checkByWithoutTaxNew(BigDecimal billUnMakeAmountWithoutTax, BigDecimal totalPreUnAmountWithoutTax,
			InvSellerPreInvoiceEntity preInvoiceEntity, Map.Entry<Long, List<InvSellerPreInvoiceEntity>> entry,
			StringBuffer checkErrorTips, BigDecimal positiveItemAllowIssueAmountWithoutTax,
			BigDecimal negativeItemAllowIssueAmountWithoutTax, Boolean billHasMatched) {
		// Reduces the bill's remaining without-tax amount by the discounts already recorded on the
		// group's pre-invoice items, rounds both sides to two places, and applies the shared limit
		// rule. A null remaining amount passes.
		if (Objects.isNull(billUnMakeAmountWithoutTax)) {
			return true;
		}
		BigDecimal alreadyDiscountWithoutTaxTotal = BigDecimal.ZERO;
		List<Long> preInvoiceIdList = entry.getValue().stream().map(item -> item.getId()).distinct()
				.collect(Collectors.toList());
		if (!CollectionUtils.isEmpty(preInvoiceIdList)) {
			alreadyDiscountWithoutTaxTotal = invSellerPreInvoiceItemDaoExt.sumAlreadyDiscountWithoutTaxTotal(
					preInvoiceIdList,sellerInvoiceProperties.getSharingSwitch()?preInvoiceEntity.getSellerGroupId():null);
			// A null sum from the query counts as zero.
			alreadyDiscountWithoutTaxTotal = Objects.isNull(alreadyDiscountWithoutTaxTotal) ? BigDecimal.ZERO
					: alreadyDiscountWithoutTaxTotal;
		}

		// 不含税金额，欠票总额需要减去已提交流程的不含税累计折扣
		billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax.subtract(alreadyDiscountWithoutTaxTotal);
		// A bill with 1000.00 left and 50.00 already discounted leaves 950.00 to compare with the
		// pre-invoice total.
		log.info(
				"checkUnMakeAmountWithoutTax 业务单号: {} 业务单Id: {} 未开票不含税金额: {} 本次预制发票累计不含税金额: {}",
				preInvoiceEntity.getSalesbillNo(), preInvoiceEntity.getSalesbillId(), billUnMakeAmountWithoutTax,
				totalPreUnAmountWithoutTax);
		// 单据欠票金额不含税保留两位小数 四舍五入
		billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
		// 预制发票金额 四舍五入
		totalPreUnAmountWithoutTax = totalPreUnAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
		// The comparison itself, including the tolerance and the sign-specific allowances, is done
		// in checkAmountWithoutTaxNew.
		return checkAmountWithoutTaxNew(billUnMakeAmountWithoutTax, preInvoiceEntity.getSalesbillNo(),
				totalPreUnAmountWithoutTax, checkErrorTips, "不含税金额", positiveItemAllowIssueAmountWithoutTax,
				negativeItemAllowIssueAmountWithoutTax, billHasMatched);
	}

  /**
   * 校验业务单据未开票金额与本次预制金额
   *
   * @param billUnMakeAmountWithoutTax             业务单据未开金额
   * @param salebillNo                             业务单据
   * @param totalPreUnAmountWithoutTax             预制未抵扣金额
   * @param checkErrorTips                         错误提示
   * @param desc                                   描述 ： 含税/不含税
   * @param positiveItemAllowIssueAmountWithoutTax 正数金额项可开票金额
   * @param negativeItemAllowIssueAmountWithoutTax 负数金额项可开票金额
   * @param billHasMatched                         业务单据是否已匹配
   */
  private boolean checkAmountWithoutTaxNew(BigDecimal billUnMakeAmountWithoutTax,
      String salebillNo, BigDecimal totalPreUnAmountWithoutTax, StringBuffer checkErrorTips,
      String desc,
      BigDecimal positiveItemAllowIssueAmountWithoutTax,
      BigDecimal negativeItemAllowIssueAmountWithoutTax,
      Boolean billHasMatched) {
    // Passes at once when the bill's remaining amount plus the tolerance covers the pre-invoice
    // total in absolute value: 100.00 + 0.01 against 100.01 passes. Otherwise a matched bill
    // fails, and an unmatched one gets a second chance against its item allowance of the same
    // sign.
    if (billUnMakeAmountWithoutTax.abs().add(billGapPreInvoiceAmountWithTax)
        .compareTo(totalPreUnAmountWithoutTax.abs()) < 0) {
      // A matched bill gets no allowance fallback; its message reports the positive allowance
      // whatever the sign.
      if (billHasMatched != null && billHasMatched) {
        String errorMsg = String.format(
            "==业务单号:【%s】未开票%s【%s】本次预制发票累计%s【%s】不满足开票要求==",
            salebillNo, desc, positiveItemAllowIssueAmountWithoutTax.toPlainString(), desc,
            totalPreUnAmountWithoutTax.toPlainString());
        checkErrorTips.append(errorMsg);
        return false;
      }
      // Positive totals compare with the positive allowance: 100.02 passes against an allowance of
      // 120.00, because 120.01 is not below it.
      if (totalPreUnAmountWithoutTax.compareTo(BigDecimal.ZERO) > 0) {
        if (positiveItemAllowIssueAmountWithoutTax.add(billGapPreInvoiceAmountWithTax)
            .compareTo(totalPreUnAmountWithoutTax) < 0) {
          String errorMsg = String.format(
              "==业务单号:【%s】未开票正数%s【%s】本次预制发票累计%s【%s】不满足开票要求==",
              salebillNo, desc, positiveItemAllowIssueAmountWithoutTax.toPlainString(), desc,
              totalPreUnAmountWithoutTax.toPlainString());
          checkErrorTips.append(errorMsg);
          return false;
        }
      } else {
        // Negative totals compare with the negative allowance less the tolerance: −50.00 passes
        // against −60.00 (−60.01 is not above it) but fails against −40.00 (−40.01 is above it).
        if (negativeItemAllowIssueAmountWithoutTax.subtract(billGapPreInvoiceAmountWithTax)
            .compareTo(totalPreUnAmountWithoutTax) > 0) {
          String errorMsg = String.format(
              "==业务单号:【%s】未开票负数%s【%s】本次预制发票累计%s【%s】不满足开票要求==",
              salebillNo, desc, negativeItemAllowIssueAmountWithoutTax.toPlainString(), desc,
              totalPreUnAmountWithoutTax.toPlainString());
          checkErrorTips.append(errorMsg);
          return false;
        }
      }
    }
    return true;
  }

  /**
   * 新版校验含税金额
   * @param billUnMakeAmountWithTax                 业务单据未开含税
   * @param totalPreUnAmountWithTax                 本次预制中未抵扣金额总计
   * @param preInvoiceEntity                        预制发票
   * @param entry                                   业务单据ID与其预制发票
   * @param checkErrorTips                          错误消息提示
   * @param positiveItemAllowIssueAmountWithTax     明细正数含税可开票金额
   * @param negativeItemAllowIssueAmountWithTax     明细负数含税可开票金额
   * @param billHasMatched                          是否已匹配
   */
  private boolean checkByWithTaxNew( BigDecimal billUnMakeAmountWithTax,
      BigDecimal totalPreUnAmountWithTax, InvSellerPreInvoiceEntity preInvoiceEntity,
      Map.Entry<Long, List<InvSellerPreInvoiceEntity>> entry, StringBuffer checkErrorTips,
      BigDecimal positiveItemAllowIssueAmountWithTax,
      BigDecimal negativeItemAllowIssueAmountWithTax, Boolean billHasMatched) {
    // 业务单据开票金额为NULL 未获取到本次开票金额 直接跳过
    if (Objects.isNull(billUnMakeAmountWithTax)) {
      return true;
    }
    // 本次预制已抵扣含税总额
    BigDecimal alreadyDiscountWithTaxTotal = BigDecimal.ZERO;
    // 该业务单据下所有预制发票ID
    List<Long> preInvoiceIdList = entry.getValue().stream()
        .map(InvSellerPreInvoiceEntity::getId).distinct()
        .collect(Collectors.toList());
    if (!CollectionUtils.isEmpty(preInvoiceIdList)) {
      // 累计该业务单据下所有预制发票项抵扣含税额
      alreadyDiscountWithTaxTotal = invSellerPreInvoiceItemDaoExt
          .sumAlreadyDiscountWithTaxTotal(preInvoiceIdList,
              sellerInvoiceProperties.getSharingSwitch()
                  ? preInvoiceEntity.getSellerGroupId() : null);
      alreadyDiscountWithTaxTotal = Objects.isNull(alreadyDiscountWithTaxTotal)
          ?  BigDecimal.ZERO : alreadyDiscountWithTaxTotal;
    }
    // 业务单据未开票含税金额 扣减已抵扣含税额
    billUnMakeAmountWithTax = billUnMakeAmountWithTax.subtract(alreadyDiscountWithTaxTotal);
    log.info("checkUnMakeAmountWithTax 业务单号: {} 业务单Id: {} 未开票含税金额: {} 本次预制发票累计含税金额: {}",
        preInvoiceEntity.getSalesbillNo(), preInvoiceEntity.getSalesbillId(),
        billUnMakeAmountWithTax, totalPreUnAmountWithTax);
    // 统一保留两位小数
    billUnMakeAmountWithTax = billUnMakeAmountWithTax.setScale(2, RoundingMode.HALF_UP);
    totalPreUnAmountWithTax = totalPreUnAmountWithTax.setScale(2, RoundingMode.HALF_UP);
    // The with-tax path reuses checkAmountWithoutTaxNew with the with-tax values; only the
    // description in the message changes.
    return checkAmountWithoutTaxNew( billUnMakeAmountWithTax, preInvoiceEntity.getSalesbillNo(),
        totalPreUnAmountWithTax, checkErrorTips, "含税金额", positiveItemAllowIssueAmountWithTax,
        negativeItemAllowIssueAmountWithTax, billHasMatched);

  }

  /**
   * 新版校验一托多，只按列表中的第一张预制发票校验
   *
   * @param preInvoiceEntityList                    预制发票列表
   * @param preInvoiceId2TotalBillAmountWithoutTax  预制发票ID对应的业务单据金额
   * @param checkErrorTips                          检验错误信息
   */
  private boolean checkOne2ManyPreInvoiceBillNew(
      List<InvSellerPreInvoiceEntity> preInvoiceEntityList,
      Map<Long, BillMainAmountModel> preInvoiceId2TotalBillAmountWithoutTax,
      StringBuffer checkErrorTips) {
    if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
      return true;
    }
    log.info("preInvoiceId2TotalBillAmountWithoutTax  {}",
        JsonUtils.writeObjectToFastJson(preInvoiceId2TotalBillAmountWithoutTax));
    for (InvSellerPreInvoiceEntity preInvoiceEntity : preInvoiceEntityList) {
      // The map holds every one-to-many pre-invoice, since checkUnMakeAmountWithTax builds it from
      // the same relation map that produced this list.
      BillMainAmountModel mainAmountModel = preInvoiceId2TotalBillAmountWithoutTax
          .get(preInvoiceEntity.getId());
      // Excluding-tax pricing takes the pre-invoice's recorded discount off the bill's remaining
      // amount before comparing.
      if (PriceMethodEnum.EXCLUDING_TAX.value().equals(mainAmountModel.getPriceMethod())) {
        // 本次预制未抵扣不含税总额
        BigDecimal totalPreUnAmountWithoutTax = preInvoiceEntity.getAmountWithoutTax();
        // 业务单据未开票不含税金额
        BigDecimal billUnMakeAmountWithoutTax = mainAmountModel.getMainAmountWithoutTax();
        // 累计该预制发票项抵扣不含税额
        BigDecimal alreadyDiscountWithoutTaxTotal = invSellerPreInvoiceItemDaoExt
            .sumAlreadyDiscountWithoutTaxTotal(Lists.newArrayList(preInvoiceEntity.getId()),
            sellerInvoiceProperties.getSharingSwitch()
                ? preInvoiceEntity.getSellerGroupId() : null);
        alreadyDiscountWithoutTaxTotal = Objects.isNull(alreadyDiscountWithoutTaxTotal)
            ?  BigDecimal.ZERO : alreadyDiscountWithoutTaxTotal;
        log.info("alreadyDiscountWithoutTaxTotal {}", alreadyDiscountWithoutTaxTotal);

        // 业务单据未开票不含税金额 扣减已抵扣不含税额
        billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax
            .subtract(alreadyDiscountWithoutTaxTotal);
        log.info("checkOne2ManyPreInvoiceBill checkUnMakeAmountWithoutTax 业务单号: {} 业务单Id: {} "
                + "未开票不含税金额: {} 本次预制发票累计不含税金额: {}", preInvoiceEntity.getSalesbillNo(),
            preInvoiceEntity.getSalesbillId(), billUnMakeAmountWithoutTax,
            totalPreUnAmountWithoutTax);

        // 统一保留两位小数
        billUnMakeAmountWithoutTax = billUnMakeAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
        totalPreUnAmountWithoutTax = totalPreUnAmountWithoutTax.setScale(2, RoundingMode.HALF_UP);
        return checkAmountWithoutTaxNew(billUnMakeAmountWithoutTax,
            preInvoiceEntity.getSalesbillNo(), totalPreUnAmountWithoutTax,
            checkErrorTips, "不含税金额",
            mainAmountModel.getPositiveItemTotalAllowIssueAmountWithoutTax(),
            mainAmountModel.getNegativeItemTotalAllowIssueAmountWithoutTax(),
            mainAmountModel.getHasMatched());
      } else {
        // 本次预制未抵扣含税总额
        BigDecimal totalPreUnAmountWithTax = preInvoiceEntity.getAmountWithTax();
        // 业务单据未开票含税金额
        BigDecimal billUnMakeAmountWithTax = mainAmountModel.getMainAmountWithTax();
        // 累计该预制发票项抵扣含税额
        BigDecimal alreadyDiscountWithTaxTotal = invSellerPreInvoiceItemDaoExt
            .sumAlreadyDiscountWithTaxTotal(Lists.newArrayList(preInvoiceEntity.getId()),
                sellerInvoiceProperties.getSharingSwitch()
                    ? preInvoiceEntity.getSellerGroupId() : null);
        alreadyDiscountWithTaxTotal = Objects.isNull(alreadyDiscountWithTaxTotal)
            ?  BigDecimal.ZERO : alreadyDiscountWithTaxTotal;
        // In this branch the discount comes off the pre-invoice total rather than the bill: a
        // 300.00 pre-invoice with 20.00 discounted is compared as 280.00.
        log.info("alreadyDiscountWithoutTaxTotal {}", alreadyDiscountWithTaxTotal);

        // 剔除本次预制已抵扣含税总额
        totalPreUnAmountWithTax = totalPreUnAmountWithTax.subtract(alreadyDiscountWithTaxTotal);
        log.info("checkOne2ManyPreInvoiceBill checkUnMakeAmountWithoutTax 业务单号: {} 业务单Id: {} "
                + "未开票不含税金额: {} 本次预制发票累计不含税金额: {}", preInvoiceEntity.getSalesbillNo(),
            preInvoiceEntity.getSalesbillId(), billUnMakeAmountWithTax,
            totalPreUnAmountWithTax);
        // 统一保留两位小数
        billUnMakeAmountWithTax = billUnMakeAmountWithTax.setScale(2, RoundingMode.HALF_UP);
        totalPreUnAmountWithTax = totalPreUnAmountWithTax.setScale(2, RoundingMode.HALF_UP);
        return checkAmountWithoutTaxNew(billUnMakeAmountWithTax,
            preInvoiceEntity.getSalesbillNo(), totalPreUnAmountWithTax,
            checkErrorTips, "含税金额",
            mainAmountModel.getPositiveItemTotalAllowIssueAmountWithTax(),
            mainAmountModel.getNegativeItemTotalAllowIssueAmountWithTax(),
            mainAmountModel.getHasMatched());
      }
    }
    return true;
  }

  /**
   * 获取未开不含税
   */
  private BigDecimal getBillUnMakeAmountWithoutTax(InvoiceBillMainExt invoiceBillMainExt){
    // Remaining without-tax amount = amount − already made − abandon-freeze, e.g. 500 − 200 − 50 =
    // 250. Unlike the deletion check, the discount total is not subtracted here.
    BigDecimal unMakeAmountWithoutTax = invoiceBillMainExt.getAmountWithoutTax()
            .subtract(invoiceBillMainExt.getAlreadyMakeAmountWithoutTax())
            .subtract(invoiceBillMainExt.getAbandonFreezeAmountWithoutTax());
    return unMakeAmountWithoutTax;
  }

  /**
   * 获取未开含税金额
   */
  private BigDecimal getBillUnMakeAmountWithTax(InvoiceBillMainExt invoiceBillMainExt){
    // Same formula on the with-tax figures; any null component makes subtract throw
    // NullPointerException.
    BigDecimal unMakeAmountWithTax =  invoiceBillMainExt.getAmountWithTax()
            .subtract(invoiceBillMainExt.getAlreadyMakeAmountWithTax())
            .subtract(invoiceBillMainExt.getAbandonFreezeAmountWithTax());
    return unMakeAmountWithTax;
  }


  /**
   * Reads the seller company from the local cache. A null result and any lookup failure both
   * surface as InvokerThirdPartySystemException, the former rewrapped by the catch.
   */
  private CompanyData queryCompanyInfoBy(Long sellerId) {
    log.info("queryCompanyInfoBy: {}", sellerId);
    try {
      CompanyData companyData = localUcenterCacheManager.getCompanyById(sellerId, null);
      log.info("invoker userCenterClient.getCompanyInfo response = {}", JSON.toJSONString(companyData));
      if (companyData == null) {
        throw new InvokerThirdPartySystemException("查询公司信息失败");
      }
      return companyData;
    } catch (Exception e) {
      throw new InvokerThirdPartySystemException("查询公司信息失败", e);
    }
  }

  /**
   * Polls a next-invoice-number request by its serial number. Success parses the stored business
   * data into NextInvoiceInfo; failure sets code 0 and copies the process remark; other states
   * report not done. An unknown task id throws IllegalArgumentException, and a non-numeric one
   * throws NumberFormatException.
   */
  public NextInvoiceInfoResponse queryNextInvoiceInfoStatus(String taskId) {
    NextInvoiceInfoResponse response = new NextInvoiceInfoResponse();
    InvSellerOperationEntity operationEntity = operationLogManager
        .queryOneBySerialNo(Long.parseLong(taskId));
    if (operationEntity == null) {
      throw new IllegalArgumentException(String.format("taskId = [%s] not exists", taskId));
    }
    RequestLogStatus requestLogStatus = RequestLogStatus.fromValue(operationEntity.getProcessStatus());
    InvoiceResponseData invoiceResponseData = new InvoiceResponseData();
    // Any status other than success or fail counts as not done; the code stays ok and the message unset.
    if (requestLogStatus != RequestLogStatus.PROCESS_SUCCESS &&
        requestLogStatus != RequestLogStatus.PROCESS_FAIL) {
      invoiceResponseData.setIsDone(0);
      response.setResult(invoiceResponseData);
      return response;
    }
    if (requestLogStatus == RequestLogStatus.PROCESS_SUCCESS) {
      invoiceResponseData.setIsDone(1);
      invoiceResponseData.setNextInvoiceInfo(JSON.parseObject(operationEntity.getBusinessData(), NextInvoiceInfo.class));
    } else {
      response.setCode(0);
      response.setMessage(operationEntity.getProcessRemark());
      invoiceResponseData.setIsDone(0);
      invoiceResponseData.setMessage(operationEntity.getProcessRemark());
    }
    response.setResult(invoiceResponseData);
    return response;
  }

  /**
   * Reports the progress of an issue task: counts per status, the ids that succeeded or failed
   * with reasons, invoice numbers for the successes, and terminal or credit details. A non-numeric
   * id fails with a message; an unknown one throws.
   */
  public MakeOutStatusResponse queryMakeOutStatus(String taskId) {
    MakeOutStatusResponse makeOutStatusResponse = new MakeOutStatusResponse();
    if (!NumberUtils.isParsable(taskId)) {
      makeOutStatusResponse.setCode(Response.Fail);
      makeOutStatusResponse.setMessage("taskId不合法");
      return makeOutStatusResponse;
    }

    List<InvSellerMakeOutRequestEntity> operationEntityList = operationLogManager
        .queryMakeOutResult(Long.parseLong(taskId));
    if (CollectionUtils.isEmpty(operationEntityList)) {
      throw new IllegalArgumentException(String.format("taskId = [%s] not found makeOut record", taskId));
    }
    //标记是否清单扫描验证失败
    Boolean qdScanAuthenticationCodeFail = operationEntityList.stream()
        .anyMatch(entity -> RequestStatus.FAIL.value() == entity.getProcessStatus()
            && "TXWRECMI8099".equals(entity.getProcessCode()));

    MakeOutStatusData makeOutStatusData = new MakeOutStatusData();
    makeOutStatusData.setSingleReturn(true);
    // Counts success, failure and processing records; statuses outside these three are counted
    // nowhere.
    Tuple3<Integer, Integer, Integer> tuple = parseIssueReturn(operationEntityList);
    makeOutStatusData.setTotal(operationEntityList.size());
    makeOutStatusData.setSuccessedNum(tuple._1);
    makeOutStatusData.setFailedNum(tuple._2);
    //清单扫描验证失败的类型不轮询处理中的，直接返回批次信息
    if (tuple._3 > 0 && !qdScanAuthenticationCodeFail) {  //处理中
      // While anything is still processing, the answer is not done, unless a record failed with
      // process code TXWRECMI8099; in that case the batch details are returned at once.
      makeOutStatusData.setIsDone(0);
      fillMakeOutStatusInfo(operationEntityList.get(0), makeOutStatusData);
      makeOutStatusResponse.setResult(makeOutStatusData);
      return makeOutStatusResponse;
    }

    List<Long> successIds = new ArrayList<>();
    List<Long> failIds = new ArrayList<>();
    List<FailMakeOutReasonInfo> failMakeOutReasonInfos = new ArrayList<>();
    FailMakeOutReasonInfo info = null;
    // Every record that is not a success counts as failed here, including records still processing
    // when the early return was skipped.
    for (InvSellerMakeOutRequestEntity operationEntity : operationEntityList) {
      Integer processStatus = operationEntity.getProcessStatus();
      if (RequestStatus.SUCCESS.value() == processStatus) {
        successIds.add(operationEntity.getPreInvoiceId());
        continue;
      }
      info = new FailMakeOutReasonInfo();
      info.setPreInvoiceId(operationEntity.getPreInvoiceId());
      info.setReason(operationEntity.getProcessRemark());
      info.setCode(operationEntity.getProcessCode());
      failMakeOutReasonInfos.add(info);
      failIds.add(operationEntity.getPreInvoiceId());
    }
    MakeOutStatusInfo makeOutStatusInfo = new MakeOutStatusInfo();
    // Batch status is "1" when nothing failed, "0" when nothing succeeded, and "2" otherwise;
    // three successes and one failure give "2".
    if (CollectionUtils.isEmpty(failIds)) {
      makeOutStatusInfo.setBatchStatus("1");
    } else if (CollectionUtils.isEmpty(successIds)) {
      makeOutStatusInfo.setBatchStatus("0");
    } else {
      makeOutStatusInfo.setBatchStatus("2");
    }
    if (!CollectionUtils.isEmpty(failMakeOutReasonInfos)) {
      makeOutStatusInfo.setFailMakeOutReason(failMakeOutReasonInfos);
    }
    makeOutStatusInfo.setSuccessMakeOutIds(successIds);
    makeOutStatusInfo.setFailMakeOutIds(failIds);
    setInvoiceInfo(makeOutStatusInfo, successIds, operationEntityList.get(0).getSellerGroupId());
    makeOutStatusData.setMakeOutStatusInfo(makeOutStatusInfo);
    // Processing records reach this point only in the special failure case, which still reports
    // not done.
    if (tuple._3 > 0) {//清单扫描验证失败的类型不轮询处理中的
      makeOutStatusData.setIsDone(0);
    } else {
      makeOutStatusData.setIsDone(1);
    }
    fillMakeOutStatusInfo(operationEntityList.get(0), makeOutStatusData);
    makeOutStatusResponse.setResult(makeOutStatusData);
    return makeOutStatusResponse;
  }

    /**
     * Lists the issued invoices of the successful pre-invoices, sorted by invoice number, so
     * clients can print them. Nothing is set when there are no successes.
     */
    private void setInvoiceInfo(MakeOutStatusInfo makeOutStatusInfo, List<Long> preInvoiceId, Long sellerGroupId) {
        if (CollectionUtils.isEmpty(preInvoiceId)) {
            return;
        }
        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService
            .queryByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceId), sellerGroupId);
        invoiceEntities.sort(Comparator.comparing(InvSellerInvoiceEntity::getInvoiceNo));
        List<PrintInvoiceInfo> printInvoiceInfoList = new ArrayList<>(invoiceEntities.size());
        invoiceEntities.forEach(invoiceEntity -> {
            PrintInvoiceInfo printInvoiceInfo = new PrintInvoiceInfo();
            printInvoiceInfo.setInvoiceId(invoiceEntity.getId());
            printInvoiceInfo.setInvoiceNo(invoiceEntity.getInvoiceNo());
            printInvoiceInfo.setInvoiceCode(invoiceEntity.getInvoiceCode());
            printInvoiceInfoList.add(printInvoiceInfo);
        });
        makeOutStatusInfo.setPrintInvoiceInfoList(printInvoiceInfoList);
    }

    /**
     * Copies terminal, operation and invoice type from the first request record. All-electric
     * types add the issuer and, once anything has finished, the seller's credit limit; other types
     * add device details from the config cache.
     */
    private void fillMakeOutStatusInfo(InvSellerMakeOutRequestEntity makeOutRequest, MakeOutStatusData makeOutStatusData) {
        makeOutStatusData.setTerminalType(makeOutRequest.getTerminalType());
        makeOutStatusData.setOperationType(makeOutRequest.getMakeOutType());
        makeOutStatusData.setInvoiceType(makeOutRequest.getInvoiceType());
        //处理全电相关逻辑
        if (InvoiceType.fromValue(makeOutRequest.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
            makeOutStatusData.setSingleReturn(true);
            makeOutStatusData.setIssuer(makeOutRequest.getTerminalCode());
            if ((makeOutStatusData.getSuccessedNum() + makeOutStatusData.getFailedNum()) > 0) {
                makeOutStatusData.setCreditLimit(queryCreditLimit(makeOutRequest.getSellerTaxNo()));
            }
        } else if (makeOutStatusData.getSingleReturn() && StringUtils.isNotBlank(makeOutRequest.getDeviceUn())) {
            MsDeviceInfo deviceInfo = localConfigMetadataCacheManager
                .getDeviceInfoByDeviceUn(makeOutRequest.getDeviceUn());
            if (Objects.nonNull(deviceInfo)) {
                makeOutStatusData.setDeviceName(deviceInfo.getDeviceName());
                makeOutStatusData.setDeviceNo(deviceInfo.getDeviceNo());
                TaxDeviceType deviceTypeEnum = ValueEnum.getEnumByValue(TaxDeviceType.class, deviceInfo.getTaxDeviceInfo().getTaxDeviceType()).orElse(null);
                makeOutStatusData.setDeviceTypeName(null != deviceTypeEnum ? deviceTypeEnum.getDescription() : "");
                makeOutStatusData.setTaxDeviceMachineNo(deviceInfo.getTaxDeviceInfo().getTaxDeviceMachineNo());
            }
        }
    }

    /**
     * Reads a cached credit-limit snapshot keyed by the seller tax number. A missing key, or a
     * value of another type, gives null.
     */
    private BigDecimal queryCreditLimit(String sellerTaxNo) {
        RBucket<Object> creditLimitBuket = redissonClient.getBucket(sellerTaxNo);
        if (!creditLimitBuket.isExists()) {
            return null;
        }
        if (creditLimitBuket.get() instanceof CreditLimitSnapShot) {
            return ((CreditLimitSnapShot) creditLimitBuket.get()).getCreditLimit();
        }
        return null;
    }

    /**
     * Returns (success, failed, processing) in that order, which is how queryMakeOutStatus reads
     * the tuple.
     */
    private Tuple3<Integer, Integer, Integer> parseIssueReturn(List<InvSellerMakeOutRequestEntity> operationEntities) {
        Integer successNum = 0;
        Integer failedNum = 0;
        Integer processNum = 0;
        for (InvSellerMakeOutRequestEntity operationEntity : operationEntities) {
            log.info("OperationEntity id={}, status = {}", operationEntity.getId(), operationEntity.getProcessStatus());
            if (RequestStatus.PROCESSING.value() == operationEntity.getProcessStatus()) {
                processNum++;

            } else if (RequestStatus.SUCCESS.value() == operationEntity.getProcessStatus()) {
                successNum++;
            } else if (RequestStatus.FAIL.value() == operationEntity.getProcessStatus()) {
                failedNum++;
            }
        }
        return Tuple.of(successNum, failedNum, processNum);
    }

    /**
     * Asks the tax service for the next invoice number asynchronously. A processing operation
     * record is stored first, in its own transaction, so it survives later failures. The returned
     * serial number is the task id polled by queryNextInvoiceInfoStatus. Rejected replies return
     * Fail; thrown errors also mark the record failed.
     */
    public BaseAsyncResponse sendQueryNextInvoiceRequest(NextInvoiceRequest nextInvoiceRequest) {
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        long serialNo = idGenerator.nextId();
        UserInfo userInfo = userInfoHolder.get();
        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(nextInvoiceRequest.getTaxInvoiceSource())) {
            if (StringUtils.isBlank(nextInvoiceRequest.getSellerTaxNo())) {
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage("获取下一张发票号码代码失败，原因: 销方税号不能为空");
                return baseAsyncResponse;
            }
            if (StringUtils.isBlank(nextInvoiceRequest.getIssuer())) {
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage("获取下一张发票号码代码失败，原因: 全电开票人不能为空");
                return baseAsyncResponse;
            }
            // 乐企渠道开票人,暂不支持全电特殊票种及纸票开具
            boolean isNaturalSystemFlag = Optional.ofNullable(nextInvoiceRequest.getIsNaturalSystemFlag()).orElse(Boolean.FALSE);
            // Normal and special types are refused on a natural-system channel; this return sets
            // only the message.
            if (StringUtils.equalsAny(nextInvoiceRequest.getInvoiceType(), InvoiceType.NORMAL.value(), InvoiceType.SPECIAL.value()) && isNaturalSystemFlag) {
                baseAsyncResponse.setMessage("乐企渠道开票人,暂不支持全电特殊票种及纸票开具!");
                return baseAsyncResponse;
            }
            // The requested kind is mapped to its all-electric invoice type before the call.
            InvoiceType invoiceTypeEnum = InvoiceType.getByInvoiceKindAndTaxInvoiceSource(nextInvoiceRequest.getInvoiceType(), TaxInvoiceSource.ALL_ELECTRIC.getValue());
            GetNextInvoiceNoMessage.Request restRequest = new GetNextInvoiceNoMessage.Request();
            restRequest.setInvoiceType(invoiceTypeEnum.value());
            restRequest.setIssuer(nextInvoiceRequest.getIssuer());
            restRequest.setSellerTaxNo(nextInvoiceRequest.getSellerTaxNo());
            //全电异步
            restRequest.setTaskId(String.valueOf(serialNo));

            InvSellerOperationEntity operationEntity = new InvSellerOperationEntity();
            operationEntity.setTxId(serialNo);
            operationEntity.setSerialNo(serialNo);
            operationEntity.setOperationType(OperationType.REQUEST_NEXT_INVOICE.getValue());
            operationEntity.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            operationEntity.setBusinessId(0L);
            operationEntity.setCreateTime(new Date());
            operationEntity.setSellerGroupId(userInfo.getGroupId());
            operationEntity.setBusinessData(nextInvoiceRequest.getRequestSource());
            operationEntity.setUpdateTime(new Date());
            operationEntity.setOperatorId(userInfo.getUserId());
            //直接保存 不回滚
            sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(Lists.newArrayList(operationEntity));

            log.info("invoker taxwareInvoice.invoiceGetNextInvoiceNo4Post, params = {}", JsonUtils.writeObjectToJson(restRequest));
            try {
                GetNextInvoiceNo4Response response = invoiceApiProxy.allElectricGetNextInvoiceNoCode(restRequest, String.valueOf(userInfo.getGroupId()));
                log.info("invoker taxwareInvoice.invoiceGetNextInvoiceNo4Post, response = {}", JSON.toJSONString(response));
                if (!isSuccess(response)) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(String.format("获取下一张发票号码代码失败，原因: %s", response.getHead().getMessage()));
                    return baseAsyncResponse;
                }
            } catch (Exception e) {
                // The record is marked failed under the tenant id carried by the request.
                operationLogManager.updateLogStatusFail(Lists.newArrayList(nextInvoiceRequest.getTenantId()), serialNo, e.getMessage());
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage(String.format("获取下一张发票号码代码失败，原因: %s", e.getMessage()));
                return baseAsyncResponse;
            }
        } else {
            GetNextInvoiceNo4AttrInfo getNextInvoiceNo4AttrInfo = new GetNextInvoiceNo4AttrInfo();
            getNextInvoiceNo4AttrInfo.setSerialNo(serialNo + "");
            getNextInvoiceNo4AttrInfo.setDeviceId(nextInvoiceRequest.getDeviceId());
            getNextInvoiceNo4AttrInfo.setTerminalId(nextInvoiceRequest.getTerminalId());
            getNextInvoiceNo4AttrInfo.setInvoiceMainType(nextInvoiceRequest.getInvoiceType());
            log.info("获取下一张发票号码代码---deviceUn：{}，terminalUn：{}", nextInvoiceRequest.getDeviceUn(),
                nextInvoiceRequest.getTerminalUn());
            String deviceUn = nextInvoiceRequest.getDeviceUn();
            String terminalUn = nextInvoiceRequest.getTerminalUn();
            // With a device and a seller tax number, the terminal is resolved through
            // checkTerminal in print mode, so the printer must be online too. The probe
            // pre-invoice has only tax number and type, so seller group and seller id reach the
            // terminal lookup as null.
            if (StringUtils.isNotBlank(deviceUn) && StringUtils.isNotBlank(nextInvoiceRequest.getSellerTaxNo())) {
                InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
                preInvoice.setSellerTaxNo(nextInvoiceRequest.getSellerTaxNo());
                preInvoice.setInvoiceType(nextInvoiceRequest.getInvoiceType());
                Either<ErrorCodeEnum, Tuple3<String, String, Integer>> eitherResult = checkTerminal(deviceUn, terminalUn,
                    preInvoice, IssueMode.ISSUE_PRINT);
                if (eitherResult.isLeft()) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(String.format("获取下一张发票号码代码失败，原因: %s", eitherResult.getLeft().getDescription()));
                    return baseAsyncResponse;
                }
                Tuple3<String, String, Integer> terminalTuple = eitherResult.get();
                terminalUn = terminalTuple._1();
                deviceUn = terminalTuple._2();
            }
            getNextInvoiceNo4AttrInfo.setDeviceUn(deviceUn);
            getNextInvoiceNo4AttrInfo.setTerminalUn(terminalUn);

            RequestHead head = new RequestHead();
            head.setTenantId(String.valueOf(userInfo.getGroupId()));
            head.setTenantName(userInfo.getGroupName());
            head.setDebug("");

            GetNextInvoiceNo4Request getNextInvoiceNo4Request = new GetNextInvoiceNo4Request();
            getNextInvoiceNo4Request.setAttr(getNextInvoiceNo4AttrInfo);
            getNextInvoiceNo4Request.setHead(head);

            InvSellerOperationEntity operationEntity = new InvSellerOperationEntity();
            operationEntity.setTxId(serialNo);
            operationEntity.setSerialNo(serialNo);
            operationEntity.setOperationType(OperationType.REQUEST_NEXT_INVOICE.getValue());
            operationEntity.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            operationEntity
                .setBusinessId(Optional.ofNullable(nextInvoiceRequest.getTerminalId()).orElse(0L));
            operationEntity.setCreateTime(new Date());
            operationEntity.setSellerGroupId(userInfo.getGroupId());
            operationEntity.setBusinessData(nextInvoiceRequest.getRequestSource());
            operationEntity.setUpdateTime(new Date());
            operationEntity.setOperatorId(userInfo.getUserId());

            //直接保存 不回滚
            sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(Lists.newArrayList(operationEntity));

            log.info("invoker taxwareInvoice.invoiceGetNextInvoiceNo4Post, params = {}", JSON.toJSONString(getNextInvoiceNo4Request));
            try {
                GetNextInvoiceNo4Response response = invoiceApiProxy.invoiceGetNextInvoiceNo4Post(getNextInvoiceNo4Request);
                log.info("invoker taxwareInvoice.invoiceGetNextInvoiceNo4Post, response = {}", JSON.toJSONString(response));
                // A null reply or a head code other than 1 is a rejection; the operation record is
                // not updated on this path.
                if (!isSuccess(response)) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(String.format("获取下一张发票号码代码失败，原因: %s", response.getHead().getMessage()));
                    return baseAsyncResponse;
                }
            } catch (Exception e) {
                operationLogManager.updateLogStatusFail(Lists.newArrayList(nextInvoiceRequest.getTenantId()), serialNo, e.getMessage());
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage(String.format("获取下一张发票号码代码失败，原因: %s", e.getMessage()));
                return baseAsyncResponse;
            }
        }
        //获取下一张发票号码代码成功
        baseAsyncResponse.setCode(BaseResponse.OK);
        baseAsyncResponse.setResult(new AsyncModelBuild().builder(String.valueOf(serialNo), true).build());
        return baseAsyncResponse;
    }

    /**
     * Success means a non-null reply whose head code is 1.
     */
    private boolean isSuccess(GetNextInvoiceNo4Response response) {
        return (response != null) && (response.getHead().getCode() == 1);
    }

    /**
     * queryPreInvoice either throws for an unknown bill or returns false after filling the
     * response, so callers receive the filled response.
     */
    public NotMakeOutInvoiceResponse queryNotMakeOutInvoice(BillNoRequest billNoRequest) {
        NotMakeOutInvoiceResponse response = NotMakeOutInvoiceResponse.createEmptyResponse();
        if (queryPreInvoice(billNoRequest, response)) {
            return NotMakeOutInvoiceResponse.createEmptyResponse();
        }
        return response;
    }

    /**
     * 查询可开发票
     *
     * @param billNoRequest
     */
    public Response queryCanMakeOutInvoice(BillNoRequest billNoRequest) {
        // Lists pending pre-invoices linked to an original bill number, one page at a time. Page
        // defaults are 1 and 10, and an unknown number returns a failed Response.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<InvSellerPreOriginalSalesDetailEntity> entityList = preInvoiceRelationDataService.queryOriginalRelationBy(criteria ->
                criteria.andOriginalSalesbillNoEqualTo(billNoRequest.getSalesBillNo()), sellerGroupId);
        if (CollectionUtils.isEmpty(entityList)) {
            return Response.failed("单号不存在预制发票!");
        }

        Integer pageNo = billNoRequest.getPageNo();
        Integer pageSize = billNoRequest.getPageSize();
        pageNo = pageNo == null ? 1 : pageNo;
        pageSize = pageSize == null ? 10 : pageSize;

        Tuple2<Long, List<InvSellerPreInvoiceEntity>> tupleResult = preInvoiceDataService.queryPage(criteria ->
                criteria.andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
                        .andIdIn(entityList.stream().map(InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId).collect(Collectors.toList())), pageNo, pageSize, sellerGroupId);
        List<InvSellerPreInvoiceEntity> sellerPreInvoiceEntityList = tupleResult._2();

        List<SellerPreInvoice> preInvoices = sellerPreInvoiceEntityList.stream().map(preInvoiceConverter::convertToSellerPreInvoice).collect(Collectors.toList());

        Response response = Response.ok("成功", preInvoices);
        return response;
    }

    /**
     * @param billNoRequest
     * @param response
     */
    private boolean queryPreInvoice(BillNoRequest billNoRequest, NotMakeOutInvoiceResponse response) {
        // Fills a page of pending pre-invoices for an original bill id, each with its items, plus
        // page totals. The totals cover only the rows of this page, while total counts all rows.
        // An unknown bill throws TipsException.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<InvSellerPreOriginalSalesDetailEntity> entityList = preInvoiceRelationDataService.queryOriginalRelationBy(criteria ->
                criteria.andOriginalSalesbillIdEqualTo(billNoRequest.getBillNo()), sellerGroupId);
        if (CollectionUtils.isEmpty(entityList)) {
            throw new TipsException("单号不存在预制发票!");
        }

        Integer pageNo = billNoRequest.getPageNo();
        Integer pageSize = billNoRequest.getPageSize();
        pageNo = pageNo == null ? 1 : pageNo;
        pageSize = pageSize == null ? 10 : pageSize;

        Tuple2<Long, List<InvSellerPreInvoiceEntity>> tupleResult = preInvoiceDataService.queryPage(criteria ->
                criteria.andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
                        .andIdIn(entityList.stream().map(InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId).collect(Collectors.toList())), pageNo, pageSize, sellerGroupId);
        long totalCount = tupleResult._1();
        List<InvSellerPreInvoiceEntity> sellerPreInvoiceEntityList = tupleResult._2();

        List<PreInvoiceInfoPolling> preInvoices = new ArrayList<>();
        BigDecimal totalAmountWithTax = new BigDecimal("0");
        BigDecimal totalAmountWithoutTax = new BigDecimal("0");

        for (InvSellerPreInvoiceEntity preInvoiceEntity : sellerPreInvoiceEntityList) {
            List<InvSellerPreInvoiceItemEntity> itemEntityList = preInvoiceItemDataService.queryItemListByPreInvoiceId(preInvoiceEntity.getId(), preInvoiceEntity.getSellerGroupId());
            PreInvoice preInvoice = preInvoiceManager.fillPreInvoiceInfo(preInvoiceEntity, itemEntityList, "");
            PreInvoicePolling preInvoiceInfo = new PreInvoicePolling();
            BeanUtils.copyProperties(preInvoice, preInvoiceInfo);

            PreInvoiceInfoPolling preInvoiceInfoPolling = new PreInvoiceInfoPolling();
            preInvoiceInfoPolling.setPreInvoiceInfo(preInvoiceInfo);
            preInvoiceInfoPolling.setPreInvoiceDetails(preInvoice.getPreInvoiceDetails());
            preInvoices.add(preInvoiceInfoPolling);
            totalAmountWithTax = totalAmountWithTax.add(preInvoiceEntity.getAmountWithTax());
            totalAmountWithoutTax = totalAmountWithoutTax.add(preInvoiceEntity.getAmountWithoutTax());
        }
        response.getResult().setPreInvoices(preInvoices);
        response.getResult().setTotal(totalCount);
        response.getResult().setTotalTaxAmount(totalAmountWithTax.setScale(2, RoundingMode.HALF_UP).toPlainString());
        response.getResult().setTotalWithoutAmount(totalAmountWithoutTax.setScale(2, RoundingMode.HALF_UP).toEngineeringString());
        // The batch number comes from the first relation row.
        Map<String, Object> condition = ImmutableMap.of("batchNo", entityList.get(0).getBatchNo() + "");
        response.getResult().setCondition(condition);
        return false;
    }

    /**
     * 查询已开发票
     *
     * @param billNoRequest
     */
    public MakeOutInvoiceResponse queryMakeOutInvoice(BillNoRequest billNoRequest) {
        // Lists issued invoices for a bill's pre-invoices. An unknown bill throws TipsException,
        // and a bill whose pre-invoices are all still open returns an empty response.
        Stopwatch stopwatch = Stopwatch.createStarted();
        MakeOutInvoiceResponse response = new MakeOutInvoiceResponse();
        response.setCode(BaseResponse.OK);
        MakeOutInvoiceResult result = new MakeOutInvoiceResult();

        List<InvSellerPreBillDetailEntity> entityList = preInvoiceRelationDataService.queryPreBillByCondition(criteria ->
                criteria.andSalesbillIdEqualTo(billNoRequest.getBillNo()), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if (CollectionUtils.isEmpty(entityList)) {
            throw new TipsException("单号不存在预制发票!");
        }

        if (queryInvoiceList(result,
                entityList.stream().map(InvSellerPreBillDetailEntity::getPreInvoiceId).collect(Collectors.toList()),
                billNoRequest.getPageNo(), billNoRequest.getPageSize())) {
            return MakeOutInvoiceResponse.createEmptyResponse();
        }

        Map<String, Object> condition = ImmutableMap.of("batchNo", entityList.get(0).getBatchNo());

        result.setCondition(condition);
        response.setResult(result);

        stopwatch.stop();
        log.info("queryMakeOutInvoice cost time {}", stopwatch);
        return response;
    }


    /**
     * 拼装发票信息
     *
     * @param result
     * @param preInvoiceIds
     * @return
     */
    private boolean queryInvoiceList(MakeOutInvoiceResult result, List<Long> preInvoiceIds, Integer pageNo, Integer pageSize) {
        // Returns true when none of the pre-invoices is invoiced, abandoned or deleted. Otherwise
        // it fills a page of their invoices, with items and page totals, and returns false.
        Stopwatch stopwatch = Stopwatch.createStarted();
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<InvSellerPreInvoiceEntity> sellerPreInvoiceEntityList = preInvoiceDataService.queryByCondition(criteria ->
                                criteria.andStatusIn(Arrays.asList(PreInvoiceStatusEnum.INVOICED.getValue(),
                                        PreInvoiceStatusEnum.ABANDONED.getValue(),
                                        PreInvoiceStatusEnum.DELETE.getValue()))
                                        .andIdIn(preInvoiceIds)
                , sellerGroupId);

        if (CollectionUtils.isEmpty(sellerPreInvoiceEntityList)) {
            return true;
        }
        Tuple2<Long, List<InvSellerInvoiceEntity>> tupleResult = sellerInvoiceDataService.queryPage(criteria ->
                        criteria.andPreInvoiceIdIn(sellerPreInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()))
                                .andStatusIn(Arrays.asList(InvoiceStatus.NORMAL.value(), InvoiceStatus.ABANDON.value(), InvoiceStatus.DELETE.value()))
                , pageNo, pageSize, sellerGroupId);
        long totalCount = tupleResult._1();

        List<InvSellerInvoiceEntity> sellerInvoiceEntityList = tupleResult._2();

        List<QuerySellerInvoice> invoices = new ArrayList<>(sellerInvoiceEntityList.size());

        BigDecimal amountWithTax = BigDecimal.ZERO;
        BigDecimal amountWithoutTax = BigDecimal.ZERO;
        for (InvSellerInvoiceEntity sellerInvoiceEntity : sellerInvoiceEntityList) {
            QuerySellerInvoice querySellerInvoice = new QuerySellerInvoice();
            SellerInvoiceInfo invoiceInfo = invoiceMapper.invoiceEntityToInfo(sellerInvoiceEntity);
            querySellerInvoice.setInvoice(invoiceInfo);
            invoiceInfo.setTaxAmountStr(invoiceInfo.getTaxAmount().toString());
            List<InvSellerInvoiceItemEntity> entityList = sellerInvoiceItemDataService.queryItemByInvoiceId(sellerInvoiceEntity.getId(), sellerInvoiceEntity.getSellerGroupId());
            generatorInvoiceDiscount(querySellerInvoice, entityList);
            invoices.add(querySellerInvoice);

            // Abandoned invoices are listed but left out of the totals; deleted ones are included.
            if (!InvoiceStatus.ABANDON.value().equals(sellerInvoiceEntity.getStatus())) {
                amountWithTax = amountWithTax.add(sellerInvoiceEntity.getAmountWithTax());
                amountWithoutTax = amountWithoutTax.add(sellerInvoiceEntity.getAmountWithoutTax());
            }
        }


        result.setTotal(totalCount);
        result.setInvoices(invoices);
        result.setTotalWithoutAmount(amountWithoutTax.setScale(2, RoundingMode.HALF_UP).toPlainString());
        result.setTotalTaxAmount(amountWithTax.setScale(2, RoundingMode.HALF_UP).toPlainString());
        stopwatch.stop();
        log.info("queryInvoiceList cost time {}", stopwatch);
        return false;
    }

    /**
     * Copies the invoice info back into an entity so the manager can rebuild the info and fill
     * itemList, which becomes the invoice's lines.
     */
    private void generatorInvoiceDiscount(QuerySellerInvoice querySellerInvoice, List<InvSellerInvoiceItemEntity> entityList) {
        List<InvoiceItem> itemList = Lists.newArrayList();
        //组装发票行信息,并生成折扣行
        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
        com.calnelor.xplatframework.common.util.BeanUtils.copyProperties(querySellerInvoice.getInvoice(), invSellerInvoiceEntity);
        SellerInvoiceInfo sellerInvoiceInfo = sellerInvoiceManager.fillSellerInvoiceInfo(invSellerInvoiceEntity, entityList, itemList);
        querySellerInvoice.setInvoice(sellerInvoiceInfo);
        querySellerInvoice.setItems(itemList);
    }

    /**
     * Prepares a split-rule change for one batch. It checks that the selection is one non-vehicle
     * batch with no blocking reverse coordination and with bill items, resolves the rule id, and
     * returns the rule items, the template and the all-electric tax numbers.
     */
    public SellerPreInvoiceSplitRuleChangeResponse querySplitRuleChange(PreInvoiceReSplitQueryRequest conditionRequest, UserRole userRole) {
        List<Long> preInvoiceIds = this.getPreInvoiceIdBy(conditionRequest, userRole);
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            throw new TipsException("变更拆票规则的预制发票不能为空");
        }

        List<InvSellerPreInvoiceEntity> entityList = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, Optional.ofNullable(this.userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // 判断所选预制发票是否属于同批次
        boolean isRepeat = entityList.stream().map(InvSellerPreInvoiceEntity::getBatchNo).distinct().count() > 1;
        // Selections from batches 7 and 8 give two distinct batch numbers and are refused.
        if (isRepeat) {
            throw new TipsException("所选预制发票属于不同批次，仅支持变更同一批次下的预制发票");
        }
        // 预制发票为机动车类型，不支持调整拆票规则重拆
        if (entityList.stream().anyMatch(r -> StringUtils.equals(InvoiceType.VEHICLE.value(), r.getInvoiceType()))) {
            throw new TipsException("机动车类型预制发票不支持修改拆票规则重拆操作");
        }
        // 获取批次号
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = entityList.get(0);
        Long batchNo = invSellerPreInvoiceEntity.getBatchNo();
        // 校验协作单据是否处理
        HashMap<String, List<Long>> hashMap = Maps.newHashMap();
        List<Long> list = entityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        hashMap.put(invSellerPreInvoiceEntity.getSalesbillType(), list);
        String errorResult = this.getPreInvoiceIsApplyByCooperateResponse(hashMap, invSellerPreInvoiceEntity.getSellerGroupId(), false);
        if (errorResult != null) {
            throw new TipsException(errorResult);
        }
        // 查询同批次下的单据明细
        BillQueryItemResponse billQueryItemResponse = this.sellerInvoiceManager.checkPreInvoiceIsAllPendingBeforeChangeSplitRule(batchNo);
        if (billQueryItemResponse == null || CollectionUtils.isEmpty(billQueryItemResponse.getResult())) {
            throw new TipsException("所选批次号未查询到相应单据明细");
        }
        // 通过单据查询拆票规则
        Long ruleId = invSellerPreInvoiceEntity.getRuleId();
        // 若发票类型或税件来源与原值不同, 重新获取ruleId
        if ((conditionRequest.getInvoiceType() != null && !invSellerPreInvoiceEntity.getInvoiceType().equals(conditionRequest.getInvoiceType()))
                || (Objects.nonNull(conditionRequest.getTaxInvoiceSource()) && !invSellerPreInvoiceEntity.getTaxInvoiceSource().equals(conditionRequest.getTaxInvoiceSource()))) {
            // The rule is looked up again when the request changes invoice type or tax source,
            // using a copy of the pre-invoice with the new values filled in.
            OrdSalesbillVO ordSalesbillVO = new OrdSalesbillVO();
            BeanUtils.copyProperties(invSellerPreInvoiceEntity, ordSalesbillVO);
            ordSalesbillVO.setInvoiceType(Optional.ofNullable(conditionRequest.getInvoiceType()).orElse(invSellerPreInvoiceEntity.getInvoiceType()));
            ordSalesbillVO.setTaxInvoiceSource(Optional.ofNullable(conditionRequest.getTaxInvoiceSource()).orElse(invSellerPreInvoiceEntity.getTaxInvoiceSource()));
            BaseRuleBean invoiceSplitRule = this.localConfigMetadataCacheManager.getInvoiceSplitRule(ordSalesbillVO);
            ruleId = invoiceSplitRule.getRuldId();
        }
        log.info("通过ruleId获取拆票规则，ruleId为{}", ruleId);
        // 获取公司限额
        BigDecimal companyInvoiceLimit = this.getCompanyInvoiceLimit(invSellerPreInvoiceEntity, ruleId);

        MsConfigItemResponse msConfigItemResponse = this.localConfigMetadataCacheManager.getInvoiceSplitRule(ruleId);
        MsMetadataItemResponse msMetadataItemResponse = this.localConfigMetadataCacheManager.getSplitRuleTemplate(this.userInfoHolder.get().getGroupId(), invSellerPreInvoiceEntity.getInvoiceKind(),invSellerPreInvoiceEntity.getSalesbillType());
        // msConfigItemResponse 对象转化为响应对象
        SellerPreInvoiceSplitRuleChangeResponse response = new SellerPreInvoiceSplitRuleChangeResponse();
        response.setCode(msConfigItemResponse.getCode());
        response.setMessage(msConfigItemResponse.getMessage());
        SellerPreInvoiceSplitRuleChangeResult sellerPreInvoiceSplitRuleChangeResult = new SellerPreInvoiceSplitRuleChangeResult();
        sellerPreInvoiceSplitRuleChangeResult.setBatchNo(batchNo.toString());
        // A company limit is found only for the default split config; otherwise null keeps the
        // stored invoiceLimit value.
        ConfigDataDTO configDataDTO = convertConfigItemDto(msConfigItemResponse, companyInvoiceLimit);

        List<ConifgItemDataDTO> dtoList = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(configDataDTO.getConifgItemDataDTOs())) {
            configDataDTO.getConifgItemDataDTOs().forEach(dto -> {
                ConifgItemDataDTO dataDTO = new ConifgItemDataDTO();
                com.calnelor.xplatframework.common.util.BeanUtils.copyProperties(dto, dataDTO);
                dtoList.add(dataDTO);
            });
        }
        sellerPreInvoiceSplitRuleChangeResult.setConifgItemDataDTOs(dtoList);
        List<MsBusinessObjMetadataBean> metadataBeanList = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(msMetadataItemResponse.getResult())) {
            msMetadataItemResponse.getResult().forEach(entity -> {
                MsBusinessObjMetadataBean bean = new MsBusinessObjMetadataBean();
                com.calnelor.xplatframework.common.util.BeanUtils.copyProperties(entity, bean);
                metadataBeanList.add(bean);
            });
        }
        sellerPreInvoiceSplitRuleChangeResult.setTemplate(metadataBeanList);
        sellerPreInvoiceSplitRuleChangeResult.setAllElectricTaxNoList(this.localConfigMetadataCacheManager.checkTaxNoUseAllElectric(Lists.newArrayList(invSellerPreInvoiceEntity.getSellerTaxNo())));
        response.setResult(sellerPreInvoiceSplitRuleChangeResult);
        return response;
    }

    /**
     * Converts rule items into DTOs keyed by item name; when two items share a name, the later one
     * wins.
     */
    public ConfigDataDTO convertConfigItemDto(MsConfigItemResponse msConfigItemResponse, BigDecimal companyInvoiceLimit) {
        Map<String, com.calnelor.seller.config.client.model.ConifgItemDataDTO> map = msConfigItemResponse.getResult().stream()
                .collect(Collectors.toMap(MsConfigItemBean::getConfigItemName, tmp -> entityConvert2ConifgItemDataDTO(tmp, companyInvoiceLimit), (a, b) -> b));
        ConfigDataDTO configDataDTO = new ConfigDataDTO();
        configDataDTO.setConifgItemDataDTOs(Lists.newArrayList(map.values()));
        return configDataDTO;
    }

    // 默认拆票配置时返回公司额度，否则返回null
    public BigDecimal getCompanyInvoiceLimit(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity, Long ruleId) {
        BatchBill batchBill = new BatchBill();
        batchBill.setSellerTaxNo(invSellerPreInvoiceEntity.getSellerTaxNo());
        batchBill.setInvoiceType(invSellerPreInvoiceEntity.getInvoiceType());
        batchBill.setSellerGroupId(invSellerPreInvoiceEntity.getSellerGroupId());
        batchBill.setPurchaserGroupId(invSellerPreInvoiceEntity.getPurchaserGroupId());
        // For the default split config, handleInvoiceLimitAmount fills a fresh SplitRule and its
        // invoice limit is returned.
        boolean defaultSplitConfig = splitRuleHelper.isDefaultSplitConfig(batchBill, ruleId);
        if (defaultSplitConfig) {
            SplitRule ruleDto = new SplitRule();
            splitRuleHelper.handleInvoiceLimitAmount(batchBill, ruleDto);
            return ruleDto.getInvoiceLimit();
        }
        return null;
    }

    /**
     * With a company limit, the invoiceLimit item shows that limit in plain notation, e.g. 100000
     * rather than 1E+5. All other items keep their configured values.
     */
    private com.calnelor.seller.config.client.model.ConifgItemDataDTO entityConvert2ConifgItemDataDTO(MsConfigItemBean configItemBean, BigDecimal companyInvoiceLimit) {
        List<String> itemValue = configItemBean.getConfigItemValue();
        com.calnelor.seller.config.client.model.ConifgItemDataDTO itemDTO = new com.calnelor.seller.config.client.model.ConifgItemDataDTO();

        //有公司额度时以其替换invoiceLimit配置值
        if (companyInvoiceLimit != null && "invoiceLimit".equals(configItemBean.getConfigItemName())) {
            ArrayList<String> list = new ArrayList<>(1);
            list.add(companyInvoiceLimit.toPlainString());
            itemDTO.setValue(list);
        } else {
            itemDTO.setValue(itemValue);
        }
        itemDTO.setItemDisplayName(configItemBean.getConfigItemDisplayName());
        itemDTO.setItemName(configItemBean.getConfigItemName());
        return itemDTO;
    }

  /**
   * Saves a new split rule for a batch and re-splits it. It validates the conversion, clears or
   * validates red info, stores a temporary rule, points the bill items at the new rule, abandons
   * the pending pre-invoices and asks the bill service to split again.
   */
  public PreInvoiceDeleteResponse saveSplitRuleChange(MsConfigAddRequest deleteMsConfigAddRequest) {
    Long batchNo = Long.valueOf(deleteMsConfigAddRequest.getBatchNo());
    // 查询该批次下待开票的预制发票
    List<InvSellerPreInvoiceEntity> entityList = preInvoiceDataService
        .queryByCondition(
            criteria -> criteria.andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
            , Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null)
        );
    // Only pending pre-invoices of the batch are considered; if there are none, there is nothing
    // to re-split.
    if (CollectionUtils.isEmpty(entityList)) {
      PreInvoiceDeleteResponse rep = new PreInvoiceDeleteResponse();
      rep.setCode(0);
      rep.setMessage("没有待开票的预制发票");
      return rep;
    }
    InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = entityList.get(0);
    //校验全电转税控时字段是否完整
    if (StringUtils.equals(invSellerPreInvoiceEntity.getTaxInvoiceSource(),
        TaxInvoiceSource.ALL_ELECTRIC.getValue()) && StringUtils
        .equals(deleteMsConfigAddRequest.getTaxInvoiceSource(), TaxInvoiceSource.TAX_CONTROL.getValue())
        && StringUtils
        .equalsAny(invSellerPreInvoiceEntity.getInvoiceKind(), InvoiceKind.SPECIAL.getValue(),
            InvoiceKind.SPECIAL_ELECTRONIC.getValue()) && StringUtils
        .isAnyBlank(invSellerPreInvoiceEntity.getSellerBankName(),
            invSellerPreInvoiceEntity.getSellerBankAccount(),
            invSellerPreInvoiceEntity.getSellerAddress(), invSellerPreInvoiceEntity.getPurchaserBankName(),
            invSellerPreInvoiceEntity.getPurchaserBankAccount(), invSellerPreInvoiceEntity.getPurchaserAddress())) {
      // Moving from all-electric to tax control for special kinds needs all six address and bank
      // fields of both parties, checked on the first pending pre-invoice.
      PreInvoiceDeleteResponse rep = new PreInvoiceDeleteResponse();
      rep.setCode(0);
      rep.setMessage("全电转税控时，发票类型为专票、购销方 地址、电话、银行、账号需要全部填写");
      return rep;
    }

    // With isConfirm 1 the red info is deleted, otherwise it is only validated. A true is() means
    // the step failed, and its response is returned as is.
    DeletePreInvoiceValidRedNo deletePreInvoiceValidRedNo = new DeletePreInvoiceValidRedNo<>(Lists.newArrayList(batchNo), deleteMsConfigAddRequest).invoke();
    if (deletePreInvoiceValidRedNo.is()) {
      return deletePreInvoiceValidRedNo.getResp();
    }

    PreInvoiceDeleteResponse response = deletePreInvoiceValidRedNo.getResp();
    response.setOriginCode(0);
    List<com.calnelor.seller.invoice.client.model.MsConfigItemBean> msConfigItemBeans = deleteMsConfigAddRequest.getItemList();
    List<MsConfigItemTempBean> msConfigItemTempBeans = msConfigItemBeans.stream().filter(Objects::nonNull)
          .map(this::msConfigItemBeanConvert2TmpBean).collect(Collectors.toList());
    MsTmpConfigAddRequest msTmpConfigAddRequest = new MsTmpConfigAddRequest();
    if (CommonTools.isEmpty(deleteMsConfigAddRequest.getInvoiceType())) {
      msTmpConfigAddRequest.setInvoiceType(invSellerPreInvoiceEntity.getInvoiceType());
    } else {
      msTmpConfigAddRequest.setInvoiceType(deleteMsConfigAddRequest.getInvoiceType());
    }
    msTmpConfigAddRequest.setUserId(userInfoHolder.get().getUserId());
    msTmpConfigAddRequest.setEntityList(msConfigItemTempBeans);
    msTmpConfigAddRequest.setConfigType(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
    msTmpConfigAddRequest.setSellerTaxNo(invSellerPreInvoiceEntity.getSellerTaxNo());
    msTmpConfigAddRequest.setBusinessBillType(invSellerPreInvoiceEntity.getBusinessBillType());
    msTmpConfigAddRequest.setTaxInvoiceSource(deleteMsConfigAddRequest.getTaxInvoiceSource());
    MsTmpConfigResponse msTmpConfigResponse = null;
    // A thrown error leaves the response null, which falls into the failure branch below.
    try {
      msTmpConfigResponse = tempConfigApiClient.saveTmpConfigRule(msTmpConfigAddRequest);
      log.info("saveTmpConfigRule msTmpConfigResponse========={}", JsonUtils.writeObjectToFastJson(msTmpConfigResponse));
    } catch (Exception e) {
      log.error("saveTmpConfigRule Exception=", e);
    }
    // Any code other than 0 counts as a successful save, and its result is the new rule id.
    if (msTmpConfigResponse != null && !msTmpConfigResponse.getCode().equals(0)) {
      Long newRuleId = msTmpConfigResponse.getResult();
      Tuple3<Boolean, String, List<InvSellerPreInvoiceEntity>> canDel = preInvoiceManager.preInvoicesCanDel(Collections.singletonList(batchNo));
      if (!canDel._1) {
        response.setCode(Response.Fail);
        response.setMessage("该批次的发票存在已开票或者开票中,不能重新拆票");
        return response;
      }
      log.info("updateBillResponse,batchNInvoiceSalesServiceImplo:{},ruleId:{}", batchNo, newRuleId);
      Response updateBillResponse = billInvoiceApiClient.updateBillItemRuleIdBatchNo(batchNo, newRuleId);
      log.info("updateBillResponse,response:{}}", com.calnelor.seller.invoice.utils.JsonUtils.toJson(response));
      // A result of 0 means no bill item moved to the new rule. A positive count abandons the
      // batch's pending pre-invoices, notifies cooperation and deletes their synced red info.
      if (Integer.parseInt(updateBillResponse.getResult().toString()) == 0) {
        response.setCode(Response.Fail);
        response.setMessage("存在其它操作此发票或规则未变更");
        return response;
      } else {
        if (Integer.parseInt(updateBillResponse.getResult().toString()) > 0) {
          //批次变更，发票作废
          int updateNum = preInvoiceManager.updatePreInvoiceStatusByBatchNo(PreInvoiceStatusEnum.PENDING_INVOICE,
              PreInvoiceStatusEnum.ABANDONED, batchNo);
          // Zero abandoned rows mean another operation changed the batch first, which is reported
          // as an exception.
          if (updateNum == 0) {
            throw new RuntimeException("存在其它操作此发票,请稍后重试");
          }

          messageBusHelper.collaborationPreInvoice(entityList, CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);
          //同步删除预制发票的红字信息
          List<Long> preInvoiceIds = entityList.stream().map(InvSellerPreInvoiceEntity::getId)
              .collect(Collectors.toList());

          UserInfo userInfo = userInfoHolder.get();
          preInvoiceRedInfoService.deletePreInvoiceSyncRedInfoByIds(preInvoiceIds, userInfo.getUserId(), userInfo.getGroupId());

        }
      }
      // The re-split uses the batch's merge type and the requested invoice type, which may be
      // null.
      BillRenewSplitRequest billRenewSplitRequest = new BillRenewSplitRequest();
      billRenewSplitRequest.setBatchNo(batchNo);
      billRenewSplitRequest.setMergeType(invSellerPreInvoiceEntity.getMergeType());
      billRenewSplitRequest.setRuleId(newRuleId);
      billRenewSplitRequest.setInvoiceType(deleteMsConfigAddRequest.getInvoiceType());
      log.info("billRenewSplitRequest params:{}", JsonUtils.writeObjectToJson(billRenewSplitRequest));
      try {
        Response res = billOperationApiClient.billRenewSplit(billRenewSplitRequest);
        log.info("billRenewSplit res:{}", JsonUtils.writeObjectToJson(res));
        if (Response.Fail.equals(res.getCode())) {
          response.setCode(Response.Fail);
          response.setMessage(res.getMessage());
          return response;
        } else {
          response.setResult(res.getResult());
        }
      } catch (Exception e) {
        log.error("拆票失败", e);
        response.setCode(Response.Fail);
        response.setMessage(e.getMessage());
        return response;
      }
      // On success, the code and message come from the temporary rule save.
      response.setCode(msTmpConfigResponse.getCode());
      response.setMessage(msTmpConfigResponse.getMessage());
    } else {
      response.setCode(Response.Fail);
      response.setMessage(msTmpConfigResponse == null ? "保存失败" :
          msTmpConfigResponse.getMessage() == null ? "保存失败" : msTmpConfigResponse.getMessage());
    }
    return response;
  }


  private MsConfigItemTempBean msConfigItemBeanConvert2TmpBean(com.calnelor.seller.invoice.client.model.MsConfigItemBean msConfigItemBean) {
    MsConfigItemTempBean msConfigItemTempBean = new MsConfigItemTempBean();
    BeanUtils.copyProperties(msConfigItemBean, msConfigItemTempBean);
    return msConfigItemTempBean;
  }

  /**
   * 根据预制发票id获取销货单号
   */
  public Response getSalesbillNoByPreInvoiceId(PreInvoiceId preInvoiceId) {
    // Returns the original bill numbers of one pre-invoice, read under the user's group; a null
    // request fails.
    if (!Objects.isNull(preInvoiceId)) {

      Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

      List<String> salesbillNoList = preInvoiceRelationDataService
          .selectPreOriginalFieldsByExample(criteria -> criteria.andPreInvoiceIdEqualTo(preInvoiceId.getPreInvoiceId())
              , sellerGroupId, Lists.newArrayList("original_salesbill_no")
              , InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillNo);

      return Response.ok("获取成功.", salesbillNoList);
    }
    return Response.failed("参数不能为空.");
  }

  /**
   * 更新单据下预制发票的购方/销方信息--地址，电话，银行，银行账号
   */
  public Response updatePreInvoiceByTtitle(PreInvoiceTtitleVo preInvoiceTtitleVo, long billId) {
    // Updates address, bank and phone data on every open pre-invoice of a bill. An empty business
    // bill type updates both parties, AP the purchaser, AR the seller, and any other type nothing.
    // checkInvoice must pass first, and it fills the id list.
    List<Long> listUpdatePreInvoiceId = new ArrayList<>();

    Response response = checkInvoice(billId, listUpdatePreInvoiceId);
    if (response.getCode().intValue() != Response.OK.intValue()) {
      return response;
    }
    String businessBillType = preInvoiceTtitleVo.getBusinessBillType();
    PreInvoiceTtitleInfo newTtitleInfo = preInvoiceTtitleVo.getNewTtitleInfo();

    ArrayList<InvSellerPreInvoiceEntity> updateInvSellerPreInvoiceEntitys = new ArrayList<>();
    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    // With sharing switched off, the group field on the update rows is left null.
    if (!sellerInvoiceProperties.getSharingSwitch()) {
      sellerGroupId = null;
    }

    for (Long preInvoiceId : listUpdatePreInvoiceId) {
      InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
      invSellerPreInvoiceEntity.setId(preInvoiceId);
      invSellerPreInvoiceEntity.setSellerGroupId(sellerGroupId);
      if (StringUtils.isEmpty(businessBillType)) {
        buildPurchaserInfo(invSellerPreInvoiceEntity, newTtitleInfo);
        buildSellerInfo(invSellerPreInvoiceEntity, newTtitleInfo);
      } else if (businessBillType.equals(BusinessBillType.AP.value())) {
        buildPurchaserInfo(invSellerPreInvoiceEntity, newTtitleInfo);
      } else if (businessBillType.equals(BusinessBillType.AR.value())) {
        buildSellerInfo(invSellerPreInvoiceEntity, newTtitleInfo);
      } else {
        continue;
      }
      updateInvSellerPreInvoiceEntitys.add(invSellerPreInvoiceEntity);
    }
    if (updateInvSellerPreInvoiceEntitys.size() > 0) {
      invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(updateInvSellerPreInvoiceEntitys);
    }
    return Response.ok("修改成功");
  }

  private void buildPurchaserInfo(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity, PreInvoiceTtitleInfo newTtitleInfo) {
    invSellerPreInvoiceEntity.setPurchaserAddress(newTtitleInfo.getAddress());
    invSellerPreInvoiceEntity.setPurchaserBankAccount(newTtitleInfo.getBankAccount());
    invSellerPreInvoiceEntity.setPurchaserBankName(newTtitleInfo.getBankName());
    invSellerPreInvoiceEntity.setPurchaserTel(newTtitleInfo.getTel());
  }

  private void buildSellerInfo(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity, PreInvoiceTtitleInfo newTtitleInfo) {
    invSellerPreInvoiceEntity.setSellerAddress(newTtitleInfo.getAddress());
    invSellerPreInvoiceEntity.setSellerBankAccount(newTtitleInfo.getBankAccount());
    invSellerPreInvoiceEntity.setSellerBankName(newTtitleInfo.getBankName());
    invSellerPreInvoiceEntity.setSellerTel(newTtitleInfo.getTel());
  }

  /**
   * 更新单据下预制发票的开票人，复核人，收款人
   */
  public Response updatePreInvoiceByOperator(PreInvoiceOperatorVo preInvoiceOperatorVo, long billId) {

    // Sets cashier, checker and invoicer on every open pre-invoice of a bill once checkInvoice
    // passes.
    List<Long> listUpdatePreInvoiceId = new ArrayList<>();
    Response response = checkInvoice(billId, listUpdatePreInvoiceId);
    if (response.getCode().intValue() != Response.OK.intValue()) {
      return response;
    }
    PreInvoiceOperatorInfo newOperatorInfo = preInvoiceOperatorVo.getNewOperatorInfo();

    ArrayList<InvSellerPreInvoiceEntity> updateInvSellerPreInvoiceEntitys = new ArrayList<>();
    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    if (!sellerInvoiceProperties.getSharingSwitch()) {
      sellerGroupId = null;
    }

    for (Long preInvoiceId : listUpdatePreInvoiceId) {
      InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
      invSellerPreInvoiceEntity.setId(preInvoiceId);
      invSellerPreInvoiceEntity.setCashierName(newOperatorInfo.getCashierName());
      invSellerPreInvoiceEntity.setCheckerName(newOperatorInfo.getCheckerName());
      invSellerPreInvoiceEntity.setInvoicerName(newOperatorInfo.getInvoicerName());
      invSellerPreInvoiceEntity.setSellerGroupId(sellerGroupId);


      updateInvSellerPreInvoiceEntitys.add(invSellerPreInvoiceEntity);
    }

    if (updateInvSellerPreInvoiceEntitys.size() > 0) {
      invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(updateInvSellerPreInvoiceEntitys);
    }
    return Response.ok("修改成功");
  }

  /**
   * 更新单据下预制发票的公司名称
   */
  public Response updatePreInvoiceByCompanyName(PreInvoiceCompanyNameVo preInvoiceCompanyNameVo, long billId) {
    // Renames the seller, the purchaser or both on every open pre-invoice of a bill, following the
    // same bill-type rule as updatePreInvoiceByTtitle.
    List<Long> listUpdatePreInvoiceId = new ArrayList<>();
    Response response = checkInvoice(billId, listUpdatePreInvoiceId);
    if (response.getCode().intValue() != Response.OK.intValue()) {
      return response;
    }
    String businessBillType = preInvoiceCompanyNameVo.getBusinessBillType();

    ArrayList<InvSellerPreInvoiceEntity> updateInvSellerPreInvoiceEntitys = new ArrayList<>();
    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

    for (Long preInvoiceId : listUpdatePreInvoiceId) {
      InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
      invSellerPreInvoiceEntity.setId(preInvoiceId);
      invSellerPreInvoiceEntity.setSellerGroupId(sellerGroupId);

      if (StringUtils.isEmpty(businessBillType)) {
        invSellerPreInvoiceEntity.setSellerName(preInvoiceCompanyNameVo.getNewCompanyName());
        invSellerPreInvoiceEntity.setPurchaserName(preInvoiceCompanyNameVo.getNewCompanyName());
      } else if (businessBillType.equals(BusinessBillType.AP.value())) {
        invSellerPreInvoiceEntity.setPurchaserName(preInvoiceCompanyNameVo.getNewCompanyName());
      } else if (businessBillType.equals(BusinessBillType.AR.value())) {
        invSellerPreInvoiceEntity.setSellerName(preInvoiceCompanyNameVo.getNewCompanyName());
      } else {
        continue;
      }
      updateInvSellerPreInvoiceEntitys.add(invSellerPreInvoiceEntity);
    }
    if (updateInvSellerPreInvoiceEntitys.size() > 0) {
      invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(updateInvSellerPreInvoiceEntitys);
    }
    return Response.ok("修改成功");
  }

    /**
     * 删除销方预制发票
     * @param abandonOrDelPreInvoiceRequest
     * @return
     */
    public Response abandonOrDelPreInvoice(AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest){
        // Abandons all pre-invoices in the given bills' batches when no batch is being issued,
        // being re-split or locked, and when red info does not block. A confirming request without
        // continue stops after the red-info step.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);
        List<Long> billIds = abandonOrDelPreInvoiceRequest.getSalesbillIds();
        List<Long> batchNos = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdIn(billIds), sellerGroupId, Lists.newArrayList("batch_no"), InvSellerPreBillDetailEntity::getBatchNo);

        if (!CollectionUtils.isEmpty(batchNos)){
            //检查是否在开票过程中
            ArrayList<Integer> status = Lists.newArrayList(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),PreInvoiceStatusEnum.SPLIT_CHANGING.getValue());
            // Any batch reported for these statuses and the lock flag blocks the whole request,
            // and the first such batch is named.
            List<Long> unUpdateBatchNoList = preInvoiceDataService.queryPreInvoiceBatchNosBy(status,
                    PreInvoiceLockFlag.LOCK.value(), batchNos, sellerGroupId);
            if (!CollectionUtils.isEmpty(unUpdateBatchNoList)) {
                return Response.failed("存在不可作废的业务单,请检查.BatchId:{" + unUpdateBatchNoList.get(0)+ "}");
            }

            //校验批次对应的红字信息表数据是否存在，如果存在不能删除
            DeletePreInvoiceValidRedNo deletePreInvoiceValidRedNo =
                    new DeletePreInvoiceValidRedNo<>(batchNos, abandonOrDelPreInvoiceRequest).invoke();
            // is() true means the red-info step failed; a confirming request also gets result 1 on
            // that response.
            if (deletePreInvoiceValidRedNo.is()) {
                //已经确认要删除，但是存在红字信息表的申请中或已申请的记录，不能删除
                if (abandonOrDelPreInvoiceRequest.getIsConfirm() != null && abandonOrDelPreInvoiceRequest.getIsConfirm() == BaseConfirmEnum.CONFIRM.value()) {
                    deletePreInvoiceValidRedNo.getResp().setResult(1);
                }
                return deletePreInvoiceValidRedNo.getResp();
            }
            //非确认请求，或确认后要求继续时，执行作废
            if (abandonOrDelPreInvoiceRequest.getIsConfirm() == null || abandonOrDelPreInvoiceRequest.getIsConfirm() != BaseConfirmEnum.CONFIRM.value() || abandonOrDelPreInvoiceRequest.isContinue()) {
                // Abandons when the request is not a confirmation, or is one with continue set.
                InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
                invSellerPreInvoiceEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
                // Every non-invoiced pre-invoice in the batches is marked abandoned, as in
                // delPreInvoiceByBatchNos.
                int total = preInvoiceDataService.updateByCondition(invSellerPreInvoiceEntity,
                        criteria -> criteria.andBatchNoIn(batchNos).andStatusNotEqualTo(PreInvoiceStatusEnum.INVOICED.getValue()),
                        sellerGroupId);
                // All rows of the batches, including invoiced ones left untouched, are sent in the
                // cooperation message.
                List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoIn(batchNos), sellerGroupId);
                if (!CollectionUtils.isEmpty(preInvoices)) {
                    messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_DELETE_ACTION, null);
                }
                return Response.ok("删除或作废成功", total);
            }
        }else {
            return Response.ok("无预制发票");
        }
        // A confirmation without continue ends here, after the red info was handled.
        return Response.ok("检验通过");
    }

    @Transactional(rollbackFor = Exception.class)
    public Response abandonUnissuedInvoice(AbandonUnissuedRequest abandonUnissuedRequest) {
        List<Long> listUpdatePreInvoiceId = new ArrayList<>();
        Response response = checkInvoice(abandonUnissuedRequest.getSalesbillId(), listUpdatePreInvoiceId);
        if (response.getCode().intValue() != Response.OK.intValue()) {
            return response;
        }

        if (CollectionUtils.isEmpty(listUpdatePreInvoiceId)) {
            return Response.ok("无可作废的预制发票");
        }

        updatePreInvoiceByIds(listUpdatePreInvoiceId);

        return Response.ok("作废成功");
    }

    /**
     * Collects the ids of one bill's open pre-invoices into the given list. It fails when any is
     * being issued, being re-split or locked, or when the invoiced ones add up to a non-zero
     * with-tax amount. A bill without pre-invoices returns OK with the list empty.
     */
    private Response checkInvoice(long salesbillId, List<Long> listUpdatePreInvoiceId) {
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);
        List<Long> listPreInvoiceId  = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdEqualTo(salesbillId), sellerGroupId, Lists.newArrayList("pre_invoice_id"), InvSellerPreBillDetailEntity::getPreInvoiceId);
        if (CommonTools.isEmpty(listPreInvoiceId)) {
            return Response.ok("无预制发票");
        }
        log.info("checkInvoice listPreInvoiceId:{}", listPreInvoiceId);

        List<InvSellerPreInvoiceEntity> listSellerPreInvoice = preInvoiceManager.getSellerPreInvoiceByIds(listPreInvoiceId, null);
        if (CommonTools.isEmpty(listSellerPreInvoice)) {
            return Response.ok("无预制发票");
        }

        List<InvSellerInvoiceVo> invoicedList = new ArrayList<>();
        for(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity:listSellerPreInvoice) {
            if (PreInvoiceStatusEnum.MAKE_OUT_ING.getValue().equals(invSellerPreInvoiceEntity.getStatus())) {
                return Response.failed("正在开票中");
            }

            // Invoiced pre-invoices are not abandoned; their invoice code and number are collected
            // for the amount check.
            if (PreInvoiceStatusEnum.INVOICED.getValue().equals(invSellerPreInvoiceEntity.getStatus())) {
                InvSellerInvoiceVo invSellerPreInvoiceVo = new InvSellerInvoiceVo();
                invSellerPreInvoiceVo.setInvoiceCode(invSellerPreInvoiceEntity.getInvoiceCode());
                invSellerPreInvoiceVo.setInvoiceNo(invSellerPreInvoiceEntity.getInvoiceNo());
                invoicedList.add(invSellerPreInvoiceVo);
                continue;
            }

            if (PreInvoiceStatusEnum.SPLIT_CHANGING.getValue().equals(invSellerPreInvoiceEntity.getStatus())) {
                return Response.failed("拆票变更中");
            }

            if (invSellerPreInvoiceEntity.getLockFlag() == PreInvoiceLockFlag.LOCK.value()) {
                return Response.failed("发票已锁定");
            }

            listUpdatePreInvoiceId.add(invSellerPreInvoiceEntity.getId());
        }

        BigDecimal alreadyAmount = BigDecimal.ZERO;
        if (invoicedList.size() > 0) {
            if (!sellerInvoiceProperties.getSharingSwitch()) {
                sellerGroupId = null;
            }
            List<BigDecimal> amountWithTaxList = invSellerInvoiceDaoExt.queryAmountWithTaxByInvoiceNoAndInvoiceCode(invoicedList, sellerGroupId);
            for (BigDecimal amountWithTax : amountWithTaxList) {
                alreadyAmount = alreadyAmount.add(amountWithTax);
            }
        }
        // An invoiced 100.00 and a red −100.00 sum to zero and allow the abandonment, while a
        // single 100.00 blocks it.
        if (alreadyAmount.compareTo(BigDecimal.ZERO) != 0) {
            return Response.failed("业务单存在已开金额，不能作废");
        }

        return Response.ok("");
    }

    /**
     * Abandons the given ids only if they are unlocked and in none of the listed statuses.
     */
    public void updatePreInvoiceByIds(List<Long> listPreInvoiceId) {
        InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
        entity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());

        int total = preInvoiceDataService.updateByCondition(entity,
                criteria -> criteria.andIdIn(listPreInvoiceId)
                        .andLockFlagEqualTo(0)
                        .andStatusNotIn(Lists.newArrayList(
                                PreInvoiceStatusEnum.DELETE.getValue(),
                                PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),
                                PreInvoiceStatusEnum.INVOICED.getValue(),
                                PreInvoiceStatusEnum.SPLIT_CHANGING.getValue(),
                                PreInvoiceStatusEnum.ABANDONED.getValue()
                        )),
                Optional.ofNullable(userInfoHolder.get())
                        .map(UserInfo::getGroupId)
                        .orElse(null));

        // If fewer rows changed than ids were given, it throws, so a transactional caller rolls
        // back.
        if (total != listPreInvoiceId.size()) {
            log.info("invoke updatePreInvoiceByIds total:{}, listPreInvoiceId.size{}", total, listPreInvoiceId.size());
            throw new RuntimeException("该发票正在执行其它操作");
        }

    }

    /**
     * Runs the red-info step for the batches and returns its response: it deletes when the
     * confirmation flag is 1 and validates otherwise.
     */
    public Response validOrDelRedNotification(List<Long> batchNos, BaseConfirm baseConfirm){
        DeletePreInvoiceValidRedNo deletePreInvoiceValidRedNo =
                new DeletePreInvoiceValidRedNo<>(batchNos, baseConfirm).invoke();
        return (Response) deletePreInvoiceValidRedNo.getResp();
    }

    /**
     * Counts bill-detail relation rows for a bill under the user's group and returns the count
     * with code OK.
     */
    public Response countPreBillByBillId(long salesbillId) {
        UserInfo userInfo = userInfoHolder.get();
        long count = preInvoiceRelationDataService.countPreBillDetailByCondition(criteria -> criteria.andSalesbillIdEqualTo(salesbillId),
                Optional.ofNullable(userInfo)
                        .map(UserInfo::getGroupId)
                        .orElse(null));
        return Response.from(Response.OK, null, count);
    }


    /**
     * 删除前检查：存在不可作废的业务单或 存在生成红字信息表中的业务单不能删除
     *
     */
    public Response checkPreInvoiceBeforeDel(AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest) {
        // Checks that the bills' batches may be deleted and returns the batch numbers on success.
        // Any batch being issued, being re-split or locked, or with red info being or already
        // applied, fails the whole request.
        List<Long> billIds = abandonOrDelPreInvoiceRequest.getSalesbillIds();
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);
        List<Long> batchNos = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdIn(billIds), sellerGroupId, Lists.newArrayList("batch_no"), InvSellerPreBillDetailEntity::getBatchNo);
        if (!CollectionUtils.isEmpty(batchNos)){
            //检查是否在开票过程中
            ArrayList<Integer> status = Lists.newArrayList(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),PreInvoiceStatusEnum.SPLIT_CHANGING.getValue());
            List<Long> unUpdateBatchNoList = preInvoiceDataService.queryPreInvoiceBatchNosBy(status,
                    PreInvoiceLockFlag.LOCK.value(), batchNos, sellerGroupId);
            if (!CollectionUtils.isEmpty(unUpdateBatchNoList)) {
                return Response.failed("存在不可作废的业务单,请检查.BatchId:{" + unUpdateBatchNoList.get(0)+ "}");
            }
            //校验批次对应的红字信息表数据是否存在，如果存在不能删除
            log.info("开始校验批次下预制发票{}", JsonUtils.writeObjectToFastJson(batchNos));
            Optional<Tuple2<String, List<Long>>> preInvoiceDeleteResponse = preInvoiceRedInfoService.validPreInvoiceDeleteForRedInfoByBatchNosNew((batchNos));
            if (preInvoiceDeleteResponse.isPresent()){
                return Response.failed("存在生成红字信息表中的业务单，不能删除");
            }
            Response response = new Response();
            response.setCode(Response.OK);
            response.setMessage("检验通过");
            response.setResult(batchNos);
            return response;
        }else {
            return Response.ok("无预制发票");
        }
    }

    /**
     * 删除前检查预制发票，返回可删除的批次号及不可删除的业务单和原因
     *
     * @param abandonOrDelPreInvoiceRequest 请求对象
     * @return 检查结果
     */
    public Response<CheckPreInvoicesBeforeDelAndNoDelete> checkPreInvoicesBeforeDelAndNoDeleteBillIdResponse(AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest) {
        // Like checkPreInvoiceBeforeDel, but instead of failing it splits the batches into
        // deletable ones and blocked ones with a reason each, and returns the bills of the blocked
        // batches.
        if (Objects.isNull(abandonOrDelPreInvoiceRequest) || CollectionUtils.isEmpty(abandonOrDelPreInvoiceRequest.getSalesbillIds())) {
            return Response.from(Response.Fail, "传入的业务单集合为空", null);
        }
        // Zero ids and duplicates are removed first.
        List<Long> billIds = abandonOrDelPreInvoiceRequest.getSalesbillIds().stream().filter(i -> i != 0).distinct().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(billIds)) {
            return Response.from(Response.Fail, "符合数据要求的业务单集合为空", null);
        }
        log.info("集合billIds-{}", JsonUtils.writeObjectToFastJson(billIds));
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);
        List<Long> batchNos = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdIn(billIds), sellerGroupId, Lists.newArrayList("batch_no"), InvSellerPreBillDetailEntity::getBatchNo);
        List<Long> unUpdateBatchNos = Lists.newArrayList();
        Map<Long, String> unUpdateReason = Maps.newHashMap();
        if (!CollectionUtils.isEmpty(batchNos)) {
            // 检查是否在开票过程中
            ArrayList<Integer> status = Lists.newArrayList(
                    PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),
                    PreInvoiceStatusEnum.SPLIT_CHANGING.getValue());
            List<Long> unUpdateBatchNoList = preInvoiceDataService.queryPreInvoiceBatchNosBy(status,
                    PreInvoiceLockFlag.LOCK.value(), batchNos, sellerGroupId);
            if (!CollectionUtils.isEmpty(unUpdateBatchNoList)) {
                unUpdateBatchNos.addAll(unUpdateBatchNoList);
                // Blocked batches are removed from the candidates before the red-info check.
                batchNos.removeAll(unUpdateBatchNoList);
                unUpdateBatchNos.forEach(i -> unUpdateReason.put(i, "开票中和拆票变更中 状态不可作废预制发票"));
            }
            log.info("开始校验批次下预制发票{}", JsonUtils.writeObjectToFastJson(batchNos));
            List<Long> cannotDeleteBatchNoList = Lists.newArrayList();
            // The red-info check runs in slices of 1000 batches; 2500 batches make three calls.
            Lists.partition(batchNos, 1000).forEach(partitionList -> {
                Optional<Tuple2<String, List<Long>>> cannotDeleteResult =
                        preInvoiceRedInfoService.validPreInvoiceDeleteForRedInfoByBatchNosNew(partitionList);
                if (cannotDeleteResult.isPresent()) {
                    cannotDeleteBatchNoList.addAll(cannotDeleteResult.get()._2());
                }
            });
            batchNos.removeAll(cannotDeleteBatchNoList);
            cannotDeleteBatchNoList.forEach(i -> {
                unUpdateBatchNos.add(i);
                unUpdateReason.put(i, "已存在申请中或已申请的红字信息");
            });
            Response response = new Response();
            response.setCode(Response.OK);
            response.setMessage("检验结束");
            List<Long> noDeleteBillIds = Lists.newArrayList();
            if (!CollectionUtils.isEmpty(unUpdateBatchNos)) {
                // Bills of every blocked batch are returned, which may include bills not in the
                // request when they share a batch.
                noDeleteBillIds.addAll(preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andBatchNoIn(unUpdateBatchNos), sellerGroupId, Lists.newArrayList("salesbill_id"), InvSellerPreBillDetailEntity::getSalesbillId));
            }
            response.setResult(CheckPreInvoicesBeforeDelAndNoDelete.builder().unUpdateReason(unUpdateReason).noDeleteBillIds(noDeleteBillIds).batchNos(batchNos).build());
            return response;
        } else {
            return Response.ok("无预制发票");
        }
    }

    /**
     * Deletes the synced red info for the batches first, then abandons every pre-invoice that is
     * not invoiced and notifies cooperation with all rows of the batches. An empty list returns 0
     * without any call.
     */
    public Response delPreInvoiceByBatchNos(List<Long> batchNoList) {
        if (CollectionUtils.isEmpty(batchNoList)) {
            return Response.ok("删除或作废成功", 0);
        }
        preInvoiceRedInfoService.deletePreInvoiceSyncRedInfo(batchNoList);
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);
        int total = preInvoiceDataService.updateByCondition(invSellerPreInvoiceEntity,
                criteria -> criteria.andBatchNoIn(batchNoList).andStatusNotEqualTo(PreInvoiceStatusEnum.INVOICED.getValue()),
                sellerGroupId);
        List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoIn(batchNoList), sellerGroupId);
        if (!CollectionUtils.isEmpty(preInvoices)) {
            messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_DELETE_ACTION, null);
        }
        return Response.ok("删除或作废成功", total);
    }


    /**
     * Counts pre-invoices of the batches that are neither deleted nor abandoned, under the user's
     * group.
     */
    public long queryPreInvoiceCountByBatchNos(List<Long> batchNoList) {
        return preInvoiceDataService.countByCondition(criteria ->
                criteria.andBatchNoIn(batchNoList).andStatusNotIn(Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(),PreInvoiceStatusEnum.ABANDONED.getValue())),
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }

    /**
     * Blocks issuing while the buyer is applying for red info. Red special and special-electronic
     * pre-invoices are grouped by bill type and checked in revert-only mode against the first
     * pre-invoice's seller group.
     */
    public Response<String> ifRevertCooperate(List<Long> preIdList) {
        //根据id查询预制发票实体
        List<InvSellerPreInvoiceEntity> invSellerPreInvoiceEntities = preInvoiceDataService.queryByPreInvoiceIds(preIdList, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

        HashMap<String,List<Long>> salesBillhashMap = Maps.newHashMap();
        for (InvSellerPreInvoiceEntity preInvoice : invSellerPreInvoiceEntities) {
            // The invoice types here come from the config client's InvoiceType constants, and red
            // is judged by the with-tax amount.
            if ((preInvoice.getInvoiceType().equals(com.calnelor.seller.config.client.constant.InvoiceType.SPECIAL.value()) || preInvoice.getInvoiceType().equals(com.calnelor.seller.config.client.constant.InvoiceType.SPECIAL_ELECTRONIC.value()))
                    && preInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0) {
                salesBillhashMap.merge(preInvoice.getSalesbillType(), Lists.newArrayList(preInvoice.getId()), (oldValue,newValue) -> {
                    oldValue.addAll(newValue);
                    return oldValue;
                });
            }
        }
        if (salesBillhashMap.size() != 0) {
            Long sellerGroupId = invSellerPreInvoiceEntities.get(0).getSellerGroupId();
            String errorResult = getPreInvoiceIsApplyByCooperateResponse(salesBillhashMap, sellerGroupId, true);
            if(Objects.nonNull(errorResult)) {
                return Response.from(Response.Fail,errorResult, null);
            }
        }
        return Response.from(Response.OK, "成功", null);
    }


    /**
     * Helper for red-info handling before deletion. invoke either deletes the synced red info
     * (confirmation flag 1) or validates it, copies code and message into resp, and sets is() true
     * when the result is not OK. As an inner class it uses the service's red-info bean directly.
     */
    public class DeletePreInvoiceValidRedNo <T extends BaseConfirm>{
        private boolean myResult;
        private List<Long> batchNos;
        private T t;
        private PreInvoiceDeleteResponse resp;

        public DeletePreInvoiceValidRedNo(List<Long> batchNos, T t) {
            this.batchNos = batchNos;
            this.t = t;
        }

        public boolean is(){
            return myResult;
        }

        public PreInvoiceDeleteResponse getResp() {
            return resp;
        }

        /**
         * resp always gets originCode 1; callers that go on reset it, as saveSplitRuleChange does.
         */
        public DeletePreInvoiceValidRedNo invoke() {
            resp = new PreInvoiceDeleteResponse();
            resp.setOriginCode(1);
            PreInvoiceDeleteResponse result;
            // The flag is unboxed, so a request without a confirmation flag throws
            // NullPointerException.
            if (t.getIsConfirm() == 1) {
                log.info("开始删除批次下预制发票{}", JsonUtils.writeObjectToFastJson(batchNos));
                result = preInvoiceRedInfoService.deletePreInvoiceSyncRedInfo(batchNos);
            } else {
                log.info("开始校验批次下预制发票{}", JsonUtils.writeObjectToFastJson(batchNos));
                Optional<Tuple2<String,List<Long>>> optionalResult = preInvoiceRedInfoService.validPreInvoiceDeleteForRedInfoByBatchNosNew(batchNos);
                result = new PreInvoiceDeleteResponse();
                // A present result carries the blocking message in its first element.
                if (optionalResult.isPresent()) {
                    result.setCode(Response.Fail);
                    result.setMessage(optionalResult.get()._1());
                } else {
                    result.setCode(Response.OK);
                }
            }
            resp.setCode(result.getCode());
            resp.setMessage(result.getMessage());
            log.info("return result {},{}", resp, JsonUtils.writeObjectToFastJson(batchNos));
            if(null == resp || resp.getCode() == Response.OK){
                myResult = false;
            }else {
                myResult = true;
            }
            return this;
        }
    }

    /**
     * Updates the remark of the selected pre-invoices, and for blue ones also the purchaser data,
     * and reports success counts. Red ones go through changeRedPreInvoiceRemark so their fixed
     * prefix survives. Validation failures return Fail; unexpected errors are caught and reported
     * as a failed update.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response<Object> updatePreviewInvoice(UpdPreInvoiceRequest updPreInvoiceRequest, UserRole userRole, String backupDrawer) {

        Either<String, List<InvSellerPreInvoiceEntity>> eitherResult = previewInvoiceUpdateCheck(updPreInvoiceRequest, userRole);

        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail,eitherResult.getLeft(), null);
        }
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = eitherResult.get();
        try {
            String remark = Optional.ofNullable(updPreInvoiceRequest.getRemark()).orElse("");
            List<Long> ruleIds = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getRuleId).distinct().collect(Collectors.toList());
            List<InvoiceSplitrRuleDTO> invoiceSplitrRuleDTOS =localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(ruleIds);
            if(CollectionUtils.isEmpty(invoiceSplitrRuleDTOS)) {
                return Response.from(Response.Fail, "更新失败，未查询到备注配置规则", null);
            }
            String invoiceType  = preInvoiceEntityList.get(0).getInvoiceType();
            // -1 means the split rules of the selection allow different maximum lengths, which
            // refuses the batch.
            int customRemarkSize  = InvoiceRemarkUtil.getRemarkMaxLength(invoiceSplitrRuleDTOS, invoiceType);

            if(customRemarkSize == -1) {
                return Response.from(Response.Fail, "更新失败，批量更新预制发票对应的备注最大长度不一致", null);
            }

            // The first pre-invoice decides: a positive with-tax amount is blue, and zero or
            // negative is red.
            String invoiceColor = "red";
            if (preInvoiceEntityList.get(0).getAmountWithTax().compareTo(BigDecimal.ZERO) > 0) {
                invoiceColor = "blue";
            }
            if ("red".equals(invoiceColor)) {
                return changeRedPreInvoiceRemark(preInvoiceEntityList, remark, customRemarkSize, invoiceType, backupDrawer);

            } else {
                //判断是否满足保存各类信息
                StringBuilder errorMsg = new StringBuilder();
                // Length checks use string concatenation, so a null address and a null phone count
                // as "nullnull", eight characters.
                if(CommonTools.exceedMaxLength(updPreInvoiceRequest.getPurchaserTaxNo(), 20)){

                    return Response.failed("购方税号不能超过20位");

                }else if(CommonTools.exceedMaxLength(updPreInvoiceRequest.getPurchaserAddress()+updPreInvoiceRequest.getPurchaserTel(), 100)) {

                    return Response.failed(errorMsg.append("购方地址【").append(updPreInvoiceRequest.getPurchaserAddress()).append("】,购方电话【")
                            .append(updPreInvoiceRequest.getPurchaserTel()).append("】,对应的购方地址电话长度不能超过100").toString());

                }else if(CommonTools.exceedMaxLength(updPreInvoiceRequest.getPurchaserBankName()+updPreInvoiceRequest.getPurchaserBankAccount(), 100)) {

                    return Response.failed(errorMsg.append("购方银行名称【").append(updPreInvoiceRequest.getPurchaserBankName()).append("】,购方银行账户【")
                            .append(updPreInvoiceRequest.getPurchaserBankAccount()).append("】,对应的购方银行账户名称长度不能超过100").toString());

                }else{

                    // The remark is cut to the allowed length before the update and reused in the
                    // log text.
                    remark = InvoiceRemarkUtil.truncateRemark(updPreInvoiceRequest.getRemark(), customRemarkSize);
                    preInvoiceManager.updatePreInvoiceByIds(remark, updPreInvoiceRequest,  updPreInvoiceRequest.getIncludes(),preInvoiceEntityList.get(0).getSellerGroupId());
                    List<InvSellerPreInvoiceEntity>  preInvoices = preInvoiceDataService.queryByPreInvoiceIds(updPreInvoiceRequest.getIncludes(), preInvoiceEntityList.get(0).getSellerGroupId());
                    messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);

                    try {
                        //记录修改记录日志
                        String logName = "【"+DateTools.getTimeStr()+"】时间，【"+backupDrawer+"】操作人，预制发票备注由【】修改为【"+remark+"】";
                        Map<Long, Long> idAndBatchMapping = queryBatchNoByIds(updPreInvoiceRequest.getIncludes());
                        businessLogService.batchSaveLogByBusinessToRemark(idAndBatchMapping,BusinessOperationInfo.UPD_REMARK,logName, LogBusinessType.PRE_INVOICE,preInvoiceEntityList,backupDrawer,remark);
                    } catch (Exception e) {
                        log.error("修改备注记录日志异常",e);
                    }

                }
                // The counts report every selected pre-invoice as a success and none as failed.
                return Response.from(Response.OK, String.format("本次共更新%d条预制发票，其中成功%d条，失败%d条", preInvoiceEntityList.size(), preInvoiceEntityList.size(), 0),null);
            }

        } catch (Exception e) {
            log.error("预制发票修改备注异常:" , e);
            return Response.from(Response.Fail, "预制发票修改失败.", null);
        }


    }

    /**
     * Updates red remarks while keeping their fixed prefix: special types keep a
     * red-information-table number prefix, other types an origin code and number prefix. A single
     * pre-invoice takes the new text behind its kept prefix. Several pre-invoices get one shared
     * text, which may not contain a prefix, each placed behind its own prefix.
     */
    private Response<Object> changeRedPreInvoiceRemark(List<InvSellerPreInvoiceEntity> preInvoiceEntityList, String remark, int customRemarkSize, String invoiceType, String backupDrawer) {
        int success = 0;
        int fail = 0;
        String regex = "";
        if(InvoiceType.SPECIAL.value().equals(invoiceType) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceType)) {
            regex = "^开具红字增值税专用发票信息表编号\\d+";
        } else {
            regex = "^对应正数发票代码:\\d+号码:\\d+";
        }
        Pattern pattern = Pattern.compile(regex);
        List<InvSellerPreInvoiceEntity> successPreInvoices = new ArrayList<>();
        if(preInvoiceEntityList.size() == 1){

            String originRemark = preInvoiceEntityList.get(0).getRemark();

            if(originRemark == null) {
                originRemark = "";
            }

            // Both patterns are anchored at the start, so find succeeds only on a prefix. An
            // original remark that starts with such a prefix keeps it in front of the new text.
            Matcher remarkMatcher = pattern.matcher(remark);
            Matcher originRemarkMatcher = pattern.matcher(originRemark);
            boolean remarkMatches = remarkMatcher.find();
            boolean originRemarkMatches = originRemarkMatcher.find();

            String fixContent = "";
            //原始备注保留
            if(originRemarkMatches) {
                fixContent = originRemarkMatcher.group();
            }
            if(remarkMatches) {
                // A prefix typed into the new remark is removed, and replace removes every
                // occurrence of that text, not only the leading one.
                remark = remark.replace(remarkMatcher.group(), "");
            }

            remark = fixContent + remark;
            remark = InvoiceRemarkUtil.truncateRemark(remark, customRemarkSize);
            try {
                if (preInvoiceManager.updatePreRemarkByIds(remark,Lists.newArrayList(preInvoiceEntityList.get(0).getId()), preInvoiceEntityList.get(0).getSellerGroupId()) > 0) {
                    success++;
                    successPreInvoices.add(preInvoiceEntityList.get(0));
                } else {
                    fail++;
                }
            } catch (Exception e) {
                log.error("更新备注信息失败,预制发票Id为" + preInvoiceEntityList.get(0).getId(), e);
                fail++;
            }
        }else{

            Matcher remarkMatcher = pattern.matcher(remark);
            boolean remarkMatches = remarkMatcher.find();

            if(remarkMatches){
                return Response.from(Response.Fail, "批量修改红票备注不得带上固定字段内容", null);
            }

            if(InvoiceType.SPECIAL.value().equals(invoiceType) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceType)) {
                // The shared text is shortened to leave room for the prefixes: a limit of 200
                // becomes 152 for special types and 158 for the others.
                customRemarkSize = customRemarkSize - 48;
            } else {
                customRemarkSize = customRemarkSize - 42;
            }
            remark = InvoiceRemarkUtil.truncateRemark(remark, customRemarkSize);
            for(InvSellerPreInvoiceEntity preInvoice : preInvoiceEntityList){

                String originRemark = preInvoice.getRemark();

                if(originRemark == null) {
                    originRemark = "";
                }

                Matcher originRemarkMatcher = pattern.matcher(originRemark);

                boolean originRemarkMatches = originRemarkMatcher.find();

                String fixContent = "";
                //原始备注保留
                if(originRemarkMatches) {
                    fixContent = originRemarkMatcher.group();
                }
                //修改备注
                try {
                    Long preInvoiceId = preInvoice.getId();
                    // Each update uses the first pre-invoice's seller group. A failure is counted
                    // and logged without stopping the loop.
                    if (preInvoiceManager.updatePreRemarkByIds(fixContent + remark, Lists.newArrayList(preInvoiceId), preInvoiceEntityList.get(0).getSellerGroupId()) > 0) {
                        success++;
                        successPreInvoices.add(preInvoice);
                    } else {
                        fail++;
                    }
                } catch (Exception e) {
                    log.error("更新备注信息失败,预制发票Id为" + preInvoice.getId(), e);
                    fail++;
                }
            }
        }

        // Only successfully updated pre-invoices are read again, sent to cooperation and logged.
        if(successPreInvoices.size() > 0) {
            List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByPreInvoiceIds(
                    successPreInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()), preInvoiceEntityList.get(0).getSellerGroupId());
            messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_MODIFY_ACTION, null);

        }
        try {
           String logName = "【"+DateTools.getTimeStr()+"】时间，【"+backupDrawer+"】操作人，预制发票备注由【】修改为【"+remark+"】";
            if(successPreInvoices.size() > 0) {
                Map<Long, Long> idAndBatchMapping = queryBatchNoByIds(successPreInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
                businessLogService.batchSaveLogByBusinessToRemark(idAndBatchMapping,BusinessOperationInfo.UPD_REMARK,logName, LogBusinessType.PRE_INVOICE,successPreInvoices,backupDrawer,remark);
            }
        } catch(Exception e) {
            log.error("修改备注记录日志异常",e);
        }
        return Response.from(Response.OK, String.format("本次共更新%d条预制发票备注，其中成功%d条，失败%d条", preInvoiceEntityList.size(), success,fail),null);
    }

    /**
     * Runs only the remark update checks, so clients can validate a selection before editing; no
     * data changes.
     */
    @Transactional(rollbackFor = Exception.class)
    public Response<Object> checkPreviewInvoice(UpdPreInvoiceRequest updPreInvoiceRequest, UserRole userRole) {

        Either<String, List<InvSellerPreInvoiceEntity>> eitherResult = previewInvoiceUpdateCheck(updPreInvoiceRequest, userRole);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail,eitherResult.getLeft(), null);
        }

        return Response.from(Response.OK, "校验成功,发票类型一致.", null);
    }

    /**
     * 预制发票修改备注校验
     */
    private Either<String, List<InvSellerPreInvoiceEntity>> previewInvoiceUpdateCheck(UpdPreInvoiceRequest updPreInvoiceRequest, UserRole userRole) {
        // Resolves the selection (through the search index for an all-select), loads the fields
        // the remark update needs, refuses all-electric red QC or QS pre-invoices, and applies the
        // shared remark rules. Any exception becomes a left message.
        if (Objects.isNull(updPreInvoiceRequest)) {
            return Either.left("请求参数不能为空");
        }
        try {
            log.info("开始修改预制发票备注.Remark:" + updPreInvoiceRequest.getRemark());
            if (null != updPreInvoiceRequest.getIsAllSelect() && updPreInvoiceRequest.getIsAllSelect() == 1) {
                PreInvoiceRequest preInvoiceRequest = new PreInvoiceRequest();
                preInvoiceRequest.setIsAllSelect(updPreInvoiceRequest.getIsAllSelect());
                preInvoiceRequest.setCondition(updPreInvoiceRequest.getCondition());
                preInvoiceRequest.setIncludes(updPreInvoiceRequest.getIncludes());
                preInvoiceRequest.setExcludes(updPreInvoiceRequest.getExcludes());
                // The all-select path replaces the request's include list with the resolved ids,
                // so later steps use them.
                List<Long> checkIncludes = queryPreInvoiceIdsFromEs(preInvoiceRequest, userRole, true);
                if (!CollectionUtils.isEmpty(checkIncludes) && !CollectionUtils.isEmpty(updPreInvoiceRequest.getExcludes())) {
                    checkIncludes.removeAll(updPreInvoiceRequest.getExcludes());
                }
                updPreInvoiceRequest.setIncludes(checkIncludes);
            }
            if(CollectionUtils.isEmpty(updPreInvoiceRequest.getIncludes())){
                return Either.left("预制发票信息为空");
            }
            Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
            // Only id, type, amount, rule, group and remark are read; the other entity fields stay
            // null.
            List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryFieldsByCondition(r -> r.andIdIn(updPreInvoiceRequest.getIncludes()), Lists.newArrayList("id", "invoice_type", "amount_with_tax", "rule_id", "seller_group_id", "remark"), r -> r, sellerGroupId);
            if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
                return Either.left("预制发票信息为空");
            }

            // A negative with-tax amount on a QC or QS pre-invoice refuses the whole selection.
            if (preInvoiceEntityList.stream().anyMatch(inv -> StringUtils.equalsAny(inv.getInvoiceType(), InvoiceType.QC.value(), InvoiceType.QS.value()) && inv.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0)) {
                return Either.left("全电红字电票备注不可编辑!");
            }

            String checkResult = InvoiceRemarkUtil.updateRemarkCheck(preInvoiceEntityList, InvSellerPreInvoiceEntity::getInvoiceType, InvSellerPreInvoiceEntity::getAmountWithTax);
            if (StringUtils.isNotBlank(checkResult)) {
                return Either.left(checkResult);
            }
            return Either.right(preInvoiceEntityList);
        } catch (Exception e) {
            log.error("预制发票修改备注校验发票类型异常:" + e.getMessage());
            return Either.left("预制发票修改备注校验发票类型异常" + e.getMessage());
        }
    }




    /**
     * Returns pending pre-invoices of the given bills with their items, original bill numbers,
     * bill ids and per-item bill item ids. Pre-invoices without items are left out, and an empty
     * bill list fails.
     */
    public SellerPreInvoiceWithItemsResponse queryPreInvoiceWithItems(List<Long> salesBillIds) {
        SellerPreInvoiceWithItemsResponse response = new SellerPreInvoiceWithItemsResponse();

        if (CollectionUtils.isEmpty(salesBillIds)) {
            response.setCode(Response.Fail);
            response.setMessage("查询失败，业务单Id为空");
            return response;
        }
        response.setCode(Response.OK);

        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // 根据业务单Id找到预制发票
        List<InvSellerPreInvoiceEntity> sellerPreInvoiceList = getSellerPreInvoiceBySalesBillIds(salesBillIds, Arrays.asList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()));
        if (!CollectionUtils.isEmpty(sellerPreInvoiceList)) {
            List<Long> preInvoiceIds = sellerPreInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
            List<InvSellerPreInvoiceItemEntity> sellerPreInvoiceItemList = preInvoiceItemDataService.queryItemListByPreInvoiceIdList(preInvoiceIds, sellerGroupId);
            if (!CollectionUtils.isEmpty(sellerPreInvoiceItemList)) {
                List<InvSellerPreOriginalSalesDetailEntity> originalSalesDetailEntities = preInvoiceRelationDataService.queryOriginalRelationBy(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIds), sellerGroupId);
                Map<Long, Optional<String>> map = null;
                if (!CollectionUtils.isEmpty(originalSalesDetailEntities)) {
                    // Numbers are joined per pre-invoice, skipping one already contained in the
                    // text so far: "S10" then "S1" stays "S10", while "S1" then "S10" gives "S1,
                    // S10".
                    map = originalSalesDetailEntities.stream().
                            collect(Collectors.groupingBy(InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId,
                                    Collectors.mapping(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillNo,
                                            Collectors.reducing((no1, no2) -> {
                                                if (!StringUtils.isEmpty(no1) && !StringUtils.isEmpty(no2)) {
                                                    return no1.contains(no2) ? no1 : no1 + ", " + no2;
                                                }
                                                return !StringUtils.isEmpty(no1) ? no1 : no2;
                                            }))));
                }

                Map<Long, List<InvSellerPreInvoiceItemEntity>> sellerPreInvoiceItemMap = sellerPreInvoiceItemList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceItemEntity::getPreInvoiceId));

                PreInvoiceWithItems result = new PreInvoiceWithItems();
                response.setResult(result);
                List<PreInvoiceMainInfo> preInvoices = new ArrayList<>();
                result.setPreInvoices(preInvoices);

                for (InvSellerPreInvoiceEntity sellerPreInvoice : sellerPreInvoiceList) {
                    if (null != sellerPreInvoiceItemMap.get(sellerPreInvoice.getId())) {
                        PreInvoiceMainInfo mainInfo = preInvoiceConverter.invoiceEntityToInfo(sellerPreInvoice, sellerPreInvoiceItemMap.get(sellerPreInvoice.getId()));
                        if (Objects.nonNull(map)) {
                            mainInfo.setSalesbillNo(map.get(mainInfo.getId()).get());
                        }

                        List<InvSellerPreBillDetailEntity> sellerPreBillDetailEntityList = preInvoiceRelationDataService.queryPreBillDetailByPreInvoiceId(mainInfo.getId(), sellerPreInvoice.getSellerGroupId());
                        if (!CollectionUtils.isEmpty(sellerPreBillDetailEntityList)) {
                            mainInfo.setSalesBillIds(sellerPreBillDetailEntityList.stream().map(InvSellerPreBillDetailEntity::getSalesbillId).distinct().collect(Collectors.toList()));
                            /**
                             * 给每个预制发票的明细附加一个业务单ItemId集合
                             */
                            final List<PreInvoiceDetail> preInvoiceDetails = mainInfo.getPreInvoiceDetails();
                            // Each item gets the bill item ids of its relation rows; an item
                            // without rows gets null.
                            final Map<Long, List<Long>> map3 = sellerPreBillDetailEntityList.stream().collect(Collectors.groupingBy(InvSellerPreBillDetailEntity::getPreInvoiceItemId, Collectors.mapping(InvSellerPreBillDetailEntity::getSalesbillItemId, Collectors.toList())));
                            preInvoiceDetails.forEach(invoiceDetail -> invoiceDetail.setSalesBillItemIds(map3.get(invoiceDetail.getId())));
                        }
                        preInvoices.add(mainInfo);
                    }
                }
            }
        }
        return response;
    }



    /**
     * 根据业务单Id找到预制发票
     */
    public List<InvSellerPreInvoiceEntity> getSellerPreInvoiceBySalesBillIds(List<Long> salesBillIds, List<Integer> status) {
        // Finds pre-invoices linked to the given bills under the user's group, optionally limited
        // to the given statuses. An empty status list means any status.
        if (CollectionUtils.isEmpty(salesBillIds)) {
            return Lists.newArrayList();
        }
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<InvSellerPreBillDetailEntity> sellerPreBillDetailEntityList = preInvoiceRelationDataService.queryPreBillByCondition(criteria -> criteria.andSalesbillIdIn(salesBillIds), sellerGroupId);
        if (!CollectionUtils.isEmpty(sellerPreBillDetailEntityList)) {
            List<Long> preInvoiceIds = sellerPreBillDetailEntityList.stream().map(InvSellerPreBillDetailEntity::getPreInvoiceId).distinct().collect(Collectors.toList());
            return preInvoiceDataService.queryByCondition(criteria -> {
                criteria.andIdIn(preInvoiceIds);
                if (!CollectionUtils.isEmpty(status)) {
                    criteria.andStatusIn(status);
                }
            }, sellerGroupId);
        }
        return Lists.newArrayList();
    }

    /**
     * When the territorial-or-platform setting is 1 and the tenant is listed, forces a createTime
     * sort with order 0 on the make-out request. The configured list is split on commas, ignoring
     * surrounding spaces.
     */
    public void judgeAndSetSyncMakeOutSort(@NotNull MakeOutPreInvoiceInfo makeOutPreInvoiceInfo, @NotNull Long tenantId) {
        if (sellerInvoiceProperties.getTerritorialOrPlatform() == 1) {
            List<Long> sellerGroupIds = Arrays.stream(syncSplitGroupIds.trim().split("\\s*,\\s*")).map(Long::valueOf).collect(Collectors.toList());
            // 当租户id在配置内才执行
            if (sellerGroupIds.contains(tenantId)) {
                log.info("同步开票租户Id:" + tenantId);
                Sort sort = new Sort();
                sort.setPropertyName("createTime");
                sort.setOrder(0);
                makeOutPreInvoiceInfo.setSort(Collections.singletonList(sort));
            }
        }

    }

    /**
     * 根据id顺序查询明细
     */
    public Either<String, List<PreInvoiceDetail>> queryDetailsBySortedIds(List<Long> sortedInvoiceIds, List<String> fields) {
        // Loads the items of the given pre-invoices with only the requested columns, in the id
        // order given, and attaches special additions. Unknown field names are dropped, an empty
        // field list selects every declared field, and id and rowNum are always added.
        if (CollectionUtils.isEmpty(sortedInvoiceIds)) {
            return Either.left("预制发票id集合为空");
        }
        final List<String> declaredFields = preInvoiceDetailFields.get();
        if (CollectionUtils.isEmpty(fields)) {
            fields = declaredFields;
        } else {
            fields = fields.stream().filter(declaredFields::contains).collect(Collectors.toList());
        }
        if (!fields.contains("id")) {
            fields.add("id");
        }
        if (!fields.contains("rowNum")) {
            fields.add("rowNum");
        }
        final List<String> underlineFields = fields.stream()
                .map(SellerInvoiceUtil::camelToUnderscored)
                .collect(Collectors.toList());
        // The group filter applies only when sharing is switched on; otherwise null is passed.
        Long sellerGroupId = sellerInvoiceProperties.getSharingSwitch() ? Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null) : null;
        final List<InvSellerPreInvoiceItemEntity> list = invSellerPreInvoiceItemDaoExt.queryDetailsBySortedIds(sortedInvoiceIds, underlineFields, sellerGroupId);
        List<PreInvoiceDetail> preInvoiceDetails = invoiceMapper.convertPreInvoiceDetail(list);
        //查询特定商品编码附加信息
        final List<InvSellerPreInvoiceEntity> preInvoiceEntities = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(sortedInvoiceIds), Lists.newArrayList("id", "special_invoice_flag"), r -> r, sellerGroupId);
        //分组
        final Map<Long, List<PreInvoiceDetail>> preInvoiceDetailMap = preInvoiceDetails.stream().collect(Collectors.groupingBy(PreInvoiceDetail::getPreInvoiceId));
        final List<String> specialContentPreIds = preInvoiceEntities.stream().filter(r -> SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(r.getSpecialInvoiceFlag()))).map(r -> String.valueOf(r.getId())).collect(Collectors.toList());
        // Special additions are matched to items through their sourceItemId value.
        if (CollectionUtils.isNotEmpty(specialContentPreIds)) {
            final List<Invoice> invoices = ultramanInvoiceDataService.queryInvoiceByIds(specialContentPreIds);
            if (CollectionUtils.isNotEmpty(invoices)) {
                invoices.forEach(invoice -> {
                    final List<Map<String, Object>> specialAdditionContent = Optional.ofNullable(invoice.getSpecialAdditionContent()).orElse(Lists.newArrayList());
                    final List<PreInvoiceDetail> details = preInvoiceDetailMap.getOrDefault(Long.parseLong(invoice.getInvoiceId()), Lists.newArrayList());
                    for (int i = 0; i < details.size(); i++) {
                        final PreInvoiceDetail detail = details.get(i);
                        final List<Map<String, Object>> specialContentList = specialAdditionContent.stream().filter(r -> isDetailSpecailContent(r, detail.getId())).collect(Collectors.toList());
                        detail.setSpecialAdditions(specialContentList);
                    }
                });
            }
        }
        return Either.right(preInvoiceDetails);
    }

    /**
     * Matches an addition to an item by comparing the text of sourceItemId with the item id, so
     * 123 and "123" both match item 123. A missing key never matches.
     */
    private boolean isDetailSpecailContent(Map<String, Object> specialContentMap, Long detailId) {
        Object value = specialContentMap.get("sourceItemId");
        if (null == value) {
            return false;
        }
        return StringUtils.equals(value.toString(), String.valueOf(detailId));
    }

    /**
     * Queries red notifications by invoice numbers and seller groups in one page of up to 1000. A
     * code other than "1", or an empty result, returns an empty list.
     */
    public List<RedNotificationMainVO> getRedLetterByInvoiceNoList(List<String> invoiceNoList, List<Long> sellerGroupIdList, Long tenantId) {
        List<RedRequestField> conditionList = Lists.newArrayList(
                new RedRequestField("invoiceNo", null, invoiceNoList, FieldQueryType.IN.getValue()),
                new RedRequestField("sellerGroupId", null, sellerGroupIdList.stream().map(String::valueOf).collect(Collectors.toList()), FieldQueryType.IN.getValue())
        );
        RedNotificationOpenCondition request = new RedNotificationOpenCondition(conditionList, 1, 1000, null);
        RedNoBaseResponse<RedNotificationPage> response = redNotificationProxyService.queryPageWithParam(tenantId, request);
        if (!"1".equals(response.getCode())) {
            log.info("getRedLetterByInvoiceNoList queryError: {}", response.getMessage());
            return Lists.newArrayList();
        }
        return Optional.ofNullable(response.getResult())
                .map(RedNotificationPage::getRedNotificationMainVOS)
                .orElse(Lists.newArrayList());
    }

    /**
     * Stores a query condition for later reuse and returns its key. Every salesbillNoBatch filter
     * is size-checked first, and the first problem is returned as left. The groups are then stored
     * as JSON under a newly generated id, with an expiry in minutes taken from the properties.
     */
    public Either<String, String> saveQueryCondition(SaveQueryCondtionRequest request) {
        //校验业务单号批量查询的数量
        for (List<RequestField> filterList : request.getGroups()) {
            for (RequestField filter : filterList) {
                if ("salesbillNoBatch".equals(filter.getFieldName())) {
                    final Optional<String> checkResult = customSearchFilterProcessor.checkSalesbillNoBatchSize(filter.getValue());
                    if (checkResult.isPresent()) {
                        return Either.left(checkResult.get());
                    }
                }
            }
        }
        String serialNo = String.valueOf(idGenerator.nextId());
        final String json = JsonUtils.writeObjectToJson(request.getGroups());
        final RBucket<String> bucket = redissonClient.getBucket(serialNo);
        bucket.set(json);
        bucket.expire(sellerInvoiceProperties.getQueryConditionSaveTime(), TimeUnit.MINUTES);
        return Either.right(serialNo);
    }

    /**
     * Reads a stored condition by key; a missing or expired key returns SALEIV1009's description.
     */
    public Either<String, List<List<RequestField>>> queryConditionBySerialNo(String serialNo) {
        final RBucket<String> bucket = redissonClient.getBucket(serialNo);
        if (!bucket.isExists()) {
            return Either.left(ErrorCodeEnum.SALEIV1009.getDescription());
        }
        String json = bucket.get();
        return Either.right(io.geewit.web.utils.JsonUtils.fromJson(json, new com.fasterxml.jackson.core.type.TypeReference<List<List<RequestField>>>() {
        }));
    }

    /**
     * 添加抬头开票记录
     *
     * @param txId
     */
    public void insertIssueRecord(Long txId) {
        // Creates issue records for a make-out transaction, one per organisation of its
        // pre-invoices. Each is built from the first pre-invoice and its request, with joined
        // purchaser names, a computed status and a new batch number. Errors are logged only, so
        // the caller never fails.
        List<InvSellerMakeOutRequestEntity> makeOutRequestList =
            preInvoiceOperationDataService.queryByCondition(criteria -> criteria.andTxIdEqualTo(txId));
        if (CollectionUtils.isEmpty(makeOutRequestList)) {
            log.info("insertIssueRecord流水号没有查到开票记录:{}", txId);
            return;
        }
        try {
            //将开票流水号转为预制发票datalist
            Set<Long> preInvoiceIdSet = Sets.newHashSet();
            Set<Long> sellerGroupIdSet = Sets.newHashSet();
            makeOutRequestList.forEach(r -> {
                preInvoiceIdSet.add(r.getPreInvoiceId());
                sellerGroupIdSet.add(r.getSellerGroupId());
            });
            List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(Lists.newArrayList(preInvoiceIdSet)),
                Lists.newArrayList("id", "invoice_type", "seller_group_id", "seller_tax_no", "seller_id", "seller_name", "salesbill_type", "sys_org_id", "system_orig_type", "create_user_id", "update_user_id", "purchaser_name",
                    "status", "invoice_kind", "tax_invoice_source"), r -> r, Lists.newArrayList(sellerGroupIdSet));
            if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
                log.info("insertIssueRecord流水号没有查到预制发票:{}", txId);
                return;
            }
            //构建开票记录
            Map<Long, InvSellerMakeOutRequestEntity> makeOutRequestMap = makeOutRequestList.stream().collect(Collectors.toMap(InvSellerMakeOutRequestEntity::getPreInvoiceId,
                r -> r, (a, b) -> a));
            // Records are grouped by organisation id; a pre-invoice without one makes groupingBy
            // throw NullPointerException, which the catch logs.
            Map<Long, List<InvSellerPreInvoiceEntity>> preInvoiceMap = preInvoiceEntityList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSysOrgId));

            List<InvSellerIssueRecordEntity> issueRecordEntityList = preInvoiceMap.values().stream().map(list -> {

                InvSellerMakeOutRequestEntity makeOutRequest = makeOutRequestMap.get(list.get(0).getId());
                InvSellerIssueRecordEntity entity = issueRecordConverter.convert(list.get(0), makeOutRequest);

                // Purchasers A, B and A are stored as "A,B".
                entity.setPurchaserName(list.stream().map(InvSellerPreInvoiceEntity::getPurchaserName).distinct().collect(Collectors.joining(",")));
                //开票记录状态
                Tuple2<IssueRecordStatus, IssueRecordHandleStatus> tupleStatus = calIssueRecordStatus(list, makeOutRequestList);
                entity.setStatus(tupleStatus._1().getType());
                entity.setHandleStatus(tupleStatus._2().getValue());
                entity.setBatchNo(idGenerator.nextId());

                return entity;
            }).collect(Collectors.toList());

            issueRecordDataService.batchInsert(issueRecordEntityList);

        } catch (Exception e) {
            log.error("insertIssueRecord:{}", e.getMessage(), e);
        }
    }

    /**
     * 计算开票记录状态（开票记录状态、处理状态）
     *
     * @param preInvoiceList
     * @param makeOutRequestEntityList
     * @return
     */
    private Tuple2<IssueRecordStatus, IssueRecordHandleStatus> calIssueRecordStatus(List<InvSellerPreInvoiceEntity> preInvoiceList, List<InvSellerMakeOutRequestEntity> makeOutRequestEntityList) {
        //开票中 > 全部成功|部分失败 > 全部失败
        List<Long> preInvoiceIds = preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        // Only requests of this group's pre-invoices count. Any processing request gives ISSUING.
        // Otherwise any success gives ALL_SUCCEEDED, or PART_FAILED when failed or handled ones
        // are present. Otherwise the result is ALL_FAILED.
        List<InvSellerMakeOutRequestEntity> filteredList = makeOutRequestEntityList.stream().filter(r -> preInvoiceIds.contains(r.getPreInvoiceId())).collect(Collectors.toList());
        Map<Integer, List<InvSellerMakeOutRequestEntity>> processStatusMap = filteredList.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getProcessStatus));

        // {success, handled} gives PART_FAILED with HANDLED, while {success, fail, handled} gives
        // PART_FAILED with WAIT_FOR_HANDLE, since an unhandled failure wins.
        if (processStatusMap.containsKey(MakeOutProcessStatus.PROCESS.value())) {
            //开票记录处理中，返回 开票中
            return Tuple.of(IssueRecordStatus.ISSUING, IssueRecordHandleStatus.DEFAULT);
        } else if (processStatusMap.containsKey(MakeOutProcessStatus.SUCCESS.value())) {
            //有开票成功的
            if (processStatusMap.containsKey(MakeOutProcessStatus.FAIL.value()) || processStatusMap.containsKey(MakeOutProcessStatus.HANDLED.value())) {
                //有失败的、已经处理的 --- 部分失败
                IssueRecordHandleStatus handleStatus = processStatusMap.containsKey(MakeOutProcessStatus.FAIL.value()) ? IssueRecordHandleStatus.WAIT_FOR_HANDLE : IssueRecordHandleStatus.HANDLED;
                return Tuple.of(IssueRecordStatus.PART_FAILED, handleStatus);
            } else {
                return Tuple.of(IssueRecordStatus.ALL_SUCCEEDED, IssueRecordHandleStatus.DEFAULT);
            }
        } else {
            //全部失败
            IssueRecordHandleStatus handleStatus = processStatusMap.containsKey(MakeOutProcessStatus.FAIL.value()) ? IssueRecordHandleStatus.WAIT_FOR_HANDLE : IssueRecordHandleStatus.HANDLED;
            return Tuple.of(IssueRecordStatus.ALL_FAILED, handleStatus);
        }
    }

    /**
     * 计算开票记录状态，并更新
     *
     * @param serialNo
     */
    public void calAndUpdateIssueRecord(Long serialNo) {

        // Recomputes issue record statuses for a serial number, one per organisation, and stores
        // them through batchUpdateStatus; errors are logged only.
        List<InvSellerMakeOutRequestEntity> makeOutRequestList = preInvoiceOperationDataService.queryBySerialNo(serialNo);
        if (CollectionUtils.isEmpty(makeOutRequestList)) {
            log.info("calAndUpdateIssueRecord流水号没有查到开票记录:{}", serialNo);
            return;
        }

        try {
            //将开票流水号转为预制发票datalist
            Set<Long> preInvoiceIdSet = Sets.newHashSet();
            Set<Long> sellerGroupIdSet = Sets.newHashSet();
            makeOutRequestList.forEach(r -> {
                preInvoiceIdSet.add(r.getPreInvoiceId());
                sellerGroupIdSet.add(r.getSellerGroupId());
            });
            List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(Lists.newArrayList(preInvoiceIdSet)),
                Lists.newArrayList("id", "seller_group_id", "sys_org_id", "status"), r -> r, Lists.newArrayList(sellerGroupIdSet));
            if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
                log.info("calAndUpdateIssueRecord流水号没有查到预制发票:{}", serialNo);
                return;
            }

            //构建开票记录
            Map<Long, List<InvSellerPreInvoiceEntity>> preInvoiceMap = preInvoiceEntityList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSysOrgId));

            List<InvSellerIssueRecordEntity> issueRecordEntityList = preInvoiceMap.values().stream().map(list -> {
                InvSellerPreInvoiceEntity preInvoice = list.get(0);
                InvSellerIssueRecordEntity entity = new InvSellerIssueRecordEntity();

                entity.setSerialNo(serialNo);
                entity.setSellerGroupId(preInvoice.getSellerGroupId());
                entity.setSysOrgId(preInvoice.getSysOrgId());
                entity.setUpdateTime(new Date());
                //开票记录状态
                Tuple2<IssueRecordStatus, IssueRecordHandleStatus> tupleStatus = calIssueRecordStatus(list, makeOutRequestList);
                entity.setStatus(tupleStatus._1().getType());
                entity.setHandleStatus(tupleStatus._2().getValue());

                return entity;
            }).collect(Collectors.toList());

            issueRecordDataService.batchUpdateStatus(issueRecordEntityList);

        } catch (Exception e) {
            log.error("calAndUpdateIssueRecord:{}", e.getMessage(), e);
        }
    }

    /**
     * 计算开票记录状态，并更新
     *
     * @param txId
     */
    public void calAndUpdateIssueRecordNew(Long txId) {

        // Same as calAndUpdateIssueRecord, but finds the requests by txId and stores the txId as
        // the record's serial number.
        List<InvSellerMakeOutRequestEntity> makeOutRequestList =
            preInvoiceOperationDataService.queryByCondition(criteria -> criteria.andTxIdEqualTo(txId));
        if (CollectionUtils.isEmpty(makeOutRequestList)) {
            log.info("calAndUpdateIssueRecord流水号没有查到开票记录:{}", txId);
            return;
        }

        try {
            //将开票流水号转为预制发票datalist
            Set<Long> preInvoiceIdSet = Sets.newHashSet();
            Set<Long> sellerGroupIdSet = Sets.newHashSet();
            makeOutRequestList.forEach(r -> {
                preInvoiceIdSet.add(r.getPreInvoiceId());
                sellerGroupIdSet.add(r.getSellerGroupId());
            });
            List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(Lists.newArrayList(preInvoiceIdSet)),
                Lists.newArrayList("id", "seller_group_id", "sys_org_id", "status"), r -> r, Lists.newArrayList(sellerGroupIdSet));
            if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
                log.info("calAndUpdateIssueRecord流水号没有查到预制发票:{}", txId);
                return;
            }

            //构建开票记录
            Map<Long, List<InvSellerPreInvoiceEntity>> preInvoiceMap = preInvoiceEntityList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSysOrgId));

            List<InvSellerIssueRecordEntity> issueRecordEntityList = preInvoiceMap.values().stream().map(list -> {
                InvSellerPreInvoiceEntity preInvoice = list.get(0);
                InvSellerIssueRecordEntity entity = new InvSellerIssueRecordEntity();

                entity.setSerialNo(txId);
                entity.setSellerGroupId(preInvoice.getSellerGroupId());
                entity.setSysOrgId(preInvoice.getSysOrgId());
                entity.setUpdateTime(new Date());
                //开票记录状态
                Tuple2<IssueRecordStatus, IssueRecordHandleStatus> tupleStatus = calIssueRecordStatus(list, makeOutRequestList);
                entity.setStatus(tupleStatus._1().getType());
                entity.setHandleStatus(tupleStatus._2().getValue());

                return entity;
            }).collect(Collectors.toList());

            issueRecordDataService.batchUpdateStatus(issueRecordEntityList);

        } catch (Exception e) {
            log.error("calAndUpdateIssueRecord:{}", e.getMessage(), e);
        }
    }

    /**
     * 更新处理开票失败记录为已处理
     *
     * @param txId
     * @param preInvoiceIdList
     */
    public void updateFailIssueRecordIssued(Long txId, List<Long> preInvoiceIdList) {
        // After a retry under txId, marks earlier failed requests of the same pre-invoices as
        // handled, with a note naming the retry batch. It then recomputes the records of every
        // earlier transaction of those pre-invoices. Errors are logged only.
        if (CollectionUtils.isEmpty(preInvoiceIdList)) {
            return;
        }
        try {
            String handleRemark = String.format("已重试：重试批次号%s", txId);
            List<InvSellerMakeOutRequestEntity> makeOutList = preInvoiceOperationDataService.queryFieldsByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList)
                    .andTxIdNotEqualTo(txId)
                    .andProcessStatusEqualTo(MakeOutProcessStatus.FAIL.value()),
                Lists.newArrayList("id", "update_time"));
            if (CollectionUtils.isEmpty(makeOutList)) {
                return;
            }
            // Only id and update time were loaded, so the batch update sets status and reason on
            // those rows.
            makeOutList.forEach(entity -> {
                entity.setProcessStatus(MakeOutProcessStatus.HANDLED.value());
                entity.setIssueRecordReason(handleRemark);
            });
            preInvoiceOperationDataService.batchUpdateMakeOutRequest(makeOutList);

            //处理记录状态
            List<Long> txIdList = preInvoiceOperationDataService.queryFieldsByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList)
                    .andTxIdNotEqualTo(txId),
                Lists.newArrayList("tx_id")).stream().map(InvSellerMakeOutRequestEntity::getTxId).distinct().collect(Collectors.toList());

            if (!CollectionUtils.isEmpty(txIdList)) {
                txIdList.forEach(this::calAndUpdateIssueRecordNew);
            }

        } catch (Exception e) {
            log.error("updateFailIssueRecordIssued,txId:{}, preInvoiceIdList:{}, {}", txId, preInvoiceIdList, e.getMessage(), e);
        }
    }

    /**
     * Issues the pending pre-invoices of given bill ids on tax-control terminals. It resolves
     * relations, refuses pre-invoices already being issued, groups by seller tax number, invoice
     * type and tax source, and validates every group and its online terminal. Only then does it
     * start every make-out under one task id. Failures write the reason to the bills.
     */
    public BaseAsyncResponse makeOutByBizOrderId(MakeOutByBizOrderIdRequest request) {
        log.info("sellerPreInvoiceService makeOutByBizOrderId, request: {}", JsonUtils.writeObjectToJson(request));
        // Ids that are not numbers are dropped silently; if none are left, the request fails.
        List<Long> bizOrderIdList = Optional.ofNullable(request.getBizOrderIds()).orElse(Lists.newArrayList()).stream().filter(NumberUtils::isCreatable).map(Long::parseLong).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(bizOrderIdList)){
            BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
            baseAsyncResponse.setCode(Response.Fail);
            baseAsyncResponse.setMessage("业务单集合为空");
            return baseAsyncResponse;
        }
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        try {
            if (bizOrderIdList.size() > sellerInvoiceProperties.getMakeOutByBizOrderIdSize()) {
                baseAsyncResponse.setCode(Response.Fail);
                baseAsyncResponse.setMessage(String.format("单次开具不能超过%s张业务单", sellerInvoiceProperties.getMakeOutByBizOrderIdSize()));
                return baseAsyncResponse;
            }

            UserInfo userInfo = userInfoHolder.get();
            // Only active original relations (status "1") link bills to pre-invoices.
            List<Long> preInvoiceIdList = preInvoiceRelationDataService.selectPreOriginalFieldsByExample(x -> x.andOriginalSalesbillIdIn(bizOrderIdList).andStatusEqualTo("1"), Long.valueOf(userInfo.getGroupId()), Lists.newArrayList("pre_invoice_id"), InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId);
            if (CollectionUtils.isEmpty(preInvoiceIdList)) {
                baseAsyncResponse.setCode(Response.Fail);
                baseAsyncResponse.setMessage("业务单不可开具");
                return baseAsyncResponse;
            }
            // Only pending and issuing rows are loaded, grouped by status. With no pending rows
            // the request fails, naming in-progress issuing when present.
            Map<Integer, List<InvSellerPreInvoiceEntity>> statusPreInvoiceMap = preInvoiceDataService.queryByCondition(x -> x.andIdIn(preInvoiceIdList).andStatusIn(Lists.newArrayList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), PreInvoiceStatusEnum.MAKE_OUT_ING.getValue())), Long.valueOf(userInfo.getGroupId())).stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getStatus));
            if (!statusPreInvoiceMap.containsKey(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())) {
                if (statusPreInvoiceMap.containsKey(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue())) {
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage("业务单在开具中，请等待开具结果");
                    return baseAsyncResponse;
                }
                if (statusPreInvoiceMap.containsKey(PreInvoiceStatusEnum.INVOICED.getValue())) {
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage("业务单已经开具完成");
                    return baseAsyncResponse;
                }
                baseAsyncResponse.setCode(Response.Fail);
                baseAsyncResponse.setMessage("业务单不可开具");
                return baseAsyncResponse;
            }
            List<InvSellerPreInvoiceEntity> preInvoiceEntities = statusPreInvoiceMap.get(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
            if (CollectionUtils.isEmpty(preInvoiceEntities)) {
                baseAsyncResponse.setCode(Response.Fail);
                baseAsyncResponse.setMessage("业务单不可开具");
                return baseAsyncResponse;
            }
            // The 300 limit applies to the pending pre-invoices, not to the number of bills.
            if (preInvoiceEntities.size() > 300) {
                baseAsyncResponse.setCode(Response.Fail);
                baseAsyncResponse.setMessage(String.format("一次开票不能超过[%s]张", 300));
                return baseAsyncResponse;
            }
            long taskId = idGenerator.nextId();
            // Pre-invoices for two tax numbers with one type each form two groups, each needing
            // its own online terminal.
            Map<Tuple3<String, String, String>, List<InvSellerPreInvoiceEntity>> preInvoiceMap = preInvoiceEntities.stream().collect(Collectors.groupingBy(r -> Tuple.of(r.getSellerTaxNo(), r.getInvoiceType(), r.getTaxInvoiceSource())));
            List<MakeOutPreInvoiceDomain> makeOutPreInvoiceDomainList = Lists.newArrayList();
            for (Map.Entry<Tuple3<String, String, String>, List<InvSellerPreInvoiceEntity>> entry : preInvoiceMap.entrySet()) {
                Tuple3<String, String, String> key = entry.getKey();
                String sellerTaxNo = key._1;
                String invoiceType = key._2;
                String taxInvoiceSource = key._3;
                String issuer = null;
                if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(taxInvoiceSource)) {
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage("不支持全电模式开具");
                    return baseAsyncResponse;
                }
                MsTerminalQueryResponseInfo terminalInfo = terminalService.getOnlineTerminalCodeWithoutCache(userInfo.getGroupId(), sellerTaxNo, invoiceType, request.isCheckTerminalAuthority());
                if (terminalInfo == null || !Integer.valueOf(1).equals(terminalInfo.getDirectOnlineFlag())) {
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage("开票终端不在线");
                    return baseAsyncResponse;
                }
                PreInvoiceRequest preInvoiceRequest = new PreInvoiceRequest();
                preInvoiceRequest.setIsAllSelect(0);
                preInvoiceRequest.setIncludes(entry.getValue().stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
                preInvoiceRequest.setInvoiceType(invoiceType);
                List<Long> preInvoiceIds = entry.getValue().stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
                Either<String, Tuple2<List<InvSellerPreInvoiceEntity>, Boolean>> eitherResult = sellerPreInvoiceCheckService.checkPreInvoices(new MakeOutPreInvoiceDomain(), preInvoiceIds, TableEnum.SALESBILL_TABLE.getValue(), null, new ResponseData(), false);
                if( eitherResult.isLeft() ){
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage(eitherResult.getLeft());
                    return baseAsyncResponse;
                }
                Either<String, List<InvSellerPreInvoiceEntity>> redResult = sellerPreInvoiceCheckService.checkRedPreInvoices(eitherResult.get()._1);
                if( redResult.isLeft() ){
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage(redResult.getLeft());
                    return baseAsyncResponse;
                }
                MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
                if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(taxInvoiceSource)) {
                    makeOutPreInvoiceDomain.setIssuer(issuer);
                } else {
                    makeOutPreInvoiceDomain.setDeviceUn(terminalInfo.getDeviceUn());
                    makeOutPreInvoiceDomain.setTerminalUn(terminalInfo.getTerminalUn());
                    makeOutPreInvoiceDomain.setTerminalType(TerminalType.formValue(terminalInfo.getTerminalType()));
                    makeOutPreInvoiceDomain.setDeployType(terminalInfo.getDeployType());
                }
                makeOutPreInvoiceDomain.setPreInvoiceIds(entry.getValue().stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
                //开票请求，自动开票标识为false
                makeOutPreInvoiceDomain.setAutoFlag(false);
                makeOutPreInvoiceDomain.setAutoInvoiceFlag(0);
                makeOutPreInvoiceDomain.setMakeOutType(MakeOutType.MAKE);
                makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_INVOICE);
                makeOutPreInvoiceDomain.setFrom(1);
                makeOutPreInvoiceDomain.setTxId(taskId);
                makeOutPreInvoiceDomain.setSerialNo(idGenerator.nextId());
                makeOutPreInvoiceDomain.setRetryTraceNo(null);
                makeOutPreInvoiceDomain.setCompanyId(String.valueOf(entry.getValue().get(0).getSellerId()));
                makeOutPreInvoiceDomain.setGroupId(String.valueOf(entry.getValue().get(0).getSellerGroupId()));
                makeOutPreInvoiceDomain.setInvoiceType(invoiceType);
                makeOutPreInvoiceDomain.setPreInvoiceEntityList(entry.getValue());

                updateSellerName(makeOutPreInvoiceDomain);
                if (TaxWareDeployType.GUO_XIN.getValue().equals(makeOutPreInvoiceDomain.getDeployType()) && TerminalType.SERVER != makeOutPreInvoiceDomain.getTerminalType()) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(String.format("部署类型为%s时，终端类型只能为服务器", TaxWareDeployType.GUO_XIN.getDescription()));
                    return baseAsyncResponse;
                }
                makeOutPreInvoiceDomainList.add(makeOutPreInvoiceDomain);
            }
            // Make-out starts only after every group has passed, so a refusal in any group issues
            // nothing.
            for (MakeOutPreInvoiceDomain makeOutPreInvoiceDomain : makeOutPreInvoiceDomainList) {
                final MakeOutInvoiceService makeOutInvoiceService;
                if ( null != makeOutPreInvoiceDomain.getTerminalType() && makeOutPreInvoiceDomain.getTerminalType() != TerminalType.NATURAL_SYSTEM ) {
                    makeOutInvoiceService = makeOutInvoiceServiceFactory.selectMakeOutServiceBy(makeOutPreInvoiceDomain.getTerminalType());
                }else{
                    makeOutInvoiceService = makeOutInvoiceServiceFactory.queryMakeOutQdService(makeOutPreInvoiceDomain.getInvoiceType());
                }
                makeOutInvoiceService.makeOut(makeOutPreInvoiceDomain);
            }
            baseAsyncResponse.setCode(BaseAsyncResponse.OK);
            baseAsyncResponse.setResult(createAsyncModel(taskId));
            return baseAsyncResponse;
        } catch (TipsException e) {
            // Only TipsException becomes a failed response; other exceptions propagate after the
            // finally block.
            baseAsyncResponse.setCode(Response.Fail);
            baseAsyncResponse.setMessage(e.getMessage());
            return baseAsyncResponse;
        } finally {
            //开具失败
            if(Objects.nonNull(baseAsyncResponse) && !BaseAsyncResponse.OK.equals(baseAsyncResponse.getCode())){
                // Failures are written against the numeric bill ids from the request, passed as
                // text.
                List<String> bizOrderIds = Optional.ofNullable(request.getBizOrderIds()).orElse(Lists.newArrayList()).stream()
                        .filter(NumberUtils::isCreatable)
                        .collect(Collectors.toList());
                if(CollectionUtils.isNotEmpty(bizOrderIds)){
                    invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(),
                            bizOrderIds,Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),
                            "makeOutByBizOrderIdFail",
                            baseAsyncResponse.getMessage());
                }
            }
        }
    }

    /**
     * Returns applied red confirmations that already have a red invoice, keyed by original invoice
     * number, keeping the first on duplicates. An empty input or an unsuccessful reply gives an
     * empty map.
     */
    public Map<String, RedConfirmationData> getValidRedConfirmationWithRedInvoiceList(List<String> qdRedConfirmationNoList) {
        if(CollectionUtils.isNotEmpty(qdRedConfirmationNoList)){
            RedConfirmationQueryByListRequest redConfirmationQueryByListRequest = new RedConfirmationQueryByListRequest();
            redConfirmationQueryByListRequest.setRedLetterNumberList(qdRedConfirmationNoList);
            redConfirmationQueryByListRequest.setQueryItem(false);
            redConfirmationQueryByListRequest.setQueryRedInvoice(true);
            RedConfirmationResponse<List<RedConfirmationData>> redConfirmationResponse = redConfirmationProxyService.queryRedConfirmationList(redConfirmationQueryByListRequest);
            if( String.valueOf(Response.OK).equals(redConfirmationResponse.getCode()) && CollectionUtils.isNotEmpty(redConfirmationResponse.getResult())){
                return redConfirmationResponse.getResult().stream().filter(r -> RedConfirmationApplyStatus.isApplied(r.getApplyStatus())
                                && Objects.nonNull(r.getRedInvoice()))
                        .collect(Collectors.toMap(RedConfirmationData::getOriginalInvoiceNo, r -> r, (a, b) -> a));
            }
        }
        return Maps.newHashMap();
    }

  /**
   * Sets row numbers on pre-invoice items in a transaction. Ids and row numbers must each be
   * unique, row numbers must be positive, and every item must exist under the user's group.
   * Updates go in slices of 1000.
   */
  @Transactional(rollbackFor = Exception.class)
  public Response updatePreInvoiceDetailRowNum(
      UpdatePreInvoiceDetailRowNumRequest updatePreInvoiceDetailRowNumRequest) {
    if (Objects.isNull(updatePreInvoiceDetailRowNumRequest)
        || CollectionUtils.isEmpty(updatePreInvoiceDetailRowNumRequest.getDetailIdAndRowNums())) {
      return Response.failed("修改失败，没有查询到符合条件的预制发票明细");
    }
    List<UpdatePreInvoiceDetailRowNumRequest.DetailIdAndRowNum> detailIdAndRowNums =
        updatePreInvoiceDetailRowNumRequest.getDetailIdAndRowNums();
    if (detailIdAndRowNums.stream()
        .anyMatch(
            r ->
                Objects.isNull(r)
                    || Objects.isNull(r.getPreInvoiceDetailId())
                    || Objects.isNull(r.getRowNum()))) {
      return Response.failed("参数不能为空");
    }
    Set<Long> preInvoiceDetailIdSet = Sets.newHashSet();
    Set<Integer> rowNumSet = Sets.newHashSet();
    for (UpdatePreInvoiceDetailRowNumRequest.DetailIdAndRowNum detailIdAndRowNum :
        detailIdAndRowNums) {
      preInvoiceDetailIdSet.add(detailIdAndRowNum.getPreInvoiceDetailId());
      rowNumSet.add(detailIdAndRowNum.getRowNum());
    }
    // Items 1 and 2 both given row 3 leave one row number for two entries, which is refused.
    if (detailIdAndRowNums.size() != preInvoiceDetailIdSet.size()
        || detailIdAndRowNums.size() != rowNumSet.size()) {
      return Response.failed("不可有重复明细信息");
    }
    if (rowNumSet.stream().anyMatch(i -> Objects.isNull(i) || i <= 0)) {
      return Response.failed("明细序号只能为大于0的数字");
    }
    UserInfo userInfo = userInfoHolder.get();
    Long sellerGroupId = Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null);

    List<InvSellerPreInvoiceItemEntity> sellerPreInvoiceItemEntities =
        preInvoiceItemDataService.queryByItemIdList(
            Lists.newArrayList(preInvoiceDetailIdSet), sellerGroupId);
    // A count mismatch means some id was not found in this group.
    if (CollectionUtils.isEmpty(sellerPreInvoiceItemEntities)
        || sellerPreInvoiceItemEntities.size() != preInvoiceDetailIdSet.size()) {
      return Response.failed("预制发票明细不存在");
    }
    Map<Long, Integer> preInvoiceDetailRowNumMap =
        detailIdAndRowNums.stream()
            .collect(
                Collectors.toMap(
                    UpdatePreInvoiceDetailRowNumRequest.DetailIdAndRowNum::getPreInvoiceDetailId,
                    UpdatePreInvoiceDetailRowNumRequest.DetailIdAndRowNum::getRowNum,
                    (a, b) -> a));
    List<InvSellerPreInvoiceItemExt> updateInvoiceItemList = new ArrayList<>();
    for (InvSellerPreInvoiceItemEntity preInvoiceItem : sellerPreInvoiceItemEntities) {
      InvSellerPreInvoiceItemExt updateInvoiceItemExt = new InvSellerPreInvoiceItemExt();
      updateInvoiceItemExt.setId(preInvoiceItem.getId());
      updateInvoiceItemExt.setSellerGroupId(sellerGroupId);
      updateInvoiceItemExt.setRowNum(preInvoiceDetailRowNumMap.get(preInvoiceItem.getId()));
      updateInvoiceItemExt.setUpdateTime(new Date());
      updateInvoiceItemExt.setUpdateUserId(userInfo.getUserId());
      updateInvoiceItemList.add(updateInvoiceItemExt);
    }
    if (!CollectionUtils.isEmpty(updateInvoiceItemList)) {
      Lists.partition(updateInvoiceItemList, 1000)
          .forEach(invSellerPreInvoiceItemDaoExt::batchUpdatePreInvoiceItems);
    }
    return Response.ok("修改成功");
  }
}
