/*
 * Implements the ConfigApi endpoints for config rules and their items by delegating to
 * ConfigBizConfigService, ConfigService and NewMergeRuleAdapterService, then wrapping the results
 * in MsResponse-style objects or Response. Most rule and item methods first pass the request's
 * user info to isLogin and return its failure response at once, before any service call. The
 * delete and save methods catch any exception from the service and report Response.Fail with the
 * exception message instead of letting it propagate. Four query methods call
 * IssuerParamUtils.changeIssuer on the request first, so the request they translate or forward has
 * already been modified in place. queryConfigSummary runs one count query per StatusEnum constant.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigApi;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.ConfigCompanyNameRequest;
import com.calnelor.seller.config.client.model.ConfigOperatorRequest;
import com.calnelor.seller.config.client.model.ConfigTtitleRequest;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigDeleteRequstWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsConfigMailRuleResponse;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsConfigSummaryDTO;
import com.calnelor.seller.config.client.model.MsConfigSummaryResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.NewMergeRuleAdapterDto;
import com.calnelor.seller.config.client.translater.MsConfigQueryRequestTranslater;
import com.calnelor.seller.config.common.UserCheckUtils;
import com.calnelor.seller.config.models.InvoiceLimitRequest;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigService;
import com.calnelor.seller.config.services.NewMergeRuleAdapterService;
import com.calnelor.seller.config.util.IssuerParamUtils;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@MSApiV1SellerConfig
@Slf4j
public class MsConfigController implements ConfigApi{

    private final ConfigBizConfigService configBizConfigService;

    private final ConfigService configService;

    private final NewMergeRuleAdapterService adapterService;

    /**
     * All three collaborators arrive through the constructor and are held in final fields, so the
     * controller keeps no other state between requests.
     */
    public MsConfigController(ConfigBizConfigService configBizConfigService,
                              ConfigService configService,
                              NewMergeRuleAdapterService adapterService) {
        this.configBizConfigService = configBizConfigService;
        this.configService = configService;
        this.adapterService = adapterService;
    }

    @Override
    public MsResponse deleteConfig(@RequestBody @ApiParam(value = "删除配置请求") MsConfigDeleteRequstWithUserInfo msConfigDeleteRequst) {
        MsCommonUserInfo msCommonUserInfo=msConfigDeleteRequst.getUserInfo();
        // A null result means the user check passed. Any non-null value is a ready-made failure
        // response that goes straight back to the caller.
        MsResponse msResponse=isLogin(msCommonUserInfo);
        if(null != msResponse){
            return msResponse;
        }

        msResponse=new MsResponse();
        try {
            // The user id is read only after the login check has passed, and it is passed to the
            // service separately from the request body.
            configBizConfigService.deleteCfgConfig(msConfigDeleteRequst, msCommonUserInfo.getUserId());
            msResponse.setCode(Response.OK);
            msResponse.setMessage("删除成功");
        }catch (Exception e){
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(e.getMessage());
            e.printStackTrace();
        }
        return msResponse;
    }

    @Override
    public MsConfigItemResponse queryConfigDetailRule(@RequestBody @ApiParam(value = "查询配置明细") MsConfigItemQueryRequest msConfigItemQueryRequest) {
        // changeIssuer mutates the request before the query, so the helper below receives the
        // modified object.
        IssuerParamUtils.changeIssuer(msConfigItemQueryRequest);
        return getMsConfigItemResponse(msConfigItemQueryRequest);
    }

    /**
     * Public helper with no login or issuer handling of its own. It always reports OK and passes
     * the service's list through unchanged.
     */
    public MsConfigItemResponse getMsConfigItemResponse(MsConfigItemQueryRequest msConfigItemQueryRequest) {
        List<MsConfigItemBean> result = configBizConfigService.queryConfigItemList(msConfigItemQueryRequest);
        MsConfigItemResponse msConfigItemResponse = new MsConfigItemResponse();
        msConfigItemResponse.setCode(Response.OK);
        msConfigItemResponse.setResult(result);
        return msConfigItemResponse;
    }

    @Override
    public MsConfigItemResponse batchQueryConfigDetailRule(@RequestBody MsConfigItemBatchQueryRequest msConfigItemBatchQueryRequest) {
        // Unlike the single-item query, the batch query neither calls changeIssuer nor checks
        // login before reaching the service.
        List<MsConfigItemBean> result = configBizConfigService.batchQueryConfigItemList(msConfigItemBatchQueryRequest);
        MsConfigItemResponse msConfigItemResponse = new MsConfigItemResponse();
        msConfigItemResponse.setCode(Response.OK);
        msConfigItemResponse.setResult(result);
        return msConfigItemResponse;
    }

    @Override
    public MsConfigResponse queryConfigRule(@RequestBody @ApiParam(value = "用户查询配置") MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo) {
        IssuerParamUtils.changeIssuer(msConfigQueryRequestWithUserInfo);

        MsConfigResponse msConfigResponse = new MsConfigResponse();

        // 校验是否登录
        MsResponse response = isLogin(msConfigQueryRequestWithUserInfo.getUserInfo());
        if (null != response) {
            // The failure from isLogin is an MsResponse, so its code and message are copied onto
            // the MsConfigResponse type this method must return.
            msConfigResponse.setCode(response.getCode());
            msConfigResponse.setMessage(response.getMessage());
            return msConfigResponse;
        }

        // The translator turns the request that carries user info into a plain query. The user's
        // group id is passed to the service as a separate argument.
        MsConfigQueryRequest msConfigQueryRequest = MsConfigQueryRequestTranslater.MsConfigQueryRequestWithUser2MsConfigQueryRequest(msConfigQueryRequestWithUserInfo);
        MsConfigPageDTO msConfigPageDTO = configBizConfigService.queryConfigList(msConfigQueryRequest, msConfigQueryRequestWithUserInfo.getUserInfo().getGroupId());
        msConfigResponse.setCode(Response.OK);
        msConfigResponse.setResult(msConfigPageDTO);
        return msConfigResponse;
    }

    @Override
    public MsConfigSummaryResponse queryConfigSummary(@RequestBody @ApiParam(value = "用户查询配置") MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo) {
        MsConfigSummaryResponse msConfigSummaryResponse = new MsConfigSummaryResponse();
        // The request is logged before changeIssuer runs, so the log shows the values exactly as
        // received.
        log.info("queryConfigSummary=======msConfigQueryRequestWithUserInfo:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequestWithUserInfo));
        IssuerParamUtils.changeIssuer(msConfigQueryRequestWithUserInfo);

        // 校验是否登录
        MsResponse response = isLogin(msConfigQueryRequestWithUserInfo.getUserInfo());
        if (null != response) {
            msConfigSummaryResponse.setCode(response.getCode());
            msConfigSummaryResponse.setMessage(response.getMessage());
            return msConfigSummaryResponse;
        }

        MsConfigQueryRequest msConfigQueryRequest = MsConfigQueryRequestTranslater.MsConfigQueryRequestWithUser2MsConfigQueryRequest(msConfigQueryRequestWithUserInfo);

        // Yields one summary entry per StatusEnum constant, in declaration order. For example,
        // with three constants this makes three count queries and returns three DTOs.
        StatusEnum[] configStatusEnums = StatusEnum.values();

        List<MsConfigSummaryDTO> result = new ArrayList<>();

        for (StatusEnum configStatusEnum : configStatusEnums) {
            // A new request is built and filled from the translated one on each pass, so setting
            // the status for one count does not carry over into the next.
            MsConfigQueryRequest request = new MsConfigQueryRequest();

            BeanUtils.copyProperties(msConfigQueryRequest,request) ;

            request.setStatus(configStatusEnum.getStatus());
            int count = configBizConfigService.queryConfigCount(request, msConfigQueryRequestWithUserInfo.getUserInfo().getGroupId());
            log.info("queryConfigSummary=======count:{}, configStatusEnum.getStatus():{}, request:{}", count, configStatusEnum.getStatus(), JsonUtils.writeObjectToFastJson(request));
            MsConfigSummaryDTO msConfigSummaryDTO = new MsConfigSummaryDTO();
            // The DTO code is the numeric status written as a string, and the DTO name is that
            // status's description.
            msConfigSummaryDTO.setCode(String.valueOf(configStatusEnum.getStatus()));
            msConfigSummaryDTO.setCount(count);
            msConfigSummaryDTO.setName(configStatusEnum.getStatusDesc());
            result.add(msConfigSummaryDTO);
        }

        msConfigSummaryResponse.setCode(Response.OK);
        msConfigSummaryResponse.setResult(result);
        return msConfigSummaryResponse;
    }

    @Override
    public MsResponse saveConfigDetailRule(@RequestBody @ApiParam(value = "保存配置明细") MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest) {

        // 校验是否登录
        MsResponse response = isLogin(msConfigItemAddRequest.getUserInfo());
        if (null != response) {
            return response;
        }

        response = new MsResponse();
        try {
            configBizConfigService.addCfgConfigItem(msConfigItemAddRequest,null);
            // On success only the code is set, so the message stays at whatever MsResponse holds
            // by default.
            response.setCode(Response.OK);
        } catch (Exception e) {
            response.setCode(Response.Fail);
            response.setMessage(e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public MsResponse saveConfigRule(@RequestBody @ApiParam(value = "新增请求") MsConfigAddRequestWithUserInfo msConfigAddRequest) {
        // 校验是否登录
        MsResponse msResponse = isLogin(msConfigAddRequest.getUserInfo());
        if (null != msResponse) {
            return msResponse;
        }

        msResponse = new MsResponse();
        try {
            // The service's own code and message are relayed unchanged, so a business-level
            // failure from the service is reported as is. Exceptions are logged through the logger
            // here rather than printed.
            Response response = configBizConfigService.addCfgConfig(msConfigAddRequest);
            msResponse.setCode(response.getCode());
            msResponse.setMessage(response.getMessage());
        } catch (Exception e) {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(e.getMessage());
            log.error("saveConfigRule  error ", e);
        }
        return msResponse;
    }

    public MsResponse getInvoiceLimit(@RequestBody @ApiParam(value="同步用户中心开票限额", required = true) InvoiceLimitRequest request){
        MsResponse msResponse = new MsResponse();
        CompanyData data = configBizConfigService.getCompanyInvoiceLimit(request.getTenantId(), request.getSellerTaxNo());
        // The response is preset to OK and then switched to Fail when the service returns null.
        // The result field is still set to that null value.
        msResponse.setCode(Response.OK);
        msResponse.setMessage("查询成功");
        msResponse.setResult(data);
        if(data == null){
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("查询失败");
        }else {
            log.info("getInvoiceLimit response====>{}", JsonUtils.writeObjectToFastJson(data));
        }
        return msResponse;
    }


    /**
     * Returns null when UserCheckUtils accepts the user and a Fail response otherwise. Callers
     * test for null to decide whether to continue.
     */
    private MsResponse isLogin(MsCommonUserInfo msCommonUserInfo) {
        MsResponse response = null;
        if (!UserCheckUtils.userCheck(msCommonUserInfo)) {
            response = new MsResponse();
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        return response;
    }

    @Override
    public Response updateConfigOperator(@RequestBody @ApiParam("票面人信息")ConfigOperatorRequest configOperatorRequest){
        // The three update endpoints forward the request straight to ConfigService and return its
        // Response unchanged, with no login check.
        return this.configService.updateConfigOperator(configOperatorRequest);
    }
    @Override
    public Response updateConfigTtitle(@RequestBody @ApiParam("票面抬头信息")ConfigTtitleRequest configTtitleRequest){
        return this.configService.updateConfigTtitle(configTtitleRequest);
    }
    @Override
    public Response updateConfigCompanyName(@RequestBody @ApiParam("公司信息")ConfigCompanyNameRequest configCompanyNameRequest){
        return this.configService.updateConfigCompanyName(configCompanyNameRequest);
    }

    @Override
    public Response<List<MsConfigBean>> queryConfigRuleItemListByItemName(@RequestBody MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo) {
        IssuerParamUtils.changeIssuer(msConfigQueryRequestWithUserInfo);
        return configBizConfigService.queryConfigRuleItemListByItemName(msConfigQueryRequestWithUserInfo);
    }

    /**
     * Runs two checks in order, the login check and then checkMailRule. Only when both pass does
     * it replace the locally built response with the one the service returns for the config id.
     */
    public MsConfigMailRuleResponse queryConfigMailRule(MsCommonUserInfo msCommonUserInfo, MsConfigQueryRequest configQueryRequest) {
        MsConfigMailRuleResponse response = MsConfigMailRuleResponse.builder().build();
        // 校验是否登录
        if (!UserCheckUtils.userCheck(msCommonUserInfo)) {
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }

        // 校验请求参数
        if (!checkMailRule(configQueryRequest)){
            response.setCode(Response.Fail);
            response.setMessage("获取邮件规则请求参数不合法");
            return response;
        }

        response = configBizConfigService.pullMailRuleConfig(configQueryRequest.getConfigId());
        return response;
    }

    private boolean checkMailRule(MsConfigQueryRequest configQueryRequest){
        // Rejects a null request, a null config id, or any config type other than the invoice mail
        // rule type. It logs a description of the bean before returning false.
        if (null == configQueryRequest || configQueryRequest.getConfigId() == null || (ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType() != configQueryRequest.getConfigType())) {
            log.warn("@checkMailRule invalid request: " + StringUtil.describeBean(configQueryRequest));
            return false;
        }

        return true;
    }

    @Override
    public Response<NewMergeRuleAdapterDto> queryNewMergeRuleMode(@RequestParam("groupId") Long groupId) {
        Optional<NewMergeRuleAdapterDto> newMergeRuleAdapterDto = adapterService.queryNewMergeRuleAdapterList(groupId);
        // An empty Optional becomes a null result, but the response still reports OK with the
        // success message.
        return Response.from(Response.OK, "成功", !newMergeRuleAdapterDto.isPresent() ? null : newMergeRuleAdapterDto.get());
    }

    @Override
    public Response<List<NewMergeRuleAdapterDto>> queryTenantsByNewMergeRuleMode(@RequestParam(value = "mode", required = false) String mode) {
        // mode is optional, so it can be null when the parameter is omitted, and it goes to the
        // service unchanged.
        List<NewMergeRuleAdapterDto> list = adapterService.queryTenantsByMode(mode);
        return Response.from(Response.OK, "成功", list);
    }
}
