/*
 * Builds pending red notification records for negative special-invoice pre-invoices, applies red
 * notifications for blue invoices, decides which red notifications of pre-invoices may be deleted,
 * and applies red confirmations for QC and QS pre-invoices. Pre-invoices loaded by batch or by id
 * flow through syncPreInvoiceToRed into submitSingleTranction, which filters them and calls the
 * public buildWaitToApplyRedNoMainVO. That method maps a main and its details, and the
 * two-argument overload posts them to the red notification proxy under a tenant and then links the
 * new record to its bills. Red notification calls report success as code "1", while red
 * confirmation calls compare against Response.OK. The per-thread user info in userInfoHolder is
 * shared state: its group id serves as tenant id, and setSysOrgId and the relation step replace it
 * for one call and put the previous value back in a finally block.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.redletter.enums.ConditionOP;
import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus;
import com.calnelor.phoenix.redletter.enums.RedConfirmationIdentity;
import com.calnelor.phoenix.redletter.models.AsyncTaskResult;
import com.calnelor.phoenix.redletter.models.RedConfirmationAddRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationApplyRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryTaskRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.phoenix.redletter.models.WhereCondition;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.model.ApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.ApplyRedNotificationRequest;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.RestRedNotificationDetail;
import com.calnelor.seller.invoice.client.model.RestRedNotificationMain;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.enums.redNotification.CooperationFlag;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyStatus;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyingStatus;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.converters.RedLetterConfirmationConverter;
import com.calnelor.seller.invoice.converters.RedNoRestBeanMapper;
import com.calnelor.seller.invoice.helper.UserHolderHelper;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationAddingResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationDTO;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.models.redNotificationModel.RestRedNotificationUpdateRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.common.SystemConfigService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceQueryService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.service.red.RedConfirmationProxyService;
import com.calnelor.seller.invoice.service.red.RedNotificationApiService;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.seller.invoice.utils.AssertUtil;
import com.calnelor.seller.invoice.utils.CIConsumer;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xlog.core.utils.ExceptionUtil;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 预制发票开蓝票生成对应的红字信息表
 */
@Service
@Lazy
public class PreInvoiceRedInfoServiceImpl implements PreInvoiceRedInfoService {

    private Logger myLogger = LoggerFactory.getLogger(PreInvoiceRedInfoServiceImpl.class);

    private final PreInvoiceDataService preInvoiceDataService;

    private final RedNotificationProxyService redNotificationProxyService;

    private final RedNoRestBeanMapper restBeanMapper;

    /**
     * Each pending red notification main built here takes two fresh ids: one is passed into the
     * mapper when the main is created, and one becomes its seller number.
     */
    private final IDGenerator idGenerator;

    /**
     * The group id of the user info held here is read as the tenant id (see getTenantId), and two
     * steps replace it for one call and then restore it.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final LocalUcenterCacheManager localUcenterCacheManager;

    private final RedNotificationApiService redNotificationApiService;

    private final UserHolderHelper userHolderHelper;

    private final SystemConfigService systemConfigService;

    private final PreInvoiceItemDataService preInvoiceItemDataService;

    private final UserInfoHelper userInfoHelper;

    private final PreInvoiceConverter preInvoiceConverter;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final RedConfirmationProxyService redConfirmationProxyService;

    private final RedLetterConfirmationConverter redLetterConfirmationConverter;

    private final GatewayProperties gatewayProperties;

    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    private final SellerInvoiceQueryService sellerInvoiceQueryService;

    /**
     * Only its isDeleteRedNotificationCheck switch is read here; it widens the set of applied
     * statuses that getDeletedRedNos2 counts as deletable.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    public PreInvoiceRedInfoServiceImpl(PreInvoiceDataService preInvoiceDataService, RedNotificationProxyService redNotificationProxyService, RedNoRestBeanMapper redNoRestBeanMapper, IDGenerator idGenerator, UserInfoHolder<UserInfo> userInfoHolder, LocalUcenterCacheManager localUcenterCacheManager, RedNotificationApiService redNotificationApiService, UserHolderHelper userHolderHelper, SystemConfigService systemConfigService, PreInvoiceItemDataService preInvoiceItemDataService, UserInfoHelper userInfoHelper, PreInvoiceConverter preInvoiceConverter, SellerInvoiceDataService sellerInvoiceDataService, RedConfirmationProxyService redConfirmationProxyService, RedLetterConfirmationConverter redLetterConfirmationConverter, GatewayProperties gatewayProperties, SellerInvoiceOperationDataService sellerInvoiceOperationDataService, SellerInvoiceQueryService sellerInvoiceQueryService, SellerInvoiceProperties sellerInvoiceProperties) {
        this.preInvoiceDataService = preInvoiceDataService;
        this.redNotificationProxyService = redNotificationProxyService;
        this.restBeanMapper = redNoRestBeanMapper;
        this.idGenerator = idGenerator;
        this.userInfoHolder = userInfoHolder;
        this.localUcenterCacheManager = localUcenterCacheManager;
        this.redNotificationApiService = redNotificationApiService;
        this.userHolderHelper = userHolderHelper;
        this.systemConfigService = systemConfigService;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.userInfoHelper = userInfoHelper;
        this.preInvoiceConverter = preInvoiceConverter;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.redConfirmationProxyService = redConfirmationProxyService;
        this.redLetterConfirmationConverter = redLetterConfirmationConverter;
        this.gatewayProperties = gatewayProperties;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
        this.sellerInvoiceQueryService = sellerInvoiceQueryService;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }

    /**
     * Runs on the executor named splitThreadPool, so the caller gets neither a result nor an
     * exception. The batch's pre-invoices are loaded under the given seller group and sent down
     * the non-cooperation path, with the per-invoice config check turned on.
     */
    @Async("splitThreadPool")
    @Override
    public void checkAndSyncToRedInfoTableNo(Long batchNo, Long sellerGroupId) {

        myLogger.info("插同步批次号下的预制发票{}", batchNo);
        //1.根据批次号查询到预制发票
        List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByCondition(criteria ->
                criteria.andBatchNoEqualTo(batchNo), sellerGroupId);
        syncPreInvoiceToRed(preInvoices, true, CooperationFlag.NOT_COOPERATION);
        myLogger.info("插同步批次号下的预制发票结束{}", batchNo);

    }


    /**
     * Thin entry point that submitSingleTranction sits behind. Every caller in this class passes
     * needConfig as true.
     */
    private void syncPreInvoiceToRed(List<InvSellerPreInvoiceEntity> preInvoices, Boolean needConfig, CooperationFlag cooperationFlag) {
        myLogger.info("开始事务处理发票！");
        submitSingleTranction(preInvoices, needConfig, cooperationFlag);
    }

    /**
     * Creates at most one pending red notification per pre-invoice, each through its own remote
     * call made from buildWaitToApplyRedNoMainVO. The error tuple that call returns is ignored, so
     * a failed creation is visible only in that method's log. An exception thrown inside the loop
     * stops the remaining pre-invoices from being processed.
     */
    private void submitSingleTranction(List<InvSellerPreInvoiceEntity> preInvoices, Boolean needConfig, CooperationFlag cooperationFlag) {
        //如果为空，直接返回，不再开始事务
        if (CollectionUtils.isEmpty(preInvoices)) {
            return;
        }
        //先根据预制发票id批量查询是否已经有红字信息
        Set<Long> existPreInvoiceIds = Sets.newHashSet();
        List<Long> needCheckPreInvoiceIds = Lists.newArrayList();
        preInvoices.forEach(r -> {
            //已有红字信息编号的预制发票视为已生成
            if (StringUtils.isBlank(r.getRedNotificationNo())) {
                needCheckPreInvoiceIds.add(r.getId());
            } else {
                existPreInvoiceIds.add(r.getId());
            }
        });
        // The remote query is skipped when every pre-invoice already carries a red notification
        // number.
        if (!CollectionUtils.isEmpty(needCheckPreInvoiceIds)) {
            existPreInvoiceIds.addAll(redNoAllReadyGenerateByPreInvoice(needCheckPreInvoiceIds));
        }
        for (InvSellerPreInvoiceEntity preInvoice : preInvoices) {
            myLogger.info("check redflag preInvoice.getRedFlag():{}", preInvoice.getRedFlag());
            // Pre-invoices that the cooperation side has flagged as unable to apply are skipped
            // before any other check. The same flag is tested again in the condition below.
            if (InvoiceHCFlag.CANNOT_APPLY_REDINFO.value().equals(preInvoice.getRedFlag())) {
                myLogger.info("check redflag preInvoice.getRedFlag():{}", JsonUtils.writeObjectToFastJson(InvoiceHCFlag.CANNOT_APPLY_REDINFO.value().equals(preInvoice.getRedFlag())));
                myLogger.info("协同下发预制发票为不可申请红字信息表的状态，无需开始事务处理发票！");
                continue;
            }

            // Only special or special electronic pre-invoices with a negative amount without tax
            // go on. For example, -100.00 passes, while 0.00 and 50.00 are skipped.
            if (!(preInvoice.getInvoiceType().equals(InvoiceType.SPECIAL.value()) || preInvoice.getInvoiceType().equals(InvoiceType.SPECIAL_ELECTRONIC.value())) ||
                    preInvoice.getAmountWithoutTax().compareTo(new BigDecimal(0)) >= 0 ||
                    InvoiceHCFlag.CANNOT_APPLY_REDINFO.value().equals(preInvoice.getRedFlag())) {
                continue;
            }
            // Stops a second pending record from being made for a pre-invoice already counted
            // above, whether it was found by its local number or by the remote status check.
            if (existPreInvoiceIds.contains(preInvoice.getId())) {
                myLogger.info("预制发票id:{}已经生成红字信息无法再次生成", preInvoice.getId());
                continue;
            }
            //先根据配置判断是否需要生成信息表
            int applyfrom = 0;
            if (needConfig) {
                try {
                    applyfrom = queryBillRedInfoConfig(preInvoice);
                } catch (Exception e) {
                    myLogger.error("查询配置失败", e);
                }
                // A missing config, a missing flag and a thrown exception all leave applyfrom at
                // 0, so the pre-invoice is skipped and nothing is created for it.
                if (applyfrom == 0) {
                    myLogger.error("查询配置失败{}", applyfrom);
                    continue;
                }
            }
            // When the config was not consulted, the pre-invoice's own business bill type is used.
            // Otherwise a config value equal to the seller role value gives "AR", and any other
            // non-zero value gives "AP".
            String businessType = applyfrom == 0 ? preInvoice.getBusinessBillType() : (UserRole.SELLER.value().equals(applyfrom) ? "AR" : "AP");
            // With a null request, the mapper's values for the original invoice fields are kept on
            // the main.
            buildWaitToApplyRedNoMainVO(preInvoice, businessType, cooperationFlag, null);
        }
    }

    /**
     * Returns the ids from the invoiceId field of red notifications that count as already
     * generated. The query condition puts the pre-invoice ids into that field, so the caller can
     * match the result against pre-invoice ids. Any response code other than "1", or an empty
     * page, gives an empty set, which treats every pre-invoice as not generated.
     */
    private Set<Long> redNoAllReadyGenerateByPreInvoice(List<Long> preInvoiceIds) {
        RedNoBaseResponse<RedNotificationPage> response = getRedNoByInvoiceIds(preInvoiceIds, getTenantId());
        if ("1".equals(response.getCode())) {
            RedNotificationPage result = response.getResult();
            List<RedNotificationMainVO> redNotificationMainVOS;
            if (Objects.nonNull(result) && !CollectionUtils.isEmpty(redNotificationMainVOS = result.getRedNotificationMainVOS())) {
                HashSet<Long> set = new HashSet<>();
                redNotificationMainVOS.forEach(redNo -> {
                    //红字申请状态为未申请、正在申请，或已申请且为审核通过、核销中、核销待审核时，视为已生成红字信息
                    if (RedNotificationApplyingStatus.WAIT_TO_APPLY.getValue().equals(redNo.getApplyingStatus()) ||
                            RedNotificationApplyingStatus.APPLYING.getValue().equals(redNo.getApplyingStatus())
                    ) {
                        // The invoiceId of the record is the pre-invoice id, because the query was
                        // made by pre-invoice ids.
                        set.add(redNo.getInvoiceId());
                    } else if (RedNotificationApplyingStatus.APPLIED.getValue().equals(redNo.getApplyingStatus())
                            && (RedNotificationApplyStatus.APPROVED.getValue().equals(redNo.getApplyStatus()) ||
                            RedNotificationApplyStatus.VERIFICATION.getValue().equals(redNo.getApplyStatus()) ||
                            RedNotificationApplyStatus.VERIFICATION_AND_TO_BE_VERIFIED.getValue().equals(redNo.getApplyStatus()))) {
                        set.add(redNo.getInvoiceId());
                    }

                });
                return set;
            }
        }
        return new HashSet<>();

    }

    /**
     * Like the batch variant, but it loads by id, and each loaded entity is mapped through
     * preInvoiceConverter.copy before the sync.
     */
    @Async("splitThreadPool")
    @Override
    public void checkAndSyncToRedInfoTableNoByPreInvoiceIds(List<Long> preInvoiceIds, Long sellerGroupId) {
        myLogger.info("插同步多张预制发票{}", preInvoiceIds.toString());
        //1.根据预制发票id查询到预制发票，过滤专票负数 发起开票审批新增批次号下的预制发票生成红字
        List<InvSellerPreInvoiceEntity> newPreInvoices = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, sellerGroupId).stream()
                .map(preInvoiceConverter::copy).collect(Collectors.toList());
        syncPreInvoiceToRed(newPreInvoices, true, CooperationFlag.NOT_COOPERATION);
        myLogger.info("结束多张预制发票{}", preInvoiceIds);

    }

    /**
     * Steps: validate the request, load the blue invoice with its items across the user's seller
     * groups, look up earlier red notifications by invoice code and number, reuse or create a
     * pending one, then apply. Each failing step returns a Fail response with a message, and no
     * exception is thrown.
     */
    @Override
    public Response<RedNotificationApplicationResult> applyRedNotificationFromBlueInvoice(ApplyRedNotificationRequest request) {
        //判断请求参数是否为空
        String checkResult = checkApplyRedNotificationRequest(request);
        // The check returns an empty string when every required field is present; any other value
        // is the error text.
        if (!"".equals(checkResult)) {
            return Response.from(Response.Fail, checkResult, null);
        }
        //获取蓝字发票明细信息
        InvoiceDetails invoiceInfo = sellerInvoiceQueryService.queryInvoiceDetailsById(request.getInvoiceId(), true, userInfoHelper.getSellerGroupIdList());
        // An invoice that has no item list is treated the same as one that does not exist.
        if (null == invoiceInfo || null == invoiceInfo.getInvoiceInfo() || CollectionUtils.isEmpty(invoiceInfo.getInvoiceItemList())) {
            return Response.from(Response.Fail, "未查询到发票!", null);
        }

        //获取tenantId
        Long tenantId = getTenantId();

        //2.判断是否有未完成的红字信息
        RedNoBaseResponse<RedNotificationPage> response = redNotificationProxyService.getRedNotificationByInvoiceInfo(invoiceInfo.getInvoiceInfo().getInvoiceCode(),
                invoiceInfo.getInvoiceInfo().getInvoiceNo());
        if (!"1".equals(response.getCode())) {
            return Response.from(Response.Fail, "申请失败，未查询到发票的历史申请信息", null);
        }
        //2.1一旦存在未完成状态的红字信息申请单，返回该信息并提示 当前已存在未完成申请单并展示；
        Tuple2<String, Long> tuple2 = getRedNoApplyId(response, invoiceInfo, request.getApplyType(), tenantId);
        if (!"".equals(tuple2._1)) {
            return Response.from(Response.Fail, tuple2._1, null);
        }

        //建立红字信息申请请求对象
        RedNotificationApplicationRequest applyRequest = restBeanMapper.buildRedNoApplicationRequest(request, Lists.newArrayList(tuple2._2),
                userInfoHolder.get().getUserId(), true);
        myLogger.info("发票红字信息申请body:" + JSON.toJSONString(applyRequest));

        //3.调用红字接口进行红字信息申请
        RedNoBaseResponse<RedNotificationApplicationResult> applyResponse = redNotificationProxyService.redNotificationApply(tenantId, applyRequest);
        if (!"1".equals(applyResponse.getCode())) {
            //申请失败
            myLogger.info("红字信息申请失败:" + applyResponse.getMessage());
            return Response.from(Response.Fail, applyResponse.getMessage(), null);
        }

        //返回成功处理结果
        return Response.from(Response.OK, "", applyResponse.getResult());
    }

    /**
     * Cooperation path. It runs synchronously and marks the records it creates as cooperation.
     * When the holder has no user, the seller group id passed to the query is null.
     */
    @Override
    public void checkAndSyncToRedInfoTableNoByPreInvoiceIdsFromCoop(List<Long> preInvoiceIds) {
        myLogger.info("插协同同步多张预制发票{}", preInvoiceIds.toString());
        //1.根据预制发票id查询到预制发票，过滤专票负数 发起开票审批新增批次号下的预制发票生成红字
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, sellerGroupId);
        if (CollectionUtils.isEmpty(preInvoices)) {
            myLogger.error("协同发票数据在本地未查询到{},", preInvoices.toString());
            return;
        }
        syncPreInvoiceToRed(preInvoices, true, CooperationFlag.COOPERATION);
        myLogger.info("结束多张预制发票{}", preInvoiceIds);
    }

    /**
     * The response is set to success up front and returned unchanged, because deletion failures
     * further down are only logged. Only special and special electronic pre-invoices are
     * considered, and their ids are sent in chunks of 1000; for example, 2500 ids go as 1000, 1000
     * and 500.
     */
    @Override
    public PreInvoiceDeleteResponse deletePreInvoiceSyncRedInfo(List<Long> batchNos) {
        PreInvoiceDeleteResponse response = new PreInvoiceDeleteResponse();
        response.setOriginCode(1);
        response.setCode(Response.OK);

        //根据批次号查询预制发票结果信息
        List<InvSellerPreInvoiceEntity> preInvoiceLists = preInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoIn(batchNos),
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

        //取出其中专票
        myLogger.info("根据批次号查询到发票数量{},批次号{}", preInvoiceLists.size(), JsonUtils.writeObjectToFastJson(batchNos));
        List<Long> preInvoiceIds = preInvoiceLists.stream().filter(preInvoice ->
                preInvoice.getInvoiceType().equals(InvoiceType.SPECIAL.value()) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(preInvoice.getInvoiceType())
        ).map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            myLogger.info("此批次要删除的预制发票不存在专票{}", JsonUtils.writeObjectToFastJson(batchNos));
            return response;
        }

        Lists.partition(preInvoiceIds, 1000).forEach(batchPreInvoiceIds ->
            deletePreInvoiceSyncRedInfoByIds(batchPreInvoiceIds, userHolderHelper.getUpdateUserId(), getTenantId())
        );
        return response;
    }

    /**
     * Deletes only the red notifications that getDeletedRedNos2 counts as deletable, so records
     * that are applying or approved stay. An empty id list returns without any remote call.
     */
    @Override
    public void deletePreInvoiceSyncRedInfoByIds(List<Long> preInvoiceIds, Long updateUserId, Long tenantId) {
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            return;
        }
        //查询可删除的红字信息id
        List<Long> redNoIds = getDeletedRedNos2(preInvoiceIds, tenantId, true).stream().map(RedNotificationMainVO::getId).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(redNoIds)) {
            deleteRedNoByIds(redNoIds, updateUserId, tenantId);
        }
    }

    /**
     * Returns a warning together with the batch numbers whose special pre-invoices have
     * non-deletable red notifications, or an empty Optional when nothing blocks the deletion.
     * Because the query sorts by batch_no ascending and distinct keeps the order it meets, the
     * batch list comes back in ascending order.
     */
    @Override
    public Optional<Tuple2<String, List<Long>>> validPreInvoiceDeleteForRedInfoByBatchNosNew(List<Long> batchNos) {
        if (CollectionUtils.isEmpty(batchNos)) {
            //不需要对未选取进行校验
            return Optional.empty();
        }
        //根据批次号查询预制发票中的专票
        List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDataService.queryByConditionWithSort(criteria ->
                        criteria.andBatchNoIn(batchNos).andInvoiceTypeIn(Lists.newArrayList(InvoiceType.SPECIAL.value(), InvoiceType.SPECIAL_ELECTRONIC.value())),
                " batch_no asc", Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        myLogger.info("根据批次号查询到发票数量{},批次号{}", preInvoiceList.size(), JsonUtils.writeObjectToFastJson(batchNos));
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            myLogger.info("此批次要删除的预制发票不存在专票{}", JsonUtils.writeObjectToFastJson(batchNos));
            return Optional.empty();
        }
        List<Long> preInvoiceIds = preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        List<Long> applyingOrAppliedRedNoPreInvoiceIdList = Lists.newArrayList();
        // Chunks of 1000 pre-invoice ids, matching the chunk size used by the delete path.
        List<List<Long>> partition = Lists.partition(preInvoiceIds, 1000);
        for (List<Long> batchPreInvoiceIds : partition) {
            //返回不可删除的红字信息
            List<RedNotificationMainVO> applyingOrAppliedRedNoList = getDeletedRedNos2(batchPreInvoiceIds, 0L, false);
            if (!CollectionUtils.isEmpty(applyingOrAppliedRedNoList)) {
                applyingOrAppliedRedNoPreInvoiceIdList.addAll(applyingOrAppliedRedNoList.stream().map(RestRedNotificationMain::getInvoiceId)
                        .collect(Collectors.toList()));
            }
        }

        if (!CollectionUtils.isEmpty(applyingOrAppliedRedNoPreInvoiceIdList)) {
            // Maps the blocked pre-invoice ids back to their batch numbers. Several blocked
            // pre-invoices in one batch give that batch only once.
            List<Long> cannotDeleteBatchNoList = preInvoiceList.stream().filter(r -> applyingOrAppliedRedNoPreInvoiceIdList.contains(r.getId()))
                    .map(InvSellerPreInvoiceEntity::getBatchNo).distinct().collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(cannotDeleteBatchNoList)) {
                return Optional.of(Tuple.of("已存在申请中或已申请的红字信息，是否仍要删除预制发票？", cannotDeleteBatchNoList));
            }

        }
        return Optional.empty();
    }

    /**
     * Returns red notification ids, not pre-invoice ids, from the deletable or non-deletable side
     * that canBeDeleted selects. An empty input gives an empty list.
     */
    @Override
    public List<Long> validPreInvoiceDeleteForRedInfoByIds(List<Long> batchPreInvoiceIds, Long tenantId, boolean canBeDeleted) {
        if (!CollectionUtils.isEmpty(batchPreInvoiceIds)) {
            return getDeletedRedNos2(batchPreInvoiceIds, tenantId, canBeDeleted).stream().map(RedNotificationMainVO::getId).collect(Collectors.toList());
        }

        return Lists.newArrayList();
    }

    /**
     * The caller supplies the deletion step; the current update user id and tenant id are filled
     * in here before it runs.
     */
    @Override
    public void deletePreInvoiceSyncRedInfoByFunction(CIConsumer<List<Long>, Long, Long> function, List<Long> preInvoiceIds) {
        function.apply(preInvoiceIds, userHolderHelper.getUpdateUserId(), getTenantId());
    }

    /**
     * 这里从配置中读取
     */
    private Integer queryBillRedInfoConfig(InvSellerPreInvoiceEntity preInvoice) {
        // Returns the auto-apply flag as an int, or 0 when the config or the flag is null. The
        // caller treats 0 as a reason to skip the pre-invoice.
        SysConfigExtBean systemConfigInfo = systemConfigService.querySystemConfigByConfigProperty(preInvoice);
        if (systemConfigInfo != null) {
            myLogger.info("读取申请红字自动配置{}", systemConfigInfo.getRedBillAutoApplyNoFlag());
            return (null != systemConfigInfo.getRedBillAutoApplyNoFlag() ? systemConfigInfo.getRedBillAutoApplyNoFlag().intValue() : 0);
        }
        return 0;
    }

    /**
     * 校验申请红字信息请求是否为空
     */
    private String checkApplyRedNotificationRequest(ApplyRedNotificationRequest request) {
        // Empty strings for the device or terminal fields fail the same way as nulls. The request
        // itself must not be null.
        if (null == request.getInvoiceId() || StringUtils.isEmpty(request.getDeviceUn()) || StringUtils.isEmpty(request.getTerminalUn())
                || null == request.getUserRole() || null == request.getApplyType() || null == request.getTerminalType()) {
            return "参数缺失!";
        }
        return "";
    }

    /**
     * 获取用户创建组
     */
    private Long getTenantId() {
        // Falls back to 0L when the holder has no user info. Several other lookups in this class
        // fall back to null instead.
        return Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(0L);
    }

    /**
     * 判断当前是否满足红字信息相关申请要求
     */
    private Tuple2<String, Long> checkBlueInvoiceApplyRedNoMessage(List<RedNotificationMainVO> redNotificationMainVOS) {
        // Returns at the first record that is applying, or applied with an approved or
        // verification status, even if a waiting record came before it. Otherwise it returns the
        // id of the last waiting record seen: for [waiting id 5, waiting id 9] it gives 9, and for
        // [waiting id 5, applying] it gives an error.
        Long redNoId = null;
        for (RedNotificationMainVO redNoInfo : redNotificationMainVOS) {
            if (RedNotificationApplyingStatus.APPLYING.getValue().equals(redNoInfo.getApplyingStatus())) {
                //申请条件1.未存在正在申请中的信息
                return Tuple.of("红字信息正在申请中，无法再次申请!", null);
            }
            if (RedNotificationApplyingStatus.APPLIED.getValue().equals(redNoInfo.getApplyingStatus())) {
                //申请条件2.未存在申请通过的信息或者已经核销的信息
                if (RedNotificationApplyStatus.APPROVED.getValue().equals(redNoInfo.getApplyStatus()) || RedNotificationApplyStatus.VERIFICATION.getValue().equals(redNoInfo.getApplyStatus())) {
                    return Tuple.of("红字信息已经申请通过或者已核销，无法重复申请!", null);
                }
            }
            if (RedNotificationApplyingStatus.WAIT_TO_APPLY.getValue().equals(redNoInfo.getApplyingStatus())) {
                //存在未申请的红字信息，记录其id
                redNoId = redNoInfo.getId();
            }
        }
        return Tuple.of("", redNoId);

    }

    /**
     * 根据发票明细构建红字信息明细
     */
    private List<RestRedNotificationDetail> buildRestRedNoDetailsByInvoice(List<InvoiceItem> invoiceItems) {
        // Turns blue invoice items into red detail lines. Each positive item becomes one negated
        // line. Each non-positive item, such as a discount line, is folded into the line kept just
        // before it. A non-positive first item has no earlier line to fold into, so get(j - 1)
        // throws.
        List<RestRedNotificationDetail> mergedRestDetails = new ArrayList<>();
        if (!CollectionUtils.isEmpty(invoiceItems)) {
            // i walks the input items, while j counts the kept lines and also gives each kept line
            // its index number, starting at 0.
            int i = 0, j = 0;
            while (i < invoiceItems.size()) {
                InvoiceItem invoiceItem = invoiceItems.get(i++);
                RestRedNotificationDetail redNoDetail = restBeanMapper.invoiceToRestDetail(invoiceItem);
                // An amount of exactly zero also takes the merge branch below. Subtracting it
                // leaves the amounts unchanged, and only the unit price is recomputed.
                if (redNoDetail.getAmountWithTax().compareTo(BigDecimal.ZERO) > 0) {
                    //正常存在的明细
                    redNoDetail.setAmountWithTax(redNoDetail.getAmountWithTax().negate());
                    redNoDetail.setAmountWithoutTax(redNoDetail.getAmountWithoutTax().negate());
                    redNoDetail.setTaxAmount(redNoDetail.getTaxAmount().negate());
                    if (StringUtils.isEmpty(redNoDetail.getPriceMethod())) {
                        redNoDetail.setPriceMethod("0");
                    }
                    // A null quantity becomes zero, and such a line never has its unit price
                    // recomputed during a merge.
                    redNoDetail.setQuantity(Optional.ofNullable(redNoDetail.getQuantity()).orElse(BigDecimal.ZERO).negate());
                    redNoDetail.setIndexNo(j++);
                    mergedRestDetails.add(redNoDetail);
                } else {
                    //非正数明细合并到前一条正常明细
                    RestRedNotificationDetail normalRedNoDetail = mergedRestDetails.get(j - 1);
                    normalRedNoDetail.setAmountWithTax(normalRedNoDetail.getAmountWithTax().subtract(redNoDetail.getAmountWithTax()));
                    normalRedNoDetail.setAmountWithoutTax(normalRedNoDetail.getAmountWithoutTax().subtract(redNoDetail.getAmountWithoutTax()));
                    normalRedNoDetail.setTaxAmount(normalRedNoDetail.getTaxAmount().subtract(redNoDetail.getTaxAmount()));
                    if (normalRedNoDetail.getQuantity() != null && normalRedNoDetail.getQuantity().compareTo(BigDecimal.ZERO) != 0) {
                        // The unit price is re-derived from the merged amount at scale 15 with
                        // HALF_UP. For example, -90 / -3 = 30.
                        normalRedNoDetail.setUnitPrice(normalRedNoDetail.getAmountWithoutTax().divide(normalRedNoDetail.getQuantity(), 15, RoundingMode.HALF_UP));
                    }
                }

            }
        }
        return mergedRestDetails;
    }

    /**
     * 生成待申请的红字信息主表
     * 返回值 first为报错信息 second 为红字号码
     */
    @Override
    public Tuple2<String, Long> buildWaitToApplyRedNoMainVO(InvSellerPreInvoiceEntity preInvoice, String businessBillType, CooperationFlag cooperationFlag, ApplyRedLetterRequest request) {
        // Maps the pre-invoice to a main and fills in the cooperation flag, user role, seller
        // number and org id. It builds the details from the stored pre-invoice items and posts the
        // result through the tenant overload. The return value is an empty message with the new
        // id, or an error message with a null id.
        RedNotificationDTO redNotificationDTO = new RedNotificationDTO();

        RestRedNotificationMain main = restBeanMapper.preInvoiceToRestMain(preInvoice, String.valueOf(idGenerator.nextId()), businessBillType);
        //传入请求时，以请求中的原发票信息赋值
        if (Objects.nonNull(request)) {
            main.setInvoiceNo(request.getOriginInvoiceNo());
            main.setInvoiceCode(request.getOriginInvoiceCode());
            main.setOriginInvoiceType(request.getOriginInvoiceType());
            main.setPaperDrawDate(request.getOriginPaperDrawDate());
        }

        main.setCooperateFlag(cooperationFlag.getValue());
        // Any business bill type other than AR, including null, gets the AP code.
        main.setUserRole(BusinessBillType.AR.value().equals(main.getBusinessBillType()) ? BusinessBillType.AR.getCode() : BusinessBillType.AP.getCode());
        main.setSellerNumber(String.valueOf(idGenerator.nextId()));
        // Must come after the user role is set, because setSysOrgId reads the role to choose
        // between the seller and purchaser group and tax number.
        setSysOrgId(main);
        redNotificationDTO.setMain(main);
        //建立红字信息明细表
        redNotificationDTO.setDetails(buildRestRedNoDetailsByPreInvoice(preInvoice.getId(), preInvoice.getSellerGroupId()));
        redNotificationDTO.setSkipTest(true);

        //调用接口生成待申请红字发票
        //AR取销方集团id作为租户id，否则取购方集团id
        Long tenantId = BusinessBillType.AR.value().equals(preInvoice.getBusinessBillType()) ? preInvoice.getSellerGroupId() : preInvoice.getPurchaserGroupId();
        return buildWaitToApplyRedNoMainVO(tenantId, redNotificationDTO);
    }

    /**
     * 根据预制发票构建红字明细信息
     */
    private List<RestRedNotificationDetail> buildRestRedNoDetailsByPreInvoice(Long preInvoiceId, Long sellerGroupId) {
        // Returns an empty list when the pre-invoice has no items, so the mapper is never given an
        // empty input.
        List<InvSellerPreInvoiceItemEntity> preInvoiceItems = preInvoiceItemDataService.queryItemListByPreInvoiceId(preInvoiceId, sellerGroupId);
        if (!CollectionUtils.isEmpty(preInvoiceItems)) {
            return restBeanMapper.preInvoiceToRestDetails(preInvoiceItems);
        }
        return new ArrayList<>();
    }

    /**
     * 生成待申请的红字信息主表
     * 返回值 first为报错信息 second 为红字号码
     */
    private Tuple2<String, Long> buildWaitToApplyRedNoMainVO(InvoiceDetails invoiceInfo, Integer applyType, Long tenantId) {
        // Same steps as the pre-invoice overload, but the main comes from the blue invoice with
        // the current creator id and applyType. The details are built by merging and negating the
        // invoice items, and the tenant is passed in by the caller.
        RedNotificationDTO redNotificationDTO = new RedNotificationDTO();

        RestRedNotificationMain main = restBeanMapper.invoiceToRestMain(invoiceInfo.getInvoiceInfo(), userHolderHelper.getCreateUserId(),
                applyType, String.valueOf(idGenerator.nextId()));
        main.setUserRole(BusinessBillType.AR.value().equals(main.getBusinessBillType()) ? BusinessBillType.AR.getCode() : BusinessBillType.AP.getCode());
        main.setSellerNumber(String.valueOf(idGenerator.nextId()));
        setSysOrgId(main);
        redNotificationDTO.setMain(main);
        //建立红字信息明细表
        redNotificationDTO.setDetails(buildRestRedNoDetailsByInvoice(invoiceInfo.getInvoiceItemList()));
        redNotificationDTO.setSkipTest(true);

        return buildWaitToApplyRedNoMainVO(tenantId, redNotificationDTO);

    }

    /**
     * Success needs code "1", a non-null result and a process flag of "S". Only then is the record
     * linked to its bills. If that linking step throws, the exception propagates after the user
     * info is restored, and the record already created stays in place.
     */
    private Tuple2<String, Long> buildWaitToApplyRedNoMainVO(Long tenantId, RedNotificationDTO redNotificationDTO) {
        //调用接口生成待申请红字发票
        RedNoBaseResponse<RedNotificationAddingResult> addingResponse = redNotificationProxyService.addRedNotification(tenantId, redNotificationDTO);
        RedNotificationAddingResult addingResult = addingResponse.getResult();
        if ("1".equals(addingResponse.getCode()) && !Objects.isNull(addingResult) && "S".equals(addingResult.getProcessFlag())) {
            myLogger.info("生成红字信息待申请信息成功:" + addingResult.getRedNotificationMain().getRedNoId());
            Long redNoId = addingResult.getRedNotificationMain().getRedNoId();
            // The relation step looks the notification up under the holder's group, so it runs
            // under the notification's tenant, and the previous user info is put back afterwards.
            UserInfo previousUserInfo = userInfoHolder.get();
            UserInfo tenantUserInfo = new UserInfo();
            tenantUserInfo.setGroupId(tenantId);
            userInfoHolder.put(tenantUserInfo);
            try {
                redNotificationApiService.buildRedNoAndBillRelation(redNoId);
            } finally {
                userInfoHolder.put(previousUserInfo);
            }
            return Tuple.of("", redNoId);
        }
        myLogger.info("生成红字信息待申请信息失败:" + addingResponse.getMessage());
        // On failure the id is null, and callers check the message, not the id.
        return Tuple.of("生成红字信息待申请信息失败", null);
    }

    /**
     * 获取红字信息申请id
     */
    @Override
    public Tuple2<String, Long> getRedNoApplyId(RedNoBaseResponse<RedNotificationPage> response,
                                                InvoiceDetails invoiceInfo, Integer applyType, Long tenantId) {
        // A null or empty page skips the status checks and goes straight to creating a record. A
        // blocking status returns its message with a null id. A waiting record's id is reused, so
        // no second pending record is created. The response code is not checked here; the caller
        // checks it.
        Long redNoId = null;
        RedNotificationPage page = response.getResult();
        List<RedNotificationMainVO> redNotificationMainVOS;
        if (Objects.nonNull(page) && !CollectionUtils.isEmpty(redNotificationMainVOS = page.getRedNotificationMainVOS())) {
            Tuple2<String, Long> tuple2 = checkBlueInvoiceApplyRedNoMessage(redNotificationMainVOS);
            if (!"".equals(tuple2._1)) {
                //红字信息正在申请中，无法再次申请/红字信息已经申请通过或者已核销，无法重复申请!
                return Tuple.of(tuple2._1, null);
            }
            redNoId = tuple2._2;
        }
        if (Objects.isNull(redNoId)) {
            //创建红字信息和明细并跳过校验
            Tuple2<String, Long> tuple2 = buildWaitToApplyRedNoMainVO(invoiceInfo, applyType, tenantId);
            if (!"".equals(tuple2._1)) {
                //生成红字信息待申请信息失败
                return Tuple.of(tuple2._1, null);
            }
            redNoId = tuple2._2;
        }
        //返回成功
        return Tuple.of("", redNoId);
    }

    /**
     * Resolves red notifications for a batch of pre-invoices. Each pre-invoice is matched first
     * against the given list by its original invoice number and code, then against a remote lookup
     * by its id. Matched ones are settled by checkExistAvailableRedLetter, and the rest get new
     * pending records. The result is Left on a failed lookup or on the first failed update;
     * otherwise it is Right with the failed pre-invoice ids, the red notification ids, and pairs
     * of pre-invoice id and applied tax number.
     */
    @Override
    public Either<Tuple2<ErrorCodeEnum, String>,
            Tuple3<List<Long>, List<Long>, List<Tuple2<Long, String>>>> getRedNoApplyId(List<RedNotificationMainVO> redNotificationMainVOList,
                                                                                        List<InvSellerPreInvoiceEntity> preInvoiceList, Long userId, Long tenantId) {
        // When two records share a number and code, the first one is kept.
        Map<Tuple2<String, String>, RedNotificationMainVO> redMainMap = redNotificationMainVOList.stream()
                .collect(Collectors.toMap(r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode()), r -> r, (a, b) -> a));

        List<Long> preInvoiceIds = preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());

        RedNoBaseResponse<RedNotificationPage> queryByPreIdsResponse = redNotificationProxyService.getRedNotificationByPreInvoiceIds(preInvoiceIds,
                tenantId);
        if (!"1".equals(queryByPreIdsResponse.getCode())) {
            //查询红字信息失败
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0009, null));
        }
        // Keyed by invoiceId, which holds the pre-invoice id here. A duplicate key keeps the first
        // record.
        Map<Long, RedNotificationMainVO> preIdRedMainMap = queryByPreIdsResponse.getResult().getRedNotificationMainVOS().stream()
                .collect(Collectors.toMap(RestRedNotificationMain::getInvoiceId, r -> r, (a, b) -> a));
        List<Long> failPreIds = Lists.newArrayList();
        List<Long> redIdList = Lists.newArrayList();
        List<Tuple2<Long, String>> addRedNotificationNoList = Lists.newArrayList();
        List<Tuple2<Long, RestRedNotificationUpdateRequest>> updateRedList = Lists.newArrayList();
        // The filter runs on a sequential stream and is collected before parallelStream is called,
        // so its appends to the plain lists all happen on one thread. Only the creation calls that
        // follow run in parallel, and they do not touch those lists.
        List<Tuple2<Long, Tuple2<String, Long>>> listTuple2 = preInvoiceList.stream().filter(r -> !checkPreInvoiceExistAvailableRedLetter(userId, redMainMap, preIdRedMainMap, redIdList,
                        addRedNotificationNoList, updateRedList, r)).collect(Collectors.toList()).parallelStream()
                .map(r -> {
                    // The request carries the pre-invoice's original invoice fields, so the new
                    // main uses them, and the business type is fixed as "AR".
                    ApplyRedLetterRequest request = new ApplyRedLetterRequest();
                    request.setOriginInvoiceNo(r.getOriginInvoiceNo());
                    request.setOriginInvoiceCode(r.getOriginInvoiceCode());
                    request.setOriginInvoiceType(r.getOriginInvoiceType());
                    request.setOriginPaperDrawDate(r.getOriginPaperDrawDate());
                    //多个线程调用，buildWaitToApplyRedNoMainVO返回是否成功或者失败原因
                    Tuple2<String, Long> tuple2 = buildWaitToApplyRedNoMainVO(r, "AR", CooperationFlag.NOT_COOPERATION, request);
                    return Tuple.of(r.getId(), tuple2);
                }).collect(Collectors.toList());
        // Splits the outcomes: a non-blank message marks the pre-invoice as failed, and otherwise
        // the new id is appended after the ids found by the checks.
        for (Tuple2<Long, Tuple2<String, Long>> r : listTuple2) {
            if (StringUtils.isNotBlank(r._2()._1())) {
                failPreIds.add(r._1());
            } else {
                redIdList.add(r._2()._2());
            }
        }
        // Every queued update runs before any failure is checked. Only the first failing
        // response's message is returned, and records created above stay created even when Left is
        // returned.
        List<RedNoBaseResponse> updateResultList = updateRedList.parallelStream().map(r -> redNotificationProxyService.updateRedNotification(tenantId, r._1(), r._2))
                .collect(Collectors.toList());
        Optional<RedNoBaseResponse> firstFail = updateResultList.stream().filter(r -> !"1".equals(r.getCode())).findFirst();
        if (firstFail.isPresent()) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0015, firstFail.get().getMessage()));
        }
        return Either.right(Tuple.of(failPreIds, redIdList, addRedNotificationNoList));
    }

    /**
     * Looks up the number and code match first. The pre-invoice id lookup is tried only when that
     * match is absent, even if the found record then yields false. With no match at all it returns
     * false, which sends the pre-invoice on to creation.
     */
    private Boolean checkPreInvoiceExistAvailableRedLetter(Long userId, Map<Tuple2<String, String>, RedNotificationMainVO> redMainMap, Map<Long, RedNotificationMainVO> preIdRedMainMap,
                                                           List<Long> redIdList, List<Tuple2<Long, String>> addRedNotificationNoList, List<Tuple2<Long, RestRedNotificationUpdateRequest>> updateRedList, InvSellerPreInvoiceEntity preInvoice) {
        Tuple2<String, String> invoiceTuple = Tuple.of(preInvoice.getOriginInvoiceNo(), preInvoice.getOriginInvoiceCode());
        return Optional.ofNullable(redMainMap.get(invoiceTuple))
                .map(redMainVo -> checkExistAvailableRedLetter(redMainVo, redIdList, addRedNotificationNoList, updateRedList, userId, preInvoice))
                .orElseGet(() -> Optional.ofNullable(preIdRedMainMap.get(preInvoice.getId()))
                        .map(redMainVo -> checkExistAvailableRedLetter(redMainVo, redIdList, addRedNotificationNoList, updateRedList, userId, preInvoice)).orElse(false));

    }

    /**
     * Returns true when the pre-invoice needs no new record. A waiting record is reused. An
     * approved record has its tax number saved. A revoked record returns false, so a new one is
     * created. Any other applied status, and any other applying status such as applying, returns
     * true without recording anything, so the pre-invoice ends up in neither the fail list nor the
     * id list.
     */
    private boolean checkExistAvailableRedLetter(RedNotificationMainVO redMainVo, List<Long> redIdList,
                                                 List<Tuple2<Long, String>> addRedNotificationNoList, List<Tuple2<Long, RestRedNotificationUpdateRequest>> updateRedList, Long userId,
                                                 InvSellerPreInvoiceEntity preInvoice) {
        Integer applyingStatus = redMainVo.getApplyingStatus();
        Integer applyStatus = redMainVo.getApplyStatus();
        if (RedNotificationApplyingStatus.WAIT_TO_APPLY.getValue().equals(applyingStatus)) {
            //未申请的红字信息，直接返回成功
            redIdList.add(redMainVo.getId());
            // The update is queued only when any of the record's number, code, original type or
            // draw date is blank. The values come from the pre-invoice's original invoice fields.
            if (StringUtils.isAnyBlank(redMainVo.getInvoiceNo(), redMainVo.getInvoiceCode(), redMainVo.getOriginInvoiceType(), redMainVo.getPaperDrawDate())) {
                RestRedNotificationUpdateRequest redRequest = new RestRedNotificationUpdateRequest();
                redRequest.setInvoiceNo(preInvoice.getOriginInvoiceNo());
                redRequest.setInvoiceCode(preInvoice.getOriginInvoiceCode());
                redRequest.setPaperDrawDate(preInvoice.getOriginPaperDrawDate());
                redRequest.setOriginInvoiceType(preInvoice.getOriginInvoiceType());
                redRequest.setUpdateUserId(userId);
                updateRedList.add(Tuple.of(redMainVo.getId(), redRequest));
            }
            return true;
        } else if (RedNotificationApplyingStatus.APPLIED.getValue().equals(applyingStatus)) {
            if (RedNotificationApplyStatus.APPROVED.getValue().equals(applyStatus)) {
                addRedNotificationNoList.add(Tuple.of(preInvoice.getId(), redMainVo.getApplyTaxNo()));
                return true;
            }
            return !RedNotificationApplyStatus.REVOKED.getValue().equals(applyStatus);
        }
        return true;
    }


    /**
     * 返回这些预制发票对应的红字信息中可被删除（canBeDelete为true）或不可被删除（canBeDelete为false）的部分
     */
    private List<RedNotificationMainVO> getDeletedRedNos2(List<Long> preInvoiceIds, Long tenantId, boolean canBeDelete) {
        //通过预制发票id 查询红字信息 查到之后判断
        RedNoBaseResponse<RedNotificationPage> response = getRedNoByInvoiceIds(preInvoiceIds, tenantId);
        // A code other than "1", or an empty page, returns an empty list whichever side is asked
        // for. In that case validation finds nothing blocking and deletion deletes nothing.
        if ("1".equals(response.getCode())) {
            RedNotificationPage result = response.getResult();
            List<RedNotificationMainVO> redNotificationMainVOS;
            if (Objects.nonNull(result) && !CollectionUtils.isEmpty(redNotificationMainVOS = result.getRedNotificationMainVOS())) {
                return redNotificationMainVOS.stream().filter(redNo -> {
                    Integer applyingStatus = redNo.getApplyingStatus();
                    // Deletable means waiting to apply, or applied and then not approved or
                    // revoked. With the switch on, the two verification statuses are deletable as
                    // well. For example, an applied record in verification is non-deletable with
                    // the switch off and deletable with it on. Every other status, including
                    // applying and approved, is non-deletable.
                    if (sellerInvoiceProperties.isDeleteRedNotificationCheck()) {
                        if (RedNotificationApplyingStatus.WAIT_TO_APPLY.getValue().equals(applyingStatus) ||
                                (RedNotificationApplyingStatus.APPLIED.getValue().equals(applyingStatus) &&
                                        (RedNotificationApplyStatus.NOT_APPROVED.getValue().equals(redNo.getApplyStatus()) ||
                                                RedNotificationApplyStatus.REVOKED.getValue().equals(redNo.getApplyStatus())
                                                || RedNotificationApplyStatus.VERIFICATION.getValue().equals(redNo.getApplyStatus()) ||
                                                RedNotificationApplyStatus.VERIFICATION_AND_TO_BE_VERIFIED.getValue().equals(redNo.getApplyStatus())))) {
                            return canBeDelete;
                        }
                    } else {
                        if (RedNotificationApplyingStatus.WAIT_TO_APPLY.getValue().equals(applyingStatus) ||
                                (RedNotificationApplyingStatus.APPLIED.getValue().equals(applyingStatus) &&
                                        (RedNotificationApplyStatus.NOT_APPROVED.getValue().equals(redNo.getApplyStatus()) ||
                                                RedNotificationApplyStatus.REVOKED.getValue().equals(redNo.getApplyStatus())))) {
                            return canBeDelete;
                        }
                    }
                    // Reached by records outside the deletable set, so they are kept only when the
                    // non-deletable side was asked for.
                    return !canBeDelete;
                }).collect(Collectors.toList());

            }
        }
        return Lists.newArrayList();
    }


    /**
     * The pre-invoice ids go into the invoiceIds condition, and records already marked deleted are
     * excluded.
     */
    private RedNoBaseResponse<RedNotificationPage> getRedNoByInvoiceIds(List<Long> preInvoiceIds, Long tenantId) {
        RedNotificationCondition condition = new RedNotificationCondition();
        condition.setInvoiceIds(preInvoiceIds);
        condition.setIsDelete(false);
        return redNotificationProxyService.queryRedNotificationList(tenantId, condition);
    }


    /**
     * A failed delete is only logged. Nothing is thrown or returned, so the callers carry on as if
     * it succeeded.
     */
    private void deleteRedNoByIds(List<Long> redNoIds, Long operationUserId, Long tenantId) {
        RedNoBaseResponse response = redNotificationProxyService.deleteRedNotificationByIds(redNoIds, operationUserId, tenantId);
        if (!"1".equals(response.getCode())) {
            myLogger.info("删除红字信息失败:" + response.getMessage());
        }
    }

    /**
     * 根据用户角色对应的集团和税号设置红字信息主表的组织id
     */
    private void setSysOrgId(RestRedNotificationMain main) {
        long groupId;
        String taxNo;
        // The seller role uses the seller group and tax number, and any other role uses the
        // purchaser's. A blank group id gives 0, while a non-numeric one makes Long.parseLong
        // throw.
        if (UserRole.SELLER.value().equals(main.getUserRole())) {
            groupId = StringUtils.isNotBlank(main.getSellerGroupId()) ? Long.parseLong(main.getSellerGroupId()) : 0L;
            taxNo = main.getSellerTaxNo();
        } else {
            groupId = StringUtils.isNotBlank(main.getPurchaserGroupId()) ? Long.parseLong(main.getPurchaserGroupId()) : 0L;
            taxNo = main.getPurchaserTaxNo();
        }
        UserInfo userInf = new UserInfo();
        userInf.setGroupId(groupId);
        // The holder's user info on the current thread is replaced with an object that carries
        // only the group id for the org lookup, and the previous user info is put back afterwards.
        UserInfo previousUserInfo = userInfoHolder.get();
        userInfoHolder.put(userInf);
        OrgData orgData;
        try {
            orgData = localUcenterCacheManager.getOrgByParam(groupId, r -> r.setTaxNum(taxNo));
        } finally {
            userInfoHolder.put(previousUserInfo);
        }
        // When no org matches the group and tax number, the org id is set to 0.
        if (orgData == null) {
            main.setSysOrgId(0L);
        } else {
            main.setSysOrgId(orgData.getOrgId());
        }
    }

    /**
     * Loads the items of all the given pre-invoices in one query, grouped by pre-invoice id, then
     * applies for each pre-invoice in turn. Each one ends up in exactly one of three results:
     * success with a red letter number, applying with a task still pending, or failed, in a map
     * from message to pre-invoices. An exception for one pre-invoice is caught, so the rest still
     * run. Empty input returns three empty containers.
     */
    @Override
    public Tuple3<List<InvSellerPreInvoiceEntity>, List<InvSellerPreInvoiceEntity>, Map<String, List<InvSellerPreInvoiceEntity>>> batchApplyRedConfirmationByPreInvoices(
            List<InvSellerPreInvoiceEntity> preInvoiceEntities, Long sellerGroupId, String issuer) {
        if (CollectionUtils.isEmpty(preInvoiceEntities)) {
            return Tuple.of(Lists.newArrayList(), Lists.newArrayList(), Maps.newHashMap());
        }

        Map<Long, List<InvSellerPreInvoiceItemEntity>> preInvoiceItemMap =
                preInvoiceItemDataService.queryItemListByPreInvoiceIdList(
                        preInvoiceEntities.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()), sellerGroupId)
                        .stream().collect(Collectors.groupingBy(InvSellerPreInvoiceItemEntity::getPreInvoiceId));

        //结果集合：成功，处理中，失败
        ApplyRedLetterRequest applyRequest = new ApplyRedLetterRequest();
        applyRequest.setIssuer(issuer);
        Map<String, List<InvSellerPreInvoiceEntity>> failMap = Maps.newHashMap();
        List<InvSellerPreInvoiceEntity> applyingList = Lists.newArrayList();
        List<InvSellerPreInvoiceEntity> successList = Lists.newArrayList();
        preInvoiceEntities.forEach(r -> {
            try {

                Either<Tuple2<ErrorCodeEnum, String>, Tuple2<String, AsyncModel>> eitherResult =
                        applyRedConfirmationForPreInvoice(r, preInvoiceItemMap.getOrDefault(r.getId(), Lists.newArrayList()), applyRequest, OperationType.AUTO_APPLY_RED_CONFIRMATION);

                if (eitherResult.isLeft()) {
                    Tuple2<ErrorCodeEnum, String> tuple = eitherResult.getLeft();
                    // With an error code, its description is formatted with the detail text;
                    // without one, the detail text is used as the message. Pre-invoices failing
                    // with the same text share one map entry.
                    String errorMsg = Optional.ofNullable(tuple._1())
                            .map(e -> AssertUtil.formatMsg(e.getDescription(), tuple._2()))
                            .orElse(tuple._2());
                    CommonTools.mapPutValue(failMap, errorMsg, r);
                } else {
                    Tuple2<String, AsyncModel> tupleResult = eitherResult.get();
                    // A non-blank first element is the red letter number. A blank one means an
                    // async task was started or found, and the pre-invoice is still applying.
                    if (StringUtils.isNotBlank(tupleResult._1())) {
                        //成功
                        r.setRedNotificationNo(tupleResult._1());
                        successList.add(r);
                    } else {
                        applyingList.add(r);
                    }
                }
            } catch (Exception e) {
                myLogger.error("batchApplyRedConfirmationByPreInvoices error:{}", e.getMessage(), e);
                LogContext.setLogPoint("batchApplyRedConfirmationByPreInvoices.error", ExceptionUtil.toDesc(e));
                //失败
                CommonTools.mapPutValue(failMap, "红冲失败。红字确认单申请失败，系统异常，请稍后重试。", r);
            }
        });

        return Tuple.of(successList, applyingList, failMap);

    }

    @Override
    public Either<Tuple2<ErrorCodeEnum, String>, Tuple2<String, AsyncModel>> applyRedConfirmationForPreInvoice(
            InvSellerPreInvoiceEntity preInvoiceEntity, List<InvSellerPreInvoiceItemEntity> preInvoiceItemList,
            ApplyRedLetterRequest request, OperationType operationType) {
        // Steps in order: check the invoice type and issuer; look for an existing confirmation,
        // keyed by the pre-invoice id as customer serial number; if none is found or its task
        // lookup fails, create and apply a new one and record the operation. Right carries either
        // a red letter number or an async polling model, never both.
        if (!StringUtils.equalsAny(preInvoiceEntity.getInvoiceType(), InvoiceType.QC.value(), InvoiceType.QS.value())) {
            //发票类型不是QC、QS时无法生成红字确认单
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0043, null));
        }
        if (StringUtils.isBlank(request.getIssuer())) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0046, "全电开票人不能为空"));
        }
        //查询是否有已申请的红字确认单
        RedConfirmationQueryByListRequest queryRequest = new RedConfirmationQueryByListRequest();
        queryRequest.setQueryItem(false);
        queryRequest.setCustomerSerialNoList(Lists.newArrayList(String.valueOf(preInvoiceEntity.getId())));
        RedConfirmationResponse<List<RedConfirmationData>> queryResponse =
                redConfirmationProxyService.queryRedConfirmationList(queryRequest);

        if (!String.valueOf(Response.OK).equals(queryResponse.getCode())) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0042, queryResponse.getMessage()));
        }
        // findFirst takes whichever matching record comes first in the returned order, so a
        // not-applied record listed before an applied one wins.
        Optional<RedConfirmationData> appliedRedConfirmation =
                Optional.ofNullable(queryResponse.getResult()).orElse(Lists.newArrayList()).stream()
                        .filter(r -> RedConfirmationApplyStatus.isApplied(r.getApplyStatus())
                                || RedConfirmationApplyStatus.NOT_APPLY.getValue().equals(r.getApplyStatus()))
                        .findFirst();
        if (appliedRedConfirmation.isPresent()) {
            if (RedConfirmationApplyStatus.isApplied(appliedRedConfirmation.get().getApplyStatus())) {
                //存在已申请的红字确认单
                String redLetterNumber = appliedRedConfirmation.get().getRedLetterNumber();
                InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
                updateEntity.setRedNotificationNo(redLetterNumber);
                // The entity passed in holds only the red letter number, written under the
                // pre-invoice's id and seller group.
                preInvoiceDataService.updateById(updateEntity, preInvoiceEntity.getId(), preInvoiceEntity.getSellerGroupId());
                return Either.right(Tuple.of(appliedRedConfirmation.get().getRedLetterNumber(), null));
            } else {
                //存在未申请完成的申请单
                RedConfirmationQueryTaskRequest queryTaskRequest = new RedConfirmationQueryTaskRequest();
                queryTaskRequest.setId(appliedRedConfirmation.get().getId());
                RedConfirmationResponse<String> queryTaskResponse =
                        redConfirmationProxyService.queryApplyingTask(queryTaskRequest);
                // When the task lookup fails, nothing is returned here, and the code goes on to
                // create a new application.
                if (String.valueOf(Response.OK).equals(queryTaskResponse.getCode())) {
                    AsyncModel asyncModel = new AsyncModel();
                    asyncModel.setTaskId(queryTaskResponse.getResult());
                    // Polling hints for the client: up to 100 checks with an interval of 1000.
                    asyncModel.setMaxCount(100);
                    asyncModel.setInterval(1000);
                    return Either.right(Tuple.of(null, asyncModel));
                }
            }
        }
        //创建申请

        //查询原发票
        if (StringUtils.isAllBlank(preInvoiceEntity.getOriginInvoiceNo(), request.getOriginInvoiceNo())) {
            //未选择原发票
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0048, null));
        }
        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryByInvoiceNoCode(null, null,
                StringUtils.defaultIfBlank(preInvoiceEntity.getOriginInvoiceNo(), request.getOriginInvoiceNo()), preInvoiceEntity.getSellerGroupId());
        if (Objects.isNull(invoice)) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0045, null));
        }
        // The price method of the first item is parsed as an Integer, so the item list must be
        // non-empty and that value numeric.
        RedConfirmationAddRequest addRequest = redLetterConfirmationConverter.convertPreInvoiceRequest(preInvoiceEntity, invoice,
                RedConfirmationIdentity.SELLER.getValue(),
                Integer.valueOf(preInvoiceItemList.get(0).getPriceMethod()), gatewayProperties.getClientId());
        addRequest.setDetails(preInvoiceItemList.stream().map(redLetterConfirmationConverter::convertPreInvoiceDetail).collect(Collectors.toList()));
        RedConfirmationResponse<String> addResponse = redConfirmationProxyService.add(addRequest);
        if (!String.valueOf(Response.OK).equals(addResponse.getCode())) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0046, addResponse.getMessage()));
        }
        //全电申请接口
        RedConfirmationApplyRequest applyRequest = new RedConfirmationApplyRequest();
        applyRequest.setPageIdentity(RedConfirmationIdentity.SELLER.getValue());
        applyRequest.setApplyUser(request.getIssuer());
        // The new confirmation is applied by matching its id to the value the add call returned.
        applyRequest.setConditions(Lists.newArrayList(new WhereCondition("id",
                ConditionOP.eq.name(), addResponse.getResult(), null)));
        RedConfirmationResponse<AsyncTaskResult> applyResponse = redConfirmationProxyService.apply(applyRequest);
        if (!String.valueOf(Response.OK).equals(applyResponse.getCode())) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0046, applyResponse.getMessage()));
        }

        //保存申请记录
        Long taskId = applyResponse.getResult().getTaskId();
        // A missing holder or user gives a user id of 0.
        Long userId = Optional.ofNullable(userInfoHolder).map(UserInfoHolder::get).map(UserInfo::getUserId).orElse(0L);
        // The task id fills both id arguments, and the record starts in the processing status.
        sellerInvoiceOperationDataService.insertRedApplyOperation(taskId, taskId,
                preInvoiceEntity.getId(), JsonUtils.writeObjectToJson(applyRequest),
                RequestLogStatus.PROCESSING.getValue(), preInvoiceEntity.getSellerGroupId(), operationType, userId);

        AsyncModel asyncModel = new AsyncModel();
        asyncModel.setTaskId(taskId.toString());
        asyncModel.setMaxCount(100);
        asyncModel.setInterval(1000);

        return Either.right(Tuple.of(null, asyncModel));
    }


}
