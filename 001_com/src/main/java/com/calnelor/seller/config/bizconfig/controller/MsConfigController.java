/*
 * Serves the seller configuration API. Each handler takes a request body, delegates to
 * ConfigBizConfigService or ConfigService, and wraps the outcome in a response object with a code
 * and a message. Handlers that carry user info first call isLogin, which returns a ready failure
 * response when UserCheckUtils rejects the user and null otherwise, so a non-null result ends the
 * call early. The delete and save handlers turn exceptions into a Fail code carrying the exception
 * message, while the query and update handlers pass exceptions on unchanged. queryConfigSummary
 * fans one query out into a count per StatusEnum value, and queryConfigMailRule checks its
 * parameters before fetching the mail rule.
 */
package com.calnelor.seller.config.bizconfig.controller;

import com.calnelor.seller.config.bizconfig.service.ConfigBizConfigService;
import com.calnelor.seller.config.bizconfig.service.ConfigService;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigApi;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.ConfigCompanyNameRequest;
import com.calnelor.seller.config.client.model.ConfigOperatorRequest;
import com.calnelor.seller.config.client.model.ConfigTtitleRequest;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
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
import com.calnelor.seller.config.client.translater.MsConfigQueryRequestTranslater;
import com.calnelor.seller.config.common.UserCheckUtils;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@MSApiV1SellerConfig
public class MsConfigController implements ConfigApi {

    private static final Logger logger = LoggerFactory.getLogger(MsConfigController.class);

    /**
     * Handles config rules and items for most handlers here: listing, counting, saving, deleting
     * and the mail-rule lookup.
     */
    @Autowired
    private ConfigBizConfigService configBizConfigService;

    /**
     * Used only by the three updateConfig handlers, each of which returns this service's Response
     * unchanged.
     */
    @Autowired
    private ConfigService configService;

    /**
     * Requires a logged-in user, and passes the user id from the request's user info to the
     * service along with the request. An exception from the delete becomes a Fail response with
     * its message instead of escaping the handler.
     */
    @Override
    public MsResponse deleteConfig(@ApiParam(value = "查询配置明细") @RequestBody MsConfigDeleteRequstWithUserInfo msConfigDeleteRequst) {

        MsCommonUserInfo userInfo = msConfigDeleteRequst.getUserInfo();

        MsResponse msResponse = isLogin(userInfo);
        if (null != msResponse) {
            return msResponse;
        }

        // A new response is needed here because isLogin returned null when the user passed the
        // check.
        msResponse = new MsResponse();

        try {
            configBizConfigService.deleteCfgConfig(msConfigDeleteRequst, userInfo.getUserId());
            msResponse.setCode(Response.OK);
            msResponse.setMessage("删除成功");
        }catch(Exception e){
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(e.getMessage());
            e.printStackTrace();
        }
        return msResponse;
    }

    /**
     * Wraps the service's item list with an OK code. There is no login check and no exception
     * handling, so a service failure reaches the caller as an exception.
     */
    @Override
    public MsConfigItemResponse queryConfigDetailRule(@ApiParam(value = "查询配置明细") @RequestBody MsConfigItemQueryRequest msConfigItemQueryRequest) {

        List<MsConfigItemBean> result = configBizConfigService.queryConfigItemList(msConfigItemQueryRequest);

        MsConfigItemResponse msConfigItemResponse = new MsConfigItemResponse();
        msConfigItemResponse.setCode(Response.OK);
        msConfigItemResponse.setResult(result);
        return msConfigItemResponse;
    }

    /**
     * Batch form of queryConfigDetailRule, with the same OK-only wrapping and no login check.
     */
    @Override
    public MsConfigItemResponse batchQueryConfigDetailRule(@RequestBody MsConfigItemBatchQueryRequest msConfigItemBatchQueryRequest){
        List<MsConfigItemBean> result = configBizConfigService.batchQueryConfigItemList(msConfigItemBatchQueryRequest);

        MsConfigItemResponse msConfigItemResponse = new MsConfigItemResponse();
        msConfigItemResponse.setCode(Response.OK);
        msConfigItemResponse.setResult(result);
        return msConfigItemResponse;
    }

    /**
     * A login failure is copied into an MsConfigResponse because isLogin builds a plain
     * MsResponse. The user-carrying request is translated into a plain MsConfigQueryRequest, and
     * the user's group id is passed to the service as a separate argument.
     */
    @Override
    public MsConfigResponse queryConfigRule(@ApiParam(value = "用户查询配置") @RequestBody MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo) {
        MsConfigResponse msConfigResponse = new MsConfigResponse();

        MsResponse response = isLogin(msConfigQueryRequestWithUserInfo.getUserInfo());
        if (null != response) {
            msConfigResponse.setCode(response.getCode());
            msConfigResponse.setMessage(response.getMessage());
            return msConfigResponse;
        }

        MsConfigQueryRequest msConfigQueryRequest = MsConfigQueryRequestTranslater.MsConfigQueryRequestWithUser2MsConfigQueryRequest(msConfigQueryRequestWithUserInfo);

        MsConfigPageDTO msConfigPageDTO = configBizConfigService.queryConfigList(msConfigQueryRequest, msConfigQueryRequestWithUserInfo.getUserInfo().getGroupId());

        msConfigResponse.setCode(Response.OK);
        msConfigResponse.setResult(msConfigPageDTO);

        return msConfigResponse;
    }

    /**
     * Builds one summary entry per StatusEnum value, in declaration order, by running a count
     * query with that status. For example, with three statuses the service is called three times
     * and the result holds three entries, each with the status as a string code, its count and its
     * description.
     */
    @Override
    public MsConfigSummaryResponse queryConfigSummary(@ApiParam(value = "用户查询配置") @RequestBody MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo) {
        MsConfigSummaryResponse msConfigSummaryResponse = new MsConfigSummaryResponse();

        logger.info("queryConfigSummary=======msConfigQueryRequestWithUserInfo:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequestWithUserInfo));

        MsResponse response = isLogin(msConfigQueryRequestWithUserInfo.getUserInfo());
        if (null != response) {
            msConfigSummaryResponse.setCode(response.getCode());
            msConfigSummaryResponse.setMessage(response.getMessage());
            return msConfigSummaryResponse;
        }

        MsConfigQueryRequest msConfigQueryRequest = MsConfigQueryRequestTranslater.MsConfigQueryRequestWithUser2MsConfigQueryRequest(msConfigQueryRequestWithUserInfo);
        StatusEnum[] configStatusEnums = StatusEnum.values();

        List<MsConfigSummaryDTO> result = new ArrayList<>();
        for(StatusEnum configStatusEnum : configStatusEnums){
            // Each pass copies the translated request into a new object, so setting the status
            // does not change the base request that later passes copy from.
            MsConfigQueryRequest request = new MsConfigQueryRequest();
            BeanUtils.copyProperties(msConfigQueryRequest, request);
            request.setStatus(configStatusEnum.getStatus());


            int count = configBizConfigService.queryConfigCount(
                    request,
                    msConfigQueryRequestWithUserInfo.getUserInfo().getGroupId());

            logger.info("queryConfigSummary=======count:{}, configStatusEnum.getStatus():{}, request:{}", count, configStatusEnum.getStatus(), JsonUtils.writeObjectToFastJson(request));

            MsConfigSummaryDTO msConfigSummaryDTO = new MsConfigSummaryDTO();
            msConfigSummaryDTO.setCode(String.valueOf(configStatusEnum.getStatus()));
            msConfigSummaryDTO.setCount(count);
            msConfigSummaryDTO.setName(configStatusEnum.getStatusDesc());
            result.add(msConfigSummaryDTO);

        }

        msConfigSummaryResponse.setCode(Response.OK);
        msConfigSummaryResponse.setResult(result);

        return msConfigSummaryResponse;
    }

    /**
     * Saves config items after the login check. Success sets only the OK code with no message, and
     * an exception becomes a Fail response carrying its message.
     */
    @Override
    public MsResponse saveConfigDetailRule(@ApiParam(value = "保存配置明细") @RequestBody MsConfigItemAddRequestWithUserInfo msConfigItemAddRequest) {

        MsResponse response = isLogin(msConfigItemAddRequest.getUserInfo());
        if (null != response) {
            return response;
        }

        response = new MsResponse();

        try {
            // The second argument is null here, whereas deleteConfig passes the caller's user id.
            configBizConfigService.addCfgConfigItem(msConfigItemAddRequest,null);

            response.setCode(Response.OK);
        } catch (Exception e) {
            response.setCode(Response.Fail);
            response.setMessage(e.getMessage());
            e.printStackTrace();
        }

        return response;
    }

    // 保存配置规则(新增)
    @Override
    public MsResponse saveConfigRule(@ApiParam(value = "新增请求") @RequestBody MsConfigAddRequestWithUserInfo msConfigAddRequest) {
        // Unlike the other save handlers, the code and message come from the service's Response. A
        // failure that the service reports without throwing therefore passes straight through.
        MsResponse msResponse = isLogin(msConfigAddRequest.getUserInfo());
        if(null != msResponse) {
            return msResponse;
        }

        msResponse = new MsResponse();
        Response response;
        try {
            response  = configBizConfigService.addCfgConfig(msConfigAddRequest);
            logger.info("saveConfigRule response====>{}", JsonUtils.writeObjectToFastJson(response));
            msResponse.setCode(response.getCode());
            msResponse.setMessage(response.getMessage());

        } catch(Exception e) {
            // A thrown exception is logged with its stack trace and reported as Fail with its
            // message.
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(e.getMessage());
            logger.error("saveConfigRule  error ", e);
        }
        return msResponse;
    }


    /**
     * Returns null when UserCheckUtils accepts the user, and otherwise a Fail response with the
     * not-logged-in message. Callers test for non-null to decide whether to stop.
     */
    private MsResponse isLogin(MsCommonUserInfo msCommonUserInfo){
        MsResponse response = null;
        if (!UserCheckUtils.userCheck(msCommonUserInfo)) {
            response = new MsResponse();
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        return response;
    }

    /**
     * Forwards the request to ConfigService and returns its Response as is. No login check is made
     * here, and the same holds for the two update handlers below.
     */
    @Override
    public Response updateConfigOperator(@ApiParam(value = "票面人信息") @RequestBody ConfigOperatorRequest configOperatorRequest){
        Response response = configService.updateConfigOperator(configOperatorRequest);
        return response;
    }

    @Override
    public Response updateConfigTtitle(@ApiParam(value = "票面抬头信息") @RequestBody ConfigTtitleRequest configTtitleRequest){
        Response response = configService.updateConfigTtitle(configTtitleRequest);
        return response;
    }

    @Override
    public Response updateConfigCompanyName(@ApiParam(value = "公司信息") @RequestBody ConfigCompanyNameRequest configCompanyNameRequest){
        Response response = configService.updateConfigCompanyName(configCompanyNameRequest);
        return response;
    }


    /**
     * Checks the login first and then the request shape, and each failure returns the pre-built
     * response with Fail and a message. On success that response is discarded and the service's
     * result for the config id is returned in its place.
     */
    @Override
    public MsConfigMailRuleResponse queryConfigMailRule(MsCommonUserInfo msCommonUserInfo, MsConfigQueryRequest msConfigQueryRequest) {
        MsConfigMailRuleResponse response = MsConfigMailRuleResponse.builder().build();

        // 用户未登录
        if (!UserCheckUtils.userCheck(msCommonUserInfo)) {
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }

        // 参数不合法
        if (!checkMailRule(msConfigQueryRequest)) {
            response.setCode(Response.Fail);
            response.setMessage("获取邮件规则请求参数不合法");
            return response;
        }

        // 根据配置id获取配置内容
        response = configBizConfigService.pullMailRuleConfig(msConfigQueryRequest.getConfigId());
        return response;
    }

    /**
     * 校验请求参数合法性
     */
    private boolean checkMailRule(MsConfigQueryRequest msConfigQueryRequest){
        // A request is valid only when it is present, carries a config id and has the invoice mail
        // rule config type. Any other type is rejected even when an id is given.
        if (null == msConfigQueryRequest || msConfigQueryRequest.getConfigId() == null
                || ConfigTypeEnum.INVOICE_MAIL_RULE_CONFIG_TYPE.getConfigType() != msConfigQueryRequest.getConfigType()) {
            // Logs the whole request through describeBean, so the cause of the rejection can be
            // seen.
            logger.warn("@checkMailRule invalid request: " + StringUtil.describeBean(msConfigQueryRequest));
            return false;
        }
        return true;
    }
}
