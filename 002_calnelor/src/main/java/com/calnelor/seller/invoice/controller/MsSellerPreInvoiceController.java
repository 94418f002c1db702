/*
 * Exposes the seller-side pre-invoice HTTP endpoints under /ms/api/v1/preInvoice, covering
 * locking, confirming, rejecting, deleting, editing, querying, issuing and red-letter
 * applications. Most handlers pass the request body to one of the injected services, adding
 * UserRole.SELLER where the service takes a role. The current user reaches the code in two ways:
 * userInfoHolder supplies the group id that scopes queries and failure records, and
 * userHolderHelper supplies the creator name, cut to its first four characters before it is passed
 * on. The two issuing endpoints check the asynchronous response code and write a failure reason
 * for the pre-invoice ids when issuing does not succeed. A few endpoints build their answer
 * locally, either grouping database rows per bill or counting matches for each red letter number.
 */
package com.calnelor.seller.invoice.controller;

import com.google.common.collect.Lists;
import com.calnelor.MqUtils;
import com.calnelor.seller.invoice.client.api.SellerPreInvoiceApi;
import com.calnelor.seller.invoice.client.model.AbandonOrDelPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.AbandonUnissuedRequest;
import com.calnelor.seller.invoice.client.model.AllSelectQueryResponse;
import com.calnelor.seller.invoice.client.model.AutoIssueRequest;
import com.calnelor.seller.invoice.client.model.BillInfo;
import com.calnelor.seller.invoice.client.model.BillNoRequest;
import com.calnelor.seller.invoice.client.model.BillRelationParam;
import com.calnelor.seller.invoice.client.model.BillRelationResponse;
import com.calnelor.seller.invoice.client.model.CheckPreInvoicesBeforeDelAndNoDelete;
import com.calnelor.seller.invoice.client.model.DeletePreInvoicesRequest;
import com.calnelor.seller.invoice.client.model.LogAddRequest;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.MakeOutStatusResponse;
import com.calnelor.seller.invoice.client.model.NextInvoiceInfoResponse;
import com.calnelor.seller.invoice.client.model.NextInvoiceRequest;
import com.calnelor.seller.invoice.client.model.NotMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceCompanyNameRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetails;
import com.calnelor.seller.invoice.client.model.PreInvoiceItemInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceOpLog;
import com.calnelor.seller.invoice.client.model.PreInvoiceOperatorRequest;
import com.calnelor.seller.invoice.client.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceSearchRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceTtitleRequest;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.client.model.QueryBillItemAllowSplitRequest;
import com.calnelor.seller.invoice.client.model.SaveQueryCondtionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceResponse;
import com.calnelor.seller.invoice.client.model.UpdPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoiceByIdRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoiceByIdsRequest;
import com.calnelor.seller.invoice.client.model.ValidOrDelRedNotificationRequest;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.facade.PreInvoiceFacade;
import com.calnelor.seller.invoice.facade.PreInvoiceOperationFacade;
import com.calnelor.seller.invoice.helper.UserHolderHelper;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceAntService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import com.calnelor.seller.invoice.client.model.BillIssueSituationDto;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import java.util.Collections;
import java.util.Map;
import org.springframework.beans.BeanUtils;
import com.calnelor.seller.invoice.client.model.BatchApplyRedLetterRequest;
import com.calnelor.seller.invoice.service.preinvoice.SellerPreInvoiceServiceKt;
import com.calnelor.seller.invoice.utils.AssertUtil;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.vavr.Tuple2;
import com.calnelor.seller.invoice.client.model.PreInvoiceIdParam;
import com.calnelor.seller.invoice.client.model.RedConfirmationRelatedPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RedConfirmationRelatedPreInvoiceResult;
import java.util.ArrayList;
import com.calnelor.seller.invoice.client.model.DeletePreInvoiceByBatchNoRequest;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/preInvoice")
@Validated
public class MsSellerPreInvoiceController extends BaseController implements SellerPreInvoiceApi {

  @Autowired
  MqUtils mqUtils;

  /**
   * Main delegate for locking, confirming, rejecting, issuing, deleting and most queries, and the
   * one that takes a UserRole.
   */
  @Autowired
  private SellerPreInvoiceService sellerPreInvoiceService;
  /**
   * Source of the creating user's name; every caller here trims it to its first four characters
   * before handing it on.
   */
  @Autowired
  private UserHolderHelper userHolderHelper;

  /**
   * Holds the logged-in user for the request; most group-id lookups below wrap get() in Optional
   * and fall back to null when no user is held.
   */
  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;

  /**
   * Called only by the two red-number application endpoints, which pass either a batch number or a
   * list of pre-invoice ids, together with the seller group id.
   */
  @Autowired
  private PreInvoiceRedInfoService preInvoiceRedInfoService;

  /**
   * Checks whether bill items may be split and starts automatic issuing from a list of pre-invoice
   * ids.
   */
  @Autowired
  private PreInvoiceOperationFacade preInvoiceOperationFacade;

  /**
   * Runs criteria-based queries and counts on pre-invoice rows; each call takes a criteria lambda
   * plus a seller group id to scope it.
   */
  @Autowired
  private PreInvoiceDataService preInvoiceDataService;

  /**
   * Handles bill relations, bulk updates by id, log insertion, batch deletion and preview listing,
   * none of which take a role from this controller.
   */
  @Autowired
  private SellerPreInvoiceAntService sellerPreInvoiceAntService;

  /**
   * Serves the condition-based pre-invoice search, which can run under either the seller or the
   * purchaser role.
   */
  @Autowired
  private PreInvoiceFacade preInvoiceFacade;

  /**
   * Records why issuing failed for a set of pre-invoice ids; both issuing endpoints call it with a
   * source tag and a message.
   */
  @Autowired
  private InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;

  /**
   * Queries issued invoice rows; in this controller it is used only to report the issue situation
   * per bill.
   */
  @Autowired
  private SellerInvoiceDataService sellerInvoiceDataService;

  /**
   * Provides the batch red-letter application and returns either an error pair or an async model.
   */
  @Autowired
  private SellerPreInvoiceServiceKt sellerPreInvoiceServiceKt;
  /**
   * 预制发票锁定接口
   */
  @ApiOperation(value = "锁定预制发票", notes = "", response = Response.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/lockPreInvoice",
      produces = {"application/json"}, method = RequestMethod.POST)
  public Response lockPreInvoice(@ApiParam(value = "锁定预制发请求参数", required = true)@RequestBody @Validated PreInvoiceRequest lockPreInvoiceRequest) {
    // Lock and unlock share updateLock. Only the InvoiceLockFlag differs, and the role is fixed to
    // SELLER for both.
    return sellerPreInvoiceService.updateLock(InvoiceLockFlag.LOCK, lockPreInvoiceRequest, UserRole.SELLER);
  }

  /**
   * 预制发票解锁接口
   */
  @ApiOperation(value = "锁定预制发票", notes = "", response = Response.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/unLockPreInvoice",
      produces = {"application/json"}, method = RequestMethod.POST)
  public Response unLockPreInvoice(@ApiParam(value = "锁定预制发请求参数", required = true) @RequestBody @Validated PreInvoiceRequest unLockPreInvoiceRequest) {
    // Mirrors lockPreInvoice with the UNLOCK flag and the same request type, so the two endpoints
    // accept identical bodies.
    return sellerPreInvoiceService.updateLock(InvoiceLockFlag.UNLOCK, unLockPreInvoiceRequest, UserRole.SELLER);
  }

  /**
   * 发票调整差额接口
   */
  @ApiOperation(value = "调整预制发票明细金额", notes = "", response = Response.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/ajustTolerance",
      produces = {"application/json"}, method = RequestMethod.POST)
  public Response ajustTolerance(@ApiParam(value = "预制发票明细信息", required = true) @RequestBody @Validated PreInvoiceItemInfo preInvoiceItemInfo) {
    // The validated item info goes to adjustmentAmount unchanged; unlike the lock and confirm
    // endpoints, no role is passed.
    return sellerPreInvoiceService.adjustmentAmount(preInvoiceItemInfo);
  }

  /**
   * 全部选中并返回确认信息
   * @param preInvoiceRequest
   * @return
   */
  @ApiOperation(value = "全部选中确认框数据查询", notes = "", response = AllSelectQueryResponse.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = AllSelectQueryResponse.class) })
  @RequestMapping(value = "/allSelectQuery", produces = {"application/json"}, method = RequestMethod.POST)
  public AllSelectQueryResponse allSelectQuery(@ApiParam("全部选中查询条件") @RequestBody @Validated PreInvoiceRequest preInvoiceRequest) {
    // Computes the selection counts under the seller role from the same PreInvoiceRequest shape
    // that the lock, confirm and reject endpoints use.
    return sellerPreInvoiceService.queryPreInvoiceCountBy(preInvoiceRequest, UserRole.SELLER);
  }

  /**
   * 批量确认预制发票
   */
  @ApiOperation(value = "批量确认预制发票", notes = "", response = Response.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/confirmed",
      produces = {"application/json"}, method = RequestMethod.POST)
  public Response confirmedPreInvoice(@ApiParam(value = "待确认预制发票信息", required = true) @RequestBody @Validated PreInvoiceRequest confirmedPreInvoice) {
    // Confirmation runs under the seller role, with the same selection request type as the lock
    // endpoints.
    return sellerPreInvoiceService.confirmedPreInvoice(confirmedPreInvoice, UserRole.SELLER);
  }

  /**
   * 批量删除预制发票
   * @param preInvoiceDeleteRequest
   * @return
   */
  @ApiOperation(value = "批量删除预制发票", notes = "", response = PreInvoiceDeleteResponse.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = PreInvoiceDeleteResponse.class) })
  @RequestMapping(value = "/delete",
      produces = {"application/json"}, method = RequestMethod.POST)
  public PreInvoiceDeleteResponse deletePreInvoice(@ApiParam(value = "待删除预制发票信息", required = true) @RequestBody @Validated PreInvoiceDeleteRequest preInvoiceDeleteRequest) {
    // Serialises the whole user holder to JSON for the log before deleting, so each delete leaves
    // a record of the user context that made it.
    logger.info("ms deletePreInvoice userInfoHolder {}", JsonUtils.writeObjectToFastJson(userInfoHolder));

    // Deletes under the seller role with the third argument fixed to true; the service's
    // PreInvoiceDeleteResponse is returned unchanged.
    return sellerPreInvoiceService.deletePreInvoiceBy(preInvoiceDeleteRequest, UserRole.SELLER, true);
  }

  /**
   * 预制发票查看操作日志
   * @param preInvoiceId
   * @return
   */
  @ApiOperation(value = "查看预制发票操作日志", notes = "", response = Response.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/logList",
          produces = {"application/json"}, method = RequestMethod.GET)
  public PreInvoiceOpLog logList(@NotNull @ApiParam(value = "预制发票id", required = true) @RequestParam("preInvoiceId") Long preInvoiceId) {
    // The lookup key is the pair of LogBusinessType.PRE_INVOICE and the given id. A missing id is
    // rejected by @NotNull before this line runs.
    return sellerPreInvoiceService.findLogList(LogBusinessType.PRE_INVOICE, preInvoiceId);
  }

  /**
   * 开票接口
   * @param makeOutPreInvoiceInfo
   * @return
   */
  @ApiOperation(value = "开票", notes = "", response = BaseAsyncResponse.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
  @RequestMapping(value = "/makeOut",
      produces = {"application/json"}, method = RequestMethod.POST)
  public BaseAsyncResponse makeOut(@ApiParam("预制发票开票信息") @RequestBody MakeOutPreInvoiceInfo makeOutPreInvoiceInfo) {
    // The drawer is the first four characters of the creator name. For example, a six-character
    // name keeps its first four characters, a shorter name is kept whole, and
    // StringUtils.substring turns a null name into null.
    makeOutPreInvoiceInfo.setBackupDrawer(StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
    // Exceptions from issuing are caught here, so the caller gets a BaseAsyncResponse with a Fail
    // code instead of a thrown error.
    try {
      // MAKE selects plain issuing. The false and null arguments match makeOutAndPrint, which
      // differs only in passing MakeOutType.MAKE_PRINT.
      BaseAsyncResponse baseAsyncResponse = sellerPreInvoiceService.makeOut(MakeOutType.MAKE,
              makeOutPreInvoiceInfo, false, null);
      // A failure is recorded only when a response came back, its code differs from OK, and at
      // least one pre-invoice id is present. An OK code or an empty id list records nothing.
      if(Objects.nonNull(baseAsyncResponse) && baseAsyncResponse.getCode().intValue() != BaseAsyncResponse.OK.intValue()
              && Objects.nonNull(makeOutPreInvoiceInfo) && CollectionUtils.isNotEmpty(makeOutPreInvoiceInfo.getPreInvoiceIds())){
        // The two empty lists fill the remaining list parameters, the group id comes from the
        // current user or is null, and the tag msMakeOutFail names this endpoint as the source.
        invoiceFailReasonWriteBillService.failReasonWriteBillService(makeOutPreInvoiceInfo.getPreInvoiceIds(), Lists.newArrayList(),Lists.newArrayList(),
                Optional.ofNullable(userInfoHolder.get()).map(userInfo -> userInfo.getGroupId()).orElse(null), "msMakeOutFail", baseAsyncResponse.getMessage());
      }
      return baseAsyncResponse;
    } catch (Exception e) {
      // Builds a failure response carrying the exception message, so the caller sees the same
      // shape as a failure the service reported itself.
      BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
      baseAsyncResponse.setCode(Response.Fail);
      baseAsyncResponse.setMessage(e.getMessage());
      // Writes the exception message as the failure reason, under the same msMakeOutFail tag and
      // group-id lookup as the branch above.
      invoiceFailReasonWriteBillService.failReasonWriteBillService(makeOutPreInvoiceInfo.getPreInvoiceIds(), Lists.newArrayList(),Lists.newArrayList(),
              Optional.ofNullable(userInfoHolder.get()).map(userInfo -> userInfo.getGroupId()).orElse(null), "msMakeOutFail", e.getMessage());
      return baseAsyncResponse;
    }

  }

  /**
   * 开票并打印接口
   * @param makeOutPreInvoiceInfo
   * @return
   */
  @ApiOperation(value = "开票并打印", notes = "", response = BaseAsyncResponse.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
  @RequestMapping(value = "/makeOutAndPrint",
      produces = {"application/json"}, method = RequestMethod.POST)
  public BaseAsyncResponse makeOutAndPrint(@ApiParam("预制发票开票信息") @RequestBody @Validated MakeOutPreInvoiceInfo makeOutPreInvoiceInfo) {
    // Same four-character drawer name as makeOut.
    makeOutPreInvoiceInfo.setBackupDrawer(StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
    // This call has no try/catch, so an exception from the service or from the failure writer
    // propagates to the framework instead of becoming a Fail response.
    BaseAsyncResponse baseAsyncResponse = sellerPreInvoiceService.makeOut(MakeOutType.MAKE_PRINT,
            makeOutPreInvoiceInfo, false, null);
    // Same failure condition as makeOut, but recorded under the tag msMakeOutAndPrintFail so the
    // two endpoints can be told apart in the records.
    if(Objects.nonNull(baseAsyncResponse) && baseAsyncResponse.getCode().intValue() != BaseAsyncResponse.OK.intValue()
            && Objects.nonNull(makeOutPreInvoiceInfo) && CollectionUtils.isNotEmpty(makeOutPreInvoiceInfo.getPreInvoiceIds())){
        invoiceFailReasonWriteBillService.failReasonWriteBillService(makeOutPreInvoiceInfo.getPreInvoiceIds(), Lists.newArrayList(),Lists.newArrayList(),
                Optional.ofNullable(userInfoHolder.get()).map(userInfo -> userInfo.getGroupId()).orElse(null), "msMakeOutAndPrintFail", baseAsyncResponse.getMessage());
    }
    return baseAsyncResponse;
  }

  /**
   * 批量驳回预制发票
   * @param rejectPreInvoice
   * @return
   */
  @ApiOperation(value = "批量驳回预制发票", notes = "", response = Response.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/reject",
      produces = {"application/json"}, method = RequestMethod.POST)
  public Response rejectPreInvoice(@ApiParam(value = "待驳回预制发票信息", required = true) @RequestBody @Validated PreInvoiceRequest rejectPreInvoice) {
    // Rejection uses the same selection request type as confirmation and runs under the seller
    // role.
    return sellerPreInvoiceService.rejectPreInvoice(rejectPreInvoice, UserRole.SELLER);
  }

  /**
   * 预制发票明细查询
   * @param preInvoicePageInfo
   * @return
   */
  @ApiOperation(value = "预制发票明细查询", notes = "", response = PreInvoiceDetails.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = PreInvoiceDetails.class) })
  @RequestMapping(value = "/queryPreInvoiceDetail", produces = {"application/json"}, method = RequestMethod.POST)
  public PreInvoiceDetails queryPreInvoiceDetail(@ApiParam("明细请求参数") @RequestBody @Validated PreInvoicePageInfo preInvoicePageInfo) {
    // Passes the page info together with the four-character creator name; a null name reaches the
    // service as null.
    return sellerPreInvoiceService.queryPreInvoiceDetail(preInvoicePageInfo, StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
  }

  /**
   * 开具确认
   * @param conditionRequest
   * @return
   */
  @ApiOperation(value = "开具确认", notes = "", response = MakeOutBeforeConfirmedResponse.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = MakeOutBeforeConfirmedResponse.class) })
  @RequestMapping(value = "/makeOutBeforeConfirmed", produces = {"application/json"}, method = RequestMethod.POST)
  public MakeOutBeforeConfirmedResponse makeOutBeforeConfirmed(@ApiParam("全部选中查询条件") @RequestBody @Validated PreInvoiceRequest conditionRequest) {
    // Only the request and the seller role are supplied; the third argument is always null from
    // this endpoint.
    return sellerPreInvoiceService.makeOutBeforeConfirmed(conditionRequest, UserRole.SELLER, null);
  }

  /**
   * 查询下一张发票状态
   * @param taskId
   * @return
   */
  @ApiOperation(value = "查询下一张发票信息状态", notes = "", response = NextInvoiceInfoResponse.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = NextInvoiceInfoResponse.class) })
  @RequestMapping(value = "/queryNextInvoiceInfoStatus", produces = {"application/json"}, method = RequestMethod.POST)
  @Override
  public NextInvoiceInfoResponse queryNextInvoiceInfoStatus(@ApiParam("任务id") @RequestParam("taskId") @NotBlank String taskId) {
    // taskId must be non-blank; because the class is @Validated, @NotBlank is checked before the
    // service is reached.
    return sellerPreInvoiceService.queryNextInvoiceInfoStatus(taskId);
  }

  /**
   * Takes the task id as a request parameter rather than in the body, with the same non-blank rule
   * as queryNextInvoiceInfoStatus.
   */
  @ApiOperation(value = "查询发票开具状态", notes = "", response = MakeOutStatusResponse.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = MakeOutStatusResponse.class) })
  @RequestMapping(value = "/queryMakeOutStatus", produces = {"application/json"}, method = RequestMethod.POST)
  public MakeOutStatusResponse queryMakeOutStatus(@ApiParam("任务id") @RequestParam("taskId") @NotBlank String taskId) {
    return sellerPreInvoiceService.queryMakeOutStatus(taskId);
  }

  /**
   * 查询下一张发票号码代码
   * @param nextInvoiceRequest
   * @return
   */
  @ApiOperation(value = "查询下一张发票号码代码", notes = "", response = BaseAsyncResponse.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
  @RequestMapping(value = "/queryNextInvoiceInfo",
      produces = {"application/json"}, method = RequestMethod.POST)
  @Override
  public BaseAsyncResponse queryNextInvoiceInfo(@ApiParam("查询参数") @RequestBody @Validated NextInvoiceRequest nextInvoiceRequest) {
    // Starts the lookup and returns a BaseAsyncResponse from the service, not the invoice number
    // itself.
    return sellerPreInvoiceService.sendQueryNextInvoiceRequest(nextInvoiceRequest);
  }

  /**
   * 根据单据号查询该单据号下未开发票
   * @param billNoRequest
   * @return
   */
  @ApiOperation(value = "根据单据号查询该单据号下未开发票", notes = "", response = NotMakeOutInvoiceResponse.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = NotMakeOutInvoiceResponse.class) })
  @RequestMapping(value = "/preInvoice/queryNotMakeOutInvoice",
      produces = {"application/json"}, method = RequestMethod.POST)
  public NotMakeOutInvoiceResponse queryNotMakeOutInvoice(@ApiParam(value = "查询参数", required = true) @RequestBody @Validated BillNoRequest billNoRequest) {
    // Both bill-number queries take a validated BillNoRequest and differ only in the service
    // method they call and the response type they return.
    return sellerPreInvoiceService.queryNotMakeOutInvoice(billNoRequest);
  }

  /**
   * 根据单据号查询该单据号下已开发票
   * @param billNoRequest
   * @return
   */
  @ApiOperation(value = "根据单据号查询该单据号下已开发票", notes = "", response = MakeOutInvoiceResponse.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = MakeOutInvoiceResponse.class) })
  @RequestMapping(value = "/preInvoice/queryMakeOutInvoice",
      produces = {"application/json"}, method = RequestMethod.POST)
  public MakeOutInvoiceResponse queryMakeOutInvoice(@ApiParam(value = "查询参数", required = true) @RequestBody @Validated BillNoRequest billNoRequest) {
    return sellerPreInvoiceService.queryMakeOutInvoice(billNoRequest);
  }

  /**
   * 根据业务单id作废未开具的发票
   * @param abandonUnissuedRequest
   * @return
   */
  @ApiOperation(value = "根据业务单id作废未开具的发票", notes = "", response = Response.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
  @RequestMapping(value = "/abandonUnissuedInvoice",
      produces = {"application/json"}, method = RequestMethod.POST)
  @Override
  public Response abandonUnissuedInvoice(@RequestBody AbandonUnissuedRequest abandonUnissuedRequest) {
    // The request reaches the service exactly as deserialized; this body carries no @Validated
    // annotation.
    return sellerPreInvoiceService.abandonUnissuedInvoice(abandonUnissuedRequest);
  }

  @ApiOperation(value = "根据业务单id查询拆票结果", notes = "", response = Response.class,
      authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
      tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
  @RequestMapping(value = "/countPreBillByBillId",
      produces = {"application/json"}, method = RequestMethod.POST)
  @Override
  public Response countPreBillByBillId(@RequestBody BillInfo billInfo) {
    // salesbillId arrives as text and is parsed to a long. A null or non-decimal value makes
    // Long.parseLong throw NumberFormatException before the service is called.
    return sellerPreInvoiceService.countPreBillByBillId(Long.parseLong(billInfo.getSalesbillId()));
  }

  /**
   * This endpoint and the two after it follow one pattern: unwrap a value object and a bill id
   * from the body and pass both to a matching service update.
   */
  @ApiOperation(value = "根据票面抬头信息和业务单id更新预制发票票面抬头", notes = "", response = Response.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
  @RequestMapping(value = "/updatePreInvoiceByTtitle",
          produces = {"application/json"}, method = RequestMethod.POST)
  @Override
  public Response updatePreInvoiceByTtitle(@RequestBody PreInvoiceTtitleRequest preInvoiceTtitleRequest) {
    return sellerPreInvoiceService.updatePreInvoiceByTtitle(preInvoiceTtitleRequest.getPreInvoiceTtitleVo(), preInvoiceTtitleRequest.getBillId());
  }

  @ApiOperation(value = "根据票面人信息和业务单id更新预制发票票面人", notes = "", response = Response.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
  @RequestMapping(value = "/updatePreInvoiceByOperator",
          produces = {"application/json"}, method = RequestMethod.POST)
  @Override
  public Response updatePreInvoiceByOperator(@RequestBody PreInvoiceOperatorRequest preInvoiceOperatorRequest) {
    return sellerPreInvoiceService.updatePreInvoiceByOperator(preInvoiceOperatorRequest.getPreInvoiceOperatorVo(), preInvoiceOperatorRequest.getBillId());
  }


  @ApiOperation(value = "根据公司信息和业务单id更新预制发票公司名称", notes = "", response = Response.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
  @RequestMapping(value = "/updatePreInvoiceByCompanyName",
          produces = {"application/json"}, method = RequestMethod.POST)
  @Override
  public Response updatePreInvoiceByCompanyName(@RequestBody PreInvoiceCompanyNameRequest preInvoiceCompanyNameRequest) {
    return sellerPreInvoiceService.updatePreInvoiceByCompanyName(preInvoiceCompanyNameRequest.getPreInvoiceCompanyNameVo(), preInvoiceCompanyNameRequest.getBillId());
  }

  @ApiOperation(value = "根据批次号申请", notes = "", response = Response.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
  @RequestMapping(value = "/batchApplyRedNoByBatch",
          produces = {"application/json"}, method = RequestMethod.POST)
  @Override
  public Response applyRedNoByBatch(@RequestParam Long batchNo) {
    // The seller group id comes from the current user, or is null when none is held. The service's
    // result is discarded, and the fixed success message is returned whenever the call does not
    // throw.
    preInvoiceRedInfoService.checkAndSyncToRedInfoTableNo(batchNo,
            Optional.ofNullable(userInfoHolder.get()).map(userInfo -> userInfo.getGroupId()).orElse(null));
    return Response.ok("申请成功！");
  }

  @ApiOperation(value = "根据预制发票列表申请", notes = "", response = Response.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
  @RequestMapping(value = "/applyRedNoByPreInvoice",
          produces = {"application/json"}, method = RequestMethod.POST)
  @Override
  public Response applyRedNoByPreInvoice(@RequestBody List<Long> preInvoiceIds) {
    // Same group-id lookup as applyRedNoByBatch, but the service receives the list of pre-invoice
    // ids instead of a batch number.
    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    preInvoiceRedInfoService.checkAndSyncToRedInfoTableNoByPreInvoiceIds(preInvoiceIds, sellerGroupId);
    // The success text is fixed, so failures can only surface as exceptions from the service.
    return Response.ok("申请成功！");
  }

  @Override
  public Response validOrDelRedNotification(@RequestBody ValidOrDelRedNotificationRequest validOrDelRedNotificationRequest){
    // The batch numbers are passed on their own and again inside the full request object.
    return sellerPreInvoiceService.validOrDelRedNotification(validOrDelRedNotificationRequest.getBatchNos(), validOrDelRedNotificationRequest);
  }

  @Override
  public Response abandonOrDelPreInvoice(@RequestBody AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest) {
    return sellerPreInvoiceService.abandonOrDelPreInvoice(abandonOrDelPreInvoiceRequest);
  }

  /**
   * Runs the pre-delete check on the same request type that abandonOrDelPreInvoice accepts, so one
   * body serves for both the check and the action.
   */
  @Override
  public Response checkPreInvoiceBeforeDel(@RequestBody AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest) {
    return sellerPreInvoiceService.checkPreInvoiceBeforeDel(abandonOrDelPreInvoiceRequest);
  }

  @Override
  public Response<CheckPreInvoicesBeforeDelAndNoDelete> checkPreInvoicesBeforeDelAndNoDeleteResponse(@RequestBody AbandonOrDelPreInvoiceRequest abandonOrDelPreInvoiceRequest) {
    // Same request type again, but the typed Response carries CheckPreInvoicesBeforeDelAndNoDelete
    // data from the service.
    return sellerPreInvoiceService.checkPreInvoicesBeforeDelAndNoDeleteBillIdResponse(abandonOrDelPreInvoiceRequest);
  }

  @Override
  public Response delPreInvoiceByBatchNos(@RequestBody List<Long> batchNoList) {
    return sellerPreInvoiceService.delPreInvoiceByBatchNos(batchNoList);
  }

  @Override
  public Response<Integer> delPreInvoiceByBatchNosV2(@RequestBody DeletePreInvoiceByBatchNoRequest request) {
    // V2 takes the batch numbers inside a request object, converts each with Long.valueOf, and
    // reuses the same service delete as delPreInvoiceByBatchNos.
    return sellerPreInvoiceService.delPreInvoiceByBatchNos(request.getBatchNoList().stream().map(Long::valueOf).collect(Collectors.toList()));
  }

  /**
   * 修改备注
   * @param updPreInvoiceRequest
   * @return
   */
  @ApiOperation(value = "预制发票修改备注", notes = "", response = Response.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/updatePreviewInvoice",
          produces = {"application/json"}, method = RequestMethod.POST)
  public Response updatePreviewInvoice(@ApiParam("发票查询请求") @RequestBody @Validated UpdPreInvoiceRequest updPreInvoiceRequest) {
    // The edit runs under the seller role with the four-character creator name;
    // checkPreviewInvoice validates the same request type.
    return sellerPreInvoiceService.updatePreviewInvoice(updPreInvoiceRequest, UserRole.SELLER, StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
  }

  /**
   * 批量修改校验
   * @param updPreInvoiceRequest
   * @return
   */
  @ApiOperation(value = "批量修改预制发票备注发票类型校验", notes = "", response = Response.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/checkPreviewInvoice",
          produces = {"application/json"}, method = RequestMethod.POST)
  public Response checkPreviewInvoice(@ApiParam("发票查询请求") @RequestBody @Validated UpdPreInvoiceRequest updPreInvoiceRequest) {
    // Checks the same UpdPreInvoiceRequest that updatePreviewInvoice applies, under the seller
    // role and without the creator name.
    return sellerPreInvoiceService.checkPreviewInvoice(updPreInvoiceRequest, UserRole.SELLER);
  }

  @Override
  public Response queryPreInvoiceCountByBatchNos(@RequestBody List<Long> bathNoList){
    // The primitive long count is boxed into the response data with a fixed success message.
    long preInvoiceCount = sellerPreInvoiceService.queryPreInvoiceCountByBatchNos(bathNoList);
    return Response.ok("获取成功.", preInvoiceCount);
  }

  /**
   * description 保存查询条件接口
   */
  @Override
  public Response<String> saveQueryCondition(@ApiParam("流水号") @RequestBody SaveQueryCondtionRequest request) {
    // The service signals failure with a Left holding a message and success with a Right holding
    // the string returned as data.
    Either<String,String> eitherResult = sellerPreInvoiceService.saveQueryCondition(request);
    if(eitherResult.isLeft()){
      // Failure response that carries the Left message and null data.
      return Response.from(Response.Fail, eitherResult.getLeft(), null);
    }
    return Response.from(Response.OK, "成功", eitherResult.get());
  }


  /**
   * description 校验原票是否可以拆分
   */
  @Override
  public Response<List<Long>> queryBillItemAllowSplit(@RequestBody QueryBillItemAllowSplitRequest request) {
    // An empty Optional means the check passed. A present tuple holds an error code, a detail
    // string and a list of ids that is returned as data.
    Optional<Tuple3<ErrorCodeEnum, String, List<Long>>> optionalResult = preInvoiceOperationFacade.checkBillItemAllowSplit(request);
    if(optionalResult.isPresent()){
      Tuple3<ErrorCodeEnum, String, List<Long> > tupleResult = optionalResult.get();
      // The message is the error code's description formatted with the detail string by
      // CommonTools.format, and the id list becomes the response data.
      return Response.from(Response.Fail, CommonTools.format(tupleResult._1().getDescription(),tupleResult._2()), tupleResult._3());
    }
    // Success carries no data.
    return Response.from(Response.OK, "成功", null);
  }


  /**
   * description 根据批次号，获取预制发票id集合接口
   * @param request
   * @return
   */
  @Override
  public Response<List<Long>> getPreIdsByBatchNos(@RequestBody PreInvoiceSearchRequest request) {
    // Read before the checks; its group id is used only when the request leaves the seller group
    // id unset.
    UserInfo userInfo = userInfoHolder.get();

    // An empty or missing batch list is refused up front, so the query below always has a batch
    // filter.
    if(CollectionUtils.isEmpty(request.getBatchNos())){
      return Response.failed("批次号参数不能为空");
    }

    // A caller-supplied seller group id wins; otherwise the current user's group id is written
    // into the request object.
    if(request.getSellerGroupId() == null){
      request.setSellerGroupId(userInfo.getGroupId());
    }

    // Selects pre-invoices in the requested batches whose status equals PENDING_INVOICE, scoped to
    // the seller group. The criteria are added in place to the object the service hands to the
    // lambda.
    List<InvSellerPreInvoiceEntity> entityList = preInvoiceDataService.queryByCondition(criteria -> {
      InvSellerPreInvoiceExample.Criteria example = criteria.andBatchNoIn(request.getBatchNos())
        .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
    }, request.getSellerGroupId());
    // No match returns a success response with no data, not an empty list.
    if(CollectionUtils.isEmpty(entityList)){
      return Response.ok("查询成功");
    }
    // Only the ids are returned, in the order the query produced the entities.
    List<Long> pids = entityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
    return  Response.ok("查询成功", pids);
  }

  @Override
  public Response<String> autoIssueByPidList(@RequestBody AutoIssueRequest request){
    // All five request fields are passed through. A Left holds an error message; a Right holds a
    // Long.
    Either<String,Long> eitherResult = preInvoiceOperationFacade.autoIssueByPidList(request.getPreInvoiceIdList(), request.getSellerGroupId(), request.getBatchNo(), request.getTerminalCode(), request.getTerminalName());
    if (eitherResult.isLeft()) {
      return Response.failed(eitherResult.getLeft());
    }
    // The Right value is returned as its decimal string, so 123 becomes "123".
    return Response.ok("开票请求已发出", String.valueOf(eitherResult.get()));
  }

  @ApiOperation(value = "查询关联关系", response = InvSellerPreBillDetailEntity.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = InvSellerPreBillDetailEntity.class) })
  @RequestMapping(value = "/bill-relation", produces = {"application/json"}, method = RequestMethod.POST)
  public BillRelationResponse billRelation(@ApiParam("预制发票Id") @RequestBody BillRelationParam billRelationParam) {
    // Passes the relation parameter unchanged and returns the service's BillRelationResponse.
    return sellerPreInvoiceAntService.billRelation(billRelationParam);
  }

  @ApiOperation(value = "锁定预制发票", response = Response.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/update/preInvoice-by-ids",
          produces = {"application/json"}, method = RequestMethod.POST)
  public Response updatePreInvoiceByIds(@ApiParam(value = "锁定预制发请求参数", required = true)@RequestBody UpdatePreInvoiceByIdsRequest updatePreInvoiceByIdRequest) {
    // The bulk update by id list goes straight to the ant service, with no lock flag or role added
    // here.
    return sellerPreInvoiceAntService.updatePreInvoiceByIds(updatePreInvoiceByIdRequest);
  }

  /**
   * 预制发票查询
   */
  @ApiOperation(value = "预制发票查询", response = SellerPreInvoiceQueryResponse.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = SellerPreInvoiceQueryResponse.class) })
  @RequestMapping(value = "/query-by-condition", produces = {"application/json"}, method = RequestMethod.POST)
  public SellerPreInvoiceQueryResponse queryPreInvoice(@ApiParam("发票查询请求") @RequestBody SellerPreInvoiceQueryByConditionRequest request) {
    // Defaults to SELLER; only the literal string "2" in the request switches to PURCHASER.
    UserRole userRole = UserRole.SELLER;
    if(null != request
            && "2".equals(request.getUserRole())) {
      userRole = UserRole.PURCHASER;
    }else {
      // Any other role value, including null, is overwritten with "1", so the facade receives
      // either "1" or "2".
      request.setUserRole("1");
    }
    // The facade gets the request, the chosen role and the four-character creator name.
    return preInvoiceFacade.queryPreInvoice(request,  userRole, StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
  }

  @ApiOperation(value = "新增预制发票日志", notes = "", response = Response.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/log/add",
          produces = {"application/json"}, method = RequestMethod.POST)
  public Response logAdd(@NotNull @ApiParam(value = "新增预制历史记录", required = true) @RequestBody List<LogAddRequest> logAddRequest) {
    // The list of log entries is passed whole. @NotNull rejects a missing list, but an empty list
    // still reaches the service.
    return sellerPreInvoiceAntService.logAdd(logAddRequest);
  }

  @ApiOperation(value = "批量删除预制发票", response = PreInvoiceDeleteResponse.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = PreInvoiceDeleteResponse.class) })
  @RequestMapping(value = "/delete/preInvoices", produces = {"application/json"}, method = RequestMethod.POST)
  public Response<Object> deletePreInvoice(@ApiParam(value = "待删除预制发票信息", required = true) @RequestBody DeletePreInvoicesRequest deletePreInvoicesRequest) {
    // A second delete with the same method name but a different path and body type; it goes to the
    // ant service, not the role-aware delete above.
    return sellerPreInvoiceAntService.deletePreInvoiceBy(deletePreInvoicesRequest);
  }

  @ApiOperation(value = "预览预制发票",response = PreviewInvoiceResponse.class,
          authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value="X-Operation-Token")},
          tags = {"SellerPreInvoice"})
  @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = PreviewInvoiceResponse.class) })
  @RequestMapping(value = "/previewInvoiceList", produces = {"application/json"}, method = RequestMethod.POST)
  public Response<PreInvoice> previewInvoiceList(@ApiParam("预制发票Id") @RequestBody PreviewInvoiceRequest request) {
    // Lists previews through the ant service. previewInvoice below instead previews a single id
    // through the main service with the creator name.
    return sellerPreInvoiceAntService.previewInvoiceList(request);
  }

  @ApiOperation(value = "修改预制发票", notes = "", response = SplitPreInvoiceResponse.class, authorizations = @Authorization(value = "x-access-token"),
          tags = "Split")
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "统一返回", response = SplitPreInvoiceResponse.class)})
  @RequestMapping(value = "/preInvoice/update",
          produces = {"application/json"}, method = RequestMethod.POST)
  Response preInvoiceUpdate(
          @ApiParam(value = "拆票请求", required = true) @RequestBody List<UpdatePreInvoiceByIdRequest> updatePreInvoiceByIdRequests
  ) {
    // Package-private but mapped like the public handlers; the list of per-id update requests is
    // forwarded as a whole.
    return sellerPreInvoiceAntService.updatePreInvoiceById(updatePreInvoiceByIdRequests);
  }

  @Override
  public BillIssueSituationDto.ResponseDto queryBillIssueSituation(@RequestBody BillIssueSituationDto.RequestDto request) {
    // An empty or missing bill id list returns a failure result, with the Fail code as a string,
    // before any query runs.
    if (CollectionUtils.isEmpty(request.getBillIdList())) {
      return BillIssueSituationDto.ResponseDto.failResult(String.valueOf(Response.Fail), "面单id不能为空");
    }
    // Both queries below share this group id, taken from the current user or null.
    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    // Bill ids arrive as strings and are parsed to Long for the pre-invoice query and the result,
    // so a non-numeric id throws NumberFormatException.
    List<Long> billIds = request.getBillIdList().stream().map(Long::valueOf).collect(Collectors.toList());
    // Pre-invoices for all requested bills come from one query and are grouped by their string
    // salesbill id.
    Map<String, List<InvSellerPreInvoiceEntity>> preInvoiceMap = preInvoiceDataService.queryByCondition(
        criteria -> criteria.andSalesbillIdIn(billIds), sellerGroupId).stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSalesbillId));
    // Issued invoices are queried with the original string ids and grouped the same way, so both
    // maps are keyed by salesbill id text.
    Map<String, List<InvSellerInvoiceEntity>> invoiceMap = sellerInvoiceDataService.queryByCondition(
        criteria -> criteria.andSalesbillIdIn(request.getBillIdList()), sellerGroupId).stream().collect(Collectors.groupingBy(InvSellerInvoiceEntity::getSalesbillId));
    // Emits one Result per requested id in request order, looking up both maps with String.valueOf
    // of the parsed id. A bill with no rows gets two empty lists, and a repeated id gives a
    // repeated Result. Example: for ids 5 and 9 where only 9 has an invoice, the output is
    // Result(5, [], []) and Result(9, [invoice], []).
    return BillIssueSituationDto.ResponseDto.successResult(billIds.stream().map(billId -> new BillIssueSituationDto.ResponseDto.Result(billId,
        invoiceMap.getOrDefault(String.valueOf(billId), Collections.emptyList()).stream().map(invoice -> {
          BillIssueSituationDto.ResponseDto.Result.Invoice item = new BillIssueSituationDto.ResponseDto.Result.Invoice();
          // Copies the same-named, type-compatible properties from the entity into the item;
          // fields without a match keep their defaults.
          BeanUtils.copyProperties(invoice, item);
          return item;
        }).collect(Collectors.toList()),
        preInvoiceMap.getOrDefault(String.valueOf(billId), Collections.emptyList()).stream().map(preInvoice -> {
          // Pre-invoice entities are mapped the same way into the PreInvoice item type.
          BillIssueSituationDto.ResponseDto.Result.PreInvoice item = new BillIssueSituationDto.ResponseDto.Result.PreInvoice();
          BeanUtils.copyProperties(preInvoice, item);
          return item;
        }).collect(Collectors.toList()))).collect(Collectors.toList()));
  }

  @Override
  public BaseAsyncResponse batchApplyRedLetter(@RequestBody BatchApplyRedLetterRequest request) {
    // The service returns an error pair on the left or an AsyncModel on the right.
    Either<Tuple2<ErrorCodeEnum, String>, AsyncModel> eitherResult = sellerPreInvoiceServiceKt.batchApplyRedLetterForSeller(request);
    BaseAsyncResponse response = new BaseAsyncResponse();
    if (eitherResult.isLeft()) {
      Tuple2<ErrorCodeEnum, String> tuple = eitherResult.getLeft();
      response.setCode(BaseResponse.Fail);
      // With a null error code the raw message is used; otherwise the code's description is
      // formatted with that message by AssertUtil.formatMsg.
      response.setMessage(Optional.ofNullable(tuple._1()).map(r -> AssertUtil.formatMsg(r.getDescription(), tuple._2)).orElse(tuple._2));
      return response;
    }
    // Success returns the AsyncModel as the result with a fixed message.
    response.setCode(BaseResponse.OK);
    response.setMessage("成功");
    response.setResult(eitherResult.get());
    return response;
  }

  @Override
  public PreviewInvoiceResponse previewInvoice(@RequestBody PreInvoiceIdParam param) {
    // Previews a single pre-invoice using its invoiceFrom value and the four-character creator
    // name; the fourth argument is null.
    return sellerPreInvoiceService.previewInvoice(param.getPreInvoiceId(),
        param.getInvoiceFrom(), StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4), null);
  }

  @Override
  public Response<RedConfirmationRelatedPreInvoiceResult> redConfirmationRelatedPreInvoice(@RequestBody RedConfirmationRelatedPreInvoiceRequest request) {
    // A red letter number is related when a pre-invoice of the seller group carries it.
    Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    // Both lists start empty and are filled in the order of the request's red letter numbers.
    RedConfirmationRelatedPreInvoiceResult result = new RedConfirmationRelatedPreInvoiceResult(new ArrayList<>(), new ArrayList<>());
    request.getRedLetterNumberList().forEach(redLetterNumber -> {
      // Runs one count query per number, each scoped to the seller group; any count above zero
      // marks the number as related. Example: for two numbers where only the first has a
      // pre-invoice, the first goes to the success list and the second to the fail list.
      if (preInvoiceDataService.countByCondition(criteria -> criteria.andRedNotificationNoEqualTo(redLetterNumber), sellerGroupId) > 0) {
        result.getSuccessList().add(redLetterNumber);
      } else {
        // Unmatched numbers carry a fixed reason text.
        result.getFailList().add(new RedConfirmationRelatedPreInvoiceResult.FailRedLetterDto(redLetterNumber, "未关联预制发票"));
      }
    });
    // Success is returned once every number has been checked; the outcome for each number is held
    // in the two lists.
    return Response.ok("查询成功", result);
  }
}
