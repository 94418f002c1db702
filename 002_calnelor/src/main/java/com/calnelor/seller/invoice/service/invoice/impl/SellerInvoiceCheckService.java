/*
 * Decides whether seller invoices may be red-flushed, printed as invoices or printed as sale
 * lists, and whether a red invoice blocks abandonment. For red flush, redFlushInvoiceCheck queries
 * the invoices and passes them to batchRedFlushInvoiceCheck. That method applies approval settings
 * from system configuration for a single invoice and otherwise runs validateRedflush. For special
 * invoice types it then looks up red notices or red confirmations and applying task ids, and
 * compares a generated, unsaved red pre-invoice with the red letter. The outcome is an Either:
 * Left is the first failure message, Right pairs the check result with per-invoice red-letter
 * data, while printInvoiceCheck screens the selection and then runs validatePrintInvoice or
 * validatePrintSaleList, reporting failures as code 0.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.enums.BillInvoiceMatchType;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceMatchedBillRequest;
import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus;
import com.calnelor.phoenix.redletter.enums.RedConfirmationIssueStatus;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryTaskRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.InvSellerRedNotificationLogDto;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckResult;
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum;
import com.calnelor.seller.invoice.client.model.RedNoCompareData;
import com.calnelor.seller.invoice.client.model.RedNoCompareInfo;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.RedflushInvoiceCheckResult;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.operation.ItemInfo;
import com.calnelor.seller.invoice.client.model.update.OperationConfigItem;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.AuditTypeEnum;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.InnerOrGateWayAuditEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockConfig;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.RedInvoiceReleaseEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.enums.VirtualFlag;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyStatus;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyingStatus;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.converters.RedNoRestBeanMapper;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationQueryTaskRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedMapBlueEntity;
import com.calnelor.seller.invoice.service.bill.BillQueryService;
import com.calnelor.seller.invoice.service.common.InvoiceReleaseConfigService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceCheckService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.SellerPreInvoiceServiceKt;
import com.calnelor.seller.invoice.service.red.RedConfirmationProxyService;
import com.calnelor.seller.invoice.service.red.RedLetterServiceKt;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 销方发票校验类
 * 主要是支持各种状态的 操作校验
 */
@Service
public class SellerInvoiceCheckService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceCheckService.class);

    /**
     * Seller group ids read from a comma-separated property. An invoice whose seller group id is
     * in this list still gets its red letter number recorded, but no red pre-invoice is generated
     * and no red-letter comparison is made for it.
     */
    @Value("#{'${red.letter.not.replace.preInvoice.tenantIds}'.split(',')}")
    private List<Long> notReplaceTenantIds;
    private final InvoiceQueryFacade invoiceQueryFacade;

    private final ConditionConverter conditionConverter;

    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    private final PreInvoiceDataService preInvoiceDataService;

    /**
     * Used only for the tolerance lookup in the red-letter comparison; getSysConfig reads the same
     * kind of configuration through configMetadataCacheManager.
     */
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    private final RedLetterServiceKt redLetterServiceKt;

    private final InvoiceReleaseConfigService invoiceReleaseConfigService;

    private final RedNoRestBeanMapper redNoRestBeanMapper;

    private final LocalConfigMetadataCacheManager configMetadataCacheManager;

    private final BillInvoiceApiClient billInvoiceApi;

    private final AbandonInvoiceCheckService abandonInvoiceCheckService;

    private final BillQueryService billQueryService;

    private final RedNotificationProxyService redNotificationProxyService;

    /**
     * Injected as a lazy proxy, so the real bean is looked up on first use; it builds the unsaved
     * red pre-invoice that the batch check compares against the red letter.
     */
    private final SellerPreInvoiceServiceKt sellerPreInvoiceServiceKt;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final RedConfirmationProxyService redConfirmationProxyService;

    private final SellerInvoiceProperties sellerInvoiceProperties;

    /**
     * All collaborators arrive through the constructor; notReplaceTenantIds is the only field
     * filled separately, by field injection from the property.
     */
    public SellerInvoiceCheckService(InvoiceQueryFacade invoiceQueryFacade, ConditionConverter conditionConverter, PreInvoiceOperationDataService preInvoiceOperationDataService, PreInvoiceDataService preInvoiceDataService, LocalConfigMetadataCacheManager localConfigMetadataCacheManager, RedLetterServiceKt redLetterServiceKt, InvoiceReleaseConfigService invoiceReleaseConfigService, RedNoRestBeanMapper redNoRestBeanMapper, LocalConfigMetadataCacheManager configMetadataCacheManager, BillInvoiceApiClient billInvoiceApi, AbandonInvoiceCheckService abandonInvoiceCheckService, BillQueryService billQueryService, RedNotificationProxyService redNotificationProxyService, @Lazy SellerPreInvoiceServiceKt sellerPreInvoiceServiceKt, UserInfoHolder<UserInfo> userInfoHolder, RedConfirmationProxyService redConfirmationProxyService, SellerInvoiceProperties sellerInvoiceProperties) {
        this.invoiceQueryFacade = invoiceQueryFacade;
        this.conditionConverter = conditionConverter;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.redLetterServiceKt = redLetterServiceKt;
        this.invoiceReleaseConfigService = invoiceReleaseConfigService;
        this.redNoRestBeanMapper = redNoRestBeanMapper;
        this.configMetadataCacheManager = configMetadataCacheManager;
        this.billInvoiceApi = billInvoiceApi;
        this.abandonInvoiceCheckService = abandonInvoiceCheckService;
        this.billQueryService = billQueryService;
        this.redNotificationProxyService = redNotificationProxyService;
        this.sellerPreInvoiceServiceKt = sellerPreInvoiceServiceKt;
        this.userInfoHolder = userInfoHolder;
        this.redConfirmationProxyService = redConfirmationProxyService;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
    }

    /**
     * Turns release option values into display items in the same order, taking each item's text
     * from RedInvoiceReleaseEnum and keeping the raw value; an empty list gives an empty result.
     */
    private List<OperationConfigItem> buildRedInvoiceConfigItemList(List<Integer> valueList){
        List<OperationConfigItem> RedInvoiceConfigItem = Lists.newArrayList();
        OperationConfigItem redInvoiceConfigItem = null;
        for(Integer value : valueList){
            RedInvoiceReleaseEnum redInvoiceReleaseEnum = RedInvoiceReleaseEnum.fromValue(value);
            // A fresh item is created for each value, so the returned list never holds the same
            // object twice.
            redInvoiceConfigItem = new OperationConfigItem();
            redInvoiceConfigItem.setText(redInvoiceReleaseEnum.getText());
            redInvoiceConfigItem.setValue(value);
            RedInvoiceConfigItem.add(redInvoiceConfigItem);
        }
        return RedInvoiceConfigItem;
    }

    /**
     * 直连票发起作废校验是否能作废
     * 1、直连蓝票对应的红票流程单是否结束。（结束包含作废红流程单、开具完成的票据）
     * @return
     */
    public Boolean redInvoiceCanNotAbandon(InvSellerInvoiceEntity inv) {
        // 判断蓝票对应的红票流程单是否结束
        if (StringUtils.isEmpty(inv.getOriginInvoiceNo())) { // 是否是虚拟红票
            // An empty origin invoice number returns false at once, before any lookup is made.
            return false;
        }
        // Finds the red-to-blue mapping by this invoice's pre-invoice id within its seller group;
        // with no mapping the invoice did not come from a red flush, so the answer is false.
        InvSellerRedMapBlueEntity redMapBlue = preInvoiceOperationDataService
                .queryByRedPreId(inv.getPreInvoiceId(), inv.getSellerGroupId());
        if (redMapBlue == null) { // 不存在直接非红冲蓝票
            return false;
        }

        // Loads the pre-invoice on the blue side of the mapping and answers true only when its
        // status equals INVOICED; any other status gives false.
        InvSellerPreInvoiceEntity preInvoice = preInvoiceDataService.queryPreInvoiceById(redMapBlue.getBluePreId(), redMapBlue.getSellerGroupId());
        return PreInvoiceStatusEnum.INVOICED.getValue().equals(preInvoice.getStatus());
    }

    /**
     * Single-request entry point: it queries the seller's invoices matching the request, runs
     * batchRedFlushInvoiceCheck on them and folds the Either into a response, a Left becoming a
     * Fail code carrying the message.
     */
    public RedflushSellerInvoiceCheckResponse redFlushInvoiceCheck(RedflushSellerInvoiceCheckRequest redflushSellerInvoiceRequest) {
        RedflushSellerInvoiceCheckResponse redflushSellerInvoiceCheckResponse = new RedflushSellerInvoiceCheckResponse();
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convert(redflushSellerInvoiceRequest, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "redFlushInvoiceCheck");
        // Maps invoice id to the red letter number the caller wants checked.
        Map<Long,String> redLetterMap = Maps.newHashMap();
        if(CollectionUtils.isNotEmpty(invoiceList)){
            // Only the first queried invoice is keyed with the request's red notification number.
            // A null number becomes an empty string, which later counts as blank and lets the
            // lookups choose a number themselves.
            redLetterMap.put(invoiceList.get(0).getId(),Optional.ofNullable(redflushSellerInvoiceRequest.getRedNotificationNo()).orElse(""));
        }
        Either<String, Tuple2<RedflushInvoiceCheckResult,
                Map<Long, Tuple3<InvSellerRedNotificationLogDto, String, RedNoCompareInfo>>>> eitherResult = batchRedFlushInvoiceCheck(invoiceList, redflushSellerInvoiceRequest.getStatus(),redLetterMap);
        if (eitherResult.isLeft()) {
            redflushSellerInvoiceCheckResponse.setCode(Response.Fail);
            redflushSellerInvoiceCheckResponse.setMessage(eitherResult.getLeft());
            return redflushSellerInvoiceCheckResponse;
        }

        Tuple2<RedflushInvoiceCheckResult, Map<Long, Tuple3<InvSellerRedNotificationLogDto, String,RedNoCompareInfo>>> tupleResult = eitherResult.get();
        RedflushInvoiceCheckResult redflushInvoiceCheckResult = tupleResult._1();

        if (MapUtils.isNotEmpty(tupleResult._2())) {
            // Copies the red notice, task id and comparison from whichever map entry comes first.
            // The map only has entries for special invoice types, so for other types these three
            // fields stay unset.
            Tuple3<InvSellerRedNotificationLogDto, String, RedNoCompareInfo> tuple3 = Lists.newArrayList(tupleResult._2().values()).get(0);
            redflushInvoiceCheckResult.setInvSellerRedNotificationLogDto(tuple3._1());
            redflushInvoiceCheckResult.setTaskId(tuple3._2());
            redflushInvoiceCheckResult.setRedNoCompareInfo(tuple3._3());
        }

        redflushSellerInvoiceCheckResponse.setResult(redflushInvoiceCheckResult);
        log.info("redflushSellerInvoiceCheckResponse {}", JsonUtils.writeObjectToJson(redflushSellerInvoiceCheckResponse));
        return redflushSellerInvoiceCheckResponse;
    }

    /**
     * 批量红冲校验
     * @param invoiceList
     * @param pageStatus
     * @return
     */

    public Either<String, Tuple2<RedflushInvoiceCheckResult,
        Map<Long, Tuple3<InvSellerRedNotificationLogDto, String, RedNoCompareInfo>>>>
    batchRedFlushInvoiceCheck(List<InvSellerInvoiceEntity> invoiceList, Integer pageStatus, Map<Long,String> redLetterNumberMap) {

        // Rejections come in a fixed order: empty list, then more than INVOICE_BATCH_LOCK_LIMIT
        // invoices, then any MANUAL invoice. Each one is a Left carrying its message, and nothing
        // after it runs.
        if (CollectionUtils.isEmpty(invoiceList)) {
            return Either.left(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_LOCK_LIMIT) {
            return Either.left(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_REDFLUSH_ERROR.getMessage());
        }

        if (invoiceList.stream().anyMatch(inv -> StringUtils.equalsAny(inv.getInvoiceOrigin(), InvoiceOriginEnum.MANUAL.getValue()))) {
            return Either.left("手工回填票暂不支持红冲操作");
        }
        RedflushInvoiceCheckResult redflushInvoiceCheckResult = new RedflushInvoiceCheckResult();
        // Only a single invoice gets the approval settings from setBPMMessage; a batch of several
        // goes straight to validateRedflush and leaves those fields unset.
        if (invoiceList.size() == 1) { //单发票红冲
            InvSellerInvoiceEntity invSellerInvoiceEntity = invoiceList.get(0);
            setBPMMessage(invSellerInvoiceEntity, pageStatus, redflushInvoiceCheckResult);

            //审批标记存在并且不为否则为审批流程。
            if (!Objects.isNull(redflushInvoiceCheckResult.getInvoiceApplyAuditFlag())
                    && redflushInvoiceCheckResult.getInvoiceApplyAuditFlag() != 0) {
                // A non-zero audit flag sends the red flush through approval. The invoice is
                // marked checked and its totals are copied without running validateRedflush, so
                // none of that method's per-invoice rules apply on this path.
                redflushInvoiceCheckResult.setChecked(1);
                redflushInvoiceCheckResult.setInvoiceIds(invoiceList.stream()
                        .map(e -> e.getId().toString()).collect(Collectors.toList()));
                // Amounts are rounded half up to two places, e.g. 1130.005 becomes 1130.01.
                redflushInvoiceCheckResult.setTotalAmountWithOutTax(invSellerInvoiceEntity.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP));
                redflushInvoiceCheckResult.setTotalAmountWithTax(invSellerInvoiceEntity.getAmountWithTax().setScale(2, RoundingMode.HALF_UP));
                redflushInvoiceCheckResult.setTaxAmount(invSellerInvoiceEntity.getTaxAmount().setScale(2, RoundingMode.HALF_UP));
                redflushInvoiceCheckResult.setComponyName(invSellerInvoiceEntity.getSellerName());
                redflushInvoiceCheckResult.setInvoiceCode(invSellerInvoiceEntity.getInvoiceCode());
                redflushInvoiceCheckResult.setInvoiceNo(invSellerInvoiceEntity.getInvoiceNo());
            } else {
                validateRedflush(invoiceList, pageStatus, redflushInvoiceCheckResult);
                // validateRedflush always sets checked to 0 or 1; a 0 carries its message out as a
                // Left.
                if (Integer.valueOf(0).equals(redflushInvoiceCheckResult.getChecked())) {
                    return Either.left(redflushInvoiceCheckResult.getMessage());
                }
            }
        } else {
            validateRedflush(invoiceList, pageStatus, redflushInvoiceCheckResult);
            if (Integer.valueOf(0).equals(redflushInvoiceCheckResult.getChecked())) {
                return Either.left(redflushInvoiceCheckResult.getMessage());
            }
        }

        // Maps each invoice id to its red notice or confirmation record, any applying task id and
        // any red-letter comparison.
        Map<Long, Tuple3<InvSellerRedNotificationLogDto, String,RedNoCompareInfo>> redInfoMap = Maps.newHashMap();
        for (InvSellerInvoiceEntity invSellerInvoiceEntity : invoiceList) {
            // skSpecial covers SPECIAL and SPECIAL_ELECTRONIC, whose branch below queries red
            // notifications; sdSpecial covers QS and QC, whose branch queries red confirmations.
            boolean skSpecial = StringUtils.equalsAny(invSellerInvoiceEntity.getInvoiceType(),InvoiceType.SPECIAL.value(), InvoiceType.SPECIAL_ELECTRONIC.value());
            boolean sdSpecial = StringUtils.equalsAny(invSellerInvoiceEntity.getInvoiceType(), InvoiceType.QS.value(),InvoiceType.QC.value());

            if (!skSpecial && !sdSpecial) {
                // Invoices of any other type get no map entry at all.
                continue;
            }

            InvSellerRedNotificationLogDto dto = null;
            String taskId = null;
            RedNoCompareInfo compareInfo = null;
            // A number supplied by the caller wins; the lookups below fill checkRedNo only when it
            // is blank.
            String checkRedNo = redLetterNumberMap.get(invSellerInvoiceEntity.getId());
            if (skSpecial) {
                // Never null: the helper returns an empty record when nothing matches, so in that
                // case the notice number read below comes from an empty record.
                InvSellerRedNotificationLogDto redNotification = getRedNotificationByInvoiceCodeAndNo(
                        invSellerInvoiceEntity.getInvoiceCode(), invSellerInvoiceEntity.getInvoiceNo());
                dto = redNotification;
                if (StringUtils.isBlank(checkRedNo)) {
                    checkRedNo = redNotification.getRedNotificationNo();
                }
                // A task id is looked up only while the notice is still applying, and the proxy
                // answer counts only when its code is the string "1".
                if (Objects.nonNull(redNotification) && RedNotificationApplyingStatus.APPLYING.getValue()
                        .equals(redNotification.getApplyingStatus())) {
                    RedNotificationQueryTaskRequest queryTaskRequest = new RedNotificationQueryTaskRequest();
                    queryTaskRequest.setId(redNotification.getId());
                    RedConfirmationResponse<String> taskResponse = redNotificationProxyService.queryApplyingTask(queryTaskRequest);
                    if ("1".equals(taskResponse.getCode())) {
                        taskId = taskResponse.getResult();
                    }
                }
            } else {
                // For QS and QC a supplied number must belong to a confirmation whose original
                // invoice number equals this invoice's number. Otherwise the whole batch fails
                // with a Left that names the number.
                if(StringUtils.isNotBlank(checkRedNo)){
                    //传入了红字信息编号
                    boolean result = compareTo(invSellerInvoiceEntity, checkRedNo);
                    if(!result){
                        return Either.left("红字确认单编号【" + checkRedNo + "】的原发票号码与被红冲的蓝票不一致");
                    }
                }
                InvSellerRedNotificationLogDto redNotificationLoglogDto = new InvSellerRedNotificationLogDto();
                /**
                 * 单票红冲需支持自动带出红字确认单编号，如发票存在红字确认单编号则带出已存在的记录，
                 * 不存在则按发票号码、原价税金额查询，红字确认单状态为未开具，申请状态为待审批、待销方确认、待购方确认、已确认
                 */
                RedConfirmationQueryByListRequest redLetterConfirmationRequest = new RedConfirmationQueryByListRequest();
                // Searches by this invoice's number and its amount with tax negated, because the
                // red side carries negative amounts; e.g. a 1130.00 blue invoice is matched
                // against -1130.00. Items are not loaded.
                redLetterConfirmationRequest.setOriginalInvoiceNoList(Lists.newArrayList(invSellerInvoiceEntity.getInvoiceNo()));
                redLetterConfirmationRequest.setQueryItem(false);
                redLetterConfirmationRequest.setAmountWithTax(invSellerInvoiceEntity.getAmountWithTax().negate());
                RedConfirmationResponse<List<RedConfirmationData>> redConfirmationDataReply = redConfirmationProxyService.queryRedConfirmationList(redLetterConfirmationRequest);
                if(CollectionUtils.isNotEmpty(redConfirmationDataReply.getResult())){
                    // Keeps the first confirmation that is not yet issued and whose apply status
                    // is one of the four listed; among several matches, the proxy's order decides.
                    Optional<RedConfirmationData> redConfirmationData = redConfirmationDataReply.getResult().stream()
                            .filter(r -> r.getIssueStatus().intValue() == RedConfirmationIssueStatus.NOT_ISSUE.getValue().intValue() && StringUtils.equalsAny(r.getApplyStatus(),
                                    RedConfirmationApplyStatus.WITHOUT_CONFIRM.getValue(),
                                    RedConfirmationApplyStatus.WAIT_FOR_BUYER_CONFIRM.getValue(),
                                    RedConfirmationApplyStatus.WAIT_FOR_SELLER_CONFIRM.getValue(),
                                    RedConfirmationApplyStatus.CONFIRMED.getValue()
                                    )
                            ).findFirst();
                    // A found confirmation is used only when the caller supplied no number; with a
                    // supplied number, the record returned in dto stays empty.
                    if(StringUtils.isBlank(checkRedNo) && redConfirmationData.isPresent()){
                        checkRedNo = redConfirmationData.get().getRedLetterNumber();
                        redNotificationLoglogDto.setRedNotificationNo(checkRedNo);
                        redNotificationLoglogDto.setApplyStatus(redConfirmationData.get().getApplyStatus());
                    }
                }
                // For QS and QC the dto holds at most the found confirmation's number and apply
                // status, never the caller's number.
                dto = redNotificationLoglogDto;
                // The applying task is looked up by invoice number and negated amount whether or
                // not a confirmation was found.
                RedConfirmationQueryTaskRequest queryTaskRequest = new RedConfirmationQueryTaskRequest();
                queryTaskRequest.setOriginalInvoiceNo(invSellerInvoiceEntity.getInvoiceNo());
                queryTaskRequest.setAmountWithTax(invSellerInvoiceEntity.getAmountWithTax().negate());
                RedConfirmationResponse<String> taskResponse = redConfirmationProxyService.queryApplyingTask(queryTaskRequest);
                // Uses the same "1" success rule as the notice branch; otherwise taskId stays
                // null.
                if ("1".equals(taskResponse.getCode())) {
                    taskId = taskResponse.getResult();
                }
            }
            log.info("直连票红冲红字信息或确认单编号 checkRedNo {} ",checkRedNo);
            // The chosen number is written onto the entity in the caller's list, so both the
            // pre-invoice generation below and the caller see it.
            if(StringUtils.isNotBlank(checkRedNo)){
                invSellerInvoiceEntity.setRedNotificationNo(checkRedNo);
            }
            // Seller groups listed in notReplaceTenantIds skip generation and comparison, so their
            // compareInfo stays null.
            boolean isReplaceRedLetter = !notReplaceTenantIds.contains(invSellerInvoiceEntity.getSellerGroupId());
            if(!StringUtils.isEmpty(checkRedNo) && isReplaceRedLetter){
                //是否为税控票 税控票的话走勾选逻辑产生的预制发票
                InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invSellerInvoiceEntity.getInvoiceType());
                Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> preInvoiceAndItems;
                // Tax-control invoice types build the red pre-invoice from the blue invoice and
                // the number; other sources build it from the red letter number. Neither result is
                // saved here.
                if(TaxInvoiceSource.TAX_CONTROL == invoiceTypeEnum.getTaxInvoiceSource()){
                    preInvoiceAndItems = sellerPreInvoiceServiceKt.generateRedPreInvoice(invSellerInvoiceEntity, checkRedNo, null,null);
                }else {
                    preInvoiceAndItems = sellerPreInvoiceServiceKt.generateRedPreInvoiceByRedLetterNumber(invSellerInvoiceEntity, checkRedNo, null,null);
                }
                log.info("直连票红冲生成未落库预制发票 {}", JsonUtils.writeObjectToJson(preInvoiceAndItems));
                // The tolerance starts at zero and takes the configured red number comparison
                // tolerance only when both the configuration and that value exist.
                BigDecimal redNoTolerance = BigDecimal.ZERO;
                ConfigRequestModel configRequestModel = new ConfigRequestModel();
                // Copies the same-named properties of the generated pre-invoice into the config
                // request, so the lookup keys on whatever properties the two types share.
                org.springframework.beans.BeanUtils.copyProperties(preInvoiceAndItems._1, configRequestModel);
                //查询当前主机构下身份独立的配置信息
                SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(configRequestModel, ConfigTypeEnum.SYS_CONFIG_TYPE);
                if(Objects.nonNull(sysConfigExtBean)){
                    redNoTolerance = sysConfigExtBean.getRedNoCompareTolerance()==null? BigDecimal.ZERO:sysConfigExtBean.getRedNoCompareTolerance();
                }
                //比对红字信息与预制发票的差异
                Either<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>, Boolean> comparedData = redLetterServiceKt.getDifferenceRedLetter(Collections.singletonList(preInvoiceAndItems._1), preInvoiceAndItems._2, redNoTolerance, OperationType.HC_INVOICE, 0,true);
                // A Left carries comparison rows, which are wrapped together with the tolerance
                // used; a Right leaves compareInfo null.
                if(comparedData.isLeft()){
                    List<RedNoCompareData> redNoCompareDatas = Lists.newArrayList();
                    comparedData.getLeft().forEach(r->{
                        redNoCompareDatas.add(new RedNoCompareData(r._1,r._2,r._3,r._4));
                    });
                    compareInfo = new RedNoCompareInfo(redNoCompareDatas,redNoTolerance);
                }
            }
            // Stored even when all three parts are null, so every special invoice in the batch has
            // an entry.
            redInfoMap.put(invSellerInvoiceEntity.getId(), Tuple.of(dto, taskId,compareInfo));
        }

        // 发票操作权限返回
        List<ItemInfo> redflush = abandonInvoiceCheckService.getReason(invoiceList, "redflush");
        redflushInvoiceCheckResult.setRedflushOperation(redflush);

        // 操作配置
        redflushInvoiceCheckResult.setCheckConfigs(getInvoiceRedFlushCheckConfigs(invoiceList));

        // Right is reached only after every validation passed and every special invoice was
        // processed; any earlier Left returns before the permission and config lists are built.
        return Either.right(Tuple.of(redflushInvoiceCheckResult, redInfoMap));
    }

    /**
     * 查询红字确认单发票号码和传入发票号码是否匹配
     * @param invoice
     * @param redLetterNumber
     * @return
     */
    private boolean compareTo(InvSellerInvoiceEntity invoice,String redLetterNumber){
        // Looks up the confirmation by its number alone, without items.
        RedConfirmationQueryByListRequest redLetterConfirmationRequest = new RedConfirmationQueryByListRequest();
        redLetterConfirmationRequest.setRedLetterNumberList(Lists.newArrayList(redLetterNumber));
        redLetterConfirmationRequest.setQueryItem(false);
        RedConfirmationResponse<List<RedConfirmationData>> redConfirmationDataReply = redConfirmationProxyService.queryRedConfirmationList(redLetterConfirmationRequest);
        // Only the first returned record is compared. When the number matches no confirmation the
        // method returns true, so an unknown number does not fail the check.
        if(CollectionUtils.isNotEmpty(redConfirmationDataReply.getResult())){
            return StringUtils.equals(invoice.getInvoiceNo(),redConfirmationDataReply.getResult().get(0).getOriginalInvoiceNo()) ;
        }
        return true;
    }

    /**
     * 根据发票代码号码查询获取红字信息表
     * @param invoiceCode
     * @param invoiceNo
     * @return
     */
    private InvSellerRedNotificationLogDto getRedNotificationByInvoiceCodeAndNo(String invoiceCode, String invoiceNo) {
        InvSellerRedNotificationLogDto sellerRedNotificationLogDto = null;
        // Queries red notices by invoice code and number. A code other than "1", a null page or an
        // empty list all lead to the empty record at the end.
        RedNoBaseResponse<RedNotificationPage> response = redNotificationProxyService.getRedNotificationByInvoiceInfo(invoiceCode, invoiceNo);
        if ("1".equals(response.getCode())) {
            RedNotificationPage page = response.getResult();
            if (Objects.nonNull(page)) {
                List<RedNotificationMainVO> redNos = page.getRedNotificationMainVOS();
                if (!CollectionUtils.isEmpty(redNos)) {
                    // Walks the notices in the order returned and takes the first one that is
                    // still applying, or that is applied with an approved or verification apply
                    // status; later notices are ignored.
                    for (RedNotificationMainVO redNoInfo : redNos) {
                        // 红字申请状态
                        if (RedNotificationApplyingStatus.APPLYING.getValue().equals(redNoInfo.getApplyingStatus())) {
                            sellerRedNotificationLogDto = redNoRestBeanMapper.mainVOToLogDTO(redNoInfo);
                            break;
                        }
                        // 红字审批状态
                        if ((RedNotificationApplyingStatus.APPLIED.getValue()).equals(redNoInfo.getApplyingStatus())
                                && ((RedNotificationApplyStatus.APPROVED.getValue().equals(redNoInfo.getApplyStatus())) ||
                                (RedNotificationApplyStatus.VERIFICATION.getValue().equals(redNoInfo.getApplyStatus())))) {
                            sellerRedNotificationLogDto = redNoRestBeanMapper.mainVOToLogDTO(redNoInfo);
                            break;
                        }
                    }
                }
            }
        }
        // Returns a new empty record instead of null, which the skSpecial branch of the batch
        // check relies on when it reads the notice number.
        return Optional.ofNullable(sellerRedNotificationLogDto).orElse(new InvSellerRedNotificationLogDto());
    }

    /**
     * Builds the release options offered for a red flush. If any invoice was drawn, a drawn
     * invoice with sales bill id "0" limits the choice to not releasing; otherwise the choice is
     * releasing the bill or not. With no drawn invoice, the options come from the first invoice's
     * release configuration, or three defaults when that is empty. Example: drawn invoices with
     * sales bill ids "0" and "A1" give only ABANDON_INVOICE_NOT_RELEASE.
     */
    private List<OperationConfigItem> getInvoiceRedFlushCheckConfigs(List<InvSellerInvoiceEntity> invoiceList) {
        List<OperationConfigItem> checkConfigs = Lists.newArrayList();

        List<String> salesbillIdSet = invoiceList.stream().filter(item -> InvoiceOriginEnum.DRAW.getValue().equals(item.getInvoiceOrigin())).map(InvSellerInvoiceEntity::getSalesbillId).collect(Collectors.toList());
        List<String> invoiceOriginSet = invoiceList.stream().map(InvSellerInvoiceEntity::getInvoiceOrigin).collect(Collectors.toList());
        if (invoiceOriginSet.contains(InvoiceOriginEnum.DRAW.getValue())) { //抽取
            if (salesbillIdSet.contains("0")) {
                checkConfigs = buildRedInvoiceConfigItemList(Lists.newArrayList(RedInvoiceReleaseEnum.ABANDON_INVOICE_NOT_RELEASE.value()));
            } else { //抽取发票
                checkConfigs = buildRedInvoiceConfigItemList(Lists.newArrayList(RedInvoiceReleaseEnum.ABANDON_INVOICE_RELEASE_BILL.value(),
                   RedInvoiceReleaseEnum.ABANDON_INVOICE_NOT_RELEASE.value()));
            }
        } else {  //直连发票
            // Only the first invoice's configuration is read, so the whole batch shares one set of
            // options.
            List<Integer> sysConfigs = invoiceReleaseConfigService.getInvoiceReleaseConfig(invoiceList.get(0), OperationType.HC_INVOICE);
            checkConfigs = buildRedInvoiceConfigItemList(CollectionUtils.isEmpty(sysConfigs) ? Lists.newArrayList(RedInvoiceReleaseEnum.ABANDON_INVOICE_RELEASE_PRE_INVOICE.value(),
                    RedInvoiceReleaseEnum.ABANDON_INVOICE_RELEASE_BILL_ITEM.value(),
                    RedInvoiceReleaseEnum.ABANDON_INVOICE_NOT_RELEASE.value()) : sysConfigs);

        }
        return checkConfigs;
    }

    /**
     * Fills the approval fields of the result from the seller's system configuration: audit flag,
     * inner or gateway audit mode, gateway URL and a skip flag. A missing configuration yields
     * flag 0, INNER mode, skip 0 and a null URL.
     */
    private void setBPMMessage(InvSellerInvoiceEntity invSellerInvoiceEntity, Integer status, RedflushInvoiceCheckResult redflushInvoiceCheckResult) {
        SysConfigExtBean sysConfig = getSysConfig(invSellerInvoiceEntity);
        Integer invoiceApplyAuditFlag;
        invoiceApplyAuditFlag = sysConfig == null ? null : sysConfig.getInvoiceApplyAuditFlag();
        String gateWayUrl = sysConfig == null ? null : sysConfig.getGateWayUrl();
        String invoiceInnerOrGatewayAudit = sysConfig == null ? null : sysConfig.getInvoiceInnerOrGatewayAudit();
        // The configured flag is passed on only when the page status is neither PENDING nor
        // AUDIT_PASS. In those two states the flag is 0, so batchRedFlushInvoiceCheck falls
        // through to validateRedflush.
        if (invoiceApplyAuditFlag != null && !InvoiceStatus.PENDING.value().equals(status) && ! InvoiceStatus.AUDIT_PASS.value().equals(status)) {
            redflushInvoiceCheckResult.setInvoiceApplyAuditFlag(invoiceApplyAuditFlag);
        } else {
            redflushInvoiceCheckResult.setInvoiceApplyAuditFlag(0);
        }

        if(invoiceInnerOrGatewayAudit == null) {
            redflushInvoiceCheckResult.setInvoiceInnerOrGatewayAudit(InnerOrGateWayAuditEnum.INNER.value());
        }else{
            redflushInvoiceCheckResult.setInvoiceInnerOrGatewayAudit(invoiceInnerOrGatewayAudit);
        }
        // Skip is 1 only with a non-empty URL, GATEWAY mode and a configured flag of exactly 1. It
        // reads the configured flag rather than the one written above, so PENDING status with
        // GATEWAY, flag 1 and a URL gives audit flag 0 but skip 1.
        if (gateWayUrl ==null || CommonTools.isEmpty(gateWayUrl)) {
            redflushInvoiceCheckResult.setSkipFlag(0);
        } else if ((InnerOrGateWayAuditEnum.GATEWAY.value()).equals(redflushInvoiceCheckResult.getInvoiceInnerOrGatewayAudit())
                && Integer.valueOf(1).equals(invoiceApplyAuditFlag)) {
            redflushInvoiceCheckResult.setSkipFlag(1);
        } else {
            redflushInvoiceCheckResult.setSkipFlag(0);
        }
        redflushInvoiceCheckResult.setGateWayUrl(gateWayUrl);
    }

    /**
     * Builds the config query from the invoice. Same-named properties are copied first, then the
     * business bill type is set to AR and the sales bill type is taken from the invoice's bill
     * type. The returned configuration may be null, which setBPMMessage handles.
     */
    public SysConfigExtBean getSysConfig(InvSellerInvoiceEntity invSellerInvoiceEntity) {
        ConfigRequestModel crm = new ConfigRequestModel();
        BeanUtils.copyProperties(invSellerInvoiceEntity,crm);
        crm.setBusinessBillType(BusinessBillType.AR.value());
        crm.setSalesbillType(invSellerInvoiceEntity.getBillType());
        crm.setSellerGroupId(invSellerInvoiceEntity.getSellerGroupId());
        crm.setPurchaserGroupId(invSellerInvoiceEntity.getPurchaserGroupId());
        crm.setSellerTaxNo(invSellerInvoiceEntity.getSellerTaxNo());
        //查询当前主机构下身份独立的配置信息
        SysConfigExtBean sysConfigExtBean = configMetadataCacheManager.querySysInfoConfig(crm, ConfigTypeEnum.SYS_CONFIG_TYPE);
        log.info("获取配置数据:{}", com.calnelor.seller.invoice.utils.JsonUtils.toJson(sysConfigExtBean));
        return sysConfigExtBean;
    }

    /**
     * Checks whether the invoices may be red-flushed; on success it fills ids, rounded totals, the
     * first invoice's seller, code and number, and sets checked to 1. The first failed rule sets
     * checked 0 with its message and returns, leaving ids and totals unset. Batch-wide rules run
     * first, then each invoice passes every rule before the next one is examined.
     */
    private void validateRedflush(List<InvSellerInvoiceEntity> invoiceList, Integer status, RedflushInvoiceCheckResult redflushInvoiceCheckResult) {
        // Any invoice not issued through the platform rejects the batch; the message is formatted
        // with the red flush action's description.
        if (invoiceList.stream().anyMatch(item -> !InvoiceFrom.PLAT_PHONIEX_FROM.value().equals(item.getInvoiceFrom()))) {
            redflushInvoiceCheckResult.setChecked(0);
            redflushInvoiceCheckResult.setMessage(String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.REDFlUSH.getDesc()));
            return;
        }
        // A DIRECT invoice whose batch number and pre-invoice id are both 0 counts as detached and
        // blocks the batch. Both values are unboxed for the comparison, so neither may be null.
        boolean detachBillInvoiceFlag = invoiceList.stream().anyMatch(inv -> inv.getBatchNo() == 0 && inv.getPreInvoiceId() == 0 && Objects.equals(inv.getInvoiceOrigin(), InvoiceOriginEnum.DIRECT.getValue()));
        if (detachBillInvoiceFlag) {
            redflushInvoiceCheckResult.setChecked(0);
            redflushInvoiceCheckResult.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_DETACHED_STATUS_ERROR.getMessage());
            return;
        }
        List<String> salesbillIdSet = invoiceList.stream().filter(item -> InvoiceOriginEnum.DRAW.getValue().equals(item.getInvoiceOrigin())).map(InvSellerInvoiceEntity::getSalesbillId).collect(Collectors.toList());
        // Drawn invoices with sales bill id "0" may not be red-flushed together with other drawn
        // invoices; e.g. drawn ids "0" and "S1" fail.
        if (salesbillIdSet.size() > 1 && salesbillIdSet.contains("0")) {
            redflushInvoiceCheckResult.setChecked(0);
            redflushInvoiceCheckResult.setMessage("抽取的发票中存在已匹配和未匹配的发票，不能一起红冲.");
            return;
        }

        BigDecimal totalAmountWithTax = BigDecimal.ZERO;
        BigDecimal totalAmountWithOutTax = BigDecimal.ZERO;
        BigDecimal taxAmount = BigDecimal.ZERO;

        List<String> invoiceIdList = Lists.newArrayList();
        for(InvSellerInvoiceEntity inv : invoiceList){
            // Sums are added before the same invoice's rules are checked, but they are published
            // only after every invoice has passed.
            totalAmountWithTax = totalAmountWithTax.add(inv.getAmountWithTax());
            totalAmountWithOutTax = totalAmountWithOutTax.add(inv.getAmountWithoutTax());
            taxAmount = taxAmount.add(inv.getTaxAmount());
            int lockConfig = 1;
            // An abandoned invoice cannot be red-flushed; the message names its number.
            if (inv.getStatus().intValue() == InvoiceStatus.ABANDON.value().intValue()) {
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("发票号码：" + inv.getInvoiceNo() + "是已作废状态");
                return;
            }
            // The virtual flag is parsed as an integer only when it has text; either virtual
            // value, in use or not, rejects the invoice.
            if (org.springframework.util.StringUtils.hasText(inv.getVirtualFlag())
                    && (VirtualFlag.YES_NOT_USING_STATUS.value() == Integer.parseInt(inv.getVirtualFlag())
                    || VirtualFlag.YES_USING_STATUS.value() == Integer.parseInt(inv.getVirtualFlag()))) {
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("虚拟票不支持平台作红冲.");
                return;
            }
            // Only a NORMAL red flag or the value 6 passes; any other value rejects with the
            // description that InvoiceHCFlag gives for it.
            if (!(InvoiceHCFlag.NORMAL.value().equals(inv.getRedFlag())
                    || inv.getRedFlag() == 6)) {
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("发票号码：" + inv.getInvoiceNo() + InvoiceHCFlag.fromValue(inv.getRedFlag()).description());
                return;
            }
            // An ABANDON_LOCK invoice is rejected when lockConfig matches either HC lock
            // configuration, with the message taken from InvoiceLockConfig.
            if (InvoiceLockFlag.ABANDON_LOCK.value().equals(inv.getLockFlag()) &&
                    (InvoiceLockConfig.LOCK_HC.value() == lockConfig
                            || InvoiceLockConfig.LOCK_ABANDON_HC.value() == lockConfig)
            ) {
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("发票号码：" + inv.getInvoiceNo() + InvoiceLockConfig.fromValue(lockConfig).getDesc());
                return;
            }
            // LOCK_HC_ABANDON and LOCK_HC lock flags reject regardless of the lockConfig rule
            // above.
            if (InvoiceLockFlag.LOCK_HC_ABANDON.value().equals(inv.getLockFlag()) || InvoiceLockFlag.LOCK_HC.value().equals(inv.getLockFlag())) {
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("发票锁定状态");
                return;
            }
            // An approved abandon request blocks at any page status; pending abandon, red flush or
            // lock requests block only when the page status is PENDING.
            if (AuditTypeEnum.ABANDON_AUDIT_OVER.getType().equals(inv.getAuditType())) {
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("该发票已发起作废申请，审批已通过，无法红冲");
                return;
            }
            if(InvoiceStatus.PENDING.value().equals(status) && (AuditTypeEnum.ABANDON.getType().equals(inv.getAuditType()) ||
                    AuditTypeEnum.REDFlUSH.getType().equals(inv.getAuditType()) ||
                    AuditTypeEnum.LOCK.getType().equals(inv.getAuditType()) )){
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("发票正在红冲或作废审批申请中，无法执行红冲操作");
                return;
            }
            // A non-empty origin invoice number rejects the invoice as already red-flushed.
            if (!StringUtils.isEmpty(inv.getOriginInvoiceNo())) {
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("发票号码：" + inv.getInvoiceNo() + "已经红冲");
                return;
            }
            // Only blue invoices pass; red and red-flush invoices are rejected.
            if (!InvoiceColor.BLUE.value().equals(inv.getInvoiceColor())) {
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("发票号码：" + inv.getInvoiceNo() + " 已属于红字或红冲类型发票,无法再次红冲.");
                return;
            }
            //查询发票是否已匹配不开票单据
            InvoiceMatchedBillRequest invoiceMatchedBillRequest = new InvoiceMatchedBillRequest();
            // Asks the bill service for bills matched to this invoice with using status 0 and the
            // bill-matches-invoice type. Only an OK answer with a non-empty result blocks, so a
            // null or failed answer lets the invoice pass.
            invoiceMatchedBillRequest.setInvoiceId(inv.getId());
            invoiceMatchedBillRequest.setUsingStatus(0);
            invoiceMatchedBillRequest.setMatchType(BillInvoiceMatchType.BILL_MATCH_INVOICE.value());
            BillQueryResponse billQueryResponse = billInvoiceApi.queryInvoiceMatchedBill(invoiceMatchedBillRequest);
            if (Objects.nonNull(billQueryResponse) && Response.OK.equals(billQueryResponse.getCode()) && !CollectionUtils.isEmpty(billQueryResponse.getResult())) {
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("已经通过对外接口和不开票单据匹配的发票，不允许红冲");
                return;
            }

            //若该发票对应已存在红字预制票不允许红冲
            List<InvSellerPreInvoiceEntity> redPreInvoices = checkInvoiceHasRedPreInvoice(inv.getInvoiceCode(),inv.getInvoiceNo(),inv.getSellerGroupId());
            if(redPreInvoices.stream().anyMatch(r->!PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value().equals(r.getRedFlag()) &&
                    !PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value().equals(r.getRedFlag()))
            ){
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("该蓝票已存在对应的红字业务单，建议通过红字业务单开具红票或作废红字业务单再红冲");
                return;
            }else if(checkInvoiceHasRedBill(inv.getInvoiceCode(),inv.getInvoiceNo(),inv.getSellerGroupId())){
                redflushInvoiceCheckResult.setChecked(0);
                redflushInvoiceCheckResult.setMessage("该蓝票已存在对应的红字业务单，建议通过红字业务单开具红票或作废红字业务单再红冲");
                return;
            }
            // Reached only when every rule has passed for this invoice.
            invoiceIdList.add(inv.getId().toString());
        }
        redflushInvoiceCheckResult.setInvoiceIds(invoiceIdList);
        // Totals are rounded half up to two places after summing, e.g. 100.004 plus 200.004 gives
        // 200.008... 300.008 and becomes 300.01.
        redflushInvoiceCheckResult.setTotalAmountWithOutTax(totalAmountWithOutTax.setScale(2, RoundingMode.HALF_UP));
        redflushInvoiceCheckResult.setTotalAmountWithTax(totalAmountWithTax.setScale(2, RoundingMode.HALF_UP));
        redflushInvoiceCheckResult.setTaxAmount(taxAmount.setScale(2, RoundingMode.HALF_UP));
        // Seller name, code and number come from the first invoice even for a batch.
        redflushInvoiceCheckResult.setComponyName(invoiceList.get(0).getSellerName());
        redflushInvoiceCheckResult.setInvoiceCode(invoiceList.get(0).getInvoiceCode());
        redflushInvoiceCheckResult.setInvoiceNo(invoiceList.get(0).getInvoiceNo());
        redflushInvoiceCheckResult.setChecked(1);
    }


    /**
     * Checks whether the selected invoices can be printed: as invoices when buttonType is "1", as
     * sale lists otherwise. Failures set code 0 and a message. The empty, limit, QC/QS and special
     * all-electric checks run first and return without a result.
     */
    public PrintSellerInvoiceCheckResponse printInvoiceCheck(@RequestBody PrintSellerInvoiceCheckRequest printSellerInvoiceCheckRequest) {
        PrintSellerInvoiceCheckResponse printSellerInvoiceCheckResponse = new PrintSellerInvoiceCheckResponse();
        String buttonType = printSellerInvoiceCheckRequest.getButtonType();
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(conditionConverter.convert(printSellerInvoiceCheckRequest, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "printInvoiceCheck");
        if (CollectionUtils.isEmpty(invoiceList)) {
            printSellerInvoiceCheckResponse.setCode(0);
            printSellerInvoiceCheckResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
            return printSellerInvoiceCheckResponse;
        }
        log.info("validatePrintInvoice size {}", invoiceList.size());
        // More than INVOICE_BATCH_PRINT_LIMIT invoices fails, with the limit formatted into the
        // message.
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT) {
            printSellerInvoiceCheckResponse.setCode(0);
            printSellerInvoiceCheckResponse.setMessage(String.format(SellerInvoiceOperationError.SELLER_INVOICE_PRINT_LIMIT_ERROR.getMessage(), InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT));
            return printSellerInvoiceCheckResponse;
        }
        // 全电票类型票种暂不支持打印
        if (invoiceList.stream().anyMatch(inv -> com.calnelor.seller.invoice.utils.StringUtils.equalsAny(inv.getInvoiceType(), InvoiceType.QC.value(), InvoiceType.QS.value()))) {
            printSellerInvoiceCheckResponse.setCode(0);
            printSellerInvoiceCheckResponse.setMessage("全电票类型票种暂不支持打印操作");
            return printSellerInvoiceCheckResponse;
        }
        // 全电特殊发票暂不支持打印
        if (invoiceList.stream().anyMatch(inv -> TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(inv.getTaxInvoiceSource()) && Objects.nonNull(inv.getSpecialInvoiceFlag()) && SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(inv.getSpecialInvoiceFlag())))) {
            printSellerInvoiceCheckResponse.setCode(0);
            printSellerInvoiceCheckResponse.setMessage("全电特殊发票暂不支持打印操作");
            return printSellerInvoiceCheckResponse;
        }
        PrintSellerInvoiceCheckResult checkResult;
        if ("1".equals(buttonType)) {  //打印发票
            // Drawn invoices may be printed only as SZ or CZ types; any other drawn invoice blocks
            // the whole selection.
            boolean canPrintFlag = invoiceList.stream().noneMatch(entity -> InvoiceOriginEnum.DRAW.getValue().equals(entity.getInvoiceOrigin()) && !StringUtils.equalsAny(entity.getInvoiceType(), InvoiceType.SZ.value(), InvoiceType.CZ.value()));
            if (!canPrintFlag) {
                printSellerInvoiceCheckResponse.setCode(0);
                printSellerInvoiceCheckResponse.setMessage("所选的发票中含有抽取的发票");
                return printSellerInvoiceCheckResponse;
            }
            // validatePrintInvoice writes its failure code and message straight onto the response.
            // It still returns a result with checked 0, which is attached below just as a success
            // would be.
            checkResult = validatePrintInvoice(invoiceList, printSellerInvoiceCheckResponse);
        } else {   //销货清单
            StringBuilder checkMsg = new StringBuilder();
            // The sale list check reports its message through checkMsg. When it fails without one,
            // as for a single invoice with no sale list, the default text is used.
            checkResult = validatePrintSaleList(invoiceList, checkMsg);
            if (checkResult.getChecked() == 0) {
                printSellerInvoiceCheckResponse.setCode(0);
                printSellerInvoiceCheckResponse.setMessage(checkMsg.length() > 0 ? checkMsg.toString() : "您所选择的发票不含销货清单！");
                return printSellerInvoiceCheckResponse;
            }
        }
        // Reached after any invoice print check, passed or failed, or after a passed sale list
        // check; singleReturn is set in every one of these cases.
        checkResult.setSingleReturn(true);
        printSellerInvoiceCheckResponse.setResult(checkResult);
        return printSellerInvoiceCheckResponse;
    }


    /**
     * Invoices must share code, seller tax number and type, must not be electronic types, and must
     * form an unbroken run of invoice numbers. Checking stops at the first failure through
     * dealPrintCheckFail. On success the result carries ids, unrounded totals, a sheet summary,
     * the number range and a print content choice.
     */
    private PrintSellerInvoiceCheckResult validatePrintInvoice(List<InvSellerInvoiceEntity> invoiceList, PrintSellerInvoiceCheckResponse printSellerInvoiceCheckResponse) {
        PrintSellerInvoiceCheckResult printSellerInvoiceCheckResult = new PrintSellerInvoiceCheckResult();
        List<String> invoiceIds = Lists.newArrayList();
        // Sorts by invoice number as text, which matches numeric order when all numbers have the
        // same length; every number must parse as a long.
        List<InvSellerInvoiceEntity> sortedInvoices = invoiceList.stream().sorted(Comparator.comparing(InvSellerInvoiceEntity::getInvoiceNo)).collect(Collectors.toList());
        String oldInvoiceType = sortedInvoices.get(0).getInvoiceType();
        String oldInvoiceCode = sortedInvoices.get(0).getInvoiceCode();
        // Starts one below the first number so that the first invoice passes the run check.
        Long oldInvoiceNo = Long.parseLong(sortedInvoices.get(0).getInvoiceNo()) - 1L;
        // The range is the first and last numbers of the sorted list, e.g. "00000101-00000103".
        String invoiceNoWage = sortedInvoices.get(0).getInvoiceNo() + "-" + sortedInvoices.get(sortedInvoices.size() - 1).getInvoiceNo();
        String sellerTaxNo = sortedInvoices.get(0).getSellerTaxNo();
        BigDecimal totalAmountWithTax = BigDecimal.ZERO;
        BigDecimal totalAmountWithOutTax = BigDecimal.ZERO;
        BigDecimal totalTaxAmount = BigDecimal.ZERO;
        int blueInvoiceSheets = 0;
        int redInvoiceSheets = 0;
        Boolean isHaveSaleList = false;
        TaxInvoiceSource taxInvoiceSource = TaxInvoiceSource.TAX_CONTROL;
        for (InvSellerInvoiceEntity inv : sortedInvoices) {
            // Code, tax number and type are compared with the first sorted invoice, so a mismatch
            // anywhere fails.
            if (!inv.getInvoiceCode().equals(oldInvoiceCode)) {
                return dealPrintCheckFail(printSellerInvoiceCheckResult, printSellerInvoiceCheckResponse, SellerInvoiceOperationError.SELLER_INVOICE_PRINT_ERROR_DIFF_INVCODE);
            }
            if (!inv.getSellerTaxNo().equals(sellerTaxNo)) {
                return dealPrintCheckFail(printSellerInvoiceCheckResult, printSellerInvoiceCheckResponse, SellerInvoiceOperationError.SELLER_INVOICE_PRINT_ERROR_DIFF_INVTAXCODE);
            }
            if (!inv.getInvoiceType().equals(oldInvoiceType)) {
                return dealPrintCheckFail(printSellerInvoiceCheckResult, printSellerInvoiceCheckResponse, SellerInvoiceOperationError.SELLER_INVOICE_PRINT_ERROR_DIFF_INVTYPE);
            }
            if (InvoiceType.SPECIAL_ELECTRONIC.value().equals(inv.getInvoiceType()) || InvoiceType.ELECTRONIC.value().equals(inv.getInvoiceType())) {
                return dealPrintCheckFail(printSellerInvoiceCheckResult, printSellerInvoiceCheckResponse, SellerInvoiceOperationError.SELLER_INVOICE_PRINT_ERROR_INVTYPE);
            }
            if (InvoiceColor.BLUE.value().equals(inv.getInvoiceColor())) {
                blueInvoiceSheets++;
            } else {
                redInvoiceSheets++;
            }
            // Each number minus one must equal the previous number: 101, 102, 103 pass, while 101
            // then 103 fails because 102 is not 101.
            if (oldInvoiceNo.compareTo(Long.parseLong(inv.getInvoiceNo()) - 1L) != 0) {
                return dealPrintCheckFail(printSellerInvoiceCheckResult, printSellerInvoiceCheckResponse, SellerInvoiceOperationError.SELLER_INVOICE_PRINT_ERROR_NOT_SEQ);
            }

            oldInvoiceNo = Long.parseLong(inv.getInvoiceNo());
            invoiceIds.add(inv.getId().toString());
            totalAmountWithTax = totalAmountWithTax.add(inv.getAmountWithTax());
            totalAmountWithOutTax = totalAmountWithOutTax.add(inv.getAmountWithoutTax());
            totalTaxAmount = totalTaxAmount.add(inv.getTaxAmount());

            // Once any invoice has a sale list file flag of 1, the flag stays true.
            if (!isHaveSaleList) {
                isHaveSaleList = inv.getSaleListFileFlag() == 1;
            }
            // A single all-electric invoice switches the source for the whole selection to
            // ALL_ELECTRIC.
            if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(inv.getTaxInvoiceSource())) {
                taxInvoiceSource = TaxInvoiceSource.ALL_ELECTRIC;
            }
        }
        printSellerInvoiceCheckResult.setCompanyName(invoiceList.get(0).getSellerName());
        // e.g. two blue invoices and one red invoice give "2张蓝票 1张红票"; a side with zero sheets is
        // left out.
        printSellerInvoiceCheckResult.setInvoiceSheets((blueInvoiceSheets == 0 ? "" : (blueInvoiceSheets + "张蓝票 ")) + (redInvoiceSheets == 0 ? "" : (redInvoiceSheets + "张红票")));
        printSellerInvoiceCheckResult.setInvoiceCode(oldInvoiceCode);
        printSellerInvoiceCheckResult.setInvoiceIds(invoiceIds);
        // A single invoice shows just its own number instead of a range.
        printSellerInvoiceCheckResult.setInvoiceNoWage(sortedInvoices.size() == 1 ? sortedInvoices.get(0).getInvoiceNo() : invoiceNoWage);
        printSellerInvoiceCheckResult.setTotalAmountWithOutTax(totalAmountWithOutTax);
        printSellerInvoiceCheckResult.setTotalTaxAmount(totalTaxAmount);
        printSellerInvoiceCheckResult.setTotalAmountWithTax(totalAmountWithTax);
        // Print content is "0" when some invoice has a sale list and none is all-electric,
        // otherwise "1".
        if (isHaveSaleList && TaxInvoiceSource.ALL_ELECTRIC != taxInvoiceSource) {
            printSellerInvoiceCheckResult.setPrintContent("0");
        } else {
            printSellerInvoiceCheckResult.setPrintContent("1");
        }
        printSellerInvoiceCheckResult.setChecked(1);
        return printSellerInvoiceCheckResult;
    }


    /**
     * Marks both the result and the response as failed with the error's message, and returns the
     * same result object so that callers can return it directly.
     */
    private PrintSellerInvoiceCheckResult dealPrintCheckFail(PrintSellerInvoiceCheckResult printSellerInvoiceCheckResult, PrintSellerInvoiceCheckResponse printSellerInvoiceCheckResponse, SellerInvoiceOperationError error) {
        printSellerInvoiceCheckResult.setChecked(0);
        printSellerInvoiceCheckResponse.setCode(0);
        printSellerInvoiceCheckResponse.setMessage(error.getMessage());
        return printSellerInvoiceCheckResult;
    }

    /**
     * Checks a sale list print. Every invoice is screened first: a negative amount without tax or
     * an electronic type fails with a message in checkMsg. A single invoice then passes only with
     * a sale list file flag other than 0. Several invoices pass when at least one has flag 1; only
     * those ids are returned, while totals cover all invoices.
     */
    private PrintSellerInvoiceCheckResult validatePrintSaleList(List<InvSellerInvoiceEntity> invoiceList, StringBuilder checkMsg) {
        PrintSellerInvoiceCheckResult printSellerInvoiceCheckResult = new PrintSellerInvoiceCheckResult();
        for (InvSellerInvoiceEntity invoice : invoiceList) {
            // A zero amount passes; only amounts below zero fail.
            if (BigDecimal.ZERO.compareTo(invoice.getAmountWithoutTax()) > 0) {
                printSellerInvoiceCheckResult.setChecked(0);
                checkMsg.append("红字发票没有销货清单，无法打印销货清单");
                return printSellerInvoiceCheckResult;
            }
            if (InvoiceType.ELECTRONIC.value().equals(invoice.getInvoiceType()) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoice.getInvoiceType())) {
                printSellerInvoiceCheckResult.setChecked(0);
                checkMsg.append("电子发票不能打印销货清单!");
                return printSellerInvoiceCheckResult;
            }
        }
        List<String> invoiceIds = Lists.newArrayList();
        if (invoiceList.size() == 1) {
            InvSellerInvoiceEntity inv = invoiceList.get(0);
            printSellerInvoiceCheckResult.setCompanyName(inv.getSellerName());
            printSellerInvoiceCheckResult.setInvoiceCode(inv.getInvoiceCode());
            invoiceIds.add(inv.getId().toString());
            printSellerInvoiceCheckResult.setInvoiceIds(invoiceIds);
            printSellerInvoiceCheckResult.setInvoiceNoWage(inv.getInvoiceNo());
            // Fails with no message appended, so printInvoiceCheck shows its default text.
            if (inv.getSaleListFileFlag() == 0) {
                printSellerInvoiceCheckResult.setChecked(0);
                return printSellerInvoiceCheckResult;
            }
            printSellerInvoiceCheckResult.setPrintContent("2");
            // Blue or red is judged here by the origin invoice code, not by the invoice color as
            // in validatePrintInvoice.
            printSellerInvoiceCheckResult.setInvoiceSheets(StringUtils.isEmpty(inv.getOriginInvoiceCode()) ? "1张蓝票" : "1张红票");
            printSellerInvoiceCheckResult.setTotalAmountWithOutTax((inv.getAmountWithoutTax()));
            printSellerInvoiceCheckResult.setTotalAmountWithTax(inv.getAmountWithTax());
            printSellerInvoiceCheckResult.setTotalTaxAmount(inv.getTaxAmount());
            printSellerInvoiceCheckResult.setChecked(1);
            return printSellerInvoiceCheckResult;
        }
        String oldInvoiceCode = invoiceList.get(0).getInvoiceCode();
        // The colour in the label comes from the first invoice only.
        int oldRedOrBlue = StringUtils.isEmpty(invoiceList.get(0).getOriginInvoiceCode()) ? 0 : 1;
        // The range uses the first and last invoice numbers in query order; the list is not sorted
        // here.
        String invoiceNoWage = invoiceList.get(0).getInvoiceNo() + "-" + invoiceList.get(invoiceList.size() - 1).getInvoiceNo();
        BigDecimal totalAmountWithTax = BigDecimal.ZERO;
        BigDecimal totalAmountWithOutTax = BigDecimal.ZERO;
        BigDecimal totalTaxAmount = BigDecimal.ZERO;
        Boolean isHaveSaleList = false;
        for (InvSellerInvoiceEntity inv : invoiceList) {
            if (inv.getSaleListFileFlag() == 1) {
                invoiceIds.add(inv.getId().toString());
            }
            totalAmountWithTax = totalAmountWithTax.add(inv.getAmountWithTax());
            totalAmountWithOutTax = totalAmountWithOutTax.add(inv.getAmountWithoutTax());
            totalTaxAmount = totalTaxAmount.add(inv.getTaxAmount());
            if (!isHaveSaleList) {
                isHaveSaleList = inv.getSaleListFileFlag() == 1;
            }
        }
        if (isHaveSaleList) {
            printSellerInvoiceCheckResult.setPrintContent("2");
            printSellerInvoiceCheckResult.setCompanyName(invoiceList.get(0).getSellerName());
            // e.g. three blue invoices, two of them with sale lists, give "3蓝票" and two ids.
            printSellerInvoiceCheckResult.setInvoiceSheets(invoiceList.size() + (oldRedOrBlue == 0 ? "蓝票" : "红票"));
            printSellerInvoiceCheckResult.setInvoiceCode(oldInvoiceCode);
            printSellerInvoiceCheckResult.setInvoiceIds(invoiceIds);
            printSellerInvoiceCheckResult.setInvoiceNoWage(invoiceNoWage);
            printSellerInvoiceCheckResult.setTotalAmountWithOutTax(totalAmountWithOutTax);
            printSellerInvoiceCheckResult.setTotalTaxAmount(totalTaxAmount);
            printSellerInvoiceCheckResult.setTotalAmountWithTax(totalAmountWithTax);
            printSellerInvoiceCheckResult.setChecked(1);
            return printSellerInvoiceCheckResult;
        }
        // No invoice has a sale list, so the check fails without a message.
        printSellerInvoiceCheckResult.setChecked(0);
        return printSellerInvoiceCheckResult;
    }

    /**
     * Finds open pre-invoices within the seller group whose origin code and number match the blue
     * invoice and whose status is pending, making out or split changing. Only the id and red_flag
     * columns are loaded, and the last lambda returns each row unchanged.
     */
    public List<InvSellerPreInvoiceEntity> checkInvoiceHasRedPreInvoice(String invoiceCode,String invoiceNo,Long sellerGroupId){
        return preInvoiceDataService.queryFieldsByCondition(
                criteria->criteria.andOriginInvoiceCodeEqualTo(invoiceCode).andOriginInvoiceNoEqualTo(invoiceNo)
                .andStatusIn(Arrays.asList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(),PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(),PreInvoiceStatusEnum.SPLIT_CHANGING.getValue())),
        Lists.newArrayList("id","red_flag"),
        r->r
        ,sellerGroupId);
    }

    /**
     * Asks the bill service to summarise red bills for the invoice; the answer is true only for an
     * OK response with a result above zero. A failed response is logged and counts as no red bill,
     * so it never blocks a red flush.
     */
    public boolean checkInvoiceHasRedBill(String invoiceCode, String invoiceNo, Long sellerGroupId) {
        Response<Long> response = billQueryService.summaryBillForRedNew(invoiceNo, invoiceCode);
        if (Response.OK.equals(response.getCode())) {
            Long result = response.getResult();
            return result == null ? false : (result > 0);
        } else {
            log.warn("发票红冲校验时查询相关业务单信息失败,invoiceCode:{},invoiceNo:{}", invoiceCode, invoiceNo);
        }
        return false;
    }

}
