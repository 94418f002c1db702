/*
 * Handles settled template configuration: initializing rules, creating and reading a template
 * config, listing and syncing template entities, and fetching one template. The work is done by
 * SettledConfigFacade and InitSettledRuleFacade, and this controller only maps their results to
 * Response codes. Facade calls that return Either report failure as a Left message, which becomes
 * a Fail response carrying that text. A Right becomes an OK response with its value. The list,
 * sync and single-query endpoints answer OK whenever the facade call returns without throwing.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.CreateSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.GetSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.InitSettledConfigRequest;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.SettledTemplateConifgVo;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.facade.settled.InitSettledRuleFacade;
import com.calnelor.seller.config.facade.settled.SettledConfigFacade;
import com.calnelor.seller.config.models.QueryNewSettledConfigRequest;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjEntity;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.control.Either;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@APIV1Config
public class SettledConfigController extends BaseAppController  {

  private static final Logger log = LoggerFactory.getLogger(SettledConfigController.class);

  @Autowired
  private SettledConfigFacade settledConfigFacade;

  @Autowired
  private InitSettledRuleFacade initSettledRuleFacade;

  /** 
  * @Description: 创建规则配置
  */
  @ApiOperation(value = "自动入驻创建规则配置", notes = "",
      response = MsConfigResponse.class, authorizations = @Authorization(value = "x-access-token"), tags={"settledConfig",})
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/settled-configs/init",
      produces = { "application/json" },
      method = RequestMethod.POST)
  public Response<Boolean> intiRuleConfig(@RequestBody InitSettledConfigRequest initSettledConfigRequest) {
    // initRule reports success as a boolean. false gives Fail with "初始化失败" and a null payload, and
    // true gives OK with payload true.
    boolean initRuleInitRs = initSettledRuleFacade.initRule(initSettledConfigRequest);
    if (!initRuleInitRs) {
      return Response.from(Response.Fail, "初始化失败", null);
    }
    return Response.from(Response.OK, "初始化成功", true);
  }

  @ApiOperation(value = "创建入驻配置", notes = "",
          response = MsConfigResponse.class, authorizations = @Authorization(value = "x-access-token"), tags={"settledConfig",})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/settled-configs",
          produces = { "application/json" },
          method = RequestMethod.POST)
  public Response<Boolean> createSettledTemplateConfig(@RequestBody CreateSettledTemplateConfigRequest request) {

    // A Left is sent to the client verbatim as the message. For example, Left("x") gives
    // Response(Fail, "x", null), while Right(true) gives Response(OK, "成功", true).
    Either<String, Boolean> either = settledConfigFacade.createSettledTemplateConfig(request);
    if (either.isLeft()) {
      return Response.from(Response.Fail, either.getLeft(), null);
    }
    return Response.from(Response.OK, "成功", either.get());
  }

  @ApiOperation(value = "获取入驻配置", notes = "",
          response = MsConfigResponse.class, authorizations = @Authorization(value = "x-access-token"), tags={"settledConfig",})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/settled-configs/detail",
          produces = { "application/json" },
          method = RequestMethod.POST)
  public Response<SettledTemplateConifgVo> getSettledTemplateConfig(@RequestBody GetSettledTemplateConfigRequest request) {

    // Same Either mapping as createSettledTemplateConfig, here with a Right carrying the
    // SettledTemplateConifgVo.
    Either<String, SettledTemplateConifgVo> either = settledConfigFacade.getSettledTemplateConfig(request);
    if (either.isLeft()) {
      return Response.from(Response.Fail, either.getLeft(), null);
    }
    return Response.from(Response.OK, "成功", either.get());
  }

  @ApiOperation(value = "获取入驻配置模版，用于同步", notes = "",
          response = MsConfigResponse.class, authorizations = @Authorization(value = "x-access-token"), tags={"settledConfig",})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/settled-configs/query/settleds",
          produces = { "application/json" },
          method = RequestMethod.POST)
  public Response<List<CfgTemplateSettledObjEntity>> listSyncSettleds(
          @RequestBody List<Long> idList) {
    // The id list from the body is passed through as-is. Whatever the facade returns, an empty
    // list included, is sent back under OK.
    List<CfgTemplateSettledObjEntity> cfgTemplateSettledObjEntities = settledConfigFacade
            .listAllSettledObj(idList);
    return Response.from(Response.OK, "成功", cfgTemplateSettledObjEntities);
  }

  @ApiOperation(value = "新入驻工程配置模版同步销项", notes = "",
          response = MsConfigResponse.class, authorizations = @Authorization(value = "x-access-token"), tags={"settledConfig",})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/settled-configs/sync/settleds",
          produces = { "application/json" },
          method = RequestMethod.POST)
  public Response<Object> syncSettleds(
          @RequestBody  List<CfgTemplateSettledObjEntity> list) {
    // The facade gives no result here. Success is reported as soon as the call completes, with a
    // null payload.
    settledConfigFacade.syncNewSettledObj(list);
    return Response.from(Response.OK, "成功", null);
  }

  @ApiOperation(value = "配置工程-入驻模版查询", notes = "",
          response = MsConfigResponse.class, authorizations = @Authorization(value = "x-access-token"), tags={"settledConfig",})
  @ApiResponses(value = {
          @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
  @RequestMapping(value = "/settled-configs/query",
          produces = { "application/json" },
          method = RequestMethod.POST)
  public Response<CfgTemplateSettledObjEntity> queryNewSettled(
          @RequestBody QueryNewSettledConfigRequest query) {
    // The query's settled type, tenant id and product code are passed in that positional order,
    // which must match the facade's parameter order. The entity is returned as-is with message
    // "OK".
    CfgTemplateSettledObjEntity cfgTemplateSettledObjEntity = settledConfigFacade.queryOneSettledTemplate(
            query.getSettledType(), query.getTenantId(), query.getProductCode()
    );
    return Response.from(Response.OK, "OK", cfgTemplateSettledObjEntity);
  }
}
