/*
 * Exposes seller business-rule configuration endpoints on top of several injected services. The
 * six ConfigApi handlers read the current user from userInfoHolder, attach it to the incoming
 * request (mostly as MsCommonUserInfo via UserTranslater), and pass it to msConfigController,
 * msConfigTempController or configBizConfigService. Only queryConfig and saveConfig check that a
 * user with a nonzero group id is present before delegating. Two request-mapped job paths run
 * sendInvoiceMailService's daily and monthly jobs for a config id. Three GET endpoints turn Either
 * results into Response objects: code 1 with the data on Right, code 0 with the Left message on
 * Left.
 */
package com.calnelor.seller.config.app.controller;

import com.calnelor.seller.config.app.annotation.APIV1Config;
import com.calnelor.seller.config.app.api.ConfigApi;
import com.calnelor.seller.config.bizconfig.controller.MsConfigController;
import com.calnelor.seller.config.bizconfig.controller.MsConfigTempController;
import com.calnelor.seller.config.bizconfig.service.ConfigBizConfigService;
import com.calnelor.seller.config.client.ItemAssemble;
import com.calnelor.seller.config.client.model.ConfigItemDTO;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequest;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigDeleteRequst;
import com.calnelor.seller.config.client.model.MsConfigDeleteRequstWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigMailRuleResponse;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsConfigSummaryResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;
import com.calnelor.seller.config.client.model.MsTmpConfigResponse;
import com.calnelor.seller.config.client.translater.MsConfigQueryRequestTranslater;
import com.calnelor.seller.config.job.SendInvoiceMailService;
import com.calnelor.seller.config.metadata.service.ConfigMetaDataServiceKt;
import com.calnelor.seller.config.model.CompanyData;
import com.calnelor.seller.config.model.DeviceData;
import com.calnelor.seller.config.services.GeneralService;
import com.calnelor.seller.config.util.UserTranslater;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiParam;
import io.vavr.control.Either;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@APIV1Config
public class ConfigController extends BaseAppController implements ConfigApi {

    @Autowired
    private ConfigBizConfigService configBizConfigService;

    /**
     * Holds the user of the current request; queryConfig and saveConfig treat a null result or a
     * zero group id as not logged in.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    MsConfigController msConfigController;

    @Autowired
    MsConfigTempController msConfigTempController;

    @Autowired
    private ItemAssemble itemAssemble;

    private final GeneralService generalService;
    private final ConfigMetaDataServiceKt configMetaDataServiceKt;

    @Autowired
    SendInvoiceMailService sendInvoiceMailService;

    public ConfigController(GeneralService generalService, ConfigMetaDataServiceKt configMetaDataServiceKt) {
        this.generalService = generalService;
        this.configMetaDataServiceKt = configMetaDataServiceKt;
    }

    @Override
    public MsConfigResponse queryConfig(@ApiParam(value = "查询业务规则配置", required = true) @RequestBody MsConfigQueryRequest msConfigQueryRequest) {

        UserInfo userInfo = userInfoHolder.get();
        MsConfigResponse response = new MsConfigResponse();
        MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo;
        MsCommonUserInfo msCommonUserInfo;
        // A null user or a group id of 0 both take the else branch, so a user whose group id is 0
        // gets the not-logged-in message just like an anonymous caller.
        if (userInfo != null &&  0 != userInfo.getGroupId() ){
           msConfigQueryRequestWithUserInfo =  MsConfigQueryRequestTranslater.msConfigQueryRequest2MsConfigQueryRequestWithUser(msConfigQueryRequest);
           msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
            msConfigQueryRequestWithUserInfo.setUserInfo( msCommonUserInfo );
        }else {
            response.setCode( Response.Fail );
            response.setMessage("当前用户未登录");
            return response;
        }
        // The with-user request is converted back to a plain query request, and the group id is
        // passed separately to queryConfigList rather than inside the request.
        MsConfigQueryRequest request = MsConfigQueryRequestTranslater.MsConfigQueryRequestWithUser2MsConfigQueryRequest(msConfigQueryRequestWithUserInfo);
        MsConfigPageDTO msConfigPageDTO = configBizConfigService.queryConfigList(request,msCommonUserInfo.getGroupId());
        // Success is always reported with code OK once the service returns; any exception from
        // queryConfigList propagates instead of producing a Fail response.
        response.setResult(msConfigPageDTO);
        response.setCode(Response.OK);
        response.setMessage("查询成功");
        return response;
    }

    @Override
    public MsResponse saveConfig(@ApiParam(value = "保存业务规则配置", required = true) @RequestBody MsConfigAddRequest msConfigAddRequest) {

        UserInfo userInfo = userInfoHolder.get();
        MsResponse response = new MsResponse();
        MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo;
        MsCommonUserInfo msCommonUserInfo;
        // Same login rule as queryConfig: null user or group id 0 yields Fail before anything is
        // saved.
        if (userInfo != null && 0 != userInfo.getGroupId() ){
            msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
            msConfigAddRequestWithUserInfo.setItemDTOList(msConfigAddRequest.getItemDTOList());
            msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
            msConfigAddRequestWithUserInfo.setUserInfo( msCommonUserInfo );
        }else {
            response.setCode( Response.Fail );
            response.setMessage("当前用户未登录");
            return response;
        }
        return msConfigController.saveConfigRule(msConfigAddRequestWithUserInfo);
    }

    @Override
    public MsTmpConfigResponse queryTempConfig(@ApiParam(value = "查询用户下临时的配置", required = true) @RequestBody ConfigItemDTO TempConfigQureyRequest) {

        UserInfo userInfo = userInfoHolder.get();
        MsTmpConfigAddRequest msTmpConfigQueryRequest = itemAssemble.convert2TmpConfigItemRequest(TempConfigQureyRequest);
        msTmpConfigQueryRequest.setUserId(userInfo.getUserId());
        return msConfigTempController.saveTmpConfigRule(msTmpConfigQueryRequest);
    }

    @Override
    public MsConfigSummaryResponse queryConfigSummary(@ApiParam(value = "查询业务规则摘要标签", required = true) @RequestBody MsConfigQueryRequest msConfigQueryRequest) {

        UserInfo userInfo = userInfoHolder.get();
        MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo;
        MsCommonUserInfo msCommonUserInfo;

        msConfigQueryRequestWithUserInfo =  MsConfigQueryRequestTranslater.msConfigQueryRequest2MsConfigQueryRequestWithUser(msConfigQueryRequest);
        msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msConfigQueryRequestWithUserInfo.setUserInfo( msCommonUserInfo );
        return msConfigController.queryConfigSummary(msConfigQueryRequestWithUserInfo);
    }

    @Override
    public MsResponse deleteConfig(@ApiParam(value = "配置删除", required = true) @RequestBody MsConfigDeleteRequst msConfigDeleteRequst) {
        UserInfo userInfo = userInfoHolder.get();
        MsConfigDeleteRequstWithUserInfo msConfigDeleteRequstWithUserInfo = new MsConfigDeleteRequstWithUserInfo();
        msConfigDeleteRequstWithUserInfo.setConfigIdList(  msConfigDeleteRequst.getConfigIdList() );
        msConfigDeleteRequstWithUserInfo.setConfigType(msConfigDeleteRequst.getConfigType() );
        MsCommonUserInfo msCommonUserInfo;

        msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msConfigDeleteRequstWithUserInfo.setUserInfo(msCommonUserInfo);
        return msConfigController.deleteConfig( msConfigDeleteRequstWithUserInfo);
    }

    @Override
    public MsConfigMailRuleResponse queryConfigMailRule(@ApiParam(value = "查询开票推送规则", required = true) @RequestBody MsConfigQueryRequest msConfigQueryRequest) {

        UserInfo userInfo = userInfoHolder.get();
        MsCommonUserInfo msCommonUserInfo;
        msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        return msConfigController.queryConfigMailRule( msCommonUserInfo,msConfigQueryRequest );
    }

    /**
     * No HTTP method is restricted here, and configId is bound from the request parameter of the
     * same name; "ok" is returned once dailyJob returns, and any exception from it propagates.
     */
    @RequestMapping(path = "/job/daily" )
    public String startDailyJob ( String configId ){

        sendInvoiceMailService.dailyJob(configId);
        return  "ok";
    }
    /**
     * Same shape as the daily trigger, but runs monthlyJob for the given configId.
     */
    @RequestMapping(path = "/job/monthly" )
    public String startMonthlyJob( String configId ){
        sendInvoiceMailService.monthlyJob(configId);
        return  "ok";
    }

    @GetMapping("/permitted/companies")
    public Response<List<CompanyData>> getPermittedCompanies() {
        Either<String, List<CompanyData>> result = generalService.queryPermittedCompanies();
        if (result.isRight()) {
            return Response.from(1, "成功", result.get());
        }
        return Response.from(0, result.getLeft(), null);
    }

    @GetMapping("/permitted/devices/{taxNo}")
    public Response<List<DeviceData>> getPermittedDevices(@PathVariable(value = "taxNo") String taxNo) {
        Either<String, List<DeviceData>> result = generalService.queryPermittedDevices(taxNo);
        if (result.isRight()) {
            return Response.from(1, "成功", result.get());
        }
        return Response.from(0, result.getLeft(), null);
    }

    @GetMapping("/handle/bill/config/update")
    public Response<Boolean> handleUpdateBillConfig(@RequestParam(value = "templateObjMetadataId") String templateObjMetadataId) {
        Either<String, Boolean> result = configMetaDataServiceKt.updateBillConfigByTemplate(Long.parseLong(templateObjMetadataId));
        if (result.isRight()) {
            return Response.from(1, "成功", result.get());
        }
        return Response.from(0, result.getLeft(), null);
    }
}
