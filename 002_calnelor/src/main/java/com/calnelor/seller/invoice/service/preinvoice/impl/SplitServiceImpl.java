/*
 * Turns seller bill data into pre-invoices by calling an external split service, then drives
 * automatic issuing of the pre-invoices that come back. A request enters through split, either
 * directly or through asyncSplit(ossKey, taskId), which downloads and decompresses it first. It
 * then takes one of two routes: a synchronous call whose result is handled at once, or an
 * asynchronous call that stores a transaction id and later receives the outcome in
 * dealWithSplitCallback. Both routes write the outcome to the split request log, report failures
 * back to the bill side, and on success hand the pre-invoices to autoInvoice, which picks an
 * issuer or terminal, applies for red-letter confirmation where needed and records failures for
 * retry. The thread-bound tenant in userInfoHolder is state shared by many calls here, so entry
 * points bind it before work and the outer entry points clear it in finally blocks.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillSplitLogRequest;
import com.calnelor.phoenix.bill.client.model.BillUpdateAutoSplitLogRequest;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.split.model.BaseResponse;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.CreatePreInvoiceParam;
import com.calnelor.phoenix.split.model.SplitPreInvoiceInfo;
import com.calnelor.phoenix.split.model.SplitResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.BillSplitLogClient;
import com.calnelor.seller.invoice.client.model.SplitCallbackData;
import com.calnelor.seller.invoice.client.model.SplitCallbackResponse;
import com.calnelor.seller.invoice.config.RedisLockProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.CommonErrorCodeConstants;
import com.calnelor.seller.invoice.constant.enums.AutoApplyRedLetter;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.CooperatorSyncInvoiceOperation;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.RequestSource;
import com.calnelor.seller.invoice.constant.enums.SplitResult;
import com.calnelor.seller.invoice.constant.enums.SplitType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.constant.exception.InvokerUltramanSystemException;
import com.calnelor.seller.invoice.helper.CooperationHelper;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.RedissonHelper;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.helper.RestTemplateTools;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessageBusContent;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessagePreInvoiceSplitHeaderVo;
import com.calnelor.seller.invoice.infrastructure.send.pubsub.model.MessagePreInvoiceSplitVo;
import com.calnelor.seller.invoice.models.SplitRequest;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceSplitRetryDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerSplitRequestLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceSplitRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceSplitRetryExample;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerSplitRequestLogExample;
import com.calnelor.seller.invoice.service.common.PreInvoiceIssueMonitorService;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.InvoiceWxSendService;
import com.calnelor.seller.invoice.service.preinvoice.AllElectricInvoiceIssueRetryService;
import com.calnelor.seller.invoice.service.preinvoice.AutoInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.service.preinvoice.SplitCoreService;
import com.calnelor.seller.invoice.service.preinvoice.SplitService;
import com.calnelor.seller.invoice.service.terminal.TerminalService;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.OssTools;
import com.calnelor.seller.invoice.utils.ZipUtil;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xlog.core.utils.ExceptionUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.redisson.api.RBucket;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * 功能描述：预制发票拆票服务实现类
 */
@RefreshScope
@Service
public class SplitServiceImpl implements SplitService {

  private static final Logger log = LoggerFactory.getLogger(SplitServiceImpl.class);
  @Autowired
  private OssUtil ossUtil;
  @Autowired
  private BillInvoiceApiClient billInvoiceApiClient;
  @Autowired
  private BillSplitLogClient splitLogClient;
  @Autowired
  private RestTemplateTools restTemplateTools;
  @Autowired
  private RestTemplateRetryHelper restTemplateRetryHelper;
  /**
   * Template for the platform split endpoint. Every use replaces the literal {tenantId}
   * placeholder with a tenant id and appends query parameters; if the placeholder is absent, the
   * replace leaves the URL unchanged.
   */
  @Value("${split.service.url}")
  private String splitServiceUrl;
  /**
   * Routing key copied into every CreatePreInvoiceParam built by buildCreatePreInvoiceParam;
   * zt_tycpx is used when the property is not set.
   */
  @Value("${split_routing_key:zt_tycpx}")
  private String routingKey;
  /**
   * Bill item count threshold used in sendSplit. A request with more items than this has its JSON
   * uploaded to file storage for tracing instead of being logged inline: with the default, 50
   * items are logged and 51 are uploaded.
   */
  @Value("${upload.count:50}")
  private int uploadCount;
  /**
   * Territorial split endpoint. It already carries a query string, so territorialSplit appends the
   * device type with & rather than ?.
   */
  @Value("${split.preinvoice.url:http://bill-split-service.example/2/invoice/v1/pre-invoices?appId=200&returnMode=sync}")
  private String splitUrl;
  @Autowired
  private OssTools ossTools;
  /**
   * Comma-separated seller group ids that are forced onto the synchronous path in platformSplit.
   * Each entry goes through Long.valueOf, so a non-numeric entry makes platformSplit throw
   * NumberFormatException; the default -1 yields the one-element list [-1].
   */
  @Value("${phoenix.invoice.syncSplit.group.ids:-1}")
  private String syncSplitGroupIds;

  private final PreInvoiceOperationDataService preInvoiceOperationDataService;
  private final UserInfoHolder<UserInfo> userInfoHolder;
  private final InvSellerSplitRequestLogDao splitRequestLogDao;
  private final SplitCoreService splitCoreService;
  private final MessageBusHelper messageBusHelper;
  private final AutoInvoiceService autoInvoiceService;
  private final OperationLogManager operationLogManager;
  private final RedissonClient redissonClient;
  private final SellerInvoiceProperties sellerInvoiceProperties;
  /**
   * Used only by sendSplit, to upload large request bodies off the calling thread, so an upload
   * failure is logged and never fails the split call itself.
   */
  private final Executor splitThreadPool;
  private final InvSellerPreInvoiceSplitRetryDao invSellerPreInvoiceSplitRetryDao;
  private final IDGenerator idGenerator;
  private final TerminalService terminalService;
  private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
  private final AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService;
  private final PreInvoiceIssueMonitorService preInvoiceIssueMonitorService;
  private final InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;
  private final InvoiceWxSendService invoiceWxSendService;
  private final PreInvoiceRedInfoService preInvoiceRedInfoService;
  /**
   * Publishes Split-operation messages to cooperating callers. sendMessage sends code -1 for
   * failures, and dealWithSplitResult sends code 1 together with the ids of the created
   * pre-invoices.
   */
  private final CooperationHelper<MessagePreInvoiceSplitHeaderVo, MessagePreInvoiceSplitVo> cooperationHelper;
  private final RedissonHelper redissonHelper;
  private final RedisLockProperties redisLockProperties;

  public SplitServiceImpl(PreInvoiceOperationDataService preInvoiceOperationDataService,
                          UserInfoHolder<UserInfo> userInfoHolder,
                          InvSellerSplitRequestLogDao invSellerSplitRequestLogDao,
                          SplitCoreService splitCoreService,
                          MessageBusHelper messageBusHelper,
                          AutoInvoiceService autoInvoiceService,
                          OperationLogManager operationLogManager,
                          RedissonClient redissonClient,
                          SellerInvoiceProperties sellerInvoiceProperties,
                          Executor splitThreadPool,
                          InvSellerPreInvoiceSplitRetryDao invSellerPreInvoiceSplitRetryDao,
                          IDGenerator idGenerator,
                          TerminalService terminalService,
                          LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
                          AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService,
                          PreInvoiceIssueMonitorService preInvoiceIssueMonitorService,
                          InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService,
                          InvoiceWxSendService invoiceWxSendService,
                          PreInvoiceRedInfoService preInvoiceRedInfoService,
                          CooperationHelper<MessagePreInvoiceSplitHeaderVo, MessagePreInvoiceSplitVo> cooperationHelper,
                          RedissonHelper redissonHelper,
                          RedisLockProperties redisLockProperties) {
    this.preInvoiceOperationDataService = preInvoiceOperationDataService;
    this.userInfoHolder = userInfoHolder;
    this.splitRequestLogDao = invSellerSplitRequestLogDao;
    this.splitCoreService = splitCoreService;
    this.messageBusHelper = messageBusHelper;
    this.autoInvoiceService = autoInvoiceService;
    this.operationLogManager = operationLogManager;
    this.redissonClient = redissonClient;
    this.sellerInvoiceProperties = sellerInvoiceProperties;
    this.splitThreadPool = splitThreadPool;
    this.invSellerPreInvoiceSplitRetryDao = invSellerPreInvoiceSplitRetryDao;
    this.idGenerator = idGenerator;
    this.terminalService = terminalService;
    this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
    this.allElectricInvoiceIssueRetryService = allElectricInvoiceIssueRetryService;
    this.preInvoiceIssueMonitorService = preInvoiceIssueMonitorService;
    this.invoiceFailReasonWriteBillService = invoiceFailReasonWriteBillService;
    this.invoiceWxSendService = invoiceWxSendService;
    this.preInvoiceRedInfoService = preInvoiceRedInfoService;
    this.cooperationHelper = cooperationHelper;
    this.redissonHelper = redissonHelper;
    this.redisLockProperties = redisLockProperties;
  }

  /**
   * 拆票
   *
   * @param request 拆票相关参数
   */
  @Override
  public void split(SplitRequest request) {
    // 1-平台拆票，其他-地市拆票
    if (sellerInvoiceProperties.getTerritorialOrPlatform() == 1){
      // Platform mode can go synchronous or asynchronous (see platformSplit). Any value other than
      // 1 takes the territorial branch, which is always synchronous.
      platformSplit(request);
    }else {
      //地市 同步调用拆票服务
      territorialSplit(request);
    }
  }

  /**
   * 平台拆票服务
   *
   * @param request 拆票请求参数
   */
  private void platformSplit(SplitRequest request) {
    // Parses the configured ids and tolerates spaces around the commas: " 1001 , 1002 " trims to
    // "1001 , 1002" and splits into [1001, 1002].
    List<Long> sellerGroupIds = Arrays.stream(syncSplitGroupIds.trim().split("\\s*,\\s*")).map(e -> Long.valueOf(e)).collect(Collectors.toList());
    // Binds the seller's group id to the current thread before any downstream work, because the
    // failure and monitoring calls in this class read the group from userInfoHolder.
    UserInfo userInfo = new UserInfo();
    userInfo.setGroupId(request.getBillInfo().getSellerGroupId());
    userInfoHolder.put(userInfo);
    Boolean isUsingSplitService = request.getIsUsingSplitService();
    // The request goes asynchronous only when its group is not in the sync list and it asks for
    // the split service. For example, group 1001 with syncSplitGroupIds "1001" always goes
    // synchronous, and so does any group whose request has isUsingSplitService false.
    if (!sellerGroupIds.contains(request.getBillInfo().getSellerGroupId()) && isUsingSplitService) {
      log.info("异步拆票租户Id:{}", request.getBillInfo().getSellerGroupId());
      // 异步调用拆票服务
      asyncSplit(request);
    } else {
      log.info("同步或手动拆票租户Id:{}", request.getBillInfo().getSellerGroupId());
      // 同步调用拆票服务
      long tenantId = Optional.ofNullable(request.getBillInfo().getSellerGroupId()).orElse(200L);
      // A null seller group id falls back to tenant 200, and the app id is fixed at 200. With
      // tenant 1001 and device type A, the URL is the template with 1001 in place of {tenantId},
      // followed by ?appId=200&returnMode=sync&taxDeviceType=A.
      long appId = 200L;
      String url = splitServiceUrl;
      url = url.replace("{tenantId}", Long.toString(tenantId));
      url = url + "?appId=" + appId + "&returnMode=sync&taxDeviceType=" + request.getTaxDeviceType();
      syncSplit(request, url);
    }
  }

  /**
   * 生成拆票地址
   * @param taxDeviceType 税控设备类型
   * @param tenantId 租户id
   */
  @Override
  @NotNull
  public String getSplitUrl(String taxDeviceType, Long tenantId) {
    // Builds the same synchronous URL as platformSplit but without the tenant fallback, so the
    // given tenant id is used as is. The result always ends with the appId, returnMode=sync and
    // taxDeviceType parameters.
    long appId = 200L;
    String url = splitServiceUrl;
    url = url.replace("{tenantId}", Long.toString(tenantId));
    url = url + "?appId=" + appId + "&returnMode=sync&taxDeviceType=" + taxDeviceType;
    return url;
  }

  /**
   * 地市同步拆票服务
   *
   * @param request 拆票请求参数
   */
  private void territorialSplit(SplitRequest request) {
    // The device type is appended with &, relying on splitUrl already containing a query string
    // such as the appId and returnMode parameters of the default value.
    syncSplit(request, splitUrl + "&taxDeviceType=" + request.getTaxDeviceType());
  }

  /**
   * Runs the split through splitCoreService and then records and reports the result, in a fixed
   * order. The log row is updated first. Automatic issuing runs only on success and sits inside
   * its own try, so its failures cannot stop the final splitResult notification to the bill
   * service. An exception from splitCoreService counts as failure, and its message becomes the log
   * remark.
   */
  private void syncSplit(SplitRequest request, String url) {
    boolean success = false;
    long taskId = request.getTaskId();
    String message;
    List<InvSellerPreInvoiceEntity> preInvoices = null;
    try {
      preInvoices = splitCoreService.split(request, url);
      // A null or empty list counts as failure even when no exception was thrown, which gives the
      // remark 拆票失败.
      success = CollectionUtils.isEmpty(preInvoices) ? false : true;
      message = success ? "拆票成功" : "拆票失败";
    } catch (Exception e) {
      log.error("拆票失败taskId:" + taskId, e);
      message = e.getMessage();
      // Cooperating callers get a failure message over the message bus, keyed by the logged task
      // id. Other callers get the reason written back to their bill, and their preview batch is
      // cancelled.
      if (RequestSource.COOPERATE.getValue().equals(request.getRequestSource())) {
        InvSellerSplitRequestLogEntity logEntity = splitRequestLogDao.selectByPrimaryKey(taskId);
        sendMessage(String.valueOf(logEntity.getTaskId())
          , userInfoHolder.get().getGroupId()
          , request.getBillInfo().getSalesbillId()
          , message);
      } else {
        //失败原因回写单据,同步
        invoiceFailReasonWriteBillService.failReasonWriteBillService(
          Lists.newArrayList(), Lists.newArrayList(request.getBillInfo().getSalesbillId()), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), "syncSplit.exception", "网络异常"
        );
        billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(request.getBatchNo()));
      }
    }

    // The remark is cut to 255 characters. Because the result is never PROCESSING here,
    // updateSplitResult also sets the token to the task id. No txId is stored for synchronous
    // splits.
    updateSplitResult(taskId, success ? SplitResult.SUCCESS : SplitResult.FAIL, message, null, request.getBillMergeType());

    //根据参数进行自动预制发票开具
    if (success) {
      try {
        log.info("自动开具请求taskId:{}, 终端代码:{},终端名称:{}", taskId, request.getTerminalCode(), request.getTerminalName());
        // The log row is read for its auto-apply-red-letter setting. Only a value equal to
        // AutoApplyRedLetter.APPLY enables red-letter confirmation in autoInvoice.
        InvSellerSplitRequestLogEntity logEntity = splitRequestLogDao.selectByPrimaryKey(taskId);
        autoInvoice(request.getTerminalCode(), preInvoices, taskId, request.getTerminalName(), request.getSplitType(),
          AutoApplyRedLetter.APPLY.getValue().equals(logEntity.getAutoApplyRedLetter()));
        // The collaboration message comes after auto-issue inside the same try, so it is skipped
        // if autoInvoice throws.
        messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_SPLIT_CALLBACK_ACTION,null);
      } catch (Exception e) {
        log.error("autoInvoice Exception:{}", e.getMessage(), e);
      }

    }
    //通知单据拆票结果
    splitResult(request.getSplitType(), taskId, success, request.getBatchNo(), message);
  }

  /**
   * 平台异步拆票服务
   *
   * @param request 拆票请求参数
   */
  private void asyncSplit(SplitRequest request) {

    // success starts true, and only the rejected-response and exception branches clear it. Success
    // here means the split service accepted the request: the log moves to PROCESSING with the
    // returned txId, and the real outcome arrives later through dealWithSplitCallback.
    boolean success = true;
    long taskId = request.getTaskId();
    // Captured once before the call and passed to each billSplitRequest2Middle call below.
    long requestTime = System.currentTimeMillis();
    String txId = "";
    String message;
    try {
      Response response = sendSplit(request);
      // This branch handles the failed Response that sendSplit builds for any split-service code
      // other than its success code. That covers business rejections as well as the BSCTZZ0500
      // code that sendSplitMsg substitutes for transport errors.
      if (response.getCode().intValue() == Response.Fail.intValue()) {
        preInvoiceIssueMonitorService.billSplitRequest2Middle(request, false, requestTime,
          String.valueOf(response.getCode()), response.getMessage(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));

        if (RequestSource.COOPERATE.getValue().equals(request.getRequestSource())) {
          InvSellerSplitRequestLogEntity logEntity = splitRequestLogDao.selectByPrimaryKey(taskId);
          sendMessage(String.valueOf(logEntity.getTaskId())
            , userInfoHolder.get().getGroupId()
            , request.getBillInfo().getSalesbillId()
            , response.getMessage());

        } else {
          invoiceFailReasonWriteBillService.failReasonWriteBillService(
            Lists.newArrayList(), Lists.newArrayList(request.getBillInfo().getSalesbillId()), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), String.valueOf(response.getCode()), response.getMessage()
          );
          billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(request.getBatchNo()));
        }

        success = false;
        message = response.getMessage();
      } else {
        // On acceptance, the result is the transaction id from the split service. It is stored in
        // the log row, and dealWithSplitCallback uses it to find this row again.
        txId = response.getResult().toString();
        message = "请求成功";
        preInvoiceIssueMonitorService.billSplitRequest2Middle(request, true, requestTime,
          String.valueOf(response.getCode()), response.getMessage(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
      }
    } catch (Exception e) {
      // Any exception ends here, including one thrown while reporting a rejected response above.
      // The request is marked FAIL, the failure is reported the same way as a rejection, and the
      // monitor records it with the code exception.
      log.error("http taskId:{}拆票失败", taskId, e);
      message = e.getMessage();
      success = false;
      if (!RequestSource.COOPERATE.getValue().equals(request.getRequestSource())) {
        //失败原因回写单据,异步
        invoiceFailReasonWriteBillService.failReasonWriteBillService(
          Lists.newArrayList(), Lists.newArrayList(request.getBillInfo().getSalesbillId()), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), "SplitServiceImpl.asyncSplit.exception", "网络异常"
        );
        billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(request.getBatchNo()));
      } else {
        InvSellerSplitRequestLogEntity logEntity = splitRequestLogDao.selectByPrimaryKey(taskId);
        sendMessage(String.valueOf(logEntity.getTaskId())
          , userInfoHolder.get().getGroupId()
          , request.getBillInfo().getSalesbillId()
          , e.getMessage());
      }

      preInvoiceIssueMonitorService.billSplitRequest2Middle(request, false, requestTime,
        "exception", e.getMessage(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));

    }
    // PROCESSING leaves the token unset, while FAIL sets it. On failure txId is empty, so
    // updateSplitResult leaves the stored txid unchanged.
    updateSplitResult(taskId, success ? SplitResult.PROCESSING : SplitResult.FAIL, message, txId, request.getBillMergeType());
  }

  /**
   * 拆票成功后继续自动开具流程
   *
   * @param preInvoice 拆票产生的预制发票
   * @param errorMsg   失败原因
   */
  @Override
  public void continueAutoIssueInvoice(InvSellerPreInvoiceEntity preInvoice, String errorMsg) {
    // Looks up the split log by the pre-invoice's batch number; with no matching row, nothing
    // happens. A non-blank errorMsg sends the pre-invoice into red-confirmation failure handling
    // instead of issuing. Any exception is logged with its message only, so callers never see it.
    try {
      List<InvSellerSplitRequestLogEntity> splitLogList = preInvoiceOperationDataService.querySplitLogByCondition(criteria -> criteria.andBatchNoEqualTo(preInvoice.getBatchNo()));
      if (CollectionUtils.isEmpty(splitLogList)) {
        return;
      }
      // Only the first matching log row is used when several rows share the batch number.
      InvSellerSplitRequestLogEntity logEntity = splitLogList.get(0);
      if (StringUtils.isNotBlank(errorMsg)) {
        //存在失败原因时按红字确认失败处理
        dealWithRedConfirmationFail(Lists.newArrayList(preInvoice), errorMsg, logEntity.getTerminalCode(), logEntity.getSplitType(), logEntity.getTaskId());
        return;
      }
      autoInvoice(logEntity.getTerminalCode(), Lists.newArrayList(preInvoice), logEntity.getTaskId(), logEntity.getTerminalName(), logEntity.getSplitType(),
        AutoApplyRedLetter.APPLY.getValue().equals(logEntity.getAutoApplyRedLetter()));
    } catch (Exception e) {
      log.error("自动开预制发票异常:{}", e.getMessage());
    }
  }

  /**
   * 自动开具预制发票
   *
   * @param terminalCode     终端代码
   * @param preInvoices      预制发票
   * @param taskId           任务id
   * @param terminalName     终端名称
   * @param splitType        拆票类型
   * @param autoApplyRedLetter 是否自动申请红字确认
   */
  @Override
  public void autoInvoice(String terminalCode, List<InvSellerPreInvoiceEntity> preInvoices, long taskId, String terminalName, int splitType, Boolean autoApplyRedLetter) {
    // Empty input returns before any logging or lookup, so nothing is reported for an empty split.
    if (CollectionUtils.isEmpty(preInvoices)) {
      return;
    }
    List<Long> preInvoiceIdList = preInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
    log.info("自动开具预制发票Ids {}  splitType {}", JsonUtils.writeObjectToFastJson(preInvoiceIdList), splitType);
    // Only the VIR_AUTO and AUTO_ISSUE split types issue automatically. Other types, and values
    // that map to no SplitType, return without recording any failure.
    if (!this.isAutoIssue(splitType)) {
      return;
    }
    // The first pre-invoice routes the whole batch: its tax invoice source, seller tax number,
    // invoice type, group and channel decide the issuer or terminal and the failure handling for
    // every pre-invoice in the list.
    InvSellerPreInvoiceEntity firstPreInvoice = preInvoices.get(0);
    // 税源
    String taxInvoiceSource = Optional.ofNullable(firstPreInvoice.getTaxInvoiceSource()).orElse("");
    // Device identifier passed to sendWxInvoiceFailNotice on failure. Only the online-terminal
    // lookup leaves a value here that reaches the failure tail.
    String deviceUn = "";
    //全电开票，自动开具
    if (StringUtils.equals(taxInvoiceSource, TaxInvoiceSource.ALL_ELECTRIC.getValue())) {
      //console 获取开具终端
      preInvoiceIssueMonitorService.terminalQueryToTax(firstPreInvoice, String.valueOf(taskId), TaxInvoiceSource.ALL_ELECTRIC.getValue(),
        System.currentTimeMillis(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
      // 是否可以查询自然人税源
      Boolean canSelectNaturalSystem = !isSpecialInvoice(firstPreInvoice)
        && !StringUtils.equalsAny(firstPreInvoice.getInvoiceType(), InvoiceType.SZ.value(), InvoiceType.CZ.value());
      // 轮询机制选择最优开票人
      Tuple2<String, Boolean> balancedIssuerInfo = localConfigMetadataCacheManager.getOnlineIssuerByBalanced(firstPreInvoice.getSellerTaxNo(),
        terminalCode, canSelectNaturalSystem);
      // canSelectNaturalSystem is false for special invoices and for the SZ and CZ invoice types,
      // and is passed to the balancer. The balancer returns the chosen issuer plus a flag that is
      // forwarded to autoInvoiceService.
      String balancedIssuer = balancedIssuerInfo._1;
      Boolean isNaturalSystemFlag = balancedIssuerInfo._2;
      // Only the empty string means no issuer was found. That case falls through to the shared
      // failure handling after the if/else.
      if (!StringUtils.equals("", balancedIssuer)) {
        // 金额为负且无红字信息表编号的需申请红字确认，其他的可直接开具
        Map<Boolean, List<InvSellerPreInvoiceEntity>> groupMap = preInvoices.stream().
          collect(Collectors.groupingBy(r -> r.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
            && StringUtils.isBlank(r.getRedNotificationNo())));
        // 需申请红字确认的预制发票集合
        List<InvSellerPreInvoiceEntity> needToApplyRedPreInvoices = groupMap.getOrDefault(true, Lists.newArrayList());
        // 可直接开具的预制发票集合
        List<InvSellerPreInvoiceEntity> couldAutoIssuePreInvoices = groupMap.getOrDefault(false, Lists.newArrayList());
        // Red-letter confirmation is requested only when some pre-invoices need it and the log row
        // asked for it. Grouping example: an amount with tax of -100 and no red notification
        // number goes to needToApplyRedPreInvoices, while -100 with a number, or +100, goes to
        // couldAutoIssuePreInvoices. When confirmation is not requested, the else branch issues
        // the full id list, including pre-invoices that would need it.
        if (!CollectionUtils.isEmpty(needToApplyRedPreInvoices) &&
          Objects.nonNull(autoApplyRedLetter) && autoApplyRedLetter) {
          // 全电发票数据红字申请确认
          preInvoiceIssueMonitorService.applyRedConfirmationToTax(needToApplyRedPreInvoices,
            String.valueOf(taskId), balancedIssuer, System.currentTimeMillis(),
            Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
          // 红字申请确认处理
          Tuple3<List<InvSellerPreInvoiceEntity>, List<InvSellerPreInvoiceEntity>, Map<String, List<InvSellerPreInvoiceEntity>>> tupleResult =
            preInvoiceRedInfoService.batchApplyRedConfirmationByPreInvoices(needToApplyRedPreInvoices,
              needToApplyRedPreInvoices.get(0).getSellerGroupId(), balancedIssuer);
          // 成功集合
          couldAutoIssuePreInvoices.addAll(tupleResult._1);
          // 失败集合
          String finalTerminalCode = terminalCode;
          // Each distinct failure message gets its own failure handling for the pre-invoices that
          // failed with it, reported against the original terminalCode. Confirmed pre-invoices
          // were already added to couldAutoIssuePreInvoices above.
          tupleResult._3.forEach((errorMsg, failPreInvoiceList) -> dealWithRedConfirmationFail(failPreInvoiceList, errorMsg, finalTerminalCode, splitType, taskId));
          // 全电发票数据红字申请确认完成
          preInvoiceIssueMonitorService.applyRedConfirmationFromTax(couldAutoIssuePreInvoices,
            String.valueOf(taskId), balancedIssuer, TaxInvoiceSource.ALL_ELECTRIC.getValue(), true,
            System.currentTimeMillis(), "", "",
            Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));

          // Only the directly issuable and newly confirmed pre-invoices are issued here; those
          // that failed confirmation were already marked failed. The confirmation monitor call
          // above records success even when some pre-invoices failed.
          autoInvoiceService.autoInvoice(balancedIssuer, isNaturalSystemFlag, null, couldAutoIssuePreInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()),
            splitType, taskId, preInvoices.get(0).getSellerGroupId());
        } else {
          autoInvoiceService.autoInvoice(balancedIssuer, isNaturalSystemFlag, null, preInvoiceIdList, splitType, taskId, preInvoices.get(0).getSellerGroupId());
        }

        //console 获取开具终端 结束
        preInvoiceIssueMonitorService.terminalQueryFromTax(firstPreInvoice, String.valueOf(taskId), balancedIssuer, TaxInvoiceSource.ALL_ELECTRIC.getValue(), true,
          System.currentTimeMillis(), "", "", Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
        // Returning here skips the shared failure handling below; this point is reached only when
        // an issuer was found.
        return;
      }
    } else {
      // A terminal code or name counts as supplied only when it is not blank and not the literal
      // string "null". For example, terminalCode "null" with terminalName "" is treated as absent
      // and goes to the online-terminal lookup.
      String taxNo = firstPreInvoice.getSellerTaxNo();

      //非全电发票：传入终端代码或终端名称时校验该终端，否则查询在线终端
      if ((StringUtils.isNotBlank(terminalCode) && !"null".equals(terminalCode))
        || (StringUtils.isNotBlank(terminalName) && !"null".equals(terminalName))) {
        preInvoiceIssueMonitorService.terminalQueryToTax(firstPreInvoice, String.valueOf(taskId), terminalCode,
          System.currentTimeMillis(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
        // A null result means the supplied terminal failed the check, and control drops to the
        // failure handling with the supplied code and name.
        MsTerminalQueryResponseInfo terminalInfo = autoInvoiceService.getTerminalInfoAndCheck(taxNo, terminalCode, terminalName);
        if (null != terminalInfo) {
          // Issues with the caller's terminalCode and the checked terminal info. Both
          // non-all-electric issue calls pass false for the natural-system flag.
          autoInvoiceService.autoInvoice(terminalCode, false, terminalInfo, preInvoiceIdList, splitType, taskId, preInvoices.get(0).getSellerGroupId());
          preInvoiceIssueMonitorService.terminalQueryFromTax(firstPreInvoice, String.valueOf(taskId), terminalCode, String.valueOf(terminalInfo.getTerminalType()),
            true, System.currentTimeMillis(), "", "", Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
          deviceUn = terminalInfo.getDeviceUn();
          return;
        }
      } else {
        // With no terminal supplied, an online terminal is looked up by group, tax number and
        // invoice type. Its number replaces terminalCode, so the failure records below name it; a
        // null result leaves both the code and deviceUn empty.
        MsTerminalQueryResponseInfo terminalInfo = terminalService.getOnlineTerminalCode(firstPreInvoice.getSellerGroupId(),
          firstPreInvoice.getSellerTaxNo(), firstPreInvoice.getInvoiceType());
        terminalCode = Optional.ofNullable(terminalInfo).map(MsTerminalQueryResponseInfo::getTerminalNo).orElse("");
        deviceUn = Optional.ofNullable(terminalInfo).map(MsTerminalQueryResponseInfo::getDeviceUn).orElse("");
        if (StringUtils.isNotBlank(terminalCode) && !"null".equals(terminalCode)) {
          autoInvoiceService.autoInvoice(terminalCode, false, terminalInfo, preInvoiceIdList, splitType, taskId, preInvoices.get(0).getSellerGroupId());
          preInvoiceIssueMonitorService.terminalQueryFromTax(firstPreInvoice, String.valueOf(taskId), terminalCode, String.valueOf(terminalInfo.getTerminalType()),
            true, System.currentTimeMillis(), "", "", Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
          return;
        }
      }
    }

    //自动开具失败：开票人或终端缺失或不在线
    String msg;
    // The failure text depends only on the tax invoice source. An all-electric batch with no
    // issuer and a tax-control batch with no terminal get different texts but the same
    // terminalNotOnlineException code.
    if (StringUtils.equals(taxInvoiceSource, TaxInvoiceSource.ALL_ELECTRIC.getValue())) {
      msg = "全电发票开票人不在线，请登录后重试开具";
    } else {
      msg = "自动拆票后发起开票终端缺失或不在线！";
    }
    //失败原因回写单据
    invoiceFailReasonWriteBillService.failReasonWriteBillService(
      preInvoiceIdList, Lists.newArrayList(), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), "terminalNotOnlineException", msg
    );
    // The failure goes out in a fixed order: bill write-back, notice, monitor, retry record,
    // fail-reason message, then status update. The retry row keeps the terminal code, name and
    // split type from this attempt.
    MakeOutPreInvoiceDomain preInvoiceDomain = new MakeOutPreInvoiceDomain();
    preInvoiceDomain.setPreInvoiceEntityList(preInvoices);
    invoiceWxSendService.sendWxInvoiceFailNotice(null, preInvoiceDomain, "terminalNotOnlineException", msg, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), deviceUn);
    preInvoiceIssueMonitorService.terminalQueryFromTax(firstPreInvoice, String.valueOf(taskId), terminalCode, "", false,
      System.currentTimeMillis(), "terminalNotOnlineException", msg, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
    //插入到预制发票开具重试表
    allElectricInvoiceIssueRetryService.issueFailRetryRecord(preInvoiceIdList, firstPreInvoice.getInvoiceType(),
      firstPreInvoice.getSellerGroupId(), terminalCode, terminalName, splitType);
    //发送开票失败原因信息
    autoInvoiceService.sendMakeOutFailReason(preInvoices, terminalCode, msg + terminalCode, splitType);

    // When no user context is bound, the first pre-invoice's seller group is bound before the
    // status update.
    if (!this.userInfoHolder.available()) {
      UserInfo userInfo = new UserInfo();
      userInfo.setGroupId(preInvoices.get(0).getSellerGroupId());
      this.userInfoHolder.put(userInfo);
    }
    //更新开票状态
    if (StringUtils.isNotBlank(preInvoices.get(0).getChannel()) && !"0".equals(preInvoices.get(0).getChannel())) {
      // A non-blank channel other than "0" selects the five-argument updateMakeOutFail overload
      // with both trailing flags true; a blank channel or "0" uses the four-argument form with
      // false.
      operationLogManager.updateMakeOutFail(preInvoices
        , CommonErrorCodeConstants.INVOICE_MAKEOUT_PRE_TERMAL03_VALIDATE_FAIL
        , msg, true, true);
    } else {
      operationLogManager.updateMakeOutFail(preInvoices
        , CommonErrorCodeConstants.INVOICE_MAKEOUT_PRE_TERMAL03_VALIDATE_FAIL
        , msg, false);
    }

  }

  /**
   * 判断是否特殊发票
   * @param qdPreInvoice 预制发票实体
   * @return TRUE(是)，FALSE(否)
   */
  private Boolean isSpecialInvoice(InvSellerPreInvoiceEntity qdPreInvoice) {
    // String.valueOf turns a null flag into the text "null", which is then looked up like any
    // other value. The invoice counts as special exactly when the flag maps to a
    // TaxWareInvoiceStyleType value.
    String specialInvoiceFlag = Optional.ofNullable(String.valueOf(qdPreInvoice.getSpecialInvoiceFlag())).orElse("");
    Optional<String> optionalTaxWareInvoiceStyleTypeValue = TaxWareInvoiceStyleType.getValueBySpecialInvoiceFlagValue(specialInvoiceFlag);
    if(optionalTaxWareInvoiceStyleTypeValue.isPresent()){
      // 判断为特殊发票进行返回
      return true;
    }
    return false;
  }

  /**
   * 红字确认失败处理
   * @param preInvoices 失败预制发票集合
   * @param msg 异常信息
   * @param terminalCode 终端代码
   * @param splitType 拆票类型
   * @param taskId 异步任务id
   */
  private void dealWithRedConfirmationFail(List<InvSellerPreInvoiceEntity> preInvoices, String msg, String terminalCode, int splitType, long taskId)  {
    // Empty input does nothing. When no user context exists, the first pre-invoice's seller group
    // is bound first, so the groupId read below comes from a bound holder.
    if (CollectionUtils.isEmpty(preInvoices)) {
      return;
    }
    if (!userInfoHolder.available()) {
      UserInfo userInfo = new UserInfo();
      userInfo.setGroupId(preInvoices.get(0).getSellerGroupId());
      userInfoHolder.put(userInfo);
    }
    Long groupId = userInfoHolder.get().getGroupId();
    // All red-confirmation failures share the SALEIV0046 process code, which is used for the bill
    // write-back, the notice, the status update and the monitor record.
    String processCode = ErrorCodeEnum.SALEIV0046.getValue();
    invoiceFailReasonWriteBillService.failReasonWriteBillService(
            preInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()),
            Lists.newArrayList(), Lists.newArrayList(), groupId, processCode, msg
    );
    MakeOutPreInvoiceDomain preInvoiceDomain = new MakeOutPreInvoiceDomain();
    preInvoiceDomain.setPreInvoiceEntityList(preInvoices);
    invoiceWxSendService.sendWxInvoiceFailNotice(null, preInvoiceDomain, processCode, msg, groupId, "");
    //发送开票失败原因信息
    autoInvoiceService.sendMakeOutFailReason(preInvoices, terminalCode, msg + terminalCode, splitType);
    //更新开票状态
    if (StringUtils.isNotBlank(preInvoices.get(0).getChannel()) && !"0".equals(preInvoices.get(0).getChannel())) {
      // Same channel rule as in autoInvoice: a non-blank channel other than "0" takes the overload
      // with both trailing flags true.
      operationLogManager.updateMakeOutFail(preInvoices, processCode, msg, true, true);
    } else {
      operationLogManager.updateMakeOutFail(preInvoices, processCode, msg, false);
    }
    preInvoiceIssueMonitorService.applyRedConfirmationFromTax(preInvoices, String.valueOf(taskId),
            terminalCode, TaxInvoiceSource.ALL_ELECTRIC.getValue(), false, System.currentTimeMillis(), processCode, msg, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupName).orElse(null));
  }

  /**
   * 是否自动开票
   *
   * @param splitTypeValue 拆票方式
   */
  private boolean isAutoIssue(Integer splitTypeValue) {
    // An unmatched value returns false before get() is reached. VIR_AUTO and AUTO_ISSUE return
    // true; every other SplitType, such as AUTO or MANUAL, returns false.
    boolean autoIssue = false;
    if (!ValueEnum.getEnumByValue(SplitType.class, splitTypeValue).isPresent()) {
      return autoIssue;
    }
    SplitType splitTypeEnum = ValueEnum.getEnumByValue(SplitType.class, splitTypeValue).get();
    switch (splitTypeEnum) {
      case VIR_AUTO:
      case AUTO_ISSUE:
        autoIssue = true;
        break;
      default:
        break;
    }
    return autoIssue;
  }

  /**
   * 给单据服务，返回自动拆票结果
   */
  private void splitResult(int splitType, long taskId, boolean success, long batchNo, String message) {

    //自动/虚拟拆票才通知单据拆票结果
    if (SplitType.AUTO.getValue().equals(splitType)
      || SplitType.VIR_AUTO.getValue().equals(splitType)) {

      // Only the AUTO and VIR_AUTO split types notify the bill service. The result is sent as 1
      // for success and 0 for failure, together with the batch number, split type and message.
      BillSplitLogRequest resultRequest = new BillSplitLogRequest();

      log.info("taskId:{} splitType:{} 自动/虚拟拆票，通知单据拆票结果:{}", taskId, splitType, success);
      resultRequest.setBatchNo(batchNo);
      resultRequest.setResult(success ? 1 : 0);
      resultRequest.setSplitType(splitType);
      resultRequest.setMessage(message);

      splitLogClient.splitResult(resultRequest);
    }
  }

  /**
   * 数据处理
   *
   * @param ossKey 拆票请求数据的OssKey
   */
  @Override
  public void asyncSplit(String ossKey, Long taskId) {

    // Entry point for queued split work. The compressed request is downloaded from object storage
    // to output/<today>/<taskId>, read fully into memory, decompressed into a SplitRequest and
    // passed to split. Any failure is only logged, and the finally block clears the thread's user
    // context that this method and platformSplit bind.
    log.info("异步拆票数据,taskId:{}", taskId);
    String fileName = localFile(taskId);
    ossUtil.downLoadToLocalPathInternal(ossKey, fileName);
    SplitRequest request;
    try (
      FileInputStream fis = new FileInputStream(fileName);
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ) {
      // Reads in 4 KB chunks until read returns -1. A 10,000-byte file takes three reads: 4096,
      // 4096 and 1808 bytes.
      byte[] buf = new byte[4096];
      int len;

      while ((len = fis.read(buf)) != -1) {
        bos.write(buf, 0, len);
      }

      final byte[] data = bos.toByteArray();
      // 解压缩
      request = ZipUtil.uncompress(data, SplitRequest.class);

      // Binds the group before split, so the territorial path, which binds no context itself,
      // still has one. platformSplit overwrites it with the same group.
      UserInfo userInfo = new UserInfo();
      userInfo.setGroupId(request.getBillInfo().getSellerGroupId());
      userInfoHolder.put(userInfo);
      split(request);
    } catch (Exception e) {
      log.error("异步拆票失败,taskId:{}", taskId, e);
    } finally {
      //清除LocalContext对象
      if (userInfoHolder.available()) {
        userInfoHolder.clearContext();
      }
    }
  }

  /**
   * 发送拆票消息
   */
  private Response sendSplit(SplitRequest request) {
    // Builds the asynchronous split request with the same tenant fallback of 200 and fixed app id
    // as the synchronous path. The URL built in sendSplitMsg, however, has no returnMode=sync
    // parameter.
    long tenantId = Optional.ofNullable(request.getBillInfo().getSellerGroupId()).orElse(200L);
    long appId = 200L;
    CreatePreInvoiceParam createPreInvoiceParam = buildCreatePreInvoiceParam(request);
    String msg = JsonUtils.writeObjectToJson(createPreInvoiceParam);
    // 明细数量超过uploadCount时，入参上传文件服务器后记录文件地址
    if (createPreInvoiceParam.getBillInfo().getBillItems().size() > uploadCount) {
      // The storage upload runs on splitThreadPool, so the HTTP call below does not wait for it,
      // and the uploaded copy may be written after the call has finished.
      splitThreadPool.execute(() -> {
        try {
          String ossUrl = ossTools.putFile(msg);
          log.info("请求拆票http文件服务器入参，文件地址:{},taskId:{},batchNo:{}", ossUrl, request.getTaskId(), request.getBatchNo());
        } catch (Exception e) {
          log.error("拆票参数上传文件服务器异常:", e);
        }
      });
    } else {
      log.info("请求拆票http接口入参:{},taskId:{},batchNo:{}", msg, request.getTaskId(), request.getBatchNo());
    }
    // 调拆票接口
    BaseResponse<String> baseResponse = sendSplitMsg(msg, tenantId, appId, request.getTaxDeviceType());
    // Only the code BSCTZZ0001 counts as accepted, and its result string is returned as the
    // transaction id. Every other code, including the BSCTZZ0500 that sendSplitMsg sets for
    // transport failures, becomes Response.failed carrying the service message.
    if (!"BSCTZZ0001".equals(baseResponse.getCode())) {
      return Response.failed(baseResponse.getMessage());
    } else {
      String txId = baseResponse.getResult();
      return Response.ok("请求成功", txId);
    }
  }

  /**
   * Posts the JSON body through restTemplateRetryHelper.longTimePost and returns the response. An
   * HTTP error status is not a failure by itself: its body is parsed as a BaseResponse, so the
   * service's own code and message pass through. If that parse throws, or any other exception
   * occurs, the response gets code BSCTZZ0500 and message 请求失败, so callers receive a response
   * instead of an exception.
   */
  private BaseResponse<String> sendSplitMsg(String msg, long tenantId, long appId, String taxDeviceType) {
    BaseResponse baseResponse = new BaseResponse();
    try {
      String tmpSplitServiceUrl = splitServiceUrl;
      tmpSplitServiceUrl = tmpSplitServiceUrl.replace("{tenantId}", Long.toString(tenantId));
      tmpSplitServiceUrl = tmpSplitServiceUrl + "?appId=" + appId + "&taxDeviceType=" + taxDeviceType;
      HttpHeaders headers = restTemplateTools.getSplitHeader();
      log.info("请求拆票地址:{}", tmpSplitServiceUrl);
      baseResponse = restTemplateRetryHelper.longTimePost(tmpSplitServiceUrl, msg, headers,
        BaseResponse.class);
      log.info("请求拆票http post接口结果:{}", JsonUtils.writeObjectToJson(baseResponse));
    } catch (HttpStatusCodeException e) {
      String responseBodyAsString = new String(e.getResponseBodyAsByteArray(), StandardCharsets.UTF_8);
      log.error("sendSplitMsg httpException:{},{}", responseBodyAsString, e.getMessage(), e);
      try {
        baseResponse = JsonUtils.writeJsonToObject(responseBodyAsString, BaseResponse.class);
      } catch (Exception ex) {
        baseResponse.setCode("BSCTZZ0500");
        baseResponse.setMessage("请求失败");
      }
    } catch (Exception e) {
      log.error("sendSplitMsg Exception", e);
      baseResponse.setCode("BSCTZZ0500");
      baseResponse.setMessage("请求失败");
    }
    return baseResponse;
  }

  /**
   * 构建拆票对象
   *
   * @param request 拆票信息
   */
  @Override
  public CreatePreInvoiceParam buildCreatePreInvoiceParam(SplitRequest request) {
    // The request's own BillInfo object is reused, so setting batchNo here also changes
    // request.getBillInfo() for later readers. The rule code lb is set only when the split rule's
    // mergeBySplitFiled flag is on; otherwise it stays unset.
    CreatePreInvoiceParam greatePreInvoice = new CreatePreInvoiceParam();
    BillInfo billInfo = request.getBillInfo();
    billInfo.setBatchNo(request.getBatchNo());
    greatePreInvoice.setBillInfo(billInfo);
    greatePreInvoice.setRule(request.getSplitRule());
    greatePreInvoice.setRoutingKey(routingKey);

    boolean mergeBySplitFiled = request.getSplitRule().isMergeBySplitFiled();
    if (mergeBySplitFiled) {
      greatePreInvoice.setRuleCode("lb");
    }
    return greatePreInvoice;
  }

  /**
   * Writes the outcome with a selective update by primary key, so fields left null on the new
   * entity keep their stored values; mergeType and txid are written only when present. The token
   * equals the id for every result except PROCESSING: task 42 marked FAIL gets token "42", while
   * PROCESSING leaves the token unchanged.
   */
  private void updateSplitResult(Long taskId, SplitResult result, String message, String txId, Integer mergeType) {
    InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
    entity.setId(taskId);
    entity.setResult(result.value());
    entity.setRemark(StringUtils.substring(message, 0, 255));
    if (mergeType != null) {
      entity.setMergeType(mergeType);
    }
    if (StringUtils.isNotBlank(txId)) {
      entity.setTxid(txId);
    }
    if(result.value() != SplitResult.PROCESSING.value()){
      entity.setToken(entity.getId().toString());
    }
    splitRequestLogDao.updateByPrimaryKeySelective(entity);
  }

  /**
   * Conditional update that changes the row only while its result is FAIL or PROCESSING, and
   * returns the number of rows changed. It works as a claim: the first callback moves PROCESSING
   * to the given result and gets 1, while a repeat after SUCCESS matches nothing and gets 0. The
   * token is set to the id in both cases.
   */
  private int updateCallBackSplitResult(Long id, SplitResult result, String message) {
    InvSellerSplitRequestLogEntity entity = new InvSellerSplitRequestLogEntity();
    entity.setResult(result.value());
    entity.setRemark(StringUtils.substring(message, 0, 255));
    entity.setToken(id.toString());
    return preInvoiceOperationDataService.updateSplitRequestLogByCondition(criteria -> criteria.andIdEqualTo(id).andResultIn(Lists.newArrayList(SplitResult.FAIL.value(), SplitResult.PROCESSING.value())), entity);
  }

  /**
   * Used by the callback and by dealBillAutoSplitLog to map a transaction id back to its split log
   * row.
   */
  private InvSellerSplitRequestLogEntity queryInvSellerSplitRequestLogEntity(String txId) {
    InvSellerSplitRequestLogExample example = new InvSellerSplitRequestLogExample();
    example.createCriteria().andTxidEqualTo(txId);
    return splitRequestLogDao.selectOneByExample(example);
  }

  /**
   * Builds the relative path output/<today>/<taskId> and creates the date directory if it is
   * missing; for example, task 42 gives output/<today's date>/42.
   */
  private String localFile(Long taskId) {
    final String fileName = CommonTools.format("output/{}/{}", DateTools.today(), taskId);
    File localFile = new File(fileName);
    if (!localFile.getParentFile().exists()) {
      localFile.getParentFile().mkdirs();
    }
    return fileName;
  }

  /**
   * Handles the split service's asynchronous result message and returns a code and message to the
   * caller. It returns CPTNCB0001 when the result was processed or a rejection was recorded, and
   * CPTNCB1001 otherwise. splitSuccess starts true and every failure path clears it. On every
   * return, the finally block reports splitSuccess to the bill side through dealBillAutoSplitLog
   * and then clears the thread's user context.
   */
  @Override
  public SplitCallbackResponse dealWithSplitCallback(String messageBody) {
    SplitCallbackResponse response = new SplitCallbackResponse();
    String txId = null;
    boolean splitSuccess = true;
    InvSellerSplitRequestLogEntity splitRequestLog = null;
    try {
      log.info("业务中台异步回调拆票结果:{}", messageBody);
      SplitCallbackData callbackData = JsonUtils.writeJsonToObject(messageBody, SplitCallbackData.class);
      // A body that parses to null is acknowledged without touching any log row. txId is still
      // null at that point, so the finally block skips the bill update.
      if (callbackData == null) {
        return response.code("CPTNCB1001").message("结果处理结束");
      }
      txId = callbackData.getTxId();
      // 解析拆票结果
      SplitResponse splitResponse = getSplitResult(callbackData.getOssUrl(), callbackData.isCompress());
      log.info("中台拆票结果解析 txId: {}, splitResponse: {}", txId,
        JsonUtils.writeObjectToJson(splitResponse));
      if (splitResponse == null) {
        preInvoiceOperationDataService
          .updateSplitRequestLogByTxId(callbackData.getTxId(), "拆票异步回调下载拆票结果失败", SplitResult.FAIL.value());
        splitSuccess = false;
        return response.code("CPTNCB1001").message("下载拆票结果失败");
      } else {
        // The log row is found by txid and, when present, its seller group is bound so later calls
        // in this method run for that tenant. A missing row is rejected only on the failure paths.
        splitRequestLog = queryInvSellerSplitRequestLogEntity(callbackData.getTxId());
        //处理数据
        if (Objects.nonNull(splitRequestLog)) {
          UserInfo userInfo = new UserInfo();
          userInfo.setGroupId(splitRequestLog.getSellerGroupId());
          userInfoHolder.put(userInfo);
        }
        // Any code other than BSCTZZ0001 is a split rejection, and the row becomes FAIL.
        // Merge-origin rows are told by message; other rows get a bill write-back plus preview
        // cancellation. The response code is CPTNCB0001 because the rejection itself was handled.
        if (!StringUtils.equals("BSCTZZ0001", splitResponse.getCode())) {
          if (Objects.isNull(splitRequestLog)) {
            splitSuccess = false;
            return response.code("CPTNCB1001").message("拆票日志为空");
          }
          preInvoiceOperationDataService
            .updateSplitRequestLogByTxId(callbackData.getTxId(), splitResponse.getMessage(), SplitResult.FAIL.value());
          String invoiceFrom = splitRequestLog.getInvoiceFrom();
          //预制发票合并拆票发送拒绝信息
          if (InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoiceFrom)) {
            sendMessage(String.valueOf(splitRequestLog.getTaskId()),
              userInfoHolder.get().getGroupId(),
              null == splitRequestLog.getBatchNo() ? "" : splitRequestLog.getBatchNo().toString(),
              splitResponse.getMessage());
          } else {
            //失败原因回写单据,异步
            invoiceFailReasonWriteBillService.failReasonWriteBillService(
              Lists.newArrayList(), Lists.newArrayList(), Lists.newArrayList(splitRequestLog.getBatchNo()), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), splitResponse.getCode(), splitResponse.getMessage()
            );
            billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(splitRequestLog.getBatchNo()));
          }
          splitSuccess = false;
          preInvoiceIssueMonitorService.billSplitAsyncFailResponseFromMiddle(
            splitResponse, txId, System.currentTimeMillis(), splitResponse.getCode(), splitResponse.getMessage(), userInfoHolder.get());
          return response.code("CPTNCB0001").message("拆票失败");
        }

        // A present value is the error text from dealWithSplitResult and is written back with the
        // code CPTNCB1001. An empty Optional covers success as well as duplicate or
        // already-handled callbacks, and those are all answered with CPTNCB0001.
        Optional<String> dealResult = dealWithSplitResult(txId, splitRequestLog, splitResponse);
        if (dealResult.isPresent()) {
          splitSuccess = false;
          String invoiceFrom = splitRequestLog.getInvoiceFrom();
          //预制发票合并拆票发送拒绝信息
          if ("4".equals(invoiceFrom)) {
            sendMessage(String.valueOf(splitRequestLog.getTaskId()),
              userInfoHolder.get().getGroupId(),
              null == splitRequestLog.getBatchNo() ? "" : splitRequestLog.getBatchNo().toString(),
              "");
          } else {
            //失败原因回写单据,异步
            invoiceFailReasonWriteBillService.failReasonWriteBillService(
              Lists.newArrayList(), Lists.newArrayList(), Lists.newArrayList(splitRequestLog.getBatchNo()), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), "CPTNCB1001", dealResult.get()
            );
          }
          preInvoiceIssueMonitorService.billSplitAsyncFailResponseFromMiddle(
            splitResponse, txId, System.currentTimeMillis(), "CPTNCB1001", dealResult.get(), userInfoHolder.get());
          return response.code("CPTNCB1001").message(dealResult.get());
        }
        return response.code("CPTNCB0001").message("结果处理结束");
      }
    } catch (InvokerThirdPartySystemException itpse) {
      // 自动拆票类型记录重试，其它类型直接置为失败
      splitSuccess = false;
      // This exception comes from dealWithSplitResult when storing pre-invoices fails. With an
      // unknown log row, only the acknowledgement is returned. Otherwise the failure is reported
      // and the split type decides the rest: AUTO, AUTO_SPLIT and AUTO_ISSUE rows are kept for
      // retry, and any other type is marked FAIL and its preview cancelled.
      log.error("业务中台拆票数据处理异常:{}", itpse.getMessage());
      if (Objects.isNull(splitRequestLog)) {
        return response.code("CPTNCB1001").message("拆票日志为空");
      }
      preInvoiceIssueMonitorService.billSplitAsyncFailResponseFromMiddle(
        null, txId, System.currentTimeMillis(), "invokerThirdPartySystemException", itpse.getMessage(), userInfoHolder.get());
      // 记录失败
      String invoiceFrom = splitRequestLog.getInvoiceFrom();
      //预制发票合并拆票发送拒绝信息
      if ("4".equals(invoiceFrom)) {
        sendMessage(String.valueOf(splitRequestLog.getTaskId()),
          userInfoHolder.get().getGroupId(),
          null == splitRequestLog.getBatchNo() ? "" : splitRequestLog.getBatchNo().toString(),
          itpse.getMessage());
      } else {
        //失败原因回写单据,异步
        invoiceFailReasonWriteBillService.failReasonWriteBillService(
          Lists.newArrayList(), Lists.newArrayList(), Lists.newArrayList(splitRequestLog.getBatchNo()), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), "dealWithSplitCallback.invokerThirdPartySystemException", "网络异常"
        );
      }
      if (!(SplitType.AUTO.getValue().equals(splitRequestLog.getSplitType()) ||
        SplitType.AUTO_SPLIT.getValue().equals(splitRequestLog.getSplitType()) ||
        SplitType.AUTO_ISSUE.getValue().equals(splitRequestLog.getSplitType()))) {
        preInvoiceOperationDataService.updateSplitRequestLogByTxId(txId, itpse.getMessage(), SplitResult.FAIL.value());
        billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(splitRequestLog.getBatchNo()));
        return response.code("CPTNCB1001").message("结果处理失败");
      }
      // Retry rows are keyed by txid. A first failure inserts a row holding the raw callback body;
      // a repeat resets the existing row's processStatus to 0, the same status a new row starts
      // with.
      InvSellerPreInvoiceSplitRetryExample retryExample = new InvSellerPreInvoiceSplitRetryExample();
      retryExample.createCriteria().andTxIdEqualTo(splitRequestLog.getTxid());
      InvSellerPreInvoiceSplitRetryEntity retryEntity = invSellerPreInvoiceSplitRetryDao.selectOneByExample(retryExample);

      if (null == retryEntity) {
        invSellerPreInvoiceSplitRetryDao.insert(buildSplitRetryEntity(messageBody, splitRequestLog.getTxid(), splitRequestLog.getMergeType(),
          splitRequestLog.getSplitType(), splitRequestLog.getTerminalCode(), splitRequestLog.getSellerGroupId()));
      } else {
        retryEntity.setProcessStatus(0);
        invSellerPreInvoiceSplitRetryDao.updateByPrimaryKey(retryEntity);
      }

      // dealWithSplitResult moves the row to SUCCESS before rethrowing, so this update turns
      // exactly that state back into PROCESSING and leaves any other result alone. For example, a
      // row claimed as SUCCESS whose storage then fails ends as PROCESSING, with the exception
      // text as its remark.
      InvSellerSplitRequestLogEntity updateEntity = new InvSellerSplitRequestLogEntity();
      updateEntity.setResult(SplitResult.PROCESSING.value());
      updateEntity.setRemark(StringUtils.substring(itpse.getMessage(), 0, 255));
      String finalTxId = txId;
      preInvoiceOperationDataService.updateSplitRequestLogByCondition(criteria -> criteria.andTxidEqualTo(finalTxId)
        .andResultEqualTo(SplitResult.SUCCESS.value()), updateEntity);

      return response.code("CPTNCB1001").message("结果处理失败");
    } catch (InvokerUltramanSystemException iuse) {
      // For this exception type the row becomes FAIL whatever the split type, and no retry row is
      // written, unlike the third-party case above.
      if (Objects.isNull(splitRequestLog)) {
        return response.code("CPTNCB1001").message("拆票日志为空");
      }
      preInvoiceOperationDataService.updateSplitRequestLogByTxId(txId, iuse.getMessage(), SplitResult.FAIL.value());
      String invoiceFrom = splitRequestLog.getInvoiceFrom();
      //预制发票合并拆票发送拒绝信息
      if ("4".equals(invoiceFrom)) {
        sendMessage(String.valueOf(splitRequestLog.getTaskId()),
          userInfoHolder.get().getGroupId(),
          null == splitRequestLog.getBatchNo() ? "" : splitRequestLog.getBatchNo().toString(),
          iuse.getMessage());
      } else {
        //失败原因回写单据,异步
        invoiceFailReasonWriteBillService.failReasonWriteBillService(
          Lists.newArrayList(), Lists.newArrayList(), Lists.newArrayList(splitRequestLog.getBatchNo()), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), "dealWithSplitCallback.invokerUltramanSystemException", "网络异常"
        );
        billInvoiceApiClient.afterCancelPreviewPreInvoice(Lists.newArrayList(splitRequestLog.getBatchNo()));
      }
      splitSuccess = false;
      return response.code("CPTNCB1001").message("结果处理失败");
    } catch (Exception e) {
      // Any other exception is reported like the cases above. The row is marked FAIL only when a
      // txId was already read, and control then reaches the CPTNCB1001 return after the finally
      // block.
      splitSuccess = false;
      log.error("处理业务中台拆票结果返回异常:{}", e.getMessage(), e);
      if (Objects.isNull(splitRequestLog)) {
        return response.code("CPTNCB1001").message("拆票日志为空");
      }
      preInvoiceIssueMonitorService.billSplitAsyncFailResponseFromMiddle(
        null, txId, System.currentTimeMillis(), "exception", e.getMessage(), userInfoHolder.get());
      String invoiceFrom = splitRequestLog.getInvoiceFrom();
      //预制发票合并拆票发送拒绝信息
      if ("4".equals(invoiceFrom)) {
        sendMessage(String.valueOf(splitRequestLog.getTaskId()),
          userInfoHolder.get().getGroupId(),
          null == splitRequestLog.getBatchNo() ? "" : splitRequestLog.getBatchNo().toString(),
          e.getMessage());
      } else {
        //失败原因回写单据,异步
        invoiceFailReasonWriteBillService.failReasonWriteBillService(
          Lists.newArrayList(), Lists.newArrayList(), Lists.newArrayList(splitRequestLog.getBatchNo()), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null), "dealWithSplitCallback.exception", "网络异常"
        );
      }
      if (StringUtils.isNotBlank(txId)) {
        log.error("异常流水号为:{}", txId);
        preInvoiceOperationDataService.updateSplitRequestLogByTxId(txId, e.getMessage(), SplitResult.FAIL.value());
      }
    } finally {
      // 更新自动拆票业务单日志
      dealBillAutoSplitLog(txId, splitSuccess);
      //清除LocalContext对象
      if (userInfoHolder.available()) {
        userInfoHolder.clearContext();
      }
    }
    return response.code("CPTNCB1001").message("结果处理失败");
  }

  /**
   * Publishes a failure result with code -1 for the Split operation. The first argument is used
   * both as the message's task id and as the send key, and callers pass the logged task id.
   */
  private void sendMessage(String txId, Long sellerGroupId, String batchNo, String massage) {
    MessageBusContent<MessagePreInvoiceSplitHeaderVo> messageBusContent = new MessageBusContent<>();
    messageBusContent.setCode("-1");
    MessagePreInvoiceSplitHeaderVo vo = new MessagePreInvoiceSplitHeaderVo();
    vo.setTaskId(txId);
    vo.setSellerGroupId(sellerGroupId);
    vo.setBatchNo(batchNo);
    vo.setMassage(massage);
    messageBusContent.setResult(vo);
    cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.Split.name(), messageBusContent, txId);
  }

  /**
   * New retry rows get a generated id, a retry count of 0, message type 0, process status 0, and
   * identical create and update times. The raw callback body is stored unchanged.
   */
  private InvSellerPreInvoiceSplitRetryEntity buildSplitRetryEntity(String messageBody, String txId, Integer mergeType,
                                                                    Integer splitType, String terminalCode, Long sellerGroupId) {
    Date date = new Date();
    InvSellerPreInvoiceSplitRetryEntity splitRetryEntity = new InvSellerPreInvoiceSplitRetryEntity();
    splitRetryEntity.setId(idGenerator.nextId());
    splitRetryEntity.setMsgType(0);
    splitRetryEntity.setRetryTimes(0);
    splitRetryEntity.setRetryMsgBody(messageBody);
    splitRetryEntity.setMergeType(mergeType);
    splitRetryEntity.setSplitType(splitType);
    splitRetryEntity.setTerminalCode(terminalCode);
    splitRetryEntity.setTxId(txId);
    splitRetryEntity.setProcessStatus(0);
    splitRetryEntity.setUpdateTime(date);
    splitRetryEntity.setCreateTime(date);
    splitRetryEntity.setSellerGroupId(sellerGroupId);
    return splitRetryEntity;
  }

  /**
   * 更新自动拆票业务单数据
   *
   * @param txId       异步流水号
   * @param dealResult 拆票结果，true-成功、false-失败
   */
  private void dealBillAutoSplitLog(String txId, boolean dealResult) {
    // Reports the callback outcome for the batch to the bill service as status 3 when dealResult
    // is true and 4 otherwise. A blank txid or an unknown row sends nothing, and any exception is
    // only logged, so it cannot replace the callback's response. The method binds the row's group
    // itself because it runs inside the callback's finally block.
    if (StringUtils.isBlank(txId)) {
      return;
    }
    try {
      InvSellerSplitRequestLogEntity invSellerSplitRequestLogEntity = queryInvSellerSplitRequestLogEntity(txId);
      if (invSellerSplitRequestLogEntity != null) {
        BillUpdateAutoSplitLogRequest request = new BillUpdateAutoSplitLogRequest();
        request.setBatchNo(invSellerSplitRequestLogEntity.getBatchNo());
        request.setStatus(dealResult ? 3 : 4);
        UserInfo userInfo = new UserInfo();
        userInfo.setGroupId(invSellerSplitRequestLogEntity.getSellerGroupId());
        userInfoHolder.put(userInfo);
        billInvoiceApiClient.updateBillAutoSplitLog(request);
      }
    } catch (Exception e) {
      log.error("更新自动拆票业务单发生异常", e);
    }
  }

  /**
   * Stores the split result for a log row, then goes on to preview caching and automatic issuing.
   * An empty Optional means the result was processed or deliberately skipped; a present one
   * carries an error text for the caller. Failures while storing pre-invoices propagate as
   * InvokerUltramanSystemException or InvokerThirdPartySystemException, which
   * dealWithSplitCallback turns into retry or failure handling.
   */
  public Optional<String> dealWithSplitResult(String txId, InvSellerSplitRequestLogEntity invSellerSplitRequestLogEntity, SplitResponse splitResponse) throws InvokerThirdPartySystemException {
    // The first result entry supplies the tenant bound to the thread. This runs before the null
    // check of the log row, so it needs a non-empty result list.
    SplitPreInvoiceInfo splitPreInvoiceInfo = splitResponse.getResult().get(0);

    UserInfo userInfo = new UserInfo();
    userInfo.setGroupId(splitPreInvoiceInfo.getPreInvoiceMain().getSellerGroupId());
    userInfoHolder.put(userInfo);
    if (invSellerSplitRequestLogEntity == null) {
      log.info("拆票日志为空：{}", txId);
      return Optional.of("拆票日志为空");
    }

    Long batchNo = invSellerSplitRequestLogEntity.getBatchNo();
    Long taskId = invSellerSplitRequestLogEntity.getId();
    Integer splitType = invSellerSplitRequestLogEntity.getSplitType();
    String terminalCode = invSellerSplitRequestLogEntity.getTerminalCode();
    Integer reslut = invSellerSplitRequestLogEntity.getResult();
    String invoiceFrom = invSellerSplitRequestLogEntity.getInvoiceFrom();

    // 幂等判断：已处理成功的无需再处理
    if (reslut != null && reslut == SplitResult.SUCCESS.value()) {
      // A row already at SUCCESS counts as handled and is skipped, so a repeated callback creates
      // no second set of pre-invoices.
      log.info("txId:{},batchNo:{},拆票异步回调拆票,已处理成功，无需在处理", txId, batchNo);
      return Optional.empty();
    }

    List<InvSellerPreInvoiceEntity> preInvoices = null;

    // 使用开关控制新老逻辑
    if (sellerInvoiceProperties.getInvoiceAdapterNewBillSwitch()) {

      // New path: a per-txid lock named split_result_lock_<txId> is tried with the configured wait
      // and lease times. If the lock cannot be taken, this call returns empty instead of
      // processing the result.
      Tuple2<RLock, Boolean> lockTuple = redissonHelper.tryLock(
        String.format("split_result_lock_%s", txId),
        redisLockProperties.getPreInvoiceSplitWaitTime(),
        redisLockProperties.getPreInvoiceSplitLeaseTime());
      if (!Boolean.TRUE.equals(lockTuple._2)) {
        log.info("txId:{},batchNo:{},拆票异步回调拆票,正在处理，无需在处理", txId, batchNo);
        return Optional.empty();
      }
      try {
        // A Left result returns empty at once, which also skips the preview cache and automatic
        // issuing below.
        Either<String, List<InvSellerPreInvoiceEntity>> eitherResult =
          splitCoreService.splitCallBackNew(splitResponse.getResult(), invSellerSplitRequestLogEntity, taskId);
        if (eitherResult.isLeft()) {
          return Optional.empty();
        }

        preInvoices = eitherResult.get();

        preInvoiceIssueMonitorService.billSplitAsyncSuccResponseFromMiddle(preInvoices, txId, System.currentTimeMillis(),
          splitResponse.getCode(), splitResponse.getMessage(), userInfoHolder.get());

        //预制发票合并拆票，处理完后，发送结果
        if (InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoiceFrom)) {
          // Merge-origin requests get a success message with code 1 listing every new pre-invoice
          // id, plus the origin type, group and tax number of the first pre-invoice.
          MessageBusContent<MessagePreInvoiceSplitHeaderVo> messageBusContent = new MessageBusContent<>();
          messageBusContent.setCode("1");
          MessagePreInvoiceSplitHeaderVo vo = new MessagePreInvoiceSplitHeaderVo();
          vo.setPreInvoiceIds(preInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
          vo.setTaskId(String.valueOf(invSellerSplitRequestLogEntity.getTaskId()));
          vo.setSystemOrigType(preInvoices.get(0).getSystemOrigType());
          vo.setSellerGroupId(preInvoices.get(0).getSellerGroupId());
          vo.setSellerTaxNo(preInvoices.get(0).getSellerTaxNo());
          messageBusContent.setResult(vo);
          cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.Split.name(), messageBusContent, String.valueOf(invSellerSplitRequestLogEntity.getTaskId()));
        }
      } catch (InvokerUltramanSystemException iuse) {
        LogContext.setLogPoint("splitCallBack.ultraman.exception", ExceptionUtil.toDesc(iuse));
        // On failure, the row is moved to SUCCESS, but only while it is still FAIL or PROCESSING,
        // and the exception is rethrown. For automatic split types, dealWithSplitCallback then
        // turns SUCCESS back into PROCESSING and records a retry.
        updateCallBackSplitResult(taskId, SplitResult.SUCCESS, "拆票成功");
        throw iuse;
      } catch (Exception e) {
        log.error("dealWithSplitCallback splitCallBack Exception:{}", e.getMessage(), e);
        LogContext.setLogPoint("splitCallBack.exception", ExceptionUtil.toDesc(e));
        updateCallBackSplitResult(taskId, SplitResult.SUCCESS, "拆票成功");
        // Any other exception is wrapped as InvokerThirdPartySystemException, which sends
        // dealWithSplitCallback down its retry branch.
        throw new InvokerThirdPartySystemException("拆票结果处理：预制发票及关系处理失败!");
      } finally {
        // The lock is released on every exit from the try, including the early empty return and
        // rethrown exceptions.
        redissonHelper.closeLock(lockTuple._1);
      }
    } else {
      String message = "拆票成功";
      // Old path: the SUCCESS update doubles as the claim on this callback. If 0 rows changed,
      // another call has already moved the row out of FAIL or PROCESSING, so processing is
      // skipped.
      int res = updateCallBackSplitResult(taskId, SplitResult.SUCCESS, message);
      if (res == 0) {
        log.info("txId:{},batchNo:{},拆票异步回调拆票,已处理或者正在处理，无需在处理", txId, batchNo);
        return Optional.empty();
      }

      try {
        preInvoices = splitCoreService.splitCallBack(splitResponse.getResult(), invSellerSplitRequestLogEntity);

        preInvoiceIssueMonitorService.billSplitAsyncSuccResponseFromMiddle(preInvoices, txId, System.currentTimeMillis(),
          splitResponse.getCode(), splitResponse.getMessage(), userInfoHolder.get());

        //预制发票合并拆票，处理完后，发送结果
        if (InvoiceFrom.PHOENIX_MERGE_ANT.value().equals(invoiceFrom)) {
          MessageBusContent<MessagePreInvoiceSplitHeaderVo> messageBusContent = new MessageBusContent<>();
          messageBusContent.setCode("1");
          MessagePreInvoiceSplitHeaderVo vo = new MessagePreInvoiceSplitHeaderVo();
          vo.setPreInvoiceIds(preInvoices.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
          vo.setTaskId(String.valueOf(invSellerSplitRequestLogEntity.getTaskId()));
          vo.setSystemOrigType(preInvoices.get(0).getSystemOrigType());
          vo.setSellerGroupId(preInvoices.get(0).getSellerGroupId());
          vo.setSellerTaxNo(preInvoices.get(0).getSellerTaxNo());
          messageBusContent.setResult(vo);
          cooperationHelper.sendMessage(CooperatorSyncInvoiceOperation.Split.name(), messageBusContent, String.valueOf(invSellerSplitRequestLogEntity.getTaskId()));
        }
      } catch (InvokerUltramanSystemException iuse) {
        LogContext.setLogPoint("splitCallBack.ultraman.exception", ExceptionUtil.toDesc(iuse));
        throw iuse;
      } catch (Exception e) {
        log.error("dealWithSplitCallback splitCallBack Exception:{}", e.getMessage(), e);
        LogContext.setLogPoint("splitCallBack.exception", ExceptionUtil.toDesc(e));
        throw new InvokerThirdPartySystemException("拆票结果处理：预制发票及关系处理失败!");
      }
    }

    if (SplitType.MANUAL.getValue().equals(invSellerSplitRequestLogEntity.getSplitType())) {
      // Manual splits store a preview marker keyed by batch number that holds the current time
      // string and expires after previewMinutes. For example, batch 7 with previewMinutes 30 gives
      // the key sellerInvoice:preInvoicePreviewRedis_7, which lives for 30 minutes.
      RBucket<String> bucket = redissonClient.getBucket("sellerInvoice:preInvoicePreviewRedis_" + invSellerSplitRequestLogEntity.getBatchNo());
      bucket.set(DateTools.getTimeStr(), sellerInvoiceProperties.getPreviewMinutes(), TimeUnit.MINUTES);
    }
    //根据参数进行自动预制发票开具
    try {
      // Issuing errors are only logged, so the callback still counts as a success once the
      // pre-invoices are stored.
      autoInvoice(terminalCode, preInvoices, taskId, invSellerSplitRequestLogEntity.getTerminalName(), splitType,
        AutoApplyRedLetter.APPLY.getValue().equals(invSellerSplitRequestLogEntity.getAutoApplyRedLetter()));
      messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_SPLIT_CALLBACK_ACTION,null);
    } catch (Exception e) {
      log.error("dealWithSplitCallback autoInvoice Exception:{}", e.getMessage(), e);
    }
    return Optional.empty();
  }

  /**
   * Downloads the result bytes from the given URL, inflates them when the callback marks them as
   * compressed, and parses the JSON. Every failure, including a malformed URI, is logged and
   * turned into null.
   */
  private SplitResponse getSplitResult(String ossUrl, boolean compress) {
    try {
      URI uri = new URI(ossUrl);
      byte[] splitData = restTemplateRetryHelper.getSplitResult(uri);
      if (compress) {
        Inflater decompresser = new Inflater();
        decompresser.setInput(splitData);
        byte[] data = new byte[1024];
        int length = 0;
        // The output buffer starts at the compressed size and grows as needed. Each inflate call
        // yields at most 1024 bytes, so a 3,000-byte result is written in three chunks.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(splitData.length)) {
          while (!decompresser.finished()) {
            length = decompresser.inflate(data);
            // Zero output while the inflater needs more input or a dictionary means the stream
            // ended early. Without this check, the loop would repeat forever on truncated data,
            // because finished() never becomes true.
            if (length == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
              throw new DataFormatException("拆票结果数据不完整");
            }
            bos.write(data, 0, length);
          }
          splitData = bos.toByteArray();
        } finally {
          // end() frees the inflater's native resources whether or not inflation succeeded.
          decompresser.end();
        }
      }
      return JSON.parseObject(splitData, SplitResponse.class);
    } catch (Exception e) {
      log.error("通过ossUrl下载拆票结果异常:", e);
      return null;
    }
  }
}
