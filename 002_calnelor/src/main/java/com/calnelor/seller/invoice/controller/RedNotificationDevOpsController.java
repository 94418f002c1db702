/*
 * Exposes red notification maintenance endpoints under /ms/api/v1/invoice/devOps, the same prefix
 * as the pre-invoice devOps controller. Both endpoints hand the body to
 * RedNotificationDevOpsService and return its result unchanged.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.maintenance.model.GroupFiltersConditionRequest;
import com.calnelor.seller.invoice.client.api.RedNotificationDevOpsApi;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponse;
import com.calnelor.seller.invoice.service.common.RedNotificationDevOpsService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 红字信息运维接口
 */
@RestController
@RequestMapping("/ms/api/v1/invoice/devOps")
public class RedNotificationDevOpsController extends BaseController implements RedNotificationDevOpsApi {

  @Autowired
  private RedNotificationDevOpsService redNotificationDevOpsService;

  @Override
  public Response pushRedNotification(
      @ApiParam(value = "操作请求参数", required = true) @RequestBody List<Long> redNoIds) {
    // The list of red notification ids goes to the service as is; empty or null lists and failures
    // are left to that service.
    return redNotificationDevOpsService.pushRedNotification(redNoIds);
  }

  @Override
  public MsGetRedNoListByInvoiceResponse getRedNoListByGroupCondition(
      @ApiParam(value = "操作请求参数", required = true) @RequestBody
          GroupFiltersConditionRequest request) {
    // The service builds the whole response, including its code and message, from the group filter
    // conditions.
    return redNotificationDevOpsService.getRedNoListByGroupCondition(request);
  }
}
