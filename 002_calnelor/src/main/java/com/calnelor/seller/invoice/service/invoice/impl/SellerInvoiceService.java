package com.calnelor.seller.invoice.service.invoice.impl;

import com.baidu.unbiz.fluentvalidator.FluentValidator;
import com.baidu.unbiz.fluentvalidator.Result;
import com.baidu.unbiz.fluentvalidator.ResultCollectors;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.config.ApolloProperties;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.SellInvoicePollingURL;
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
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.infrastructure.es.ElasticService;
import com.calnelor.seller.invoice.models.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVehicleInfoDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceVoidBillDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceVehicleInfoDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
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
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Lazy;
import io.vavr.control.Either;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import com.calnelor.seller.invoice.client.model.BasePrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.PrintMode;
import com.calnelor.seller.invoice.constant.enums.PrintType;
import com.calnelor.seller.invoice.constant.enums.SalesListFlag;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.service.proxy.model.RestPrintInvoiceResponse;
import com.calnelor.seller.invoice.utils.EntityBuildUtil;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import java.util.Objects;
import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.client.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.client.model.InvoiceQueryRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationInfo;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.models.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.models.entity.InvoiceOriginInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.DateTools;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import lombok.RequiredArgsConstructor;
import org.springframework.transaction.annotation.Transactional;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResult;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.OutBatchNoFlagResponse;
import com.calnelor.seller.invoice.client.model.OutBatchNoFlagResult;
import com.calnelor.seller.invoice.client.model.OutCheckInvoicesByIdsRequest;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillExample;
import com.calnelor.seller.invoice.service.invoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.utils.CommonTools;
import org.springframework.beans.BeanUtils;
import com.calnelor.seller.invoice.client.model.PrintSaleListRequest;
import java.util.HashSet;
import java.util.Set;
import com.calnelor.seller.invoice.client.model.ApiLockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFResponse;
import com.calnelor.seller.invoice.client.model.ExportPDFResult;
import com.calnelor.seller.invoice.client.model.InvoiceOperationLog;
import com.calnelor.seller.invoice.client.model.LockInvoiceByCodeResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoiceBillsResult;
import com.calnelor.seller.invoice.client.model.QueryOnlineSumRequest;
import com.calnelor.seller.invoice.client.model.RejectRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsResponse;
import com.calnelor.seller.invoice.constant.enums.AuditTypeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceSalesPDFMergeType;
import com.calnelor.seller.invoice.models.entity.ExecuteMsg;
import com.calnelor.seller.invoice.service.dto.PimCooperateBean;
import java.util.ArrayList;
import org.elasticsearch.client.core.CountResponse;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.seller.invoice.client.model.ApiUnLockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.CompleteDrawInvoiceRequest;
import com.calnelor.seller.invoice.client.model.FullTraceResultResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceByCodeResult;
import com.calnelor.seller.invoice.client.model.LogisticsTrackRequest;
import com.calnelor.seller.invoice.client.model.UnLockInvoiceByCodeResponse;
import lombok.extern.slf4j.Slf4j;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.model.BillInvoiceStatus;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceModel;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ModifyInvoiceBySalesRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoiceInfoReuqest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.models.SellerInvoiceDetailVo;
import com.calnelor.seller.invoice.models.SellerInvoiceInfoVo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceItemVo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailUpdate;
import com.calnelor.seller.invoice.utils.DateUtil;
import java.math.BigDecimal;
import org.apache.commons.lang3.EnumUtils;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNoInfoResponse;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNoInfoResult;
import com.calnelor.seller.invoice.client.model.InvoiceItems;
import com.calnelor.seller.invoice.client.model.InvoiceItemsResponse;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.MsApplyRefundByInvoiceNoRequest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceItemsRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceItem;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.constant.enums.VirtualFlag;
import com.calnelor.seller.invoice.models.businessdomian.InvoiceBatchNoCountInfo;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.QueryInvoicesReuqest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceBillDetachRequest;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoExample;
import com.calnelor.seller.invoice.utils.SellerInvoiceUtil;
import org.apache.commons.collections4.MapUtils;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calnelor.seller.invoice.client.model.AllElectricPaperPrintForClientVo;
import com.calnelor.seller.invoice.client.model.InvoiceSendFPGJRequest;
import com.calnelor.seller.invoice.client.model.InvoiceSendToFPGJ;
import com.calnelor.seller.invoice.client.model.PageQueryData;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.utils.DesUtil;
import io.vavr.Tuple3;

/**
 * A Spring singleton with no per-request fields of its own: every collaborator is final and set
 * once by the explicit constructor at the end, and the current user comes from UserInfoHolder on
 * each call.
 */
@Service
public class SellerInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceService.class);

    private final AbandonInvoiceAdapter abandonInvoiceAdapter;


    private final SellerInvoiceRedflashValidator sellerInvoiceRedflashValidator;

    private final SellerInvoiceAbandonValidator sellerInvoiceAbandonValidator;

    private final InvoiceRedFlushAdapter invoiceRedFlushAdapter;

    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

    private final InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;

    private final SellerInvoiceManager sellerInvoiceManager;

    private final InvSellerPreInvoiceDao invSellerPreInvoiceDao;

    private final SellerInvoiceQueryValidator sellerInvoiceQueryValidator;

    /**
     * Produces long ids used as polling task ids, transaction and serial numbers, and primary keys
     * for new relation and failed make-out request rows; nextId(2) hands out two at once for the
     * red-flush handlers.
     */
    private final IDGenerator idGenerator;

    /**
     * Picks the MakeOutInvoiceService for a red flush: by TerminalType for tax-control invoice
     * types, by InvoiceType for the others.
     */
    private final MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;

    private final InvoiceSalesListService invoiceSalesListService;

    /**
     * Runs the lock and unlock updates for invoices and their pre-invoices; lockCheckAndOperate
     * gets back a tuple of succeeded and failed ids from it.
     */
    private final InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;

    /**
     * Holds the current request's user, which may be absent; that is why most reads go through
     * Optional and pass a null group id on to the data services instead of failing.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final int exportInvoiceCount = 500;

    private final String PASSWORD = "<PASSWORD>";

    private final InvSellerInvoiceDaoExt invoiceDaoExt;


    /**
     * DAO for void (abandon) application bills; red flushes move open bills to RED_FLUSH and
     * reject moves waiting ones to BACK_APPLY.
     */
    private final InvSellerInvoiceVoidBillDao voidBillDao;

    private final InvoiceSalesService invoiceSalesService;


    private final InvoiceExportService invoiceExportService;

    private final InvSellerInvoiceItemDaoExt invSellerInvoiceItemDaoExt;

    private final InvoiceMapper invoiceMapper;


    private final RestTemplateRetryHelper restTemplateRetryHelper;

    private final InvoiceQueryFacade invoiceQueryFacade;

    /**
     * Supplies getSharingSwitch, which when false makes several methods query with a null seller
     * group, and isReverseCheckPreDeal, which when true skips the pre-check in both red-flush
     * handlers.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final PrintInvoiceFacade printInvoiceFacade;

    private final ConditionConverter conditionConverter;


    /**
     * Used only for the count query in queryOnlineSumRequest, which reads the search index instead
     * of the database.
     */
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

    /**
     * 发票明细属性集合.
     */
    private static final Lazy<List<String>> invoiceDetailFields = Lazy.of(() -> {
        // Built once on first get. getDeclaredFields returns the fields declared on
        // InvSellerInvoiceItemEntity itself and not inherited ones, so "id" is inserted at index 0
        // by hand. queryInvoiceDetailsBySortedIds uses this list as the whitelist of item fields a
        // caller may ask for.
        List<String> fields = Lists.newArrayList(InvSellerInvoiceItemEntity.class.getDeclaredFields())
                .stream().map(r -> r.getName()).collect(Collectors.toList());
        fields.add(0, "id");
        return fields;
    });
    /**
     * 发票查询.
     *
     * @param msQueryInvoiceRequest 请求参数
     * @return 查询结果
     */
    public Response getSellerInvoice(MsQueryInvoiceRequest msQueryInvoiceRequest) {
        // checkAll runs every rule in SellerInvoiceQueryValidator instead of stopping at the first
        // one, and ResultCollectors.toSimple gathers the outcome; on failure the joined error list
        // becomes the message and no query is made.
        Result result = FluentValidator.checkAll().on(msQueryInvoiceRequest, sellerInvoiceQueryValidator)
                .doValidate().result(ResultCollectors.toSimple());
        if (!result.isSuccess()) {
            return Response.failed(result.getErrors().toString());
        }

        // Null when no user is set; the null group id goes to the data service unchanged.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

        InvSellerInvoiceEntity invoiceEntity;
        // Chosen by the length of the number alone: exactly 20 characters goes to the
        // four-argument overload with null first and second arguments and no invoice code, any
        // other length is looked up by number plus code. The number is dereferenced here, so it
        // must be non-null once validation has passed.
        if (msQueryInvoiceRequest.getInvoiceNo().length() == 20) {
            //20位发票号码: 根据发票号码去查询发票信息
            invoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(null, null,
                    msQueryInvoiceRequest.getInvoiceNo(), sellerGroupId);
        } else {
            //根据发票代码、发票号码查询发票信息
            invoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(msQueryInvoiceRequest.getInvoiceNo(), msQueryInvoiceRequest.getInvoiceCode(),
                    sellerGroupId);
        }
        // A missing row gives a failed Response rather than an OK with null data; a found row is
        // turned into MsQueryInvoiceResponse by InvoiceMapper.
        if (invoiceEntity != null) {
            MsQueryInvoiceResponse response = invoiceMapper.convert(invoiceEntity);
            return Response.ok("成功", response);
        } else {
            return Response.failed("发票数据不存在");
        }
    }


    /**
     * 根据Sales单列表查询发票信息
     */
    public List<InvSellerInvoiceEntity> getSellerInvoiceByBillNoList(List<String> billNoList) {

        // Matches invoices whose sales bill number is in the list and whose status equals
        // INVOICE_NORMAL_STATUS, scoped to the current user's group or to a null group when no
        // user is set.
        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = sellerInvoiceDataService.queryByCondition(criteria -> {
            criteria.andSalesbillNoIn(billNoList)
                    .andStatusEqualTo(InvoiceConstants.INVOICE_NORMAL_STATUS);
        }, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));


        if (!CollectionUtils.isEmpty(invSellerInvoiceEntityList)) {

            return invSellerInvoiceEntityList;
        }

        // Returns null, not an empty list, when nothing matches, so callers must null-check the
        // result.
        return null;
    }


    /**
     * 整批红冲销方发票校验.
     */
    public Either<BaseAsyncResponse, Boolean> redFlushInvoiceCheck(
            RedflushSellerInvoiceRequest redflushSellerInvoiceRequest, List<InvSellerInvoiceEntity> invSellerInvoiceList) {
        // The response starts as Fail so every early return carries a failure code; it is switched
        // to OK after validation, and the lock-count failure switches it back.
        BaseAsyncResponse asyncResponse = new BaseAsyncResponse();
        asyncResponse.setCode(BaseResponse.Fail);
        // A null or empty list is refused before validation, which also guarantees that the get(0)
        // used for the group id further down has an element.
        if (CollectionUtils.isEmpty(invSellerInvoiceList)) {
            asyncResponse.setMessage("待红冲的发票不能未空.");
            return Either.left(asyncResponse);
        }
        //1. 参数校验
        Result result = FluentValidator.checkAll().on(invSellerInvoiceList, sellerInvoiceRedflashValidator)
                .doValidate().result(ResultCollectors.toSimple());
        if (!result.isSuccess()) {
            asyncResponse.setMessage(result.getErrors().toString());
            return Either.left(asyncResponse);
        }

        asyncResponse.setCode(BaseResponse.OK);

        // May hold the same id twice if the caller passed duplicates; the count check below
        // compares against the distinct ids for that reason.
        List<Long> invoiceIds = invSellerInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());

        //2. 判断发票的状态
        for (InvSellerInvoiceEntity invoice : invSellerInvoiceList) {
            //验证发票锁定及红冲状态，未锁定且未红冲的发票才能进行红冲。
            InvSellerInvoiceEntity researchInvSellerInvoiceEntity = sellerInvoiceDataService.queryInvoiceById(invoice.getId(), invoice.getSellerGroupId());
            // Lock and red flags are read from a fresh query per invoice rather than from the
            // passed entities, which may be stale. The first invoice that fails
            // checkQdRedInvoiceLockFlag ends the method with that invoice's message, and no
            // invoice has been locked yet at that point.
            Either<BaseAsyncResponse, Boolean> checkQdRedInvoiceFlag =
                    checkQdRedInvoiceLockFlag(researchInvSellerInvoiceEntity.getLockFlag(),
                            researchInvSellerInvoiceEntity.getRedFlag());
            if (checkQdRedInvoiceFlag.isLeft()) {
                return checkQdRedInvoiceFlag;
            }
        }

        //3. 发票锁定
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        // The update entity carries only the RED_LOCK flag and the current time.
        updateEntity.setLockFlag(InvoiceLockFlag.RED_LOCK.value());
        updateEntity.setUpdateTime(new Date());
        // This update is a conditional lock. It only touches rows that are still UNLOCK and not
        // ABANDON, so rows locked by a concurrent request between the check loop and here are left
        // alone. In that case count is lower than the number of distinct ids, and the request is
        // refused.
        int count = sellerInvoiceDataService.updateByCondition(updateEntity,  criteria -> {
            criteria.andIdIn(invoiceIds)
                    .andLockFlagEqualTo(InvoiceLockFlag.UNLOCK.value())
                    .andStatusNotEqualTo(InvoiceStatus.ABANDON.value());
        }, invSellerInvoiceList.get(0).getSellerGroupId());

        log.info("红冲发票锁定: ids:{},count:{}", JsonUtils.writeObjectToJson(invoiceIds), count);
        // Compared with the number of distinct ids because a repeated id matches its row once.
        // Example: ids [5, 5, 7] give 2 distinct ids; if only row 7 was still unlocked and not
        // abandoned, count is 1 and the request fails with the lock message. The update uses the
        // first invoice's seller group for every id, so the list is expected to share one group.
        if (count != invoiceIds.stream().distinct().count()) {
            asyncResponse.setCode(BaseResponse.Fail);
            asyncResponse.setMessage("发票锁定状态，不能进行红冲");
            return Either.left(asyncResponse);
        }

        return Either.right(true);
    }

    /**
     * 判断待整批红冲销发票状态。
     */
    private Either<BaseAsyncResponse, Boolean> checkQdRedInvoiceLockFlag(Integer lockFlag, Integer redFlag) {
        // Checks run in a fixed order, so an invoice that is both locked and fully red-flushed
        // reports the lock message. Both flags are unboxed with intValue and must be non-null.
        // Partly red-flushed states pass here; only ALREADY_ALL_HC is refused.
        BaseAsyncResponse asyncResponse = new BaseAsyncResponse();
        asyncResponse.setCode(BaseResponse.Fail);
        if (InvoiceLockFlag.RED_LOCK.value().intValue() == lockFlag.intValue()) {
            asyncResponse.setMessage("发票红冲锁定状态，不能进行红冲");
            return Either.left(asyncResponse);
        }
        if (InvoiceLockFlag.ABANDON_LOCK.value().intValue() == lockFlag.intValue()) {
            asyncResponse.setMessage("发票作废锁定状态，不能进行红冲");
            return Either.left(asyncResponse);
        }
        if (InvoiceLockFlag.LOCK.value().intValue() == lockFlag.intValue()) {
            asyncResponse.setMessage("发票锁定状态，不能进行红冲");
            return Either.left(asyncResponse);
        }

        if (InvoiceHCFlag.ALREADY_ALL_HC.value().intValue() == redFlag.intValue()) {
            asyncResponse.setMessage("发票已红冲，不能重复红冲");
            return Either.left(asyncResponse);
        }
        return Either.right(true);
    }


    /**
     * 整批红冲请求.
     */
    public InvoiceOperationResult redFlushInvoiceProOperation(List<InvSellerInvoiceEntity> invSellerInvoiceList,
                                                              Integer releaseType, Map<String, String> redLetterNumberMap,
                                                              String redflushInvoiceType, String makingReason) {
        // Both maps are keyed by invoice id and filled only when a red-flush invoice type is
        // given; otherwise two empty maps reach the adapter and makingReason is dropped. Example:
        // invoices 1 and 2 with type T and reason R give {1: T, 2: T} and {1: R, 2: R}.
        Map<Long, String> redFlushInvoiceTypeMap = Maps.newHashMap();
        Map<Long, String> makingReasonMap = Maps.newHashMap();
        if (StringUtils.isNotBlank(redflushInvoiceType)) {
            for (InvSellerInvoiceEntity invoiceEntity : invSellerInvoiceList) {
                redFlushInvoiceTypeMap.put(invoiceEntity.getId(), redflushInvoiceType);
                makingReasonMap.put(invoiceEntity.getId(), makingReason);
            }
        }
        return invoiceRedFlushAdapter.redFlushProOperation(invSellerInvoiceList, releaseType, redLetterNumberMap, redFlushInvoiceTypeMap,
                makingReasonMap);
    }

    /**
     * Abandons a batch of invoices asynchronously: after the size, validator and release-type
     * checks, AbandonInvoiceAdapter does the work under a new txId, and the client polls
     * ABANDON_INVOICE with that id. A non-empty message returned by the adapter, or the message of
     * any exception it throws, becomes a Fail response.
     */
    public BaseAsyncResponse abandonInvoice(AbandonSellerInvoiceRequest abandonSellerInvoiceRequest) {
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        AsyncModel asyncModel = new AsyncModel();
        List<Long> invoiceIdList = abandonSellerInvoiceRequest.getInvoiceIds();

        if (CollectionUtils.isEmpty(invoiceIdList)) {
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage("没有可以作废的发票");
            return baseAsyncResponse;
        }
        String reason = abandonSellerInvoiceRequest.getReason();
        Integer abandonModel = abandonSellerInvoiceRequest.getReleaseType();
        // The batch cap is applied to the requested ids, before they are validated or looked up.
        if (invoiceIdList.size() > InvoiceConstants.INVOICE_BATCH_ABANDON_LIMIT.intValue()) {
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_ABANDON_ERROR.getMessage());
            return baseAsyncResponse;
        }
        // The current UserInfo is placed in the validator context under "userInfo" so
        // SellerInvoiceAbandonValidator can read it; the validator itself receives only the ids.
        Result result = FluentValidator.checkAll()
                .on(invoiceIdList, sellerInvoiceAbandonValidator)
                .putAttribute2Context("userInfo", userInfoHolder.get())
                .doValidate().result(ResultCollectors.toSimple());
        List<InvSellerInvoiceEntity> invoiceIdnfoList = Lists.newArrayList();
        if (result.isSuccess()) {
            String operater = "";

            // Loaded with the current user's group, so ids outside that group are not returned;
            // when none remain the request fails with the not-found message.
            invoiceIdnfoList = sellerInvoiceDataService
                    .queryInvoiceByIdList(invoiceIdList, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

            if (CollectionUtils.isEmpty(invoiceIdnfoList)) {
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage("查询不到可以作废的发票");
                return baseAsyncResponse;
            }
            //整批次释放时，需要查询提交的发票是否符合整批次释放条件
            if (PreInvoiceReleaseType.RELEASE_BILL.value().intValue() == abandonModel.intValue()
                    && !invoiceBillsAndDetailsAdapter.canReleaseBillByInvoiceList(invoiceIdnfoList)) {
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage("您所选择的发票中有不符合整批次释放单据的发票");
                return baseAsyncResponse;
            }
            // One id serves as both the adapter's transaction id and the polling task id handed
            // back to the client.
            Long txId = idGenerator.nextId();
            try {
                // The operator name passed to the adapter is the empty string set above.
                String msg = abandonInvoiceAdapter.abandonInvoice(invoiceIdnfoList, operater, reason, abandonModel, txId);
                if (!StringUtils.isEmpty(msg)) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(msg);
                    return baseAsyncResponse;
                }
            } catch (Exception e) {
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage(e.getMessage());
                return baseAsyncResponse;
            }
            baseAsyncResponse.setCode(BaseResponse.OK);
            // Uses createAsyncModel, so the client polls at most 50 times at 1000 ms, about 50
            // seconds in total.
            asyncModel = createAsyncModel(txId + "", SellInvoicePollingURL.ABANDON_INVOICE.value());
            baseAsyncResponse.setResult(asyncModel);
            return baseAsyncResponse;
        } else {
            // A validation failure falls through to the final return with only the joined error
            // messages set on the response.
            baseAsyncResponse.setMessage(result.getErrors().toString());
        }

        return baseAsyncResponse;
    }

    /**
     *
     * 发票信息 打印
     * @param basePrintSellerInvoiceRequest BasePrintSellerInvoiceRequest
     * @return BaseAsyncResponse
     */
    public BaseAsyncResponse basePrintInvoice(BasePrintSellerInvoiceRequest basePrintSellerInvoiceRequest) {

        // Prints invoices chosen by id. Non all-electric invoices go out as GENERAL_PRINT with the
        // request's terminal and device, without the device match that printInvoice applies. An
        // empty list, or a list containing a null id, is refused before any lookup.
        List<Long> idList = basePrintSellerInvoiceRequest.getInvoiceIdList();
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        if(CollectionUtils.isEmpty(idList)){
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage("发票信息不可以为空");
            return baseAsyncResponse;
        }

        if (idList.stream().anyMatch(Objects::isNull)) {
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_PRINT_ERROR.getMessage());
            return baseAsyncResponse;
        }

        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(idList, Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null));

        //验证操作，不符合打印条件时报错处理
        Optional<String> checkResult = printActionCheck(invoiceList, InvoiceAction.PRINT);
        // printActionCheck returns the first reason the loaded batch cannot be printed together;
        // its text becomes the Fail message.
        if(checkResult.isPresent()){
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(checkResult.get());
            return baseAsyncResponse;
        }

        // The print history entry is written before the print request is sent, so it is recorded
        // even when printing then fails.
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.PRINT.getType(), idList, null, "", "");

        //taskId统一
        Long txId;
        // A task id supplied by the caller is reused, which lets several print calls share one
        // polling id; without one a new id is generated.
        if(basePrintSellerInvoiceRequest.getTaskId() != null){
            txId = (basePrintSellerInvoiceRequest.getTaskId() != null ? Long.valueOf(basePrintSellerInvoiceRequest.getTaskId()) : null);
        }else{
            txId = idGenerator.nextId();
        }

        Tuple2<String, RestPrintInvoiceResponse> tupleResponse;

        //全电
        if(TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoiceList.get(0).getTaxInvoiceSource())){
            // The batch is routed by the first invoice's tax invoice source; all-electric batches
            // skip the terminal and device arguments.
            tupleResponse = printInvoiceFacade.allElectricPrint(idList, txId, PrintMode.PRINT_INVOICE, invoiceList);
        }else{
            PrintType invoicePrintType = PrintType.GENERAL_PRINT;
            Long deviceId = basePrintSellerInvoiceRequest.getDeviceId();
            String deviceUn = basePrintSellerInvoiceRequest.getDeviceUn();
            String terminalUn = basePrintSellerInvoiceRequest.getTerminalUn();

            tupleResponse = printInvoiceFacade.print(idList, invoicePrintType.value(), txId, PrintMode.PRINT_INVOICE,
                    Tuple.of(basePrintSellerInvoiceRequest.getTerminalId(), terminalUn),
                    Tuple.of(deviceId, deviceUn), invoiceList);
        }

        RestPrintInvoiceResponse printInvoiceResponse = tupleResponse._2();
        // The remote print call signals success with code "1". The tuple's first element is then
        // the task id the client polls on BASE_INVOICE_PRINT; any other code returns the remote
        // message as Fail.
        if ("1".equals(printInvoiceResponse.getCode())) {
            baseAsyncResponse.setCode(BaseAsyncResponse.OK);
            AsyncModel result = EntityBuildUtil
                    .createAsyncModel(tupleResponse._1, SellInvoicePollingURL.BASE_INVOICE_PRINT.value());
            baseAsyncResponse.setResult(result);
        } else {
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(printInvoiceResponse.getMessage());
        }

        return baseAsyncResponse;
    }

    /**
     * 发票信息 打印
     * @param request PrintSellerInvoiceRequest
     * @return BaseAsyncResponse
     */
    public BaseAsyncResponse printInvoice(PrintSellerInvoiceRequest request) {
        // Invoices are found by converting the request into a seller-role query rather than from
        // explicit ids. The batch must be non-empty, no larger than INVOICE_BATCH_PRINT_LIMIT, and
        // pass printActionCheck before any history is written.
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade
                .queryAllInvoices(conditionConverter.convert(request, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "printInvoice");

        if(CollectionUtils.isEmpty(invoiceList)){
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage("发票信息不可以为空");
            return baseAsyncResponse;
        }

        if(invoiceList.size() > InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT.intValue()){
            // This failure uses the literal code 0 and formats the limit into the error text.
            baseAsyncResponse.setCode(0);
            baseAsyncResponse.setMessage(String.format(SellerInvoiceOperationError.SELLER_INVOICE_PRINT_LIMIT_ERROR.getMessage(), InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT));
            return baseAsyncResponse;
        }

        //验证操作，不符合打印条件时报错处理
        Optional<String> checkResult = printActionCheck(invoiceList, InvoiceAction.PRINT);
        if(checkResult.isPresent()){
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(checkResult.get());
            return baseAsyncResponse;
        }

        List<Long> invoiceIds = invoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());

        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.PRINT.getType(), invoiceIds, null, "", "");

        Long txId = idGenerator.nextId();

        Tuple2<String, RestPrintInvoiceResponse> tupleResponse;
        //全电
        if(TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoiceList.get(0).getTaxInvoiceSource())){
            // For all-electric invoices a printContent of "0", invoice plus sales list, is refused
            // before any print call, so only invoice-only printing goes ahead.
            if("0".equals(request.getPrintContent())){
                baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
                baseAsyncResponse.setMessage("全电纸票不支持同时打印发票和销货清单");
                return baseAsyncResponse;
            }

            //全电
            tupleResponse = printInvoiceFacade.allElectricPrint(invoiceIds, txId, PrintMode.PRINT_INVOICE, invoiceList);
        }else{
            List<String> supportServiceForInv = request.getSupportServiceForInv();
            // TAXPLATE_PRINT is chosen only when the client reports both the "print" and "make"
            // services; otherwise GENERAL_PRINT. The list is dereferenced, so it must be non-null
            // on this path.
            PrintType invoicePrintType = (supportServiceForInv.contains("print") && supportServiceForInv.contains("make")) ? PrintType.TAXPLATE_PRINT : PrintType.GENERAL_PRINT;
            String deviceUn = request.getDeviceUn();
            String terminalUn = request.getTerminalUn();

            // For TAXPLATE_PRINT every invoice must belong to the requested device; see
            // checkPrintDevice.
            Optional<BaseAsyncResponse> checkPrintDevice = checkPrintDevice(invoiceList, deviceUn, invoicePrintType.value());
            if(checkPrintDevice.isPresent()){
                return checkPrintDevice.get();
            }

            tupleResponse = printInvoiceFacade.print(invoiceIds, invoicePrintType.value(), txId, PrintMode.PRINT_INVOICE,
                    Tuple.of(request.getPrintInvoiceTerminalId(), terminalUn), Tuple.of(request.getDeviceIdForInv(), deviceUn), invoiceList);
        }

        RestPrintInvoiceResponse printInvoiceResponse = tupleResponse._2();
        if ("1".equals(printInvoiceResponse.getCode())) {
            // Starts as the invoice print id alone and becomes "invoiceTxId,saleListTxId" only if
            // the sales-list print also succeeds, so the client polls both jobs.
            String taskId = txId + "";

            //如果要求销货清单打印
            //需要判断发票的销货清单标识是否为需要打印否则不打印
            String printContent = ((request.getPrintSellListTerminalId() != null && request.getPrintSellListTerminalId() != 0L)) ? request.getPrintContent() : "1";
            // saleListFileFlag is turned into a string and compared with the SALES_LIST_FLAG
            // value; a null flag becomes the text "null" and the invoice is left out.
            List<InvSellerInvoiceEntity> saleListInvoices = invoiceList.stream().filter(r -> SalesListFlag.SALES_LIST_FLAG.value().equals(String.valueOf(r.getSaleListFileFlag(  )))).collect(Collectors.toList());
            List<Long> saleListInvoiceIds = saleListInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList());
            if ("0".equals(printContent) && CollectionUtils.isNotEmpty(saleListInvoices)){
                List<String> supportServiceForList = request.getSupportServiceForList();
                PrintType saleListPrintType = (supportServiceForList.contains("print") && supportServiceForList.contains("make")) ? PrintType.TAXPLATE_PRINT : PrintType.GENERAL_PRINT;
                // A separate id is used for the sales-list job so it can be polled apart from the
                // invoice job.
                Long saleListTxId = idGenerator.nextId();

                Tuple2<String, RestPrintInvoiceResponse> printSellListTupleResponse;
                //全电
                if(TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(saleListInvoices.get(0).getTaxInvoiceSource())){
                    printSellListTupleResponse = printInvoiceFacade.allElectricPrint(saleListInvoiceIds, saleListTxId, PrintMode.PRINT_SALELIST, saleListInvoices);
                }else{
                    printSellListTupleResponse = printInvoiceFacade.print(saleListInvoiceIds, saleListPrintType.value(), saleListTxId, PrintMode.PRINT_SALELIST,
                            Tuple.of(request.getPrintSellListTerminalId(), request.getTerminalUn()), Tuple.of(request.getDeviceIdForList(), request.getDeviceUn()), saleListInvoices);
                }

                RestPrintInvoiceResponse printSaleListResponse =printSellListTupleResponse._2();
                // A failed sales-list print does not fail the call: the response stays OK with a
                // message saying the invoice printed but the list did not, and only the invoice
                // task id is polled.
                if ("1".equals(printSaleListResponse.getCode())) {
                    //如果打印成功需要重置taskId为发票和清单的taskId
                    taskId = txId + "," + saleListTxId;
                    baseAsyncResponse.setMessage("发票和销货清单打印都成功");
                }else{
                    baseAsyncResponse.setMessage("发票打印成功,但是销货清单打印失败");
                }
            }

            baseAsyncResponse.setCode(BaseResponse.OK);
            AsyncModel asyncModel = EntityBuildUtil.createAsyncModel(taskId, SellInvoicePollingURL.INVOICE_PRINT.value());
            // Polling every 2000 ms with 30 tries per invoice gives each invoice up to 60 seconds.
            // Example: 4 invoices allow 120 polls, 240 seconds in total.
            asyncModel.setInterval(2000);
            //每一张票最多等待1分钟
            asyncModel.setMaxCount(invoiceIds.size() * 30);
            baseAsyncResponse.setResult(asyncModel);
        } else {
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage(printInvoiceResponse.getMessage());
        }

        return baseAsyncResponse;
    }

    /**
     * Persists the red pre-invoices built for a red flush. When the original invoice already has
     * an undrawn red pre-invoice (empty invoice number and code, red flag ORIGINAL_FROM_HC or
     * ORIGINAL_FROM_HC_RED_NO), that row is reused and updated; otherwise the new pre-invoice is
     * inserted with its items, vehicle info and a business log. It mutates invoiceOperationResult
     * so the reused rows replace the new ones, and the red-flush handlers read its ids only after
     * this returns.
     */
    public void savePreInvoiceForRedflush(InvoiceOperationResult invoiceOperationResult, Map<String, InvoiceOriginInfo> preInvoiceId2InvoiceOriginInfoMap) {
        List<InvSellerPreInvoiceEntity> genePreInvoices = Lists.newArrayList();
        List<InvSellerPreInvoiceItemEntity> genePreInvoiceItems = Lists.newArrayList();
        // Keys are ids of reused existing pre-invoices; values are the newly built pre-invoices
        // whose red notification number, making reason and seller group are copied onto them at
        // the end.
        Map<Long, InvSellerPreInvoiceEntity> preIdToEntityMap = new HashMap<>(); //第二次以上同一张发票id对应的新生成的预制发票
        List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = invoiceOperationResult.getRedPreInvoiceAndItems();
        redPreInvoiceAndItems.forEach(red -> {
            InvSellerPreInvoiceEntity redPreInvoice = red.getGenePreInvoice();
            //第二次及以上已经生成的预制发票,直接更新,记录该预制发票id和对应更新的未生成的预制发票
            InvSellerPreInvoiceEntity existsPreInvoice = preInvoiceDataService.queryOneByCondition(criteria -> criteria
                .andOriginInvoiceNoEqualTo(redPreInvoice.getOriginInvoiceNo())
                .andOriginInvoiceCodeEqualTo(redPreInvoice.getOriginInvoiceCode())
                .andRedFlagIn(Lists.newArrayList(PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value(), PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value()))
                .andInvoiceNoEqualTo("")
                .andInvoiceCodeEqualTo(""), redPreInvoice.getSellerGroupId());
            // The lookup above uses the original invoice number and code as built, before
            // fillRedPreInvoice can rewrite them for drawn invoices.
            if (null == existsPreInvoice) {
                fillRedPreInvoice(redPreInvoice, preInvoiceId2InvoiceOriginInfoMap);
                //构建新的预制发票
                genePreInvoices.add(redPreInvoice);
                if (!CollectionUtils.isEmpty(red.getGenePreInvoiceItems())) {
                    // Only items with a null or zero row number are numbered, counting from 1 in
                    // list order; existing numbers are kept. Example: row numbers [null, 3, 0]
                    // become [1, 3, 2].
                    AtomicInteger rowNum = new AtomicInteger(1);
                    red.getGenePreInvoiceItems().forEach(item -> {
                        item.setSellerGroupId(redPreInvoice.getSellerGroupId());
                        if (Objects.isNull(item.getRowNum()) || item.getRowNum() == 0) {
                            item.setRowNum(rowNum.get());
                            rowNum.getAndIncrement();
                        }
                        // Each amount is replaced by BigDecimalUtil.subtract of the amount and its
                        // matching discount, and items that BigDecimalUtil.isFullDiscountItem
                        // flags are then left out of the insert.
                        item.setAmountWithoutTax(BigDecimalUtil.subtract(item.getAmountWithoutTax(), item.getDiscountWithoutTax()));
                        item.setAmountWithTax(BigDecimalUtil.subtract(item.getAmountWithTax(), item.getDiscountWithTax()));
                        item.setTaxAmount(BigDecimalUtil.subtract(item.getTaxAmount(), item.getDiscountTax()));
                        if (!BigDecimalUtil.isFullDiscountItem(item)) {
                            genePreInvoiceItems.add(item);
                        }
                    });
                }
            } else {
                // The existing row is updated in memory with the new making reason and
                // notification number and swapped into the result, so the make-out step works on
                // the reused row.
                existsPreInvoice.setMakingReason(redPreInvoice.getMakingReason());//更新红字原因
                existsPreInvoice.setRedNotificationNo(redPreInvoice.getRedNotificationNo());
                red.setGenePreInvoice(existsPreInvoice);
                preIdToEntityMap.put(existsPreInvoice.getId(), redPreInvoice);

                //设置createUserName字段
                redPreInvoice.setCreateUserName(getCreateUserName(userInfoHolder.get()));

                // The result's id list is patched: the id of the new, never-inserted pre-invoice
                // is removed and the existing id added, so makeOut and dealWithCheckError refer to
                // a row that exists.
                invoiceOperationResult.getRedPreInvoiceIds().remove(redPreInvoice.getId());
                invoiceOperationResult.getRedPreInvoiceIds().add(existsPreInvoice.getId());
            }
        });

        List<InvSellerBusinessLogEntity> logs = Lists.newArrayList();
        //批量处理发票
        for (InvSellerPreInvoiceEntity preInvoice : genePreInvoices) {
            // New pre-invoices are inserted one at a time, before the items and logs that refer to
            // them.
            invSellerPreInvoiceDao.insertSelective(preInvoice);
            // 同步保存机动车的预制发票
            if (org.apache.commons.lang3.StringUtils.equals(InvoiceType.VEHICLE.value(), preInvoice.getInvoiceType())) {
                // 如果发票存在
                List<Long> invoiceIds = sellerInvoiceDataService.queryByCondition(criteria -> criteria
                    .andInvoiceNoEqualTo(preInvoice.getOriginInvoiceNo())
                    .andInvoiceCodeEqualTo(preInvoice.getOriginInvoiceCode()), Lists.newArrayList("id"), BaseEntity::getId, preInvoice.getSellerGroupId());
                // Vehicle info is copied from the first invoice matching the original number and
                // code; with no match no vehicle row is written.
                if (!CollectionUtils.isEmpty(invoiceIds)) {
                    InvSellerInvoiceVehicleInfoEntity invoiceVehicle = invSellerInvoiceVehicleInfoDao.selectByPrimaryKey(invoiceIds.get(0));
                    // The invoice vehicle entity is converted to the pre-invoice vehicle entity by
                    // a fastjson round trip that maps same-named fields, then linked to the new
                    // pre-invoice by preInvoiceId.
                    InvSellerPreInvoiceVehicleInfoEntity preInvoiceVehicleInfo = JSON.parseObject(JSON.toJSONString(invoiceVehicle), InvSellerPreInvoiceVehicleInfoEntity.class);
                    preInvoiceVehicleInfo.setPreInvoiceId(preInvoice.getId());
                    invSellerPreInvoiceVehicleInfoDao.insertSelective(preInvoiceVehicleInfo);
                }
            }

            //生成红字预制发票
            UserInfo userInfo = new UserInfo();
            // The log is written as a synthetic user with id 0, named after the current user or
            // "系统", with group 0 when no user is set.
            userInfo.setUserId(0L);
            userInfo.setUserName(Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getUserName).orElse("系统"));
            userInfo.setGroupId(Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(0L)); //编写日志
            InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(preInvoice.getId(), LogBusinessType.PRE_INVOICE, Integer.valueOf(BusinessOperationInfo.CREATE_PREINVOICE.getType()), "生成红字预制发票",
                "【" + DateTools.getTimeStr() + "】时间，生成红字预制发票!", "", userInfo);
            logs.add(entity);
        }

        // 生成日志
        if (CollectionUtils.isNotEmpty(logs)) {
            // All logs are saved in one batch after the inserts; nothing is saved when no new
            // pre-invoice was created.
            businessLogService.batchSaveLog(logs);
        }

        // Items of all new pre-invoices go in one batch insert after the pre-invoices themselves
        // exist.
        if (!CollectionUtils.isEmpty(genePreInvoiceItems)) {
            log.info("红冲票预制发票明细:{}", genePreInvoiceItems);
            preInvoiceItemDataService.batchInsert(genePreInvoiceItems);
        }
        //重复红冲时更新第一次红冲生成的预制发票
        if (!preIdToEntityMap.isEmpty()) {
            log.info("重复红冲时更新第一次红冲生成的预制发票Ids {}", JsonUtils.writeObjectToFastJson(preIdToEntityMap.keySet()));
            // One update entity is reused across the loop: status PENDING_INVOICE and red flag
            // HC_INVOICE stay fixed, while notification number, making reason and seller group are
            // taken from the new entity mapped to each reused id.
            InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
            updateEntity.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
            updateEntity.setRedFlag(InvoiceHCFlag.HC_INVOICE.value());
            updateEntity.setUpdateTime(new Date());
            for(Long preId : preIdToEntityMap.keySet()) {
                InvSellerPreInvoiceEntity newRedPreInvoice = preIdToEntityMap.getOrDefault(preId, null);	//有可能没有对应的新预制发票流到这里
                Long sellerGroupId = null;
                if(null != newRedPreInvoice) {
                    updateEntity.setRedNotificationNo(newRedPreInvoice.getRedNotificationNo());
                    updateEntity.setMakingReason(newRedPreInvoice.getMakingReason());
                    sellerGroupId = newRedPreInvoice.getSellerGroupId();
                }

                preInvoiceDataService.updateById(updateEntity, preId, sellerGroupId);
            }
        }
    }

    /**
     * 获取创建者
     */
    private String getCreateUserName(UserInfo userInfo){
        // Fallback order: no user gives "系统"; otherwise a non-empty user name, then a non-empty
        // mobile, then the email, or "" when the email is null too.
        if(null == userInfo){
            return "系统";
        }
        if(StringUtils.isNotEmpty(userInfo.getUserName())){
            return userInfo.getUserName();
        }
        if(StringUtils.isNotEmpty(userInfo.getMobile())){
            return userInfo.getMobile();
        }
        return Optional.ofNullable(userInfo.getEmail()).orElse("");
    }

    /**
     * Sets the creator name and, for originals whose invoiceOrigin is DRAW, replaces the original
     * code, number and type with the values stored in the map, using "" for empty ones. The key is
     * "originNo_originCode", the same "no_code" format the red-flush handlers build. Example:
     * number 12345678 and code 044001 give "12345678_044001"; a key with no entry leaves the
     * origin fields as they are.
     */
    private void fillRedPreInvoice(InvSellerPreInvoiceEntity redPreInvoice, Map<String, InvoiceOriginInfo> preInvoiceId2InvoiceOriginInfoMap) {
        log.info("redPreInvoice {}",JsonUtils.writeObjectToFastJson(redPreInvoice));
        //获取creator字段
        redPreInvoice.setCreateUserName(getCreateUserName(userInfoHolder.get()));

        //记录原发票的code、no、类型
        InvoiceOriginInfo infoFlag = preInvoiceId2InvoiceOriginInfoMap.get(redPreInvoice.getOriginInvoiceNo()+"_"+redPreInvoice.getOriginInvoiceCode());
        log.info("savePreInvoiceForRedflush contentFlag {}",JsonUtils.writeObjectToFastJson(infoFlag));
        if(Objects.nonNull(infoFlag) && InvoiceOriginEnum.DRAW.getValue().equals(infoFlag.getInvoiceOrigin())) {
            redPreInvoice.setOriginInvoiceCode(StringUtils.isEmpty(infoFlag.getOriginInvoiceCode())?"":infoFlag.getOriginInvoiceCode());
            redPreInvoice.setOriginInvoiceNo(StringUtils.isEmpty(infoFlag.getOriginInvoiceNo())?"":infoFlag.getOriginInvoiceNo());
            redPreInvoice.setOriginInvoiceType(StringUtils.isEmpty(infoFlag.getOriginInvoiceType())?"":infoFlag.getOriginInvoiceType());
        }
    }

    /**
     * Marks a batch of invoices as PENDING (refund requested) in one transaction. Invoices are
     * found by converting the request into a seller query; every one must pass notAllowRefund,
     * come from PLAT_PHONIEX_FROM and not be of type QC or QS, or nothing changes.
     */
    @Transactional
    public Response applyRefund(ApplyRefundRequest applyRefundRequest) {
        List<Long> idList = Lists.newArrayList();
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convert(applyRefundRequest, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "applyRefund");
        if (null == invoiceList || invoiceList.size() < 1) {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
        // One invoice in a refused state, lock or red-flush stage fails the whole batch with one
        // message.
        if (invoiceList.stream().anyMatch(inv -> notAllowRefund(inv.getStatus(), inv.getRedFlag(), inv.getLockFlag()))) {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
        }
        if (invoiceList.stream().anyMatch(inv -> !StringUtils.equalsAny(inv.getInvoiceFrom(), InvoiceFrom.PLAT_PHONIEX_FROM.value()))) {
            return Response.failed(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.APPLY_FEFUND.getDesc()));
        }
        if (invoiceList.stream().anyMatch(inv -> StringUtils.equalsAny(inv.getInvoiceType(), InvoiceType.QC.value(), InvoiceType.QS.value()))) {
            return Response.failed("全电票类型票种暂不支持退票操作");
        }
        //修改发票的状态为：退票中
        idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
        // The first invoice's group is used for every update, so the batch is expected to belong
        // to one seller group.
        updateInvoiceStatusByIdList(idList, InvoiceStatus.PENDING.value(), invoiceList.get(0).getSellerGroupId());
        //保存日志信息
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.APPLY_REFUND_INVOICE.getType(), idList, null, applyRefundRequest.getReason(), "");
        return Response.ok("申请退票成功");
    }

    /**
     * Updates each id separately with a new entity carrying only id and status, and returns the
     * total rows changed. Example: ids [1, 2, 3] where 2 is not in the group return 2.
     */
    public int updateInvoiceStatusByIdList(List<Long> idList, Integer status, Long sellerGroupId) {
        int count = 0;
        for (Long id : idList) {
            InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
            invSellerInvoiceEntity.setId(id);
            invSellerInvoiceEntity.setStatus(status);
            count += sellerInvoiceDataService.updateById(invSellerInvoiceEntity, id, sellerGroupId);
        }
        return count;
    }

    /**
     * Unlocks invoices found by an InvoiceQueryRequest. Every invoice must be NORMAL and already
     * locked, the batch must be within INVOICE_BATCH_UNLOCK_LIMIT, and each invoice must come from
     * PLAT_PHONIEX_FROM and not be QC or QS; the count in the message is what unLockPreInvoice
     * returns.
     */
    public Response unlockInvoice(InvoiceQueryRequest unlockInvoiceRequest) {
        int successTotal = 0;	//发票解锁的张数
        List<Long> idList = Lists.newArrayList();
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(unlockInvoiceRequest, InvoiceConstants.INVOICE_FIELDS, "unlockInvoice");
        if (null == invoiceList || invoiceList.size() < 1) {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
        if (invoiceList.stream().anyMatch(inv -> inv.getStatus().intValue() != InvoiceStatus.NORMAL.value().intValue())) {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_STATUS_UNLOCK_ERROR.getMessage());
        }
        // One unlocked invoice in the batch refuses the whole request instead of being skipped.
        if (invoiceList.stream().anyMatch(inv -> InvoiceLockFlag.UNLOCK.value().equals(inv.getLockFlag()))) {
            return Response.failed("含有未锁定的发票，无法解锁");
        }
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_UNLOCK_LIMIT.intValue()) {
            return Response.failed("批量发票解锁超过系统设定上限");
        }
        if (invoiceList.stream().anyMatch(inv -> !StringUtils.equalsAny(inv.getInvoiceFrom(), InvoiceFrom.PLAT_PHONIEX_FROM.value()))) {
            return Response.failed(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.LOCK.getDesc()));
        }
        if (invoiceList.stream().anyMatch(inv -> StringUtils.equalsAny(inv.getInvoiceType(), InvoiceType.QC.value(), InvoiceType.QS.value()))) {
            return Response.failed("全电票类型票种暂不支持解锁操作");
        }
        // History is written for every found id after the manager returns.
        successTotal = invoiceAndPreByTransactionalManager.unLockPreInvoice(invoiceList);
        idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
        //保存响应的操作日志信息
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.UNLOCK.getType(), idList, null, "", "");
        return Response.ok("成功解锁" + successTotal + "条发票");
    }

    /**
     * Locks with LOCK through lockCheckAndOperate; the reported count is the size of the first
     * list in the returned tuple, the ids that succeeded.
     */
    public Response lockInvoice(InvoiceQueryRequest lockInvoiceRequest) {
        int successTotal = 0;
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(lockInvoiceRequest,
            InvoiceConstants.INVOICE_FIELDS, "lockInvoice");
        Either<String, Tuple2<List<Long>, List<Long>>> eitherResult = lockCheckAndOperate(invoiceList, InvoiceLockFlag.LOCK.value());
        if (eitherResult.isLeft()) {
            return Response.failed(eitherResult.getLeft());
        }
        successTotal = eitherResult.get()._1().size();
        return Response.ok("成功锁定" + successTotal + "条发票");
    }

    /**
     * 批量锁定/解锁发票
     */
    public LockInvoiceByIdsResponse lockInvoicesByIds(LockInvoiceByIdsRequest lockInvoiceByIdsRequest) {
        // Locks or unlocks by id according to lockFlag, which must be 0 or 1. Either flag goes
        // through lockCheckAndOperate's guards, including the refusal of invoices not in UNLOCK;
        // the tuple's first list becomes the success ids and the second the failed ids.
        LockInvoiceByIdsResponse lockInvoiceByIdsResponse = new LockInvoiceByIdsResponse();
        List<Long> invoiceIds = lockInvoiceByIdsRequest.getInvoiceIds();
        if (CollectionUtils.isEmpty(invoiceIds)) {
            lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
            lockInvoiceByIdsResponse.setMessage("发票id列表不能为空！");
            return lockInvoiceByIdsResponse;
        }
        Integer lockFlag = lockInvoiceByIdsRequest.getLockFlag();
        if (lockFlag == null) {
            lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
            lockInvoiceByIdsResponse.setMessage("锁类型type不能为空！");
            return lockInvoiceByIdsResponse;
        } else {
            if (!(lockFlag == 1 || lockFlag == 0)) {
                lockInvoiceByIdsResponse.setCode(BaseResponse.Fail);
                lockInvoiceByIdsResponse.setMessage("锁类型type值只能为0或1！");
                return lockInvoiceByIdsResponse;
            }
        }
        // Ids outside the current user's group are not loaded, so the guards and the update see
        // only the current group's invoices.
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIds,
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        Either<String, Tuple2<List<Long>, List<Long>>> eitherResult = lockCheckAndOperate(invoiceList, lockInvoiceByIdsRequest.getLockFlag());

        if (eitherResult.isLeft()) {
            lockInvoiceByIdsResponse.setCode(Response.Fail);
            lockInvoiceByIdsResponse.setMessage(eitherResult.getLeft());
        } else {
            Tuple2<List<Long>, List<Long>> idTuple = eitherResult.get();
            LockInvoiceByIdsResult result = new LockInvoiceByIdsResult();
            result.setSuccessInvoiceIds(idTuple._1());
            result.setFailedInvoiceIds(idTuple._2());
            lockInvoiceByIdsResponse.setResult(result);
        }
        return lockInvoiceByIdsResponse;
    }

    /**
     * 批量更新发票表的批次审核状态
     *
     * @param outCheckInvoicesByIdsRequest 外部更新发票的请求参数
     * @return 批量更新发票审核状态的结果
     */
    @Transactional
    public OutBatchNoFlagResponse outCheckInvoicesByIds(OutCheckInvoicesByIdsRequest outCheckInvoicesByIdsRequest) {
        // Sets the batch audit status ("0" or "1") and clears the lock on each found invoice in
        // one transaction, capped at INVOICE_BATCH_LOCK_LIMIT. Only ids whose update changed a row
        // are logged and reported as successes.
        OutBatchNoFlagResponse outBatchNoFlagResponse = new OutBatchNoFlagResponse();

        List<Long> invoiceIds = outCheckInvoicesByIdsRequest.getInvoiceIds();
        if (CollectionUtils.isEmpty(invoiceIds)) {
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage("发票id列表不能为空！");
            return outBatchNoFlagResponse;
        }

        String status = outCheckInvoicesByIdsRequest.getStatus();
        if (StringUtils.isEmpty(status)) {
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage("批次审核状态status不能为空！");
            return outBatchNoFlagResponse;
        } else {
            if (!(status.equals("0") || status.equals("1"))) {
                outBatchNoFlagResponse.setCode(BaseResponse.Fail);
                outBatchNoFlagResponse.setMessage("批次审核状态status值只能为0或1！");
                return outBatchNoFlagResponse;
            }
        }

        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(invoiceIds,
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if (null == invoiceList || invoiceList.size() < 1) {
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
            return outBatchNoFlagResponse;
        }

        // The cap applies to invoices actually found in the group, not to the ids requested.
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_LOCK_LIMIT) {
            outBatchNoFlagResponse.setCode(BaseResponse.Fail);
            outBatchNoFlagResponse.setMessage("批量更新发票批次审核状态超过系统设定上限");
            return outBatchNoFlagResponse;
        }

        List<Long> idList = invoiceList.stream().map(inv -> inv.getId()).collect(Collectors.toList());
        // The first invoice's seller group is used for every per-id update.
        OutBatchNoFlagResult outBatchNoFlagResult = updateOutBatchNoFlagByInvoiceIdList(idList, outCheckInvoicesByIdsRequest.getStatus(), invoiceList.get(0).getSellerGroupId());
        invoiceOprationLogsAdapter.saveInvoiceHistory(
                BusinessOperationType.OUT_BATCH_STATUS.getType(), outBatchNoFlagResult.getSuccessInvoiceIds(), null, "", "");
        outBatchNoFlagResponse.setResult(outBatchNoFlagResult);
        return outBatchNoFlagResponse;
    }

    /**
     * Per-id update that sets lockFlag UNLOCK and outCheckStatus together; a zero row count marks
     * that id as failed and the loop goes on. Example: ids [1, 2] where 2 matches no row give
     * successes [1] and failures [2].
     */
    public OutBatchNoFlagResult updateOutBatchNoFlagByInvoiceIdList(List<Long> invoiceIdList, String status,
                                                                    Long sellerGroupId) {
        OutBatchNoFlagResult outBatchNoFlagResult = new OutBatchNoFlagResult();

        List<InvSellerInvoiceEntity> successInvoices = Lists.newArrayList();
        List<Long> failedInvoiceIds = Lists.newArrayList();
        for (Long id:invoiceIdList){
            InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();
            invSellerInvoiceEntity.setId(id);
            invSellerInvoiceEntity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
            invSellerInvoiceEntity.setOutCheckStatus(status);
            int count = sellerInvoiceDataService.updateById(invSellerInvoiceEntity, id, sellerGroupId);
            if (count == 0) {
                failedInvoiceIds.add(id);
                continue;
            }
            successInvoices.add(invSellerInvoiceEntity);
        }

        outBatchNoFlagResult.setFailedInvoiceIds(failedInvoiceIds);
        outBatchNoFlagResult.setSuccessInvoiceIds(successInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList()));
        return outBatchNoFlagResult;
    }

    /**
     * Runs one red flush for invoices of one invoice type: builds the make-out request, runs the
     * optional pre-check, saves red pre-invoices, runs the red-letter check, calls the make-out
     * service, then marks the invoices as waiting for full red flush and moves open void bills to
     * RED_FLUSH. Returns the make-out serial number on the right, or the error from
     * dealWithCheckError on the left.
     */
    public Either<BaseAsyncResponse,Long> redFlushInvoiceHandler(RedflushSellerInvoiceRequest redflushSellerInvoiceRequest,
                                                                InvoiceOperationResult invoiceOperationResult,
                                                                List<InvSellerInvoiceEntity> invSellerInvoiceList,
                                                                Map<String, String> redLetterNumberMap,
                                                                Map<String, RedConfirmationData> redConfirmationDataMap){

        MakeOutPreInvoiceInfo makeOutPreInvoiceInfo = new MakeOutPreInvoiceInfo();

        // InvoiceType.fromValue of the result's type drives both the terminal-type override and
        // the choice of make-out service below.
        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceOperationResult.getInvoiceType());
        makeOutPreInvoiceInfo.setDeviceId(redflushSellerInvoiceRequest.getDeviceId());
        makeOutPreInvoiceInfo.setCompanyId(invoiceOperationResult.getCompanyId());
        makeOutPreInvoiceInfo.setDeviceId(redflushSellerInvoiceRequest.getDeviceId());
        makeOutPreInvoiceInfo.setTerminalType(redflushSellerInvoiceRequest.getTerminalType());
        Boolean isNaturalSystemFlag = Optional.ofNullable(redflushSellerInvoiceRequest.getIsNaturalSystemFlag())
                .orElse(Boolean.FALSE);
        // For all-electric types with isNaturalSystemFlag true, the info's terminal type becomes
        // NATURAL_SYSTEM; a null flag counts as false.
        if(TaxInvoiceSource.ALL_ELECTRIC == invoiceTypeEnum.getTaxInvoiceSource() && isNaturalSystemFlag ) {
            makeOutPreInvoiceInfo.setTerminalType(String.valueOf(TerminalType.NATURAL_SYSTEM.getValue()));
        }
        makeOutPreInvoiceInfo.setTerminalId(redflushSellerInvoiceRequest.getTerminalId());
        makeOutPreInvoiceInfo.setIssuer(redflushSellerInvoiceRequest.getIssuer());
        makeOutPreInvoiceInfo.setIsNaturalSystemFlag(isNaturalSystemFlag);
        makeOutPreInvoiceInfo.setDeployType(redflushSellerInvoiceRequest.getDeployType());
        //转换参数
        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        // Spring BeanUtils copies same-named properties, and terminalType is named as ignored: the
        // info holds it as a String, while the domain is given a TerminalType enum later, and only
        // for tax-control types.
        BeanUtils.copyProperties(makeOutPreInvoiceInfo,makeOutPreInvoiceDomain,"terminalType");
        makeOutPreInvoiceDomain.setDeviceUn(redflushSellerInvoiceRequest.getDeviceUn());
        makeOutPreInvoiceDomain.setTerminalUn(redflushSellerInvoiceRequest.getTerminalUn());
        MakeOutType makeOutType = MakeOutType.MAKE;
        makeOutPreInvoiceDomain.setMakeOutType(makeOutType);
        //红冲设值请求saas是否是自动开票
        makeOutPreInvoiceDomain.setAutoFlag(null == redflushSellerInvoiceRequest.getAutoFlag() ? false : redflushSellerInvoiceRequest.getAutoFlag());
        makeOutPreInvoiceDomain.setAutoInvoiceFlag(redflushSellerInvoiceRequest.getAutoInvoiceFlag());
        makeOutPreInvoiceDomain.setGroupId(invoiceOperationResult.getTenantId());
        makeOutPreInvoiceDomain.setInvoiceType(invoiceOperationResult.getInvoiceType());
        //自动生成txId，serialNo
        long[] uniqueIds = idGenerator.nextId(2);
        makeOutPreInvoiceDomain.setTxId(uniqueIds[0]);
        makeOutPreInvoiceDomain.setSerialNo(uniqueIds[1]);

        makeOutPreInvoiceDomain.setOperationType(OperationType.fromValue(OperationType.HC_INVOICE.getValue()));
        //开票类型
        makeOutPreInvoiceDomain.setReleaseType(redflushSellerInvoiceRequest.getReleaseType());
        //红蓝发票开票时备份开票人
        makeOutPreInvoiceDomain.setBackupDrawer(Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getUserName).map(r -> StringUtils.substring(r,0,4)).orElse(null));
        Map<String, InvoiceOriginInfo> preInvoiceId2InvoiceOriginInfoMap = Maps.newHashMap();
        List<InvSellerInvoiceEntity> updateInvoiceList = Lists.newArrayList();

        // For each original invoice, stores its origin info under "invoiceNo_invoiceCode" for
        // fillRedPreInvoice and queues an update copy of the invoice.
        invSellerInvoiceList.forEach(inv -> {
            InvoiceOriginInfo invoiceOriginPrintContentFlag = new InvoiceOriginInfo();
            invoiceOriginPrintContentFlag.setPreInvoiceId(inv.getPreInvoiceId());
            invoiceOriginPrintContentFlag.setInvoiceOrigin(inv.getInvoiceOrigin());
            invoiceOriginPrintContentFlag.setPrintContentFlag((inv.getPrintContentFlag() != null ? Integer.valueOf(inv.getPrintContentFlag()) : null));
            invoiceOriginPrintContentFlag.setOriginInvoiceCode(inv.getInvoiceCode());
            invoiceOriginPrintContentFlag.setOriginInvoiceNo(inv.getInvoiceNo());
            //保存原票的票种
            invoiceOriginPrintContentFlag.setOriginInvoiceType(inv.getInvoiceType());
            // A second invoice with the same number and code replaces the earlier entry in the
            // map.
            preInvoiceId2InvoiceOriginInfoMap.put(inv.getInvoiceNo() + "_" + inv.getInvoiceCode(), invoiceOriginPrintContentFlag);

            // A fastjson round trip yields a separate entity, so setting the red flag and handle
            // status "2" leaves the caller's invoice objects unchanged; the checks below still
            // read those originals.
            InvSellerInvoiceEntity updateInv = JSON.parseObject(JSON.toJSONString(inv), InvSellerInvoiceEntity.class);
            // 红冲开票过程中置红冲标识为: 红冲中
            updateInv.setRedFlag(InvoiceHCFlag.WAIT_ALL_HC.value());
            updateInv.setHandleStatus("2");

            // Only special invoices with a red notification number also get that number set.
            // Every copy, carrying the red flag and handle status "2", reaches the batch update.
            if(InvoiceType.SPECIAL.value().equals(inv.getInvoiceType()) && !CommonTools.isEmpty(redflushSellerInvoiceRequest.getRedNotificationNo())) {
                 updateInv.setRedNotificationNo(redflushSellerInvoiceRequest.getRedNotificationNo());
            }
            updateInvoiceList.add(updateInv);

        });
        makeOutPreInvoiceDomain.setPreInvoiceId2InvoiceOriginInfoMap(preInvoiceId2InvoiceOriginInfoMap);
        //1 外部对红冲票做验证检验
        if (!sellerInvoiceProperties.isReverseCheckPreDeal()) {
            Either<BaseAsyncResponse, Boolean> eitherCheckResult = redFlushInvoiceCheck(redflushSellerInvoiceRequest, invSellerInvoiceList);
            //2 进行异常信息处理并返回
            if (eitherCheckResult.isLeft()) {
                return dealWithCheckError(eitherCheckResult.getLeft(), makeOutPreInvoiceDomain, invoiceOperationResult,
                        redflushSellerInvoiceRequest.getReason(),redflushSellerInvoiceRequest.getCustomRedFlusReason());
            }
        }
        //保存预制的发票明细
        this.savePreInvoiceForRedflush(invoiceOperationResult, preInvoiceId2InvoiceOriginInfoMap);
        //3 内部对红字信息表编码和终端进行验证检验
        Map<Long, String> redMakingReasonMap = redflushSellerInvoiceRequest.getInvoiceIds().stream()
                .collect(Collectors.toMap(t -> t, t -> Optional.ofNullable(redflushSellerInvoiceRequest.getMakingReason()).orElse("")
                    , (n1, n2) -> n1));
        // The red-letter and terminal check runs after the pre-invoices are saved. Its
        // making-reason map gives every requested invoice id the request's reason or "", and the
        // merge function keeps the first value so a repeated id does not make toMap throw
        // IllegalStateException.
        Either<BaseAsyncResponse, Boolean> eitherCheckResult =
                sellerPreInvoiceCheckService.reverseRedLetterAndTerminalCheck(redflushSellerInvoiceRequest,invSellerInvoiceList, redLetterNumberMap, redMakingReasonMap);
        //4 进行异常信息处理并返回
        if (eitherCheckResult.isLeft()) {
            return dealWithCheckError(eitherCheckResult.getLeft(), makeOutPreInvoiceDomain, invoiceOperationResult, redflushSellerInvoiceRequest.getReason(),redflushSellerInvoiceRequest.getCustomRedFlusReason());
        }
        //5 处理开票服务
        TerminalType terminalType = null;
        MakeOutInvoiceService makeOutInvoiceService;
        // Tax-control types pick the service by terminal type, parsed from the request string with
        // Integer.valueOf, so a missing or non-numeric value throws; other types pick by invoice
        // type and leave terminalType null on the domain.
        if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) {
            terminalType = TerminalType.formValue(Integer.valueOf(redflushSellerInvoiceRequest.getTerminalType()));
            makeOutInvoiceService = makeOutInvoiceServiceFactory.selectRedFlushMakeOutServiceBy(terminalType);
        } else {
            makeOutInvoiceService = makeOutInvoiceServiceFactory.queryRedFlushMakeOutQdService(invoiceTypeEnum);
        }
        makeOutPreInvoiceDomain.setTerminalType(terminalType);
        // Read after savePreInvoiceForRedflush so the ids and entities include any reused
        // pre-invoices it swapped in.
        makeOutPreInvoiceDomain.setPreInvoiceIds(invoiceOperationResult.getRedPreInvoiceIds());
        List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = invoiceOperationResult.getRedPreInvoiceAndItems();
        makeOutPreInvoiceDomain.setPreInvoiceEntityList(redPreInvoiceAndItems.stream()
                .map(GenePreInvoiceAndItemsForInvoiceOperate::getGenePreInvoice)
                .collect(Collectors.toList()));
        makeOutPreInvoiceDomain.setRedConfirmationDataMap(redConfirmationDataMap);
        String reason = redflushSellerInvoiceRequest.getReason();
        String customReason = redflushSellerInvoiceRequest.getCustomRedFlusReason();
        // The reason sent to make-out is a JSON object with keys redFlushRemark and
        // customRedFlushReason, the same shape insertFailRedMakeOutRequest stores. Example: remark
        // "r" and custom reason "c" give {"redFlushRemark":"r","customRedFlushReason":"c"} in
        // whatever key order the map yields.
        HashMap<String, String> map = Maps.newHashMap();
        map.put("redFlushRemark",reason);
        map.put("customRedFlushReason",customReason);
        String mapresutReason = JsonUtils.writeObjectToJson(map);
        makeOutPreInvoiceDomain.setReason(mapresutReason);
        // The invoice and void-bill updates below run only after makeOut returns; an exception
        // from it skips them.
        Long serailNo = makeOutInvoiceService.makeOut(makeOutPreInvoiceDomain);
        // The tenant id string from the result is parsed with Long.parseLong, so it must be
        // numeric.
        sellerInvoiceManager.updateByPrimaryKeySelectiveForBatch(updateInvoiceList, Long.parseLong(makeOutPreInvoiceDomain.getGroupId()));
        // 将未结束的作废申请单审核状态置为已红冲
        {
            // Void bills of these invoices whose audit status is not CANCEL, AUDIT_SUCCESS or
            // RED_FLUSH are moved to RED_FLUSH in one update.
            InvSellerInvoiceVoidBillExample example = new InvSellerInvoiceVoidBillExample();
            InvSellerInvoiceVoidBillExample.Criteria criteria = example.createCriteria();
            List<Long> collect = invSellerInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());
            criteria
                .andSellerInvoiceIdIn(collect)
                .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType())
                .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType())
                .andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType());
            InvSellerInvoiceVoidBillEntity voidBillEntity = new InvSellerInvoiceVoidBillEntity();
            voidBillEntity.setAuditStatus(ApplyAuditStatusEnum.RED_FLUSH.getType());
            voidBillDao.updateByExampleSelective(voidBillEntity, example);
        }
        return Either.right(serailNo);
    }

    public Either<BaseAsyncResponse, Long> redFlushInvoiceHandlerVerTwo(final RedflushSellerInvoiceRequest redflushSellerInvoiceRequest,
			final InvoiceOperationResult invoiceOperationResult, final List<InvSellerInvoiceEntity> invSellerInvoiceList,
			final Map<String, String> redLetterNumberMap, final Map<Long, String> redMakingReasonMap, Map<String, RedConfirmationData> redConfirmationDataMap) {
		// Variant of redFlushInvoiceHandler for callers that supply the making-reason map. Its
		// pre-check is reverseInvoiceCheck rather than redFlushInvoiceCheck, so this method sets
		// no RED_LOCK itself; red notification numbers come per invoice from redLetterNumberMap;
		// and no NATURAL_SYSTEM override is applied. The order of save, check, make-out and
		// updates matches the first handler.
		MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();

		makeOutPreInvoiceDomain.setDeviceUn(redflushSellerInvoiceRequest.getDeviceUn());
		makeOutPreInvoiceDomain.setTerminalUn(redflushSellerInvoiceRequest.getTerminalUn());
		makeOutPreInvoiceDomain.setDeployType(redflushSellerInvoiceRequest.getDeployType());
		makeOutPreInvoiceDomain.setIssuer(redflushSellerInvoiceRequest.getIssuer());

		makeOutPreInvoiceDomain.setMakeOutType(MakeOutType.MAKE);
		// True only when autoFlag is non-null and true.
		makeOutPreInvoiceDomain.setAutoFlag(null != redflushSellerInvoiceRequest.getAutoFlag() && redflushSellerInvoiceRequest.getAutoFlag());
		makeOutPreInvoiceDomain.setAutoInvoiceFlag(redflushSellerInvoiceRequest.getAutoInvoiceFlag());
		makeOutPreInvoiceDomain.setGroupId(invoiceOperationResult.getTenantId());
		makeOutPreInvoiceDomain.setCompanyId(invoiceOperationResult.getCompanyId());
		makeOutPreInvoiceDomain.setInvoiceType(invoiceOperationResult.getInvoiceType());

		// Same split as the first handler: transaction id first, serial number second.
		long[] uniqueIds = this.idGenerator.nextId(2);
		makeOutPreInvoiceDomain.setTxId(uniqueIds[0]);
		makeOutPreInvoiceDomain.setSerialNo(uniqueIds[1]);

		makeOutPreInvoiceDomain.setOperationType(OperationType.fromValue(OperationType.HC_INVOICE.getValue()));
		makeOutPreInvoiceDomain.setReleaseType(redflushSellerInvoiceRequest.getReleaseType());
		makeOutPreInvoiceDomain.setBackupDrawer(Optional.ofNullable(this.userInfoHolder.get()).map(UserInfo::getUserName)
				.map(r -> StringUtils.substring(r, 0, 4)).orElse(null));


		Map<String, InvoiceOriginInfo> preInvoiceId2InvoiceOriginInfoMap = Maps.newHashMap();
		List<InvSellerInvoiceEntity> updateInvoiceList = Lists.newArrayList();
		invSellerInvoiceList.forEach(inv -> {
			InvoiceOriginInfo invoiceOriginPrintContentFlag = new InvoiceOriginInfo();
			invoiceOriginPrintContentFlag.setPreInvoiceId(inv.getPreInvoiceId());
			invoiceOriginPrintContentFlag.setInvoiceOrigin(inv.getInvoiceOrigin());
			invoiceOriginPrintContentFlag.setPrintContentFlag((inv.getPrintContentFlag() != null ? Integer.valueOf(inv.getPrintContentFlag()) : null));
			invoiceOriginPrintContentFlag.setOriginInvoiceCode(inv.getInvoiceCode());
			invoiceOriginPrintContentFlag.setOriginInvoiceNo(inv.getInvoiceNo());
			invoiceOriginPrintContentFlag.setOriginInvoiceType(inv.getInvoiceType());
			preInvoiceId2InvoiceOriginInfoMap.put(inv.getInvoiceNo() + "_" + inv.getInvoiceCode(), invoiceOriginPrintContentFlag);
			InvSellerInvoiceEntity updateInv = JSON.parseObject(JSON.toJSONString(inv), InvSellerInvoiceEntity.class);
			updateInv.setRedFlag(InvoiceHCFlag.WAIT_ALL_HC.value());
			updateInv.setHandleStatus("2");
			//专票且redLetterNumberMap中有对应红字信息编号才做redNotificationNo更新
			String redLetterKey = String.format("%s-%s",inv.getInvoiceNo(),inv.getInvoiceCode());
			// Every copy gets the waiting-for-red-flush flag and is queued for update; only special
			// invoices with a non-blank red letter number also get that number.
			if (InvoiceType.SPECIAL.value().equals(inv.getInvoiceType())
					&& StringUtils.isNotBlank(redLetterNumberMap.get(redLetterKey))) {
				// The key here is "invoiceNo-invoiceCode" with a hyphen, unlike the underscore key
				// of the origin map. Example: number 12345678 and code 044001 look up
				// "12345678-044001".
				updateInv.setRedNotificationNo(redLetterNumberMap.get(redLetterKey));
			}
			updateInvoiceList.add(updateInv);
		});
		makeOutPreInvoiceDomain.setPreInvoiceId2InvoiceOriginInfoMap(preInvoiceId2InvoiceOriginInfoMap);

		TerminalType terminalType = null;
		// terminalType stays null unless a tax-control type sets it below, and failed requests
		// then store terminal type 0.
		if (!this.sellerInvoiceProperties.isReverseCheckPreDeal()) {
			Either<BaseAsyncResponse, Boolean> eitherCheckResult = this.sellerPreInvoiceCheckService.reverseInvoiceCheck(invSellerInvoiceList);
			if (eitherCheckResult.isLeft()) {
				return dealWithCheckError(eitherCheckResult.getLeft(), makeOutPreInvoiceDomain, invoiceOperationResult, redflushSellerInvoiceRequest.getReason(), redflushSellerInvoiceRequest.getCustomRedFlusReason());
			}
		}

		// Must run before the domain's pre-invoice ids are read, because it swaps reused
		// pre-invoices into the result.
		this.savePreInvoiceForRedflush(invoiceOperationResult, preInvoiceId2InvoiceOriginInfoMap);

		Either<BaseAsyncResponse, Boolean> eitherCheckResult = this.sellerPreInvoiceCheckService.reverseRedLetterAndTerminalCheck(redflushSellerInvoiceRequest, invSellerInvoiceList, redLetterNumberMap, redMakingReasonMap);

		if (eitherCheckResult.isLeft()) {
			return dealWithCheckError(eitherCheckResult.getLeft(), makeOutPreInvoiceDomain, invoiceOperationResult, redflushSellerInvoiceRequest.getReason(), redflushSellerInvoiceRequest.getCustomRedFlusReason());
		}

		MakeOutInvoiceService makeOutInvoiceService;
		// Resolved after both checks, unlike the first handler, which resolves it at the start.
		InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceOperationResult.getInvoiceType());
		if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) {
			terminalType = TerminalType.formValue(Integer.valueOf(redflushSellerInvoiceRequest.getTerminalType()));
			makeOutInvoiceService = this.makeOutInvoiceServiceFactory.selectRedFlushMakeOutServiceBy(terminalType);
		} else {
			makeOutInvoiceService = this.makeOutInvoiceServiceFactory.queryRedFlushMakeOutQdService(invoiceTypeEnum);
		}
		makeOutPreInvoiceDomain.setTerminalType(terminalType);

		makeOutPreInvoiceDomain.setPreInvoiceIds(invoiceOperationResult.getRedPreInvoiceIds());
		List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = invoiceOperationResult
				.getRedPreInvoiceAndItems();
		makeOutPreInvoiceDomain.setPreInvoiceEntityList(redPreInvoiceAndItems.stream()
				.map(GenePreInvoiceAndItemsForInvoiceOperate::getGenePreInvoice).collect(Collectors.toList()));
		makeOutPreInvoiceDomain.setRedConfirmationDataMap(redConfirmationDataMap);
		String reason = redflushSellerInvoiceRequest.getReason();
		String customReason = redflushSellerInvoiceRequest.getCustomRedFlusReason();
		HashMap<String, String> map = Maps.newHashMap();
		map.put("redFlushRemark",reason);
		map.put("customRedFlushReason",customReason);
		String mapresutReason = JsonUtils.writeObjectToJson(map);
		makeOutPreInvoiceDomain.setReason(mapresutReason);
		Long serailNo = makeOutInvoiceService.makeOut(makeOutPreInvoiceDomain);
		// Invoices get WAIT_ALL_HC and handle status "2" only after make-out succeeds; the group
		// id string is parsed with Long.parseLong.
		this.sellerInvoiceManager.updateByPrimaryKeySelectiveForBatch(updateInvoiceList, Long.parseLong(makeOutPreInvoiceDomain.getGroupId()));

		// 对应的作废申请单，状态不是已取消、审核通过、冲红中的，全部改为冲红中。
		InvSellerInvoiceVoidBillExample example = new InvSellerInvoiceVoidBillExample();
		InvSellerInvoiceVoidBillExample.Criteria criteria = example.createCriteria();
		List<Long> collect = invSellerInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());
		criteria.andSellerInvoiceIdIn(collect).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType())
				.andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType())
				.andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType());
		InvSellerInvoiceVoidBillEntity voidBillEntity = new InvSellerInvoiceVoidBillEntity();
		voidBillEntity.setAuditStatus(ApplyAuditStatusEnum.RED_FLUSH.getType());
		this.voidBillDao.updateByExampleSelective(voidBillEntity, example);

		return Either.right(serailNo);
	}

    /**
     * Shared failure path of both red-flush handlers: sets every red pre-invoice id in the result
     * to PENDING_INVOICE, with processFlag holding the error code as text and processRemark the
     * first 200 characters of the message, then records failed make-out requests and returns the
     * same error on the left. The group id is read from the current user directly, so a user must
     * be present.
     */
    private Either<BaseAsyncResponse, Long> dealWithCheckError(BaseAsyncResponse errorResponse, MakeOutPreInvoiceDomain makeOutPreInvoiceDomain, InvoiceOperationResult invoiceOperationResult, String reason, String customRedFlusReason) {
		InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
		updateEntity.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
		updateEntity.setProcessFlag(String.valueOf(errorResponse.getCode()));
		updateEntity.setProcessRemark(StringUtils.substring(errorResponse.getMessage(), 0, 200));

		this.preInvoiceDataService.updateByIdList(updateEntity, invoiceOperationResult.getRedPreInvoiceIds(),
				Long.valueOf(this.userInfoHolder.get().getGroupId()));

		this.insertFailRedMakeOutRequest(makeOutPreInvoiceDomain, invoiceOperationResult, reason, customRedFlusReason);

		return Either.left(errorResponse);
	}
	
	/**
	 * 打印前校验
	 * 
	 * 1.不同发票类型不可以混合一起打印
	 * 2.不同开具方式的发票不可以混合一起打印，全电发票除外
	 * 3.只有平台来源的发票可以操作
	 * 
	 * @param invoiceList
	 * @param invoiceAction
	 * @return 校验失败时的提示信息
	 */
	private Optional<String> printActionCheck(List<InvSellerInvoiceEntity> invoiceList, InvoiceAction invoiceAction) {
		// The sets grow across the loop, so the first invoice that brings a second invoice type,
		// or a second terminal type while itself not all-electric, ends the check. Example: types
		// A, A, B fail at the third invoice; terminal types 1 then 2 fail only if the second
		// invoice is not all-electric. A source other than PLAT_PHONIEX_FROM or PHOENIX_MERGE_ANT
		// fails with the action's description formatted into the message.
		Set<String> invoiceTypeSet = new HashSet<>();
		Set<Integer> terminalTypeSet = new HashSet<>();
		for (InvSellerInvoiceEntity invoice : invoiceList) {
			invoiceTypeSet.add(invoice.getInvoiceType());
			if (invoiceTypeSet.size() > 1) {
			    return Optional.of("不同发票类型不可以混合一起打印");
			}
			
			terminalTypeSet.add(invoice.getTerminalType());
			if (!TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoice.getTaxInvoiceSource()) && terminalTypeSet.size() > 1) {
			    return Optional.of("不同开具方式的发票不可以混合一起打印");
			}
			
			if (!(InvoiceFrom.PLAT_PHONIEX_FROM.value().equals(invoice.getInvoiceFrom())
				 || InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoice.getInvoiceFrom()))) {
			    return Optional.of(
						String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), invoiceAction.getDesc()));
			}
		}
		return Optional.empty();
	}
	
	/**
	 * 批量打印销货清单
	 * 
	 * 全电发票走全电打印，其他发票校验打印设备后走本地打印
	 * @param printSaleListRequest
	 * @return
	 */
	public BaseAsyncResponse printSaleList(PrintSaleListRequest printSaleListRequest) {

		BaseAsyncResponse response = new BaseAsyncResponse();
		
        // Unlike invoice printing, the history entry here is written only after the print request
        // reports success.
        List<Long> idList = printSaleListRequest.getInvoiceIds();

		if (CollectionUtils.isEmpty(idList)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("批量打印销货清单时没有传入发票参数");
			return response;
		}
		
		// The cap applies to the requested ids, before lookup.
		if (idList.size() > InvoiceConstants.INVOICE_BATCH_PRINT_SELL_LIST_LIMIT) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("批量打印销货清单超过系统设定上限");
			return response;
		}
		
		List<InvSellerInvoiceEntity> checkInvoiceList = this.sellerInvoiceDataService.queryInvoiceByIdList(idList, Optional.ofNullable(this.userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
		Optional<String> checkResult = printActionCheck(checkInvoiceList, InvoiceAction.PRINT_SALES);
		if (checkResult.isPresent()) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage(checkResult.get());
            return response;
        }
		
		// One new id is both the print transaction id and the polling task id for PRINT_SELL_LIST.
		Long txId = this.idGenerator.nextId();
		Tuple2<String, RestPrintInvoiceResponse> tupleResponse = null;
		if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(checkInvoiceList.get(0).getTaxInvoiceSource()) ) {
			tupleResponse = this.printInvoiceFacade.allElectricPrint(idList, txId, PrintMode.PRINT_SALELIST, checkInvoiceList);
		}
		//非全电发票
		else {
			Long deviceId = printSaleListRequest.getDeviceId();
			List<String> supportService = printSaleListRequest.getSupportService();
			String saleListPrintType = PrintType.GENERAL_PRINT.value();
			// TAXPLATE_PRINT only when the client reports both "print" and "make"; the list must
			// be non-null on this path.
			if (supportService.contains("print") && supportService.contains("make")) {
				saleListPrintType = PrintType.TAXPLATE_PRINT.value();
			}
			String deviceUn = printSaleListRequest.getDeviceUn();
			String terminalUn = printSaleListRequest.getTerminalUn();
			// For TAXPLATE_PRINT every loaded invoice must belong to the requested device.
			Optional<BaseAsyncResponse> checkPrintDevice = this.checkPrintDevice(checkInvoiceList, deviceUn, saleListPrintType);
			if (checkPrintDevice.isPresent()) {
				return checkPrintDevice.get();
			}
			
			tupleResponse = this.printInvoiceFacade.print(idList,  saleListPrintType, txId, PrintMode.PRINT_SALELIST, Tuple.of(printSaleListRequest.getTerminalId(), terminalUn), Tuple.of(deviceId, deviceUn), checkInvoiceList);
		}
		
		RestPrintInvoiceResponse printSaleListResponse = tupleResponse._2();
		// Code "1" from the remote call means the job was accepted; the polling model uses the
		// default 50 tries at 1000 ms.
		if ("1".equals(printSaleListResponse.getCode())) {
			response.setCode(BaseResponse.OK);
			AsyncModel asyncModel = EntityBuildUtil.createAsyncModel(
					String.valueOf(txId), SellInvoicePollingURL.PRINT_SELL_LIST.value());
			response.setResult(asyncModel);
			// History lists the requested ids.
			this.invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.PRINT_SALE_LIST.getType(),
					idList,null, "", "");
		} else {
			response.setCode(BaseResponse.Fail);
			response.setMessage(printSaleListResponse.getMessage());
		}
		
		return response;
		
	}
	
	/**
	 * 税盘打印时校验打印设备是否匹配，不是发票所在的设备则提示并不允许发起打印
	 * 
	 * @param invoiceList
	 * @param deviceUn
	 * @param invoicePrintType
	 * @return
	 */
	private Optional<BaseAsyncResponse> checkPrintDevice(List<InvSellerInvoiceEntity> invoiceList, String deviceUn,
			String invoicePrintType) {
		BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
		// Only TAXPLATE_PRINT is checked: a blank requested device, or any invoice whose deviceUn
		// differs from it, returns the device error. GENERAL_PRINT passes without a check.
		if (PrintType.TAXPLATE_PRINT.value().equals(invoicePrintType)
				&& invoiceList.stream().anyMatch(r -> StringUtils.isBlank(deviceUn) || !deviceUn.equals(r.getDeviceUn()))) {
			baseAsyncResponse.setCode(BaseResponse.Fail);
			baseAsyncResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_PRINT_DEVICE_ERROR.getMessage());
			return Optional.of(baseAsyncResponse);
		}
		return Optional.empty();
	}

	/**
	 * 分批次驳回
	 *
	 * @param rejectRequest
	 * @return
	 */
	@Transactional
	public Response reject(RejectRequest rejectRequest) {
		// Rejects refund requests in one transaction. Invoices must all be PENDING, unlocked, free
		// of an ABANDON or REDFlUSH audit type, within INVOICE_BATCH_REJECT_LIMIT and from
		// PLAT_PHONIEX_FROM; then they go back to NORMAL unless an open void bill holds them.
		log.info("驳回数据:{}", JsonUtils.writeObjectToFastJson(rejectRequest));
		UserInfo userInfo = userInfoHolder.get();

		List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convert(rejectRequest, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "reject");
		if (null == invoiceList || invoiceList.size() < 1) {
			return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
		}

		//只能操作待驳回的发票
		if (invoiceList.stream().anyMatch(inv -> inv.getStatus().intValue() != InvoiceStatus.PENDING.value())) {
			// One invoice not in PENDING refuses the whole batch.
			return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage());
		}

		if (invoiceList.stream().anyMatch(inv -> !InvoiceLockFlag.UNLOCK.value().equals(inv.getLockFlag()))) {
			return Response.failed("含有锁定的发票");
		}

		// Invoices with an abandon or red-flush approval under way cannot be rejected.
		if (invoiceList.stream().anyMatch(inv -> AuditTypeEnum.ABANDON.getType().equals(inv.getAuditType()) || AuditTypeEnum.REDFlUSH.getType().equals(inv.getAuditType()))) {
			return Response.failed("含有发起作废/红冲审批的票");
		}

		if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_REJECT_LIMIT) {
			return Response.failed("批量驳回超过系统设定上限");
		}

		if (invoiceList.stream().anyMatch(item -> !InvoiceFrom.PLAT_PHONIEX_FROM.value().equals(item.getInvoiceFrom()))) {
			return Response.failed(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.REJECT.getDesc()));
		}

		List<Long> idList = invoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());
		// Open void bills are those not CANCEL, RED_FLUSH or AUDIT_SUCCESS; invoices that have one
		// keep their current status.
		InvSellerInvoiceVoidBillExample example = new InvSellerInvoiceVoidBillExample();
		//查询未完结的作废申请
		example.createCriteria().andSellerInvoiceIdIn(idList).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.CANCEL.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.RED_FLUSH.getType()).andAuditStatusNotEqualTo(ApplyAuditStatusEnum.AUDIT_SUCCESS.getType());
		List<InvSellerInvoiceVoidBillEntity> invoiceVoidBillEntities = voidBillDao.selectByExample(example);


		List<Long> collect = Lists.newArrayList();
		//未完结作废申请单不为空，则获取所有待提交作废申请单id，改成打回申请状态，并清除需要处理的id
		if (!CommonTools.isEmpty(invoiceVoidBillEntities)) {
			// 查询出所有未完成的作废申请，状态置为打回申请。并去掉id
			collect = invoiceVoidBillEntities.stream().map(InvSellerInvoiceVoidBillEntity::getSellerInvoiceId).collect(Collectors.toList());

			// Of those, only bills still APPLY_WAIT move to BACK_APPLY; bills in other open states
			// stay as they are.
			InvSellerInvoiceVoidBillExample invoiceVoidBillExample = new InvSellerInvoiceVoidBillExample();
			invoiceVoidBillExample.createCriteria().andSellerInvoiceIdIn(collect).andAuditStatusEqualTo(ApplyAuditStatusEnum.APPLY_WAIT.getType());

			InvSellerInvoiceVoidBillEntity voidBillEntity = new InvSellerInvoiceVoidBillEntity();
			voidBillEntity.setAuditStatus(ApplyAuditStatusEnum.BACK_APPLY.getType());

			voidBillDao.updateByExampleSelective(voidBillEntity, invoiceVoidBillExample);
		}

		// History is written for every invoice in the batch, including those whose status is left
		// unchanged below.
		invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.REJECT.getType(), idList, null, rejectRequest.getReason(), "");
		//存在未完结作废申请的发票不再更新状态，从待处理id中去掉
		if (!CommonTools.isEmpty(collect)) {
			// Example: ids [1, 2, 3] with an open void bill on 2 end with only 1 and 3 set back to
			// NORMAL.
			idList.removeAll(collect);
		}
		// The first invoice's group is used for every per-id update.
		updateInvoiceStatusByIdList(idList, InvoiceStatus.NORMAL.value(), invoiceList.get(0).getSellerGroupId());
		return Response.ok("驳回退票申请成功");
	}

	public Response showPreOrInvoiceHistoryList(Long batchNo) {
		List<InvoiceOperationLog> invoiceHistoryList = Lists.newArrayList();
		// Selects only the id column of invoices in the batch; with no invoices the response is OK
		// with an empty list.
		List<Long> invoiceIdList = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoEqualTo(batchNo),
				Lists.newArrayList("id"), BaseEntity::getId,
				Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
		if (!CollectionUtils.isEmpty(invoiceIdList)) {
			invoiceHistoryList =  invoiceOprationLogsAdapter.showPreOrInvoiceHistoryList(invoiceIdList);
		}
		return Response.ok("success",invoiceHistoryList);
	}

	/**
	 * Pages the given bill ids through the adapter; also the last step of the request-based
	 * overload below.
	 */
	public ShowInvoiceBillsResponse showInvoiceBills(List<Long> billIdList, Integer pageNo, Integer pageSize) {
		ShowInvoiceBillsResponse response = invoiceBillsAndDetailsAdapter.queryBillsForPagenationByInvoiceId(billIdList, pageNo, pageSize);
		return response;
	}

    /**
     * 根据发票ID查询相匹配的单据详情
     * @param showInvoiceBillsRequest
     * @return
     */
	public ShowInvoiceBillsResponse showInvoiceBills(ShowInvoiceBillsRequest showInvoiceBillsRequest) {
		// Status 0 asks the adapter for the bills matched to the invoice; a null or any other
		// status reads the linked sale ids from InvoiceSalesService and pages those instead.
		ShowInvoiceBillsResponse response = new ShowInvoiceBillsResponse();
		if (showInvoiceBillsRequest ==null || showInvoiceBillsRequest.getInvoiceId() == null ) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("请求参数为空");
			return response;
		}
		//调接口查询发票关联的单据详情
		if ((showInvoiceBillsRequest.getStatus() != null) && (showInvoiceBillsRequest.getStatus().intValue()== 0)) {
			return invoiceBillsAndDetailsAdapter
					.queryInvoiceMatchedBills(
							showInvoiceBillsRequest.getInvoiceId(),
							showInvoiceBillsRequest.getPageNo(),
							showInvoiceBillsRequest.getPageSize());
		}
		else{
			//根据发票id查询单据信息
			Long invoiceId = showInvoiceBillsRequest.getInvoiceId();
			// No linked sale ids gives an OK page with an empty list and total 0 rather than a
			// remote call.
			List<Long> billIdList = invoiceSalesService.querySaleIdsByInvoiceId(invoiceId);
			if (CollectionUtils.isEmpty(billIdList)) {
				QueryInvoiceBillsResult result = new QueryInvoiceBillsResult();
				result.setList(new ArrayList<>());
				result.setTotal(0L);
				response.setResult(result);
				response.setCode(BaseResponse.OK);
				response.setMessage("查询成功");
				return response;
			}
			return showInvoiceBills(billIdList, showInvoiceBillsRequest.getPageNo(), showInvoiceBillsRequest.getPageSize());
		}
	}

	public QueryBillDetailsResponse queryBillDetails(QueryBillDetailsRequest queryBillDetailsRequest) {
		// A thrown error is logged and answered with code 0 and a fixed message on the fresh
		// response; the adapter's response replaces it only on success.
		QueryBillDetailsResponse response = new QueryBillDetailsResponse();
		try {
			response = invoiceBillsAndDetailsAdapter.getBillDetailsForPagenationByBillId(queryBillDetailsRequest);
		} catch (Exception e) {
			log.error("query BillDetails error", e);
			response.setCode(0);
			response.setMessage("对不起，单据明细获取失败");
		}
		return response;
	}

	/**
	 * Default polling settings: at most 50 tries at 1000 ms, about 50 seconds. printInvoice sets
	 * its own interval and count instead.
	 */
	public AsyncModel createAsyncModel(String taskId, String pollingURL) {
		AsyncModel asyncModel = new AsyncModel();
		asyncModel.setTaskId(taskId);
		asyncModel.setPollingUrl(pollingURL);
		asyncModel.setMaxCount(50);
		asyncModel.setInterval(1000);
		return asyncModel;
	}


	public ExportInvoicePDFResponse exportInvoicePDF(ExportInvoicePDFRequest exportInvoicePDFRequest) {
		// Starts as Fail; only the state of the ExecuteMsg produced by the chosen export mode
		// turns it OK.
		ExportInvoicePDFResponse response = new ExportInvoicePDFResponse();
		response.setCode(BaseResponse.Fail);
		List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convert(exportInvoicePDFRequest, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "exportInvoicePDF");

		ExecuteMsg executeMsg = new ExecuteMsg();
		if (CollectionUtils.isEmpty(invoiceList)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
			return response;
		}

		//处理发票来源，只有支持下载的来源才可以进行下载操作
		if (invoiceList.stream().anyMatch(item -> !InvoiceFrom.supportDownloadAndSend(item.getInvoiceFrom()))) {
			// One invoice whose source InvoiceFrom.supportDownloadAndSend rejects blocks the whole
			// export.
			response.setMessage(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.DOWNLOAD_EXPORT.getDesc()));
			return response;
		}

		ExportPDFResult result = new ExportPDFResult();
		// 导出模式：1-发票原始文件，2-销货清单PDF，6-发票附件PDF，其他模式不处理
		Integer exportModel = exportInvoicePDFRequest.getExportModel();
		//发票原始文件
		if (exportModel.equals(1)) {
			// Mode 1 hands all invoices, the number 500 and the requested file types to
			// InvoiceExportService.
			executeMsg = invoiceExportService.exportElectricInvoiceSourceFile(invoiceList, 500, exportInvoicePDFRequest.getFileTypeList());
		}
		//销货清单
		else if (exportModel.equals(2)) {
			// Mode 2 needs at least one invoice with saleListFileFlag 1; invoices without a sales
			// list are dropped from the export without a message. The flag is unboxed, so it must
			// be non-null on this path.
			if (invoiceList.stream().anyMatch(inv -> inv.getSaleListFileFlag().intValue() == 1) == false) {
				response.setCode(BaseResponse.Fail);
				response.setMessage("您所选的发票不含销货清单！");
				return response;
			}
			List<InvSellerInvoiceEntity> haveSaleListInvoices = invoiceList.stream().filter(inv -> inv.getSaleListFileFlag().intValue() == 1).collect(Collectors.toList());
			if (haveSaleListInvoices.size() > 500) {
				response.setCode(BaseResponse.Fail);
				response.setMessage("导出发票销货数量一次性不超过500");
				return response;
			}
			// One invoice with a sales list is generated directly; two to 500 are handled in one
			// batch using the requested InvoiceSalesPDFMergeType.
			if (haveSaleListInvoices.size() == 1) {
				executeMsg = invoiceSalesListService.generateAndExportSaleList(haveSaleListInvoices.get(0));
			} else {
				executeMsg = invoiceSalesListService.batchGenerateAndExportSaleList(haveSaleListInvoices, InvoiceSalesPDFMergeType.of(exportInvoicePDFRequest.getMergeType()));
			}
		}
		//参考文件
		else if (exportModel.equals(6)) {
			executeMsg = invoiceExportService.exportInvoiceReferencePdfFile(invoiceList, 500);
		}
		//内部生成PDF文件错误
		if (executeMsg.getState() == 0) {
			// State 0 is a failure carrying the export's own message.
			response.setCode(BaseResponse.Fail);
			response.setMessage(executeMsg.getMessage());
			return response;
			//正常生成
		} else if (executeMsg.getState() == 1) {

			// State 1 is a finished file: its store name and file path fill the result.
			result.setFileDisplayName(executeMsg.getFileStoreName());
			result.setKey(executeMsg.getOSSFilePath());

			response.setCode(BaseResponse.OK);
			//生成异步
		} else if (executeMsg.getState() == 2) {
			// State 2 is an async job, reported as OK with asyncFlag 1 and a default message when
			// the export gives none.
			response.setCode(BaseResponse.OK);
			response.setAsyncFlag(1);
			response.setMessage(StringUtils.isNotBlank(executeMsg.getMessage()) ? executeMsg.getMessage() : "PDF文件正在生成，请稍后至消息中心查看");
		}

		// The result list holds one ExportPDFResult, which stays empty unless state 1 filled it.
		response.setResult(Lists.newArrayList(result));

		return response;
	}

	/**
	 * invoice相关表的数据更新
	 *
	 */
	public boolean updateInvoiceStatus(PimCooperateBean invoiceStateResult) {
		// Copies retreat, auth and payment status from the bean onto the matching invoice as
		// strings; String.valueOf turns a null value into the text "null".
		InvSellerInvoiceEntity record = new InvSellerInvoiceEntity();
		record.setRetreatStatus(String.valueOf(invoiceStateResult.getRetreatStatus()));
		record.setIdentifyStatus(String.valueOf(invoiceStateResult.getAuthStatus()));
		record.setPaymentStatus(String.valueOf(invoiceStateResult.getPaymentStatus()));
		// A bean status of 2 also sets the invoice status to 0; getStatus is unboxed and must be
		// non-null.
		if (invoiceStateResult.getStatus() == 2) {
			log.info("认证检测作废发票,发票号码:{},发票代码:{}", invoiceStateResult.getInvoiceNo(), invoiceStateResult.getInvoiceCode());
			record.setStatus(0);
		}
		// Matches on code, number, type and status 1. The cast on null selects the overload that
		// takes a single group id rather than the list overload used elsewhere.
		int rows = sellerInvoiceDataService.updateByCondition(record, criteria ->
						criteria.andInvoiceCodeEqualTo(invoiceStateResult.getInvoiceCode())
								.andInvoiceNoEqualTo(invoiceStateResult.getInvoiceNo())
								.andStatusEqualTo(1)
								.andInvoiceTypeEqualTo(invoiceStateResult.getInvoiceType()), (Long) null);

		// True when at least one row changed; false also covers an invoice that is not in status
		// 1.
		return rows > 0;
	}

	/**
	 * 查询在线总量数量
	 *
	 * @param queryOnlineSumRequest
	 */
	public Response queryOnlineSumRequest(QueryOnlineSumRequest queryOnlineSumRequest) {

		// Counts in the search index, not the database: a bool query with two filter-context terms
		// clauses, deviceUn and invoiceType, each holding exactly the requested value. Filter
		// clauses do not affect scoring, and the count becomes the response data.
		BoolQueryBuilder query = QueryBuilders.boolQuery()
				.filter(QueryBuilders.termsQuery("deviceUn", new String[]{queryOnlineSumRequest.getDeviceUn()}))
				.filter(QueryBuilders.termsQuery("invoiceType", new String[]{queryOnlineSumRequest.getInvoiceType()}))
				;
		SearchSourceBuilder sourceBuilder = new SearchSourceBuilder();
		sourceBuilder.query(query);
		// The indices searched are those ElasticService.queryIndexList returns for
		// "inv_seller_invoice".
		CountResponse countResponse = elasticService.count(sourceBuilder, elasticService.queryIndexList("inv_seller_invoice", null, null).toArray(new String[0]));
		return Response.ok("查询成功", countResponse.getCount());
	}

	/**
	 * 通过发票代码号码，锁定发票
     * 先除去已经作废的发票，再执行锁定处理
	 */
	public LockInvoiceByCodeResponse apiLockInvoice(ApiLockInvoiceRequest apiLockInvoiceRequest) {
		// Locks invoices given by code and number through the API: the request must hold entries,
		// a lock flag from InvoiceLockFlag.apiLock, and both values on every entry; abandoned
		// invoices are left out of the lookup.
		log.info("锁定发票{}", JsonUtils.writeObjectToFastJson(apiLockInvoiceRequest));
		LockInvoiceByCodeResponse response = new LockInvoiceByCodeResponse();
		List<LockInvoiceCheckInfo> invoiceCheck = apiLockInvoiceRequest.getLockInvoiceCheckInfos();
		if (CollectionUtils.isEmpty(invoiceCheck)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("未发现要锁定发票！");
			return response;
		}

		Integer lockFlag = apiLockInvoiceRequest.getLockFlag();
		if (lockFlag == null) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("锁类型type不能为空！");
			return response;
		}

		// The flag must be one of InvoiceLockFlag.apiLock; see checkLock.
		if (!checkLock(lockFlag)) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("锁定状态值不正确！");
			return response;
		}

		//有没传发票代码和号码的
		boolean inCorrentData = invoiceCheck.stream().anyMatch(item -> StringUtils.isEmpty(item.getInvoiceNo()) || StringUtils.isEmpty(item.getInvoiceCode()));
		// Every entry needs both number and code; one missing value refuses the whole request.
		if (inCorrentData) {
			response.setCode(BaseResponse.Fail);
			response.setMessage("含有发票号码或者代码为空的发票！");
			return response;
		}
        int successTotal = 0;
        //共享开关关闭时不按销方集团过滤
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // With the sharing switch off the group is null, and that null is passed as the single
        // element of the group list.
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }
        // Invoices are found by (number, code) pairs with status other than ABANDON.
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByNoCodeList(invoiceCheck.stream().map(r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode())).collect(Collectors.toList()),
                Lists.newArrayList(sellerGroupId),
                criteria -> criteria.andStatusNotEqualTo(InvoiceStatus.ABANDON.value()));

        // lockInvoiceProcess writes code, message and result into the response in place.
        lockInvoiceProcess(apiLockInvoiceRequest.getLockFlag(), response, invoiceList);

		return response;
	}

    /**
     * 检查是否通过API进行的发票锁定
     */
    private boolean checkLock(Integer lockFlag) {
        // True only for flags contained in InvoiceLockFlag.apiLock; a null flag is refused before
        // this call.
        return InvoiceLockFlag.apiLock.contains(lockFlag);
    }

    /**
     * 处理发票锁定
     */
    private boolean lockInvoiceProcess(Integer lockFlag, LockInvoiceByCodeResponse response, List<InvSellerInvoiceEntity> invoiceList) {
        // 不存在的发票
        if (null == invoiceList || invoiceList.size() < 1) {
            // Fills the response in place and returns true when it stopped on an error, false
            // after a successful update. Checks run in order: none found, a status other than
            // NORMAL, a non-null lock flag other than UNLOCK, then the INVOICE_BATCH_LOCK_LIMIT
            // cap; a null lock flag counts as unlocked here.
            response.setCode(BaseResponse.Fail);
            response.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
            return true;
        }

        // 状态异常的发票
        if (invoiceList.stream().anyMatch(inv -> inv.getStatus().intValue() != InvoiceStatus.NORMAL.value().intValue())) {
            response.setCode(BaseResponse.Fail);
            response.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_STATUS_ABNORMAL_ERROR.getMessage());
            return true;
        }
        // 存在已锁定的发票
        if (invoiceList.stream().anyMatch(inv -> null != inv.getLockFlag() && !InvoiceLockFlag.UNLOCK.value().equals(inv.getLockFlag()))) {
            // Already-locked invoices refuse the whole batch rather than being skipped.
            response.setCode(BaseResponse.Fail);
            response.setMessage("含有锁定的发票");
            return true;
        }
        // 超过批量锁定上限
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_LOCK_LIMIT) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("批量发票锁定超过系统设定上限");
            return true;
        }

        // 获取发票ID
        List<Long> idList = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
        int total = 0;
        try {
            // The first invoice's group is used for the whole update; an exception's message
            // becomes the Fail message and no history is written.
            total = invoiceAndPreByTransactionalManager.updateInvoiceLockFlagByInvoiceCodeList(idList, lockFlag, invoiceList.get(0).getSellerGroupId());
        }
        catch (Exception e) {
            response.setCode(BaseResponse.Fail);
            response.setMessage(e.getMessage());
            return true;
        }
        response.setResult(total);

        // History is written only after the update returned without an exception.
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.LOCK.getType(), idList, null, "", "");
        return false;
    }

    /**
     * 锁定发票前的校验和操作
     */
    private Either<String, Tuple2<List<Long>, List<Long>>> lockCheckAndOperate(List<InvSellerInvoiceEntity> invoiceList, Integer lockFlag) {

        // Same kind of guards as lockInvoiceProcess but in another order, the size cap before the
        // status check, and a null lock flag counts as locked because UNLOCK.equals(null) is
        // false. On success the manager's tuple of succeeded and failed ids is returned and
        // history is written for every found id.
        if (CollectionUtils.isEmpty(invoiceList)) {
            return Either.left(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }

        // 超过批量锁定上限
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_LOCK_LIMIT) {
            return Either.left("批量发票锁定超过系统设定上限");
        }

        // 状态异常的发票
        if (invoiceList.stream().anyMatch(inv -> inv.getStatus().intValue() != InvoiceStatus.NORMAL.value().intValue())) {
            return Either.left(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_STATUS_ABNORMAL_ERROR.getMessage());
        }

        // 存在已锁定的发票
        if (invoiceList.stream().anyMatch(inv -> !InvoiceLockFlag.UNLOCK.value().equals(inv.getLockFlag()))) {
            return Either.left("含有锁定的发票");
        }

        // 获取发票ID
        List<Long> idList = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
        // The manager receives ids only, with no group id.
        Tuple2<List<Long>, List<Long>> resultIdTuple = invoiceAndPreByTransactionalManager.updateInvoiceLockFlagByInvoiceIdListNew(idList, lockFlag);
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.LOCK.getType(), idList, null, "", "");

        return Either.right(resultIdTuple);
    }

    /**
     * 解锁发票
     */
    public UnLockInvoiceByCodeResponse apiUnLockInvoice(ApiUnLockInvoiceRequest apiUnLockInvoiceRequest) {

        // Unlocks invoices given by code and number through the API; every requested pair must be
        // found and hold a lock flag from InvoiceLockFlag.apiLock before any invoice is unlocked.
        UnLockInvoiceByCodeResponse response = new UnLockInvoiceByCodeResponse();

        // 校验请求数据
        List<LockInvoiceCheckInfo> invoiceCheck = apiUnLockInvoiceRequest.getLockInvoiceCheckInfos();
        if (CollectionUtils.isEmpty(invoiceCheck)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("未发现要锁定发票！");
            return response;
        }

        // 校验发票信息中是否有号码代码为空的
        boolean inCorrentData = invoiceCheck.stream().anyMatch(item ->
                StringUtils.isEmpty(item.getInvoiceNo()) || StringUtils.isEmpty(item.getInvoiceCode())
        );
        if (inCorrentData) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("含有发票号码或者代码为空的发票！");
            return response;
        }

        // 查询发票，未开启共享时不按集团过滤
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByNoCodeList(
                invoiceCheck.stream().map(r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode())).collect(Collectors.toList()),
                Lists.newArrayList(sellerGroupId),
                criteria -> criteria.andStatusNotEqualTo(InvoiceStatus.ABANDON.value()));

        // 存在不属于客户的，或者在数据库里不存在的
        if (invoiceList.size() != invoiceCheck.size()) {
            // The found count must equal the requested count: a pair that is missing, abandoned or
            // outside the group makes the sizes differ. Example: 3 pairs with one abandoned find 2
            // and fail.
            response.setCode(BaseResponse.Fail);
            response.setMessage("包含有不存在的发票！");
            return response;
        }

        // 判断查询的发票是否可以被解锁
        boolean canUnlock = invoiceList.stream().allMatch(invoice ->
                InvoiceLockFlag.apiLock.contains(invoice.getLockFlag())
        );
        // Only invoices whose lock flag is in InvoiceLockFlag.apiLock, the same set apiLockInvoice
        // accepts, can be unlocked here; one outside it refuses the whole request.
        if (!canUnlock) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("包含异常状态或者不需要解锁的发票！");
            return response;
        }

        // 执行解锁操作
        LockInvoiceByCodeResult res = invoiceAndPreByTransactionalManager.safeUpdateInvoiceLockFlagByInvoiceIdList(invoiceList, InvoiceLockFlag.UNLOCK.value());
        // History is written for every found id after the manager's update.
        List<Long> idList = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.UNLOCK.getType(), idList, null, "", "");

        response.setMessage("解锁成功!");
        response.setResult(res);
        return response;
    }

    public List<FullTraceResultResponse> queryLogistics(LogisticsTrackRequest logisticsTrackReq) {
        // Queries shipment tracking for one invoice from the configured track service.
        log.info("查询物流参数：{},{}", logisticsTrackReq.getInvoiceNo(), logisticsTrackReq.getInvoiceCode());

        // 处理查询类型
        String invoiceType = logisticsTrackReq.getInvoiceType();
        // Only SPECIAL, NORMAL, SZ and CZ types are tracked; any other type returns an empty list
        // without a remote call.
        if (!StringUtils.equalsAny(invoiceType, InvoiceType.SPECIAL.value(), InvoiceType.NORMAL.value(), InvoiceType.SZ.value(), InvoiceType.CZ.value())) {
            return Lists.newArrayList();
        }

        // 处理用户信息
        Long sellerGroupId = logisticsTrackReq.getSellerGroupId();
        long groupId;
        // A positive group id in the request wins; otherwise the current user's group is used, and
        // a user must then be present.
        if (Objects.nonNull(sellerGroupId) && sellerGroupId > 0) {
            groupId = sellerGroupId;
        } else {
            groupId = userInfoHolder.get().getGroupId();
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        // The tenant id travels in paramMap to the retry helper, apart from the query string.
        paramMap.put("tenantId", groupId);

        // 处理查询条件
        MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
        // The appId parameter is the fixed value "20".
        params.add("appId", "20");
        StringBuilder goodsCodeBuilder = new StringBuilder();
        // The goods code is "INV#code#number#suffix", with suffix 1 for SPECIAL and SZ and 2 for
        // the others. Example: code 044001 and number 12345678 of type SPECIAL give
        // "INV#044001#12345678#1".
        goodsCodeBuilder.append("INV#").append(logisticsTrackReq.getInvoiceCode()).append("#").append(logisticsTrackReq.getInvoiceNo());
        // 专票和SZ类型后缀为1，其他类型为2
        if (StringUtils.equalsAny(invoiceType, InvoiceType.SPECIAL.value(), InvoiceType.SZ.value())) {
            goodsCodeBuilder.append("#1");
        } else {
            goodsCodeBuilder.append("#2");
        }
        // The built string is passed through CommonTools.sha1Encode before it is sent.
        params.add("goodsCode", CommonTools.sha1Encode(goodsCodeBuilder.toString()));

        UriComponentsBuilder builder1 = UriComponentsBuilder.newInstance();
        // A UriComponentsBuilder holding only query params builds an encoded
        // "?appId=20&goodsCode=..." string, which is appended to the configured track query URL.
        String uri = builder1.queryParams(params).build().encode().toString();
        // 调用API
        String body = restTemplateRetryHelper.queryLogistics(apolloProperties.getTrackQueryUrl() + uri, paramMap);

        // 处理返回结果
        JSONObject jsonObject = JSONObject.parseObject(body);
        // A body that parses to null returns null rather than an empty list; otherwise the
        // "result" array is parsed into FullTraceResultResponse objects.
        if (jsonObject != null) {
            List<FullTraceResultResponse> results = JSON.parseArray(jsonObject.getString("result"), FullTraceResultResponse.class);
            return results;
        }
        return null;
    }

    public int completeDrawInvoices(CompleteDrawInvoiceRequest request) {
        // Keeps only positive ids; a null list, or one with no positive ids, returns 0 without any
        // update.
        List<Long> ids = Optional.ofNullable(request.getInvoiceIds())
                .map(r -> r.stream().filter(id -> id > 0).collect(Collectors.toList()))
                .orElse(null);

        if (CollectionUtils.isEmpty(ids)) {
            return 0;
        }

        // Returns the row count reported by updateByIds for the current user's group.
        return sellerInvoiceDataService.updateByIds(
                toUpdateInvoiceEntity(request.getFieldToValueMap()),
                ids,
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }

    private InvSellerInvoiceEntity toUpdateInvoiceEntity(Map<String, String> fieldToValueMap) {
        // Every listed field is set, with "" for keys absent from the map, so a sparse map still
        // writes empty strings into the other fields rather than leaving them null.
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();

        updateEntity.setSellerNo(fieldToValueMap.getOrDefault("sellerNo", ""));
        updateEntity.setPurchaserNo(fieldToValueMap.getOrDefault("purchaserNo", ""));
        updateEntity.setBillType(fieldToValueMap.getOrDefault("billType", ""));
        updateEntity.setCustomerNo(fieldToValueMap.getOrDefault("customerNo", ""));
        updateEntity.setChannel(fieldToValueMap.getOrDefault("channel", ""));
        updateEntity.setExt1(fieldToValueMap.getOrDefault("ext1", ""));
        updateEntity.setExt2(fieldToValueMap.getOrDefault("ext2", ""));
        updateEntity.setExt3(fieldToValueMap.getOrDefault("ext3", ""));
        updateEntity.setExt4(fieldToValueMap.getOrDefault("ext4", ""));
        updateEntity.setExt5(fieldToValueMap.getOrDefault("ext5", ""));
        updateEntity.setExt6(fieldToValueMap.getOrDefault("ext6", ""));
        updateEntity.setExt7(fieldToValueMap.getOrDefault("ext7", ""));
        updateEntity.setExt8(fieldToValueMap.getOrDefault("ext8", ""));
        updateEntity.setExt9(fieldToValueMap.getOrDefault("ext9", ""));
        updateEntity.setExt10(fieldToValueMap.getOrDefault("ext10", ""));
        updateEntity.setExt11(fieldToValueMap.getOrDefault("ext11", ""));
        updateEntity.setExt12(fieldToValueMap.getOrDefault("ext12", ""));
        updateEntity.setExt13(fieldToValueMap.getOrDefault("ext13", ""));
        updateEntity.setExt14(fieldToValueMap.getOrDefault("ext14", ""));
        updateEntity.setExt15(fieldToValueMap.getOrDefault("ext15", ""));
        updateEntity.setExt16(fieldToValueMap.getOrDefault("ext16", ""));
        updateEntity.setExt17(fieldToValueMap.getOrDefault("ext17", ""));
        updateEntity.setExt18(fieldToValueMap.getOrDefault("ext18", ""));
        updateEntity.setExt19(fieldToValueMap.getOrDefault("ext19", ""));
        updateEntity.setExt20(fieldToValueMap.getOrDefault("ext20", ""));
        updateEntity.setExt21(fieldToValueMap.getOrDefault("ext21", ""));
        updateEntity.setExt22(fieldToValueMap.getOrDefault("ext22", ""));
        updateEntity.setExt23(fieldToValueMap.getOrDefault("ext23", ""));
        updateEntity.setExt24(fieldToValueMap.getOrDefault("ext24", ""));
        updateEntity.setExt25(fieldToValueMap.getOrDefault("ext25", ""));

        // The update time is set to now on every call.
        updateEntity.setUpdateTime(new Date());

        return updateEntity;
    }



    /**
     * 根据发票id更新业务单号
     *
     * @param modifyInvoiceBySalesRequest
     * @return
     */
    public Response updateInvoiceSales_v1(ModifyInvoiceBySalesRequest modifyInvoiceBySalesRequest) {
        // Links invoices to one sales bill or unlinks them, depending on matchStatus; both paths
        // rewrite the invoices and then the pre-invoice relation rows.
        log.info("根据发票id更新业务单号 updateInvoiceSales_v1：{}", JsonUtils.writeObjectToFastJson(modifyInvoiceBySalesRequest));
        Long sellerGroupId = Optional.ofNullable(this.userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // The lookup runs before matchStatus is checked.
        List<InvSellerInvoiceEntity> invoiceEntityList = sellerInvoiceDataService.queryInvoiceByIdList(modifyInvoiceBySalesRequest.getInvoiceIds(), sellerGroupId);
        List<Long> invoiceIdList = invoiceEntityList.stream().map(BaseEntity::getId).collect(Collectors.toList());
        if (StringUtils.isEmpty(modifyInvoiceBySalesRequest.getMatchStatus())) {
            return Response.failed("匹配状态不能为空");
        }
        // Every requested id must be found in the current group; one missing id makes the sizes
        // differ and refuses the call.
        if (CollectionUtils.isEmpty(invoiceIdList) || CollectionUtils.isEmpty(modifyInvoiceBySalesRequest.getInvoiceIds()) ||
                invoiceEntityList.size() != modifyInvoiceBySalesRequest.getInvoiceIds().size()) {
            return Response.failed("发票id不正确.");
        }
        String salesbillId = modifyInvoiceBySalesRequest.getSalesbillId();
        String salesbillNo = modifyInvoiceBySalesRequest.getSalesbillNo();
        String systemOrig = modifyInvoiceBySalesRequest.getSystemOrig();
        //是否匹配
        boolean isMatch = BillInvoiceStatus.MatchedBill.value().equals(Integer.valueOf(modifyInvoiceBySalesRequest.getMatchStatus()));
        //组装更新关系对象
        List<InvSellerPreOriginalSalesDetailUpdate> detailUpdateList = Lists.newArrayList();
        // isMatch is true when matchStatus parsed as an integer equals MatchedBill's value, and a
        // non-numeric value throws. Matched rows get a fresh pre-invoice id and the bill's id,
        // number and source system; unmatched rows get 0, "0", "" and "". Example: matching bill
        // "9001" gives each invoice its own new pre-invoice id and salesbillId "9001".
        for (Long invoiceId : invoiceIdList) {
            InvSellerPreOriginalSalesDetailUpdate update = new InvSellerPreOriginalSalesDetailUpdate();
            // A new pre-invoice id per invoice, so each invoice gets its own relation row below.
            update.setPreInvoiceId(isMatch ? idGenerator.nextId() : 0L);
            update.setInvoiceId(invoiceId);
            update.setSalesbillId(isMatch ? salesbillId : "0");
            update.setSalesbillNo(isMatch ? salesbillNo : "");
            update.setSystemOrig(isMatch ? systemOrig : "");
            detailUpdateList.add(update);
        }
        log.info("detailUpdateList {}", JsonUtils.writeObjectToFastJson(detailUpdateList));

        int num = 0;
        //已匹配发票更新业务单号
        if (isMatch) {
            log.info("已匹配发票更新业务单号");
            // Bill id and number are required only for matching, and are checked after the update
            // list is built but before anything is written.
            if (StringUtils.isEmpty(salesbillId) || StringUtils.isEmpty(salesbillNo)) {
                return Response.failed("业务单id和业务单编号不能为空");

            }
            // With the sharing switch off the invoice update runs with a null group.
            if (!sellerInvoiceProperties.getSharingSwitch()) {
                sellerGroupId = null;
            }
            //更新发票
            num = invoiceDaoExt.batchUpdateInvoiceList(detailUpdateList, sellerGroupId);

            //初始化Pre_original entity
            List<InvSellerPreOriginalSalesDetailEntity> detailEntityList = initInvSellerPreOriginalSalesDetailEntityList(invoiceEntityList, detailUpdateList);
            // One relation row per updated invoice, carrying the new pre-invoice id and the
            // invoice's amounts.
            log.info("detailEntityList {}", JsonUtils.writeObjectToFastJson(detailEntityList));

            //新增预制与业务单据的关系表
            if (!CollectionUtils.isEmpty(detailEntityList)) {
                // Relation rows are inserted only when at least one was built.
                preInvoiceRelationDataService.batchInsertPreOriginalDetailList(detailEntityList);
            }
        } else {
            log.info("取消匹配发票更新业务单号");
            //取消匹配并更新发票
            if (!sellerInvoiceProperties.getSharingSwitch()) {
                sellerGroupId = null;
            }

            //更新作废标识
            InvSellerPreOriginalSalesDetailEntity updateInvSellerPreOriginalSalesDetailEntity = new InvSellerPreOriginalSalesDetailEntity();
            // Unmatching marks relation rows ABANDON; they are found by the invoices' current
            // pre-invoice ids, read before the reset, within those invoices' seller groups.
            updateInvSellerPreOriginalSalesDetailEntity.setStatus(String.valueOf(InvoiceStatus.ABANDON.value()));
            List<Long> preInvoiceIdList = Lists.newArrayList();
            // Collects every distinct seller group among the invoices, so the relation update is
            // not limited to one group.
            Set<Long> sellerGroupIdSet = Sets.newHashSet();
            invoiceEntityList.forEach(r -> {
                preInvoiceIdList.add(r.getPreInvoiceId());
                sellerGroupIdSet.add(r.getSellerGroupId());
            });
            // 取消匹配更新预制发票与单据关系,未找到目标数据,则返回不继续执行
            if (CollectionUtils.isEmpty(detailUpdateList) || preInvoiceIdList.contains(0L)) {
                // A pre-invoice id of 0 means an invoice has no link to cancel; one such invoice
                // refuses the whole cancel.
                log.error("取消匹配：detailUpdateList {}", JsonUtils.writeObjectToFastJson(detailUpdateList));
                return Response.failed("取消匹配更新预制发票与单据关系发生错误.");
            }
            // The invoices are reset only after the zero check, so a refused cancel changes nothing.
            num = invoiceDaoExt.batchUpdateInvoiceList(detailUpdateList, sellerGroupId);
            // Only relation rows still NORMAL are switched to ABANDON.
            preInvoiceRelationDataService.updateOriginalRelationBy(updateInvSellerPreOriginalSalesDetailEntity,criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList).andStatusEqualTo(String.valueOf(InvoiceStatus.NORMAL.value())), Lists.newArrayList(sellerGroupIdSet));
        }
        return Response.ok("共更新" + num + "张发票");
    }


    /**
     * 初始化InvSellerPreOriginalSalesDetailEntity
     *
     * @param invoiceList      发票列表
     * @param detailUpdateList 发票更新list
     * @return {@link InvSellerPreOriginalSalesDetailEntity}集合
     */
    private List<InvSellerPreOriginalSalesDetailEntity> initInvSellerPreOriginalSalesDetailEntityList(List<InvSellerInvoiceEntity> invoiceList, List<InvSellerPreOriginalSalesDetailUpdate> detailUpdateList) {
        // Pairs each update with its invoice by id and skips updates whose invoice is not in the
        // list.
        List<InvSellerPreOriginalSalesDetailEntity> invSellerPreOriginalSalesDetailEntityList = Lists.newArrayList();
        // Collectors.toMap throws IllegalStateException on a repeated id, so the invoice list must
        // hold each id once.
        Map<Long, InvSellerInvoiceEntity> invoiceId2EntityMap = invoiceList.stream().collect(Collectors.toMap(BaseEntity::getId, item -> item));
        //初始化预制与单据的关系表entity
        for (InvSellerPreOriginalSalesDetailUpdate update : detailUpdateList) {
            InvSellerInvoiceEntity invSellerInvoiceEntity = invoiceId2EntityMap.get(update.getInvoiceId());
            if (Objects.isNull(invSellerInvoiceEntity)) {
                continue;
            }
            long preInvoiceId = update.getPreInvoiceId();
            InvSellerPreOriginalSalesDetailEntity detailEntity = initSellerPreOriginal(invSellerInvoiceEntity, preInvoiceId, update.getSalesbillId(), update.getSalesbillNo());
            invSellerPreOriginalSalesDetailEntityList.add(detailEntity);
        }
        return invSellerPreOriginalSalesDetailEntityList;
    }

    /**
     * 按发票金额初始化预制与单据的关系
     *
     * @param invoiceEntity 发票实体
     * @param preInvoiceId  预制号
     * @param salesbillId
     * @param salesbillNo
     */
    private InvSellerPreOriginalSalesDetailEntity initSellerPreOriginal(InvSellerInvoiceEntity invoiceEntity, Long preInvoiceId, String salesbillId, String salesbillNo) {
        // The relation takes the invoice's whole amounts with every discount and deduction set to
        // zero and item ids 0, linking the invoice as a whole rather than by item.
        InvSellerPreOriginalSalesDetailEntity invSellerPreOriginalSalesDetailEntity = new InvSellerPreOriginalSalesDetailEntity();
        invSellerPreOriginalSalesDetailEntity.setId(idGenerator.nextId());
        invSellerPreOriginalSalesDetailEntity.setBatchNo(invoiceEntity.getBatchNo());
        // salesbillId is parsed with Long.parseLong and must be numeric.
        invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillId(Long.parseLong(salesbillId));
        invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillNo(salesbillNo);
        invSellerPreOriginalSalesDetailEntity.setPreInvoiceId(preInvoiceId);
        invSellerPreOriginalSalesDetailEntity.setAmountWithoutTax(invoiceEntity.getAmountWithoutTax());
        invSellerPreOriginalSalesDetailEntity.setAmountWithTax(invoiceEntity.getAmountWithTax());
        invSellerPreOriginalSalesDetailEntity.setTaxAmount(invoiceEntity.getTaxAmount());
        invSellerPreOriginalSalesDetailEntity.setOutterDiscountWithTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setOutterDiscountWithoutTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setOutterDiscountTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setInnerDiscountWithTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setInnerDiscountWithoutTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setInnerDiscountTax(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setDeduction(BigDecimal.ZERO);
        invSellerPreOriginalSalesDetailEntity.setCreateUserId(String.valueOf(0L));
        invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillItemId(0L);
        invSellerPreOriginalSalesDetailEntity.setPreInvoiceItemId(0L);
        invSellerPreOriginalSalesDetailEntity.setStatus(String.valueOf(InvoiceStatus.NORMAL.value()));
        invSellerPreOriginalSalesDetailEntity.setSellerGroupId(invoiceEntity.getSellerGroupId());
        return invSellerPreOriginalSalesDetailEntity;
    }

    public JobSellerInvoiceModel getSellerInvoiceForMailJob(JobSellerInvoiceRequest request){
        // Lists invoices for a mail job by bill type, invoice type, tax numbers and creation
        // window.
        log.info("@getSellerInvoiceForMailJob request: " + JSON.toJSONString(request));

        // With no filter at all the method returns null instead of querying every invoice.
        if (StringUtils.isAllEmpty(request.getBillType(), request.getInvoiceType(), request.getSellerTaxNo(), request.getPurTaxNo()) &&
            Objects.isNull(request.getStartTime()) && Objects.isNull(request.getEndTime())){
            log.error("@getSellerInvoiceForMailJob empty request body found, almost crash. ");
            return null;
        }

        // Each non-empty filter adds one condition. The window is start inclusive, end exclusive,
        // so back-to-back windows do not overlap. Example: windows [0:00, 1:00) and [1:00, 2:00)
        // take an invoice created at exactly 1:00 only in the second.
        List<InvSellerInvoiceEntity> list = sellerInvoiceDataService.queryByCondition(criteria -> {
                    if(!StringUtils.isEmpty(request.getBillType())){
                        criteria.andBillTypeEqualTo(request.getBillType());
                    }
                    if(!StringUtils.isEmpty(request.getInvoiceType())){
                        criteria.andInvoiceTypeEqualTo(request.getInvoiceType());
                    }
                    if(!StringUtils.isEmpty(request.getSellerTaxNo())){
                        criteria.andSellerTaxNoEqualTo(request.getSellerTaxNo());
                    }
                    if(!StringUtils.isEmpty(request.getPurTaxNo())){
                        criteria.andPurchaserTaxNoEqualTo(request.getPurTaxNo());
                    }
                    if(null != request.getStartTime()){
                        criteria.andCreateTimeGreaterThanOrEqualTo(request.getStartTime());
                    }
                    if(null != request.getEndTime()){
                        criteria.andCreateTimeLessThan(request.getEndTime());
                    }
                    // Status 1 is always required, whatever filters are set.
                    criteria.andStatusEqualTo(1);
    }, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

        JobSellerInvoiceModel model = new JobSellerInvoiceModel();
        // Each invoice is mapped by InvoiceMapper.invoiceEntityToInfo.
        List<SellerInvoiceInfo> result = list.stream().map(invoiceMapper::invoiceEntityToInfo).collect(Collectors.toList());

        model.setList(result);
        log.info("@getSellerInvoiceForMailJob result.size: " + result.size());
        return model;
    }

    public List<InvSellerInvoiceEntity> getSellerInvoiceByPreInvoiceIds(List<Long> preInvoiceIds, List<Integer> states,Long sellerGroupId) {
        // An empty or null id list returns an empty list without running a query with an empty IN.
        if(!CollectionUtils.isEmpty(preInvoiceIds)){
            return sellerInvoiceDataService.queryByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIds).andStatusIn(states),sellerGroupId);
        }
        return new ArrayList<>();
    }

    /**
     * 根据发票id查询返回发票信息
     */
    public Response queryInvoiceInfo(QueryInvoiceInfoReuqest request) {

        // Returns each invoice with its items as view objects; a query with no hits is still an OK
        // response with an empty list.
        Either<String, Tuple2<List<SellerInvoiceInfoVo>, Map<Long, List<InvSellerInvoiceItemEntity>>>> eitherResult
                = queryInvoiceAndItem(request);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        Tuple2<List<SellerInvoiceInfoVo>, Map<Long, List<InvSellerInvoiceItemEntity>>> tupleResult = eitherResult.get();

        List<SellerInvoiceInfoVo> sellerInfoVos = tupleResult._1();
        Map<Long, List<InvSellerInvoiceItemEntity>> finalMap = tupleResult._2();
        //组装销项流水信息
        List<SellerInvoiceDetailVo> invoiceDetailList = sellerInfoVos.stream().map(invoice -> {
            SellerInvoiceDetailVo invoiceDetails = new SellerInvoiceDetailVo();
            //赋值销项基本信息
            invoiceDetails.setInvoiceInfo(invoice);
            // Invoices without items get no item list set rather than an empty one.
            List<InvSellerInvoiceItemEntity> itemEntities = finalMap.get(invoice.getId());
            if (!CommonTools.isEmpty(itemEntities)) {
                //赋值销项明细
                List<SellerInvoiceItemVo> collect = itemEntities.stream().map(item -> {
                    SellerInvoiceItemVo invoiceItem = new SellerInvoiceItemVo();
                    BeanUtils.copyProperties(item, invoiceItem);
                    // The unit price becomes a plain string without exponent notation; for example
                    // 1E+2 becomes "100". It must be non-null.
                    invoiceItem.setUnitPrice(item.getUnitPrice().toPlainString());
                    invoiceItem.setCreateTime(DateUtil.toDateStr16(item.getCreateTime()));
                    invoiceItem.setUpdateTime(DateUtil.toDateStr16(item.getUpdateTime()));
                    return invoiceItem;
                }).collect(Collectors.toList());

                invoiceDetails.setInvoiceItemList(collect);
            }
            return invoiceDetails;

        }).collect(Collectors.toList());
        return Response.ok("查询成功!", invoiceDetailList);
    }


    /**
     * 根据发票id查询返回发票信息
     */
    public Response<List<SellerInvoiceDetailVo>> queryInvoiceInfoMergeDiscount(QueryInvoiceInfoReuqest request) {

        // Like queryInvoiceInfo, but items are merged by InvoiceRedFlushAdapter.mergeItems and
        // each invoice gets an isDeduction flag; an empty result is a failure.
        Either<String, Tuple2<List<SellerInvoiceInfoVo>, Map<Long, List<InvSellerInvoiceItemEntity>>>> eitherResult
                = queryInvoiceAndItem(request);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        Tuple2<List<SellerInvoiceInfoVo>, Map<Long, List<InvSellerInvoiceItemEntity>>> tupleResult = eitherResult.get();

        List<SellerInvoiceInfoVo> sellerInfoVos = tupleResult._1();
        Map<Long, List<InvSellerInvoiceItemEntity>> finalMap = tupleResult._2();
        //组装销项流水信息
        List<SellerInvoiceDetailVo> invoiceDetailList = sellerInfoVos.stream().map(invoice -> {
            SellerInvoiceDetailVo invoiceDetails = new SellerInvoiceDetailVo();
            // The tax invoice source comes from the InvoiceType constant whose value equals the
            // invoice's type, defaulting to TAX_CONTROL when none matches; it is passed to
            // mergeItems.
            TaxInvoiceSource taxInvoiceSource = EnumUtils.getEnumList(InvoiceType.class).stream()
                    .filter(r -> r.value().equals(invoice.getInvoiceType()))
                    .findFirst().map(InvoiceType::getTaxInvoiceSource)
                    .orElse(TaxInvoiceSource.TAX_CONTROL) ;
            List<InvSellerInvoiceItemEntity> itemEntities = finalMap.get(invoice.getId());
            if (CollectionUtils.isNotEmpty(itemEntities)) {
                // isDeduction is 1 when the non-null item deductions sum above zero. Example:
                // deductions [null, 5, 0] sum to 5, giving 1; all null or zero give 0.
                BigDecimal deductionAmount = itemEntities.stream().map(InvSellerInvoiceItemEntity::getDeduction)
                        .filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
                invoice.setIsDeduction(deductionAmount.compareTo(BigDecimal.ZERO) > 0 ? 1 : 0);
                // Merging happens after the deduction flag is computed, so the flag reflects the
                // unmerged items.
                itemEntities = invoiceRedFlushAdapter.mergeItems(itemEntities, taxInvoiceSource);
                //赋值销项明细
                List<SellerInvoiceItemVo> collect = itemEntities.stream().map(invoiceMapper::convertItemVo).collect(Collectors.toList());
                invoiceDetails.setInvoiceItemList(collect);
            }
            //赋值销项基本信息
            invoiceDetails.setInvoiceInfo(invoice);
            return invoiceDetails;
        }).collect(Collectors.toList());
        // Unlike queryInvoiceInfo, no result here is reported as no permission or not found.
        if (CollectionUtils.isEmpty(invoiceDetailList)) {
            return Response.from(Response.Fail, "发票无权限或不存在!", null);
        }

        return Response.from(Response.OK, "查询成功!", invoiceDetailList);
    }


    private Either<String, Tuple2<List<SellerInvoiceInfoVo>, Map<Long, List<InvSellerInvoiceItemEntity>>>> queryInvoiceAndItem(QueryInvoiceInfoReuqest request) {
        // Shared lookup for both queryInvoiceInfo methods: builds a condition from whichever
        // identifiers are given and returns the view objects plus their items grouped by invoice
        // id.
        Long invoiceId = request.getInvoiceId();
        String salesbillId = request.getSalesbillId();
        String salesbillNo = request.getSalesbillNo();
        String invoiceCode = request.getInvoiceCode();
        String invoiceNo = request.getInvoiceNo();
        String allElectricInvoiceNo = request.getAllElectricInvoiceNo();
        // At least one of the six identifiers must be given; all null or blank returns the error
        // on the left.
        if (Objects.isNull(invoiceId) && StringUtils.isAllBlank(salesbillNo, salesbillId, invoiceCode, invoiceNo, allElectricInvoiceNo)) {
            //"发票唯一标识、业务单唯一标识、业务单号、发票代码、发票号码、全电发票号码不能都为空!"
            return Either.left("发票唯一标识、业务单唯一标识、业务单号、发票代码、发票号码、全电发票号码不能都为空!");
        }
        // Each given identifier adds one equality RequestField to a single group.
        List<RequestField> requestFields = Lists.newArrayList();
        if (Objects.nonNull(invoiceId)) {
            //发票唯一标识
            requestFields.add(EntityBuildUtil.buildRequestField("id", Lists.newArrayList(String.valueOf(invoiceId)), Operator.eq.name()));
        }
        if (StringUtils.isNotBlank(salesbillId)) {
            //业务单唯一标识
            requestFields.add(EntityBuildUtil.buildRequestField("salesbillId", Lists.newArrayList(salesbillId), Operator.eq.name()));
        }
        if (StringUtils.isNotBlank(salesbillNo)) {
            //业务单号
            requestFields.add(EntityBuildUtil.buildRequestField("salesbillNo", Lists.newArrayList(salesbillNo), Operator.eq.name()));
        }
        if (StringUtils.isNotBlank(invoiceCode)) {
            //发票代码
            requestFields.add(EntityBuildUtil.buildRequestField("invoiceCode", Lists.newArrayList(invoiceCode), Operator.eq.name()));
        }
        if (StringUtils.isNotBlank(invoiceNo)) {
            //发票号码
            requestFields.add(EntityBuildUtil.buildRequestField("invoiceNo", Lists.newArrayList(invoiceNo), Operator.eq.name()));
        }
        if (StringUtils.isNotBlank(allElectricInvoiceNo)) {
            //全电发票号码
            requestFields.add(EntityBuildUtil.buildRequestField("allElectricInvoiceNo", Lists.newArrayList(allElectricInvoiceNo), Operator.eq.name()));
        }
        // One page of up to 200 invoices with userRole 1 and status NORMAL; further matches are
        // not read.
        SellerInvoiceQueryByConditionRequest conditionRequest = new SellerInvoiceQueryByConditionRequest();
        conditionRequest.setPageNo(1);
        conditionRequest.setPageSize(200);
        conditionRequest.setGroups(Lists.<List<RequestField>>newArrayList(requestFields));
        conditionRequest.setUserRole(1);
        conditionRequest.setStatus(InvoiceStatus.NORMAL.value());
        // getOrNull turns a failed query into null, which leads to empty lists on the right rather
        // than an error.
        InvoicePageQueryResult result = invoiceQueryFacade
                .getSellerInvoiceByCondition(conditionRequest, invoiceQueryFacade::getSellerInvoicesForPage, "queryInvoiceInfo")
                .getOrNull();
        Map<Long, List<InvSellerInvoiceItemEntity>> map = Maps.newHashMap();
        List<SellerInvoiceInfoVo> sellerInfoVos = Lists.newArrayList();
        if (Objects.nonNull(result) && CollectionUtils.isNotEmpty(result.getList())) {
            // Every view object is stamped with the gateway client id as fromSystem.
            String fromSystem = gatewayProperties.getClientId();
            sellerInfoVos = result.getList().stream().map(inv->{
                SellerInvoiceInfoVo sellerInfoVo = new SellerInvoiceInfoVo();
                BeanUtils.copyProperties(inv, sellerInfoVo);
                sellerInfoVo.setPaperDrawDate(DateUtil.toDateStr16(inv.getPaperDrawDate()));
                sellerInfoVo.setCreateTime(DateUtil.toDateStr16(inv.getCreateTime()));
                if (inv.getDeposeTime()!=null) {
                    sellerInfoVo.setDeposeTime(DateUtil.toDateStr16(inv.getDeposeTime()));
                }
                sellerInfoVo.setUpdateTime(DateUtil.toDateStr16(inv.getUpdateTime()));
                sellerInfoVo.setFromSystem(fromSystem);
                return sellerInfoVo;
            }).collect(Collectors.toList());
            List<Long> collect = sellerInfoVos.stream().map(SellerInvoiceInfoVo::getId).collect(Collectors.toList());
            // Items are loaded for all found ids with the first invoice's seller group, then
            // grouped by invoice id.
            List<InvSellerInvoiceItemEntity> itemEntities = sellerInvoiceItemDataService.queryItemByInvoiceIdList(collect, sellerInfoVos.get(0).getSellerGroupId());
            map = itemEntities.stream().collect(Collectors.groupingBy(InvSellerInvoiceItemEntity::getInvoiceId));
        }
        return Either.right(Tuple.of(sellerInfoVos, map));
    }

    public InvoiceItemsResponse queryInvoiceItemsById(QuerySellerInvoiceItemsRequest request) {
        log.debug("查询明细信息请求参数:{}", JsonUtils.writeObjectToFastJson(request));
        // Results are wrapped in an InvoiceItems object set on the response before the lookup.
        InvoiceItemsResponse response = new InvoiceItemsResponse();
        // The code is set to OK before querying, so an id list with no items still returns OK with
        // an empty InvoiceItems.
        if (request != null && !CollectionUtils.isEmpty(request.getInvoiceIds())) {
            response.setCode(Response.OK);
            response.setMessage("查询成功");
            // 领域模型
            InvoiceItems invoiceItems = new InvoiceItems();
            response.setResult(invoiceItems);

            // Scoped to the current user's group, or a null group when no user is set.
            List<InvSellerInvoiceItemEntity> sellerInvoiceItemEntities = sellerInvoiceItemDataService.queryItemByInvoiceIdList(request.getInvoiceIds(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
            if (CollectionUtils.isEmpty(sellerInvoiceItemEntities)) {
                return response;
            }
            List<SellerInvoiceItem> sellerInvoiceItems = sellerInvoiceItemEntities.stream().map(invoiceMapper::convertItem)
                    .collect(Collectors.toList());
            invoiceItems.setSellerInvoiceItems(sellerInvoiceItems);
            return response;
        } else {
            response.setCode(Response.Fail);
            response.setMessage("查询条件为空");
            return response;
        }
    }

    /**
     * 查询可以红冲的invoiceIds接口
     * @param invoiceIds
     */
    public Response searchInvoiceIdsWhichCanRedFlush(List<Long> invoiceIds) {
        // Returns the invoices, among the given ids, that are still red-flushable.
        log.info("查询可以红冲的invoiceIds请求参数:{}", JsonUtils.writeObjectToFastJson(invoiceIds));
        List<Long> retInvoiceIds = Lists.newArrayList();

        // Red-flushable here means red flag NORMAL, status NORMAL and a virtual flag of either
        // YES_USING_STATUS or YES_NOT_USING_STATUS, scoped to the current user's group.
        List<InvSellerInvoiceEntity> invSellerInvoiceEntities = sellerInvoiceDataService.queryByCondition(criteria ->
                criteria.andIdIn(invoiceIds)
                    .andRedFlagEqualTo(InvoiceHCFlag.NORMAL.value())
                    .andStatusEqualTo(InvoiceStatus.NORMAL.value())
                    .andVirtualFlagIn(Lists.newArrayList(String.valueOf(VirtualFlag.YES_USING_STATUS.value()), String.valueOf(VirtualFlag.YES_NOT_USING_STATUS.value())))
                , Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        List<SellerInvoiceInfo> invoiceInfos = Lists.newArrayList();
        invSellerInvoiceEntities.forEach(a->{
            SellerInvoiceInfo info = new SellerInvoiceInfo();
            BeanUtils.copyProperties(a, info);
            Integer terminalType = a.getTerminalType();
            // A null terminal type becomes 0 because the info type holds a long.
            info.setTerminalType(Objects.isNull(terminalType)? 0L : terminalType.longValue());
            invoiceInfos.add(info);

            // The collected ids are only logged; the response carries the info objects.
            retInvoiceIds.add(a.getId());
        });
        log.info("查询可以红冲的invoiceIds返回结果参数:{}", JsonUtils.writeObjectToFastJson(retInvoiceIds));
        return Response.ok("查询成功", invoiceInfos);
    }

    /**
     * 红冲失败后mock数据
     *
     * @param oldBlueInvoiceIds
     */
    public void redFlushFailMock(List<Long> oldBlueInvoiceIds) {

        // Puts the red flag of the given blue invoices back to NORMAL through
        // SellerInvoiceManager, using a null group when the sharing switch is off.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }
        List<InvSellerInvoiceEntity> collect = sellerInvoiceDataService.queryInvoiceByIdList(oldBlueInvoiceIds, sellerGroupId);

        // The manager is called with true and an empty string for its last two arguments.
        sellerInvoiceManager.updateInvoiceRedFlagByInvoiceIds(collect,
                InvoiceHCFlag.NORMAL.value(),
                true, "");
    }


    /**
     * 给发票解锁
     *
     * @param invSellerInvoiceList
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public BaseAsyncResponse redFlushInvoiceUnLock(List<InvSellerInvoiceEntity> invSellerInvoiceList) {
        // Undoes the RED_LOCK set by redFlushInvoiceCheck in one transaction that rolls back on
        // any exception. Only rows still RED_LOCK and not ABANDON are unlocked, so locks from
        // other flows stay in place; an empty list changes nothing.
        BaseAsyncResponse response = new BaseAsyncResponse();

        log.info("redFlushInvoiceUnLock start, invSellerInvoiceList:{}", invSellerInvoiceList);
        int count = 0;
        if (CollectionUtils.isNotEmpty(invSellerInvoiceList)) {

            InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
            // 解锁标识
            updateEntity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
            updateEntity.setUpdateTime(new Date());

            // The update is scoped to the distinct seller groups of the passed invoices.
            count = sellerInvoiceDataService.updateByCondition(updateEntity,
                    criteria -> criteria.andIdIn(invSellerInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList()))
                            .andLockFlagEqualTo(InvoiceLockFlag.RED_LOCK.value())
                            .andStatusNotEqualTo(InvoiceStatus.ABANDON.value())
                    , invSellerInvoiceList.stream().map(InvSellerInvoiceEntity::getSellerGroupId).distinct().collect(Collectors.toList()));
        }

        return response;
    }
    
    /**
     * 查询批号已开票的数量
     *
     * @param batchNo
     * @return
     */
    public InvoiceBatchNoInfoResponse countInvoicesByBatchNo(Long batchNo) {

        // Reports, for one batch, invoice counts per red flag and the sales bill ids of its
        // invoices; the group filter is dropped when the sharing switch is off.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }
        log.info("countInvoicesByBatchNo batchNo:{}", batchNo);
        // Returns one count row per batch and red flag combination.
        List<InvoiceBatchNoCountInfo> invoiceBatchNoCountInfoList = invoiceDaoExt.countInvoiceByBatchNo(batchNo, sellerGroupId);
        log.info("countInvoicesByBatchNo invoiceBatchNoCountInfoList:{}", JsonUtils.writeObjectToFastJson(invoiceBatchNoCountInfoList));
        Map<String, Integer> batchNoRedFlag2NumMap = Maps.newHashMap();
        for (InvoiceBatchNoCountInfo invoiceBatchNoCountInfo : invoiceBatchNoCountInfoList) {
            // Key is "batchNo-redFlag". Example: batch 1001 with red flag 0 and 3 invoices gives
            // "1001-0" mapped to 3.
            batchNoRedFlag2NumMap.put(invoiceBatchNoCountInfo.getBatchNo()+"-"+invoiceBatchNoCountInfo.getRedFlag(), invoiceBatchNoCountInfo.getNum());
        }

        // Only the salesbill_id column is selected, and each value is parsed with Long.parseLong,
        // so it must be numeric.
        List<Long> billIdList = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoEqualTo(batchNo), Lists.newArrayList("salesbill_id"),
                r -> Long.parseLong(r.getSalesbillId()), sellerGroupId);
        log.info("queryBillIdByBatchNo salesbillIdList {} ", JsonUtils.writeObjectToFastJson(billIdList));

        //查询已开发票和业务单
        InvoiceBatchNoInfoResult  invoiceBatchNoInfoResult = new InvoiceBatchNoInfoResult();
        InvoiceBatchNoInfoResponse invoiceBatchNoInfoResponse = new InvoiceBatchNoInfoResponse();
        invoiceBatchNoInfoResponse.setCode(Response.OK);
        invoiceBatchNoInfoResponse.setMessage("ok");
        invoiceBatchNoInfoResult.setInvoiceBatchNoRedFlag2NumMap(batchNoRedFlag2NumMap);
        invoiceBatchNoInfoResult.setSalesbillIdList(billIdList);
        invoiceBatchNoInfoResponse.setResult(invoiceBatchNoInfoResult);

        return invoiceBatchNoInfoResponse;
    }

    /**
     * 按发票代码、号码申请退票
     * @param request
     * @return
     */
    @Transactional
    public Response invoiceApplyRefundByInvoiceNo(MsApplyRefundByInvoiceNoRequest request){

        // Requests a refund by code and number for up to 10 invoices in one transaction; any error
        // found stops the call before the update.
        if(!(null != request && !CommonTools.isEmpty(request.getList()))){
            return Response.failed("传入发票信息为空");
        }

        // 批量申请 退票的数量限制
        int allowSize = 10;

        // The cap of 10 is local to this method, not taken from InvoiceConstants.
        if (request.getList().size() > allowSize) {
            return Response.failed("传入发票信息数量不能超过" + allowSize + "个");
        }

        StringBuffer checkStr = new StringBuffer();
        // Every entry is checked before failing, and rows are numbered from 1. Example: a blank
        // code in the second entry adds a message for row 2.
        for (int i = 0; i < request.getList().size(); i++) {
            if (CommonTools.isEmpty(request.getList().get(i).getInvoiceCode()) || CommonTools.isEmpty(request.getList().get(i).getInvoiceNo())) {
                checkStr.append("第" + (i + 1) + "行 " + "发票代码 或 发票号码" + "为空;");
            }
        }
        if (checkStr.length() > 0) {
            return Response.failed(checkStr.toString());
        }

        List<Tuple2<String, String>> invoiceNoCodeTupleList = request.getList().stream().map(r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode())).collect(Collectors.toList());
        // The group list is the current user's group, or an empty list when no user is set;
        // invoices with status DELETE are left out.
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.
                queryInvoiceByNoCodeList(invoiceNoCodeTupleList, Optional.ofNullable(userInfoHolder.get()).map(r -> Lists.newArrayList(Long.valueOf(r.getGroupId()))).orElse(Lists.newArrayList()),
                        criteria -> criteria.andStatusNotEqualTo(InvoiceStatus.DELETE.value()));

        UserInfo userInfo = userInfoHolder.get();

        if (CommonTools.isEmpty(invoiceList)) {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }

        // A request user name overrides the name on the held UserInfo object itself, so later
        // reads of the holder in this request see it; the user must be present when a name is
        // given.
        if (!CommonTools.isEmpty(request.getUserName())) {
            userInfo.setUserName(request.getUserName());
        }

        // Every found invoice is checked and each problem appended before failing, so the message
        // lists every bad invoice; an invoice with a refused status skips the source check.
        for (InvSellerInvoiceEntity inv : invoiceList) {
            if(notAllowRefund(inv.getStatus(), inv.getRedFlag(), inv.getLockFlag())) {
                checkStr.append(inv.getInvoiceCode() + " " + inv.getInvoiceNo() + " " + SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage() + ";");
                continue;
            }
            if(!InvoiceFrom.PLAT_PHONIEX_FROM.value().equals(inv.getInvoiceFrom())) {
                String msg = String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.APPLY_FEFUND.getDesc());
                checkStr.append(inv.getInvoiceCode() + " " + inv.getInvoiceNo() + " " + msg);
            }
        }

        if(checkStr.length() > 0) {
            return Response.failed(checkStr.toString());
        }

        // Only found invoices are updated; pairs that matched nothing are not reported.
        List<Long> idList = invoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setStatus(InvoiceStatus.PENDING.value());
        // One batch update for all ids, using the first invoice's group.
        sellerInvoiceDataService.updateByIds(updateEntity, idList, invoiceList.get(0).getSellerGroupId());


        // A null reason is logged as "".
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.APPLY_REFUND_INVOICE.getType(), idList, null, null == request.getReason() ? "" : request.getReason(), "");


        return Response.ok("申请退票成功");
    }
    
    public Response detachInvoiceBillReation(SellerInvoiceBillDetachRequest detachRequest) {
        // Clears invoice links to sales bills, selected by batch number, by sales bill id, or
        // both, within the current user's group.
        log.info("detachInvoiceBillReation detachRequest {}", StringUtils.describeBean(detachRequest));
        int detachNum = 0;
        List<String> salesbillIdList = null;
        // Null and non-positive bill ids are dropped, and the rest are turned into strings to
        // match the string column.
        if (!CollectionUtils.isEmpty(detachRequest.getSalesbillIdList())) {
            salesbillIdList = detachRequest.getSalesbillIdList().stream()
                    .filter(billId -> billId != null && billId > 0L)
                    .map(billId -> String.valueOf(billId))
                    .collect(Collectors.toList());
        }
        List<Long> batchNoList = null;
        if (!CollectionUtils.isEmpty(detachRequest.getBatchNoList())) {
            batchNoList = detachRequest.getBatchNoList().stream()
                    .filter(batchNo -> batchNo != null && batchNo > 0L)
                    .collect(Collectors.toList());
        }

        final Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);

        // When both lists are given both detaches run and their counts add; an invoice matched by
        // both is updated and counted by each.
        if (!CollectionUtils.isEmpty(batchNoList) && !CollectionUtils.isEmpty(salesbillIdList)) {
            detachNum = detachInvoiceBillReationByBatchNoLIst(batchNoList, sellerGroupId) + detachInvoiceBillReationByBillIdList(salesbillIdList, sellerGroupId);
        } else if (!CollectionUtils.isEmpty(batchNoList)) {
            detachNum = detachInvoiceBillReationByBatchNoLIst(batchNoList, sellerGroupId);
        } else if (!CollectionUtils.isEmpty(salesbillIdList)) {
            detachNum = detachInvoiceBillReationByBillIdList(salesbillIdList, sellerGroupId);
        }

        log.info("detachInvoiceBillReation batchNoList {} salesbillIdList {} detachNum {}",
                StringUtils.describeBean(batchNoList), StringUtils.describeBean(salesbillIdList), detachNum);

        return Response.ok("ok", detachNum);
    }

    private int detachInvoiceBillReationByBatchNoLIst(List<Long> batchNoList, Long sellerGroupId) {
        // Clears the link fields: pre-invoice id and batch number become 0, sales bill id and
        // number become "".
        InvSellerInvoiceEntity updateInvoiceEntity = new InvSellerInvoiceEntity();
        updateInvoiceEntity.setPreInvoiceId(0L);
        updateInvoiceEntity.setBatchNo(0L);
        updateInvoiceEntity.setSalesbillId("");
        updateInvoiceEntity.setSalesbillNo("");
        updateInvoiceEntity.setUpdateTime(new Date());

        int detachNum = sellerInvoiceDataService.updateByCondition(
                updateInvoiceEntity,
                criteria -> criteria.andBatchNoIn(batchNoList),
                sellerGroupId);
        log.info("detachInvoiceBillReation batchNoList {} detachNum {}", StringUtils.describeBean(batchNoList), detachNum);
        return detachNum;
    }

    private int detachInvoiceBillReationByBillIdList(List<String> billIdList, Long sellerGroupId) {
        // Same cleared fields as the batch variant, matched by sales bill id instead.
        InvSellerInvoiceExample updateInvoiceExample = new InvSellerInvoiceExample();
        InvSellerInvoiceExample.Criteria criteria1 = updateInvoiceExample.createCriteria();
        criteria1.andSalesbillIdIn(billIdList);

        InvSellerInvoiceEntity updateInvoiceEntity = new InvSellerInvoiceEntity();
        updateInvoiceEntity.setPreInvoiceId(0L);
        updateInvoiceEntity.setBatchNo(0L);
        updateInvoiceEntity.setSalesbillId("");
        updateInvoiceEntity.setSalesbillNo("");
        updateInvoiceEntity.setUpdateTime(new Date());

        // The update is matched by the criteria lambda.
        int detachNum = sellerInvoiceDataService.updateByCondition(
                updateInvoiceEntity,
                criteria -> criteria.andSalesbillIdIn(billIdList),
                sellerGroupId);
        log.info("detachInvoiceBillReation billIdList {} detachNum {}", StringUtils.describeBean(billIdList), detachNum);
        return detachNum;
    }

    /**
     * Refunds are refused when status is not NORMAL, when a non-null lock flag is not UNLOCK, or
     * when the red flag is in any waiting or completed red-flush stage. Example: status NORMAL,
     * lock flag null and red flag NORMAL return false, so the invoice is refundable.
     */
    private boolean notAllowRefund(Integer status, Integer redFlag, Integer lockFlag) {
        if (!InvoiceStatus.NORMAL.value().equals(status) ||
                (lockFlag != null && !InvoiceLockFlag.UNLOCK.value().equals(lockFlag))) {
            return true;
        }

        // Both partial and full red-flush stages, waiting or done, block a refund.
        List<Integer> notAllowStatus = Lists.newArrayList();
        notAllowStatus.add(InvoiceHCFlag.WAIT_ALL_HC.value());
        notAllowStatus.add(InvoiceHCFlag.ALREADY_ALL_HC.value());
        notAllowStatus.add(InvoiceHCFlag.WAIT_SOME_HC.value());
        notAllowStatus.add(InvoiceHCFlag.ALREADY_SOME_HC.value());

        return notAllowStatus.contains(redFlag);
    }

    public Response queryInvoices(QueryInvoicesReuqest request) {

        // Returns invoices by id that are neither ABANDON nor DELETE.
        List<Long> invoiceIds = request.getInvoiceIds();

        if (CommonTools.isEmpty(invoiceIds)) {
            return Response.failed("请输入相应的入参条件.");
        }

        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null);

        // With no current group (null or 0) and a group in the request, a new UserInfo holding
        // only that group is put into UserInfoHolder, so later reads of the holder in this request
        // see it.
        if (Objects.isNull(sellerGroupId) || sellerGroupId == 0) {
            if (Objects.nonNull(request.getSellerGroupId())) {
                sellerGroupId = request.getSellerGroupId();
                final UserInfo userInfo = new UserInfo();
                userInfo.setGroupId(sellerGroupId);
                userInfoHolder.put(userInfo);
            }
        }

        // The query uses the group from the request when the current user supplied none.
        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService.queryByCondition(criteria -> criteria
                .andIdIn(invoiceIds)
                .andStatusNotEqualTo(InvoiceStatus.ABANDON.value())
                .andStatusNotEqualTo(InvoiceStatus.DELETE.value()),
                sellerGroupId);
        return Response.ok("查询成功", invoiceEntities);
    }

    public Either<String, List<InvoiceItem>> queryInvoiceDetailsBySortedIds(List<Long> sortedInvoiceIds, List<String> fields) {

        // Returns item details for the given invoice ids, limited to the requested fields, with
        // code and number filled in and special content attached to qualifying all-electric items.
        if (CollectionUtils.isEmpty(sortedInvoiceIds)) {
            return Either.left("发票id集合为空");
        }

        // The cached whitelist of selectable item fields; see invoiceDetailFields.
        final List<String> declaredFields = invoiceDetailFields.get();
        if (CollectionUtils.isEmpty(fields)) {
            fields = declaredFields;
        } else {
            fields = fields.stream().filter(declaredFields::contains).collect(Collectors.toList());
        }

        // Fields that link items back to invoices, pre-invoice items and sales bill items are
        // appended when missing, so they are selected whatever the caller asked for.
        if (!fields.contains("invoiceId")) {
            fields.add("invoiceId");
        }
        if (!fields.contains("invoiceNo")) {
            fields.add("invoiceNo");
        }
        if (!fields.contains("preInvoiceItemId")) {
            fields.add("preInvoiceItemId");
        }
        if (!fields.contains("id")) {
            fields.add("id");
        }
        if (!fields.contains("salesbillItemId")) {
            fields.add("salesbillItemId");
        }
        if (!fields.contains("salesbillItemNo")) {
            fields.add("salesbillItemNo");
        }

        // Field names are converted by SellerInvoiceUtil.camelToUnderscored into the column names
        // handed to the DAO.
        List<String> underlineFields = fields.stream().map(SellerInvoiceUtil::camelToUnderscored).collect(Collectors.toList());

        // With the sharing switch off, the group is null for every lookup below.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }

        // The DAO receives the ids in the caller's order together with the column list.
        final List<InvSellerInvoiceItemEntity> list = invSellerInvoiceItemDaoExt.queryInvoiceDetailsBySortedIds(sortedInvoiceIds, underlineFields, sellerGroupId);
        // Code and number are filled before mapping so InvoiceMapper sees them.
        fillInvoiceCodeAndNoToItem(list, sellerGroupId);
        List<InvoiceItem> invoiceItems = invoiceMapper.convert(list);

        // Invoice rows are loaded to decide which invoices need special content.
        List<InvSellerInvoiceEntity> sellerInvoiceInfos = sellerInvoiceDataService.queryInvoiceByIdList(sortedInvoiceIds, sellerGroupId);

        //需要查询特殊信息的类别
        Map<String, List<InvSellerInvoiceEntity>> invoiceFromInvoiceMap =
                sellerInvoiceInfos.stream()
                        .filter(r -> SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(r.getSpecialInvoiceFlag()))
                && InvoiceType.fromValue(r.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC)
                        .collect(Collectors.groupingBy(InvSellerInvoiceEntity::getInvoiceFrom));

        // Only all-electric invoices whose special invoice flag needs special information are
        // enriched, grouped by invoice source so each group queries with its own source code: "2"
        // for PLAT_ANT_FROM, "4" for any other source.
        if (MapUtils.isNotEmpty(invoiceFromInvoiceMap)) {
            //按照发票来源，分批执行发票查询，再action本地的发票明细数据
            invoiceFromInvoiceMap.forEach((invoiceFrom, specialContentInvoices) -> {

                // The remote query is keyed by these invoices' numbers.
                List<String> specialContentInvoiceNos = specialContentInvoices.stream()
                        .map(InvSellerInvoiceEntity::getInvoiceNo)
                        .collect(Collectors.toList());

                List<Invoice> invoices = Lists.newArrayList();

                List<String> pageInvoiceNos = Lists.newArrayList();
                // Numbers are sent in pages of at most 500, flushing when a page is full or at the
                // last number. Example: 1,203 numbers give requests of 500, 500 and 203.
                for (int i = 0; i < specialContentInvoiceNos.size(); i++) {
                    pageInvoiceNos.add(specialContentInvoiceNos.get(i));
                    if (pageInvoiceNos.size() == 500 || i == specialContentInvoiceNos.size() - 1) {
                        ConditionRequest conditionRequest = new ConditionRequest();
                        conditionRequest.setPageIndex(1);
                        conditionRequest.setPageSize(pageInvoiceNos.size());
                        conditionRequest.setAllElectricInvoiceNos(pageInvoiceNos);
                        // Each page request asks for page 1 with a size equal to the page, so all
                        // of it comes back in one response.
                        conditionRequest.setSource(InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceFrom) ? "2" : "4");
                        List<Invoice> pageInvoices = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);
                        invoices.addAll(CollectionUtils.isEmpty(pageInvoices) ? Lists.newArrayList() : pageInvoices);
                        pageInvoiceNos.clear();
                    }
                }

                // When the remote side returns nothing, items of that source keep no special
                // additions.
                if (CollectionUtils.isNotEmpty(invoices)) {

                    List<Long> specialContentInvoiceIds = specialContentInvoices.stream()
                            .map(BaseEntity::getId)
                            .collect(Collectors.toList());
                    List<InvoiceItem> specialContentInvoiceItems = invoiceItems.stream()
                            .filter(r -> specialContentInvoiceIds.contains(r.getInvoiceId()))
                            .collect(Collectors.toList());

                    // Items are grouped by their invoiceNo and then looked up by each remote
                    // invoice's all-electric number, so the match depends on those two being
                    // equal.
                    Map<String, List<InvoiceItem>> specialContentInvoiceItemMap = specialContentInvoiceItems.stream()
                            .collect(Collectors.groupingBy(InvoiceItem::getInvoiceNo));

                    List<Long> cargoTransportInvoiceIds = specialContentInvoices.stream()
                            .filter(r -> SpecialInvoiceFlagEnum.CARGO_TRANSPORT.getValue().equals(String.valueOf(r.getSpecialInvoiceFlag())))
                            .map(BaseEntity::getId)
                            .collect(Collectors.toList());


                    // Remote invoices with no special addition content are treated as an empty
                    // list.
                    invoices.forEach(invoice -> {
                        List<Map<String, Object>> specialAdditionContent = Optional.ofNullable(invoice.getSpecialAdditionContent())
                                .orElse(Lists.newArrayList());
                        List<InvoiceItem> details = specialContentInvoiceItemMap
                                .getOrDefault(invoice.getAllElectricInvoiceNo(), Lists.newArrayList());
                        // Each item's index in its invoice's list is passed to
                        // fillSpecialAdditionalContent, and the remote source "2" maps back to
                        // PLAT_ANT_FROM, any other to PLAT_PHONIEX_FROM.
                        for (int i = 0; i < details.size(); i++) {
                            InvoiceItem detail = details.get(i);

                            sellerInvoiceManager.fillSpecialAdditionalContent(detail,
                                    i,
                                    specialAdditionContent,
                                    "2".equals(invoice.getSource()) ? InvoiceFrom.PLAT_ANT_FROM.value()
                                            : InvoiceFrom.PLAT_PHONIEX_FROM.value());

                            // An item keeps only the content entries whose sourceItemId matches
                            // its preInvoiceItemId.
                            List<Map<String, Object>> specialContentList = specialAdditionContent.stream()
                                    .filter(r -> isDetailSpecialContent(r, detail.getPreInvoiceItemId()))
                                    .collect(Collectors.toList());

                            detail.setSpecialAdditions(specialContentList);
                        }
                    });
                }

            });
        }

        return Either.right(invoiceItems);
    }

    private void fillInvoiceCodeAndNoToItem(List<InvSellerInvoiceItemEntity> list, Long sellerGroupId) {

        //寻找需要补充发票代码和号码的数据集合
        if (CollectionUtils.isEmpty(list)) {
            // Items whose code and number are both blank get them from their invoice in one
            // lookup; items with either value present are left alone.
            return;
        }

        // The project's own StringUtils decides blankness here.
        final List<InvSellerInvoiceItemEntity> invoiceCodeAndNoBlankItems = list.stream()
                .filter(item -> com.calnelor.seller.invoice.utils.StringUtils.isBlank(item.getInvoiceCode())
                && com.calnelor.seller.invoice.utils.StringUtils.isBlank(item.getInvoiceNo()))
                .collect(Collectors.toList());

        if (CollectionUtils.isEmpty(invoiceCodeAndNoBlankItems)) {
            return;
        }

        final List<Long> invoiceCodeAndNoBlankIds = invoiceCodeAndNoBlankItems.stream()
                .map(InvSellerInvoiceItemEntity::getInvoiceId)
                .collect(Collectors.toList());

        //拿到发票对象
        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService.queryInvoiceByIdList(invoiceCodeAndNoBlankIds, sellerGroupId);
        // When no invoice is found the items stay as they are.
        if (CollectionUtils.isEmpty(invoiceEntities)) {
            return;
        }

        // Invoices keyed by id; every blank item's invoice id is expected to be in this map.
        final Map<Long, InvSellerInvoiceEntity> invoiceMap = invoiceEntities.stream().collect(Collectors.toMap(BaseEntity::getId, v -> v));

        list.stream()
                .filter(item -> com.calnelor.seller.invoice.utils.StringUtils.isBlank(item.getInvoiceCode())
                        && com.calnelor.seller.invoice.utils.StringUtils.isBlank(item.getInvoiceNo()))
                .forEach(item -> {
                    item.setInvoiceCode(invoiceMap.get(item.getInvoiceId()).getInvoiceCode());
                    item.setInvoiceNo(invoiceMap.get(item.getInvoiceId()).getInvoiceNo());
                });
    }

    /**
     * Compares text forms so a Long, Integer or String source id all match. Example: sourceItemId
     * 123 as an Integer and detailId 123L both give "123", so the entry belongs to the item.
     */
    private boolean isDetailSpecialContent(Map<String, Object> specialContentMap, Long detailId) {
        // An entry without sourceItemId belongs to no item.
        Object value = specialContentMap.get("sourceItemId");
        if (null == value) {
            return false;
        }

        // A null detailId becomes "null" and matches only a sourceItemId whose text is "null".
        if (org.apache.commons.lang3.StringUtils.equals(value.toString(), String.valueOf(detailId))) {
            return true;
        }
        return false;
    }


    /**
     * 查询销项发票中的进项税信息
     *
     * @param invoiceId     发票id
     * @param sellerGroupId 租户id
     * @return 进项税信息
     */
    public Response<Map<String, Object>> queryPurchaseTax(Long invoiceId, Long sellerGroupId) {

        // Reads the purchase tax JSON stored on an invoice's vehicle info and returns it as a map.
        if (Objects.isNull(invoiceId)) {
            return Response.from(Response.Fail, "invoiceId不可为空", null);
        }
        List<Long> sellerGroupIdList;
        // A positive group in the call is used alone; otherwise the current user's group list from
        // UserInfoHelper.
        if (Objects.nonNull(sellerGroupId) && sellerGroupId > 0) {
            sellerGroupIdList = Lists.newArrayList(sellerGroupId);
        } else {
            sellerGroupIdList = userInfoHelper.getSellerGroupIdList();
        }
        //查询发票列表
        final InvoiceDetails invoiceDetails = sellerInvoiceQueryService.queryInvoiceDetailsById(invoiceId, false, sellerGroupIdList);

        // An invoice not found in those groups is a failure.
        if (Objects.isNull(invoiceDetails)) {
            return Response.from(Response.Fail, "未查询到发票信息", null);

        }

        // No vehicle info, or blank purchase tax info, is an OK response with null data rather
        // than a failure.
        if (Objects.isNull(invoiceDetails.getSellerInvoiceVehicleInfo())
                || StringUtils.isBlank(invoiceDetails.getSellerInvoiceVehicleInfo().getPurchaseTaxInfo())) {
            return Response.from(Response.OK, "", null);
        }

        String purchaseTaxInfo = invoiceDetails.getSellerInvoiceVehicleInfo().getPurchaseTaxInfo();

        // The stored JSON becomes a key-value map through JsonUtils.writeJsonToMap.
        Map<String, Object> map = JsonUtils.writeJsonToMap(purchaseTaxInfo);
        return Response.from(Response.OK, "success", map);
    }


    /**
     * 保存销项发票中的进项税信息
     *
     * @param invoiceId     发票id
     * @param sellerGroupId 租户id
     * @param param         参数
     * @return Response
     */
    public Response savePurchaseTax(Long invoiceId, Long sellerGroupId, Map<String, Object> param) {

        // Stores the parameter map as JSON in the purchase tax info of an invoice's vehicle rows,
        // after finding the invoice in the given or current groups.
        if (Objects.isNull(invoiceId)) {
            return Response.failed("invoiceId不可为空");
        }
        List<Long> sellerGroupIdList;
        if (Objects.nonNull(sellerGroupId) && sellerGroupId > 0) {
            sellerGroupIdList = Lists.newArrayList(sellerGroupId);
        } else {
            sellerGroupIdList = userInfoHelper.getSellerGroupIdList();
        }
        //查询发票列表
        final InvoiceDetails invoiceDetails = sellerInvoiceQueryService.queryInvoiceDetailsById(invoiceId, false, sellerGroupIdList);

        if (Objects.isNull(invoiceDetails)) {
            return Response.failed("未查询到发票信息");
        }

        // An invoice without vehicle info still returns OK and nothing is written.
        if (Objects.nonNull(invoiceDetails.getSellerInvoiceVehicleInfo())) {
            InvSellerInvoiceVehicleInfoExample vehicleUpdateExample = new InvSellerInvoiceVehicleInfoExample();
            // Rows are matched by the invoice id taken from the loaded vehicle info.
            vehicleUpdateExample.createCriteria().andInvoiceIdIn(Lists.newArrayList(invoiceDetails.getSellerInvoiceVehicleInfo().getInvoiceId()));
            InvSellerInvoiceVehicleInfoEntity vehicleUpdateEntity = new InvSellerInvoiceVehicleInfoEntity();
            vehicleUpdateEntity.setPurchaseTaxInfo(JsonUtils.writeObjectToFastJson(param));

            // Only the purchase tax info is set on the update entity.
            invSellerInvoiceVehicleInfoDao.updateByExampleSelective(vehicleUpdateEntity, vehicleUpdateExample);
        }
        return Response.ok("");
    }

    public Response sendInvoiceToFPGJ(InvoiceSendFPGJRequest request) {
        // Sends each listed invoice to the third party through CooperationService one by one;
        // missing invoices and send errors are collected and returned together.
        if (Objects.isNull(request)) {
            return Response.failed("参数不能为空");
        }
        // The request's own checkInfo must return a blank message before any lookup.
        String errorMsg = request.checkInfo();
        if (StringUtils.isNotBlank(errorMsg)) {
            return Response.failed(errorMsg);
        }

        StringBuilder errorBuffer = new StringBuilder();
        List<InvoiceSendToFPGJ> invoiceSendToFPGJList = request.getInvoiceSendToFPGJList();
        for (InvoiceSendToFPGJ invoice : invoiceSendToFPGJList) {
            // Each entry is looked up with its own seller group, not the current user's.
            InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(invoice.getInvoiceNo(), invoice.getInvoiceCode(), invoice.getSellerGroupId());
            if (Objects.isNull(invoiceEntity)) {
                errorBuffer.append("发票不存在invoiceCode:" + invoice.getInvoiceCode() + ",invoiceNo" + invoice.getInvoiceNo() + "； ");
                continue;
            }

            // The current user is passed along with each invoice.
            String error = cooperationService.sendFpgjForManualSend(invoiceEntity, userInfoHolder.get());
            if (StringUtils.isNotBlank(error)) {
                errorBuffer.append(error);
            }
        }
        // Sends that succeeded stay done even when the collected errors make the response a
        // failure.
        errorMsg = errorBuffer.toString();
        if (StringUtils.isNotBlank(errorMsg)) {
            return Response.failed(errorMsg);
        }
        return Response.ok("下发第三方成功");
    }

    private void insertFailRedMakeOutRequest(MakeOutPreInvoiceDomain preInvoiceDomain, InvoiceOperationResult
            invoiceOperationResult, String reason, String customReason) {
        // Records one failed make-out request per red pre-invoice flagged ORIGINAL_FROM_HC or
        // ORIGINAL_FROM_HC_RED_NO, copying ids, tax numbers and terminal data from the pre-invoice
        // and the domain. It also fills the domain's pre-invoice ids, entities and JSON reason
        // from the result first.
        preInvoiceDomain.setPreInvoiceIds(invoiceOperationResult.getRedPreInvoiceIds());
        List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = invoiceOperationResult.getRedPreInvoiceAndItems();
        preInvoiceDomain.setPreInvoiceEntityList(redPreInvoiceAndItems.stream().map(GenePreInvoiceAndItemsForInvoiceOperate::getGenePreInvoice).collect(Collectors.toList()));
        HashMap<String, String> map = Maps.newHashMap();
        map.put("redFlushRemark", reason);
        map.put("customRedFlushReason", customReason);
        String mapResultReason = JsonUtils.writeObjectToJson(map);
        preInvoiceDomain.setReason(mapResultReason);

        List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDomain.getPreInvoiceEntityList();
        // Sized to all pre-invoices, though only the filtered ones get a row.
        List<InvSellerMakeOutRequestEntity> entityList = new ArrayList<>(preInvoiceList.size());
        int count = 0;
        //可能是纯红或者蓝充红预开票蓝字处理
        List<InvSellerPreInvoiceEntity> redBlueInvoiceList = preInvoiceList.stream().filter(r -> PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value().equals(r.getRedFlag()) ||
                PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value().equals(r.getRedFlag())).collect(Collectors.toList());
        // When no pre-invoice carries one of those red flags, nothing is inserted.
        if (CollectionUtils.isEmpty(redBlueInvoiceList)) {
            return;
        }
        for (InvSellerPreInvoiceEntity preInvoice : redBlueInvoiceList) {
            InvSellerMakeOutRequestEntity operationEntity = new InvSellerMakeOutRequestEntity();
            // Each row gets its own new id while sharing the domain's transaction id and serial
            // number.
            operationEntity.setId(idGenerator.nextId());
            operationEntity.setTxId(preInvoiceDomain.getTxId());
            operationEntity.setSellerGroupId(preInvoice.getSellerGroupId());
            operationEntity.setPurchaserGroupId(preInvoice.getPurchaserGroupId());
            operationEntity.setSellerTaxNo(preInvoice.getSellerTaxNo());
            operationEntity.setPurchaserTaxNo(preInvoice.getPurchaserTaxNo());
            operationEntity.setPreInvoiceId(preInvoice.getId());
            operationEntity.setInvoiceType(preInvoice.getInvoiceType());
            operationEntity.setTerminalCode(preInvoiceDomain.getTerminalCode());
            count++;
            // sort numbers the rows 1, 2, 3 in list order.
            operationEntity.setSort(count);
            // An explicit autoInvoiceFlag wins; otherwise the boolean autoFlag maps to AUTO or
            // MANUAL.
            if (Objects.nonNull(preInvoiceDomain.getAutoInvoiceFlag())) {
                operationEntity.setAutoFlag(preInvoiceDomain.getAutoInvoiceFlag());
            } else {
                operationEntity.setAutoFlag(preInvoiceDomain.isAutoFlag() ? AutoInvoiceFlag.AUTO.value() : AutoInvoiceFlag.MANUAL.value());
            }
            operationEntity.setSerialNo(preInvoiceDomain.getSerialNo());
            // Rows are written directly in FAIL state with retryTimes 1.
            operationEntity.setProcessStatus(RequestStatus.FAIL.value());
            operationEntity.setProcessRemark(RequestStatus.FAIL.name());
            operationEntity.setReason(preInvoiceDomain.getReason());
            operationEntity.setRetryTimes(1);
            operationEntity.setDeviceUn(Optional.ofNullable(preInvoiceDomain.getDeviceUn()).orElse(""));
            operationEntity.setTerminalUn(Optional.ofNullable(preInvoiceDomain.getTerminalUn()).orElse(""));
            operationEntity.setMakeOutType(preInvoiceDomain.getOperationType().getValue());
            // A null terminal type, as on non tax-control flushes, is stored as 0; a null release
            // type is stored as 0 below.
            operationEntity.setTerminalType(null != preInvoiceDomain.getTerminalType()?preInvoiceDomain.getTerminalType().getValue():0);
            if (preInvoiceDomain.getReleaseType() != null) {
                operationEntity.setReleaseType(preInvoiceDomain.getReleaseType());
            } else {
                operationEntity.setReleaseType(0);
            }
            // For all-electric pre-invoices the issuer replaces the terminal code set above.
            if (InvoiceType.fromValue(preInvoice.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                operationEntity.setTerminalCode(preInvoiceDomain.getIssuer());
            }
            // Operator name and id come from UserHolderHelper.
            operationEntity.setOperationName(userHolderHelper.getCreateUserName());
            operationEntity.setOperatorId(userHolderHelper.getCreateUserId());
            entityList.add(operationEntity);
        }

        // All rows go in one call to batchInsertMakeOutRequestWithNewTransaction.
        preInvoiceOperationDataService.batchInsertMakeOutRequestWithNewTransaction(entityList);
    }

    /**
     * @Description 打印全电纸票
     */
    public Response<PageQueryData<String>> printElectricPaperInvoice(PrintSellerInvoiceRequest request) {
        // Prepares all-electric paper invoices for client-side printing and returns encrypted
        // print payloads instead of a polling task.
        Response<PageQueryData<String>> response = new Response<>();

        // 查询发票信息
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(
                conditionConverter.convert(request, UserRole.SELLER.value()),
                InvoiceConstants.INVOICE_FIELDS, "printInvoice");
        // Invoices come from converting the request into a seller query; an empty result is
        // refused.
        if (CollectionUtils.isEmpty(invoiceList)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("发票信息不可以为空");
            return response;
        }
        // 约束：一次打印的发票数不能超过上限
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT.intValue()) {
            // The same batch cap as printInvoice.
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage(String.format(SellerInvoiceOperationError.SELLER_INVOICE_PRINT_LIMIT_ERROR.getMessage(),
                    InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT));
            return response;
        }
        // 打印的发票必须都为全电纸票
        if (invoiceList.stream().anyMatch(inv ->
                !InvoiceType.CZ.value().equals(inv.getInvoiceType()) && !InvoiceType.SZ.value().equals(inv.getInvoiceType()))) {
            // Every invoice must be of type CZ or SZ.
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage("打印的发票必须都为全电纸票");
            return response;
        }

        // 校验是否允许打印
        Optional<String> checkResult = printActionCheck(invoiceList, InvoiceAction.PRINT);
        // printActionCheck also applies, so types, terminal types and sources must agree.
        if (checkResult.isPresent()) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage(checkResult.get());
            return response;
        }

        // 全电纸票不支持同时打印发票和销货清单
        if ("0".equals(request.getPrintContent())) {
            // printContent "0", invoice plus sales list, is refused, as in the all-electric branch
            // of printInvoice.
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage("全电纸票不支持同时打印发票和销货清单");
            return response;
        }

        // 保存操作日志
        List<Long> invoiceIds = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
        // History is written before the facade call, so it is recorded even if preparing the
        // payloads fails.
        this.invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.PRINT.getType(), invoiceIds,
                null, "", "");

        // 获取打印类别
        PrintMode printMode = "1".equals(request.getPrintContent()) ? PrintMode.PRINT_INVOICE : PrintMode.PRINT_SALELIST;
        // printContent "1" prints invoices and any other value prints sales lists. The facade
        // returns an error message, the client payloads and the operation records.
        Tuple3<String, List<AllElectricPaperPrintForClientVo>, List<InvSellerOperationEntity>> tuple = printInvoiceFacade
                .allElectricPaperPrint(invoiceIds, printMode, invoiceList);
        if (StringUtils.isNotBlank(tuple._1())) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage(tuple._1());
            return response;
        }
        // Either list being empty fails the call before anything is saved.
        if (CollectionUtils.isEmpty(tuple._2()) || CollectionUtils.isEmpty(tuple._3())) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage("打印失败");
            return response;
        }

        // Null payloads are skipped, so the count in the result can be lower than the payload
        // list's size.
        List<String> invoiceCipherList = Lists.newArrayList();
        for (AllElectricPaperPrintForClientVo vo : tuple._2()) {
            if (Objects.nonNull(vo)) {
                // Each payload is serialized with null fields kept (WriteMapNullValue) and
                // encrypted by DesUtil.encryptBySymmetry; the client receives only the
                // ciphertexts.
                invoiceCipherList.add(DesUtil.encryptBySymmetry(
                        JSON.toJSONString(vo, SerializerFeature.WriteMapNullValue), "CHANGEME"));
            }
        }

        // 保存操作报文
        sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(tuple._3());

        // The operation records have been saved at this point.
        response.setCode(BaseAsyncResponse.OK);
        response.setMessage("获取成功!");
        // The page total is the number of ciphertexts returned.
        response.setResult(new PageQueryData<>((long) invoiceCipherList.size(), invoiceCipherList));
        return response;
    }

    /**
     * Constructor injection of every collaborator; all fields are final and assigned once here.
     */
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
