/*
 * Turns one bill's split request into stored pre-invoices, their items and their links back to
 * sales-bill lines. split gets split results in one of two ways: splitByManual builds a single
 * pre-invoice locally, and splitByRest posts to a remote split service and reports any failure to
 * the monitor and failure-reason services. split then reads the operator, reason and split type
 * from the batch's request log and passes everything to saveSplitPreInvoice. The two callback
 * methods reach the same save after deleting the batch's earlier pre-invoices. The save checks the
 * bill's status and builds entities with fresh ids, sending special-type invoices to the ultraman
 * service before its batch inserts. It defers red-letter sync until commit, then either builds
 * origin-bill relations and publishes a queue message or, for the merge-ant source, writes
 * original-detail and bill-detail rows.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.enums.BillMergeType;
import com.calnelor.phoenix.bill.client.model.BillAutoItemResponse;
import com.calnelor.phoenix.bill.client.model.BillRevertRequest;
import com.calnelor.phoenix.bill.client.model.BillRevertResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.phoenix.bill.client.model.OrdAutoSalesbillItemWithOriginVO;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.CreatePreInvoiceParam;
import com.calnelor.phoenix.split.model.PreInvoiceItem;
import com.calnelor.phoenix.split.model.PreInvoiceMain;
import com.calnelor.phoenix.split.model.SplitPreInvoiceInfo;
import com.calnelor.phoenix.split.model.SplitResponse;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.BillQueryApiClient;
import com.calnelor.seller.invoice.client.CrcRedBillClient;
import com.calnelor.seller.invoice.client.model.PriceMethod;
import com.calnelor.seller.invoice.config.RevertCoordinationProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceItemType;
import com.calnelor.seller.invoice.constant.enums.InvoiceKind;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SalesListFlag;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.SplitResult;
import com.calnelor.seller.invoice.constant.enums.SplitType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.constant.exception.InvokerUltramanSystemException;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.converters.SplitConverter;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.helper.RestTemplateTools;
import com.calnelor.seller.invoice.helper.distribution.strategy.CompleteFieldStrategy;
import com.calnelor.seller.invoice.infrastructure.cache.BillQueryManager;
import com.calnelor.seller.invoice.models.ExtInfo;
import com.calnelor.seller.invoice.models.PreInvoiceRelationWrapper;
import com.calnelor.seller.invoice.models.SplitRequest;
import com.calnelor.seller.invoice.models.UpdatePreviewBillItemQueryData;
import com.calnelor.seller.invoice.models.UpdatePreviewBillItemStatusRequest;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceSplitRetryDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.daoext.InvBusinessLogExtDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceSplitRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceSplitRetryExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.common.PreInvoiceIssueMonitorService;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.OriginBillPreInvoiceRelationService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.SplitCoreService;
import com.calnelor.seller.invoice.service.preinvoice.SplitService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.seller.invoice.service.split.PreNewInvoiceService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.seller.invoice.utils.OssTools;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.transaction.TransactionService;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatframework.utils.encrypt.MD5Util;
import com.calnelor.xplatmq.rabbit.RabbitmqService;

import io.vavr.control.Either;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StopWatch;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Spring service whose public entry points are transactional. Beyond the injected collaborators it
 * holds no mutable state, so calls on different batches share nothing but the database and the
 * remote services.
 */
@Service
public class SplitCoreServiceImpl implements SplitCoreService {

    private static final Logger log = LoggerFactory.getLogger(SplitCoreServiceImpl.class);

    /**
     * Item-count threshold, default 10, shared by split and splitByRest. Above it the serialized
     * payload is uploaded to the file store and only its address is logged; at or below it the
     * JSON is logged inline, cut to 1000 characters.
     */
    @Value("${upload.count:10}")
    private int  uploadCount ;

    /**
     * Used only to build the REQUIRES_NEW transaction template that writes split retry records in
     * splitByRest.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    private final IDGenerator idGenerator;
    private final PreInvoiceRedInfoService preInvoiceRedInfoService;
    private final OriginBillPreInvoiceRelationService originRelationService;
    private final InvSellerPreInvoiceDaoExt preInvoiceDaoExt;
    private final InvSellerPreInvoiceItemDaoExt preInvoiceItemDaoExt;
    private final TransactionService transactionService;
    private final OssTools ossTools;
    private final SplitService splitService;
    private final PreNewInvoiceService preNewInvoiceService;
    private final InvBusinessLogExtDao businessLogExtDao;
    private final InvSellerSplitRequestLogDao splitRequestLogDao;
    private final RestTemplateTools restTemplateTools;
    private final BillInvoiceApiClient billInvoiceApiClient;
    /**
     * Per-seller-group settings read in the red-letter step of saveSplitPreInvoice to decide
     * whether red info sync is skipped for reverse-coordinated bills.
     */
    private final RevertCoordinationProperties revertCoordinationProperties;
    private final CrcRedBillClient crcRedBillClient;
    private final RestTemplateRetryHelper restTemplateRetryHelper;
    private final BillQueryManager billQueryManager;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final BusinessLogService businessLogService;
    private final RabbitmqService rabbitmqService;
    private final SplitConverter splitConverter;
    /**
     * Holds retry records keyed by a txId from generatorRetryTxId; written only from the generic
     * failure branch of splitByRest.
     */
    private final InvSellerPreInvoiceSplitRetryDao invSellerPreInvoiceSplitRetryDao;
    private final BillQueryApiClient billQueryApiClient;
    private final RedNotificationProxyService redNotificationProxyService;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final UltramanInvoiceDataService ultramanInvoiceDataService;
    private final PreInvoiceIssueMonitorService preInvoiceIssueMonitorService;
    private final InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;
    private final PreInvoiceConverter preInvoiceConverter;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    /**
     * Constructor injection for every final collaborator; only uploadCount and transactionManager
     * are filled by field injection.
     */
    public SplitCoreServiceImpl(IDGenerator idGenerator,
                                PreInvoiceRedInfoService preInvoiceRedInfoService,
                                OriginBillPreInvoiceRelationService originBillPreInvoiceRelationService,
                                InvSellerPreInvoiceDaoExt invSellerPreInvoiceDaoExt,
                                InvSellerPreInvoiceItemDaoExt invSellerPreInvoiceItemDaoExt,
                                TransactionService transactionService,
                                OssTools ossTools, SplitService splitService, PreNewInvoiceService preNewInvoiceService,
                                InvBusinessLogExtDao invBusinessLogExtDao,
                                InvSellerSplitRequestLogDao invSellerSplitRequestLogDao,
                                RestTemplateTools restTemplateTools,
                                BillInvoiceApiClient billInvoiceApiClient,
                                RevertCoordinationProperties revertCoordinationProperties,
                                CrcRedBillClient crcRedBillClient,
                                RestTemplateRetryHelper restTemplateRetryHelper,
                                BillQueryManager billQueryManager,
                                SellerInvoiceProperties sellerInvoiceProperties,
                                BusinessLogService businessLogService,
                                RabbitmqService rabbitmqService, SplitConverter splitConverter, InvSellerPreInvoiceSplitRetryDao invSellerPreInvoiceSplitRetryDao, BillQueryApiClient billQueryApiClient, RedNotificationProxyService redNotificationProxyService, SellerInvoiceDataService sellerInvoiceDataService, UltramanInvoiceDataService ultramanInvoiceDataService, PreInvoiceIssueMonitorService preInvoiceIssueMonitorService, InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService, PreInvoiceConverter preInvoiceConverter, PreInvoiceRelationDataService preInvoiceRelationDataService, PreInvoiceOperationDataService preInvoiceOperationDataService) {
        this.idGenerator = idGenerator;
        this.preInvoiceRedInfoService = preInvoiceRedInfoService;
        this.originRelationService = originBillPreInvoiceRelationService;
        this.preInvoiceDaoExt = invSellerPreInvoiceDaoExt;
        this.preInvoiceItemDaoExt = invSellerPreInvoiceItemDaoExt;
        this.transactionService = transactionService;
        this.ossTools = ossTools;
        this.splitService = splitService;
        this.preNewInvoiceService = preNewInvoiceService;
        this.businessLogExtDao = invBusinessLogExtDao;
        this.splitRequestLogDao = invSellerSplitRequestLogDao;
        this.restTemplateTools = restTemplateTools;
        this.billInvoiceApiClient = billInvoiceApiClient;
        this.revertCoordinationProperties = revertCoordinationProperties;
        this.crcRedBillClient = crcRedBillClient;
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.billQueryManager = billQueryManager;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.businessLogService = businessLogService;
        this.rabbitmqService = rabbitmqService;
        this.splitConverter = splitConverter;
        this.invSellerPreInvoiceSplitRetryDao = invSellerPreInvoiceSplitRetryDao;
        this.billQueryApiClient = billQueryApiClient;
        this.redNotificationProxyService = redNotificationProxyService;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.preInvoiceIssueMonitorService = preInvoiceIssueMonitorService;
        this.invoiceFailReasonWriteBillService = invoiceFailReasonWriteBillService;
        this.preInvoiceConverter = preInvoiceConverter;
        this.preInvoiceRelationDataService = preInvoiceRelationDataService;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
    }

    /**
     * Returns null for a null request without touching the database. Otherwise it logs the
     * request, obtains split results, and builds a transient log entity carrying the batch's merge
     * type, paper draw date, origin type, operator, reason and split type, which
     * saveSplitPreInvoice reads. Exceptions thrown by splitByRest propagate out, so the
     * surrounding transaction rolls back.
     */
    @Override
    @Transactional
    public List<InvSellerPreInvoiceEntity> split(SplitRequest splitRequest, String url) {

        if (splitRequest == null) {
            log.warn("拆票信息为空");
            return null;
        }

        BillInfo billInfo = splitRequest.getBillInfo();
        // Copies the request's batch number onto the bill info before either split path reads it,
        // so the converters see the batch number.
        billInfo.setBatchNo(splitRequest.getBatchNo());
        splitRequest.getSplitRule();
        int billMergeType = splitRequest.getBillMergeType();

        long start = System.currentTimeMillis();
        //记录发起时间
        if (billInfo.getBillItems().size() > uploadCount) {
            try {
                String ossUrl = ossTools.putFile(JsonUtils.writeObjectToJson(splitRequest));
                log.info("batchNo:{},taskId:{},请求中台拆票sdk文件服务器入参，文件地址:{},开始时间:{}",
                        splitRequest.getBatchNo(), splitRequest.getTaskId(), ossUrl, start);
            } catch (Exception e) {
                log.error("拆票参数上传文件服务器异常:{}", e.getMessage(), e);
            }
        } else {
            log.info("batchNo:{},taskId:{},请求中台拆票sdk接口入参:{},开始时间:{}",
                    splitRequest.getBatchNo(), splitRequest.getTaskId(), StringUtils.truncateString(JsonUtils.writeObjectToJson(splitRequest), 1000), start);
        }

        List<SplitPreInvoiceInfo> resultList;
        // A false flag means no remote call: one pre-invoice is built locally from all bill items.
        if (!splitRequest.getIsUsingSplitService()) {
            //手工创建预制发票
            resultList = this.splitByManual(splitRequest);
        } else {
            resultList = this.splitByRest(splitRequest, url);
        }

        // Fallbacks used when the batch has no log row or the log query throws: operator "系统",
        // empty reason and no split type.
        String operationUser = "系统";
        String makingReason= "";
        Integer splitType = null;
        try {
            InvSellerSplitRequestLogExample logExample = new InvSellerSplitRequestLogExample();
            logExample.createCriteria().andBatchNoEqualTo(splitRequest.getBatchNo());
            List<InvSellerSplitRequestLogEntity> invSellerSplitRequestLogEntities = splitRequestLogDao.selectByExample(logExample);
            if (!CommonTools.isEmpty(invSellerSplitRequestLogEntities)) {
                // When several log rows share the batch number, only the first returned row
                // supplies the operator, reason and split type.
                InvSellerSplitRequestLogEntity invSellerSplitRequestLogEntity = invSellerSplitRequestLogEntities.get(0);
                operationUser = invSellerSplitRequestLogEntity.getOperationUser();
                makingReason = invSellerSplitRequestLogEntity.getMakingReason();
                splitType = invSellerSplitRequestLogEntity.getSplitType();
            }
        } catch (Exception e) {
            log.info("查询拆票日志失败:{}", e.getMessage(), e);
        }

        // Built in memory and not saved here. Invoice source, remark and system origin type stay
        // unset, so saveSplitPreInvoice takes its non-merge-ant path and sets no remark.
        InvSellerSplitRequestLogEntity splitRequestLog = new InvSellerSplitRequestLogEntity();
        splitRequestLog.setMergeType(billMergeType);
        splitRequestLog.setBatchNo(splitRequest.getBatchNo());
        splitRequestLog.setOriginPaperDrawDate(splitRequest.getOriginPaperrawDate());
        splitRequestLog.setOriginInvoiceType(splitRequest.getOriginInvoiceType());
                splitRequestLog.setOperationUser(operationUser);
        splitRequestLog.setMakingReason(makingReason);
        splitRequestLog.setSplitType(splitType);

        return saveSplitPreInvoice(resultList, splitRequestLog);
    }

    /**
     * 请求中台借口拆票
     *
     * @param splitRequest
     * @param url
     * @return
     */
    public List<SplitPreInvoiceInfo> splitByRest(SplitRequest splitRequest, String url) {
        // The split parameter is serialized once; the same JSON string is both debug-logged and
        // posted as the request body.
        CreatePreInvoiceParam createPreInvoiceParam = splitService.buildCreatePreInvoiceParam(splitRequest);
        String msg = JsonUtils.writeObjectToJson(createPreInvoiceParam);
        log.debug("请求拆票http接口入参:{}, url:{}", msg, url);

        long start = System.currentTimeMillis();

        try {
            HttpHeaders headers = new HttpHeaders();
            // A territorial-or-platform setting of 1 takes the split headers from
            // restTemplateTools. Any other value sends only a JSON content-type header.
            if (1 == sellerInvoiceProperties.getTerritorialOrPlatform()) {
                headers = restTemplateTools.getSplitHeader();
            } else {
                headers.add("Content-Type", "application/json");
            }

            // Long-timeout POST through the retry helper; the body is mapped to SplitResponse.
            // HTTP error statuses arrive as HttpStatusCodeException in the catch below.
            SplitResponse response = restTemplateRetryHelper.longTimePost(url, msg,
                    headers, SplitResponse.class);

            // Any response code other than the expected success code counts as a refusal. A
            // failure reason is written against the bill, the monitor is told the request went out
            // but no pre-invoices came back, and InvokerThirdPartySystemException is thrown. The
            // dedicated catch rethrows it, so no retry record is kept.
            if (!"BSCTZZ0001".equals(response.getCode()) ) {

                invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(),
                        Lists.newArrayList(splitRequest.getBillInfo().getSalesbillId()),
                        Lists.newArrayList(),
                        Optional.ofNullable(splitRequest.getBillInfo().getSellerGroupId()).orElse(null),
                        response.getCode(),
                        response.getMessage());
//如果提交拆票请求失败,推送预警消息(消息成功与否(请求发送或者返回解析),请求拆票开始时间,返回结果时间,0张生成预制发票单)
                preInvoiceIssueMonitorService.billSplitRequest2Middle(splitRequest, true,
                        start, response.getCode(), response.getMessage(), null);
                preInvoiceIssueMonitorService.billSplitSyncResponseFromMiddle(splitRequest, 0, false,
                        start, response.getCode(), response.getMessage(), null);
                String errorMsg = "同步拆票发生异常,返回错误码:" + response.getCode() + ",错误消息描述:" + response.getMessage();
                log.error(errorMsg);
                throw new InvokerThirdPartySystemException(errorMsg);
            }
            // 真正的数据在result中
            List<SplitPreInvoiceInfo> resultList = response.getResult();

            // Total item count over all returned pre-invoices, used for the same size check as in
            // split. Example: two pre-invoices with 6 and 7 items give 13, which is above 10, so
            // the serialized split request is uploaded and only its address and elapsed time are
            // logged.
            int invoiceItemCount = resultList.stream().mapToInt(r -> r.getPreInvoiceItems().size()).sum();
            if (invoiceItemCount > uploadCount) {
                try {
                    String ossUrl = ossTools.putFile(JsonUtils.writeObjectToJson(splitRequest));
                    long end = System.currentTimeMillis();
                    log.info("batchNo:{},taskId:{},中台拆票sdk结果,文件地址:{},结束时间:{},cost - [{}]ms"
                            , splitRequest.getBatchNo(), splitRequest.getTaskId(), ossUrl, end, end - start);
                } catch (Exception e) {
                    log.error("拆票参数上传文件服务器异常:{}", e.getMessage(), e);
                }
            } else {
                long end = System.currentTimeMillis();
                log.info("batchNo:{},taskId:{},中台拆票sdk结果:{},结束时间:{},cost - [{}]ms",
                        splitRequest.getBatchNo(), splitRequest.getTaskId(), StringUtils.truncateString(JsonUtils.writeObjectToJson(resultList), 1000), end, end - start);
            }
            //推送同步拆票调用发票开始与结束时间及中台返回的错误码和消息
            preInvoiceIssueMonitorService.billSplitRequest2Middle(splitRequest, true,
                    start, response.getCode(), response.getMessage(), null);
            preInvoiceIssueMonitorService.billSplitSyncResponseFromMiddle(splitRequest, resultList.size(), true,
                    start, response.getCode(), response.getMessage(), null);
            return resultList;

        } catch (HttpStatusCodeException e) {
            // The error body is decoded as UTF-8 and parsed as a SplitResponse to pull out its
            // message. If parsing throws, including when the parsed object is null, the raw body
            // becomes the message.
            String responseBodyAsString = new String(e.getResponseBodyAsByteArray(), StandardCharsets.UTF_8);
            log.error("同步拆票http异常:{},{}",responseBodyAsString, e.getMessage(), e);
            String errorMessage;
            try {
                SplitResponse failSplitResponse = JsonUtils.writeJsonToObject(responseBodyAsString, SplitResponse.class);
                errorMessage = failSplitResponse.getMessage();
            } catch (Exception ex) {
                log.error("解析同步拆票http报错返回body异常:{}", responseBodyAsString, e);
                errorMessage = responseBodyAsString;
            }
            //推送拆票返回的HttpStatusCodeException异常的消息
            preInvoiceIssueMonitorService.billSplitRequest2Middle(splitRequest, false,
                    start, "httpStatusCodeException", errorMessage, null);
            // This branch writes a failure reason with a fixed network-error text and throws
            // RuntimeException with the extracted message. Unlike the generic branch, it keeps no
            // retry record.
            invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(),
                    Lists.newArrayList(splitRequest.getBillInfo().getSalesbillId()),
                    Lists.newArrayList(),
                    Optional.ofNullable(splitRequest.getBillInfo().getSellerGroupId()).orElse(null),
                    "splitByRest.httpStatusCodeException",
                    "网络异常");
            throw new RuntimeException(errorMessage);
        } catch (InvokerThirdPartySystemException e) {
            // The split service's refusal, reported above, is not taken for a network failure.
            throw e;
        } catch (Exception e) {
            // Reached by every other exception, including failures while reading or logging the
            // result list. The monitor and the failure-reason service are told before the retry
            // record is considered.
            log.error("同步拆票异常", e);
            //推送拆票返回的异常消息
            preInvoiceIssueMonitorService.billSplitRequest2Middle(splitRequest, false,
                    start, "exception", e.getMessage(), null);
            invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(),
                    Lists.newArrayList(splitRequest.getBillInfo().getSalesbillId()),
                    Lists.newArrayList(),
                    Optional.ofNullable(splitRequest.getBillInfo().getSellerGroupId()).orElse(null),
                    "splitByRest.exception",
                    "网络异常");
            // A retry record is kept only when the batch's log row has split type 1 or 3. The txId
            // is the dedup key: an existing record is reset to process status 0 so it is picked up
            // again, rather than a second record being inserted. It is written in a transaction of
            // its own, so the exception below, which rolls back the split, does not take it along.
            InvSellerSplitRequestLogEntity splitRequestLog = querySplitRequestLogEntityBy(splitRequest.getBatchNo());
            if (null != splitRequestLog &&
                    (splitRequestLog.getSplitType() == 1 ||
                            splitRequestLog.getSplitType() == 3)) {
                // Dedup key built from the bill id and merge type; see generatorRetryTxId. For
                // merged bills this makes a remote call to resolve the original bill ids.
                String md5TxId = generatorRetryTxId(splitRequest.getBillInfo().getSalesbillId(), splitRequest.getBillMergeType());
                TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
                transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
                InvSellerPreInvoiceSplitRetryExample example = new InvSellerPreInvoiceSplitRetryExample();
                example.createCriteria().andTxIdEqualTo(md5TxId);
                // The lookup runs in the caller's transaction; only the insert or update below
                // runs in the new one.
                InvSellerPreInvoiceSplitRetryEntity retryEntity = invSellerPreInvoiceSplitRetryDao.selectOneByExample(example);
                if (null == retryEntity) {
                    transactionTemplate.executeWithoutResult(s -> invSellerPreInvoiceSplitRetryDao.insert(buildSplitRetryEntity(splitRequest.getBillInfo().getSalesbillId(),
                            splitRequest.getBillMergeType(),
                            splitRequestLog.getSplitType(),
                            splitRequestLog.getTerminalCode(),
                            md5TxId,
                            splitRequest.getBillInfo().getSellerGroupId())));
                } else {
                    // Only the process status is changed. The retry count and every other column
                    // are written back as they were read.
                    retryEntity.setProcessStatus(0);
                    transactionTemplate.executeWithoutResult(s -> invSellerPreInvoiceSplitRetryDao.updateByPrimaryKey(retryEntity));
                }
            }
            // The generic message replaces the original exception, which is only logged above.
            throw new RuntimeException("同步拆票服务发生异常");
        }
    }

    /**
     * 手工创建预制发票
     *
     * @param splitRequest
     * @return
     */
    public List<SplitPreInvoiceInfo> splitByManual(SplitRequest splitRequest) {
        // Logs the full request JSON regardless of size; this path does not apply the uploadCount
        // threshold.
        log.info("manual splitRequest {}", JsonUtils.writeObjectToJson(splitRequest));
        BillInfo billInfo = splitRequest.getBillInfo();
        // The single result carries the fixed rule id -1 in place of an id returned by the split
        // service.
        String ruleId = String.valueOf(-1);
        List<PreInvoiceItem> preInvoiceItems = preInvoiceConverter.convertToBillIteList(billInfo.getBillItems());
        // Distinct tax rates as plain strings, skipping items without a rate; they are later
        // joined with commas for the main record. Example: rates 0.13, 0.13 and 0.06 give the set
        // {0.13, 0.06}; a set gives no fixed order, so the joined text may be "0.13,0.06" or
        // "0.06,0.13".
        Set<String> taxRateSet = preInvoiceItems.stream().filter(r -> !Objects.isNull(r.getTaxRate())).map(r -> r.getTaxRate().toPlainString()).collect(Collectors.toSet());
        // 专票判断
        Optional<String> itemTypeCodeOption = preInvoiceItems.stream().map(PreInvoiceItem::getItemTypeCode).filter(org.apache.commons.lang3.StringUtils::isNotBlank).findFirst();
        String specialInvoiceFlag = SpecialInvoiceFlagEnum.DEFAULT.getValue();
        if (itemTypeCodeOption.isPresent()) {
            Optional<TaxWareInvoiceStyleType> taxWareInvoiceStyleTypeOption = ValueEnum.getEnumByValue(TaxWareInvoiceStyleType.class, itemTypeCodeOption.get());
            if (taxWareInvoiceStyleTypeOption.isPresent()) {
                specialInvoiceFlag = taxWareInvoiceStyleTypeOption.get().getSpecialInvoiceFlag().getValue();
            } else if (null != InvoiceItemType.fromValue(itemTypeCodeOption.get())){
                specialInvoiceFlag = InvoiceItemType.fromValue(itemTypeCodeOption.get()).getSpecialInvoiceFlagEnum().getValue();
            }
        }

        PreInvoiceMain preInvoiceMain = preInvoiceConverter.convertToPreInvoiceMain(billInfo, StringUtils.join(taxRateSet, ","), splitRequest.getTaxInvoiceSource(), specialInvoiceFlag);
        // Sets the sales-list flag and goods name from the item count; see fillSaleListFileFlag.
        this.fillSaleListFileFlag(preInvoiceMain, preInvoiceItems);
        SplitPreInvoiceInfo splitPreInvoiceInfo = new SplitPreInvoiceInfo();
        splitPreInvoiceInfo.setRuleId(ruleId);
        splitPreInvoiceInfo.setPreInvoiceMain(preInvoiceMain);
        splitPreInvoiceInfo.setPreInvoiceItems(preInvoiceItems);
        // The manual path always yields exactly one pre-invoice, holding every bill item.
        List<SplitPreInvoiceInfo> invoiceInfoList = Lists.newArrayList(splitPreInvoiceInfo);
        log.info("manual splitResult {}", JsonUtils.writeObjectToJson(invoiceInfoList));
        return invoiceInfoList;
    }

    /**
     * An empty or null item list leaves the main record untouched. Each item with a non-zero
     * untaxed discount counts as an extra row, so the list flag is set when items plus discount
     * rows exceed 8. Example: 6 items with 3 discounts give 9, so the list flag is set with the
     * placeholder goods name; 5 items with 3 discounts give 8, so the flag is NONE and the name is
     * empty. More than 8 items always sets the flag without counting discounts.
     */
    private void fillSaleListFileFlag(PreInvoiceMain preInvoiceMain, List<PreInvoiceItem> preInvoiceItems) {
        if (CollectionUtils.isEmpty(preInvoiceItems)) {
            return;
        }
        if (preInvoiceItems.size() > 8) {
            preInvoiceMain.setSaleListFileFlag(Byte.valueOf(SalesListFlag.SALES_LIST_FLAG.value()));
            preInvoiceMain.setListGoodsName("(详见销货清单)");
            return;
        }

        long discountRow = preInvoiceItems.stream().filter(r -> BigDecimalUtil.nullToZero(r.getDiscountWithoutTax()).compareTo(BigDecimal.ZERO) != 0).count();
        if (preInvoiceItems.size() + discountRow > 8) {
            preInvoiceMain.setSaleListFileFlag(Byte.valueOf(SalesListFlag.SALES_LIST_FLAG.value()));
            preInvoiceMain.setListGoodsName("(详见销货清单)");
            return;
        }

        preInvoiceMain.setSaleListFileFlag(Byte.valueOf(SalesListFlag.NONE.value()));
        preInvoiceMain.setListGoodsName("");
    }

    /**
     * Merge type 0 hashes the bill id directly. Otherwise the id must parse as a long; the
     * original bill ids behind that auto bill are fetched, falling back to the bill itself when
     * none come back, and sorted ascending before hashing. The same set of originals therefore
     * gives the same key whatever order the service returns them in. Example: originals 30, 10, 20
     * are hashed as 10, 20, 30.
     */
    private String generatorRetryTxId(String salesbillId, Integer mergeType) {
        if (mergeType == 0) {
            return MD5Util.encode(salesbillId);
        }

        Long billId = Long.valueOf(salesbillId);
        List<Long> sortedIds = Lists.newArrayList();
        Response<List<Long>> resp = billQueryApiClient.queryOriginalBillIdByAutoBillId(Lists.newArrayList(billId));
        if (!CollectionUtils.isEmpty(resp.getResult())) {
            sortedIds.addAll(resp.getResult());
        } else {
            sortedIds.add(billId);
        }

        Collections.sort(sortedIds);
        return MD5Util.encode(StringUtils.join(sortedIds));
    }

    /**
     * Looks up the batch's split request log by batch number; the caller treats a null result as
     * no log row.
     */
    private InvSellerSplitRequestLogEntity querySplitRequestLogEntityBy(Long batchNo) {
        InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
        example.createCriteria().andBatchNoEqualTo(batchNo);
        return splitRequestLogDao.selectOneByExample(example);
    }

    /**
     * Builds a new retry record with a fresh id, message type 1 and retry count 0. The message
     * body is the bill id as text, and creation and update times share one timestamp. The process
     * status is not set here.
     */
    private InvSellerPreInvoiceSplitRetryEntity buildSplitRetryEntity(String salesbillId, Integer mergeType, Integer splitType, String terminalCode, String txId, Long sellerGroupId) {
        Date date = new Date();
        InvSellerPreInvoiceSplitRetryEntity splitRetryEntity = new InvSellerPreInvoiceSplitRetryEntity();
        splitRetryEntity.setId(idGenerator.nextId());
        splitRetryEntity.setMsgType(1);
        splitRetryEntity.setMergeType(mergeType);
        splitRetryEntity.setSplitType(splitType);
        splitRetryEntity.setTerminalCode(terminalCode);
        splitRetryEntity.setRetryMsgBody(String.valueOf(salesbillId));
        splitRetryEntity.setTxId(txId);
        splitRetryEntity.setRetryTimes(0);
        splitRetryEntity.setUpdateTime(date);
        splitRetryEntity.setCreateTime(date);
        splitRetryEntity.setSellerGroupId(sellerGroupId);
        return splitRetryEntity;
    }

    /**
     * Deletes the batch's existing pre-invoices, through the new-bill or the older deletion
     * service depending on the adapter switch, and then saves the callback result. Deleting first
     * makes a repeated callback for the same batch replace its pre-invoices instead of adding a
     * second set.
     */
    @Override
    @Transactional
    public List<InvSellerPreInvoiceEntity> splitCallBack(List<SplitPreInvoiceInfo> result, InvSellerSplitRequestLogEntity splitRequestLog) {

        if (sellerInvoiceProperties.getInvoiceAdapterNewBillSwitch()) {
            preNewInvoiceService.delPreInvoiceNew(splitRequestLog.getBatchNo());
        } else {
            preNewInvoiceService.delPreInvoice(splitRequestLog.getBatchNo());
        }
        return saveSplitPreInvoice(result, splitRequestLog);
    }

    /**
     * Conditional update used as an idempotency guard. Only the log row with this id whose result
     * is still FAIL or PROCESSING is set to SUCCESS, with the id stored as its token. Zero updated
     * rows means another call already handled it, and Left with an empty string is returned
     * without deleting or saving. Unlike splitCallBack, this path always uses the new-bill
     * deletion.
     */
    @Override
    @Transactional
    public Either<String, List<InvSellerPreInvoiceEntity>> splitCallBackNew(List<SplitPreInvoiceInfo> result, InvSellerSplitRequestLogEntity splitRequestLog, Long id) {
        InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
        entity.setResult(SplitResult.SUCCESS.value());
        entity.setRemark("拆票成功");
        entity.setToken(String.valueOf(id));
        int res = preInvoiceOperationDataService.updateSplitRequestLogByCondition(criteria -> criteria.andIdEqualTo(id)
                .andResultIn(Lists.newArrayList(SplitResult.FAIL.value(), SplitResult.PROCESSING.value())), entity);

        if (res == 0) {
            log.info("txId:{},batchNo:{},拆票异步回调拆票,已处理或者正在处理，无需在处理", splitRequestLog.getTxid(), splitRequestLog.getBatchNo());
            return Either.left("");
        }

        preNewInvoiceService.delPreInvoiceNew(splitRequestLog.getBatchNo());
        List<InvSellerPreInvoiceEntity> preInvoiceEntities = saveSplitPreInvoice(result, splitRequestLog);
        return Either.right(preInvoiceEntities);
    }

    /**
     * Steps run in a fixed order: bill status check, entity build with ultraman insert,
     * pre-invoice, item and sales-detail inserts, red-letter sync, then relation or detail rows.
     * Later steps index the first result, first item and first pre-invoice, so the method needs a
     * non-empty result list whose results each have at least one item.
     */
    @Override
    @Transactional
    public List<InvSellerPreInvoiceEntity> saveSplitPreInvoice(List<SplitPreInvoiceInfo> resultList, InvSellerSplitRequestLogEntity splitRequestLog) {

        Integer billMergeType = splitRequestLog.getMergeType();
        Long batchNo = splitRequestLog.getBatchNo();
        String originPaperDrawDate = splitRequestLog.getOriginPaperDrawDate();
        String originInvoiceType = splitRequestLog.getOriginInvoiceType();
        String operationUser = splitRequestLog.getOperationUser();
        String makingReason = splitRequestLog.getMakingReason();
        Integer originSplitType = splitRequestLog.getSplitType();
        String invoiceRemark = splitRequestLog.getInvoiceRemark();
        // RENEW is treated as MANUAL for the make-type choice below. The unmapped originSplitType
        // is still used for the preview checks. Example: RENEW gives splitType MANUAL and so
        // makeType 0.
        Integer splitType = SplitType.RENEW.getValue().equals(originSplitType) ? SplitType.MANUAL.getValue() : originSplitType;

        Map<Long, InvoiceBillMain> billLogisticsMap = Maps.newHashMap();
        StopWatch stopWatch = new StopWatch("saveSplitPreInvoice");

        String invoiceFrom = splitRequestLog.getInvoiceFrom();
        // Skipped for the merge-ant source. Otherwise the bills behind the results are fetched
        // both to reject voided bills and to supply logistics and vehicle data. An error in this
        // block is only logged and the save continues with an empty logistics map.
        if (!InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoiceFrom)) {
            try {
                stopWatch.start("getLogisticsFromBill");
                // Results whose main record or bill id is missing or blank are skipped. A
                // non-numeric id throws NumberFormatException, which the catch below absorbs.
                List<Long> billIds = resultList.stream().map(r -> Optional.ofNullable(r.getPreInvoiceMain()).map(PreInvoiceMain::getSalesbillId).orElse(null))
                        .filter(org.apache.commons.lang3.StringUtils::isNotBlank)
                        .map(Long::parseLong)
                        .collect(Collectors.toList());
                List<InvoiceBillMain> invoiceBillMains = billQueryManager.queryBillOrAutoBillByIds(billIds);
                // A bill with status 0 aborts the whole save with an empty list, before any entity
                // is built or written.
                if (invoiceBillMains.stream().anyMatch(r -> Integer.valueOf(0).equals(r.getStatus()))) {
                    log.info("拆票结果返回，校验业务单状态为作废:{},{}", batchNo, JsonUtils.writeObjectToJson(resultList));
                    return Lists.newArrayList();
                }
                // Keyed by bill id; duplicate ids keep the first bill returned.
                billLogisticsMap = invoiceBillMains.stream().collect(Collectors.toMap(InvoiceBillMain::getSalesbillId, r -> r, (a, b) -> a));
                stopWatch.stop();
            } catch (Exception e) {
                log.error("拆票结果返回，校验业务单状态异常:{}, {}", batchNo, e.getMessage(), e);
                // A StopWatch refuses to start a new task while one is running, so the task is
                // stopped here before the build step starts its own.
                if (stopWatch.isRunning()) {
                    stopWatch.stop();
                }
            }
        }

        List<InvSellerPreInvoiceEntity> preInvoiceList = Lists.newArrayList();
        List<InvSellerPreSalesDetailEntity> salesDetailList = Lists.newArrayList();
        List<Long> preInvoiceIdList = Lists.newArrayList();
        List<InvSellerPreInvoiceVehicleInfoEntity> preVehicleList = new ArrayList<>();
        List<InvSellerPreInvoiceItemEntity> preInvoiceItemList = Lists.newArrayList();
        // Insertion order is kept, so red info sync receives the ids in the order the results were
        // processed.
        Set<Long> needApplyRedNoIds = Sets.newLinkedHashSet();
        //salesBillhashMap用于记录需要反向协同的数据
        //key:订单类型,value:预制发票id
        HashMap<String, List<Long>> salesBillhashMap = Maps.newHashMap();
        // Overwritten on each pass, so after the loop it holds the last pre-invoice's seller
        // group; the preview check at the end uses that value.
        Long sellerGroupId = null;

        // This task spans the whole loop and the ultraman insert that follows it.
        stopWatch.start("buildPreInvoice");
        List<Invoice> ultramanInvoiceList = Lists.newArrayList();

        for (SplitPreInvoiceInfo preInvoiceInfo : resultList) {
            final InvSellerPreInvoiceEntity preInvoice = buildPreInvoice(preInvoiceInfo);
            preInvoice.setMergeType(billMergeType);
            preInvoice.setOriginPaperDrawDate(originPaperDrawDate);
            preInvoice.setOriginInvoiceType(originInvoiceType);
            preInvoice.setMakingReason(makingReason);
            preInvoice.setInvoiceFrom(splitRequestLog.getInvoiceFrom());
            preInvoice.setSystemOrigType(splitRequestLog.getSystemOrigType());
            preInvoice.setCreateUserName(StringUtils.isBlank(operationUser) ? "系统" : operationUser);
            // Make type 1 only for the VIR_AUTO and AUTO_ISSUE split types; every other type,
            // including null, gives 0.
            if (Arrays.asList(SplitType.VIR_AUTO.getValue(), SplitType.AUTO_ISSUE.getValue()).contains(splitType)) {
                preInvoice.setMakeType(1);
            } else {
                preInvoice.setMakeType(0);
            }

            sellerGroupId = preInvoice.getSellerGroupId();

            // With preview optimisation on for the seller group, manual pre-invoices are stored in
            // DELETE status. The matching preview bill items are flagged after the inserts below.
            if (SplitType.MANUAL.getValue().equals(originSplitType) && sellerInvoiceProperties.checkPreviewPreInvoiceOptimize(sellerGroupId)) {
                preInvoice.setStatus(PreInvoiceStatusEnum.DELETE.getValue());
            }

            if (StringUtils.isNotEmpty(invoiceRemark)) {
                // Only the first 300 characters of the log's remark are kept. For all-electric
                // invoices, dealRemarkForSplitQdRedPreInvoice later prepends its own text to this
                // remark.
                preInvoice.setRemark(StringUtils.substring(invoiceRemark, 0, 300));
            }

            // The id is assigned before items are built, because every item and sales-detail row
            // created next refers to it.
            Long preInvoiceId = idGenerator.nextId();
            preInvoiceIdList.add(preInvoiceId);
            preInvoice.setId(preInvoiceId);
            preInvoiceList.add(preInvoice);

            // 构造预制发票明细
            PreInvoiceRelationWrapper wrapper = this.buildPreInvoiceItem(preInvoiceInfo, preInvoiceId, preInvoice.getSellerGroupId(), preInvoice.getTaxInvoiceSource());

            // The wrapper flag is set when any item has the vehicle special item type. On an
            // invoice whose type is neither special nor special electronic, the special-invoice
            // flag is then reset to 0.
            if (wrapper.isSpecialInvoiceFlag() && !StringUtils.equalsAny(preInvoice.getInvoiceType(), InvoiceType.SPECIAL.value(), InvoiceType.SPECIAL_ELECTRONIC.value())) {
                preInvoice.setSpecialInvoiceFlag(0);
            }

            // The bill id and number come from the first item, so a result with no items fails
            // here.
            preInvoice.setSalesbillId(String.valueOf(wrapper.getItemList().get(0).getSalesbillId()));
            preInvoice.setSalesbillNo(wrapper.getItemList().get(0).getSalesbillNo());

            // No matching bill, because the lookup was skipped, failed or returned nothing, means
            // no logistics fields are copied and no vehicle row is built at this point.
            InvoiceBillMain billMain = billLogisticsMap.get(wrapper.getItemList().get(0).getSalesbillId());
            Optional.ofNullable(billMain).ifPresent(r -> this.buildLogisticsInfo(preInvoice, r));


            preInvoiceItemList.addAll(wrapper.getItemList());

            salesDetailList.addAll(wrapper.getSalesDetailList());

            //根据标准判断该红字是否需要申请
            if (TaxInvoiceSource.TAX_CONTROL.getValue().equals(preInvoice.getTaxInvoiceSource()) &&
                    (InvoiceKind.SPECIAL.getValue().equals(preInvoice.getInvoiceKind()) || InvoiceKind.SPECIAL_ELECTRONIC.getValue().equals(preInvoice.getInvoiceKind())) &&
                    preInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0) {
                needApplyRedNoIds.add(preInvoiceId);
                PreInvoiceMain preInvoiceMain = preInvoiceInfo.getPreInvoiceMain();
                // merge appends to the list already held for that bill type, or puts this
                // one-element list when the type is new.
                salesBillhashMap.merge(preInvoiceMain.getSalesbillType(), Lists.newArrayList(preInvoiceId), (oldValue, newValue) -> {
                            oldValue.addAll(newValue);
                            return oldValue;
                        }

                );
            }

            List<InvSellerPreInvoiceItemEntity> itemEntityList = wrapper.getItemList();
            if (!CollectionUtils.isEmpty(itemEntityList)) {
                // Any item with a positive modify mark marks the whole pre-invoice. Example for
                // the rate: discounts 5 and 7.5 over untaxed amounts 100 and 150 give 12.5 / 250 =
                // 0.0500.
                int modifyMarkSum = 0;
                BigDecimal totalDiscount = BigDecimal.ZERO;
                BigDecimal totalAmountWithoutTax = BigDecimal.ZERO;
                for (InvSellerPreInvoiceItemEntity preItemEntity : itemEntityList) {
                    modifyMarkSum += Objects.isNull(preItemEntity.getModifyMark()) ? 0 : preItemEntity.getModifyMark();
                    totalDiscount = totalDiscount.add(preItemEntity.getDiscountWithoutTax() == null ? BigDecimal.ZERO : preItemEntity.getDiscountWithoutTax());
                    totalAmountWithoutTax = totalAmountWithoutTax.add(preItemEntity.getAmountWithoutTax() == null ? BigDecimal.ZERO : preItemEntity.getAmountWithoutTax());
                }

                if (modifyMarkSum > 0) {
                    preInvoice.setModifyMark(1);
                }
                // 折扣率= （优惠金额(未税)] / 发票明细_金额（未税)）, 折扣率保存4位小数
                preInvoice.setDiscountRate(totalDiscount.divide(totalAmountWithoutTax, 4, BigDecimal.ROUND_HALF_UP));
            }

            // Vehicle data comes from the bill found above; an absent bill or vehicle record adds
            // nothing.
            buildVehicleInfo(billMain, preInvoice).ifPresent(preVehicleList::add);

            // An all-electric red pre-invoice that has a red notification number but no origin
            // invoice number gets one from the first red confirmation that carries it. The query
            // is made once per such pre-invoice inside the loop.
            if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(preInvoice.getTaxInvoiceSource())
                    && preInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
                    && StringUtils.isNotBlank(preInvoice.getRedNotificationNo())
                    && StringUtils.isBlank(preInvoice.getOriginInvoiceNo())) {
                RedConfirmationResponse<List<RedConfirmationData>> response = redNotificationProxyService.queryRedConfirmations(
                        Lists.newArrayList(), Lists.newArrayList(preInvoice.getRedNotificationNo()), Lists.newArrayList(), false);
                if (Objects.nonNull(response) && org.apache.commons.collections4.CollectionUtils.isNotEmpty(response.getResult())) {
                    response.getResult().stream().filter(r -> StringUtils.isNotBlank(r.getOriginalInvoiceNo())).findFirst()
                            .ifPresent(r -> preInvoice.setOriginInvoiceNo(r.getOriginalInvoiceNo()));
                }
            }

            // Returns an invoice only for building, cargo transport, property sale or property
            // rent flags that have matching items and addition content; all are sent in one call
            // after the loop.
            Invoice ultamanInvoice = this.buildUltramanInvoice(preInvoice, itemEntityList, wrapper.getSpecialAdditionMap(), wrapper.getRedSpecialAdditionList());
            if (Objects.nonNull(ultamanInvoice)) {
                ultramanInvoiceList.add(ultamanInvoice);
            }

        }

        // Any exception or a non-OK response code throws InvokerUltramanSystemException. This
        // happens before the batch inserts below, so on failure the method writes no pre-invoice
        // rows.
        if (!CollectionUtils.isEmpty(ultramanInvoiceList)) {
            Response<Boolean> response;
            try {
                response = ultramanInvoiceDataService.insertInvoiceList(ultramanInvoiceList);
            } catch (Exception e) {
                throw new InvokerUltramanSystemException("ultraman保存特殊票种预制发票失败");
            }

            if (response == null || response.getCode().intValue() != Response.OK.intValue()) {
                throw new InvokerUltramanSystemException("ultraman保存特殊票种预制发票失败");
            }
        }
        stopWatch.stop();

        // 批量操作
        // 入库操作
        stopWatch.start("savePreInvoice");
        // Runs before the insert so the stored rows carry the prepended remarks.
        dealRemarkForSplitQdRedPreInvoice(preInvoiceList);
        if (!preInvoiceList.isEmpty()) {
            preInvoiceDaoExt.batchInsertPreInvoices(BatchParameter.wrap(preInvoiceList));
            String logName = "【" + DateTools.getTimeStr() + "】时间，生成预制发票!";
            // One business log row per new pre-invoice, operation type 7, under the first
            // pre-invoice's seller group.
            this.insertBusinessLog(preInvoiceIdList, 7, logName, operationUser, preInvoiceList.get(0).getSellerGroupId());
        }
        stopWatch.stop();

        stopWatch.start("savePreInvoiceItem");
        if (!preInvoiceItemList.isEmpty()) {
            // Items are written in chunks whose size comes from the batch insert setting.
            preInvoiceItemDaoExt.batchInsertPreInvoiceItemsWithoutExt(BatchParameter.wrap(preInvoiceItemList, sellerInvoiceProperties.getBatchInsertNum()));
        }
        stopWatch.stop();

        stopWatch.start("saveSalesDetailRelation");
        if (!CollectionUtils.isEmpty(salesDetailList)) {
            log.info("salesDetailList:{}", JsonUtils.writeObjectToFastJson(salesDetailList));
            // For auto-merged bills, extra rows for the batch's auto-bill items are appended, all
            // linked to the first detail's pre-invoice and item. They are appended before the
            // insert and before relation building, so both steps include them.
            if (BillMergeType.AUTO_MERGE.value() == billMergeType) {
                salesDetailList.addAll(billRelationWhichAmountAutoMergeToZero(salesDetailList.get(0)));
            }
            preInvoiceRelationDataService.batchInsertPreSalesDetailList(salesDetailList);
        }
        stopWatch.stop();

        //需要申请红字的预制发票同步到红字信息表
        stopWatch.start("applyRedLetter");
        // The seller group comes from the first result. If the revert coordination map has
        // settings for it and pre-invoices of the configured bill type exist, the first result's
        // bill is checked; any bill flagged as reverse-coordinated red cancels the sync for the
        // whole batch. Without settings, or without pre-invoices of that type, the sync always
        // runs.
        if (needApplyRedNoIds.size() > 0) {
            Long finalSellerGroupId = resultList.get(0).getPreInvoiceMain().getSellerGroupId();
            //判断配置文件中该商户是否配置，如果有配置那么查看该根据题设做出什么样的处理动作
            Map<Long, Map<String, String>> revertCoordinationMap = revertCoordinationProperties.getRevertCoordinationMap();
            Map<String, String> map = revertCoordinationMap.get(finalSellerGroupId);
            boolean syncRedFlag = true;
            if (!CollectionUtils.isEmpty(map)) {
                String billType = map.get(revertCoordinationProperties.billType);
                List<Long> list = salesBillhashMap.get(billType);
                if (!CollectionUtils.isEmpty(list)) {
                    String salesbillId = resultList.get(0).getPreInvoiceMain().getSalesbillId();

                    List<Long> originSalesbillIdList = Lists.newArrayList(Long.parseLong(salesbillId));
                    BillRevertRequest request = new BillRevertRequest();
                    request.setBillIds(originSalesbillIdList);
                    BillRevertResponse billIsRevert = crcRedBillClient.billIsRevertRedBill(request);

                    log.info("预制发票同步-查询是否反向协同结果:{}", JsonUtils.writeObjectToJson(billIsRevert));
                    List<BillRevertResponse.RedModel> collect = billIsRevert.getBillList().stream().filter(BillRevertResponse.RedModel::getFlag).collect(Collectors.toList());

                    if (collect.size() > 0) {
                        syncRedFlag = false;
                    }
                }
            }

            if (syncRedFlag) {
                try {
                    // Deferred until the transaction commits, so the red info service works on
                    // pre-invoices that are already committed.
                    transactionService.afterTransactionCommit(() ->
                            preInvoiceRedInfoService.checkAndSyncToRedInfoTableNoByPreInvoiceIds(
                                    Lists.newArrayList(needApplyRedNoIds),
                                    finalSellerGroupId
                            )
                    );
                } catch (Exception e) {
                    log.error("申请红字的预制发票数据失败{}", JsonUtils.writeObjectToFastJson(needApplyRedNoIds), e);
                }
            }
        }
        stopWatch.stop();


        // The price method comes from the first item of the first result and defaults to
        // WITHOUT_TAX when blank. An unparseable value is logged and the default kept.
        String priceMethodStr = resultList.get(0).getPreInvoiceItems().get(0).getPriceMethod();
        PriceMethod priceMethod = PriceMethod.WITHOUT_TAX;
        if (org.apache.commons.lang3.StringUtils.isNotBlank(priceMethodStr)) {
            try {
                priceMethod = PriceMethod.value(Integer.parseInt(priceMethodStr));
            } catch (Exception e) {
                log.error("价格方式格式化失败,因此取默认值含税", e);
            }
        }
        stopWatch.start("buildRelation");
        // The non-merge-ant path builds origin-bill relations from the stored sales details and
        // publishes the origin bill id. The merge-ant path instead writes original-detail and
        // bill-detail rows, and stores no vehicle rows.
        if (!InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoiceFrom)) {
            // Returns the origin bill id that the vehicle completion and the queue message below
            // use.
            Long originSalesBillId = originRelationService.buildRelation(batchNo, salesDetailList, billMergeType, priceMethod);
            stopWatch.stop();
            // Only the first pre-invoice's type is checked. When it is a vehicle invoice and no
            // vehicle rows were built from the earlier lookup, the origin bill is fetched again
            // and every pre-invoice gets vehicle data from that single bill.
            if (StringUtils.equals(preInvoiceList.get(0).getInvoiceType(), InvoiceType.VEHICLE.value()) && CollectionUtils.isEmpty(preVehicleList)) {
                log.info("补全机动车：{},salesbillId:{}", batchNo, originSalesBillId);
                List<InvoiceBillMain> invoiceBillMains = billQueryManager.queryBillOrAutoBillByIds(Lists.newArrayList(originSalesBillId));
                if (!CollectionUtils.isEmpty(invoiceBillMains)) {
                    for (InvSellerPreInvoiceEntity preInvoice : preInvoiceList) {
                        buildVehicleInfo(invoiceBillMains.get(0), preInvoice).ifPresent(preVehicleList::add);
                    }
                }
            }

            if (!preVehicleList.isEmpty()) {
                preInvoiceDaoExt.batchInsertPreInvoiceVehicle(BatchParameter.wrap(preVehicleList));
            }

            // 更新拆票流程已处理状态
            stopWatch.start("updatePreviewBill");
            // Same condition as the DELETE status set in the loop. Preview bill items of this
            // batch get status 1, and a failure here is only logged so the save still commits.
            if (SplitType.MANUAL.getValue().equals(originSplitType) && sellerInvoiceProperties.checkPreviewPreInvoiceOptimize(sellerGroupId)) {
                try {
                    billInvoiceApiClient.updatePreviewBillItemStatus(new UpdatePreviewBillItemStatusRequest(1, Lists.newArrayList(new UpdatePreviewBillItemQueryData(batchNo, null))));
                } catch (Exception e) {
                    log.error("saveSplitPreInvoice.updatePreviewBillItemStatus error:{}", e.getMessage(), e);
                }
            }
            // Published inside the transaction, carrying a JSON array with the single origin bill
            // id.
            rabbitmqService.send("phoenix_order_make_apply", JsonUtils.writeObjectToJson(Lists.newArrayList(originSalesBillId)), Maps.newHashMap());
            stopWatch.stop();
            log.info("saveSplitPreInvoice:{}", stopWatch.prettyPrint());
        } else {
            List<InvSellerPreOriginalSalesDetailEntity> entityList = Lists.newArrayList();

            List<InvSellerPreBillDetailEntity> preBillDetailEntityList = Lists.newArrayList();

            // Each stored sales detail gives one original-detail row and one bill-detail row, each
            // with its own new id; bill-detail rows get status "1".
            for (InvSellerPreSalesDetailEntity invEntity : salesDetailList) {
                InvSellerPreOriginalSalesDetailEntity entity = preInvoiceConverter.convertToPreOriginalDetail(invEntity);
                entity.setId(idGenerator.nextId());
                entity.setCreateTime(new Date());
                entity.setUpdateTime(new Date());
                entityList.add(entity);

                InvSellerPreBillDetailEntity preBillDetail = preInvoiceConverter.convertToPreBillDetail(invEntity);
                preBillDetail.setId(idGenerator.nextId());
                preBillDetail.setCreateTime(new Date());
                preBillDetail.setUpdateTime(new Date());
                preBillDetail.setStatus("1");
                preBillDetailEntityList.add(preBillDetail);
            }
            // Both lists grow together, so checking one decides both inserts.
            if (!CollectionUtils.isEmpty(entityList)) {
                preInvoiceRelationDataService.batchInsertPreOriginalDetailList(entityList);
                preInvoiceRelationDataService.batchInsertPreBillDetailList(preBillDetailEntityList);
            }

        }
        return preInvoiceList;
    }

    /**
     * Returns null unless the flag is building, cargo transport, property sale or property rent
     * and at least one item has the matching style type. Invoice numbers are blank, the source is
     * "4", and a missing tenant id becomes 0. The special flag sent is the first special item's
     * type code. Each addition entry is stamped in place with its item's id as sourceItemId; no
     * entries at all gives null. When red addition content was found for the origin invoice, it
     * replaces the per-item content.
     */
    private Invoice buildUltramanInvoice(InvSellerPreInvoiceEntity preInvoice, List<InvSellerPreInvoiceItemEntity> itemList, Map<Long, List<Map<String, Object>>> itemsSpecialAdditionMap, List<Map<String, Object>> redSpecialAdditionList) {
        Integer specialInvoiceFlag = preInvoice.getSpecialInvoiceFlag();
        if (null != specialInvoiceFlag &&
                StringUtils.equalsAny(String.valueOf(specialInvoiceFlag),
                        SpecialInvoiceFlagEnum.BUILDING.getValue(),
                        SpecialInvoiceFlagEnum.CARGO_TRANSPORT.getValue(),
                        SpecialInvoiceFlagEnum.PROPERTY_SALE.getValue(),
                        SpecialInvoiceFlagEnum.PROPERTY_RENT.getValue())) {
            List<InvSellerPreInvoiceItemEntity> specialItemList = itemList.stream().filter(r -> StringUtils.equalsAny(r.getItemTypeCode(),
                    TaxWareInvoiceStyleType.BUILDING.getValue(),
                    TaxWareInvoiceStyleType.CARGO_TRANSPORT.getValue(),
                    TaxWareInvoiceStyleType.PROPERTY_SALE.getValue(),
                    TaxWareInvoiceStyleType.PROPERTY_RENT.getValue())).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(specialItemList)) {
                return null;
            }
            Invoice ultramanInvoice = new Invoice();
            ultramanInvoice.setInvoiceId(String.valueOf(preInvoice.getId()));
            ultramanInvoice.setAllElectricInvoiceNo("");
            ultramanInvoice.setInvoiceNo("");
            ultramanInvoice.setInvoiceCode("");
            ultramanInvoice.setSellerTaxNo(preInvoice.getSellerTaxNo());
            ultramanInvoice.setPurchaserTaxNo(preInvoice.getPurchaserTaxNo());
            ultramanInvoice.setSellerTenantId(String.valueOf(Optional.ofNullable(preInvoice.getSellerGroupId()).orElse(0L)));
            ultramanInvoice.setPurchaserTenantId(String.valueOf(Optional.ofNullable(preInvoice.getPurchaserGroupId()).orElse(0L)));
            ultramanInvoice.setSpecialInvoiceFlag(specialItemList.get(0).getItemTypeCode());
            ultramanInvoice.setSource("4");
            ultramanInvoice.setDeleteFlag(Boolean.FALSE.toString());

            List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
            for (InvSellerPreInvoiceItemEntity specialItem : specialItemList) {
                Optional<TaxWareInvoiceStyleType> optionalItemTypeCode = ValueEnum.getEnumByValue(TaxWareInvoiceStyleType.class, specialItem.getItemTypeCode());
                if (!optionalItemTypeCode.isPresent()) {
                    continue;
                }
                // Items without an entry in the map yield null, which the empty check below skips.
                List<Map<String, Object>> itemSpecialAddition = itemsSpecialAdditionMap.getOrDefault(specialItem.getId(), null);

                if (!CollectionUtils.isEmpty(itemSpecialAddition)) {
                    itemSpecialAddition.forEach(r -> r.put("sourceItemId", specialItem.getId()));
                    specialAdditionContent.addAll(itemSpecialAddition);
                }
            }

            if (CollectionUtils.isEmpty(specialAdditionContent)) {
                return null;
            }

            ultramanInvoice.setSpecialAdditionContent(specialAdditionContent);
            if (!CollectionUtils.isEmpty(redSpecialAdditionList)) {
                ultramanInvoice.setSpecialAdditionContent(redSpecialAdditionList);
            }
            return ultramanInvoice;
        }

        return null;
    }

    /**
     * Amounts are stored net of inner discount and inner prepayment. Example: untaxed 100 with
     * inner discount 10 and inner prepay 5 gives 85; the taxed amount and tax follow the same
     * rule. Pre-invoice and item ids, status, users, bill number and business type are copied from
     * the first detail row, not from the auto item.
     */
    private InvSellerPreSalesDetailEntity getZeroInvSellerPreSalesDetailEntity(InvSellerPreSalesDetailEntity first, Long batchNo, OrdAutoSalesbillItemWithOriginVO a) {
        InvSellerPreSalesDetailEntity entity = new InvSellerPreSalesDetailEntity();
        entity.setBatchNo(batchNo);
        entity.setPreInvoiceId(first.getPreInvoiceId());
        entity.setPreInvoiceItemId(first.getPreInvoiceItemId());
        entity.setSalesbillId(a.getSalesbillId());
        entity.setSalesbillItemId(a.getSalesbillItemId());
        entity.setAmountWithoutTax(a.getAmountWithoutTax().subtract(a.getInnerDiscountWithoutTax()).subtract(a.getInnerPrepayAmountWithoutTax()));
        entity.setTaxAmount(a.getTaxAmount().subtract(a.getInnerDiscountTax()).subtract(a.getInnerPrepayAmountTax()));
        entity.setAmountWithTax(a.getAmountWithTax().subtract(a.getInnerDiscountWithTax()).subtract(a.getInnerPrepayAmountWithTax()));
        entity.setStatus(first.getStatus());
        entity.setOutterDiscountWithTax(a.getOutterDiscountWithTax());
        entity.setOutterDiscountWithoutTax(a.getOutterDiscountWithoutTax());
        entity.setOutterDiscountTax(a.getOutterDiscountTax());
        entity.setInnerDiscountWithTax(a.getInnerDiscountWithTax());
        entity.setInnerDiscountWithoutTax(a.getInnerDiscountWithoutTax());
        entity.setInnerDiscountTax(a.getInnerDiscountTax());
        entity.setOutterPrepayAmountWithTax(a.getOutterPrepayAmountWithTax());
        entity.setOutterPrepayAmountWithoutTax(a.getOutterPrepayAmountWithoutTax());
        entity.setOutterPrepayAmountTax(a.getOutterPrepayAmountTax());
        entity.setInnerPrepayAmountWithTax(a.getInnerPrepayAmountWithTax());
        entity.setInnerPrepayAmountWithoutTax(a.getInnerPrepayAmountWithoutTax());
        entity.setInnerPrepayAmountTax(a.getInnerPrepayAmountTax());
        entity.setDeduction(a.getDeductions());
        entity.setCreateTime(new Date());
        entity.setCreateUserId(first.getCreateUserId());
        entity.setUpdateTime(new Date());
        entity.setUpdateUserId(first.getUpdateUserId());
        entity.setSalesbillNo(first.getSalesbillNo());
        entity.setBusinessBillType(first.getBusinessBillType());
        return entity;
    }


    /**
     * One log entry per pre-invoice id, all under user id 0. A blank operator becomes "系统" and a
     * null seller group becomes 0; all entries go to the database in a single batch insert.
     */
    private void insertBusinessLog(List<Long> preInvoiceIdList, int operationType, String logName, String operationUser, Long sellerGroupId) {
        List<InvSellerBusinessLogEntity> collect = preInvoiceIdList.stream().map(preInv -> {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(0L);
            userInfo.setUserName(CommonTools.isEmpty(operationUser) ? "系统" : operationUser);
            userInfo.setGroupId(Optional.ofNullable(sellerGroupId).orElse(0L));
            return businessLogService.buildInvSellerBusinessLogEntity(
                    preInv, LogBusinessType.PRE_INVOICE, operationType, "生成预制发票", logName, "", userInfo);
        }).collect(Collectors.toList());
        businessLogExtDao.batchInsertBusinessLog(BatchParameter.wrap(collect));
    }

    /**
     * The invoice type is derived from the main record's kind and tax source together. A missing
     * or empty ext info gives modify mark 0. All-electric invoices get an empty invoicer name.
     */
    private InvSellerPreInvoiceEntity buildPreInvoice(SplitPreInvoiceInfo splitInfo) {
        PreInvoiceMain main = splitInfo.getPreInvoiceMain();
        InvSellerPreInvoiceEntity preInvoice = splitConverter.convertSplitPreInvoice(main, splitInfo.getRuleId());
        preInvoice.setInvoiceType(InvoiceType.getByInvoiceKindAndTaxInvoiceSource(main.getInvoiceType(), main.getTaxInvoiceSource()).value());

        String extInfoJson = main.getExtInfo();
        ExtInfo extInfo = this.generatorExtInfo(extInfoJson);
        if (Objects.nonNull(extInfo)) {
            preInvoice.setModifyMark(extInfo.getModifyMark());
        } else {
            preInvoice.setModifyMark(0);
        }
        //如果是电子票种那么开票人为空
        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(preInvoice.getTaxInvoiceSource())) {
            preInvoice.setInvoicerName("");
        }
        return preInvoice;
    }

    /**
     * Builds one item entity and one sales-detail row per split item, each with its own id and
     * both linked to the pre-invoice; the detail row also points to the item id. The price method
     * is forced to "0" unless tax-included all-electric pricing is allowed and the invoice is
     * all-electric. Zero-tax and tax-preference fields are blanked for all-electric invoices.
     * Special additions are kept per item id for style-type items, for buildUltramanInvoice to
     * read.
     */
    private PreInvoiceRelationWrapper buildPreInvoiceItem(SplitPreInvoiceInfo splitInfo, Long preInvoiceId, Long sellerGroupId, String taxInvoiceSource) {
        PreInvoiceRelationWrapper wrapper = new PreInvoiceRelationWrapper();
        List<InvSellerPreInvoiceItemEntity> itemList = Lists.newArrayList();
        List<InvSellerPreSalesDetailEntity> salesDetailList = Lists.newArrayList();
        List<PreInvoiceItem> resultList = splitInfo.getPreInvoiceItems();
        // The counter lives in an AtomicInteger because the lambda below cannot reassign a local.
        // It advances only when it fills a gap. Example: incoming row numbers 0, 5, null become 1,
        // 5, 2.
        AtomicInteger rowNum = new AtomicInteger(1);
        resultList.forEach(item -> {
            InvSellerPreInvoiceItemEntity entity = new InvSellerPreInvoiceItemEntity();
            BeanUtils.copyProperties(item, entity);
            ExtInfo extInfo = this.generatorExtInfo(item.getExtInfo());
            if (Objects.nonNull(extInfo)) {
                entity.setModifyMark(extInfo.getModifyMark());
            } else {
                entity.setModifyMark(0);
            }
            entity.setPreInvoiceId(preInvoiceId);
            long preInvoiceItemId = idGenerator.nextId();

            entity.setId(preInvoiceItemId);

            if (!sellerInvoiceProperties.getAllowQdTaxIncluded() || !TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(taxInvoiceSource)) {
                entity.setPriceMethod("0");
            }
            entity.setSellerGroupId(sellerGroupId);

            // 如果是电子，默认为空
            if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(taxInvoiceSource)) {
                entity.setZeroTax("");
                entity.setTaxPre("");
            }
            if (Objects.isNull(entity.getRowNum()) || entity.getRowNum() == 0) {
                entity.setRowNum(rowNum.get());
                rowNum.getAndIncrement();
            }
            itemList.add(entity);

            Optional<TaxWareInvoiceStyleType> optionalTaxWareInvoiceStyleType = ValueEnum.getEnumByValue(TaxWareInvoiceStyleType.class, item.getItemTypeCode());

            if (optionalTaxWareInvoiceStyleType.isPresent()) {
                wrapper.getSpecialAdditionMap().put(entity.getId(), item.getSpecialAdditions());
            }

            InvSellerPreSalesDetailEntity billDetailEntity = new InvSellerPreSalesDetailEntity();
            BeanUtils.copyProperties(item, billDetailEntity);
            billDetailEntity.setId(idGenerator.nextId());
            billDetailEntity.setBatchNo(splitInfo.getPreInvoiceMain().getBatchNo());
            billDetailEntity.setPreInvoiceId(preInvoiceId);
            billDetailEntity.setPreInvoiceItemId(preInvoiceItemId);
            billDetailEntity.setBusinessBillType(splitInfo.getPreInvoiceMain().getBusinessBillType());
            billDetailEntity.setStatus("1");
            billDetailEntity.setCreateTime(Calendar.getInstance().getTime());
            billDetailEntity.setCreateUserId(0L);
            billDetailEntity.setUpdateUserId(0L);
            billDetailEntity.setSellerGroupId(sellerGroupId);

            if (!wrapper.isSpecialInvoiceFlag() && InvoiceItemType.VEHICLE_SEPCIAL.value().equalsIgnoreCase(entity.getItemTypeCode())) {
                wrapper.setSpecialInvoiceFlag(true);
            }

            salesDetailList.add(billDetailEntity);
        });
        wrapper.setItemList(itemList);
        wrapper.setSalesDetailList(salesDetailList);
        String specialInvoiceFlag = splitInfo.getPreInvoiceMain().getSpecialInvoiceFlag();
        PreInvoiceMain splitPreInvoiceMain = splitInfo.getPreInvoiceMain();
        // 需要查询模型数据
        if (SpecialInvoiceFlagEnum.needQuerySpecialInfo(specialInvoiceFlag) && (splitPreInvoiceMain.getAmountWithoutTax().signum() == -1) && StringUtils.isNotBlank(splitPreInvoiceMain.getOriginInvoiceNo())) {
            ConditionRequest conditionRequest = new ConditionRequest();
            conditionRequest.setAllElectricInvoiceNos(Lists.newArrayList(splitInfo.getPreInvoiceMain().getOriginInvoiceNo()));
            conditionRequest.setPageIndex(1);
            conditionRequest.setPageSize(1);
            conditionRequest.setSource("4");
            List<Invoice> ultmanInvoices = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);

            if (!CollectionUtils.isEmpty(ultmanInvoices)) {
                List<Map<String, Object>> newSpecialAdditionContent = ultmanInvoices.get(0).getSpecialAdditionContent().stream().map(r -> {
                    final Map<String, Object> map = Maps.newHashMap(r);
                    map.remove("sourceItemId");
                    return map;
                }).collect(Collectors.toList());
                wrapper.setRedSpecialAdditionList(newSpecialAdditionContent);
            }
        }
        return wrapper;
    }

    /**
     * Returns null for empty JSON or when parsing yields nothing; otherwise a missing modify mark
     * is set to 0, so callers always get a non-null mark.
     */
    private ExtInfo generatorExtInfo(String extInfoJson) {
        if (!StringUtils.isEmpty(extInfoJson)) {
            ExtInfo extInfo = JsonUtils.writeJsonToObject(extInfoJson, ExtInfo.class);
            if (Objects.nonNull(extInfo)) {
                if (extInfo.getModifyMark() == null) {
                    extInfo.setModifyMark(0);
                }
                return extInfo;
            }
        }
        return null;
    }

    /**
     * 自动合并单据时，补充自动单明细与预制发票的关联关系
     */
    private List<InvSellerPreSalesDetailEntity> billRelationWhichAmountAutoMergeToZero(InvSellerPreSalesDetailEntity first) {
        // Returns an empty list when the response code is not OK or the result is empty.
        // CompleteFieldStrategy runs on the result before the rows are built from it.
        List<InvSellerPreSalesDetailEntity> list = new ArrayList<>();
        Long batchNo = first.getBatchNo();
        BillAutoItemResponse response = billInvoiceApiClient.queryAutoBillItem(batchNo);
        log.debug("zero response:{}", JsonUtils.writeObjectToFastJson(response));

        if (Response.OK.equals(response.getCode())) {
            List<OrdAutoSalesbillItemWithOriginVO> result = response.getResult();
            if (!CollectionUtils.isEmpty(result)) {
                CompleteFieldStrategy.complementEmptyField(result);
                result.forEach(a -> {
                    InvSellerPreSalesDetailEntity entity = getZeroInvSellerPreSalesDetailEntity(first, batchNo, a);
                    list.add(entity);
                });
            }
        }
        return list;
    }

    /**
     * Copies address, logistics remark, direction and channel from the bill; ext10 and ext11 fill
     * the company and post fields. It runs after the loop set the system origin type from the log,
     * so a found bill overrides it, with null becoming 0. Only a positive channel is copied.
     */
    private void buildLogisticsInfo(InvSellerPreInvoiceEntity entity, InvoiceBillMain invoiceBillMain) {
        entity.setAddressee(invoiceBillMain.getAddressee());
        entity.setAddresseeCounty(invoiceBillMain.getAddresseeCounty());
        entity.setAddresseeCity(invoiceBillMain.getAddresseeCity());
        entity.setAddresseeProvince(invoiceBillMain.getAddresseeProvince());
        entity.setAddresseeTel(invoiceBillMain.getAddresseeTel());
        //备注信息
        entity.setLogisticRemark(invoiceBillMain.getLogisticRemark());
        entity.setAddresseeComp(invoiceBillMain.getExt10());
        entity.setAddresseePost(invoiceBillMain.getExt11());
        entity.setDirection(invoiceBillMain.getDirection());
        entity.setSystemOrigType(invoiceBillMain.getSystemOrigType() == null ? 0 : invoiceBillMain.getSystemOrigType().intValue());
        if (invoiceBillMain.getChannel() != null && invoiceBillMain.getChannel() > 0) {
            entity.setChannel(String.valueOf(invoiceBillMain.getChannel()));
        }
    }

    /**
     * Empty when the bill or its vehicle record is missing. Store number and identification id are
     * blanked, and the seller phone and group come from the pre-invoice. A null or zero max
     * capacity becomes an empty string; otherwise its text form is used, e.g. 5 becomes "5".
     */
    private Optional<InvSellerPreInvoiceVehicleInfoEntity> buildVehicleInfo(InvoiceBillMain billMain, InvSellerPreInvoiceEntity preInvoice) {
        return Optional.ofNullable(billMain)
                .map(InvoiceBillMain::getVehicleVo)
                .map(vehicleVo -> {
                    InvSellerPreInvoiceVehicleInfoEntity vehicleInfoEntity = new InvSellerPreInvoiceVehicleInfoEntity();
                    BeanUtils.copyProperties(vehicleVo, vehicleInfoEntity);
                    vehicleInfoEntity.setPreInvoiceId(preInvoice.getId());
                    vehicleInfoEntity.setStoreNo("");
                    vehicleInfoEntity.setIdentificationId("");
                    vehicleInfoEntity.setVehicleSellerTel(preInvoice.getSellerTel());
                    vehicleInfoEntity.setSellerGroupId(preInvoice.getSellerGroupId());
                    if ((null == vehicleVo.getMaxCapacity()) ||
                            (vehicleVo.getMaxCapacity().intValue() == 0)) {
                        vehicleInfoEntity.setMaxCapacity("");
                    } else {
                        vehicleInfoEntity.setMaxCapacity(String.valueOf(vehicleVo.getMaxCapacity()));
                    }
                    return vehicleInfoEntity;
                });
    }

    /**
     * 拆票式红字预制发票单处理备注
     *
     * @param preInvoiceList 保存的预制发票单数据
     */
    private void dealRemarkForSplitQdRedPreInvoice(List<InvSellerPreInvoiceEntity> preInvoiceList) {
        // Red pre-invoices of type CZ or SZ that carry an origin invoice number are grouped by
        // that number. The matching stored invoices are then fetched by all-electric invoice
        // number, restricted to the involved seller groups, keeping the first on duplicates.
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            return;
        }

        //全电红字发票
        Map<String, List<InvSellerPreInvoiceEntity>> paperRedQdInvoice = preInvoiceList.stream()
                .filter(r -> r.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 && StringUtils.equalsAny(r.getInvoiceType(),
                        InvoiceType.CZ.value(),
                        InvoiceType.SZ.value()) && StringUtils.isNotBlank(r.getOriginInvoiceNo()))
                .collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getOriginInvoiceNo));

        Map<String, InvSellerInvoiceEntity> originInvoiceMap = Maps.newHashMap();
        if (MapUtils.isNotEmpty(paperRedQdInvoice)) {
            originInvoiceMap.putAll(
                    sellerInvoiceDataService.queryByCondition(criteria -> criteria.andAllElectricInvoiceNoIn(
                            Lists.newArrayList(paperRedQdInvoice.keySet())
                    ), Lists.newArrayList(
                            "id",
                            "invoice_no",
                            "invoice_code",
                            "all_electric_invoice_no"
                    ), r -> r, preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getSellerGroupId).distinct().collect(Collectors.toList()))
                            .stream()
                            .collect(Collectors.toMap(
                                    InvSellerInvoiceEntity::getAllElectricInvoiceNo,
                                    r -> r, (a, b) -> a)));
        }

        // Every all-electric pre-invoice, not only the red ones, gets its remark rebuilt through
        // InvoiceRemarkUtil. The paper invoice number and code are passed as null when no stored
        // origin invoice matched.
        preInvoiceList.stream()
                .filter(r -> TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(r.getTaxInvoiceSource()))
                .forEach(preInvoice -> {
                    InvSellerInvoiceEntity originInvoice = originInvoiceMap.get(preInvoice.getOriginInvoiceNo());
                    final String paperInvoiceNo = Optional.ofNullable(originInvoice).map(InvSellerInvoiceEntity::getInvoiceNo).orElse(null);
                    final String paperInvoiceCode = Optional.ofNullable(originInvoice).map(InvSellerInvoiceEntity::getInvoiceCode).orElse(null);
                    String remark = InvoiceRemarkUtil.prependQdRemark(preInvoice.getRemark(), preInvoice.getRedNotificationNo(), preInvoice.getOriginInvoiceNo(),
                            paperInvoiceNo, paperInvoiceCode,
                            preInvoice.getInvoiceType());
                    preInvoice.setRemark(remark);
                });
    }
}
