/*
 * Exposes metadata item queries and saves by forwarding them to MsConfigMetaDataController. The
 * two query methods pass their requests through unchanged. saveMetaDataItem wraps the submitted
 * items with the caller's UserInfo from userInfoHolder, translated into an MsCommonUserInfo by
 * UserTranslater.
 */
package com.calnelor.seller.config.app.controller;

import com.calnelor.seller.config.app.annotation.APIV1ConfigMetaDataItem;
import com.calnelor.seller.config.app.api.MetadataitemApi;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemAddRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMetadataItemQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.metadata.controller.MsConfigMetaDataController;
import com.calnelor.seller.config.util.UserTranslater;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1ConfigMetaDataItem
public class ConfigMetaDataItemController extends BaseAppController implements MetadataitemApi {

    @Autowired
    MsConfigMetaDataController msConfigMetaDataController;

    /**
     * Only saveMetaDataItem reads this; the query methods run without caller context.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public MsMetadataItemResponse queryMetaDataItem(@ApiParam(value = "查询元数据数据明细", required = true) @RequestBody MsMetadataItemQueryRequest msMetadataItemQueryRequest) {
        return msConfigMetaDataController.queryMetaDataItem(msMetadataItemQueryRequest);
    }

    @Override
    public MsResponse saveMetaDataItem(@ApiParam(value = "保存元数据明细", required = true) @RequestBody MsMetadataItemAddRequest msMetadataItemAddRequest) {
        // Only the item list is read from the incoming request; the saving user comes from
        // userInfoHolder, not from the request body.
        MsMetadataItemAddRequestWithUserInfo msMetadataItemAddRequestWithUserInfo = new MsMetadataItemAddRequestWithUserInfo();
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfoHolder.get());
        msMetadataItemAddRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        msMetadataItemAddRequestWithUserInfo.setItemDTOList(msMetadataItemAddRequest.getItemDTOList());
        return msConfigMetaDataController.saveMetaDataItem(msMetadataItemAddRequestWithUserInfo);
    }

    @Override
    public MsMetadataItemResponse batchQueryWithObjCodeFiledName(@ApiParam(value = "业务元数据查询", required = true) @RequestBody MsMataDataBatchQueryRequest cfgBusinessObjRequest) {
        return msConfigMetaDataController.batchQueryWithObjCodeFiledName(cfgBusinessObjRequest);
    }
}
