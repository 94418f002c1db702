/*
 * A REST controller that implements MetaApi and handles metadata: business objects, their fields,
 * group object types and highlight fields. Most endpoints pass the request to
 * ConfigMetaDataService and wrap the result in a response with code OK or Fail. Write endpoints
 * check the user info carried in the request body with UserCheckUtils before doing anything.
 * Several query endpoints take the group id from the request-scoped UserInfoHolder when the
 * request does not supply one. queryAuthorizationBillTypeList filters a group's object types in
 * one of two ways: by a configured per-group allow-list, or by the bill types the current user is
 * authorized for.
 */
package com.calnelor.seller.config.controllers.service;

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
import com.calnelor.seller.config.client.model.MsMataDataDeleteRequest;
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
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.converters.MetaDataObjTranslater;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.services.BizOrderTypeAdapterService;
import com.calnelor.seller.config.services.ConfigMetaDataService;
import com.calnelor.seller.config.services.ConfigMetaDataServiceKt;
import com.calnelor.seller.config.services.MetaDataQueryBusiness;
import com.calnelor.seller.config.util.DingDingUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@MSApiV1SellerConfig
@RestController
@AllArgsConstructor
public class MsConfigMetaDataController implements MetaApi {

  /**
   * The main service; nearly every endpoint delegates its real work here.
   */
  private final ConfigMetaDataService configMetaDataService;

  /**
   * Gives the caller's UserInfo for the current request. Endpoints that read it treat a null get()
   * as a caller who is not logged in.
   */
  private final UserInfoHolder<UserInfo> userInfoHolder;

  private final MetaDataQueryBusiness metaDataQueryBusiness;

  /**
   * Used only to load the bill types the current user is authorized for, in
   * queryAuthorizationBillTypeList.
   */
  private final ConfigMetaDataServiceKt configMetaDataServiceKt;

  /**
   * Used only by queryMetaDataItem to raise a warning when the request has no user context.
   */
  private final DingDingUtils dingDingUtils;

  /**
   * Supplies the allow-list string that queryAuthorizationBillTypeList parses.
   */
  private final SellerConfigProperties sellerConfigProperties;

  /**
   * Used only by queryMetaObj.
   */
  private final BizOrderTypeAdapterService bizOrderTypeAdapterService;

  @Override
  public MsMetadataItemResponse batchQueryWithObjCodeFiledName(
      @ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMataDataBatchQueryRequest mataDataBatchQueryRequest) {
    // The service result is passed through unchanged, and the code is OK even when the list is
    // empty.
    List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.batchQueryWithObjCodeFiledName(mataDataBatchQueryRequest);
    MsMetadataItemResponse response = new MsMetadataItemResponse();
    response.setCode(Response.OK);
    response.setResult(msBusinessObjMetadataBeanList);
    return response;
  }

  @Override
  public MsResponse metaDataDelete(
      @ApiParam(value = "元数据对象删除", required = true) @RequestBody MsMataDataDeleteRequestWithUserInfo mataDataDeleteRequest) {
    MsResponse response = new MsResponse();
    MsCommonUserInfo msCommonUserInfo = mataDataDeleteRequest.getUserInfo();
    // If the user check fails, the endpoint returns Fail before the service is called, so nothing
    // is deleted.
    if (!UserCheckUtils.userCheck(msCommonUserInfo)) {
      response.setCode(Response.Fail);
      response.setMessage("当前用户未登录");
      return response;
    }
    // A RuntimeException from the delete becomes a Fail response carrying the exception message,
    // so the caller sees why nothing was deleted.
    try {
      configMetaDataService.deleteMetaData(mataDataDeleteRequest.getItems(), msCommonUserInfo);
      response.setCode(Response.OK);
    } catch (RuntimeException e) {
      response.setCode(Response.Fail);
      response.setMessage(e.getMessage());
    }
    return response;
  }

  @Override
  public MsResponse bizorderRuleExist(MsMataDataDeleteRequest request) {
    MsResponse response = new MsResponse();
    // A null holder value and a null group id both count as not logged in.
    Long groupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
    if (Objects.isNull(groupId)) {
      return response.code(Response.Fail).message("当前用户未登录");
    }
    // A null or empty item list skips every check and returns OK.
    if (CollectionUtils.isNotEmpty(request.getItems())) {
      try {
        // The looked-up entity is thrown away. The call is made only for its exception: an item
        // passes when the lookup does not throw. The first item that throws stops the loop, and
        // its message is returned as a Fail.
        request.getItems().forEach(it -> configMetaDataService.getCfgBusinessObjEntity(groupId, it));
      } catch (RuntimeException e) {
        return response.code(Response.Fail).message(e.getMessage());
      }
    }
    return response.code(Response.OK).message("成功");
  }

  @Override
  public MsMetaDataSummaryResponse metaDataSummary(
      @ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
    List<MsMetaDataSummaryDTO> msMetaDataSummaryDTOs = configMetaDataService.metaDataSummary(msMataDataQueryRequest);
    MsMetaDataSummaryResponse response = new MsMetaDataSummaryResponse();
    response.setCode(Response.OK);
    response.setResult(msMetaDataSummaryDTOs);
    return response;
  }

  @Override
  public MsMetadataItemResponse queryEffctiveMetaData(
      @ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMataDataQueryRequest mataDataQueryRequest) {
    List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.queryEffectiveMetaDataList(mataDataQueryRequest, null);
    MsMetadataItemResponse response = new MsMetadataItemResponse();
    response.setCode(Response.OK);
    response.setResult(msBusinessObjMetadataBeanList);
    return response;
  }

  @Override
  public MsMetadataItemResponse queryTemplateMetaData(
      @ApiParam(value = "模板元数据对象查询", required = true) @RequestBody MsMataDataQueryRequest mataDataQueryRequest) {
    List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.queryTemplateMetaDataList(mataDataQueryRequest);
    MsMetadataItemResponse response = new MsMetadataItemResponse();
    response.setCode(Response.OK);
    response.setResult(msBusinessObjMetadataBeanList);
    return response;
  }

  @Override
  public MsGroupTypeMetaDataResponse queryGroupMetaDataWithObjType(
      @ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMataDataQueryRequest groupId) {
    List<MsGroupTypeMetaDataDTO> result = configMetaDataService.queryMetaDataByObjType(groupId);
    MsGroupTypeMetaDataResponse msGroupTypeMetaDataResponse = new MsGroupTypeMetaDataResponse();
    msGroupTypeMetaDataResponse.setCode(Response.OK);
    msGroupTypeMetaDataResponse.setResult(result);
    return msGroupTypeMetaDataResponse;
  }

  @Override
  public MsGroupTypeResponse queryAuthorizationBillTypeList(
          @ApiParam(value = "查询已授权业务单类型列表信息", required = true) @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
    List<MsGroupTypeBean> result = configMetaDataService.queryGroupObjType(msMataDataQueryRequest);
    MsGroupTypeResponse msGroupTypeResponse = new MsGroupTypeResponse();
    msGroupTypeResponse.setCode(Response.OK);

    log.info("queryAuthorizationBillTypeList-request:{}", JsonUtils.writeObjectToFastJson(msMataDataQueryRequest));
    // A null skipAuth is read as false.
    Boolean skipAuth = msMataDataQueryRequest.getSkipAuth() != null && msMataDataQueryRequest.getSkipAuth();
    log.info("queryAuthorizationBillTypeList-result:{},{}", JsonUtils.writeObjectToFastJson(result), skipAuth);
    // Callers from the settled template that set skipAuth get the service result with no filtering
    // at all.
    if (StringUtils.equals(msMataDataQueryRequest.getRequestSource(),"settledTemplate") && skipAuth){
      msGroupTypeResponse.setResult(result);
      return msGroupTypeResponse;
    }

    // skipResult starts empty. If no allow-list entry names the group, the response holds an empty
    // list, not the full result.
    List<MsGroupTypeBean> skipResult = Lists.newArrayList();
    // Takes the allow-list path when the service found nothing or when skipAuth is set. Otherwise
    // it falls through to filtering by the user's authorized bill types.
    if(CollectionUtils.isEmpty(result)||skipAuth){
      // configured as "groupId@type1,type2%groupId@type3..."
      Long groupId =msMataDataQueryRequest.getGroupId();
      // Example: a config of "100@A,B%200@C" with groupId 100 splits into "100@A,B" and "200@C".
      // The first entry matches, so the types are [A, B], and the result keeps beans whose objType
      // is A, B or "业务单".
      String[] groups = sellerConfigProperties.getAllowQuerySalesBillType().split("%");
      for (String group : groups) {
        String[] split = group.split("@");
        // The group id is compared as its decimal string, so a null groupId becomes "null" and
        // matches no numeric entry.
        if(String.valueOf(groupId).equals(split[0])){
          String[] salesbillTypes = split[1].split(",");
          ArrayList<String> billTypeList = Lists.newArrayList(salesbillTypes);
          // This line assigns rather than adds. If several entries name the same group, only the
          // last entry's filter takes effect.
          skipResult = result.stream().filter(it -> billTypeList.contains(it.getObjType()) || "业务单".equals(it.getObjType())).collect(Collectors.toList());
        }
      }
      msGroupTypeResponse.setResult(skipResult);
    }else{
      log.info("queryGroupObjType userInfoHolder {}", JsonUtils.writeObjectToFastJson(userInfoHolder));
      // With no user context there is nothing to filter by, so the service result is returned
      // unfiltered.
      if (Objects.isNull(userInfoHolder) || Objects.isNull(userInfoHolder.get())) {
        msGroupTypeResponse.setResult(result);
        return msGroupTypeResponse;
      }
      List<String> ownObjTypeList = null;
      // Any failure here leaves ownObjTypeList null, which produces an empty result below. That
      // includes a null group id in the request, whose unboxing to long throws and is caught.
      try {
        long userId = userInfoHolder.get().getUserId();
        long groupId = msMataDataQueryRequest.getGroupId();
        ownObjTypeList = configMetaDataServiceKt.queryAuthorizedBillType(groupId,userId);
      } catch (Exception e){
        e.printStackTrace();
        log.error("获取用户中心业务扩展属性处理失败",e);
      }

      List<MsGroupTypeBean> filterResult = Lists.newArrayList();
      // Keeps only the object types the user owns. If either list is empty, the response is an
      // empty list.
      if (!CollectionUtils.isEmpty(ownObjTypeList) && !CollectionUtils.isEmpty(result)) {
        for (MsGroupTypeBean msGroupTypeBean : result) {
          if(ownObjTypeList.contains(msGroupTypeBean.getObjType())){
            filterResult.add(msGroupTypeBean);
          }
        }
      }
      msGroupTypeResponse.setResult(filterResult);
    }

    return msGroupTypeResponse;
  }

  @Override
  public MsGroupTypeResponse queryGroupObjType(
      @ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
    List<MsGroupTypeBean> result = configMetaDataService.queryGroupObjType(msMataDataQueryRequest);
    MsGroupTypeResponse msGroupTypeResponse = new MsGroupTypeResponse();
    msGroupTypeResponse.setCode(Response.OK);
    msGroupTypeResponse.setResult(result);
    return msGroupTypeResponse;
  }

  @Override
  public MsMetaDataResponse queryMetaData(
      @ApiParam(value = "业务对象保存", required = true) @RequestBody MsMataDataQueryRequest mataDataQueryRequest) {
    // Each entity is converted to a bean one at a time, keeping the service's order.
    List<CfgBusinessObjEntity> cfgBusinessObjEntities = configMetaDataService.queryMetaDataList(mataDataQueryRequest);
    List<MsBusinessObjBean> msBusinessObjBeans = new ArrayList<>();
    for (CfgBusinessObjEntity tmp : cfgBusinessObjEntities) {
      MsBusinessObjBean msBusinessObjBean = MetaDataObjTranslater.convertFromConfigEntity(tmp);
      msBusinessObjBeans.add(msBusinessObjBean);
    }
    MsMetaDataPageDTO msMetaDataPageDTO = new MsMetaDataPageDTO();
    msMetaDataPageDTO.setResult(msBusinessObjBeans);
    // The total comes from a separate count query over the same request, so it counts every match,
    // not just this page. intValue truncates any count above Integer.MAX_VALUE.
    Long count = configMetaDataService.queryMetaDataCount(mataDataQueryRequest);
    msMetaDataPageDTO.setTotal(count.intValue());
    msMetaDataPageDTO.setPageNo(mataDataQueryRequest.getPageNo());
    MsMetaDataResponse response = new MsMetaDataResponse();
    response.setResult(msMetaDataPageDTO);
    response.setCode(Response.OK);
    return response;
  }

  @Override
  public MsMetadataItemResponse queryMetaDataItem(
      @ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMetadataItemQueryRequest metadataItemQueryRequest) {
    UserInfo userInfo = userInfoHolder.get();

    // A group id of 0 counts as missing context, the same as a null UserInfo.
    if (userInfo == null || userInfo.getGroupId() == 0) { // 查不到上下文信息时，钉钉告警
      // A replacement UserInfo is built only when the request carries a group id. Otherwise
      // userInfo stays null or keeps group 0. The warning below is sent in every case.
      if (metadataItemQueryRequest.getGroupId() != null) {
        userInfo = new UserInfo();
        userInfo.setGroupId(metadataItemQueryRequest.getGroupId());
      }

      String businessId = String.valueOf(metadataItemQueryRequest.getBusinessObjId());
      dingDingUtils.sendMsgMarkDownWarn(businessId, "", businessId, "查询元数据无上下文信息", "");

    }

    // The group id passed on is null only when there is no context and the request carries no
    // group id.
    List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList =
        configMetaDataService.queryMetaDataItemListByObjId(
            userInfo == null ? null : userInfo.getGroupId(),
            metadataItemQueryRequest.getBusinessObjId(),
            metadataItemQueryRequest.getNeedTimeMetadataFields());
    MsMetadataItemResponse msMetadataItemResponse = new MsMetadataItemResponse();
    msMetadataItemResponse.setCode(Response.OK);
    msMetadataItemResponse.setResult(msBusinessObjMetadataBeanList);
    return msMetadataItemResponse;
  }

  @Override
  public MsResponse saveMetaData(
      @ApiParam(value = "业务对象保存", required = true) @RequestBody MsMataDataAddRequestWithUserInfo mataDataAddRequest) {
    MsResponse response = new MsResponse();
    MsCommonUserInfo msCommonUserInfo = mataDataAddRequest.getUserInfo();
    if (!UserCheckUtils.userCheck(msCommonUserInfo)) {
      response.setCode(Response.Fail);
      response.setMessage("当前用户未登录.");
      return response;
    }

    try {
      // The service returns an int status. Any value other than Response.OK becomes Fail with a
      // generic save-failure message.
      int isOk = configMetaDataService.addMetaObjData(mataDataAddRequest);
      if (isOk == Response.OK) {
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

  @Override
  public MsResponse saveMetaDataItem(
      @ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMetadataItemAddRequestWithUserInfo metadataItemAddRequest) {
    MsResponse msResponse = new MsResponse();
    MsCommonUserInfo userInfo = metadataItemAddRequest.getUserInfo();
    if (!UserCheckUtils.userCheck(userInfo)) {
      msResponse.setCode(Response.Fail);
      msResponse.setMessage("当前用户未登录");
      return msResponse;
    }
    // This call has no try/catch here, unlike saveMetaData, so a service exception propagates out
    // of the endpoint.
    configMetaDataService.addMetaDataItem(metadataItemAddRequest);
    msResponse.setCode(Response.OK);
    return msResponse;
  }

  @Override
  public MsQueryHighlightFieldListResponse queryHighlightFieldList(@NotNull @ApiParam(value = "模板编码", required = true) @RequestParam(value = "objCode", required = true) String objCode,
                                                                   @NotNull @ApiParam(value = "单据对象类型", required = true) @RequestParam(value = "objType", required = true) String objType,
                                                                   @ApiParam(value = "集团id", required = false) @RequestParam(value = "groupId", required = false) Long groupId) {
    // A group id of null or 0 falls back to the logged-in user's group.
    if (Objects.isNull(groupId) || groupId == 0) {
      UserInfo userInfo = userInfoHolder.get();
      if (Objects.isNull(userInfo)) {
        MsQueryHighlightFieldListResponse failResponse = new MsQueryHighlightFieldListResponse();
        failResponse.setCode(Response.Fail);
        failResponse.setMessage("当前用户未登录");
        return failResponse;
      }
      groupId = userInfo.getGroupId();
    }
    List<MsHighlightFieldDTO> msHighlightFieldDTOList = configMetaDataService.queryHighlightFieldList(objCode, objType, groupId);
    MsQueryHighlightFieldListResponse msQueryHighlightFieldListResponse = new MsQueryHighlightFieldListResponse();
    msQueryHighlightFieldListResponse.setCode(Response.OK);
    msQueryHighlightFieldListResponse.setMessage("ok");
    msQueryHighlightFieldListResponse.setResult(msHighlightFieldDTOList);
    return msQueryHighlightFieldListResponse;
  }

  @Override
  public Response queryMetaObjMetadata(
      @ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMataItemDataQueryRequest msMataItemDataQueryRequest) {
    Long groupId = msMataItemDataQueryRequest.getGroupId();
    // Only null triggers the fallback here, unlike queryHighlightFieldList, where 0 does too. The
    // request object is changed in place before it goes to the service.
    if (groupId == null) {
      UserInfo userInfo = userInfoHolder.get();
      if (Objects.isNull(userInfo)) {
        return Response.failed("当前用户未登录");
      }
      msMataItemDataQueryRequest.setGroupId(userInfo.getGroupId());
    }

    return configMetaDataService.queryMetaObjMetadata(msMataItemDataQueryRequest);
  }

  @Override
  public Response queryMetaObj(
      @ApiParam(value = "查询元数据主对象", required = true) @RequestBody MsBusinessObjRequest msBusinessObjRequest) {

    // The request's group id is passed as it is, with no fallback to the user context.
    CfgBusinessObjEntity cfgBusinessObjEntity = bizOrderTypeAdapterService
            .queryMetaObj(msBusinessObjRequest.getGroupId(), msBusinessObjRequest.getBusinessObjId());

    return Response.from(Response.OK, "", cfgBusinessObjEntity);
  }

  @Override
  public Response addOrUpdateMetaObjData(
      @ApiParam(value = "保存或更新元数据对象", required = true) @RequestBody MsBusinessObjBean msBusinessObjBean) {
    Long groupId = msBusinessObjBean.getGroupId();
    // userId is set only when the group id comes from the user context. When the caller supplies
    // groupId, the service receives a null userId.
    Long userId = null;
    if (groupId == null) {
      UserInfo userInfo = userInfoHolder.get();
      if (Objects.isNull(userInfo)) {
        return Response.failed("当前用户未登录");
      }
      msBusinessObjBean.setGroupId(userInfo.getGroupId());
      userId = userInfo.getUserId();
    }

    return configMetaDataService.addOrUpdateMetaObjData(msBusinessObjBean, userId);
  }

  public MsGroupTypeResponse queryGroupObjType4local(
      @ApiParam(value = "元数据对象查询", required = true) @RequestBody MsMataDataQueryRequest groupId) {
    List<MsGroupTypeBean> result = configMetaDataService.queryGroupObjType(groupId);
    MsGroupTypeResponse msGroupTypeResponse = new MsGroupTypeResponse();
    msGroupTypeResponse.setCode(Response.OK);
    msGroupTypeResponse.setResult(result);
    return msGroupTypeResponse;
  }

  @Override
  public Response<List<MsGroupTypeDTO>> getMetaDataList(
      @RequestParam(value = "tenantId", required = true) Long tenantId,
      @RequestParam(value = "needDetailExt", required = true) boolean needDetailExt,
      @RequestParam(value = "needNotEnumExt", required = true) boolean needNotEnumExt) {

    Response<List<MsGroupTypeDTO>> response = new Response<>();
    response.setCode(Response.OK);
    // All three query parameters are required and passed through unchanged, and the code is OK
    // whatever the result.
    response.setResult(metaDataQueryBusiness.getMetaDataList(tenantId, needDetailExt, needNotEnumExt));

    return response;
  }

  @Override
  public Response<Object> bizOrderDeleteCheckForNew(@RequestBody List<String> salesbillTypeList){
    // A present Optional holds the reason the delete is blocked and becomes a Fail with that
    // message. An empty Optional means OK.
    Optional<String> result = configMetaDataService.bizOrderTypeDeleteCheck(salesbillTypeList, userInfoHolder.get());
    return result.map(s -> Response.from(Response.Fail, s, null))
            .orElseGet(() -> Response.from(Response.OK, "成功", null));
  }
}
