/*
 * Serves the ConfigitemApi operations by delegating to MsConfigController. For queries, a raw
 * configId body is wrapped in a query request, and the controller result is reshaped by
 * ItemAssemble into a list of ConifgItemDataDTO returned with an OK code. For saves, the incoming
 * DTO is converted by ItemAssemble and its item list is paired with the current user, translated
 * through UserTranslater. The controller's MsResponse is then returned unchanged.
 */
package com.calnelor.seller.config.app.controller;

import com.calnelor.seller.config.app.annotation.APIV1ConfigItem;
import com.calnelor.seller.config.app.api.ConfigitemApi;
import com.calnelor.seller.config.bizconfig.controller.MsConfigController;
import com.calnelor.seller.config.client.ItemAssemble;
import com.calnelor.seller.config.client.model.ConfigDataDTO;
import com.calnelor.seller.config.client.model.ConfigItemDTO;
import com.calnelor.seller.config.client.model.ConifgItemDataDTO;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequest;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.util.UserTranslater;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

/**
* ConfigItemController  
* 用户中心接口方法,对接发票组件接口
*/
@APIV1ConfigItem
public class ConfigItemController  extends BaseAppController implements ConfigitemApi {

    /**
     * Shared delegate for both operations; query and save both end in calls on it.
     */
    @Autowired
    MsConfigController msConfigController;
    @Autowired
    private ItemAssemble itemAssemble;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;


    /**
    * 查询配置明细
    * @param configId 查询配置明细
    * @return 查询
    */
    @Override
    public Response<List<ConifgItemDataDTO>> queryConfigItem(@ApiParam(value = "查询配置明细" ,required=true )  @RequestBody String configId) {
        // The whole request body is bound as the configId string, and only that value is set on
        // the query request.
        MsConfigItemQueryRequest msConfigItemQueryRequest = new MsConfigItemQueryRequest();
        msConfigItemQueryRequest.setConfigId(configId);
        MsConfigItemResponse msConfigItemResponse =  msConfigController.queryConfigDetailRule(msConfigItemQueryRequest);
        // ItemAssemble turns the controller's response into a ConfigDataDTO, and the returned list
        // is taken from that DTO.
        ConfigDataDTO configDataDTO = itemAssemble.convertConfigItemDto(msConfigItemResponse);
        Response<List<ConifgItemDataDTO>> response = new Response<List<ConifgItemDataDTO>>();
        response.setResult(configDataDTO.getConifgItemDataDTOs());
        // Every call that gets this far returns Response.OK; the result is the item list from the
        // assembled DTO.
        response.setCode(Response.OK);
        return response;
    }

    /**
    * 保存配置明细
    * @param configItemAddRequest 保存配置明细
    * @return 保存
    */
    @Override
    public MsResponse saveConfigItem(@ApiParam(value = "保存配置明细" ,required=true )  @RequestBody ConfigItemDTO configItemAddRequest) {
        // The caller is read before conversion so it can be attached to the save request below.
        UserInfo userInfo = userInfoHolder.get();
        MsConfigItemAddRequest msConfigItemAddRequest = itemAssemble.convert2ConfigItemRequest(configItemAddRequest);
        MsConfigItemAddRequestWithUserInfo msConfigItemAddRequestWithUserInfo = new MsConfigItemAddRequestWithUserInfo();
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msConfigItemAddRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        // Only the item list moves from the converted request into the request with user info;
        // other fields of msConfigItemAddRequest are not carried over.
        msConfigItemAddRequestWithUserInfo.setItemDTOList(msConfigItemAddRequest.getItemDTOList());


        // The save result goes back to the client exactly as MsConfigController returns it.
        return msConfigController.saveConfigDetailRule(msConfigItemAddRequestWithUserInfo);
    }

}
