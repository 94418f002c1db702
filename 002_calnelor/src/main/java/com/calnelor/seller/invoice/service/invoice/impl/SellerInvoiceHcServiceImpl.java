/*
 * Implements batch red-flush (reversal) of blue seller invoices that callers name by invoice
 * number and code. openBatchIssueHcInvoices looks the invoices up within the current user's group
 * and takes one Redisson lock per invoice id. It then builds an automatic red-flush request tied
 * to an online tax-control terminal and runs the checks: batch shape, lock and red flags,
 * red-letter numbers, release type and void-application state. After that it hands off to
 * SellerInvoiceService for the red-flush operation and returns an AsyncModel for polling. Each
 * check returns an Either whose left side carries the failure Response, and the first failure
 * stops the flow.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.enums.BillInvoiceMatchType;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceMatchedBillRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.InvoiceOrigin;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.open.OpenBatchIssueHCRequest;
import com.calnelor.seller.invoice.config.RedisLockProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.ApplyVoidEnumData;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockConfig;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseDec;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakingReason;
import com.calnelor.seller.invoice.constant.enums.SellInvoicePollingURL;
import com.calnelor.seller.invoice.constant.enums.SellerInvoiceCatalog;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.helper.TaxwareRetryHelper;
import com.calnelor.seller.invoice.helper.adapter.InvoiceBillsAndDetailsAdapter;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.models.InvSellerInvoiceVoidBillResponse;
import com.calnelor.seller.invoice.models.QueryBatchSellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.QueryInvoiceVoidBillInfo;
import com.calnelor.seller.invoice.models.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.service.common.SystemConfigService;
import com.calnelor.seller.invoice.service.fiber.FiberRemodelSellerAuditService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceHcService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceCheckService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;
import io.vavr.control.Either;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring service wired through the constructor at the end of the class. It keeps no mutable state
 * of its own, so per-call data travels only through parameters, the current user in
 * userInfoHolder, and the Redis locks taken per request.
 */
@Service
public class SellerInvoiceHcServiceImpl implements SellerInvoiceHcService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceHcServiceImpl.class);

    /**
     * Supplies canReleaseBillByInvoiceList, which decides whether a whole batch may be released
     * back to its business bills.
     */
    private final InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;
    private final FiberRemodelSellerAuditService fiberRemodelSellerAuditService;
    private final SystemConfigService configService;
    private final BillInvoiceApiClient billInvoiceApi;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final SellerInvoiceService sellerInvoiceService;
    /**
     * Supplies the current user; its group id scopes the invoice lookup in queryBlueInvoiceBy and
     * also appears in log output.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    /**
     * Creates the per-invoice distributed locks that stop two batch red-flush calls from working
     * on the same invoice at once.
     */
    private final RedissonClient redissonClient;
    /**
     * Holds the number of seconds tryLock waits for each invoice lock before the batch gives up.
     */
    private final RedisLockProperties redisLockProperties;
    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;
    /**
     * Its isReverseCheckPreDeal switch decides whether the extra reverse-invoice pre-check runs
     * before the red-flush handler.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final SellerPreInvoiceCheckService sellerPreInvoiceCheckService;


    /**
     * Builds one OR branch per summary, matching invoice number, invoice code and the current
     * user's group id, so the result holds only invoices of that group. The sellerGroupId argument
     * is not read; the group comes from userInfoHolder. Example: two summaries produce (no=A and
     * code=X and group=G) OR (no=B and code=Y and group=G).
     */
    @Override
    public List<InvSellerInvoiceEntity> queryBlueInvoiceBy(List<OpenBatchIssueHCRequest.ReverseInvoiceSummary> reverseInvoiceSummaryList, Long sellerGroupId){
        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        reverseInvoiceSummaryList.forEach(r -> example.or().andInvoiceNoEqualTo(r.getInvoiceNo()).andInvoiceCodeEqualTo(r.getInvoiceCode()).andSellerGroupIdEqualTo(userInfoHolder.get().getGroupId()));
        return this.sellerInvoiceDataService.selectByExample(example);
    }

    /**
     * Runs the business checks in a fixed order and returns the first failure. The order is: one
     * seller group, one invoice type, baseValidate, lock/red flags per invoice, then red-letter
     * data by tax source. After those come abandoned or fully-flushed state, release type against
     * extraction origin, and the whole-batch release rule. pendingInvoices must be non-empty
     * because the type is read from element 0, and releaseType must be non-null because it is
     * unboxed.
     */
    private Either<Response, Boolean> checkPendingInvoice(final Integer releaseType, final Integer autoInvoiceFlag, String makingReason, final Map<String, String> redLetterNumberMap, final List<InvSellerInvoiceEntity> pendingInvoices){
        // Collecting into a set collapses equal values, so a set larger than one means the batch
        // mixes seller groups, which one red-flush call does not support.
        if(pendingInvoices.stream().map(InvSellerInvoiceEntity::getSellerGroupId).collect(Collectors.toSet()).size() > 1){
            return Either.left(Response.failed("不支持一次红冲多个销方发票!"));
        }

        if(pendingInvoices.stream().map(InvSellerInvoiceEntity::getInvoiceType).collect(Collectors.toSet()).size() > 1){
            return Either.left(Response.failed("不支持一次红冲不同类型的发票!"));
        }

        Either<Response, Boolean> baseValidateResult = baseValidate(pendingInvoices);
        if (baseValidateResult.isLeft()){
            return Either.left(baseValidateResult.getLeft());
        }


        // Applies the lock/red-flag check to each invoice lazily and stops at the first left
        // result, so only the first offending invoice's message is reported.
        Optional<Either<Response, Boolean>> optionalResult = pendingInvoices.stream().map(r -> checkQdRedInvoiceLockFlag(r.getLockFlag(), r.getRedFlag())).filter(Either::isLeft).findFirst();
        if(optionalResult.isPresent()){
            return Either.left(Response.failed(optionalResult.get().getLeft().getMessage()));
        }

        Either<Response, Boolean> eitherResult;
        // Both checks above guarantee a single invoice type, so the first invoice's type stands
        // for the whole batch.
        final String invoiceType = pendingInvoices.get(0).getInvoiceType();

        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceType);
        // Tax-control types need a red-letter notice or a making reason depending on the type,
        // while the other source needs a 20-character confirmation number for every invoice.
        if (invoiceTypeEnum.getTaxInvoiceSource() == TaxInvoiceSource.TAX_CONTROL) {
            // 税控
            eitherResult = checkSkRedInvoice(invoiceType, makingReason, redLetterNumberMap, pendingInvoices);
        } else {
            //全电
            eitherResult = checkQdRedInvoice(invoiceType, redLetterNumberMap, pendingInvoices);
        }
        if(eitherResult.isLeft()){
            return eitherResult;
        }


        if(pendingInvoices.stream().anyMatch(originInvoice -> InvoiceStatus.ABANDON.value().equals(originInvoice.getStatus()) || InvoiceHCFlag.ALREADY_ALL_HC.value().equals(originInvoice.getRedFlag()))){
            //数据库抽取的冲红关联的发票如果是已作废或者已红冲 不能进行冲红
            return Either.left(Response.failed("开具红字或红冲发票，对应的蓝字发票已作废或已红冲"));
        }

        // Invoices not of MAKE_OUT origin with salesbillId 0 have no matched business bill, so
        // only NOT_RELEASE is allowed for them. salesbillId must parse as a long, or parseLong
        // throws.
        boolean isNotDirect = pendingInvoices.stream().anyMatch(inv -> !StringUtils.equals(inv.getInvoiceOrigin(), InvoiceOrigin.MAKE_OUT.value()) && Long.parseLong(inv.getSalesbillId()) == 0L);
        if(isNotDirect && PreInvoiceReleaseType.NOT_RELEASE.value().intValue() != releaseType.intValue()){
            return Either.left(Response.failed("抽取发票未匹配业务单时只能选择不释放"));
        }
        // Reuses the flag for non-MAKE_OUT invoices that do have a bill id above 0; these may only
        // use RELEASE_BILL_NOT_ITEM. If a batch holds both kinds, one of the two checks always
        // fails.
        isNotDirect = pendingInvoices.stream().anyMatch(inv -> !StringUtils.equals(inv.getInvoiceOrigin(), InvoiceOrigin.MAKE_OUT.value()) && Long.parseLong(inv.getSalesbillId()) > 0L);
        if(isNotDirect && PreInvoiceReleaseType.RELEASE_BILL_NOT_ITEM.value().intValue() != releaseType.intValue()){
            return Either.left(Response.failed("抽取发票匹配业务单时只能选择释放到业务单"));
        }


        // The whole-batch release rule applies only to RELEASE_BILL, and a non-null
        // autoInvoiceFlag equal to VIRTUAL skips it. openBatchIssueHcInvoices passes null, so on
        // that path the adapter check always runs for RELEASE_BILL.
        if(PreInvoiceReleaseType.RELEASE_BILL.value().intValue() == releaseType.intValue() && !(Objects.nonNull(autoInvoiceFlag) && AutoInvoiceFlag.VIRTUAL.value() == autoInvoiceFlag.intValue()) && !this.invoiceBillsAndDetailsAdapter.canReleaseBillByInvoiceList(pendingInvoices)){
            return Either.left(Response.failed("您所选择的发票中有不符合整批次释放单据的发票"));
        }
        return Either.right(true);
    }

    /**
     * Reads the void applications linked to the invoices and rejects returned applications, or
     * cross-period ones without attachments. As a side effect it overwrites the request's release
     * type for each application found, so the last application in the returned list decides the
     * final value. With no applications, the request is left unchanged.
     */
    private Either<Response, Boolean> checkVoidBillInfoState(final RedflushSellerInvoiceRequest outHcRequest, List<InvSellerInvoiceEntity> pendingInvoices) {
        // toMap throws IllegalStateException on a repeated id, so each invoice must appear only
        // once in pendingInvoices.
        Map<Long,InvSellerInvoiceEntity> invoiceMap = pendingInvoices.stream().collect(Collectors.toMap(BaseEntity::getId, v->v));
        QueryBatchSellerInvoiceVoidBillRequest voidBillRequest = new QueryBatchSellerInvoiceVoidBillRequest();
        voidBillRequest.setInvoiceIdList(pendingInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList()));
        InvSellerInvoiceVoidBillResponse<List<QueryInvoiceVoidBillInfo>> voidBillInfo = fiberRemodelSellerAuditService.queryApplyVoidBillInfo(voidBillRequest);

        if (CollectionUtils.isEmpty(voidBillInfo.getData())) {
            return Either.right(true);
        }

        for (QueryInvoiceVoidBillInfo billInfoData : voidBillInfo.getData()) {
            //校验发票申请单审核状态,申请状态是退回申请就返回
            if (billInfoData.getAuditStatus().equals(ApplyAuditStatusEnum.BACK_APPLY.getType())) {
                return Either.left(Response.failed("该发票申请处于驳回状态,不能被红冲!"));
            }

            // The current-time string from getCurTimeToDay is compared case-insensitively with the
            // paper draw date formatted by toDateStr6. A difference counts as the cross-period
            // case, which then needs attachment files on the application.
            String curMon = DateUtil.getCurTimeToDay();
            // sellerInvoiceId is a string on the application and is converted to Long to look up
            // the matching invoice in the map built above.
            String invoiceDate = DateUtil.toDateStr6(invoiceMap.get(Long.valueOf(billInfoData.getSellerInvoiceId())).getPaperDrawDate());

            //校验是否跨月,跨月无附件报错
            if (!curMon.equalsIgnoreCase(invoiceDate) && CommonTools.isEmpty(billInfoData.getVoidBillAttachmentFiles())) {
                return Either.left(Response.failed("跨月红冲,需要添加申请单附件!"));
            }

            Integer backReason = billInfoData.getBackReason();
            // A back reason equal to BACK_REASON_SIXTH switches the request to RELEASE; every
            // other reason, including null, switches it to RELEASE_BILL.
            if(ApplyVoidEnumData.BACK_REASON_SIXTH.getNum().equals(backReason)){
                //特殊逻辑 释放原蓝发票
                outHcRequest.setReleaseType(PreInvoiceReleaseType.RELEASE.value());
            }else{
                outHcRequest.setReleaseType(PreInvoiceReleaseType.RELEASE_BILL.value());
            }
        }
        return Either.right(true);
    }

    /**
     * Moves invoices to RED_LOCK in one conditional update that only touches rows in the id list
     * that are currently UNLOCK and not ABANDON, scoped by seller group. The returned count tells
     * how many rows actually changed; a count below the id list size means some rows were already
     * locked or abandoned.
     */
    private int updateRedStateAfterCheck(List<Long> invoiceIds, Long sellerGroupId) {
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setLockFlag(InvoiceLockFlag.RED_LOCK.value());
        updateEntity.setUpdateTime(new Date());
        int count = sellerInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria.andIdIn(invoiceIds)
                .andLockFlagEqualTo(InvoiceLockFlag.UNLOCK.value()).andStatusNotEqualTo(InvoiceStatus.ABANDON.value()), sellerGroupId);
        log.info("红冲发票锁定: ids:{},count:{}",JsonUtils.toJson(invoiceIds), count);
        return count;
    }

    /**
     * Applies batch-size and per-invoice rules and returns the first failure found. Each invoice
     * must not be red-flushed already and must not be abandoned. A LOCK flag combined with a lock
     * config of LOCK_HC or LOCK_ABANDON_HC blocks it. Its red flag must be NORMAL or the raw value
     * 6, it must be a blue invoice, and it must not be bill-matched through the external
     * interface.
     */
    private Either<Response, Boolean> baseValidate(List<InvSellerInvoiceEntity> invSellerInvoiceList){
        // A batch larger than INVOICE_BATCH_HC_LIMIT is rejected before any per-invoice query
        // runs, which bounds the config and bill lookups made below.
        if(invSellerInvoiceList.size() > InvoiceConstants.INVOICE_BATCH_HC_LIMIT){
            return Either.left(Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_REDFLUSH_ERROR.getMessage()));
        }

        for (final InvSellerInvoiceEntity invSellerInvoiceEntity : invSellerInvoiceList) {
            if (SellerInvoiceCatalog.REDFLASH.value().intValue() == invSellerInvoiceEntity.getRedFlag().intValue()) {
                return Either.left(Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_REFLASHED_ERROR.getMessage()));
            }
            if (invSellerInvoiceEntity.getStatus().intValue() == InvoiceStatus.ABANDON.value().intValue()) {
                return Either.left(Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_NORMAL_ERROR.getMessage()));
            } else {
                // The lock config is looked up per invoice, so a LOCK flag alone blocks red-flush
                // only when that invoice's config is LOCK_HC or LOCK_ABANDON_HC.
                final InvoiceLockConfig lockConfig = this.configService.queryInvoiceLockConfig(invSellerInvoiceEntity);
                if (InvoiceLockFlag.LOCK.value().equals(invSellerInvoiceEntity.getLockFlag()) && (InvoiceLockConfig.LOCK_HC == lockConfig || InvoiceLockConfig.LOCK_ABANDON_HC == lockConfig)) {
                    return Either.left(Response.failed(lockConfig.getDesc()));
                }
            }

            // Any red flag other than NORMAL and 6 is rejected, and the message comes from the
            // matching InvoiceHCFlag description.
            if ((!InvoiceHCFlag.NORMAL.value().equals(invSellerInvoiceEntity.getRedFlag())) && invSellerInvoiceEntity.getRedFlag() != 6) {
                return Either.left(Response.failed(InvoiceHCFlag.fromValue(invSellerInvoiceEntity.getRedFlag()).description()));
            }
            //检查匹配单据状态和匹配类型
            if (StringUtils.isEmpty(invSellerInvoiceEntity.getOriginInvoiceCode()) && StringUtils.isEmpty(invSellerInvoiceEntity.getOriginInvoiceNo())) {
                InvoiceMatchedBillRequest invoiceMatchedBillRequest = new InvoiceMatchedBillRequest();
                invoiceMatchedBillRequest.setInvoiceId(invSellerInvoiceEntity.getId());
                // Asks the bill service for in-use bills matched in the BILL_MATCH_INVOICE
                // direction. A null response, a non-OK code or an empty result all let the invoice
                // pass.
                invoiceMatchedBillRequest.setUsingStatus(0);
                invoiceMatchedBillRequest.setMatchType(BillInvoiceMatchType.BILL_MATCH_INVOICE.value());
                BillQueryResponse billQueryResponse = this.billInvoiceApi.queryInvoiceMatchedBill(invoiceMatchedBillRequest);
                if (Objects.nonNull(billQueryResponse) && Response.OK.equals(billQueryResponse.getCode()) && !CollectionUtils.isEmpty(billQueryResponse.getResult())) {
                    return Either.left(Response.failed("已经通过对外接口和不开票单据匹配的发票，不允许红冲."));
                }
            } else {
                return Either.left(Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_BLUE_ERROR.getMessage()));
            }
        }
        return Either.right(true);
    }

    /**
     * Checks run in order RED_LOCK, ABANDON_LOCK, LOCK, then fully red-flushed, so a locked
     * invoice reports its lock before its red state. Both arguments are unboxed and so must be
     * non-null.
     */
    private Either<Response, Boolean> checkQdRedInvoiceLockFlag(Integer lockFlag, Integer redFlag){
        if (InvoiceLockFlag.RED_LOCK.value().intValue() == lockFlag) {
            return Either.left(Response.failed( "发票红冲锁定状态，不能进行红冲"));
        }
        if (InvoiceLockFlag.ABANDON_LOCK.value().intValue() == lockFlag) {
            return Either.left(Response.failed( "发票作废锁定状态，不能进行红冲"));
        }
        if (InvoiceLockFlag.LOCK.value().intValue() == lockFlag) {
            return Either.left(Response.failed( "发票锁定状态，不能进行红冲"));
        }
        if (InvoiceHCFlag.ALREADY_ALL_HC.value().intValue() == redFlag) {
            return Either.left(Response.failed( "发票已红冲，不能重复红冲"));
        }
        return Either.right(true);
    }

    /**
     * Validates tax-control red-flush input per invoice. It looks up the red-letter number by the
     * key invoiceNo + "-" + invoiceCode, for example "00012345-4400123456". Special types need a
     * 16-character all-digit notice. Normal and electronic types need makingReason to map to a
     * MakingReason value. Other types pass without checks.
     */
    private Either<Response, Boolean> checkSkRedInvoice(String invoiceType,String makingReason,Map<String,String> redLetterNumberMap,List<InvSellerInvoiceEntity> pendingHcInvoices){
        for (InvSellerInvoiceEntity invoice : pendingHcInvoices) {
            final String redNotificationNo = redLetterNumberMap.get(invoice.getInvoiceNo() + "-" + invoice.getInvoiceCode());

            if (InvoiceType.SPECIAL.value().equals(invoiceType) || InvoiceType.SPECIAL_ELECTRONIC.value().equals(invoiceType)) {
                // A missing map entry yields null, which this emptiness check catches before
                // length() is called.
                if (com.calnelor.seller.invoice.utils.StringUtils.isEmpty(redNotificationNo)) {
                    return Either.left(Response.failed( "专票红冲，红字信息不能为空"));
                }
                if (redNotificationNo.length() != 16) {
                    return Either.left(Response.failed("专票红冲，红字信息需是16位"));
                }
                final Pattern pattern = Pattern.compile("[0-9]+");
                if (!pattern.matcher(redNotificationNo).matches()) {
                    return Either.left(Response.failed("专票红冲，红字信息需全是数字"));
                }
            } else if (InvoiceType.NORMAL.value().equals(invoiceType) || InvoiceType.ELECTRONIC.value().equals(invoiceType)) {
                // The making reason does not depend on the invoice, so for normal types it passes
                // or fails the same way for every invoice in the loop.
                final Optional<MakingReason> makingReasonOptional = ValueEnum.getEnumByValue(MakingReason.class, makingReason);
                if (!makingReasonOptional.isPresent()) {
                    return Either.left(Response.failed("普票红冲，开具原因必填"));
                }
            }

        }
        return Either.right(true);
    }

    /**
     * For types outside tax control, every invoice needs a red confirmation number under the key
     * invoiceNo + "-" + invoiceCode. The number must be 20 characters long and must match the
     * pattern below. The first invoice that fails ends the check.
     */
    private Either<Response, Boolean> checkQdRedInvoice(String invoiceType,Map<String,String> redLetterNumberMap,List<InvSellerInvoiceEntity> pendingHcInvoices){
        for (InvSellerInvoiceEntity invoice : pendingHcInvoices) {
            final String redNotificationNo = redLetterNumberMap.get(invoice.getInvoiceNo() + "-" + invoice.getInvoiceCode());
            if (StringUtils.isEmpty(redNotificationNo)) {
                return Either.left(Response.failed("全电票红冲，红字确认单不能未空"));
            }
            if (redNotificationNo.length() != 20) {
                return Either.left(Response.failed("全电票红冲，红字确认单编号需是20位"));
            }
            final Pattern pattern = Pattern.compile("-?[0-9]+.?[0-9]+");
            if (!pattern.matcher(redNotificationNo).matches()) {
                return Either.left(Response.failed("全电票红冲，红字确认单编号需全是数字"));
            }
        }
        return Either.right(true);
    }

    /**
     * Picks an online terminal for the seller tax number and invoice type from the cached
     * authorised terminal list. When terminalUn is given, only a terminal with that number and a
     * direct-online flag of 1 is accepted, with no fallback to other terminals. Otherwise the
     * first terminal with a direct-online flag of 1 is used. An empty terminal list or no match
     * gives a left failure.
     */
    @Override
    public Either<Response, MsTerminalQueryResponseInfo> queryOnlineTerminal(String sellerTaxNo,String invoiceType,String terminalUn) {
        log.info("接口预制发票红冲查询到的在线终端信息 params {} invoiceType {} userInfo {}",sellerTaxNo,invoiceType,JsonUtils.toJson(userInfoHolder.get()));

        final MsQueryTerminalResponse terminalTypeQueryReply = localConfigMetadataCacheManager.getAuthTerminalType(sellerTaxNo, invoiceType);
        log.info("接口预制发票红冲查询到的在线终端信息 过滤前 {}" ,com.calnelor.seller.invoice.utils.JsonUtils.toJson(terminalTypeQueryReply));
        // A Fail code from the cache lookup is passed through with its own message instead of
        // being treated as an empty terminal list.
        if (terminalTypeQueryReply.getCode().intValue() == Response.Fail.intValue() ) {
            return Either.left(Response.failed(terminalTypeQueryReply.getMessage()));
        }
        MsTerminalQueryResponseInfo terminalInfo = null;
        if(CollectionUtils.isNotEmpty(terminalTypeQueryReply.getResult().getTerminals()) && StringUtils.isNotBlank(terminalUn)){
            terminalInfo = terminalTypeQueryReply.getResult().getTerminals().stream().filter(r -> r.getDirectOnlineFlag().intValue() == 1 && StringUtils.equals(r.getTerminalUn(),terminalUn)).findFirst().orElse(null);
        }else if(CollectionUtils.isNotEmpty(terminalTypeQueryReply.getResult().getTerminals())){
            terminalInfo = terminalTypeQueryReply.getResult().getTerminals().stream().filter(r -> r.getDirectOnlineFlag().intValue() == 1).findFirst().orElse(null);
        }
        log.info("接口预制发票红冲查询到的在线终端信息 {}" ,com.calnelor.seller.invoice.utils.JsonUtils.toJson(terminalInfo));
        if(null == terminalInfo){
            return Either.left(Response.failed("未找到可用的在线开票终端!"));
        }
        return Either.right(terminalInfo);
    }

    /**
     * Entry point for the batch red-flush call. It looks up the invoices, locks each one, builds
     * and checks the request, runs the pre-operation and handler in SellerInvoiceService, records
     * history and returns the async polling model. Every failure path releases the Redis locks
     * acquired so far before returning.
     */
    @Override
    public Response<AsyncModel> openBatchIssueHcInvoices(OpenBatchIssueHCRequest request){
        log.info("openBatchIssueHCInvoices request {}" ,JsonUtils.toJson(request));
        List<InvSellerInvoiceEntity> pendingHcInvoices = this.queryBlueInvoiceBy(request.getInvoices(),userInfoHolder.get().getGroupId());
        // The lookup ORs the requested pairs, so a pair repeated in the request still yields one
        // row. Example: three summaries naming two distinct invoices give a size of 2 against 3,
        // and the call fails.
        if(CollectionUtils.isEmpty(pendingHcInvoices) || pendingHcInvoices.size() != request.getInvoices().size()){
            return Response.from(Response.Fail, "传递的发票号码代码参数不能在平台全部查找到!", null);
        }

        List<RLock> lockList = Lists.newArrayList();
        try {
            // Each invoice id gets its own lock name, so locks are taken one by one in list order.
            // A failure leaves earlier invoices locked only until the catch block below releases
            // them.
            String key = "open_batch_hc_inovice_%s";
            for (InvSellerInvoiceEntity invoice : pendingHcInvoices) {
                RLock lock = redissonClient.getLock(String.format(key, invoice.getId()));
                // tryLock waits up to the configured number of seconds. A false result is turned
                // into an exception so that it and InterruptedException share the same
                // release-and-fail path.
                boolean b = lock.tryLock(redisLockProperties.getOpenBatchHcIssueWaitTime(), TimeUnit.SECONDS);
                if (!b) {
                    throw new Exception("openBatchIssueHCInvoices.tryLock fail:" + invoice.getId());
                }
                lockList.add(lock);
                log.info("红冲发票 tryLockSuccess: invoiceNo: {}, invoiceCode: {}",invoice.getInvoiceNo(),invoice.getInvoiceCode());
            }
        }catch(Exception e){
            log.error("红冲发票 tryLock request: {}, error:{}", JsonUtils.toJson(request), e.getMessage(), e);
            //解锁
            lockList.forEach(Lock::unlock);
            return Response.from(Response.Fail, "发票红冲加锁失败!", null);
        }
        // The finally block below releases only locks still held by this thread, so locks already
        // released by an explicit unlock on a return path are not released twice.
        try {
        Either<Response, RedflushSellerInvoiceRequest> eitherResult = toAutoRedflushSellerInvoiceRequest(request,pendingHcInvoices);
        if(eitherResult.isLeft()){
            lockList.forEach(Lock::unlock);
            return eitherResult.getLeft();
        }
        RedflushSellerInvoiceRequest batchHcRequest = eitherResult.get();
        // autoInvoiceFlag is passed as null, so the VIRTUAL exemption in checkPendingInvoice never
        // applies on this path. The release type checked here is the caller's value, before
        // checkVoidBillInfoState may change it.
        Either<Response, Boolean> eitherBaseCheckResult = checkPendingInvoice(batchHcRequest.getReleaseType(), null, batchHcRequest.getMakingReason(),batchHcRequest.getInvoiceRedLetterMap(), pendingHcInvoices);
        if(eitherBaseCheckResult.isLeft()){
            lockList.forEach(Lock::unlock);
            return eitherBaseCheckResult.getLeft();
        }
        // This call can rewrite batchHcRequest's release type; the pre-operation, the handler and
        // the history entry below then use the rewritten value.
        Either<Response, Boolean> eitherVoidBillInfoCheckResult = checkVoidBillInfoState(batchHcRequest,pendingHcInvoices);
        if(eitherVoidBillInfoCheckResult.isLeft()){
            lockList.forEach(Lock::unlock);
            return eitherVoidBillInfoCheckResult.getLeft();
        }

        List<Long> invoiceIds = pendingHcInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList());
        BaseAsyncResponse response = new BaseAsyncResponse();
        response.setCode(BaseResponse.OK);
        // Runs the red-flush pre-operation with the possibly changed release type. A status of -1
        // means the operation refused, and its message is returned as the failure.
        InvoiceOperationResult invoiceOperationResult = sellerInvoiceService.redFlushInvoiceProOperation(pendingHcInvoices, batchHcRequest.getReleaseType(), batchHcRequest.getInvoiceRedLetterMap(), batchHcRequest.getRedflushInvoiceType(), batchHcRequest.getMakingReason());
        if (-1 == invoiceOperationResult.getStatus()) {
            lockList.forEach(Lock::unlock);
            return Response.from(Response.Fail, invoiceOperationResult.getMessage(), null);
        }

        // Rebuilds the red-letter map keyed by invoiceNo + "-" + invoiceCode with null numbers
        // turned into "". toMap throws if the request repeats a key.
        Map<String, String> redLetterNumberMap = request.getInvoices().stream().collect(Collectors.toMap(r -> r.getInvoiceNo() + "-" + r.getInvoiceCode(), r -> Optional.ofNullable(r.getRedLetterNumber()).orElse("")));
        // The optional reverse-invoice check runs only when the property is on. Its failure
        // releases the locks and passes its message through.
        if(sellerInvoiceProperties.isReverseCheckPreDeal()){
            Either<BaseAsyncResponse, Boolean> reverseCheckResult = sellerPreInvoiceCheckService.reverseInvoiceCheck(pendingHcInvoices);
            if(reverseCheckResult.isLeft()){
                lockList.forEach(Lock::unlock);
                return Response.from(Response.Fail, reverseCheckResult.getLeft().getMessage(), null);
            }
        }
        Long serialNo;
        try {
            // 红冲处理
            Either<BaseAsyncResponse, Long> eitherHandleResult = sellerInvoiceService.redFlushInvoiceHandler(batchHcRequest,invoiceOperationResult, pendingHcInvoices, redLetterNumberMap,Maps.newHashMap());
            if(eitherHandleResult.isLeft()){
                // 解锁
                sellerInvoiceService.redFlushInvoiceUnLock(pendingHcInvoices);
                lockList.forEach(Lock::unlock);
                return Response.failed(eitherHandleResult.getLeft().getMessage());
            }
            serialNo = eitherHandleResult.get();
        } catch (Exception e){
            //解锁
            lockList.forEach(Lock::unlock);
            log.error("红冲处理异常 message:{}<-", e.getMessage(), e);
            // needRollBackRedFlush decides from the exception whether to undo the invoices'
            // red-flush lock state. In that case the failure message is read from response after
            // the helper call; otherwise the exception propagates to the caller.
            if(TaxwareRetryHelper.needRollBackRedFlush(e,response)){
                log.error("发起红冲异常 开始解锁 原蓝票 红冲锁状态 {} {}",JSON.toJSONString(pendingHcInvoices),e.getClass(),e);
                sellerInvoiceService.redFlushInvoiceUnLock(pendingHcInvoices);
                return Response.from(Response.Fail, response.getMessage(), null);
            }else{
                throw e;
            }
        }

        // The history entry records the HC operation for all invoice ids, the caller's remark and
        // the description of the final release type.
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.HC.getType(),
                pendingHcInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList()),
                null,
                batchHcRequest.getReason(),
                InvoiceReleaseDec.fromValue(batchHcRequest.getReleaseType()).getDesc());


        // The serial number from the handler becomes the polling key, and the caller later reads
        // the result through the red-flush polling URL.
        AsyncModel asyncModel = sellerInvoiceService.createAsyncModel(serialNo + "", SellInvoicePollingURL.RED_FLUSH_INVOICE.value());
        //解锁
        lockList.forEach(Lock::unlock);
        return Response.from(Response.OK, "红冲消息已发出", asyncModel);
        } finally {
            lockList.stream().filter(RLock::isHeldByCurrentThread).forEach(Lock::unlock);
        }
    }

    /**
     * Builds the automatic red-flush request from the open request and the looked-up invoices. It
     * only accepts tax-control invoice types and takes the seller tax number and type from the
     * first invoice. It binds the request to an online terminal and copies reason, remark, release
     * type and the red-letter map. It also checks the terminal fields needed for issuing.
     */
    private Either<Response, RedflushSellerInvoiceRequest> toAutoRedflushSellerInvoiceRequest(OpenBatchIssueHCRequest request,List<InvSellerInvoiceEntity> pendingHcInvoices) {
        if(CollectionUtils.isNotEmpty(request.getInvoices())){
            // Null red-letter numbers are replaced with "" in the caller's request objects, so
            // later maps built from them hold no null values.
            request.getInvoices().forEach(r -> r.setRedLetterNumber(Optional.ofNullable(r.getRedLetterNumber()).orElse("")));
        }
        RedflushSellerInvoiceRequest doRequest = new RedflushSellerInvoiceRequest();

        String sellerTaxNo = pendingHcInvoices.get(0).getSellerTaxNo();
        String invoiceType = pendingHcInvoices.get(0).getInvoiceType();
        String terminalUn = request.getTerminalNo();
        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(invoiceType);
        // Types outside tax control are rejected here, before checkPendingInvoice, so on this path
        // only the tax-control red-letter check can run.
        if(TaxInvoiceSource.TAX_CONTROL != invoiceTypeEnum.getTaxInvoiceSource()){
            return Either.left(Response.failed("暂不支持全电发票接口红冲!"));
        }
        Either<Response, MsTerminalQueryResponseInfo> eitherResult = queryOnlineTerminal(sellerTaxNo, invoiceType,terminalUn);
        if(eitherResult.isLeft()){
            return Either.left(eitherResult.getLeft());
        }
        MsTerminalQueryResponseInfo terminalInfo = eitherResult.get();

        doRequest.setTerminalId(terminalInfo.getId());
        // A null device id becomes 0L, so the null deviceId check further down never fails for
        // requests built here.
        doRequest.setDeviceId(Optional.ofNullable(terminalInfo.getDeviceId()).orElse(0L));
        doRequest.setTerminalType(String.valueOf(terminalInfo.getTerminalType()));
        doRequest.setDeviceUn(terminalInfo.getDeviceUn());
        doRequest.setTerminalUn(terminalInfo.getTerminalUn());

        doRequest.setInvoiceIds(pendingHcInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList()));
        doRequest.setMakingReason(request.getReverseReason());
        doRequest.setReason(request.getRemark());
        doRequest.setReleaseType(request.getReleaseType());
        doRequest.setRedNotificationNo("");
        doRequest.setRedflushInvoiceType(invoiceType);
        // Keys follow the invoiceNo + "-" + invoiceCode form that checkSkRedInvoice and
        // checkQdRedInvoice look up. toMap throws if the request repeats a key.
        doRequest.setInvoiceRedLetterMap(request.getInvoices().stream().collect(Collectors.toMap(k -> k.getInvoiceNo() + "-" + k.getInvoiceCode() , OpenBatchIssueHCRequest.ReverseInvoiceSummary::getRedLetterNumber)));

        if (Objects.isNull(doRequest.getTerminalId())) {
            return Either.left(Response.failed("终端terminalId不可为空"));
        }
        if (StringUtils.isBlank(doRequest.getTerminalType())) {
            return Either.left(Response.failed("终端类型不可为空"));
        }
        // Terminal type "1" requires a device id. The type is the string form of the terminal's
        // type value, so a null type becomes the text "null" and passes the blank check above.
        if ("1".equals(doRequest.getTerminalType())) {
            if (Objects.isNull(doRequest.getDeviceId())) {
                return Either.left(Response.failed("税盘开票时，在线设备deviceId不可为空"));
            }
        }
        //设置为自动开票
        doRequest.setAutoInvoiceFlag(AutoInvoiceFlag.AUTO.value());
        doRequest.setAutoFlag(true);
        return Either.right(doRequest);
    }

    /**
     * Constructor injection for all thirteen collaborators, each stored in a final field and used
     * only through the methods above.
     */
    public SellerInvoiceHcServiceImpl(final InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter, final FiberRemodelSellerAuditService fiberRemodelSellerAuditService, final SystemConfigService configService, final BillInvoiceApiClient billInvoiceApi, final SellerInvoiceDataService sellerInvoiceDataService, final SellerInvoiceService sellerInvoiceService, final UserInfoHolder<UserInfo> userInfoHolder, final LocalConfigMetadataCacheManager localConfigMetadataCacheManager, final RedissonClient redissonClient, final RedisLockProperties redisLockProperties, final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter, final SellerInvoiceProperties sellerInvoiceProperties, final SellerPreInvoiceCheckService sellerPreInvoiceCheckService) {
        this.invoiceBillsAndDetailsAdapter = invoiceBillsAndDetailsAdapter;
        this.fiberRemodelSellerAuditService = fiberRemodelSellerAuditService;
        this.configService = configService;
        this.billInvoiceApi = billInvoiceApi;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.sellerInvoiceService = sellerInvoiceService;
        this.userInfoHolder = userInfoHolder;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.redissonClient = redissonClient;
        this.redisLockProperties = redisLockProperties;
        this.invoiceOprationLogsAdapter = invoiceOprationLogsAdapter;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.sellerPreInvoiceCheckService = sellerPreInvoiceCheckService;
    }

}
