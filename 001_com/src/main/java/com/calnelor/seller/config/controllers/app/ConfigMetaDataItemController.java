/*
 * Exposes three POST endpoints for reading and saving metadata items, and each one forwards to the
 * injected MsConfigMetaDataController. The two query endpoints pass the request body through
 * untouched. The save endpoint builds a new request that pairs the client's items with the user
 * resolved on the server.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsMetaDataResponse;
import com.calnelor.seller.config.client.model.MsMetadataItemAddRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMetadataItemQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.config.annotation.APIV1ConfigMetaDataItem;
import com.calnelor.seller.config.controllers.service.MsConfigMetaDataController;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 元数据 管理
 */
@APIV1ConfigMetaDataItem
public class ConfigMetaDataItemController extends BaseAppController {

    /**
     * Every endpoint returns this bean's result as is, so the response content and any error
     * handling come from it and not from this class.
     */
    @Autowired
    MsConfigMetaDataController msConfigMetaDataController;

    /**
     * Only saveMetaDataItem reads this holder, to learn which user is making the current request.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * The query body goes to the delegate unchanged, and its MsMetadataItemResponse is returned
     * directly to the client.
     */
    @ApiOperation(value = "查询元数据明细", notes = "", response = MsMetadataItemResponse.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"SellerMetaData",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = MsMetadataItemResponse.class)})
    @RequestMapping(value = "/queryMetaDataItem", produces = {"application/json"}, method = RequestMethod.POST)
    public MsMetadataItemResponse queryMetaDataItem(@ApiParam(value = "查询元数据数据明细", required = true) @RequestBody MsMetadataItemQueryRequest msMetadataItemQueryRequest) {
        return msConfigMetaDataController.queryMetaDataItem(msMetadataItemQueryRequest);
    }

    @ApiOperation(value = "保存元数据明细", notes = "", response = Response.class, authorizations = {@Authorization(value = "x-access-token")}, tags = {"SellerMetaData",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/saveMetaDataItem", produces = {"application/json"}, method = RequestMethod.POST)
    public MsResponse saveMetaDataItem(@ApiParam(value = "保存元数据明细", required = true) @RequestBody MsMetadataItemAddRequest msMetadataItemAddRequest) {
        // Only the item list and the object id are taken from the client body. The user info on
        // the outgoing request always comes from userInfoHolder, never from the caller's JSON.
        MsMetadataItemAddRequestWithUserInfo msMetadataItemAddRequestWithUserInfo=new MsMetadataItemAddRequestWithUserInfo();
        // The holder's UserInfo is converted by UserTranslater into the MsCommonUserInfo form that
        // the save request carries, before it is attached below.
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfoHolder.get());
        msMetadataItemAddRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        msMetadataItemAddRequestWithUserInfo.setItemDTOList(msMetadataItemAddRequest.getItemDTOList());
        msMetadataItemAddRequestWithUserInfo.setObjId(msMetadataItemAddRequest.getObjId());
        // The delegate's MsResponse is passed back as is, so success or failure is decided
        // entirely by the delegate.
        return msConfigMetaDataController.saveMetaDataItem(msMetadataItemAddRequestWithUserInfo);
    }

    /**
     * The body is forwarded without checks, so the validation of the object code and field names
     * in the batch query is left to the delegate.
     */
    @ApiOperation(value = "查询指定对象类型的字段配置", notes = "", response = MsMetaDataResponse.class, authorizations = {@Authorization(value = "x-access-token")})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "业务元数据查询响应", response = MsMetaDataResponse.class)})
    @RequestMapping(value = "/batchQueryWithObjCodeFiledName", produces = {"application/json"}, method = RequestMethod.POST)
    public MsMetadataItemResponse batchQueryWithObjCodeFiledName(@ApiParam(value = "业务元数据查询", required = true) @RequestBody MsMataDataBatchQueryRequest cfgBusinessObjRequest) {
        return msConfigMetaDataController.batchQueryWithObjCodeFiledName(cfgBusinessObjRequest);
    }


}
