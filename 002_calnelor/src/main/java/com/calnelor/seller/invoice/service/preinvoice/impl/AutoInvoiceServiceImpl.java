/*
 * Issues pre-invoices automatically and recovers from failed issues. The autoInvoice overloads and
 * retryAutoIssueTask load pending pre-invoices and resolve an accepted terminal through
 * getTerminalInfoAndCheck. They then hand both to makeOutNew, which builds a
 * MakeOutPreInvoiceInfo, binds a user to the shared UserInfoHolder if none is present, and calls
 * SellerPreInvoiceService.makeOut. resendAutoInvoiceRequestNew follows a similar path for
 * pre-invoices that may be stuck mid-issue, first putting them back to pending. Failures are
 * recorded by sendMakeOutFailReason as failed make-out request rows, optionally followed by a
 * MakeOutFailService notification, while retryAutoIssueTask walks due retry records batch by batch
 * and reschedules them using TASK_EXECUTE_TIME_GAP.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.AutoInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.ResendMakeOutInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ResendTerminalInfo;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceIssueRetryDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceIssueRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceIssueRetryExample;
import com.calnelor.seller.invoice.service.invoice.MakeOutFailService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.AllElectricInvoiceIssueRetryService;
import com.calnelor.seller.invoice.service.preinvoice.AutoInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.terminal.TerminalService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@RefreshScope
@Service
public class AutoInvoiceServiceImpl implements AutoInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(AutoInvoiceServiceImpl.class);
    /**
     * Delay in milliseconds added to the current time when a retry record is rescheduled, indexed
     * by the record's retry count before it is incremented; the task only selects records with
     * fewer than 5 retries, so indexes 0 to 4 are the ones reached. For example a record with
     * retryTimes 3 is next due 216000 * 100 = 21,600,000 ms, six hours, later.
     */
    private static final Long[] TASK_EXECUTE_TIME_GAP = { 300000L, 1800000L, 720000L, 216000 * 100L, 432000 * 100L };
    @Autowired
    private InvSellerPreInvoiceDaoExt preInvoiceDaoExt;
    @Autowired
    private MakeOutFailService makeOutFailService;
    @Autowired
    private IDGenerator idGenerator;
    @Autowired
    private InvSellerPreInvoiceIssueRetryDao invSellerPreInvoiceIssueRetryDao;

    private final TerminalService terminalService;
    private final SellerPreInvoiceService preInvoiceService;
    private final PreInvoiceDataService preInvoiceDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    /**
     * The service's own interface injected by Spring; retryAutoIssueTask calls
     * getTerminalInfoAndCheck through this injected bean rather than through this.
     */
    private final AutoInvoiceService autoInvoiceService;
    private final AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService;
    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    public AutoInvoiceServiceImpl(TerminalService terminalService, SellerPreInvoiceService sellerPreInvoiceService,
                                  PreInvoiceDataService preInvoiceDataService, UserInfoHolder<UserInfo> userInfoHolder,
                                  LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
                                  AutoInvoiceService autoInvoiceService,
                                  AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService,
                                  PreInvoiceOperationDataService preInvoiceOperationDataService) {
        this.terminalService = terminalService;
        this.preInvoiceService = sellerPreInvoiceService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.userInfoHolder = userInfoHolder;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.autoInvoiceService = autoInvoiceService;
        this.allElectricInvoiceIssueRetryService = allElectricInvoiceIssueRetryService;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
    }

    /**
     * Failure recorder without a terminal unique number: passes an empty terminalUn, falls back to
     * the AUTO flag when autoInvoiceFlag is null, and always notifies MakeOutFailService.
     */
    @Override
    public void sendMakeOutFailReason(List<InvSellerPreInvoiceEntity> preInvoiceList, String terminalCode, String reason, Integer autoInvoiceFlag) {
        this.sendMakeOutFailReason(preInvoiceList, terminalCode, "", reason, Optional.ofNullable(autoInvoiceFlag).orElse(AutoInvoiceFlag.AUTO.value()), true);
    }

    @Override
    public Response autoInvoice(AutoInvoiceRequest autoInvoiceRequest, Long sellerGroupId) {
        if (autoInvoiceRequest == null) {
            log.warn("自动开具请求为空");
            return Response.failed("自动开具请求为空");
        }
        List<Long> preInvoiceIdList = autoInvoiceRequest.getPreInvoiceIdList();
        String terminalCode = autoInvoiceRequest.getTerminalCode();
        String terminalName = autoInvoiceRequest.getTerminalName();
        log.info("taskId:{}终端:{}自动开具请求:{}", autoInvoiceRequest.getTaskId(), preInvoiceIdList, terminalCode);
        if (CollectionUtils.isEmpty(preInvoiceIdList)) {
            return Response.failed("自动开具失败，无预制发票id");
        }
        // Only pre-invoices still in pending-invoice status are loaded; ids in any other status
        // are dropped, so a request whose ids are all non-pending fails here.
        List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDataService.queryByCondition(criteria -> criteria.andIdIn(preInvoiceIdList)
            .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()), sellerGroupId);
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            return Response.failed("自动开具失败，无预制发票");
        }
        // The terminal is resolved from the first pre-invoice's seller tax number, so the ids are
        // expected to share one seller. A null terminal is not rejected here; makeOutNew fails on
        // it only for pre-invoices that are not all-electric.
        MsTerminalQueryResponseInfo terminal = this.getTerminalInfoAndCheck(preInvoiceList.get(0).getSellerTaxNo(), terminalCode,
            terminalName);
        // The BaseAsyncResponse from makeOutNew is not inspected, so this method reports success
        // once pending pre-invoices were found, whatever the issue outcome.
        this.makeOutNew(preInvoiceList, terminalCode, false, terminal, autoInvoiceRequest.getAutoInvoiceFlag());
        return Response.ok("自动开具成功");
    }

    @Override
    public Response resendAutoInvoiceRequest(ResendMakeOutInvoiceRequest resendMakeOutInvoiceRequest) {
        return this.resendAutoInvoiceRequestNew(resendMakeOutInvoiceRequest);
    }

    /**
     * Re-issues pre-invoices through a named terminal. Every exception, including ones thrown by
     * makeOut, is caught at the end and turned into a failed Response; only the terminal lookup
     * failures also write failure rows.
     */
    public Response resendAutoInvoiceRequestNew(ResendMakeOutInvoiceRequest resendMakeOutInvoiceRequest) {
        try {
            log.info("运维工具重新发起开具请求参数:{}", JsonUtils.toJsonString(resendMakeOutInvoiceRequest));
            ResendTerminalInfo terminalInfo = resendMakeOutInvoiceRequest.getResendTerminalInfo();
            // Either the terminal code or the terminal unique number must be non-blank; both are
            // passed to the online-terminal lookup.
            if (terminalInfo == null || (StringUtils.isBlank(terminalInfo.getTerminalCode()) && StringUtils.isBlank(terminalInfo.getTerminalUn()))) {
                return Response.failed("终端信息为空");
            }
            List<Long> preInvoiceIdList = resendMakeOutInvoiceRequest.getPreInvoiceIdList();
            if (CollectionUtils.isEmpty(preInvoiceIdList)) {
                return Response.failed("预制发票信息为空");
            }
            // Besides pending ones, pre-invoices already in making-out status are accepted when
            // their lock is none or make-out, so stuck issues can be retried. The seller group
            // comes from the current user, or null when no user is bound.
            List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDataService.queryByCondition(criteria -> criteria.andIdIn(preInvoiceIdList)
                .andStatusIn(Arrays.asList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), PreInvoiceStatusEnum.MAKE_OUT_ING.getValue()))
                .andLockFlagIn(Arrays.asList(PreInvoiceLockFlag.NONE.value(), PreInvoiceLockFlag.MAKE_OUT.value())), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
            if (CollectionUtils.isEmpty(preInvoiceList)) {
                return Response.failed("没有查到有效的预制发票信息");
            }
            String taxNo = preInvoiceList.get(0).getSellerTaxNo();
            MsTerminalQueryResponseInfo terminal;
            // A lookup exception's message becomes the failure reason recorded for every
            // pre-invoice, with the AUTO flag and a notification.
            try {
                terminal = terminalService.queryOnlineTerminal(taxNo, terminalInfo.getTerminalCode(), null, terminalInfo.getTerminalUn());
            } catch (Exception e) {
                String errorMessage = e.getMessage();
                this.sendMakeOutFailReason(preInvoiceList, terminalInfo.getTerminalCode(), terminalInfo.getTerminalUn(), errorMessage);
                return Response.failed(errorMessage);
            }
            if (Objects.isNull(terminal)) {
                String errorMessage = "没有查询到终端";
                this.sendMakeOutFailReason(preInvoiceList, terminalInfo.getTerminalCode(), terminalInfo.getTerminalUn(), errorMessage);
                return Response.failed(errorMessage);
            }
            // A block-chain terminal is accepted whatever its flag; any other type needs
            // direct-online flag 1, with null counted as 0. Unlike getTerminalInfoAndCheck, a UKEY
            // terminal gets no exemption here.
            if ((TerminalType.BLOCK_CHAIN.getValue() != terminal.getTerminalType()) && (1 != Optional.ofNullable(terminal.getDirectOnlineFlag()).orElse(0))) {
                String errorMessage = "终端不在线";
                this.sendMakeOutFailReason(preInvoiceList, terminalInfo.getTerminalCode(), terminalInfo.getTerminalUn(), errorMessage);
                return Response.failed(errorMessage);
            }
            //放开用户锁
            ArrayList<InvSellerPreInvoiceEntity> makeOutIngPreInvoiceList = new ArrayList<>();
            // Making-out pre-invoices are set back to pending with no lock, in memory and in one
            // batch update, before makeOut runs, so every selected pre-invoice is in the same
            // state when it is issued.
            preInvoiceList.forEach(preInvoice -> {
                if (PreInvoiceStatusEnum.MAKE_OUT_ING.getValue().equals(preInvoice.getStatus())) {
                    preInvoice.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
                    preInvoice.setLockFlag(PreInvoiceLockFlag.NONE.value());
                    makeOutIngPreInvoiceList.add(preInvoice);
                }
            });
            if (makeOutIngPreInvoiceList.size() > 0) {
                preInvoiceDaoExt.batchUpdatePreInvoices(makeOutIngPreInvoiceList);
            }
            MakeOutPreInvoiceInfo makeInfo = new MakeOutPreInvoiceInfo();
            makeInfo.setTerminalUn(terminal.getTerminalUn());
            makeInfo.setDeviceUn(terminal.getDeviceUn());
            makeInfo.setTerminalType(terminal.getTerminalType().toString());
            makeInfo.setPreInvoiceIds(preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
            makeInfo.setTerminalCode(terminalInfo.getTerminalCode());
            makeInfo.setDeployType(terminal.getDeployType());
            makeInfo.setCompanyId(preInvoiceList.get(0).getSellerId().toString());
            // Pre-invoices are handed over with a single sort on createTime, order 0.
            Sort sort = new Sort();
            sort.setPropertyName("createTime");
            sort.setOrder(0);
            makeInfo.setSort(Collections.singletonList(sort));
            // Issued with the VIRTUAL flag; the returned response is ignored, so success here only
            // means makeOut did not throw.
            preInvoiceService.makeOut(MakeOutType.MAKE, makeInfo, true, AutoInvoiceFlag.VIRTUAL.value());
        } catch (Exception e) {
            log.error("重新发起开具失败", e);
            return Response.failed("重新发起开具失败");
        }
        return Response.ok("重新发起开具成功");
    }

    private void sendMakeOutFailReason(List<InvSellerPreInvoiceEntity> preInvoiceList, String terminalCode, String terminalUn, String reason) {
        this.sendMakeOutFailReason(preInvoiceList, terminalCode, terminalUn, reason, AutoInvoiceFlag.AUTO.value(), true);
    }

    /**
     * Writes one failed make-out request row per pre-invoice, all inserted in a single batch, then
     * notifies MakeOutFailService with the ids and reason when sendFail is true. Properties shared
     * with the pre-invoice are copied first and the id is then replaced by a newly generated one,
     * so the copy cannot carry over the pre-invoice id, which is kept in preInvoiceId instead;
     * txId and serialNo also get fresh ids.
     */
    @Override
    public void sendMakeOutFailReason(List<InvSellerPreInvoiceEntity> preInvoiceList, String terminalCode, String terminalUn, String reason,
                                      Integer autoInvoiceFlag, boolean sendFail) {
        List<Long> preInvoiceIdList = Lists.newArrayList();
        List<InvSellerMakeOutRequestEntity> entityList = Lists.newArrayList();
        preInvoiceList.forEach(preInvoice -> {
            preInvoiceIdList.add(preInvoice.getId());
            InvSellerMakeOutRequestEntity entity = new InvSellerMakeOutRequestEntity();
            BeanUtils.copyProperties(preInvoice, entity);
            entity.setId(idGenerator.nextId());
            entity.setTxId(idGenerator.nextId());
            entity.setPreInvoiceId(preInvoice.getId());
            entity.setAutoFlag(autoInvoiceFlag);
            entity.setSerialNo(idGenerator.nextId());
            entity.setProcessStatus(RequestStatus.FAIL.value());
            entity.setProcessRemark(reason);
            entity.setRetryTimes(6);
            entity.setTerminalCode(terminalCode);
            entity.setTerminalUn(terminalUn);
            entity.setDeviceUn("");
            entity.setMakeOutType(MakeOutType.MAKE.getValue());
            entity.setTerminalType(1);
            entity.setReleaseType(0);
            entity.setOperationName("系统");
            entity.setSellerGroupId(preInvoice.getSellerGroupId());
            entity.setOperatorId(0L);
            entityList.add(entity);
        });
        preInvoiceOperationDataService.batchInsertMakeOutRequest(entityList);
        if (sendFail) {
            makeOutFailService.sendFailReason(preInvoiceIdList, reason);
        }
    }

    /**
     * Scheduled compensation entry point; returns success without doing any work.
     */
    @Override
    public Response retryAutoInvoice() {
        return Response.ok("定时任务补偿开具.");
    }

    /**
     * Issues a list of pre-invoices in one makeOut call and returns its BaseAsyncResponse. The
     * list must not be empty, since the tax number, seller group and seller id come from its first
     * element. The response starts as Fail, so both the early return for a missing terminal and
     * the TipsException path report failure; other exceptions from makeOut propagate to the
     * caller.
     */
    @Override
    public BaseAsyncResponse makeOutNew(List<InvSellerPreInvoiceEntity> preInvoiceList, String terminalCode, Boolean isNaturalSystemFlag,
                                        MsTerminalQueryResponseInfo terminal, Integer autoInvoiceFlag) {
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
        String taxNo = preInvoiceList.get(0).getSellerTaxNo();
        List<Long> idList = preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        Long sellerGroupId = preInvoiceList.get(0).getSellerGroupId();
        // When no user is bound to the current context, a user carrying only the seller group is
        // stored in the shared UserInfoHolder so later group-scoped calls can read it; this method
        // does not remove it afterwards.
        if (!userInfoHolder.available()) {
            //赋入用户信息
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(sellerGroupId);
            userInfoHolder.put(userInfo);
        }
        MakeOutPreInvoiceInfo makeInfo = new MakeOutPreInvoiceInfo();
        makeInfo.setPreInvoiceIds(idList);
        // Pre-invoices that are not all-electric need a terminal, which supplies the unique
        // numbers, type, deploy type and, when terminalCode is empty, the terminal code;
        // all-electric ones need no terminal and use terminalCode as the issuer.
        if (!StringUtils.equals(TaxInvoiceSource.ALL_ELECTRIC.getValue(), preInvoiceList.get(0).getTaxInvoiceSource())) {
            if (null == terminal) {
                String reason = "终端不在线, 终端代码:";
                baseAsyncResponse.setMessage(reason + terminalCode);
                return baseAsyncResponse;
            }

            makeInfo.setTerminalUn(terminal.getTerminalUn());
            makeInfo.setDeviceUn(terminal.getDeviceUn());
            makeInfo.setTerminalType(terminal.getTerminalType().toString());
            if (!CommonTools.isEmpty(terminalCode)) {
                makeInfo.setTerminalCode(terminalCode);
            } else {
                makeInfo.setTerminalCode(terminal.getTerminalNo());
            }
            makeInfo.setCompanyId(preInvoiceList.get(0).getSellerId().toString());
            makeInfo.setDeployType(terminal.getDeployType());
        } else {
            makeInfo.setIssuer(terminalCode);
            makeInfo.setIsNaturalSystemFlag(isNaturalSystemFlag);
        }
        try {
            baseAsyncResponse = preInvoiceService.makeOut(MakeOutType.MAKE, makeInfo, true, autoInvoiceFlag);
        } catch (TipsException e) {
            log.error(taxNo + ":" + e.getMessage());
            // With a null autoInvoiceFlag nothing is recorded; otherwise failure rows are written
            // with the exception message followed by the terminal code as reason, and the
            // all-electric retry log is reset for these ids and group.
            if (Objects.nonNull(autoInvoiceFlag)) {
                sendMakeOutFailReason(preInvoiceList, terminalCode, e.getMessage() + terminalCode, autoInvoiceFlag);
                allElectricInvoiceIssueRetryService.resetIssueRetryLog(idList, sellerGroupId);
            }
            baseAsyncResponse.setMessage(e.getMessage());
        }
        return baseAsyncResponse;
    }

    /**
     * Scheduled auto-issue for one group of pre-invoice ids. Only still-pending ones are issued;
     * splitType, when present, becomes the auto-invoice flag, otherwise VIRTUAL is used.
     */
    @Override
    public void autoInvoice(String terminalCode, Boolean isNaturalSystemFlag, MsTerminalQueryResponseInfo terminal, List<Long> preInvoiceIdList,
                            Integer splitType, Long taskId, Long sellerGroupId) {
        if (CollectionUtils.isEmpty(preInvoiceIdList)) {
            log.warn("taskId:{}自动开具失败,预制发票不能为空", taskId);
            return;
        }
        // Prefix for every log line of this run: the ids, terminal code, terminal as JSON and task
        // id.
        String baseLogPre = JSON.toJSONString(preInvoiceIdList) + " " + terminalCode + " " + JSON.toJSONString(terminal) + " " + taskId;
        List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDataService.queryByCondition(criteria -> criteria.andIdIn(preInvoiceIdList)
            .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()), sellerGroupId);
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            log.warn("{}自动开具失败,无待开具预制发票", baseLogPre);
            return;
        }
        try {
            log.info("{}进入自动开具", baseLogPre);
            BaseAsyncResponse response = this.makeOutNew(preInvoiceList, terminalCode, isNaturalSystemFlag, terminal,
                splitType == null ? AutoInvoiceFlag.VIRTUAL.value() : splitType);
            log.info("{} 发起自动开具结果 {} ", baseLogPre, JSON.toJSONString(response));
            // On a Fail response the code and message are written to all requested ids, including
            // those not loaded as pending, and failure rows with an empty reason are added without
            // notification. When makeOutNew already caught a TipsException it has inserted rows
            // carrying the message as well, so those pre-invoices get two sets.
            if (BaseAsyncResponse.Fail.equals(response.getCode())) {
                dealCheckErrorBeforeIssue(BaseAsyncResponse.Fail.toString(), response.getMessage(), preInvoiceIdList, sellerGroupId);
                this.sendMakeOutFailReason(preInvoiceList, terminalCode, "", "", AutoInvoiceFlag.VIRTUAL.value(), false);
            }
        } catch (Exception e) {
            log.error("{} 发起自动开具异常", baseLogPre, e);
            this.sendMakeOutFailReason(preInvoiceList, terminalCode, "", "", AutoInvoiceFlag.VIRTUAL.value(), false);
            throw e;
        }
    }

    /**
     * Writes a process flag and remark onto every given pre-invoice, cut to at most 64 and 255
     * characters, with the current update time, and returns the count from updateByIdList.
     * StringUtils.substring gives null for null input; a 300-character message is stored as its
     * first 255 characters.
     */
    private int dealCheckErrorBeforeIssue(String processCode, String processRemark, List<Long> preInvoiceIdList, Long sellerGroupId) {
        InvSellerPreInvoiceEntity updatePreInvoice = new InvSellerPreInvoiceEntity();
        updatePreInvoice.setProcessFlag(StringUtils.substring(processCode, 0, 64));
        updatePreInvoice.setProcessRemark(StringUtils.substring(processRemark, 0, 255));
        updatePreInvoice.setUpdateTime(new Date());
        return preInvoiceDataService.updateByIdList(updatePreInvoice, preInvoiceIdList, Optional.ofNullable(sellerGroupId).orElse(null));
    }

    /**
     * Wraps the terminal, ids and task id into a request and runs the resend flow; its Response is
     * discarded, so failures show only in logs and failure rows.
     */
    @Override
    public void resendMakeOutRequest(ResendTerminalInfo terminalInfo, List<Long> preInvoiceIdList, Long taskId) {
        ResendMakeOutInvoiceRequest request = new ResendMakeOutInvoiceRequest();
        request.setPreInvoiceIdList(preInvoiceIdList);
        request.setResendTerminalInfo(terminalInfo);
        request.setTaskId(taskId);
        log.info("调用重新发起开具请求参数:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(request));
        resendAutoInvoiceRequest(request);
    }

    /**
     * Compensation task for failed auto-issues. Selects retry records that are due, in status 0
     * and with fewer than 5 retries, and handles them per issue batch. Status 1 marks a successful
     * re-issue, 0 keeps the record for another try after a delay, and 2 closes records whose
     * pre-invoice is no longer pending.
     */
    @Override
    public Response retryAutoIssueTask() {
        Date currentTime = new Date();
        InvSellerPreInvoiceIssueRetryExample retryExample = new InvSellerPreInvoiceIssueRetryExample();
        retryExample.createCriteria().andNextTriggerTimeLessThanOrEqualTo(currentTime).andProcessStatusEqualTo(0)
            .andRetryTimesLessThan(5);
        List<InvSellerPreInvoiceIssueRetryEntity> issueRetryEntityList = invSellerPreInvoiceIssueRetryDao.selectByExample(retryExample);
        //按开具批次区分
        Map<Long, List<InvSellerPreInvoiceIssueRetryEntity>> issueGroupMap = issueRetryEntityList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceIssueRetryEntity::getIssueBatch));
        for (Map.Entry<Long, List<InvSellerPreInvoiceIssueRetryEntity>> entry : issueGroupMap.entrySet()) {
            List<InvSellerPreInvoiceIssueRetryEntity> retryEntityList = entry.getValue();
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(retryEntityList)) {
                // Collectors.toMap throws IllegalStateException if one batch holds two records for
                // the same pre-invoice id.
                Map<Long, InvSellerPreInvoiceIssueRetryEntity> retryEntityMap = retryEntityList.stream().collect(Collectors.toMap(InvSellerPreInvoiceIssueRetryEntity::getPreInvoiceId, item -> item));
                List<Long> preIdList = retryEntityList.stream().map(InvSellerPreInvoiceIssueRetryEntity::getPreInvoiceId).collect(Collectors.toList());
                // All pre-invoices of the batch are looked up in the seller group of the batch's
                // first record, and only pending ones are kept.
                List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDataService.queryByPreInvoiceIds(preIdList, retryEntityList.get(0).getSellerGroupId())
                    .stream().filter(r -> r.getStatus().intValue() == PreInvoiceStatusEnum.PENDING_INVOICE.getValue().intValue())
                    .collect(Collectors.toList());
                //剩余的为非待开具状态的预制发票
                List<Long> issuePreIdList = preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
                // For example, with ids 1, 2 and 3 where only 2 is pending, 2 is re-issued and 1
                // and 3 are closed further down.
                preIdList.removeAll(issuePreIdList);
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(preInvoiceList)) {
                    String taxNo = preInvoiceList.get(0).getSellerTaxNo();
                    // The whole batch uses the first record's terminal code and the first pending
                    // pre-invoice's tax number. A null terminal makes makeOutNew return Fail for
                    // pre-invoices that are not all-electric, so such a batch is rescheduled.
                    MsTerminalQueryResponseInfo terminal = autoInvoiceService.getTerminalInfoAndCheck(taxNo, retryEntityList.get(0).getTerminalCode(), null);
                    BaseAsyncResponse baseAsyncResponse = this.makeOutNew(preInvoiceList, retryEntityList.get(0).getTerminalCode(), false, terminal,
                        AutoInvoiceFlag.AUTO_CHECK_ISSUER_FAIL_RETRY.value());
                    // Only code OK counts as success; any other outcome increments retryTimes and
                    // pushes the next trigger time, and after the fifth attempt retryTimes reaches
                    // 5, so the record is no longer selected while its status stays 0.
                    if (Objects.nonNull(baseAsyncResponse) && baseAsyncResponse.getCode().intValue() == BaseAsyncResponse.OK.intValue()) {
                        //状态更新成功
                        updateIssueRetry(issuePreIdList, retryEntityMap, 1, false);
                    } else {
                        updateIssueRetry(issuePreIdList, retryEntityMap, 0, true);
                    }
                }
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(preIdList)) {
                    //脏数据-状态更新为取消
                    updateIssueRetry(preIdList, retryEntityMap, 2, false);
                }
            }
        }
        return Response.ok("自动开具失败记录重试补偿开具完成.");
    }

    /**
     * Updates the retry record of each given pre-invoice id one row at a time with a selective
     * update: retryTimes grows by one, the status is set, and when isNextTrigger is true the next
     * trigger time becomes now plus TASK_EXECUTE_TIME_GAP at the old retry count. Every id must be
     * a key of retryEntityMap, which holds for both callers since the ids come from the same
     * batch.
     */
    private void updateIssueRetry(List<Long> preIdList, Map<Long, InvSellerPreInvoiceIssueRetryEntity> retryEntityMap, Integer processStatus,
                                  boolean isNextTrigger) {
        for (Long p : preIdList) {
            InvSellerPreInvoiceIssueRetryEntity retryEntity = retryEntityMap.get(p);
            InvSellerPreInvoiceIssueRetryEntity update = new InvSellerPreInvoiceIssueRetryEntity();
            update.setId(retryEntity.getId());
            update.setRetryTimes(retryEntity.getRetryTimes() + 1);
            if (isNextTrigger) {
                Calendar calendar = Calendar.getInstance();
                // Example: a record with retryTimes 1 is stored with retryTimes 2 and becomes due
                // 1,800,000 ms, thirty minutes, from now.
                update.setNextTriggerTime(new Date(calendar.getTimeInMillis() + TASK_EXECUTE_TIME_GAP[retryEntity.getRetryTimes()]));
            }
            update.setProcessStatus(processStatus);
            update.setUpdateTime(new Date());
            invSellerPreInvoiceIssueRetryDao.updateByPrimaryKeySelective(update);
        }
    }

    /**
     * Reads the check-terminal-fail issue-retry switch from the cached system configuration,
     * matched by the pre-invoice's properties copied into a ConfigRequestModel with Spring's
     * BeanUtils.
     */
    private Boolean needIssueRetry(InvSellerPreInvoiceEntity preInvoice) {
        ConfigRequestModel configRequestModel = new ConfigRequestModel();
        org.springframework.beans.BeanUtils.copyProperties(preInvoice, configRequestModel);
        SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(configRequestModel, ConfigTypeEnum.SYS_CONFIG_TYPE);
        return sysConfigExtBean.getCheckTerminalFailIssueRetry();
    }

    /**
     * Checks whether the pre-invoice is a special invoice.
     */
    private Boolean isSpecialInvoice(InvSellerPreInvoiceEntity qdPreInvoice) {
        // String.valueOf turns a null flag into the text "null", which is then looked up like any
        // other value; a present TaxWareInvoiceStyleType value means true, an empty result false.
        String specialInvoiceFlag = Optional.ofNullable(String.valueOf(qdPreInvoice.getSpecialInvoiceFlag())).orElse("");
        Optional<String> optionalTaxWareInvoiceStyleTypeValue = TaxWareInvoiceStyleType.getValueBySpecialInvoiceFlagValue(specialInvoiceFlag);
        if (optionalTaxWareInvoiceStyleTypeValue.isPresent()) {
            return true;
        }
        return false;
    }

    /**
     * Resolves an online terminal by tax number, code and name and returns it only when it is a
     * UKEY or block-chain terminal or has direct-online flag 1, with null counted as 0; any other
     * terminal, like a missing one, comes back as null, which makeOutNew treats as an offline
     * terminal.
     */
    @Override
    public MsTerminalQueryResponseInfo getTerminalInfoAndCheck(String taxNo, String terminalCode, String terminalName) {
        MsTerminalQueryResponseInfo terminal = terminalService.queryOnlineTerminal(taxNo, terminalCode, terminalName, null);
        if (null == terminal) {
            return terminal;
        }

        log.info("查询的终端类型:{}", terminal.getTerminalType());
        if (TerminalType.UKEY.getValue() == terminal.getTerminalType() ||
            TerminalType.BLOCK_CHAIN.getValue() == terminal.getTerminalType() ||
            1 == Optional.ofNullable(terminal.getDirectOnlineFlag()).orElse(0)) {
            return terminal;
        } else {
            return null;
        }

    }
}
