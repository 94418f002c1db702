/*
 * Serves metadata configuration requests over HTTP by implementing the MetaApi contract. Almost
 * every method hands its request to ConfigMetaDataService and wraps the result in a response whose
 * code is Response.OK or Response.Fail. Read endpoints pass their request straight through. The
 * save, item-save and delete endpoints first check the user info carried inside the request body
 * with UserCheckUtils, and if that check fails they return a failure response without calling the
 * service. Where a group id is missing, several endpoints fall back to the caller's group, and
 * sometimes the caller's user, taken from the injected UserInfoHolder.
 * queryAuthorizationBillTypeList narrows the group type list to the bill types the caller is
 * authorized for, fetched from ConfigMetaDataServiceKt.
 */
package com.calnelor.seller.config.metadata.controller;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.MetaApi;
import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsBusinessObjRequest;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsGroupTypeBean;
import com.calnelor.seller.config.client.model.MsGroupTypeDTO;
import com.calnelor.seller.config.client.model.MsGroupTypeMetaDataDTO;
import com.calnelor.seller.config.client.model.MsGroupTypeMetaDataResponse;
import com.calnelor.seller.config.client.model.MsGroupTypeResponse;
import com.calnelor.seller.config.client.model.MsHighlightFieldDTO;
import com.calnelor.seller.config.client.model.MsMataDataAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsMataDataDeleteRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMataItemDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMetaDataPageDTO;
import com.calnelor.seller.config.client.model.MsMetaDataResponse;
import com.calnelor.seller.config.client.model.MsMetaDataSummaryDTO;
import com.calnelor.seller.config.client.model.MsMetaDataSummaryResponse;
import com.calnelor.seller.config.client.model.MsMetadataItemAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsMetadataItemQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.model.MsQueryHighlightFieldListResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.common.UserCheckUtils;
import com.calnelor.seller.config.metadata.service.ConfigMetaDataService;
import com.calnelor.seller.config.metadata.service.ConfigMetaDataServiceKt;
import com.calnelor.seller.config.metadata.service.MetaDataQueryBusiness;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.translater.MetaDataObjTranslater;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatsecurity.base.BaseMicroController;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 元数据配置中心-接口类
 */
@MSApiV1SellerConfig
@RestController
public class MsConfigMetaDataController extends BaseMicroController implements MetaApi {

    /**
     * Backs every endpoint in this controller except getMetaDataList, covering all reads, saves
     * and deletes.
     */
    @Autowired
    private ConfigMetaDataService configMetaDataService;

    /**
     * Supplies the current caller's UserInfo. queryHighlightFieldList, queryMetaObjMetadata and
     * addOrUpdateMetaObjData call get() without a null check, so they need a populated holder
     * whenever the request omits the group id.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * 元数据对象查询
     */
    @Autowired
    private MetaDataQueryBusiness metaDataQueryBusiness;

    /**
     * Used only by queryAuthorizationBillTypeList, to look up the bill types a user is authorized
     * for within a group.
     */
    @Autowired
    private ConfigMetaDataServiceKt configMetaDataServiceKt;

    /**
     * Returns the service's list unchanged with an OK code. No exception is caught here, so a
     * service failure leaves the method instead of becoming a Fail response.
     */
    public MsMetadataItemResponse batchQueryWithObjCodeFiledName(@ApiParam(value = "元数据对象查询", required = true)
                                                                 @RequestBody MsMataDataBatchQueryRequest mataDataBatchQueryRequest) {
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.batchQueryWithObjCodeFiledName(mataDataBatchQueryRequest);
        MsMetadataItemResponse response = new MsMetadataItemResponse();
        response.setCode(Response.OK);
        response.setResult(msBusinessObjMetadataBeanList);
        return response;
    }


    /**
     * The user info travels inside the request body rather than coming from the holder, so the
     * login check depends on what the client sends.
     */
    public MsResponse metaDataDelete(@ApiParam(value = "元数据对象删除", required = true)
                                     @RequestBody MsMataDataDeleteRequestWithUserInfo mataDataDeleteRequest) {

        MsResponse response = new MsResponse();
        MsCommonUserInfo msCommonUserInfo = mataDataDeleteRequest.getUserInfo();
        // Rejects the request before any deletion is attempted, returning Fail with a
        // not-logged-in message.
        if (UserCheckUtils.userCheck(msCommonUserInfo) == false) {
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        // Only RuntimeException is caught; its message is copied into the response, so the caller
        // sees the service's own error text.
        try {
            configMetaDataService.deleteMetaData(mataDataDeleteRequest.getItems(), msCommonUserInfo);
            response.setCode(Response.OK);
        } catch (RuntimeException e) {
            response.setCode(Response.Fail);
            response.setMessage(e.getMessage());
        }
        return response;
    }

    public MsMetaDataSummaryResponse metaDataSummary(@ApiParam(value = "元数据对象查询", required = true)
                                                     @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
        // The summary list is returned as produced by the service, with no user check and no
        // exception handling.
        List<MsMetaDataSummaryDTO> msMetaDataSummaryDTOs = configMetaDataService.
                metaDataSummary(msMataDataQueryRequest);
        MsMetaDataSummaryResponse response = new MsMetaDataSummaryResponse();
        response.setCode(Response.OK);
        response.setResult(msMetaDataSummaryDTOs);
        return response;
    }

    /**
     * 元数据对象查询
     */
    public MsMetadataItemResponse queryEffctiveMetaData(@ApiParam(value = "元数据对象查询", required = true)
                                                        @RequestBody MsMataDataQueryRequest mataDataQueryRequest) {
        // Unlike queryTemplateMetaData, this goes through queryEffectiveMetaDataList, and the
        // second argument is always passed as null from this endpoint.
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList =
                configMetaDataService.queryEffectiveMetaDataList(mataDataQueryRequest, null);
        MsMetadataItemResponse response = new MsMetadataItemResponse();
        response.setCode(Response.OK);
        response.setResult(msBusinessObjMetadataBeanList);
        return response;
    }

    /**
     * 模板元数据对象查询
     */
    public MsMetadataItemResponse queryTemplateMetaData(@ApiParam(value = "模板元数据对象查询", required = true)
                                                        @RequestBody MsMataDataQueryRequest mataDataQueryRequest) {
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList =
                configMetaDataService.queryTemplateMetaDataList(mataDataQueryRequest);
        MsMetadataItemResponse response = new MsMetadataItemResponse();
        response.setCode(Response.OK);
        response.setResult(msBusinessObjMetadataBeanList);
        return response;
    }

    /**
     * 根据对象类型查询对象名称
     */
    public MsGroupTypeMetaDataResponse queryGroupMetaDataWithObjType(@ApiParam(value = "元数据对象查询", required = true)
                                                                     @RequestBody MsMataDataQueryRequest groupId) {
        // Despite its name, the parameter groupId is the whole query request, and it is handed to
        // the service as is.
        List<MsGroupTypeMetaDataDTO> result =  configMetaDataService.queryMetaDataByObjType(groupId);
        MsGroupTypeMetaDataResponse msGroupTypeMetaDataResponse = new MsGroupTypeMetaDataResponse();
        msGroupTypeMetaDataResponse.setCode(Response.OK);
        msGroupTypeMetaDataResponse.setResult(result);
        return msGroupTypeMetaDataResponse;
    }

    public MsGroupTypeResponse queryAuthorizationBillTypeList(@ApiParam(value = "查询已授权业务单类型列表信息", required = true)
                                                              @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
        // Starts from the same group type list that queryGroupObjType returns. When a caller is
        // known, the list is then narrowed to the bill types that caller is authorized for.
        List<MsGroupTypeBean> result =  configMetaDataService.queryGroupObjType(msMataDataQueryRequest);
        MsGroupTypeResponse msGroupTypeResponse = new MsGroupTypeResponse();
        msGroupTypeResponse.setCode(Response.OK);

        logger.info("queryAuthorizationBillTypeList-result:{}",JsonUtils.writeObjectToFastJson(result));
        // A null or empty list is returned at once, before any lookup of the user's
        // authorizations.
        if(CollectionUtils.isEmpty(result)){
            msGroupTypeResponse.setResult(result);
            return msGroupTypeResponse;
        }

        // This logs the holder itself as JSON, not just its user.
        logger.info("queryGroupObjType userInfoHolder {}",JsonUtils.writeObjectToFastJson(userInfoHolder));
        //获取用户中心业务扩展属性
        if (!Objects.isNull(userInfoHolder) && !Objects.isNull(userInfoHolder.get())) {
            List<String> ownObjTypeList = null;
            // Any exception while reading the ids or querying authorized types produces a Fail
            // response with a fixed message. In that case the caller gets no list at all, rather
            // than the unfiltered one.
            try {
                long userId=userInfoHolder.get().getUserId();
                long groupId = msMataDataQueryRequest.getGroupId();
                ownObjTypeList = configMetaDataServiceKt.queryAuthorizedBillType(groupId,userId);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("获取用户中心业务扩展属性处理失败", e);
                msGroupTypeResponse.setCode(Response.Fail);
                msGroupTypeResponse.setMessage("获取用户中心业务扩展属性处理失败");
                return msGroupTypeResponse;
            }

            // Keeps the beans whose objType appears in the authorized list, in the original order.
            // For example, result types [A, B, C] with authorized [C, A] gives [A, C]. A null or
            // empty authorized list leaves filterResult empty, so a user with no authorizations
            // sees nothing.
            List<MsGroupTypeBean> filterResult = Lists.newArrayList();
            if (!CollectionUtils.isEmpty(ownObjTypeList) && !CollectionUtils.isEmpty(result)) {
                for (MsGroupTypeBean msGroupTypeBean : result) {
                    if (ownObjTypeList.contains(msGroupTypeBean.getObjType())) {
                        filterResult.add(msGroupTypeBean);
                    }
                }
            }
            msGroupTypeResponse.setResult(filterResult);
            return msGroupTypeResponse;
        }else {
            msGroupTypeResponse.setResult(result);
            return msGroupTypeResponse;
        }
    }

    /**
     * 查询集团业务单类型列表信息
     */
    public MsGroupTypeResponse queryGroupObjType(@ApiParam(value = "元数据对象查询", required = true)
                                                 @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
        // Returns the group type list without any per-user filtering, unlike
        // queryAuthorizationBillTypeList.
        List<MsGroupTypeBean> result =  configMetaDataService.queryGroupObjType(msMataDataQueryRequest);
        MsGroupTypeResponse msGroupTypeResponse = new MsGroupTypeResponse();
        msGroupTypeResponse.setCode(Response.OK);
        msGroupTypeResponse.setResult(result);
        return msGroupTypeResponse;
    }

    /**
     * 元数据对象查询
     */
    public MsMetaDataResponse queryMetaData(@ApiParam(value = "业务对象保存", required = true)
                                            @RequestBody MsMataDataQueryRequest mataDataQueryRequest) {
        // Each entity is translated one by one into an MsBusinessObjBean, and the list keeps the
        // order the service returned.
        List<CfgBusinessObjEntity> cfgBusinessObjEntities = configMetaDataService.queryMetaDataList(mataDataQueryRequest);
        List<MsBusinessObjBean> msBusinessObjBeans = new ArrayList<>();
        for (CfgBusinessObjEntity tmp : cfgBusinessObjEntities) {
            MsBusinessObjBean msBusinessObjBean = MetaDataObjTranslater.convertFromConfigEntity(tmp);
            msBusinessObjBeans.add(msBusinessObjBean);
        }
        MsMetaDataPageDTO msMetaDataPageDTO = new MsMetaDataPageDTO();
        msMetaDataPageDTO.setResult(msBusinessObjBeans);
        // The total comes from a separate count query on the same request, not from the size of
        // the returned page. intValue() truncates any count above Integer.MAX_VALUE.
        Long count = configMetaDataService.queryMetaDataCount(mataDataQueryRequest);
        msMetaDataPageDTO.setTotal(count.intValue());
        // The page number is echoed from the request, not computed here.
        msMetaDataPageDTO.setPageNo(mataDataQueryRequest.getPageNo());
        MsMetaDataResponse response = new MsMetaDataResponse();
        response.setResult(msMetaDataPageDTO);
        response.setCode(Response.OK);
        return response;
    }

    public MsMetadataItemResponse queryMetaDataItem(@ApiParam(value = "元数据对象查询", required = true)
                                                    @RequestBody MsMetadataItemQueryRequest metadataItemQueryRequest) {
        // The request is logged at info level and the result only at debug level.
        logger.info("queryMetaDataItem metadataItemQueryRequest==========={}", JsonUtils.writeObjectToFastJson(metadataItemQueryRequest));
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList =
                configMetaDataService.queryMetaDataItemListByObjId(metadataItemQueryRequest.getBusinessObjId());
        logger.debug("queryMetaDataItem msBusinessObjMetadataBeanList==========={}", JsonUtils.writeObjectToFastJson(msBusinessObjMetadataBeanList));
        MsMetadataItemResponse msMetadataItemResponse = new MsMetadataItemResponse();
        msMetadataItemResponse.setCode(Response.OK);
        msMetadataItemResponse.setResult(msBusinessObjMetadataBeanList);
        return msMetadataItemResponse;
    }


    public MsResponse saveMetaData(@ApiParam(value = "业务对象保存", required = true)
                                   @RequestBody MsMataDataAddRequestWithUserInfo mataDataAddRequest) {
        MsResponse response = new MsResponse();
        MsCommonUserInfo msCommonUserInfo = mataDataAddRequest.getUserInfo();
        // Skips the save entirely when the embedded user info fails the check.
        if (UserCheckUtils.userCheck(msCommonUserInfo) == false) {
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录.");
            return response;
        }
        try {
            // The service reports success as an int. Only a value equal to Response.OK.intValue()
            // counts as success; any other value becomes Fail with a fixed save-failed message.
            int isOk = configMetaDataService.addMetaObjData(mataDataAddRequest);
            if (isOk == Response.OK.intValue()) {
                response.setCode(Response.OK);
            } else {
                response.setCode(Response.Fail);
                response.setMessage("业务对象保存失败.");
            }
        } catch (Exception e) {
            response.setCode(Response.Fail);
            response.setMessage(e.getMessage());
        }
        return response;
    }

    public MsResponse saveMetaDataItem(@ApiParam(value = "元数据对象查询", required = true)
                                       @RequestBody MsMetadataItemAddRequestWithUserInfo metadataItemAddRequest) {
        MsResponse msResponse = new MsResponse();
        MsCommonUserInfo userInfo = metadataItemAddRequest.getUserInfo();
        // After the user check passes, the item save runs without a try/catch. A failing
        // addMetaDataItem therefore propagates instead of producing a Fail response as
        // saveMetaData does.
        if (UserCheckUtils.userCheck(userInfo) == false) {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("当前用户未登录");
            return msResponse;
        } else {
            configMetaDataService.addMetaDataItem(metadataItemAddRequest);
            msResponse.setCode(Response.OK);
            return msResponse;
        }
    }

    @Override
    public MsQueryHighlightFieldListResponse queryHighlightFieldList(@NotNull
                                                                      @ApiParam(value = "模板编码", required = true)
                                                                      @RequestParam(value = "objCode", required = true)
                                                                              String objCode,

                                                                      @NotNull
                                                                      @ApiParam(value = "单据对象类型", required = true)
                                                                      @RequestParam(value = "objType", required = true)
                                                                              String objType,

                                                                      @ApiParam(value = "集团id")
                                                                      @RequestParam(value = "groupId", required = false)
                                                                              Long groupId
    ) {

        // Both null and 0 mean no group was given. For example, groupId=0 is replaced by the
        // caller's group from the holder before the query.
        if (Objects.isNull(groupId) || groupId == 0) {
            groupId = userInfoHolder.get().getGroupId();
        }

        List<MsHighlightFieldDTO> msHighlightFieldDTOList = configMetaDataService.queryHighlightFieldList(objCode, objType, groupId);
        MsQueryHighlightFieldListResponse msQueryHighlightFieldListResponse = new MsQueryHighlightFieldListResponse();
        msQueryHighlightFieldListResponse.setCode(Response.OK);
        // The message is always the fixed text "ok", whatever the result list holds.
        msQueryHighlightFieldListResponse.setMessage("ok");
        msQueryHighlightFieldListResponse.setResult(msHighlightFieldDTOList);
        return msQueryHighlightFieldListResponse;
    }

    /**
     *  模版元数据查询
     *
     * @param msMataItemDataQueryRequest
     * @return
     */
    @Override
    public Response queryMetaObjMetadata(@ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMataItemDataQueryRequest msMataItemDataQueryRequest) {
          // Only a null group id triggers the fallback here; 0 is passed through, unlike in
          // queryHighlightFieldList. The request object itself is changed before being handed on.
          Long groupId =msMataItemDataQueryRequest.getGroupId();
          if(groupId==null){
              msMataItemDataQueryRequest.setGroupId(userInfoHolder.get().getGroupId());
          }
        // The service builds the whole Response, so its code and message are not set here.
        return configMetaDataService.queryMetaObjMetadata(msMataItemDataQueryRequest);
    }

    /**
     *查询元数据对象
     *
     * @param msBusinessObjRequest
     * @return
     */
    @Override
    public Response queryMetaObj(@ApiParam(value = "查询元数据主对象", required = true) @RequestBody MsBusinessObjRequest msBusinessObjRequest) {

        // Both ids go through unchanged, with no group fallback from the holder.
        return  configMetaDataService.queryMetaObj(msBusinessObjRequest.getBusinessObjId(), msBusinessObjRequest.getGroupId());
    }


    /**
     * 保存或者更新元数据主体
     *
     * @param msBusinessObjBean
     * @return
     */
    @Override
    public Response addOrUpdateMetaObjData(@ApiParam(value = "保存或更新元数据对象", required = true) @RequestBody  MsBusinessObjBean msBusinessObjBean) {
        // The caller's user id is looked up only when the group id is missing. If a group id is
        // supplied, userId stays null and null is passed to the service. If it is absent, both the
        // group and the user come from the holder.
        Long groupId =msBusinessObjBean.getGroupId();
        Long userId = null;
        if(groupId==null){
            msBusinessObjBean.setGroupId(userInfoHolder.get().getGroupId());
            userId = userInfoHolder.get().getUserId();
        }
        return configMetaDataService.addOrUpdateMetaObjData(msBusinessObjBean,userId);

    }


    /**
     * 查询集团业务单类型列表信息
     */
    public MsGroupTypeResponse queryGroupObjType4local(@ApiParam(value = "元数据对象查询", required = true)
                                                       @RequestBody MsMataDataQueryRequest groupId) {
        // Produces the same result as queryGroupObjType: the unfiltered group type list for the
        // given request.
        List<MsGroupTypeBean> result =  configMetaDataService.queryGroupObjType(groupId);
        MsGroupTypeResponse msGroupTypeResponse = new MsGroupTypeResponse();
        msGroupTypeResponse.setCode(Response.OK);
        msGroupTypeResponse.setResult(result);
        return msGroupTypeResponse;
    }



    /**
     * @param tenantId 类型为Long，租户id
     * @return 返回类型为Response<List<MsGroupTypeDTO>>
     */
    @Override
    public Response<List<MsGroupTypeDTO>> getMetaDataList(@ApiParam(required = true) @RequestBody Long tenantId){
        // The tenant id is the raw request body. The OK code is set without checking what
        // MetaDataQueryBusiness returns, and any exception from it is not caught here.
        Response<List<MsGroupTypeDTO>> response = new Response<>();
        response.setCode(Response.OK);
        response.setResult(metaDataQueryBusiness.getMetaDataList(tenantId));
        return response;
    }
}
