/*
 * Exposes three POST endpoints for the split-and-make-out flow: polling a split task's result,
 * cancelling splits by batch number, and issuing invoices by batch number. Each endpoint takes a
 * JSON body and hands it to a service. Polling goes to PreNewInvoiceService, while cancel and
 * make-out go to SplitAndMakeOutService. Only polling reads the current user from UserInfoHolder,
 * and it stamps that user onto the request before the query. The endpoints share nothing beyond
 * the injected services and the logger.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.client.model.MsCancelSplitRequest;
import com.calnelor.seller.invoice.client.model.MsCancelSplitResponse;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.models.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.service.split.PreNewInvoiceService;
import com.calnelor.seller.invoice.service.split.SplitAndMakeOutService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.controller.BaseController;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/v1/invoice")
public class SplitAndMakeOutController extends BaseController {

  private final Logger logger = LoggerFactory.getLogger(getClass());

  @Autowired
  private SplitAndMakeOutService splitAndMakeOutService;

  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;

  @Autowired
  private PreNewInvoiceService preInvoiceService;

  /**
   * 预制拆分结果轮询接口
   */
  @ApiOperation(
      value = "拆票开票结果轮询",
      response = MsPollingSplitAndMakeOutResponse.class,
      authorizations = {
          @Authorization(value = "X-Access-Token"),
          @Authorization(value = "X-Operation-Token")
      },
      tags = "SplitAndMakeOutInvoice"
  )
  @ApiResponses({
      @ApiResponse(code = 200, message = "拆票开票轮询结果", response = MsPollingSplitAndMakeOutResponse.class),
  })
  @RequestMapping(value = "/splitAndMakeOutInvoice/pollingMakeOutResponse",
      produces = MediaType.APPLICATION_JSON_VALUE,
      method = RequestMethod.POST)
  public MsPollingSplitAndMakeOutResponse pollingMakeOutResponse(
      @ApiParam(value = "任务id", required = true) @RequestBody MsPollingSplitAndMakeOutRequest request) {

    // Falls back to "系统" both when no user is held and when the held user's name is null, because
    // map yields an empty Optional in either case.
    String backupDrawer = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getUserName).orElse("系统");
    // Keeps at most the first four characters. A six-character user name is cut to its first four,
    // while the two-character fallback passes unchanged. The request is changed in place, so the
    // service sees this value.
    request.setBackupDrawer(StringUtils.substring(backupDrawer, 0, 4));

    MsPollingSplitAndMakeOutResponse response = preInvoiceService.querySplitResult(request);

    // The whole response is serialized to JSON for the log on every poll, so each log line grows
    // with the size of the result.
    logger.info("polling结果:{}", JsonUtils.writeObjectToFastJson(response));
    return response;
  }


  @ApiOperation(value = "取消拆票",
      notes = "",
      response = MsCancelSplitResponse.class,
      authorizations = {
          @Authorization(value = "X-Access-Token"),
          @Authorization(value = "X-Operation-Token")
      },
      tags = "SplitAndMakeOutInvoice")
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "取消拆票结果", response = MsCancelSplitResponse.class)
  })
  @RequestMapping(value = "/splitAndMakeOutInvoice/cancelSplitByBatchNo",
      produces = MediaType.APPLICATION_JSON_VALUE,
      method = RequestMethod.POST)
  public MsCancelSplitResponse cancelSplitByBatchNo(
      @ApiParam(value = "批次号", required = true) @RequestBody MsCancelSplitRequest request) {
    logger.info("cancelSplitByBatchNo params = {}", request);

    // An empty batch-number list is rejected here, so the service never receives a cancel request
    // with no batches.
    if(request.getBatchNos().isEmpty()){
      throw new IllegalArgumentException("批次号集合不能为空");
    }

    return splitAndMakeOutService.cancelSplitByBatchNo(request);
  }

  @ApiOperation(value = "通过批次号开具",
      notes = "",
      response = MakeOutBeforeConfirmedResponse.class,
      authorizations = {
          @Authorization(value = "X-Access-Token"),
          @Authorization(value = "X-Operation-Token")
      },
      tags = "SplitAndMakeOutInvoice")
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "通过批次号开具", response = MakeOutBeforeConfirmedResponse.class)
  })
  @RequestMapping(value = "/splitAndMakeOutInvoice/makeOutByBatchNo",
      produces = MediaType.APPLICATION_JSON_VALUE,
      method = RequestMethod.POST)
  public MsMakeOutBeforeConfirmedResponse makeOutByBatchNo(
      @ApiParam(value = "批次号", required = true) @RequestBody MsMakeOutBeforeConfirmedRequest request) {
    logger.info("makeOutByBatchNo, request = {}", request);
    // Passes the request straight through, with no user stamping or checks, unlike the two
    // endpoints above.
    return splitAndMakeOutService.makeOutByBatchNo(request);
  }


}
