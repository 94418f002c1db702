/*
 * Implements seller-side pre-invoice operations: unlocking pre-invoices after a failed issue,
 * editing red-letter information, split and preview checks, pre-invoice queries and automatic
 * issuing. Most methods take the seller group id from the current user in userInfoHolder and pass
 * it to the data services, so results depend on the caller's context. Red-letter editing runs
 * checkRedInfo, then checkAndSaveSpecialContent, then rebuilds remarks and runs batch updates. The
 * preview methods share per-batch Redis keys named sellerInvoice:preInvoicePreviewRedis_ plus the
 * batch number. Outcomes are reported through vavr Either, Optional or Response values.
 */
package com.calnelor.seller.invoice.facade.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.model.QueryItemSpecialInfoRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.MakeFailPreInvoiceProcessRequest;
import com.calnelor.seller.invoice.client.model.MakeFailProcessRequest;
import com.calnelor.seller.invoice.client.model.ModifyRedInfoRequest;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum;
import com.calnelor.seller.invoice.client.model.PreInvoiceSearchRequest;
import com.calnelor.seller.invoice.client.model.QueryBillItemAllowSplitRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceVehicleInfo;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.AutoApplyRedLetter;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakeOutProcessStatus;
import com.calnelor.seller.invoice.constant.enums.MakingReason;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.SplitResult;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.facade.PreInvoiceOperationFacade;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.models.UpdatePreviewBillItemQueryData;
import com.calnelor.seller.invoice.models.UpdatePreviewBillItemStatusRequest;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.SplitService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class PreInvoiceOperationFacadeImpl implements PreInvoiceOperationFacade {

    private static final Logger log = LoggerFactory.getLogger(PreInvoiceOperationFacadeImpl.class);

    /**
     * Paper and electronic normal types. checkRedInfo uses this list to require that a tax-control
     * red pre-invoice and its blue invoice fall in the same group; a type in neither list passes
     * that check.
     */
    private static final List<String> NORMAL_INVOICE = Lists.newArrayList(InvoiceType.NORMAL.value(),
            InvoiceType.ELECTRONIC.value());

    /**
     * Special-type counterpart of NORMAL_INVOICE, used in the same group comparison in
     * checkRedInfo.
     */
    private static final List<String> SPECIAL_INVOICE = Lists.newArrayList(InvoiceType.SPECIAL.value(),
            InvoiceType.SPECIAL_ELECTRONIC.value());

    private final PreInvoiceDataService preInvoiceDataService;

    private final PreInvoiceRelationDataService preInvoiceRelationDataService;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Holds the per-batch preview keys that checkBillItemAllowSplit reads and
     * clearPreInvoicePreviewCache deletes.
     */
    private final RedissonClient redissonClient;

    private final UserInfoHelper userInfoHelper;

    private final BillInvoiceApiClient billInvoiceApiClient;

    /**
     * Supplies the sharing switch used in modifyRedInfo and the per-group preview gate checked by
     * updatePreviewInvoiceAndBillItem and clearPreviewBatchNoList.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final PreInvoiceItemDataService preInvoiceItemDataService;

    private final PreInvoiceManager preInvoiceManager;

    private final RedNotificationProxyService redNotificationProxyService;

    private final UltramanInvoiceDataService ultramanInvoiceDataService;

    private final PreInvoiceConverter preInvoiceConverter;

    private final InvSellerSplitRequestLogDao splitRequestLogDao;

    private final SplitService splitService;

    private final MessageBusHelper messageBusHelper;

    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    private final SellerInvoiceOperationService sellerInvoiceOperationService;

    public PreInvoiceOperationFacadeImpl(PreInvoiceDataService preInvoiceDataService, PreInvoiceRelationDataService preInvoiceRelationDataService, SellerInvoiceDataService sellerInvoiceDataService, LocalConfigMetadataCacheManager localConfigMetadataCacheManager, UserInfoHolder<UserInfo> userInfoHolder, RedissonClient redissonClient, UserInfoHelper userInfoHelper, BillInvoiceApiClient billInvoiceApiClient, SellerInvoiceProperties sellerInvoiceProperties, PreInvoiceItemDataService preInvoiceItemDataService, PreInvoiceManager preInvoiceManager, RedNotificationProxyService redNotificationProxyService, UltramanInvoiceDataService ultramanInvoiceDataService, PreInvoiceConverter preInvoiceConverter, InvSellerSplitRequestLogDao splitRequestLogDao,
                                          SplitService splitService, MessageBusHelper messageBusHelper, PreInvoiceOperationDataService preInvoiceOperationDataService, SellerInvoiceOperationService sellerInvoiceOperationService) {
        this.preInvoiceDataService = preInvoiceDataService;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.userInfoHolder = userInfoHolder;
        this.redissonClient = redissonClient;
        this.userInfoHelper = userInfoHelper;
        this.billInvoiceApiClient = billInvoiceApiClient;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.preInvoiceManager = preInvoiceManager;
        this.redNotificationProxyService = redNotificationProxyService;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.preInvoiceConverter = preInvoiceConverter;
        this.splitRequestLogDao = splitRequestLogDao;
        this.splitService = splitService;
        this.messageBusHelper = messageBusHelper;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.sellerInvoiceOperationService = sellerInvoiceOperationService;
    }

    /**
     * Resolves a sales bill number to the distinct pre-invoice ids linked through its bill detail
     * rows, then hands them to unlockPreInvoice. Rows with a null pre-invoice id are dropped, so a
     * bill whose rows all lack one is rejected.
     */
    @Override
    public Either<String, String> makeFailProcess(MakeFailProcessRequest request) {
        String billNo = request.getBillNo();
        if (StringUtils.isBlank(billNo)) {
            return Either.left("业务单号不能为null!");
        }
        UserInfo userInfo = userInfoHolder.get();
        // The group id comes from the current user; when there is no user in context, null is
        // passed.
        List<InvSellerPreBillDetailEntity> invSellerPreBillDetailEntities = preInvoiceRelationDataService.queryBySalesBillNo(billNo, Optional.ofNullable(userInfo).map(UserInfo::getGroupId).orElse(null));
        if (CollectionUtils.isEmpty(invSellerPreBillDetailEntities)) {
            return Either.left("未查询到对应的预制发票明细!");
        }
        List<Long> preInvoiceIds = invSellerPreBillDetailEntities.stream().map(InvSellerPreBillDetailEntity::getPreInvoiceId).filter(Objects::nonNull)
                .distinct().collect(Collectors.toList());
        if(CollectionUtils.isEmpty(preInvoiceIds)){
            return Either.left("未查询到对应的预制发票!");
        }
        return unlockPreInvoice(preInvoiceIds);
    }

    /**
     * Uses the same unlock path as makeFailProcess, but with ids given directly. The list is not
     * deduplicated here; only ids found with the make-out lock are updated.
     */
    @Override
    public Either<String, String> makeFailPreInvoiceProcess(MakeFailPreInvoiceProcessRequest request) {
        List<Long> preInvoiceIds = request.getPreInvoiceIds();
        if(CollectionUtils.isEmpty(preInvoiceIds)){
            return Either.left("预制发票列表不能为空!");
        }
        return unlockPreInvoice(preInvoiceIds);
    }

    /**
     * Only pre-invoices currently carrying the MAKE_OUT lock flag are reset, and other ids in the
     * list are skipped. Example: for ids [1,2,3] where only 2 and 3 are locked, needUpdateIds is
     * [2,3], and full success requires the update to report 2 rows.
     */
    private Either<String, String> unlockPreInvoice(List<Long> preInvoiceIds) {
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        List<Long> needUpdateIds = preInvoiceDataService.queryByIdAndLockFlag(preInvoiceIds, PreInvoiceLockFlag.MAKE_OUT.value(), sellerGroupId)
                .stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(needUpdateIds)) {
            return Either.left("没有需要更新的预制发票!");
        }
        int count = 0;
        try {
            //设置预制发票为待开票状态
            count = preInvoiceDataService.updateLockFlagAndStatusById(needUpdateIds, PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), PreInvoiceLockFlag.NONE.value(), sellerGroupId);
        } catch (Exception e) {
            // A thrown update is only logged. count stays 0, so the call falls through to the
            // partial-update message below.
            log.error("开票失败解锁异常!{},预制发票{}", e.getMessage(), preInvoiceIds);
        }
        // Any mismatch between rows updated and rows selected, zero included, is returned as a
        // right value carrying a warning message.
        if (count != needUpdateIds.size()) {
            return Either.right("部分更新成功，请注意更新失败的预制发票!");
        }
        return Either.right("更新成功!");
    }

    /**
     * Validates a batch of red pre-invoices, then rewrites their red-letter fields. The order is:
     * format and lookup checks, the lock on origin fields for red pre-invoices created by
     * reversing a blue invoice, special-info sync, remark rebuild, then two batch updates split by
     * tax-invoice source. A left result from the first checks stops the call before anything is
     * written.
     */
    @Override
    public Either<String, String> modifyRedInfo(List<ModifyRedInfoRequest> modifyRedInfoRequests) {
        //1. 校验预制发票数据是否合法
        try {
            String msg = checkRedInfo(modifyRedInfoRequests);
            if (StringUtils.isNotBlank(msg)) {
                return Either.left(msg);
            }
        } catch (Exception e) {
            // Exceptions thrown while checking, remote lookups included, become a left result
            // carrying the exception message.
            log.error("modifyRedInfo checkRedInfo exception: {}", e.getMessage(), e);
            return Either.left(e.getMessage());
        }
        //2. 更新数据
        Map<Long, ModifyRedInfoRequest> requestMap = Maps.newHashMap();
        List<Long> preInvoiceIdList = Lists.newArrayList();
        modifyRedInfoRequests.forEach(r -> {
            requestMap.put(r.getPreInvoiceId(), r);
            preInvoiceIdList.add(r.getPreInvoiceId());
            // processFlag and processRemark are cleared, and blank red numbers are nulled, on the
            // request objects themselves. These same objects are converted into update entities
            // further down.
            r.setProcessFlag("");
            r.setProcessRemark("");
            //空白的红字信息编号置为null
            if (StringUtils.isBlank(r.getRedNotificationNo())) {
                r.setRedNotificationNo(null);
            }
        });
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        //查询qd原发票
        List<String> allElectricPaperInvoiceOriginNoList = modifyRedInfoRequests.stream().filter(r -> StringUtils.equalsAny(r.getInvoiceType(), InvoiceType.SZ.value(), InvoiceType.CZ.value()))
                .map(ModifyRedInfoRequest::getOriginInvoiceNo).filter(StringUtils::isNotBlank).collect(Collectors.toList());
        Map<String, InvSellerInvoiceEntity> originInvoiceMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(allElectricPaperInvoiceOriginNoList)) {
            // Loads only the four listed columns. The map is keyed by all-electric invoice number
            // and keeps the first row when numbers repeat.
            originInvoiceMap.putAll(sellerInvoiceDataService.queryByCondition(criteria -> criteria.andAllElectricInvoiceNoIn(allElectricPaperInvoiceOriginNoList),
                            Lists.newArrayList("id", "invoice_no", "invoice_code", "all_electric_invoice_no"), r -> r, sellerGroupId).stream()
                    .collect(Collectors.toMap(InvSellerInvoiceEntity::getAllElectricInvoiceNo, r -> r, (a, b) -> a)));
        }

        // Reloads the stored pre-invoices so that checks compare against persisted values. Ids
        // that are not found are absent from list and get no remark rebuild.
        List<InvSellerPreInvoiceEntity> list = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIdList, sellerGroupId);
        //蓝票红冲生成的红字预制发票不能修改原发票信息
        for (InvSellerPreInvoiceEntity preInvoice : list) {
            ModifyRedInfoRequest req = requestMap.get(preInvoice.getId());
            // For red pre-invoices produced by reversing a blue invoice, the four origin fields
            // must equal the stored ones. Objects.equals treats two nulls as equal, so a request
            // omitting a field that is also empty in storage passes.
            if (PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value().equals(preInvoice.getRedFlag()) || PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value().equals(preInvoice.getRedFlag())) {
                List<String> errorMsgList = Lists.newArrayList();
                if (!Objects.equals(preInvoice.getOriginInvoiceNo(), req.getOriginInvoiceNo()))
                    errorMsgList.add("蓝票红冲生成的红字预制发票不能修改原发票号码");
                if (!Objects.equals(preInvoice.getOriginInvoiceCode(), req.getOriginInvoiceCode()))
                    errorMsgList.add("蓝票红冲生成的红字预制发票不能修改原发票代码");
                if (!Objects.equals(preInvoice.getOriginInvoiceType(), req.getOriginInvoiceType()))
                    errorMsgList.add("蓝票红冲生成的红字预制发票不能修改原发票类型");
                if (!Objects.equals(preInvoice.getOriginPaperDrawDate(), req.getOriginPaperDrawDate()))
                    errorMsgList.add("蓝票红冲生成的红字预制发票不能修改原开票日期");
                if (CollectionUtils.isNotEmpty(errorMsgList)) {
                    // All differing fields of this pre-invoice are reported together, joined with
                    // "--". The loop stops at the first pre-invoice that has any difference.
                    return Either.left(String.join("--", errorMsgList));
                }
            }
        }

        //检查特殊信息内容
        Either<String, Boolean> specialContentCheckEither = checkAndSaveSpecialContent(list, requestMap, sellerGroupId);
        if (specialContentCheckEither.isLeft()) {
            return Either.left(specialContentCheckEither.getLeft());
        }
        //重新计算备注
        list.stream()
                .filter(r -> requestMap.containsKey(r.getId()))
                .forEach(preInvoice -> {
                    ModifyRedInfoRequest req = requestMap.get(preInvoice.getId());
                    String remark = preInvoice.getRemark();
                    // The length limit depends on the rule and the invoice type. Only the
                    // tax-control remark builder receives it.
                    int maxRemarkLength = localConfigMetadataCacheManager.getRemarkMaxLength(preInvoice.getRuleId(), preInvoice.getInvoiceType());
                    InvoiceType invoiceTypeEnum = InvoiceType.fromValue(preInvoice.getInvoiceType());
                    // Tax-control remarks use the origin code and number from the request.
                    // All-electric remarks use the origin number plus the paper number and code of
                    // the stored blue invoice; both are null when that invoice was not found.
                    if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) {
                        remark = InvoiceRemarkUtil.prependRemark(remark, req.getRedNotificationNo(), req.getOriginInvoiceCode(), req.getOriginInvoiceNo(), maxRemarkLength);
                    } else {
                        InvSellerInvoiceEntity originInvoice = originInvoiceMap.get(req.getOriginInvoiceNo());
                        String paperInvoiceNo = Optional.ofNullable(originInvoice).map(InvSellerInvoiceEntity::getInvoiceNo).orElse(null);
                        String paperInvoiceCode = Optional.ofNullable(originInvoice).map(InvSellerInvoiceEntity::getInvoiceCode).orElse(null);
                        remark = InvoiceRemarkUtil.prependQdRemark(remark, req.getRedNotificationNo(), req.getOriginInvoiceNo(), paperInvoiceNo, paperInvoiceCode, preInvoice.getInvoiceType());
                    }
                    req.setRemark(remark);
                });
        //更新税控红字预制发票
        List<ModifyRedInfoRequest> skModifyRedInfoRequests = modifyRedInfoRequests.stream().filter(i -> InvoiceType.fromValue(i.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL)
                .collect(Collectors.toList());
        int updateSk = 0;
        //共享开关开启时按销方集团更新
        Long updateSellerGroupId = sellerInvoiceProperties.getSharingSwitch() ? sellerGroupId : null;
        if (CollectionUtils.isNotEmpty(skModifyRedInfoRequests)) {
            List<InvSellerPreInvoiceEntity> updateList = skModifyRedInfoRequests.stream().map(r -> {
                InvSellerPreInvoiceEntity updateEntity = preInvoiceConverter.convertSKRedInfoToPreInvoice(r);
                updateEntity.setUpdateTime(new Date());
                updateEntity.setSellerGroupId(updateSellerGroupId);
                return updateEntity;
            }).collect(Collectors.toList());
            // batchUpdatePreInvoice returns a row count; the check below uses only whether it is
            // positive.
            updateSk = preInvoiceDataService.batchUpdatePreInvoice(updateList);
        }
        //更新全电红字预制发票
        List<ModifyRedInfoRequest> qdModifyRedInfoRequests = modifyRedInfoRequests.stream().filter(i -> InvoiceType.fromValue(i.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC)
                .collect(Collectors.toList());
        int updateQd = 0;
        if (CollectionUtils.isNotEmpty(qdModifyRedInfoRequests)) {
            List<InvSellerPreInvoiceEntity> updateList = qdModifyRedInfoRequests.stream().map(r -> {
                InvSellerPreInvoiceEntity updateEntity = preInvoiceConverter.convertQDRedInfoToPreInvoice(r);
                updateEntity.setUpdateTime(new Date());
                updateEntity.setSellerGroupId(updateSellerGroupId);
                return updateEntity;
            }).collect(Collectors.toList());
            updateQd = preInvoiceDataService.batchUpdatePreInvoice(updateList);
        }
        // Success needs each non-empty group to update at least one row. Example: two tax-control
        // requests updating 2 rows, with no all-electric requests, succeed; one request of each
        // kind where the all-electric update returns 0 fails. An empty request list also ends here
        // as success.
        if ((CollectionUtils.isEmpty(skModifyRedInfoRequests) && CollectionUtils.isEmpty(qdModifyRedInfoRequests))
                || (CollectionUtils.isEmpty(skModifyRedInfoRequests) && updateQd > 0)
                || (CollectionUtils.isEmpty(qdModifyRedInfoRequests) && updateSk > 0)
                || (updateSk > 0 && updateQd > 0)) {
            return Either.right("编辑成功");

        }
        return Either.left("编辑失败");
    }

    /**
     * Examines only all-electric pre-invoices whose special invoice flag requires special info,
     * and only when the request brings a non-blank origin number that differs from the stored one.
     * The blue invoice's special info is then copied onto the red pre-invoice through
     * updateOrInsertInvoice. The first problem returns a left value at once; right(true) means
     * every examined pre-invoice passed.
     */
    private Either<String, Boolean> checkAndSaveSpecialContent(List<InvSellerPreInvoiceEntity> preInvoiceList, Map<Long, ModifyRedInfoRequest> requestMap, Long sellerGroupId) {
        List<InvSellerPreInvoiceEntity> qdList = preInvoiceList.stream().filter(r -> {
                    InvoiceType invoiceTypeEnum = InvoiceType.fromValue(r.getInvoiceType());
                    return invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC
                            && SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(r.getSpecialInvoiceFlag()));
                }
        ).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(qdList)) {
            return Either.right(true);
        }
        for (InvSellerPreInvoiceEntity r : qdList) {
            ModifyRedInfoRequest request = requestMap.get(r.getId());
            List<String> errorMsgList = Lists.newArrayList();
            //sz
            if (null != request && StringUtils.isNotBlank(request.getOriginInvoiceNo())
                    && !StringUtils.equals(request.getOriginInvoiceNo(), r.getOriginInvoiceNo())) {
                //根据电票号码查询蓝票特殊信息 旧方案
                ConditionRequest conditionRequest = new ConditionRequest();
                // Looks up a single record by all-electric number with source "4", page 1 and page
                // size 1, so only the first match is used.
                conditionRequest.setAllElectricInvoiceNos(Lists.newArrayList(request.getOriginInvoiceNo()));
                conditionRequest.setPageIndex(1);
                conditionRequest.setPageSize(1);
                conditionRequest.setSource("4");
                List<Invoice> ultmanInvoices = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);
                if (!CollectionUtils.isEmpty(ultmanInvoices)) {
                    // The found invoice's special flag must map to a TaxWareInvoiceStyleType; a
                    // value that does not map is reported as a conversion error.
                    Optional<TaxWareInvoiceStyleType> taxWareInvoiceStyleTypeOption = ValueEnum.getEnumByValue(TaxWareInvoiceStyleType.class, ultmanInvoices.get(0).getSpecialInvoiceFlag());
                    if (!taxWareInvoiceStyleTypeOption.isPresent()) {
                        errorMsgList.add("特殊票种原蓝票发票号码【" + request.getOriginInvoiceNo() + "】特殊票种转换错误.");
                        return Either.left(String.join("--", errorMsgList));
                    }
                    // Holds the description of the pre-invoice's own special flag, used only to
                    // make the mismatch message readable. It stays empty when the flag has no
                    // enum.
                    String preSpecialInvoiceFlag = "";
                    Optional<SpecialInvoiceFlagEnum> specialInvoiceFlagEnumOption = SpecialInvoiceFlagEnum.getEnumByValue(String.valueOf(r.getSpecialInvoiceFlag()));
                    if (specialInvoiceFlagEnumOption.isPresent()) {
                        preSpecialInvoiceFlag = specialInvoiceFlagEnumOption.get().getDescription();
                    }
                    TaxWareInvoiceStyleType.getValueBySpecialInvoiceFlagValue(String.valueOf(r.getSpecialInvoiceFlag()));
                    // The blue invoice's style type is mapped back to a special invoice flag value
                    // and compared, as a string, with the pre-invoice's flag. Any difference
                    // rejects the request.
                    if (!StringUtils.equals(taxWareInvoiceStyleTypeOption.get().getSpecialInvoiceFlag().getValue(), String.valueOf(r.getSpecialInvoiceFlag()))) {
                        errorMsgList.add("预制发票特殊票种【" + preSpecialInvoiceFlag + "】和原蓝票发票号码【" + request.getOriginInvoiceNo() + "】特殊票种【" + taxWareInvoiceStyleTypeOption.get().getDescription() + "】不一致.");
                        return Either.left(String.join("--", errorMsgList));
                    }
                    //保存蓝票特殊信息与红字预制发票关联关系
                    Invoice newInvoice = preInvoiceConverter.copyForNewPreInvoice(ultmanInvoices.get(0), r.getId());
                    List<Map<String, Object>> newSpecialAdditionContent = ultmanInvoices.get(0).getSpecialAdditionContent().stream().map(addition -> {
                        Map<String, Object> map = Maps.newHashMap(addition);
                        map.remove("sourceItemId");
                        return map;
                    }).collect(Collectors.toList());
                    newInvoice.setSpecialAdditionContent(newSpecialAdditionContent);
                    ultramanInvoiceDataService.updateOrInsertInvoice(newInvoice);
                } else {
                    //支持新老数据兼容
                    Invoice newInvoice = preInvoiceConverter.copyForNewPreInvoice(r, "4");
                    List<InvSellerPreOriginalSalesDetailEntity> relationDetailList = preInvoiceRelationDataService.
                            queryOriginalRelationByPreInvoiceId(r.getId(), sellerGroupId);
                    List<Long> itemIdList = relationDetailList.stream().map(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillItemId).distinct().collect(Collectors.toList());
                    //TODO 历史数据
                    if (CollectionUtils.isNotEmpty(itemIdList)) {
                        errorMsgList.add("特殊票种原蓝票发票号码【" + request.getOriginInvoiceNo() + "】未找找到特殊信息.");
                        return Either.left(String.join("--", errorMsgList));
                    }
                    if (CollectionUtils.isNotEmpty(itemIdList)) {
                        QueryItemSpecialInfoRequest queryItemSpecialInfoRequest = new QueryItemSpecialInfoRequest();
                        queryItemSpecialInfoRequest.setSalesbillItemIdList(itemIdList);
                        Response<Map<Long, List<Map<String, String>>>> result = billInvoiceApiClient.queryItemSpecialInfoByItemIds(queryItemSpecialInfoRequest);
                        if (MapUtils.isEmpty(result.getResult())) {
                            errorMsgList.add("特殊票种原蓝票发票号码【" + request.getOriginInvoiceNo() + "】未找找到特殊信息.");
                            return Either.left(String.join("--", errorMsgList));
                        }
                        List<Map<String, Object>> newSpecialAdditionContent = Lists.newArrayList();
                        result.getResult().values().forEach(itemContent -> {
                            List<Map<String, Object>> convertResult = JSONObject.parseObject(JSON.toJSONString(itemContent), new TypeReference<List<Map<String, Object>>>() {
                            });
                            newSpecialAdditionContent.addAll(convertResult);
                        });
                        newInvoice.setSpecialAdditionContent(newSpecialAdditionContent);
                        ultramanInvoiceDataService.updateOrInsertInvoice(newInvoice);
                    }
                }

            }
        }

        return Either.right(true);
    }

    /**
     * 校验预制发票的合法性
     */
    private String checkRedInfo(List<ModifyRedInfoRequest> modifyRedInfoRequests) {
        // Collects every problem across all requests instead of stopping at the first. The
        // LinkedHashSet drops repeated messages, such as the same empty-id error from several
        // requests, and keeps first-seen order. An empty string means everything passed, and
        // modifyRedInfo reads it that way.
        Set<String> errorMsgSet = Sets.newLinkedHashSet();
        for (ModifyRedInfoRequest modifyRedInfoRequest : modifyRedInfoRequests) {
            Long preInvoiceId = modifyRedInfoRequest.getPreInvoiceId();
            String invoiceType = modifyRedInfoRequest.getInvoiceType();
            String originInvoiceNo = modifyRedInfoRequest.getOriginInvoiceNo();
            String originInvoiceCode = modifyRedInfoRequest.getOriginInvoiceCode();
            String redNotificationNo = modifyRedInfoRequest.getRedNotificationNo();
            String originPaperDrewDate = modifyRedInfoRequest.getOriginPaperDrawDate();
            String originInvoiceType = modifyRedInfoRequest.getOriginInvoiceType();
            String makingReason = modifyRedInfoRequest.getMakingReason();

            // A blank type is reported, and the remaining checks for that request are skipped,
            // because the tax-invoice source cannot be decided.
            if (StringUtils.isBlank(invoiceType)) {
                errorMsgSet.add("发票类型不能为空");
            } else {
                InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceType);
                if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) {
                    // Set to false when the origin number or code has a bad length, which skips
                    // the database lookup of the blue invoice. A bad red notification number does
                    // not clear it.
                    boolean originInvoiceLegal = true;
                    //税控发票校验
                    if (StringUtils.isNotBlank(originInvoiceNo) && CommonTools.getGBKStringLength(originInvoiceNo) != 8) {
                        errorMsgSet.add(String.format("原发票号码【%s】长度不是8位",originInvoiceNo));
                        originInvoiceLegal = false;
                    }
                    if (StringUtils.isNotBlank(originInvoiceCode)) {
                        int length = CommonTools.getGBKStringLength(originInvoiceCode);
                        if (length > 12 || length < 10) {
                            errorMsgSet.add(String.format("原发票代码【%s】长度不是10-12位", originInvoiceCode));
                            originInvoiceLegal = false;
                        }
                    }
                    if (StringUtils.isNotBlank(redNotificationNo) && CommonTools.getGBKStringLength(redNotificationNo) != 16) {
                        errorMsgSet.add(String.format("红字信息表编号【%s】长度不是16位",redNotificationNo));
                    }
                    // A zero id is treated the same as a missing id.
                    if (preInvoiceId == null || preInvoiceId == 0) {
                        errorMsgSet.add("预制发票Id不能为空");
                    }
                    //普票的红冲开具原因需在MakingReason取值范围内
                    if ((InvoiceType.NORMAL.value().equals(invoiceType) || InvoiceType.ELECTRONIC.value().equals(invoiceType))
                            && StringUtils.isNotBlank(makingReason)){
                        Optional<MakingReason> makingReasonEnumOptional = ValueEnum.getEnumByValue(MakingReason.class, makingReason);
                        if (!makingReasonEnumOptional.isPresent())
                            errorMsgSet.add("普票的红冲开具原因不合法");
                    }
                    //蓝票号码/蓝票代码/发票类型 校验
                    if (StringUtils.isNoneBlank(originInvoiceNo, originInvoiceCode) && originInvoiceLegal) {
                        InvSellerInvoiceEntity entity = sellerInvoiceDataService.queryByInvoiceNoCodeStatus(originInvoiceNo
                                , originInvoiceCode, InvoiceStatus.NORMAL.value()
                                , Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
                        if (Objects.nonNull(entity)) {
                            if (StringUtils.isNotBlank(originInvoiceType) && !originInvoiceType.equals(entity.getInvoiceType())) {
                                errorMsgSet.add(String.format("根据原发票号码【%s】,代码【%s】查询到对应蓝票的发票类型不符", originInvoiceNo, originInvoiceCode));
                            }
                            if (StringUtils.isNotBlank(invoiceType)) {
                                // Compares type groups rather than exact types. A NORMAL
                                // pre-invoice against an ELECTRONIC blue invoice passes; against a
                                // SPECIAL one it fails.
                                if ((NORMAL_INVOICE.contains(invoiceType) && !NORMAL_INVOICE.contains(entity.getInvoiceType()))
                                        || (SPECIAL_INVOICE.contains(invoiceType) && !SPECIAL_INVOICE.contains(entity.getInvoiceType()))) {
                                    errorMsgSet.add("原蓝票发票类型与预制发票发票类型不一致");
                                }
                            }
                            // Only a non-empty date is checked. It is compared with the blue
                            // invoice's paper draw date as rendered by DateUtil.toDateStr8.
                            if (StringUtils.isNotEmpty(originPaperDrewDate) && !originPaperDrewDate.equals(DateUtil.toDateStr8(entity.getPaperDrawDate()))) {
                                errorMsgSet.add(String.format("根据原发票号码【%s】,代码【%s】查询到对应蓝票的开票日期不符", originInvoiceNo, originInvoiceCode));
                            }
                        }
                    }
                } else {
                    //电票校验
                    boolean originInvoiceNoLegal = true, redNotificationNoLegal = true;
                    if (StringUtils.isNotBlank(originInvoiceNo) && CommonTools.getGBKStringLength(originInvoiceNo) != 20) {
                        errorMsgSet.add(String.format("蓝字全电发票号码【%s】长度不是20位", originInvoiceNo));
                        originInvoiceNoLegal = false;
                    }
                    if (StringUtils.isNotBlank(redNotificationNo) && CommonTools.getGBKStringLength(redNotificationNo) != 20) {
                        errorMsgSet.add(String.format("红字确认单编号【%s】长度不是20位",redNotificationNo));
                        redNotificationNoLegal = false;
                    }
                    if (preInvoiceId == null || preInvoiceId == 0) {
                        errorMsgSet.add("预制发票Id不能为空");
                    }
                    //红字确认单 校验
                    if (StringUtils.isNoneBlank(originInvoiceNo, redNotificationNo) && originInvoiceNoLegal && redNotificationNoLegal) {
                        // Queries by the red confirmation number alone. A response code other than
                        // "1" is treated as a lookup failure.
                        RedConfirmationResponse<List<RedConfirmationData>> response = redNotificationProxyService.queryRedConfirmations(Lists.newArrayList(), Lists.newArrayList(redNotificationNo), Lists.newArrayList(), false);
                        if (!"1".equals(response.getCode())) {
                            log.info("红字确认单信息查询失败:" + response.getMessage());
                            errorMsgSet.add("红字确认单信息查询失败");
                        } else {
                            if (Objects.nonNull(response.getResult())) {
                                List<RedConfirmationData> list = response.getResult();
                                // Only the first returned confirmation is compared; an empty or
                                // null result adds no error.
                                if (CollectionUtils.isNotEmpty(list) && Objects.nonNull(list.get(0))) {
                                    if (!originInvoiceNo.equals(list.get(0).getOriginalInvoiceNo())) {
                                        errorMsgSet.add("填写的蓝字发票号码和红字确认单中蓝字发票号码不一致，请重新确认蓝字发票号码或红字确认单编号");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return CollectionUtils.isNotEmpty(errorMsgSet) ? String.join("--", errorMsgSet) : "";
    }


    @Override
    public Response queryRedConfirmations(String redNotificationNo) {
        RedConfirmationResponse<List<RedConfirmationData>> response = redNotificationProxyService.queryRedConfirmations(Lists.newArrayList(), Lists.newArrayList(redNotificationNo), Lists.newArrayList(), false);
        if (!"1".equals(response.getCode())) {
            log.info("红字确认单信息查询失败:" + response.getMessage());
            return Response.failed(response.getMessage());
        }
        return Response.ok("获取成功.", response.getResult());
    }

    @Override
    public Optional<Tuple3<ErrorCodeEnum, String, List<Long>>> checkBillItemAllowSplit(QueryBillItemAllowSplitRequest request) {
        List<Long> batchNoList = request.getBatchNoList();
        // An empty or null batch list means nothing blocks the split.
        if (CollectionUtils.isEmpty(request.getBatchNoList())) {
            return Optional.empty();
        }
        //查询预览发票批次锁定情况
        Optional<Tuple3<ErrorCodeEnum, String, List<Long>>> previewCheck = batchNoList.stream().map(batchNo -> {
            RBucket<String> bucket = redissonClient.getBucket("sellerInvoice:preInvoicePreviewRedis_" + batchNo);
            // remainTimeToLive is in milliseconds, and batches without a key map to null and are
            // filtered out. Example: batch 7 with 30000 ms left and batch 9 with 90000 ms left
            // yield only batch 9.
            return bucket.isExists() ? Tuple.of(batchNo, bucket.remainTimeToLive()) : null;
        }).filter(Objects::nonNull).max(Comparator.comparing(Tuple2::_2)).map(r -> {
            // DateUtil splits the chosen TTL into the two numbers placed before 分 and 秒.
            Tuple2<Long, Long> tupleTime = DateUtil.convertMillisecondsToMinuteSecond(r._2());
            return Tuple.of(ErrorCodeEnum.SALEIV2042, String.format("%s分%s秒", tupleTime._1(), tupleTime._2()), Lists.newArrayList(r._1()));
        });
        if (previewCheck.isPresent()) {
            return previewCheck;
        }
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        //再查询批次下是否存在待开票或拆票变更中的预制发票
        List<Long> existValidPreInvoiceBatchNoList = preInvoiceDataService.queryFieldsByCondition(r -> r.andBatchNoIn(batchNoList)
                .andStatusIn(Lists.newArrayList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), PreInvoiceStatusEnum.SPLIT_CHANGING.getValue())), Lists.newArrayList("batch_no"), InvSellerPreInvoiceEntity::getBatchNo, sellerGroupId);
        // The message part is null here; callers receive the batch numbers that were found.
        return CollectionUtils.isEmpty(existValidPreInvoiceBatchNoList) ? Optional.empty() : Optional.of(Tuple.of(ErrorCodeEnum.SALEIV2043, null, existValidPreInvoiceBatchNoList));
    }

    @Override
    public void clearPreInvoicePreviewCache(Long batchNo) {
        RBucket<Object> bucket = redissonClient.getBucket("sellerInvoice:preInvoicePreviewRedis_" + batchNo);
        if (bucket.isExists()) {
            bucket.delete();
        }
    }

    @Override
    public Optional<Tuple2<ErrorCodeEnum, String>> updatePreviewInvoiceAndBillItem(List<Long> batchNoList, String email, String phone) {
        if (!sellerInvoiceProperties.checkPreviewPreInvoiceOptimize(userInfoHolder.get().getGroupId())) {
            return Optional.empty();
        }
        //更新单据明细状态
        List<Long> sellerGroupIdList = userInfoHelper.getSellerGroupIdList();
        // Groups the batches' bill detail rows into one entry per batch holding its sales-bill
        // item ids. Example: rows (10,a), (10,b), (11,c) give entries 10:[a,b] and 11:[c].
        List<UpdatePreviewBillItemQueryData> updatePreviewBillItemQueryDataList = preInvoiceRelationDataService.selectPreBillFieldsByCondition(criteria -> criteria.andBatchNoIn(batchNoList), sellerGroupIdList, Lists.newArrayList("batch_no", "salesbill_item_id"), r -> r)
                .stream().collect(Collectors.groupingBy(InvSellerPreBillDetailEntity::getBatchNo, Collectors.mapping(InvSellerPreBillDetailEntity::getSalesbillItemId, Collectors.toList())))
                .entrySet().stream().map(r -> new UpdatePreviewBillItemQueryData(r.getKey(), r.getValue())).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(updatePreviewBillItemQueryDataList)) {
            Response<Object> updateBillItemResponse = billInvoiceApiClient.updatePreviewBillItemStatus(new UpdatePreviewBillItemStatusRequest(2, updatePreviewBillItemQueryDataList));
            // Only an explicit Fail code aborts, and it does so before any pre-invoice is touched.
            // A null response or any other code continues.
            if (Objects.nonNull(updateBillItemResponse) && Response.Fail.equals(updateBillItemResponse.getCode())) {
                return Optional.of(Tuple.of(ErrorCodeEnum.SALEIV2043, null));
            }
        }
        InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
        //更新预制发票状态
        updateEntity.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
        if (StringUtils.isNotBlank(email)) {
            updateEntity.setReceiveUserEmail(email);
        }
        if (StringUtils.isNotBlank(phone)) {
            updateEntity.setReceiveUserTel(phone);
        }
        // Only rows still in DELETE status, within these batches and the user's seller groups, are
        // changed.
        preInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria.andBatchNoIn(batchNoList).andStatusEqualTo(PreInvoiceStatusEnum.DELETE.getValue()), sellerGroupIdList);
        return Optional.empty();
    }

    @Override
    public Response<List<PreInvoice>> queryPreInvoiceInfo(PreInvoiceSearchRequest request) {
        UserInfo userInfo = userInfoHolder.get();
        if (CollectionUtils.isEmpty(request.getPreInvoiceIds()) && CollectionUtils.isEmpty(request.getBatchNos())) {
            return Response.from(Response.Fail, "预制发票id或者批次号参数不能为空", null);
        }
        List<PreInvoice> preInvoiceList = new ArrayList<>();
        InvSellerPreInvoiceExample preInvoiceExample = new InvSellerPreInvoiceExample();
        InvSellerPreInvoiceExample.Criteria criteria = preInvoiceExample.createCriteria();
        criteria.andStatusIn(Lists.newArrayList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(),PreInvoiceStatusEnum.MAKE_OUT_ING.getValue())).
                andSellerGroupIdEqualTo(userInfo.getGroupId());
        if (CollectionUtils.isNotEmpty(request.getPreInvoiceIds())){
            criteria.andIdIn(request.getPreInvoiceIds());
        }
        if (CollectionUtils.isNotEmpty(request.getBatchNos())){
            criteria.andBatchNoIn(request.getBatchNos());
        }
        // When ids are given, rows come back in the order of the requested ids through field(id,
        // ...); otherwise the newest id comes first.
        if (CollectionUtils.isNotEmpty(request.getPreInvoiceIds())){
            String ids = request.getPreInvoiceIds().stream().map(String::valueOf).collect(Collectors.joining(","));
            preInvoiceExample.setOrderByClause(" field(id,"+ids+")");
        }else{
            preInvoiceExample.setOrderByClause("id desc");
        }
        List<InvSellerPreInvoiceEntity> entityList = preInvoiceDataService.selectByExample(preInvoiceExample);
        if (CollectionUtils.isEmpty(entityList)){
            return Response.from(Response.OK, "查询成功", preInvoiceList);
        }
        List<Long> vehiclePreIds = entityList.stream().filter(v -> StringUtils.equals(v.getInvoiceType(), InvoiceType.VEHICLE.value())).map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        // Collectors.toMap throws IllegalStateException if two vehicle rows share a pre-invoice
        // id.
        Map<Long, InvSellerPreInvoiceVehicleInfoEntity> vehiclMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(vehiclePreIds)){
            List<InvSellerPreInvoiceVehicleInfoEntity> vehicleList = preInvoiceDataService.queryByPrimaryIds(vehiclePreIds, userInfo.getGroupId());
            vehiclMap = vehicleList.stream().collect(Collectors.toMap(InvSellerPreInvoiceVehicleInfoEntity::getPreInvoiceId, v -> v));
        }
        List<Long> preIds = entityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        List<InvSellerPreInvoiceItemEntity> itemList = preInvoiceItemDataService.queryItemListByPreInvoiceIdList(preIds, userInfo.getGroupId());
        // Items are grouped by parent id. A pre-invoice with no items gets null passed to
        // fillPreInvoiceInfo.
        Map<Long, List<InvSellerPreInvoiceItemEntity>> itemMap = itemList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceItemEntity::getPreInvoiceId));
        for (InvSellerPreInvoiceEntity entity : entityList) {
            List<InvSellerPreInvoiceItemEntity> itemListByParent = itemMap.get(entity.getId());
            PreInvoice preInvoice = preInvoiceManager.fillPreInvoiceInfo(entity,itemListByParent,null);
            if (StringUtils.equals(entity.getInvoiceType(), InvoiceType.VEHICLE.value())){
                InvSellerPreInvoiceVehicleInfoEntity vehicleInfoEntity = vehiclMap.get(entity.getId());
                SellerPreInvoiceVehicleInfo vehicleInfo = new SellerPreInvoiceVehicleInfo();
                BeanUtils.copyProperties(vehicleInfoEntity,vehicleInfo);
                preInvoice.setPreInvoiceVehicleInfo(vehicleInfo);
            }
            preInvoiceList.add(preInvoice);
        }
        return Response.from(Response.OK,"查询成功",preInvoiceList);
     }

    @Override
    public Optional<Tuple2<ErrorCodeEnum, String>> clearPreviewBatchNoList(List<Long> batchNoList) {
        if (!sellerInvoiceProperties.checkPreviewPreInvoiceOptimize(userInfoHolder.get().getGroupId())) {
            return Optional.empty();
        }
        if (CollectionUtils.isNotEmpty(batchNoList)) {
            batchNoList.forEach(this::clearPreInvoicePreviewCache);
        }
        return Optional.empty();
    }

    @Override
    public Either<String, Long> autoIssueByPidList(List<Long> preInvoiceIdList, Long sellerGroupId, Long batchNo, String terminalCode, String terminalName) {
        UserInfo userInfo = userInfoHolder.get();
        if (CollectionUtils.isEmpty(preInvoiceIdList)) {
            return Either.left("预制发票参数不能为空");
        }
        //去null&id>0
        List<Long> filteredPreInvoiceIdList = preInvoiceIdList.stream().filter(r -> null != r && r > 0L).distinct().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(filteredPreInvoiceIdList)) {
            return Either.left("预制发票参数不能为空");
        }
        // A null group id falls back to the current user's group.
        if (null == sellerGroupId) {
            sellerGroupId = userInfo.getGroupId();
        }
        if (sellerGroupId <= 0L) {
            return Either.left("租户Id参数不能为空");
        }

        // Ids outside the batch, or no longer pending, are dropped silently; at least one must
        // remain.
        List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByCondition(criteria1 ->
                        criteria1.andIdIn(filteredPreInvoiceIdList).andBatchNoEqualTo(batchNo)
                                .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())
                , sellerGroupId);

        if (CollectionUtils.isEmpty(preInvoices)) {
            return Either.left("无待开的预制发票信息，确认预制发票状态是否已变化");
        }
        //2. 确认非平台预制发票，查询平台所有的拆票请求
        InvSellerSplitRequestLogExample query = new InvSellerSplitRequestLogExample();
        // Only a successful split log for the batch counts. Without one, the pre-invoices are
        // treated as not created by the platform split.
        query.createCriteria().andBatchNoEqualTo(batchNo).andResultEqualTo(SplitResult.SUCCESS.value());
        InvSellerSplitRequestLogEntity logEntity = splitRequestLogDao.selectOneByExample(query);
        if(null == logEntity){
            return Either.left("非平台预制发票");
        }

        //3. 自动开票
        try {
            splitService.autoInvoice(terminalCode, preInvoices, logEntity.getTaskId(),
                    terminalName, logEntity.getSplitType(), AutoApplyRedLetter.APPLY.getValue().equals(logEntity.getAutoApplyRedLetter()));

            // 协同处理
            messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_SPLIT_CALLBACK_ACTION, null);
        } catch (Exception e) {
            log.error("autoIssueByPidList Exception:{}", e.getMessage(), e);
            return Either.left("自动开票异常:" + e.getMessage());
        }
        return Either.right(logEntity.getTaskId());
    }

    @Override
    public Either<String, String> queryPreInvoiceIssueResult(Long preInvoiceId) {
        //1.根据预制发票ID查询开具中的请求
        List<InvSellerMakeOutRequestEntity> makeOutRequestEntities = preInvoiceOperationDataService.queryByCondition(criteria -> criteria.andPreInvoiceIdEqualTo(preInvoiceId).andProcessStatusEqualTo(MakeOutProcessStatus.PROCESS.value()));
        if(CollectionUtils.isEmpty(makeOutRequestEntities)) {
            String message = String.format("查询失败,预制发票id:%s 未查到开票中的请求,请联系管理人员", preInvoiceId);
            return Either.left(message);
        }
        if (makeOutRequestEntities.size()>1) {
            String message = String.format("查询失败,预制发票id:%s 有多个开票中的请求,请联系管理人员", preInvoiceId);
            return Either.left(message);
        }
        InvSellerMakeOutRequestEntity makeOutRequestEntity = makeOutRequestEntities.get(0);
        if (InvoiceType.isAllElectric(makeOutRequestEntity.getInvoiceType())) {
            String message = String.format("预制发票id:%s 为全电预制发票，不支持查询开具结果。开具较慢，请耐心等待开具结果返回", preInvoiceId);
            return Either.left(message);
        }
        //2.查询开具结果并解锁
        Response response = sellerInvoiceOperationService.queryAndUnlock(makeOutRequestEntity, preInvoiceId);
        return Response.OK.equals(response.getCode()) ? Either.right(response.getMessage()) : Either.left(response.getMessage());
    }
}
