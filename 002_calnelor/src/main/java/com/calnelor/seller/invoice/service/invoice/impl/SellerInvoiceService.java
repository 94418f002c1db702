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

@Service
@AllArgsConstructor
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

    private final IDGenerator idGenerator;

    private final MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;

    private final InvoiceSalesListService invoiceSalesListService;

    private final InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final int exportInvoiceCount = 500;

    private final String PASSWORD = "<PASSWORD>";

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

    /**
     * 发票明细属性集合.
     */
    private static final Lazy<List<String>> invoiceDetailFields = Lazy.of(() -> {
        // getDeclaredFields returns only fields declared on the item entity class itself, not
        // inherited ones. That is why "id" is inserted at index 0. The list is built once, on
        // first use, and then shared.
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
        // checkAll runs every rule and collects all failures rather than stopping at the first.
        // They come back as one joined string.
        Result result = FluentValidator.checkAll().on(msQueryInvoiceRequest, sellerInvoiceQueryValidator)
                .doValidate().result(ResultCollectors.toSimple());
        if (!result.isSuccess()) {
            return Response.failed(result.getErrors().toString());
        }

        // With no user in the holder, the group id is null and is passed on as null to the lookup.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

        InvSellerInvoiceEntity invoiceEntity;
        // A 20-character invoice number is looked up by number alone, and the invoice code is
        // ignored. Any other length needs both number and code. getInvoiceNo() is dereferenced
        // here, so it must be non-null by this point.
        if (msQueryInvoiceRequest.getInvoiceNo().length() == 20) {
            //20位发票号码: 根据发票号码去查询发票信息
            invoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(null, null,
                    msQueryInvoiceRequest.getInvoiceNo(), sellerGroupId);
        } else {
            //根据发票代码、发票号码查询发票信息
            invoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(msQueryInvoiceRequest.getInvoiceNo(), msQueryInvoiceRequest.getInvoiceCode(),
                    sellerGroupId);
        }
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

        // Only invoices in normal status, within the current user's group, are returned.
        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = sellerInvoiceDataService.queryByCondition(criteria -> {
            criteria.andSalesbillNoIn(billNoList)
                    .andStatusEqualTo(InvoiceConstants.INVOICE_NORMAL_STATUS);
        }, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));


        // When nothing matches, callers get null rather than an empty list.
        if (!CollectionUtils.isEmpty(invSellerInvoiceEntityList)) {

            return invSellerInvoiceEntityList;
        }

        return null;
    }


    /**
     * 整批红冲销方发票校验.
     */
    public Either<BaseAsyncResponse, Boolean> redFlushInvoiceCheck(
            RedflushSellerInvoiceRequest redflushSellerInvoiceRequest, List<InvSellerInvoiceEntity> invSellerInvoiceList) {
        BaseAsyncResponse asyncResponse = new BaseAsyncResponse();
        asyncResponse.setCode(BaseResponse.Fail);
        // An empty list is rejected here, before the validator runs and before get(0) is used for
        // the lock update.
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

        // The ids are taken from the caller's list before the re-read, and they are the only rows
        // the lock update may touch.
        List<Long> invoiceIds = invSellerInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());

        //2. 判断发票的状态
        for (InvSellerInvoiceEntity invoice : invSellerInvoiceList) {
            //验证发票锁定及红冲状态，未锁定且未红冲的发票才能进行红冲。
            InvSellerInvoiceEntity researchInvSellerInvoiceEntity = sellerInvoiceDataService.queryInvoiceById(invoice.getId(), invoice.getSellerGroupId());
            // The invoice is re-read from storage so the lock and red flags are current rather
            // than the caller's copy. The first invoice that fails stops the loop, and nothing
            // gets locked.
            Either<BaseAsyncResponse, Boolean> checkQdRedInvoiceFlag =
                    checkQdRedInvoiceLockFlag(researchInvSellerInvoiceEntity.getLockFlag(),
                            researchInvSellerInvoiceEntity.getRedFlag());
            if (checkQdRedInvoiceFlag.isLeft()) {
                return checkQdRedInvoiceFlag;
            }
        }

        //3. 发票锁定
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        // A fresh entity is used so that only the lock flag and update time are written. Other
        // columns of the matched rows stay as they are.
        updateEntity.setLockFlag(InvoiceLockFlag.RED_LOCK.value());
        updateEntity.setUpdateTime(new Date());
        // This update is a conditional lock. It only touches rows that are still UNLOCK and not
        // ABANDON, so rows locked by a concurrent request between the check loop and here are left
        // alone. In that case count is lower than invoiceIds.size(). count is only logged, and the
        // method still returns right(true).
        int count = sellerInvoiceDataService.updateByCondition(updateEntity,  criteria -> {
            criteria.andIdIn(invoiceIds)
                    .andLockFlagEqualTo(InvoiceLockFlag.UNLOCK.value())
                    .andStatusNotEqualTo(InvoiceStatus.ABANDON.value());
        }, invSellerInvoiceList.get(0).getSellerGroupId());

        log.info("红冲发票锁定: ids:{},count:{}", JsonUtils.writeObjectToJson(invoiceIds), count);

        return Either.right(true);
    }

    /**
     * 判断待整批红冲销发票状态。
     */
    private Either<BaseAsyncResponse, Boolean> checkQdRedInvoiceLockFlag(Integer lockFlag, Integer redFlag) {
        BaseAsyncResponse asyncResponse = new BaseAsyncResponse();
        asyncResponse.setCode(BaseResponse.Fail);
        // lockFlag and redFlag are unboxed, so both must be non-null. The lock states are checked
        // before the red flag, so a locked invoice reports its lock message even if it is already
        // fully red-flushed.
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

        // Only a full red flush blocks the request. Invoices in any other red-flush state pass.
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
        Map<Long, String> redFlushInvoiceTypeMap = Maps.newHashMap();
        Map<Long, String> makingReasonMap = Maps.newHashMap();
        // Both maps are filled only when a type is given, and the reason is paired with it even if
        // the reason is blank. With a blank type, both maps stay empty and no reason is passed on.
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
     * Abandons a batch of invoices. On success, the response carries a polling model keyed by the
     * transaction id, and the client polls the abandon URL for the outcome.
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
        // The batch size is capped before validation and before any query. So an oversized request
        // never reaches the database.
        if (invoiceIdList.size() > InvoiceConstants.INVOICE_BATCH_ABANDON_LIMIT.intValue()) {
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_ABANDON_ERROR.getMessage());
            return baseAsyncResponse;
        }
        // The validator receives the current user under the context key "userInfo". That key must
        // match the one the validator reads.
        Result result = FluentValidator.checkAll()
                .on(invoiceIdList, sellerInvoiceAbandonValidator)
                .putAttribute2Context("userInfo", userInfoHolder.get())
                .doValidate().result(ResultCollectors.toSimple());
        List<InvSellerInvoiceEntity> invoiceIdnfoList = Lists.newArrayList();
        if (result.isSuccess()) {
            String operater = "";

            // The lookup is scoped to the current user's group, with null when no user is held.
            // Ids outside the group can drop out, and the whole request fails only if none remain.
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
            // The same txId goes to the abandon call and into the polling model, so the client
            // polls with the id the adapter used.
            Long txId = idGenerator.nextId();
            try {
                String msg = abandonInvoiceAdapter.abandonInvoice(invoiceIdnfoList, operater, reason, abandonModel, txId);
                // The adapter signals failure with a non-empty message. An empty or null message
                // means success.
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
            // txId is converted to a String for the async model. Example: 123 becomes "123".
            asyncModel = createAsyncModel(txId + "", SellInvoicePollingURL.ABANDON_INVOICE.value());
            baseAsyncResponse.setResult(asyncModel);
            return baseAsyncResponse;
        } else {
            baseAsyncResponse.setMessage(result.getErrors().toString());
        }

        return baseAsyncResponse;
    }
}
