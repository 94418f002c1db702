/*
 * Serves the metadata API by adding caller context and forwarding most requests to
 * MsConfigMetaDataController. Query methods that carry a group id replace a null or zero id with
 * the group of the UserInfo from userInfoHolder before they delegate. Save and delete methods wrap
 * their payload together with that user, translated by UserTranslater into an MsCommonUserInfo.
 * Only queryMetaDataItemByBusiness and queryEffectiveMetaDataObj bypass the delegate and build
 * their results from ConfigMetaDataService. queryGroupObjType reshapes the delegate's group type
 * list into value/text enum beans.
 */
package com.calnelor.seller.config.app.controller;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.app.annotation.APIV1ConfigMetaData;
import com.calnelor.seller.config.app.api.MetadataApi;
import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataItemBean;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.model.MsGroupTypeBean;
import com.calnelor.seller.config.client.model.MsGroupTypeDTO;
import com.calnelor.seller.config.client.model.MsGroupTypeResponse;
import com.calnelor.seller.config.client.model.MsMataDataAddRequest;
import com.calnelor.seller.config.client.model.MsMataDataAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataDeleteRequest;
import com.calnelor.seller.config.client.model.MsMataDataDeleteRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMataItemDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMetaDataResponse;
import com.calnelor.seller.config.client.model.MsMetaDataSummaryResponse;
import com.calnelor.seller.config.client.model.MsMetadataItemQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.model.MsQueryHighlightFieldListResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.metadata.controller.MsConfigMetaDataController;
import com.calnelor.seller.config.metadata.service.ConfigMetaDataService;
import com.calnelor.seller.config.util.UserTranslater;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.http.util.Asserts;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@APIV1ConfigMetaData
public class ConfigMetaDataController extends BaseAppController implements MetadataApi {
    /**
     * Supplies the template metadata and tenant enum lists for queryMetaDataItemByBusiness, and
     * the effective metadata list for queryEffectiveMetaDataObj.
     */
    @Autowired
    private ConfigMetaDataService configMetaDataService;
    /**
     * Delegate for every endpoint except queryMetaDataItemByBusiness and
     * queryEffectiveMetaDataObj.
     */
    @Autowired
    MsConfigMetaDataController msConfigMetaDataController;
    /**
     * Source of the caller's UserInfo; its group id fills in missing request group ids, and the
     * whole object is translated and attached on save and delete.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public MsMetaDataResponse queryMetaDataObj(@ApiParam(value = "查询元数据项", required = true) @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
        // A group id of null or 0 counts as absent, so the caller's group replaces it and is
        // written back into the request. With groupId 0 and a caller in group 42, the delegate
        // receives 42. Any other value is passed on unchanged.
        Long groupId = msMataDataQueryRequest.getGroupId();
        if (groupId == null || groupId == 0L) {
            groupId = userInfoHolder.get().getGroupId();
            msMataDataQueryRequest.setGroupId(groupId);
        }
        return msConfigMetaDataController.queryMetaData(msMataDataQueryRequest);
    }

    @Override
    public MsResponse<MsBusinessObjMetadataItemBean> queryMetaDataItemByBusiness(@ApiParam(value = "查询元数据项", required = true) @RequestBody MsMetadataItemQueryRequest request) {
        // objCode must be non-blank, or Asserts.notBlank throws before any lookup happens.
        String objCode = request.getObjCode();
        Asserts.notBlank(objCode, "对象code");
        List<MsBusinessObjMetadataBean> businessObjMetadataBeans = configMetaDataService.queryTemplateObjMetadataListByCodeAndType(objCode);
        // An empty or null template list ends the request with an error response rather than an
        // empty bean.
        if (CollectionUtils.isEmpty(businessObjMetadataBeans)) {
            return MsResponse.error("元数据不存在");
        }
        // The tenant check runs only after the template check, so a missing template is reported
        // even when no UserInfo is present.
        UserInfo userInfo = userInfoHolder.get();
        if (Objects.isNull(userInfo)) {
            return MsResponse.error("租户信息不存在");
        }
        MsBusinessObjMetadataItemBean metadataItemBean = new MsBusinessObjMetadataItemBean();
        Long groupId = userInfo.getGroupId();
        // Enum beans for the caller's group and the request's salesbill type; this same list is
        // appended to each of the three condition fields below.
        List<MsEnumBean> msEnumBeanList = configMetaDataService.queryMsEnumBeanList(groupId, request.getSalesbillType());

        if (CollectionUtils.isNotEmpty(businessObjMetadataBeans)) {
            // Each template row is matched by its exact field name. Each of the three condition
            // fields gets the tenant enums appended to its own fieldEnumValue list, and that list
            // is set on the matching response property. Rows with other names are ignored, and a
            // condition field missing from the templates leaves its property unset. If two rows
            // share a name, the later row's list wins.
            businessObjMetadataBeans.stream().forEach((MsBusinessObjMetadataBean msBusinessObjMetadataBean) -> {
                if (msBusinessObjMetadataBean.getFieldName().equals("associationCondition")) {
                    if (CollectionUtils.isNotEmpty(msEnumBeanList)) {
                        msBusinessObjMetadataBean.getFieldEnumValue().addAll(msEnumBeanList);
                    }
                    metadataItemBean.setAssociationFieldEnumValue(msBusinessObjMetadataBean.getFieldEnumValue());
                } else if (msBusinessObjMetadataBean.getFieldName().equals("mergerCondition")) {
                    if (CollectionUtils.isNotEmpty(msEnumBeanList)) {
                        msBusinessObjMetadataBean.getFieldEnumValue().addAll(msEnumBeanList);
                    }
                    metadataItemBean.setMergerFieldEnumValue(msBusinessObjMetadataBean.getFieldEnumValue());
                } else if (msBusinessObjMetadataBean.getFieldName().equals("secondMergeCondition")) {
                    if (CollectionUtils.isNotEmpty(msEnumBeanList)) {
                        msBusinessObjMetadataBean.getFieldEnumValue().addAll(msEnumBeanList);
                    }
                    metadataItemBean.setSecondMergeEnumValue(msBusinessObjMetadataBean.getFieldEnumValue());
                }
            });
        }

        return MsResponse.ok(metadataItemBean);
    }

    @Override
    public MsMetadataItemResponse queryEffectiveMetaDataObj(@ApiParam(value = "查询元数据项", required = true) @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
        // Uses the same null-or-zero group fallback as queryMetaDataObj.
        Long groupId = msMataDataQueryRequest.getGroupId();
        if (groupId == null || groupId == 0L) {
            groupId = userInfoHolder.get().getGroupId();
            msMataDataQueryRequest.setGroupId(groupId);
        }
        // The user id is always read from userInfoHolder, even when the request supplied its own
        // group id.
        Long userId = userInfoHolder.get().getUserId();
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.queryEffectiveMetaDataList(msMataDataQueryRequest, userId);
        // The response is always marked OK and carries the service list as returned, whether empty
        // or not.
        MsMetadataItemResponse response = new MsMetadataItemResponse();
        response.setCode(Response.OK);
        response.setResult(msBusinessObjMetadataBeanList);

        return response;
    }

    @Override
    public MsMetadataItemResponse queryTemplateMetaData(@ApiParam(value = "查询模板元数据项列表", required = true) @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
        Long groupId = msMataDataQueryRequest.getGroupId();
        if (groupId == null || groupId == 0L) {
            groupId = userInfoHolder.get().getGroupId();
            msMataDataQueryRequest.setGroupId(groupId);
        }
        return msConfigMetaDataController.queryTemplateMetaData(msMataDataQueryRequest);
    }

    @Override
    public MsResponse saveMetaDataObj(@ApiParam(value = "保存元数据项", required = true) @RequestBody MsMataDataAddRequest msMataDataAddRequest) {
        // Only the item list is copied from the incoming request; the saving user is attached from
        // userInfoHolder through UserTranslater.
        UserInfo userInfo = userInfoHolder.get();
        MsMataDataAddRequestWithUserInfo msMataDataAddRequestWithUserInfo = new MsMataDataAddRequestWithUserInfo();
        msMataDataAddRequestWithUserInfo.setItemDTOList(msMataDataAddRequest.getItemDTOList());
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msMataDataAddRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        return msConfigMetaDataController.saveMetaData(msMataDataAddRequestWithUserInfo);
    }

    @Override
    public Response<List<MsEnumBean>> queryGroupObjType(@ApiParam(value = "保存元数据项", required = true) @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {

        Long group = msMataDataQueryRequest.getGroupId();

        // Applies the same null-or-zero fallback, writing the caller's group straight into the
        // request.
        if (group == null || group == 0L) {
            msMataDataQueryRequest.setGroupId(userInfoHolder.get().getGroupId());
        }

        MsGroupTypeResponse msGroupTypeResponse = msConfigMetaDataController.queryAuthorizationBillTypeList(msMataDataQueryRequest);

        // A raw Response is built here so the result can be a list of MsEnumBean; its code is set
        // to OK whatever the delegate returned.
        Response response = new Response();
        response.setCode(Response.OK);

        List<MsGroupTypeBean> result = msGroupTypeResponse.getResult();
        List<MsEnumBean> valueList = Lists.newArrayList();

        // A null or empty delegate result leaves the empty list. Otherwise null entries are
        // dropped and each remaining MsGroupTypeBean becomes one enum bean, so three beans with
        // one null yield two entries.
        if (!CollectionUtils.isEmpty(result)) {
            valueList = result.stream().filter(Objects::nonNull).map(this::tranFromValue).collect(Collectors.toList());
        }
        response.setResult(valueList);

        return response;
    }

    /**
     * Maps a group type to an enum option: objId becomes the value and objType the display text.
     */
    private MsEnumBean tranFromValue(MsGroupTypeBean msGroupTypeBean) {
        MsEnumBean msEnumBean = new MsEnumBean();
        msEnumBean.setValue(msGroupTypeBean.getObjId());
        msEnumBean.setText(msGroupTypeBean.getObjType());
        return msEnumBean;
    }

    @Override
    public MsResponse deleteMetaData(@ApiParam(value = "元数据删除", required = true) @RequestBody MsMataDataDeleteRequest msMataDataDeleteRequest) {
        // Works like saveMetaDataObj: only the items are carried over, and the caller's translated
        // user info is attached.
        MsMataDataDeleteRequestWithUserInfo mataDataDeleteRequestWithUserInfo = new MsMataDataDeleteRequestWithUserInfo();
        mataDataDeleteRequestWithUserInfo.setItems(msMataDataDeleteRequest.getItems());
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfoHolder.get());
        mataDataDeleteRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        return msConfigMetaDataController.metaDataDelete(mataDataDeleteRequestWithUserInfo);
    }

    @Override
    public MsMetaDataSummaryResponse metaDataSummary(@ApiParam(value = "元数据对象summary", required = true) @RequestBody MsMataDataQueryRequest mataDataQueryRequest) {
        // Unlike the other queries, this one always overwrites any group id in the request with
        // the caller's group.
        mataDataQueryRequest.setGroupId(userInfoHolder.get().getGroupId());
        return msConfigMetaDataController.metaDataSummary(mataDataQueryRequest);
    }

    @Override
    public MsQueryHighlightFieldListResponse queryHighlightFieldList(@NotNull @ApiParam(value = "模板编码", required = true) @RequestParam(value = "objCode", required = true) String objCode, @NotNull @ApiParam(value = "单据对象类型", required = true) @RequestParam(value = "objType", required = true) String objType, @ApiParam("集团id") @RequestParam(value = "groupId", required = false) Long groupId) {
        // groupId is optional and passed through as given, possibly null, with no fallback to the
        // caller's group.
        return msConfigMetaDataController.queryHighlightFieldList(objCode, objType, groupId);
    }


    @Override
    public Response queryMetaObjMetadata(@ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMataItemDataQueryRequest msMataItemDataQueryRequest) {
        // This method and the two below forward their argument unchanged, with no group id
        // fallback and no user info attached.
        return msConfigMetaDataController.queryMetaObjMetadata(msMataItemDataQueryRequest);
    }

    @Override
    public Response addOrUpdateMetaObjData(@ApiParam(value = "保存或更新元数据对象", required = true) @RequestBody MsBusinessObjBean msBusinessObjBean) {
        return msConfigMetaDataController.addOrUpdateMetaObjData(msBusinessObjBean);
    }

    @Override
    public Response<List<MsGroupTypeDTO>> getMetaDataList(Long tenantId) {
        // tenantId is forwarded exactly as received.
        return msConfigMetaDataController.getMetaDataList(tenantId);
    }
}
