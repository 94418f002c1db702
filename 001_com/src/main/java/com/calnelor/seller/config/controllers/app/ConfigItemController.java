/*
 * Serves two config-item endpoints backed by MsConfigController. queryConfigItem treats the whole
 * request body as a config id and fetches its items. It then lets ConfigBizConfigService fill
 * template defaults on the result and has ItemAssemble turn it into a list of ConifgItemDataDTO
 * returned with Response.OK. saveConfigItem converts the posted ConfigItemDTO with ItemAssemble
 * and pairs its item list with the current user, translated by UserTranslater. It then returns
 * MsConfigController's MsResponse unchanged.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.ItemAssemble;
import com.calnelor.seller.config.client.model.ConfigDataDTO;
import com.calnelor.seller.config.client.model.ConfigItemDTO;
import com.calnelor.seller.config.client.model.ConifgItemDataDTO;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequest;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.config.annotation.APIV1ConfigItem;
import com.calnelor.seller.config.controllers.service.MsConfigController;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.util.UserTranslater;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@APIV1ConfigItem
public class ConfigItemController extends BaseAppController {

    /**
     * Used by both endpoints, for reading items and for saving detail rules.
     */
    @Autowired
    MsConfigController msConfigController;

    /**
     * Converts in both directions: Ms responses to app DTOs and app DTOs to Ms add requests.
     */
    @Autowired
    private ItemAssemble itemAssemble;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    ConfigBizConfigService configBizConfigService;

    /**
     * 配置规则明细查询
     */
    @ApiOperation(value = "查询配置明细", notes = "", response = MsConfigResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"SellerConfig",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class)})
    @RequestMapping(value = "/queryConfigItem",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            method = RequestMethod.POST)
    public Response<List<ConifgItemDataDTO>> queryConfigItem(@ApiParam(value = "查询配置明细", required = true)
                                                             @RequestBody String configId) {

        MsConfigItemQueryRequest msConfigItemQueryRequest = new MsConfigItemQueryRequest();
        // The raw body string becomes the config id as-is, with no parsing or trimming here.
        msConfigItemQueryRequest.setConfigId(configId);

        MsConfigItemResponse msConfigItemResponse = this.msConfigController.getMsConfigItemResponse(msConfigItemQueryRequest);

        // The return value is not used, so the defaults must land on the response's own result,
        // and this has to run before convertConfigItemDto or the assembled DTOs would lack them.
        this.configBizConfigService.fillConfigItemTemplateDefault(msConfigItemResponse.getResult());

        ConfigDataDTO configDataDTO = this.itemAssemble.convertConfigItemDto(msConfigItemResponse);

        // Only result and code are set; the message is left unset.
        Response response = new Response();
        response.setResult(configDataDTO.getConifgItemDataDTOs());
        response.setCode(Response.OK);

        return response;
    }

    /**
     * 配置规则明细保存
     */
    @ApiOperation(value = "保存配置明细", notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"SellerConfig",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/saveConfigItem",
            produces = {MediaType.APPLICATION_JSON_VALUE},
            method = RequestMethod.POST)
    public MsResponse saveConfigItem(@ApiParam(value = "保存配置明细", required = true)
                                     @RequestBody ConfigItemDTO configItemAddRequest) {

        UserInfo userInfo = this.userInfoHolder.get();

        // ItemAssemble builds a full MsConfigItemAddRequest, but only its item list is carried
        // into the wrapper below, so any other fields it holds are not sent.
        MsConfigItemAddRequest msConfigItemAddRequest = this.itemAssemble.convert2ConfigItemRequest(configItemAddRequest);

        MsConfigItemAddRequestWithUserInfo msConfigItemAddRequestWithUserInfo = new MsConfigItemAddRequestWithUserInfo();

        // The framework UserInfo is mapped to the MsCommonUserInfo type the Ms layer accepts, so
        // the save carries the acting user.
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);

        msConfigItemAddRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        msConfigItemAddRequestWithUserInfo.setItemDTOList(msConfigItemAddRequest.getItemDTOList());

        // The Ms response is returned directly instead of being copied into an app model as the
        // device endpoints do.
        MsResponse msResponse = this.msConfigController.saveConfigDetailRule(msConfigItemAddRequestWithUserInfo);

        return msResponse;

    }

}
