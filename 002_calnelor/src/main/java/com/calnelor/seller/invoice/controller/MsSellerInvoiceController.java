/*
 * Exposes seller-invoice operations as a REST controller under /ms/api/v1/invoice, implementing
 * InvoiceApi and UpdateInvoiceApi. Most endpoints pass the request body straight to an injected
 * service or facade, or turn an Either into a response whose code is 1 or OK on success and 0 or
 * Fail on failure. Red-flushing holds the real flow: load the invoices within the caller's group,
 * validate them, then under a lock on the first invoice id run the release-type and void-bill
 * checks, pre-processing, the red-flush handler and history logging. Red flush and the print jobs
 * return an async model, and each kind of result has its own polling endpoint that takes a task
 * id.
 */
package com.calnelor.seller.invoice.controller;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.seller.invoice.client.api.InvoiceApi;
import com.calnelor.seller.invoice.client.api.update.UpdateInvoiceApi;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.AbandonInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ApiLockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ApiUnLockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ApplyRedNotificationRequest;
import com.calnelor.seller.invoice.client.model.ApplyRefundRequest;
import com.calnelor.seller.invoice.client.model.BasePrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseCheckRequest;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseReply;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseRequest;
import com.calnelor.seller.invoice.client.model.BatchReverseRequest;
import com.calnelor.seller.invoice.client.model.BillInvoiceLockMatchedRelationRequest;
import com.calnelor.seller.invoice.client.model.CompleteDrawInvoiceRequest;
import com.calnelor.seller.invoice.client.model.DetailQueryRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFRequest;
import com.calnelor.seller.invoice.client.model.ExportInvoicePDFResponse;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNoInfoResponse;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNosQueryByConditionResponse;
import com.calnelor.seller.invoice.client.model.InvoiceDetailReply;
import com.calnelor.seller.invoice.client.model.InvoiceDetails;
import com.calnelor.seller.invoice.client.model.InvoiceDetailsInfoResponse;
import com.calnelor.seller.invoice.client.model.InvoiceItemPageQueryResult;
import com.calnelor.seller.invoice.client.model.InvoiceItemsResponse;
import com.calnelor.seller.invoice.client.model.InvoiceOrigin;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.InvoiceQueryRequest;
import com.calnelor.seller.invoice.client.model.InvoiceSummaryReply;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceModel;
import com.calnelor.seller.invoice.client.model.JobSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByCodeResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsRequest;
import com.calnelor.seller.invoice.client.model.LockInvoiceByIdsResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.LogisticsTrackRequest;
import com.calnelor.seller.invoice.client.model.ModifyInvoiceBySalesRequest;
import com.calnelor.seller.invoice.client.model.MsApplyRefundByInvoiceNoRequest;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceRequest;
import com.calnelor.seller.invoice.client.model.OutBatchNoFlagResponse;
import com.calnelor.seller.invoice.client.model.OutCheckInvoicesByIdsRequest;
import com.calnelor.seller.invoice.client.model.PollingBasePrintInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PollingBaseRequest;
import com.calnelor.seller.invoice.client.model.PollingPrintInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PollingPrintSellListResultResponse;
import com.calnelor.seller.invoice.client.model.PollingRedFlushInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType;
import com.calnelor.seller.invoice.client.model.PrintSaleListRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsRequest;
import com.calnelor.seller.invoice.client.model.QueryBillDetailsResponse;
import com.calnelor.seller.invoice.client.model.QueryEmailBoxListRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoiceBatchNoInfoRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoiceInfoReuqest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesReuqest;
import com.calnelor.seller.invoice.client.model.QueryOnlineSumRequest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceDetailsRequest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceItemsRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckRequest;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceCheckResponse;
import com.calnelor.seller.invoice.client.model.RedflushSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RejectRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceItemQueryResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByBatchNoResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SendEinvoiceEmailRequest;
import com.calnelor.seller.invoice.client.model.SendEmailByInvoiceNoRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceBillsResponse;
import com.calnelor.seller.invoice.client.model.ShowInvoiceHistoryByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.ShowInvoiceHistoryRequest;
import com.calnelor.seller.invoice.client.model.UnLockInvoiceByCodeResponse;
import com.calnelor.seller.invoice.client.model.UnlockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.update.InvoiceAddRequest;
import com.calnelor.seller.invoice.client.model.update.InvoiceUpdateRequest;
import com.calnelor.seller.invoice.clientl.v2.request.QueryMakeOutResultRequest;
import com.calnelor.seller.invoice.clientl.v2.response.QueryMakeOutResultResponse;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.ApplyAuditStatusEnum;
import com.calnelor.seller.invoice.constant.enums.ApplyVoidEnumData;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseDec;
import com.calnelor.seller.invoice.constant.enums.SellInvoicePollingURL;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.facade.InvoiceOperationFacade;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.facade.PreInvoiceOperationFacade;
import com.calnelor.seller.invoice.helper.TaxwareRetryHelper;
import com.calnelor.seller.invoice.helper.adapter.InvoiceBillsAndDetailsAdapter;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.models.InvSellerInvoiceVoidBillResponse;
import com.calnelor.seller.invoice.models.QueryInvoiceVoidBillInfo;
import com.calnelor.seller.invoice.models.QuerySellerInvoiceVoidBillRequest;
import com.calnelor.seller.invoice.models.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.client.model.update.BatchUpdateRequest;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.fiber.FiberRemodelSellerAuditService;
import com.calnelor.seller.invoice.service.invoice.InvoiceSalesService;
import com.calnelor.seller.invoice.service.invoice.InvoiceSendEmailService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceQueryService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceTerminalService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceForBatchNoService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoicePollingService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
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
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.control.Either;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * className：MsSellerInvoiceController
 * description： 销方微服务 发票接口
 */
@RestController
@RequestMapping("/ms/api/v1/invoice")
public class MsSellerInvoiceController implements InvoiceApi, UpdateInvoiceApi {


  private static final Logger log = LoggerFactory.getLogger(MsSellerInvoiceController.class);

  /**
   * Target of most pass-through endpoints, and the red-flush pre-operation, handler and unlock
   * steps all go through it, so its lock bookkeeping must match what redFlushInvoice expects.
   */
  @Autowired
  private SellerInvoiceService sellerInvoiceService;

  @Autowired
  private SellerInvoicePollingService sellerInvoicePollingService;

  @Autowired
  private SellerInvoiceCheckService sellerInvoiceCheckService;

  @Autowired
  private InvoiceSalesService invoiceSalesService;

  @Autowired
  private SellerInvoiceQueryService sellerInvoiceQueryService;

  @Autowired
  private SellerInvoiceForBatchNoService sellerInvoiceForBatchNoService;

  @Autowired
  private InvoiceBillsAndDetailsAdapter invoiceBillsAndDetailsAdapter;

  @Autowired
  private InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

  /**
   * Used only by applyRedInfoNoForInvoice.
   */
  @Autowired
  private PreInvoiceRedInfoService preInvoiceRedInfoService;

  /**
   * Gives the current user. Endpoints read the group id through Optional, so it becomes null when
   * no user is held, and null is then passed on as the scoping argument.
   */
  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;

  /**
   * Queried once per invoice in checkReInvoices for void-bill application data, which can reject a
   * red flush or rewrite its release type.
   */
  @Autowired
  private FiberRemodelSellerAuditService remodelSellerAuditService;

  @Autowired
  private SellerInvoiceOperationService operationService;
  @Autowired
  private InvoiceSendEmailService invoiceSendEmailService;
  /**
   * Used only by updateInvoiceBatch, for the pre-invoice id list.
   */
  @Autowired
  private PreInvoiceDataService preInvoiceDataService;
  private final InvoiceQueryFacade invoiceQueryFacade;

  private final InvoiceOperationFacade invoiceOperationFacade;

  private final ConditionConverter conditionConverter;

  private final SellerInvoiceDataService sellerInvoiceDataService;

  private final SellerPreInvoiceTerminalService sellerPreInvoiceTerminalService;

  /**
   * Only its reverseCheckPreDeal switch is read here, and it decides whether redFlushInvoice runs
   * the extra pre-invoice reverse check.
   */
  private final SellerInvoiceProperties sellerInvoiceProperties;

  private final SellerPreInvoiceCheckService sellerPreInvoiceCheckService;

  private final PreInvoiceOperationFacade preInvoiceOperationFacade;

  /**
   * In redFlushInvoice, looks up valid red confirmation data for an all-electric invoice's red
   * notification number.
   */
  private final SellerPreInvoiceService sellerPreInvoiceService;

  public MsSellerInvoiceController(InvoiceQueryFacade invoiceQueryFacade,
      InvoiceOperationFacade invoiceOperationFacade,
      ConditionConverter conditionConverter, SellerInvoiceDataService sellerInvoiceDataService,
      SellerPreInvoiceTerminalService sellerPreInvoiceTerminalService,
      SellerInvoiceProperties sellerInvoiceProperties,
      SellerPreInvoiceCheckService sellerPreInvoiceCheckService,
      PreInvoiceOperationFacade preInvoiceOperationFacade,
      SellerPreInvoiceService sellerPreInvoiceService) {
    this.invoiceQueryFacade = invoiceQueryFacade;
    this.invoiceOperationFacade = invoiceOperationFacade;
    this.conditionConverter = conditionConverter;
    this.sellerInvoiceDataService = sellerInvoiceDataService;
    this.sellerPreInvoiceTerminalService = sellerPreInvoiceTerminalService;
    this.sellerInvoiceProperties = sellerInvoiceProperties;
    this.sellerPreInvoiceCheckService = sellerPreInvoiceCheckService;
    this.preInvoiceOperationFacade = preInvoiceOperationFacade;
    this.sellerPreInvoiceService = sellerPreInvoiceService;
  }


  /**
   * Logs the raw request and returns the service's Response unchanged. No validation happens here.
   */
  @Override
  public Response getSellerInvoice(@RequestBody MsQueryInvoiceRequest request) {
    log.info("getSellerInvoice params = {}", request);

    return sellerInvoiceService.getSellerInvoice(request);
  }

  /**
   * Returns null for a null request and also when the service throws. The exception is logged and
   * swallowed, so the caller cannot tell a failure from a missing result.
   */
  @Override
  public JobSellerInvoiceModel querySellerInvoice(@RequestBody JobSellerInvoiceRequest request) {
    // This runs before the null check, so a null request is serialized and logged too.
    log.info("@querySellerInvoice request: " + JSON.toJSONString(request));
    JobSellerInvoiceModel response = null;
    try {
      if (null == request) {
        return response;
      }
      response = sellerInvoiceService.getSellerInvoiceForMailJob(request);
    } catch (Exception e) {
      log.error("@querySellerInvoice exception: ", e);
    }
    return response;
  }


  /**
   * Pages seller invoices by grouped conditions. It rejects groups that lack a required filter,
   * picks the authorised or unauthorised query path, and maps the Either into a response with code
   * 1 or 0.
   */
  @Override
  public SellerInvoiceQueryResponse queryInvoice(@ApiParam(value = "发票查询", required = true) @RequestBody SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest) {
    List<List<RequestField>> groups = sellerInvoiceQueryByConditionRequest.getGroups();
    // A group passes if it names salesbillNoBatch or invoiceNo, or if it names paperDrawDate. Any
    // failing group rejects the whole request. Example: groups [[status], [invoiceNo]] fail
    // because of the first group; [[status, paperDrawDate]] passes. An empty or null groups list
    // skips the check entirely.
    if(CollectionUtils.isNotEmpty(groups)){
      // 发票查询必须有开票日期查询条件
      boolean filterCheck = groups.stream().anyMatch(r->r.stream().noneMatch(t->"salesbillNoBatch".equals(t.getFieldName()) || "invoiceNo".equals(t.getFieldName())) && r.stream().noneMatch(t->"paperDrawDate".equals(t.getFieldName())));
      if(filterCheck){
        SellerInvoiceQueryResponse response = new SellerInvoiceQueryResponse();
        // Code 0 marks failure, and no query is run.
        response.setCode(0);
        response.setMessage("发票查询必须有开票日期查询条件");
        return response;
      }
    }
    Either<String, InvoicePageQueryResult> reply;
    // Only an explicit FALSE selects the path without authorization. Null or TRUE keep the default
    // path that scopes by the user, so a client has to ask for the unscoped query on purpose.
    if(!Objects.isNull(sellerInvoiceQueryByConditionRequest.getQueryWithAuth()) && !sellerInvoiceQueryByConditionRequest.getQueryWithAuth()){
      reply = invoiceQueryFacade
          .getSellerInvoiceByConditionWithoutAuth(sellerInvoiceQueryByConditionRequest,
              invoiceQueryFacade::getSellerInvoicesForPageWithoutAuth, "queryInvoice");
    }else{
      reply = invoiceQueryFacade
          .getSellerInvoiceByCondition(sellerInvoiceQueryByConditionRequest,
              invoiceQueryFacade::getSellerInvoicesForPage, "queryInvoice");
    }

    SellerInvoiceQueryResponse response = new SellerInvoiceQueryResponse();
    // Success needs a Right holding a non-null page. A Right holding null still produces code 0,
    // with no detail appended to the message.
    if (reply.isRight() && Objects.nonNull(reply.get())) {
      response.setCode(1);
      response.setMessage("获取成功!");
      response.setResult(reply.get());
    } else {
      // Only a Left carries a reason, added as ": reason". Example: Left("timeout") gives
      // "对不起，发票分页查找异常: timeout".
      String errorMessage = reply.isLeft() ? String.format(": %s", reply.getLeft()) : "";
      response.setCode(0);
      response.setMessage("对不起，发票分页查找异常" + errorMessage);
    }
    return response;
  }

  /**
   * Runs the same condition lookup as queryInvoice, but with totalSummary as the query function
   * and without the date-filter guard, then maps the result through dealWithQueryResult.
   */
  @Override
  public Response<InvoiceSummaryReply> summary(@ApiParam(value = "发票统计", required = true) @RequestBody SellerInvoiceQueryByConditionRequest request) {
    Either<String, InvoiceSummaryReply> reply = invoiceQueryFacade
        .getSellerInvoiceByCondition(request, invoiceQueryFacade::totalSummary, "summary");
    return dealWithQueryResult(reply, "对不起，发票统计异常");
  }

  /**
   * Shared Either-to-Response mapping. A Right with a non-null value gives code 1 and the value.
   * Anything else gives code 0 with the caller's message, plus ": reason" when the result is a
   * Left. Example: Left("no group") with "对不起，发票统计异常" yields "对不起，发票统计异常: no group".
   */
  private <T> Response<T> dealWithQueryResult(Either<String, T> reply, String errorMessage){
    Response<T> response = new Response<>();
    if (reply.isRight() && Objects.nonNull(reply.get())) {
      response.setCode(1);
      response.setMessage("获取成功!");
      response.setResult(reply.get());
    } else {
      String exceptionMsg = reply.isLeft() ? String.format(": %s", reply.getLeft()) : "";
      response.setCode(0);
      response.setMessage(errorMessage + exceptionMsg);
    }
    return response;
  }

  /**
   * Finds the invoice the conditions describe, then pages that invoice's items. The request's page
   * number applies to the item list and not to the invoice lookup.
   */
  @Override
  public SellerInvoiceItemQueryResponse queryInvoiceItem(@ApiParam("发票查询请求") @RequestBody SellerInvoiceQueryByConditionRequest request) {
    log.info("queryInvoiceItem request {}", JsonUtils.toJson(request));
    int pageNo = request.getPageNo();
    // The page number is saved first and then forced to 1, so the invoice lookup always reads the
    // first page. Without this, asking for item page 3 would look for a third page of invoices and
    // find none. The caller's request object comes back holding page 1.
    request.setPageNo(1);
    Either<String, InvoicePageQueryResult> reply = invoiceQueryFacade
        .getSellerInvoiceByCondition(request, invoiceQueryFacade::getSellerInvoicesForPage, "queryInvoice");
    SellerInvoiceItemQueryResponse response = new SellerInvoiceItemQueryResponse();
    // Only the first matching invoice is used. An empty result covers both a missing invoice and
    // one outside the user's scope, which is why one message serves both cases.
    if (reply.isRight() && Objects.nonNull(reply.get()) && CollectionUtils.isNotEmpty(reply.get().getList())) {
      SellerInvoiceInfo invoice = reply.get().getList().get(0);
      // The item query uses the invoice's own id, type and seller group, not the request's. A null
      // sort becomes an empty list instead of a list holding null.
      InvoiceItemPageQueryResult queryResult = invoiceQueryFacade.getInvoiceItemForPage(invoice.getId(),
          invoice.getInvoiceType(), pageNo, request.getPageSize(),
          null != request.getSort() ? Lists.newArrayList(request.getSort()) : Collections.emptyList(),
          invoice.getSellerGroupId());
      response.setCode(1);
      response.setMessage("获取成功!");
      response.setResult(queryResult);
    } else {
      response.setCode(0);
      response.setMessage("没有权限或无此发票信息");
    }
    return response;
  }

  /**
   * Loads details by id with the request's seller group. A null result from the facade becomes a
   * Fail response, and a found invoice is returned with code OK and no message.
   */
  @Override
  public InvoiceDetailsInfoResponse queryInvoiceDetailsById(@ApiParam(value = "发票详情查询", required = true) @RequestBody QuerySellerInvoiceDetailsRequest invoiceDetailsRequest) {
    InvoiceDetailsInfoResponse response = new InvoiceDetailsInfoResponse();
    InvoiceDetails invoiceDetails = invoiceQueryFacade.queryInvoiceDetailsById(
        invoiceDetailsRequest.getInvoiceId(), true, invoiceDetailsRequest.getSellerGroupId());
    if (null != invoiceDetails) {
      response.setCode(Response.OK);
      response.setResult(invoiceDetails);
    } else {
      response.setCode(Response.Fail);
      response.setMessage("发票详情查询失败");
    }
    return response;
  }


  /**
   * Validation-only step that the client can call before redFlushInvoice. redFlushInvoice repeats
   * its own checks, so it does not depend on this call having been made.
   */
  @Override
  public RedflushSellerInvoiceCheckResponse redFlushInvoiceCheck(@ApiParam(value = "红冲校验", required = true) @RequestBody RedflushSellerInvoiceCheckRequest redflushSellerInvoiceRequest) {
    return sellerInvoiceCheckService.redFlushInvoiceCheck(redflushSellerInvoiceRequest);
  }

  /**
   * Red-flushes the given invoices. It loads them, validates outside the lock, then under a lock
   * keyed on the first invoice id runs release-type and void-bill checks, pre-operation, an
   * optional reverse check, the red-flush handler and a history entry. It returns an async model
   * for polling. The history description comes from the request's releaseType after
   * checkReInvoices may have rewritten it.
   */
  @Override
  public BaseAsyncResponse redFlushInvoice(@ApiParam(value = "红冲发票号列表", required = true) @RequestBody RedflushSellerInvoiceRequest redflushSellerInvoiceRequest) {
    log.error("msSellerInvoiceController redFlushInvoice {}", JsonUtils.toJson(redflushSellerInvoiceRequest));
    // A missing flag is stored as FALSE, so later steps always see a non-null value.
    redflushSellerInvoiceRequest.setIsNaturalSystemFlag(Optional.ofNullable(redflushSellerInvoiceRequest.getIsNaturalSystemFlag()).orElse(Boolean.FALSE));
    // Loads only the requested ids within the current user's group. With no user the group
    // argument is null.
    List<InvSellerInvoiceEntity> invSellerInvoiceList = sellerInvoiceDataService.queryInvoiceByIdList(
        redflushSellerInvoiceRequest.getInvoiceIds(),Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    //1.基本校验
    Either<BaseAsyncResponse, Boolean> eitherResult = checkBaseRedInvoice(redflushSellerInvoiceRequest, invSellerInvoiceList);
    // This check rejects an empty invoice list, which is what makes the get(0) used for the lock
    // key safe. Because it runs before the lock, a failing request never contends for the lock.
    if (eitherResult.isLeft()) {
      return eitherResult.getLeft();
    }

    /*
     * 取第一张原票id作为标识加锁
     */
    synchronized (String.valueOf(invSellerInvoiceList.get(0).getId()).intern()) {
      //2.基本发票校验
      Either<BaseAsyncResponse, Boolean> eitherCheckResult = checkReInvoices(redflushSellerInvoiceRequest, invSellerInvoiceList);
      // Inside the lock because it reads live void-bill status and may overwrite the request's
      // releaseType. Every later step, including the pre-operation and the history description,
      // uses that adjusted value.
      if (eitherCheckResult.isLeft()) {
        return eitherCheckResult.getLeft();
      }

      // Starts as OK and is returned on success. It is also the object handed to the retry helper
      // when the handler throws.
      BaseAsyncResponse response = new BaseAsyncResponse();
      response.setCode(BaseResponse.OK);

      // Keys are invoiceNo-invoiceCode, and every value is the request's notification number or ""
      // when it is null. Two loaded invoices with the same number and code make Collectors.toMap
      // throw IllegalStateException.
      Map<String, String> redLetterNumberMap = invSellerInvoiceList.stream().collect(Collectors.toMap(
          r -> r.getInvoiceNo() + "-" + r.getInvoiceCode(),
          r -> Optional.ofNullable(redflushSellerInvoiceRequest.getRedNotificationNo()).orElse("")));
      //3.红冲前处理
      InvoiceOperationResult invoiceOperationResult = sellerInvoiceService.redFlushInvoiceProOperation(
          invSellerInvoiceList, redflushSellerInvoiceRequest.getReleaseType(), redLetterNumberMap,
          redflushSellerInvoiceRequest.getRedflushInvoiceType(),redflushSellerInvoiceRequest.getMakingReason());
      // Status -1 from the pre-operation stops the flow with its message, before the reverse check
      // or the handler runs.
      if (-1 == invoiceOperationResult.getStatus()) {
        response.setCode(BaseResponse.Fail);
        response.setMessage(invoiceOperationResult.getMessage());
        return response;
      }
      // This check runs only when the property is on, and its Left response is returned as it is.
      if (sellerInvoiceProperties.isReverseCheckPreDeal()) {
        /*前置预处理校验*/
        Either<BaseAsyncResponse, Boolean> reverseCheckResult = sellerPreInvoiceCheckService.reverseInvoiceCheck(
            invSellerInvoiceList);
        if (reverseCheckResult.isLeft()) {
          return reverseCheckResult.getLeft();
        }
      }

      //全电蓝票
      String redNotificationNo = redflushSellerInvoiceRequest.getRedNotificationNo();
      Map<String, RedConfirmationData> redConfirmationWithRedInvoiceMap = Maps.newHashMap();
      // Only the first invoice's source is checked, and the lookup happens only when a
      // notification number is given. Otherwise the handler gets an empty map.
      if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invSellerInvoiceList.get(0).getTaxInvoiceSource())
          && StringUtils.isNotBlank(redNotificationNo)) {
        Map<String, RedConfirmationData> tempMap = sellerPreInvoiceService
            .getValidRedConfirmationWithRedInvoiceList(Lists.newArrayList(redNotificationNo));
        redConfirmationWithRedInvoiceMap.putAll(tempMap);
      }

      Long serialNo;
      try {
        //4.红冲处理
        Either<BaseAsyncResponse, Long> eitherHandleResult = sellerInvoiceService.redFlushInvoiceHandler(
            redflushSellerInvoiceRequest, invoiceOperationResult, invSellerInvoiceList, redLetterNumberMap,
            redConfirmationWithRedInvoiceMap);
        // A Left from the handler undoes the red-flush lock on the original invoices before the
        // failure is returned, so they can be red-flushed again.
        if (eitherHandleResult.isLeft()) {
          sellerInvoiceService.redFlushInvoiceUnLock(invSellerInvoiceList);
          return eitherHandleResult.getLeft();
        }
        serialNo = eitherHandleResult.get();
      } catch (Exception e) {
        // The retry helper decides from the exception whether to roll back. If it says yes, the
        // invoices are unlocked and the response it was given is returned. If not, the exception
        // is rethrown and no unlock call is made here.
        log.error("红冲处理异常 message:{}<-", e.getMessage(), e);
        if (TaxwareRetryHelper.needRollBackRedFlush(e, response)) {
          log.error("发起红冲异常 开始解锁 原蓝票 红冲锁状态 {} {}", JSON.toJSONString(invSellerInvoiceList), e.getClass(), e);
          sellerInvoiceService.redFlushInvoiceUnLock(invSellerInvoiceList);
          return response;
        }
        throw e;
      }

      //5.记录发票查操作日志
      invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.HC.getType(), invSellerInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList()), null, redflushSellerInvoiceRequest.getReason(), InvoiceReleaseDec.fromValue(redflushSellerInvoiceRequest.getReleaseType()).getDesc());

      // The async model is built from the serial number as a string and the red-flush polling URL,
      // and the client follows it up through pollingRedFlushInvoiceResult.
      AsyncModel asyncModel = sellerInvoiceService
          .createAsyncModel(serialNo + "", SellInvoicePollingURL.RED_FLUSH_INVOICE.value());
      response.setResult(asyncModel);
      return response;
    }
  }

  /**
   * Pre-lock checks, returning a Fail response in a Left on the first failure and Right(true) when
   * all pass. The loaded list is checked before the requested ids, so an empty lookup reports that
   * no invoice was found, whatever the ids were.
   */
  private Either<BaseAsyncResponse, Boolean> checkBaseRedInvoice(RedflushSellerInvoiceRequest request, List<InvSellerInvoiceEntity> invoiceList){

    BaseAsyncResponse response = new BaseAsyncResponse();
    response.setCode(BaseResponse.Fail);

    if (CollectionUtils.isEmpty(invoiceList)) {
      response.setMessage("查询不到对应的发票信息");
      return Either.left(response);
    }

    List<Long> invoiceIds = request.getInvoiceIds();
    if (CollectionUtils.isEmpty(invoiceIds)) {
      response.setMessage("没有可以红冲的发票");
      return Either.left(response);
    }
    // checkReInvoices calls intValue on releaseType, so rejecting null here keeps that step from
    // throwing.
    if (Objects.isNull(request.getReleaseType())) {
      response.setMessage("释放类型不可为空");
      return Either.left(response);
    }
    return Either.right(true);
  }

  /**
   * Enforces the release-type rules for extracted invoices, the whole-batch release rule and the
   * void-bill state of each invoice. It may overwrite the request's releaseType, so it must run
   * before anything reads that value.
   */
  private Either<BaseAsyncResponse, Boolean> checkReInvoices(RedflushSellerInvoiceRequest outHcRequest, List<InvSellerInvoiceEntity> invoiceList) {
    BaseAsyncResponse response = new BaseAsyncResponse();
    response.setCode(BaseResponse.Fail);
    // An invoice whose origin is not MAKE_OUT and whose salesbillId parses to 0 counts as
    // extracted and unmatched, and then only NOT_RELEASE is allowed. Example: one such invoice
    // with releaseType RELEASE_BILL is rejected. A salesbillId that is not a number throws
    // NumberFormatException here.
    boolean isNotDirect = invoiceList.stream().anyMatch(inv -> !StringUtils.equals(inv.getInvoiceOrigin(),
        InvoiceOrigin.MAKE_OUT.value()) && Long.parseLong(inv.getSalesbillId()) == 0L);
    if (isNotDirect && PreInvoiceReleaseType.NOT_RELEASE.value().intValue() != outHcRequest.getReleaseType().intValue()) {
      response.setMessage("抽取发票未匹配业务单时只能选择不释放");
      return Either.left(response);
    }

    // The same origin test, but with a positive salesbillId, marks an extracted invoice that is
    // matched to a business bill. Its release type must then be RELEASE_BILL_NOT_ITEM.
    isNotDirect = invoiceList.stream().anyMatch(inv -> !StringUtils.equals(inv.getInvoiceOrigin(),
        InvoiceOrigin.MAKE_OUT.value()) && Long.parseLong(inv.getSalesbillId()) > 0L);

    if (isNotDirect && PreInvoiceReleaseType.RELEASE_BILL_NOT_ITEM.value().intValue() != outHcRequest.getReleaseType().intValue()) {
      response.setMessage("抽取发票匹配业务单时只能选择释放到业务单");
      return Either.left(response);
    }

    /*
     检查红冲整批残次业务单
     */
    if (PreInvoiceReleaseType.RELEASE_BILL.value().intValue() == outHcRequest.getReleaseType().intValue()
        && (outHcRequest.getAutoInvoiceFlag() == null
        || AutoInvoiceFlag.VIRTUAL.value() != outHcRequest.getAutoInvoiceFlag().intValue())
        && !invoiceBillsAndDetailsAdapter.canReleaseBillByInvoiceList(invoiceList)) {
      // Reached only for RELEASE_BILL when the auto-invoice flag is absent or not VIRTUAL, and
      // when the adapter says the list cannot be released as a whole batch. A VIRTUAL flag skips
      // the adapter check.
      response.setMessage("您所选择的发票中有不符合整批次释放单据的发票");
      return Either.left(response);
    }

    // One request object is reused, with only the invoice id reset on each pass.
    QuerySellerInvoiceVoidBillRequest voidBillRequest = new QuerySellerInvoiceVoidBillRequest();
    for (InvSellerInvoiceEntity invoice : invoiceList) {
      voidBillRequest.setSellerInvoiceId(invoice.getId());
      // One remote lookup per invoice, so the cost grows with the number of invoices. The response
      // object is assumed non-null, and only its data can be absent.
      InvSellerInvoiceVoidBillResponse<QueryInvoiceVoidBillInfo> voidBillInfo = remodelSellerAuditService.queryApplyVoidBillInfo(voidBillRequest);
      // Invoices with no void-bill application skip all the rules below, and the releaseType they
      // arrived with stays in place.
      if (Objects.nonNull(voidBillInfo.getData())) {
        QueryInvoiceVoidBillInfo billInfoData = voidBillInfo.getData();
        // An application in BACK_APPLY status blocks the whole request. The status has to be
        // non-null for equals to be called on it.
        if (billInfoData.getAuditStatus().equals(ApplyAuditStatusEnum.BACK_APPLY.getType())) {
          response.setMessage("该发票申请处于驳回状态,不能被红冲!");
          return Either.left(response);
        }
        //红冲时判断当前月和开票月是否相同
        String curMon = DateUtil.getCurTimeToDay();
        String invoiceDate = DateUtil.toDateStr6(invoice.getPaperDrawDate());
        // A red flush outside the draw month needs at least one attachment on the application. In
        // the same month, attachments are not required.
        if (!curMon.equalsIgnoreCase(invoiceDate) && CommonTools.isEmpty(billInfoData.getVoidBillAttachmentFiles())) {
          response.setMessage("跨月红冲,需要添加申请单附件!");
          return Either.left(response);
        }
        //按驳回原因决定释放类型
        Integer backReason = voidBillInfo.getData().getBackReason();
        // Back reason BACK_REASON_SIXTH gives RELEASE, and any other reason gives RELEASE_BILL.
        // Each invoice with an application overwrites the value, so the last one in the list
        // decides it. This happens after the release-type rules above have already passed.
        if (ApplyVoidEnumData.BACK_REASON_SIXTH.getNum().equals(backReason)) {
          outHcRequest.setReleaseType(PreInvoiceReleaseType.RELEASE.value());
        } else {
          outHcRequest.setReleaseType(PreInvoiceReleaseType.RELEASE_BILL.value());
        }
      }
    }
    // Right(true) only means every check passed. The effect the caller relies on may be the
    // releaseType written back into the request.
    return Either.right(true);
  }


  /**
   * Mapped here directly, so its full path is the class prefix plus
   * /invoice/pollingRedFlushInvoiceResult. It returns the red-flush status for the task id.
   */
  @ApiOperation(value = "发票红冲 - 轮训结果", notes = "", response = PollingRedFlushInvoiceResultResponse.class, authorizations = {
      @Authorization(value = "X-Access-Token"),
      @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = PollingRedFlushInvoiceResultResponse.class)})
  @RequestMapping(value = "/invoice/pollingRedFlushInvoiceResult", produces = {
      "application/json"}, method = RequestMethod.POST)
  public PollingRedFlushInvoiceResultResponse pollingRedFlushInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest pollingBaseRequest) {
    return sellerInvoicePollingService.pollingRedFlushInvoiceResult(pollingBaseRequest.getTaskId());
  }


  /**
   * Pass-through to the service, which owns all reject validation.
   */
  @Override
  public Response reject(@ApiParam(value = "驳回", required = true) @RequestBody RejectRequest rejectRequest) {
    return sellerInvoiceService.reject(rejectRequest);
  }


  /**
   * Passes straight to the email service, which returns an async response for the send job.
   */
  @Override
  public BaseAsyncResponse sendEinvoiceEmail(@ApiParam(value = "发送邮件", required = true) @RequestBody SendEinvoiceEmailRequest sendEinvoiceEmailRequest) {
    return invoiceSendEmailService.sendEInvoiceEmail(sendEinvoiceEmailRequest);
  }


  /**
   * Runs the facade's pre-abandon checks with the current user, which is null when no user is
   * held. The full path is the class prefix plus /invoice/abandonInvoiceCheck.
   */
  @ApiOperation(value = "作废 - 通用校验接口", notes = "", response = AbandonInvoiceCheckResponse.class, authorizations = {
      @Authorization(value = "X-Access-Token"),
      @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "作废校验通用接口返回", response = AbandonInvoiceCheckResponse.class)})
  @RequestMapping(value = "/invoice/abandonInvoiceCheck", produces = {
      "application/json"}, method = RequestMethod.POST)
  public AbandonInvoiceCheckResponse abandonInvoiceCheck(@ApiParam(value = "作废发票号列表", required = true) @RequestBody AbandonInvoiceCheckRequest abandonInvoiceCheckRequest) {
    return invoiceOperationFacade.checkBeforeAbandonInvoice(abandonInvoiceCheckRequest, userInfoHolder.get());
  }


  /**
   * Does not call abandonInvoiceCheck first. Any rules the abandon must meet are left to the
   * service.
   */
  @Override
  public BaseAsyncResponse abandonInvoice(@ApiParam(value = "作废InvoiceNo,InvoiceCode列表", required = true) @RequestBody AbandonSellerInvoiceRequest abandonSellerInvoiceRequest) {
    return sellerInvoiceService.abandonInvoice(abandonSellerInvoiceRequest);
  }


  @Override
  public Response applyRefund(@ApiParam(value = "申请退票", required = true) @RequestBody ApplyRefundRequest applyRefundRequest) {
    return sellerInvoiceService.applyRefund(applyRefundRequest);
  }


  @Override
  public ExportInvoicePDFResponse exportInvoicePDF(@ApiParam(value = "导出pdf", required = true) @RequestBody ExportInvoicePDFRequest exportInvoicePDFRequest) {
    return sellerInvoiceService.exportInvoicePDF(exportInvoicePDFRequest);
  }


  /**
   * The converter turns the lock request into the service's condition form for the SELLER role, so
   * the lock applies to the seller side only.
   */
  @Override
  public Response lockInvoice(@ApiParam(value = "发票锁定", required = true) @RequestBody LockInvoiceRequest lockInvoiceRequest) {
    return sellerInvoiceService.lockInvoice(conditionConverter.convert(lockInvoiceRequest, UserRole.SELLER.value()));
  }


  /**
   * Locks by explicit ids, with no role conversion, unlike lockInvoice.
   */
  @Override
  public LockInvoiceByIdsResponse lockInvoicesByIds(@ApiParam(value = "根据id列表锁定发票", required = true) @RequestBody LockInvoiceByIdsRequest lockInvoiceByIdsRequest) {
    return sellerInvoiceService.lockInvoicesByIds(lockInvoiceByIdsRequest);
  }


  @Override
  public LockInvoiceByCodeResponse lockInvoicesByApi(@ApiParam(value = "根据发票号码代码锁定发票", required = true) @RequestBody ApiLockInvoiceRequest apiLockInvoiceRequest) {
    return sellerInvoiceService.apiLockInvoice(apiLockInvoiceRequest);
  }


  /**
   * Calls the service's API unlock, despite the parameter description it shares with the lock
   * endpoint.
   */
  @Override
  public UnLockInvoiceByCodeResponse unLockInvoicesByApi(@ApiParam(value = "根据发票号码代码锁定发票", required = true) @RequestBody ApiUnLockInvoiceRequest apiUnLockInvoiceRequest) {
    return sellerInvoiceService.apiUnLockInvoice(apiUnLockInvoiceRequest);
  }


  /**
   * Pass-through that sets the external audit status for the given ids.
   */
  @Override
  public OutBatchNoFlagResponse outCheckInvoicesByIds(@ApiParam(value = "外部审核状态", required = true) @RequestBody OutCheckInvoicesByIdsRequest outCheckInvoicesByIdsRequest) {
    return sellerInvoiceService.outCheckInvoicesByIds(outCheckInvoicesByIdsRequest);
  }


  /**
   * Starts a base print job and returns an async response. Its result is read through
   * pollingBasePrintInvoiceResult using the task id.
   */
  @ApiOperation(value = "发票打印-基础接口", notes = "", response = BaseAsyncResponse.class, authorizations = {
      @Authorization(value = "X-Access-Token"),
      @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class)})
  @RequestMapping(value = "/invoice/basePrintInvoice", produces = {
      "application/json"}, method = RequestMethod.POST)
  public BaseAsyncResponse basePrintInvoice(@ApiParam(value = "打印发票号列表", required = true) @RequestBody BasePrintSellerInvoiceRequest basePrintSellerInvoiceRequest) {
    return sellerInvoiceService.basePrintInvoice(basePrintSellerInvoiceRequest);
  }


  /**
   * Polling side of basePrintInvoice. It only uses the task id from the request body.
   */
  @ApiOperation(value = "发票基础打印-轮询接口", notes = "", response = PollingBasePrintInvoiceResultResponse.class, authorizations = {
      @Authorization(value = "X-Access-Token"),
      @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = PollingBasePrintInvoiceResultResponse.class)})
  @RequestMapping(value = "/invoice/pollingBasePrintInvoiceResult", produces = {
      "application/json"}, method = RequestMethod.POST)
  public PollingBasePrintInvoiceResultResponse pollingBasePrintInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest pollingBaseRequest) {
    return sellerInvoicePollingService.pollingBasePrintInvoiceResult(pollingBaseRequest.getTaskId());
  }


  /**
   * Print pre-check that returns its own response type. printInvoice does not call it.
   */
  @ApiOperation(value = "打印 - 通用校验接口", notes = "", response = PrintSellerInvoiceCheckResponse.class, authorizations = {
      @Authorization(value = "X-Access-Token"),
      @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "打印校验通用接口返回", response = PrintSellerInvoiceCheckResponse.class)})
  @RequestMapping(value = "/invoice/printInvoiceCheck", produces = {
      "application/json"}, method = RequestMethod.POST)
  public PrintSellerInvoiceCheckResponse printInvoiceCheck(@ApiParam(value = "打印发票校验请求", required = true) @RequestBody PrintSellerInvoiceCheckRequest printSellerInvoiceCheckRequest) {
    return sellerInvoiceCheckService.printInvoiceCheck(printSellerInvoiceCheckRequest);
  }


  /**
   * Logs the request and starts an invoice print job, whose outcome is read through
   * pollingPrintInvoiceResult.
   */
  @Override
  public BaseAsyncResponse printInvoice(@ApiParam(value = "打印发票号列表", required = true) @RequestBody PrintSellerInvoiceRequest printSellerInvoiceRequest) {
    log.info("printInvoice params = {}", printSellerInvoiceRequest);

    return sellerInvoiceService.printInvoice(printSellerInvoiceRequest);
  }


  /**
   * Shared polling endpoint for invoice print jobs, keyed only by task id.
   */
  @ApiOperation(value = "打印发票或销货清单--轮训结果接口", notes = "", response = PollingPrintInvoiceResultResponse.class, authorizations = {
      @Authorization(value = "X-Access-Token"),
      @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = PollingPrintInvoiceResultResponse.class)})
  @RequestMapping(value = "/invoice/pollingPrintInvoiceResult", produces = {
      "application/json"}, method = RequestMethod.POST)
  public PollingPrintInvoiceResultResponse pollingPrintInvoiceResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest pollingBaseRequest) {
    return sellerInvoicePollingService.pollingPrintInvoiceResult(pollingBaseRequest.getTaskId());
  }


  /**
   * Starts a sale-list print job, whose outcome is read through pollingPrintSaleListResult and not
   * through the invoice print poller.
   */
  @Override
  public BaseAsyncResponse printSaleList(@ApiParam(value = "打印销货清单", required = true) @RequestBody PrintSaleListRequest printSaleListRequest) {
    log.info("printSaleList params = {}", printSaleListRequest);

    return sellerInvoiceService.printSaleList(printSaleListRequest);
  }


  /**
   * Polling side of printSaleList, keyed by task id.
   */
  @ApiOperation(value = "发票 - 打印销货清单轮训接口", notes = "", response = PollingPrintSellListResultResponse.class, authorizations = {
      @Authorization(value = "X-Access-Token"),
      @Authorization(value = "X-Operation-Token")}, tags = {"SellerInvoice",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = PollingPrintSellListResultResponse.class)})
  @RequestMapping(value = "/invoice/pollingPrintSaleListResult", produces = {
      "application/json"}, method = RequestMethod.POST)
  public PollingPrintSellListResultResponse pollingPrintSaleListResult(@ApiParam(value = "轮询通用请求（任务id）", required = true) @RequestBody PollingBaseRequest pollingBaseRequest) {
    return sellerInvoicePollingService.pollingPrintSellListResult(pollingBaseRequest.getTaskId());
  }


  /**
   * Pass-through returning the bill's detail rows.
   */
  @Override
  public QueryBillDetailsResponse queryBillDetails(@ApiParam(value = "查看单据对应的单据明细", required = true) @RequestBody QueryBillDetailsRequest queryBillDetailsRequest) {
    return sellerInvoiceService.queryBillDetails(queryBillDetailsRequest);
  }


  /**
   * Converts the request to a SELLER-role query and returns the facade's map of string lists. A
   * Left becomes a failed response carrying the facade's reason.
   */
  @Override
  public Response queryEmailBoxList(@ApiParam(value = "获取邮箱列表", required = true) @RequestBody QueryEmailBoxListRequest queryEmailBoxListRequest) {

    InvoiceQueryRequest request = conditionConverter
        .convert(queryEmailBoxListRequest, UserRole.SELLER.value());
    Either<String, Map<String, List<String>>> eitherResult = invoiceQueryFacade
        .queryEmailTelephoneList(request);

    if (eitherResult.isLeft()) {
      return Response.failed(eitherResult.getLeft());
    }

    return Response.ok("获取成功.", eitherResult.get());
  }


  /**
   * Resolves the sales bill ids linked to the invoice first, then pages those bills. No linked
   * bills gives a Fail response without a call to the paging service.
   */
  @Override
  public ShowInvoiceBillsResponse showInvoiceBills(@ApiParam(value = "查看发票单据", required = true) @RequestBody ShowInvoiceBillsRequest showInvoiceBillsRequest) {
    Long invoiceId = showInvoiceBillsRequest.getInvoiceId();
    List<Long> billIdList = invoiceSalesService.querySaleIdsByInvoiceId(invoiceId);
    if (CollectionUtils.isEmpty(billIdList)) {
      ShowInvoiceBillsResponse response = new ShowInvoiceBillsResponse();
      response.setCode(BaseResponse.Fail);
      response.setMessage("查询不到该发票对应的单据id列表");
      return response;
    }

    ShowInvoiceBillsResponse response = sellerInvoiceService.showInvoiceBills(billIdList,
        showInvoiceBillsRequest.getPageNo(), showInvoiceBillsRequest.getPageSize());
    return response;
  }

  /**
   * 查看发票的历史
   */
  @Override
  public Response showInvoiceHistory(@ApiParam(value = "查看历史", required = true) @RequestBody ShowInvoiceHistoryRequest showInvoiceHistoryRequest) {
    // History is read within the current user's group, or with a null group when no user is held.
    // The result is always wrapped as ok, even when it is empty.
    log.info("showInvoiceHistory params = {}", showInvoiceHistoryRequest);
    return Response.ok("success", sellerInvoiceQueryService.showInvoiceHistory(showInvoiceHistoryRequest.getInvoiceId(),
        Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null)));
  }


  /**
   * Mirrors lockInvoice, converting the request for the SELLER role before it is unlocked.
   */
  @Override
  public Response unlockInvoice(@ApiParam(value = "发票解锁", required = true) @RequestBody UnlockInvoiceRequest unlockInvoiceRequest) {
    return sellerInvoiceService
        .unlockInvoice(conditionConverter.convert(unlockInvoiceRequest, UserRole.SELLER.value()));
  }


  /**
   * Batch-number listing, delegated whole to the batch service.
   */
  @Override
  public InvoiceBatchNosQueryByConditionResponse queryInvoiceBatchNos(@ApiParam(value = "批次查询", required = true) @RequestBody InvoiceBatchNosQueryByConditionRequest invoiceBatchNosQueryByConditionRequest) {
    return sellerInvoiceForBatchNoService.queryInvoiceBatchNos(invoiceBatchNosQueryByConditionRequest);
  }


  /**
   * Lists the invoices in one batch, delegated to the batch service.
   */
  @Override
  public SellerInvoiceQueryByBatchNoResponse queryInvoicesByBatchNo(@ApiParam(value = "批次的发票查询", required = true) @RequestBody SellerInvoiceQueryByBatchNoRequest sellerInvoiceQueryByBatchNoRequest) {
    return sellerInvoiceForBatchNoService.queryInvoicesByBatchNo(sellerInvoiceQueryByBatchNoRequest);
  }


  @Override
  public Response showInvoiceHistoryByBatchNo(@ApiParam(value = "查看历史日志", required = true) @RequestBody ShowInvoiceHistoryByBatchNoRequest showInvoiceHistoryByBatchNoRequest) {

    Long batchNo = showInvoiceHistoryByBatchNoRequest.getBatchNo();
    // Only a positive batch number reaches the service. Null, 0 or a negative value return a
    // failed response straight away.
    if (Objects.nonNull(batchNo) && batchNo > 0L) {
      return sellerInvoiceService.showPreOrInvoiceHistoryList(batchNo);
    }
    return Response.failed("参数传递有误.");
  }

  /**
   * Pass-through to the service for the online sum query.
   */
  @Override
  public Response queryOnlineSumRequest(@RequestBody QueryOnlineSumRequest queryOnlineSumRequest){
    return sellerInvoiceService.queryOnlineSumRequest(queryOnlineSumRequest);
  }

  /**
   * Applies for a red notification from a blue invoice through the pre-invoice red-info service.
   */
  @Override
  public Response applyRedInfoNoForInvoice(@ApiParam(value = "申请红字信息表", required = true) @RequestBody ApplyRedNotificationRequest applyRedNotifucationRequest){
    return preInvoiceRedInfoService.applyRedNotificationFromBlueInvoice(applyRedNotifucationRequest);
  }

  /**
   * The service result is always wrapped as an ok response, so a failure must surface as an
   * exception or inside the returned data.
   */
  @Override
  public Response queryLogistics(@ApiParam(value = "查询物流轨迹", required = true) @RequestBody LogisticsTrackRequest logisticsTrackReq) {
    return Response.ok("操作成功", sellerInvoiceService.queryLogistics(logisticsTrackReq));
  }

  /**
   * Delegates to the service's _v1 update method for invoice-sales changes.
   */
  @Override
  public Response updateInvoiceSales(@ApiParam(value = "请求参数", required = true) @RequestBody ModifyInvoiceBySalesRequest modifyInvoiceBySalesRequest) {
    return sellerInvoiceService.updateInvoiceSales_v1(modifyInvoiceBySalesRequest);
  }

  @Override
  public Response completeDrawInvoices(@ApiParam(value = "请求参数", required = true) @RequestBody CompleteDrawInvoiceRequest request) {
    int count = sellerInvoiceService.completeDrawInvoices(request);
    // A count of 0 is reported as failure even when the service simply matched nothing. A positive
    // count is returned as the result.
    if(count > 0){
      return Response.ok("更新成功.", count);
    }
    return Response.failed("更新失败.");
  }

  /**
   * Only JsonProcessingException is turned into a response, carrying the string form of Fail as
   * the code and the exception message. Other exceptions propagate.
   */
  @Override
  public QueryMakeOutResultResponse queryMakeOutResult(@ApiParam(value = "操作请求参数", required = true) @RequestBody QueryMakeOutResultRequest makeOutResultRequest) {
    try {
      return operationService.queryMakeOutResult(makeOutResultRequest);
    } catch (JsonProcessingException e) {
      log.error("queryAndUnlock, exception occurred, message:{}, stackTrace:{}", e.getMessage(), e.getStackTrace());
      QueryMakeOutResultResponse queryMakeOutResultResponse = new QueryMakeOutResultResponse();
      queryMakeOutResultResponse.setCode(String.valueOf(Response.Fail.intValue()));
      queryMakeOutResultResponse.setMessage(e.getMessage());
      return queryMakeOutResultResponse;
    }
  }

  /**
   * The body is a bare Long. A Right's string becomes the OK response's message, with a null
   * result. A Left's string becomes the Fail message.
   */
  @Override
  public Response queryAndUnlockFromPid(@ApiParam(value = "操作请求参数", required = true) @RequestBody Long pid){

    Either<String, String> eitherResult = preInvoiceOperationFacade.queryPreInvoiceIssueResult(pid);
    if(eitherResult.isLeft()) {
      return Response.from(Response.Fail, eitherResult.getLeft(), null);
    }
    return Response.from(Response.OK, eitherResult.get(), null);
  }

  /**
   * Pass-through that locks the bill-invoice matched relation.
   */
  @Override
  public Response lockBillInvoiceMatchedRelation(@ApiParam(value = "请求参数", required = true) @RequestBody BillInvoiceLockMatchedRelationRequest billInvoiceLockMatchedRelationRequest) {
    return operationService.lockBillInvoiceMatchedRelation(billInvoiceLockMatchedRelationRequest);
  }

  /**
   * Pass-through that unlocks the bill-invoice matched relation. It takes the same request type as
   * the lock.
   */
  @Override
  public Response unLockBillInvoiceMatchedRelation(@ApiParam(value = "请求参数", required = true) @RequestBody BillInvoiceLockMatchedRelationRequest billInvoiceUnLockMatchedRelationRequest) {
    return operationService.unLockBillInvoiceMatchedRelation(billInvoiceUnLockMatchedRelationRequest);
  }

  /**
   * Pass-through returning invoice info as the service builds it.
   */
  @Override
  public Response queryInvoiceInfo(@ApiParam(value = "请求参数", required = true) @RequestBody QueryInvoiceInfoReuqest request){
    return sellerInvoiceService.queryInvoiceInfo(request);
  }

  /**
   * Pass-through returning the items of one invoice by id.
   */
  @Override
  public InvoiceItemsResponse queryInvoiceItemsById(@ApiParam(value = "请求参数", required = true) @RequestBody QuerySellerInvoiceItemsRequest querySellerInvoiceItemsRequest){
    return sellerInvoiceService.queryInvoiceItemsById(querySellerInvoiceItemsRequest);
  }

  /**
   * The body is a bare list of ids, and the service decides which of them can be red-flushed.
   */
  @Override
  public Response searchInvoiceIdsWhichCanRedFlush(@ApiParam(value = "请求参数", required = true) @RequestBody List<Long> invoiceIds){
    return sellerInvoiceService.searchInvoiceIdsWhichCanRedFlush(invoiceIds);
  }

  /**
   * Only the batch number is taken from the request and passed to the service's count.
   */
  @Override
  public InvoiceBatchNoInfoResponse countInvoicesByBatchNoRequest(@ApiParam(value = "批次号request", required = true) @RequestBody QueryInvoiceBatchNoInfoRequest queryInvoiceBatchNoInfoRequest) {
    return sellerInvoiceService.countInvoicesByBatchNo(queryInvoiceBatchNoInfoRequest.getBatchNo());
  }

  /**
   * Pass-through that applies for a refund by invoice number.
   */
  @Override
  public Response invoiceApplyRefundByInvoiceNo(@ApiParam(value = "批次号request", required = true) @RequestBody MsApplyRefundByInvoiceNoRequest request) {
    return sellerInvoiceService.invoiceApplyRefundByInvoiceNo(request);
  }

  /**
   * Pass-through to the service's invoice query.
   */
  @Override
  public Response queryInvoices(@ApiParam(value = "操作请求参数", required = true) @RequestBody QueryInvoicesReuqest request) {
    return sellerInvoiceService.queryInvoices(request);
  }

  /**
   * Sends email by invoice number through the email service. Unlike sendEinvoiceEmail, it returns
   * a synchronous Response.
   */
  @Override
  public Response sendEmailByInvoiceNo(@ApiParam(value = "操作请求参数", required = true) @RequestBody SendEmailByInvoiceNoRequest request) {
    return invoiceSendEmailService.sendEmailByInvoiceNo(request);
  }

  /**
   * Overload of queryInvoiceDetailsById for DetailQueryRequest. A present reply gives code 1, and
   * an empty Optional is always reported with the missing-id message and a null result.
   */
  @Override
  public Response<InvoiceDetailReply> queryInvoiceDetailsById(@RequestBody DetailQueryRequest request) {
    Optional<InvoiceDetailReply> replyOptional = invoiceQueryFacade.queryDetailById(request);
    return replyOptional.map(reply->Response.from(1, "查询成功", reply)).orElseGet(()->Response.from(0, "发票id不能为空", null));
  }

  /**
   * Runs the facade's batch abandon and reverse check. A Left's reason becomes the Fail message,
   * and a Right's per-invoice replies are returned with OK.
   */
  @Override
  public Response<List<BatchAbandonReverseReply>> batchAbandonAndReverseCheck(@RequestBody BatchAbandonReverseCheckRequest request) {

    Either<String, List<BatchAbandonReverseReply>> eitherResult = invoiceOperationFacade.batchAbandonAndReverseCheck(request);
    if(eitherResult.isLeft()){
      return Response.from(Response.Fail, eitherResult.getLeft(), null);
    }
    return Response.from(Response.OK, "成功", eitherResult.get());
  }

  /**
   * Executes the batch abandon and reverse. It does not run batchAbandonAndReverseCheck first, so
   * any checks belong to the facade.
   */
  @Override
  public BaseAsyncResponse batchAbandonAndReverse(@RequestBody BatchAbandonReverseRequest request) {
    return invoiceOperationFacade.batchAbandonAndReverse(request);
  }

  @Override
  public InvoiceDetailsInfoResponse queryInvoiceByCondition(@RequestBody QuerySellerInvoiceDetailsRequest request){
    InvoiceDetailsInfoResponse response = new InvoiceDetailsInfoResponse();
    response.setCode(Response.Fail);
    // validInvoiceId is true when the id is null or not positive. The request is rejected only if
    // that holds and all three number strings are blank. Example: invoiceId 0 with a non-blank
    // invoiceNo goes on to the facade.
    Boolean validInvoiceId = null == request.getInvoiceId() || request.getInvoiceId() <= 0L;
    if (validInvoiceId && StringUtils.isBlank(request.getInvoiceNo())
        && StringUtils.isBlank(request.getAllElectricInvoiceNo())
        && StringUtils.isBlank(request.getOriginInvoiceNo())) {
      response.setMessage("发票Id、发票号码、全电发票号码、原发票号码不能全部为空");
      return response;
    }
    InvoiceDetails invoiceDetails = invoiceQueryFacade.queryInvoiceByCondition(request);
    if (null != invoiceDetails) {
      response.setCode(Response.OK);
      response.setResult(invoiceDetails);
    } else {
      response.setMessage("查询发票详情失败");
    }
    return response;
  }

  /**
   * Forwards the update list and seller group id as given, with no null check on the request.
   */
  @Override
  public Response updateInvoiceList(@RequestBody InvoiceUpdateRequest updateRequest){
    return invoiceOperationFacade.updateInvoiceList(updateRequest.getUpdateInvoiceList(),updateRequest.getSellerGroupId());
  }

  @Override
  public Response saveInvoiceList(@RequestBody InvoiceAddRequest request){
    // A null body returns a failed response before the request is read.
    if(request == null){
      return Response.failed("请求报文不能为空");
    }
    return invoiceOperationFacade.saveInvoiceList(request.getUpdateInvoiceList(),request.getSellerGroupId());
  }

  /**
   * Pass-through to the query facade, returning invoices with their details.
   */
  @Override
  public Response queryInvoiceWithDetailsList(@RequestBody QueryInvoicesReuqest request){
    return invoiceQueryFacade.queryInvoiceWithDetailsList(request);
  }

  /**
   * Batch reverse, delegated whole to the operation facade.
   */
  @Override
  public BaseAsyncResponse batchReverse(@RequestBody BatchReverseRequest request) {
    return invoiceOperationFacade.batchReverse(request);
  }

  /**
   * Applies one field map to both invoices and pre-invoices by id. Each id list is handled only
   * when it is non-empty, and success is returned even if both lists are empty.
   */
  @Override
  public Response updateInvoiceBatch(@RequestBody BatchUpdateRequest batchUpdateRequest) {
    // The fields are serialized once and then parsed into each entity class, so the same keys fill
    // both entity types. A key with no matching property on an entity is not set on it.
    String fields = JSON.toJSONString(batchUpdateRequest.getFields());
    if (CollectionUtils.isNotEmpty(batchUpdateRequest.getInvoiceIdList())) {
      // The (Long) cast picks the overload that takes a group id, and passing null means the
      // update is not restricted by group.
      sellerInvoiceDataService.updateByCondition(JSON.parseObject(fields, InvSellerInvoiceEntity.class),
          criteria -> criteria.andIdIn(batchUpdateRequest.getInvoiceIdList()), (Long) null);
    }
    if (CollectionUtils.isNotEmpty(batchUpdateRequest.getPreInvoiceIdList())) {
      preInvoiceDataService.updateByCondition(JSON.parseObject(fields, InvSellerPreInvoiceEntity.class),
          criteria -> criteria.andIdIn(batchUpdateRequest.getPreInvoiceIdList()), (Long) null);
    }
    // Success is reported without checking how many rows either update changed.
    return Response.ok("更新成功");
  }
}
