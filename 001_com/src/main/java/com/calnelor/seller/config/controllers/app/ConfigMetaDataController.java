/*
 * Exposes metadata configuration as HTTP endpoints, and most of them only adapt a request and pass
 * it on. Most handlers fill in the caller's group id or user details from userInfoHolder, then
 * delegate to msConfigMetaDataController. A few read directly from configMetaDataService or
 * configInfoFacade and wrap the result in a Response. queryMetaDataItemByBusiness and
 * initRetailBillRule do real work here: the first merges group-specific enum options into three
 * condition fields of a template, and the second copies the "bill" template into a new business
 * object and saves it. No state is kept between calls beyond the injected collaborators.
 */
package com.calnelor.seller.config.controllers.app;

import com.google.common.collect.Lists;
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
import com.calnelor.seller.config.client.model.RedConfirmMatchStrategyDto;
import com.calnelor.seller.config.client.model.SmartMatchConfigStrategyDto;
import com.calnelor.seller.config.config.annotation.APIV1ConfigMetaData;
import com.calnelor.seller.config.controllers.service.MsConfigMetaDataController;
import com.calnelor.seller.config.facade.ConfigInfoFacade;
import com.calnelor.seller.config.services.ConfigMetaDataService;
import com.calnelor.seller.config.util.UserTranslater;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Authorization;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.Asserts;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@APIV1ConfigMetaData
@AllArgsConstructor
public class ConfigMetaDataController {

    /**
     * Source of template metadata lists, enum options and email templates, read directly by a few
     * handlers.
     */
    private final ConfigMetaDataService configMetaDataService;

    /**
     * Most handlers return this delegate's response unchanged, while queryGroupObjType and
     * initRetailBillRule reshape what it returns.
     */
    private final MsConfigMetaDataController msConfigMetaDataController;

    /**
     * Gives the caller's UserInfo, from which group id and user id are read; only
     * queryMetaDataItemByBusiness checks it for null before use.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Supplies the two match-strategy lists returned by the last two endpoints.
     */
    private final ConfigInfoFacade configInfoFacade;

    @ApiOperation(value = "查询元数据项",
            authorizations = {@Authorization(value = "x-access-token")}, response = MsMetaDataResponse.class, tags={ "SellerMetaData",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = MsMetaDataResponse.class) })
    @RequestMapping(value = "/queryMetaDataObj",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsMetaDataResponse queryMetaDataObj(@ApiParam(value = "查询元数据项" ,required=true )  @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
        Long groupId = msMataDataQueryRequest.getGroupId();
        // A null or zero group id means the client picked no group, so the caller's own group is
        // written back into the request before delegating: 0 becomes the caller's group, while 42
        // is passed on as sent.
        if (groupId == null || groupId == 0) {
            groupId = userInfoHolder.get().getGroupId();
            msMataDataQueryRequest.setGroupId(groupId);
        }
        // The request goes out with its possibly updated group id, and the delegate's response is
        // returned as is.
        return msConfigMetaDataController.queryMetaData(msMataDataQueryRequest);
    }

    @ApiOperation(value = "根据业务类型查询元数据项",
            authorizations = {@Authorization(value = "x-access-token")}, response =MsResponse.class, tags={ "SellerMetaData",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = MsResponse.class) })
    @RequestMapping(value = "/queryMetaDataItemByBusiness",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsResponse<MsBusinessObjMetadataItemBean> queryMetaDataItemByBusiness(@ApiParam(value = "查询元数据项" ,required=true )  @RequestBody MsMetadataItemQueryRequest request) {
        String objCode = request.getObjCode();
        // Asserts.notBlank throws IllegalStateException when objCode is null, empty or whitespace,
        // so a missing code ends the call with an exception rather than with an MsResponse error.
        Asserts.notBlank(objCode, "对象code");
        // Only objCode selects the template here; salesbillType is used later to pick the extra
        // enum options.
        List<MsBusinessObjMetadataBean> businessObjMetadataBeans = configMetaDataService.queryTemplateObjMetadataListByCodeAndType(objCode);
        // With no template metadata there is nothing to enrich, so an error response is returned
        // before the user is even read.
        if(CollectionUtils.isEmpty(businessObjMetadataBeans)){
            return  MsResponse.error("元数据不存在");
        }
        UserInfo userInfo =userInfoHolder.get();
        // Unlike the other handlers, this one checks for a missing user and answers with an error
        // instead of failing on getGroupId.
        if(Objects.isNull(userInfo)){
            return  MsResponse.error("租户信息不存在");
        }
        MsBusinessObjMetadataItemBean metadataItemBean = new MsBusinessObjMetadataItemBean();
        Long groupId = userInfo.getGroupId();
        // Enum options for the caller's group and the requested sales bill type; they are appended
        // to each of the three condition fields below.
        List<MsEnumBean> msEnumBeanList = configMetaDataService.queryMsEnumBeanList(groupId, request.getSalesbillType());
        if(CollectionUtils.isNotEmpty(businessObjMetadataBeans)){
            // Template fields are matched by exact fieldName, which must be non-null. Only
            // associationCondition, mergerCondition and secondMergeCondition are used, and a
            // condition missing from the template leaves its property on metadataItemBean unset.
            // Example: with template fields associationCondition and invoiceType and two group
            // enums, associationCondition's list grows by two and becomes
            // associationFieldEnumValue, while both merge properties stay unset.
            businessObjMetadataBeans.stream().forEach(msBusinessObjMetadataBean -> {
                if(msBusinessObjMetadataBean.getFieldName().equals("associationCondition")){
                    if(CollectionUtils.isNotEmpty(msEnumBeanList)){
                        // addAll changes the list held by the template bean itself, so
                        // getFieldEnumValue must be non-null whenever group enums exist; that same
                        // list object is then handed to the setter.
                        msBusinessObjMetadataBean.getFieldEnumValue().addAll(msEnumBeanList);
                    }
                    metadataItemBean.setAssociationFieldEnumValue(msBusinessObjMetadataBean.getFieldEnumValue());
                }else if(msBusinessObjMetadataBean.getFieldName().equals("mergerCondition")){
                    if(CollectionUtils.isNotEmpty(msEnumBeanList)){
                        msBusinessObjMetadataBean.getFieldEnumValue().addAll(msEnumBeanList);
                    }
                    metadataItemBean.setMergerFieldEnumValue(msBusinessObjMetadataBean.getFieldEnumValue());
                }else if(msBusinessObjMetadataBean.getFieldName().equals("secondMergeCondition")){
                    if(CollectionUtils.isNotEmpty(msEnumBeanList)){
                        msBusinessObjMetadataBean.getFieldEnumValue().addAll(msEnumBeanList);
                    }
                    metadataItemBean.setSecondMergeEnumValue(msBusinessObjMetadataBean.getFieldEnumValue());
                }
            });
        }
        // The response carries only the enum lists of the three condition fields, not the template
        // beans themselves.
        return MsResponse.ok(metadataItemBean);
    }

    @ApiOperation(value = "查询有效的元数据项",
            authorizations = {@Authorization(value = "x-access-token")}, response = MsMetaDataResponse.class, tags={ "SellerMetaData",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = MsMetaDataResponse.class) })
    @RequestMapping(value = "/queryEffectiveMetaDataObj",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsMetadataItemResponse queryEffectiveMetaDataObj(@ApiParam(value = "查询元数据项" ,required=true )  @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
        // Same null-or-zero group fallback as queryMetaDataObj. The user id below always comes
        // from userInfoHolder, even when the client supplied its own group id.
        Long groupId = msMataDataQueryRequest.getGroupId();
        if (groupId == null || groupId == 0) {
            groupId = userInfoHolder.get().getGroupId();
            msMataDataQueryRequest.setGroupId(groupId);
        }
        Long userId = userInfoHolder.get().getUserId();
        // The service result for this request and user id goes into a response built here with
        // code Response.OK, so an empty or null list is still reported as success.
        List<MsBusinessObjMetadataBean> msBusinessObjMetadataBeanList = configMetaDataService.queryEffectiveMetaDataList(msMataDataQueryRequest,userId);
        MsMetadataItemResponse response = new MsMetadataItemResponse();
        response.setCode(Response.OK);
        response.setResult(msBusinessObjMetadataBeanList);
        return response;
    }

    @ApiOperation(value = "模板元数据对象查询",
            authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token") }, response = MsMetadataItemResponse.class, tags={ "SellerMetaData",})
    @io.swagger.annotations.ApiResponses(value =  {
            @io.swagger.annotations.ApiResponse(code = 200, message = "查询响应", response = MsMetadataItemResponse.class)
    })
    @RequestMapping(value = "/queryTemplateMetaData",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsMetadataItemResponse queryTemplateMetaData(@ApiParam(value = "查询模板元数据项列表" ,required=true )  @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
        // Same null-or-zero group fallback, and then the template query is left to the delegate.
        Long groupId = msMataDataQueryRequest.getGroupId();
        if (groupId == null || groupId == 0) {
            groupId = userInfoHolder.get().getGroupId();
            msMataDataQueryRequest.setGroupId(groupId);
        }
        return msConfigMetaDataController.queryTemplateMetaData(msMataDataQueryRequest);
    }



    @ApiOperation(value = "保存元数据项",
            authorizations = {@Authorization(value = "x-access-token")}, response = Response.class, tags={ "SellerMetaData",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/saveMetaDataObj",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsResponse saveMetaDataObj(@ApiParam(value = "保存元数据项" ,required=true )  @RequestBody MsMataDataAddRequest msMataDataAddRequest) {
        // The client sends only the item list. The user attached to the save always comes from
        // userInfoHolder, converted by UserTranslater, and never from the request body.
        UserInfo userInfo = userInfoHolder.get();
        MsMataDataAddRequestWithUserInfo msMataDataAddRequestWithUserInfo = new MsMataDataAddRequestWithUserInfo();
        msMataDataAddRequestWithUserInfo.setItemDTOList(msMataDataAddRequest.getItemDTOList());
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msMataDataAddRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        return msConfigMetaDataController.saveMetaData(msMataDataAddRequestWithUserInfo);

    }

    @ApiOperation(value = "查询公司下的业务类型",
            authorizations = {@Authorization(value = "x-access-token")}, response = Response.class, tags={ "SellerMetaData",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/queryGroupObjType",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response<List<MsEnumBean>> queryGroupObjType(@ApiParam(value = "保存元数据项" ,required=true )  @RequestBody MsMataDataQueryRequest msMataDataQueryRequest) {
        Long group = msMataDataQueryRequest.getGroupId();
        // No group id means the caller's own group is used. An explicit group id, even one equal
        // to the caller's, is kept as sent and instead sets skipAuth to true.
        if(group == null || group == 0L){
            msMataDataQueryRequest.setGroupId(userInfoHolder.get().getGroupId());
        }else {
            msMataDataQueryRequest.setSkipAuth(true);
        }
        // The delegate must return a non-null response. Its type list is reshaped into value/text
        // pairs: null entries are filtered out, and a null or empty result gives an empty list
        // rather than null.
        MsGroupTypeResponse msGroupTypeResponse = msConfigMetaDataController.queryAuthorizationBillTypeList(msMataDataQueryRequest);
        // A raw Response is built so the List<MsEnumBean> can be set directly; its code is always
        // Response.OK, whatever the delegate's response held.
        Response response = new Response();
        response.setCode(Response.OK);
        List<MsGroupTypeBean> result =  msGroupTypeResponse.getResult();
        List<MsEnumBean> valueList = Lists.newArrayList();
        if(!CollectionUtils.isEmpty(result)){
            valueList = result.stream().filter(Objects::nonNull).map(this::tranFromValue).collect(Collectors.toList());
        }
        response.setResult(valueList);
        return response;
    }

    /**
     * Maps one group type to an enum option, with objId as the value and objType as the display
     * text.
     */
    private MsEnumBean tranFromValue(MsGroupTypeBean msGroupTypeBean){
        MsEnumBean msEnumBean = new MsEnumBean();
        msEnumBean.setValue(msGroupTypeBean.getObjId());
        msEnumBean.setText(msGroupTypeBean.getObjType());
        return msEnumBean;
    }

    @ApiOperation(value = "元数据删除",
            authorizations = {@Authorization(value = "x-access-token")}, response = Response.class, tags={ "SellerMetaData",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/deleteMetaData",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsResponse deleteMetaData(@ApiParam(value = "元数据删除" ,required=true )  @RequestBody MsMataDataDeleteRequest msMataDataDeleteRequest) {
        // As with saving, only the items come from the body, and the user comes from
        // userInfoHolder.
        MsMataDataDeleteRequestWithUserInfo mataDataDeleteRequestWithUserInfo = new MsMataDataDeleteRequestWithUserInfo();
        mataDataDeleteRequestWithUserInfo.setItems(msMataDataDeleteRequest.getItems());
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfoHolder.get());
        mataDataDeleteRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        return msConfigMetaDataController.metaDataDelete(mataDataDeleteRequestWithUserInfo);
    }

    @ApiOperation(value = "元数据对象summary",
            authorizations = {@Authorization(value = "x-access-token")}, response = MsMetaDataSummaryResponse.class, tags={ "MetaDataDefinitions",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "查询响应", response = MsMetaDataSummaryResponse.class) })
    @RequestMapping(value = "/meta/metaDataSummary",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public MsMetaDataSummaryResponse metaDataSummary(@ApiParam(value = "元数据对象summary" ,required=true )  @RequestBody MsMataDataQueryRequest mataDataQueryRequest) {
        // The group id is always overwritten with the caller's group, so any group id in the body
        // is ignored. The query handlers above only fill in a missing one.
        mataDataQueryRequest.setGroupId(userInfoHolder.get().getGroupId());
        return msConfigMetaDataController.metaDataSummary(mataDataQueryRequest);
    }



    @ApiOperation(value = "获取列高亮显示约束条件List",
            authorizations = {@Authorization(value = "x-access-token")}, response = MsQueryHighlightFieldListResponse.class, tags={ "MetaDataDefinitions",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "查询响应", response = MsQueryHighlightFieldListResponse.class) })
    @RequestMapping(value = "/meta/queryHighlightFieldList",
            produces = { "application/json" },
            method = RequestMethod.GET)
    public MsQueryHighlightFieldListResponse queryHighlightFieldList(@NotNull @ApiParam(value = "模板编码" ,required=true) @RequestParam(value="objCode", required=true)  String objCode,@NotNull @ApiParam(value = "单据对象类型" ,required=true) @RequestParam(value="objType", required=true)  String objType, @ApiParam(value = "集团id") @RequestParam(value="groupId", required=false)  Long groupId) {
        // Spring rejects the request when objCode or objType is absent, since both are required
        // parameters. groupId is not defaulted here: it may be null and is passed to the delegate
        // as received.
        return msConfigMetaDataController.queryHighlightFieldList(objCode,objType,groupId);
    }

    @ApiOperation(value = "元数据对象",
            authorizations = {@Authorization(value = "x-access-token")}, response = Response.class, tags={ "MetaDataDefinitions",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/queryMetaObjMetadata",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response queryMetaObjMetadata(@ApiParam(value = "元数据对象查询" ,required=true )  @RequestBody MsMataItemDataQueryRequest msMataItemDataQueryRequest) {
        // Forwarded unchanged, with no group id or user added here.
        return msConfigMetaDataController.queryMetaObjMetadata(msMataItemDataQueryRequest);
    }

    @ApiOperation(value = "保存或更新元数据对象",
            authorizations = {@Authorization(value = "x-access-token")}, response = Response.class, tags={ "MetaDataDefinitions",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/addOrUpdateMetaObjData",
            produces = { "application/json" },
            method = RequestMethod.POST)
    public Response addOrUpdateMetaObjData(@ApiParam(value = "保存或更新元数据对象" ,required=true )  @RequestBody MsBusinessObjBean msBusinessObjBean) {
        // Also passed through as is. Unlike saveMetaDataObj, no user or group is attached before
        // delegating.
        return msConfigMetaDataController.addOrUpdateMetaObjData(msBusinessObjBean);
    }

    @ApiOperation(value = "用户中心调用：查询元数据",
        authorizations = {@Authorization(value = "x-access-token")}, response = Response.class, tags={ "MetaDataDefinitions",})
    @io.swagger.annotations.ApiResponses(value = { @io.swagger.annotations.ApiResponse(code = 200, message = "查询响应", response = Response.class) })
    @RequestMapping(value = "/meta/getMetaDataList",
        produces = { "application/json" },
        method = RequestMethod.GET)
    @io.swagger.annotations.ApiImplicitParams({
        @io.swagger.annotations.ApiImplicitParam(name = "tenantId", value = "租户id", required = true),
    })
    public Response<List<MsGroupTypeDTO>> getMetaDataList(Long tenantId) {
        // tenantId is handed over with no fallback to the caller's group, along with two false
        // flags whose effect is decided by the delegate.
        return msConfigMetaDataController.getMetaDataList(tenantId, false, false);
    }


    //初始化业务单的元数据规则
    @GetMapping("/init-retail-bill-rule")
    public Response<Object> initRetailBillRule(@RequestParam("billRuleName") String billRuleName){

        // A blank name is rejected up front because it becomes both the object type and the object
        // name of the new business object.
        if(StringUtils.isBlank(billRuleName)){
            return Response.from(Response.Fail,"业务单名称不能为空",null);
        }

        // userInfo supplies both the group for the template query and the user for the save, so it
        // must be non-null.
        UserInfo userInfo = userInfoHolder.get();

        MsMataDataQueryRequest request = new MsMataDataQueryRequest();
        request.setGroupId(userInfo.getGroupId());
        // The new rule is copied from the template fields stored under the fixed object code
        // "bill".
        request.setObjCode("bill");
        // The list must be non-null because forEach is called on it. Its beans are changed in
        // place and then saved as the items of the new object.
        List<MsBusinessObjMetadataBean> ruleItemList = configMetaDataService.queryTemplateMetaDataList(request);

        MsBusinessObjBean bean = new MsBusinessObjBean();
        bean.setObjFlag(1);
        bean.setObjDesc("");
        bean.setObjType(billRuleName);
        bean.setObjName(billRuleName);
        bean.setObjCode("bill");

        ruleItemList.forEach(r->{

            // invoiceType and originSalesbillNo are made optional by setting fieldRequired to 0;
            // every other field keeps the template's required flag.
            if("invoiceType".equals(r.getFieldName()) || "originSalesbillNo".equals(r.getFieldName()) ){
                r.setFieldRequired(0);
            }
            // A null enum list is replaced by an empty one, so every saved item carries a list.
            if(Objects.isNull(r.getFieldEnumValue())){
                r.setFieldEnumValue(Lists.newArrayList());
            }

        });

        bean.setItems(ruleItemList);


        MsMataDataAddRequestWithUserInfo msMataDataAddRequestWithUserInfo = new MsMataDataAddRequestWithUserInfo();
        // The single new object goes through the same save path as saveMetaDataObj, with the
        // caller as the user.
        msMataDataAddRequestWithUserInfo.setItemDTOList(Lists.newArrayList(bean));
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msMataDataAddRequestWithUserInfo.setUserInfo(msCommonUserInfo);

        MsResponse msResponse = msConfigMetaDataController.saveMetaData(msMataDataAddRequestWithUserInfo);

        // Only the delegate's code and message are copied back and the result is always null, so
        // success or failure must be read from the code.
        return Response.from(msResponse.getCode(), msResponse.getMessage(),null);

    }

    @GetMapping("/queryEmailTemplate")
    public Response<List<MsEnumBean>> queryEmailTemplate(){
        // Email template options for the caller's group, always reported with Response.OK.
        List<MsEnumBean> msEnumBeans = configMetaDataService.queryEmailTemplate(userInfoHolder.get().getGroupId());
        return Response.from(Response.OK,"成功",msEnumBeans);
    }

    @GetMapping("/red-confirm-match/strategy")
    public Response<List<RedConfirmMatchStrategyDto>> getRedConfirmMatchStrategy(){
        // Not scoped by group or user, since the facade is called with no arguments.
        List<RedConfirmMatchStrategyDto> redConfirmMatchStrategy = configInfoFacade.getRedConfirmMatchStrategy();
        return Response.from(Response.OK,"成功",redConfirmMatchStrategy);
    }

    @GetMapping("/smart-match-config/strategy")
    public Response<List<SmartMatchConfigStrategyDto>> getSmartMatchConfigStrategy(@RequestParam("salesbillType") String salesbillType){
        // Scoped by the caller's group and the requested sales bill type, and always reported with
        // Response.OK.
        List<SmartMatchConfigStrategyDto> redConfirmMatchStrategy = configInfoFacade.getSmartMatchConfigStrategy(
            userInfoHolder.get().getGroupId(), salesbillType
        );
        return Response.from(Response.OK,"成功",redConfirmMatchStrategy);
    }
}
