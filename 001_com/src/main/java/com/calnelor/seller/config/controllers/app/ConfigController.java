/*
 * Exposes the app-facing HTTP API for seller business-rule configuration and hands the real work
 * to injected services. Many handlers follow one path: read the caller from the user-info holder,
 * refuse a missing user or a zero group id, wrap the request with a common user-info object, and
 * call MsConfigController, ConfigInfoFacade or another service. The Qianniu endpoints are built on
 * queryConfig. Each config type is looked up with a page size of one, and the configs found are
 * folded into a register status and two configured flags. Seller and issuer lookups try a stored
 * or matched config first and then fall back to user-center or default data. Org search merges two
 * user-center queries and fills in missing company data from parent orgs.
 */
package com.calnelor.seller.config.controllers.app;

import static com.calnelor.seller.config.client.constant.ConfigTypeEnum.INVOICE_CONFIG_TYPE;
import static com.calnelor.seller.config.client.constant.ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE;
import static com.calnelor.seller.config.client.constant.ConfigTypeEnum.SYS_CONFIG_TYPE;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterCompanyService;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterOrgService;
import com.calnelor.seller.config.client.ItemAssemble;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.BatchQueryQianniuConfigRequest;
import com.calnelor.seller.config.client.model.ConfigIssueInfoEditRequest;
import com.calnelor.seller.config.client.model.ConfigIssueSellerInfoDTO;
import com.calnelor.seller.config.client.model.ConfigIssueUserInfoDTO;
import com.calnelor.seller.config.client.model.ConfigItemDTO;
import com.calnelor.seller.config.client.model.ConfigItemDeleteRequest;
import com.calnelor.seller.config.client.model.ConfigSellerInfoEditRequest;
import com.calnelor.seller.config.client.model.CopyOrUpdateConfigRequest;
import com.calnelor.seller.config.client.model.DiscountQueryRequest;
import com.calnelor.seller.config.client.model.FilterRelatedQueryData;
import com.calnelor.seller.config.client.model.ImportDiscountRequest;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigAddRequest;
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigDeleteRequst;
import com.calnelor.seller.config.client.model.MsConfigDeleteRequstWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsConfigMailRuleResponse;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsConfigSummaryResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;
import com.calnelor.seller.config.client.model.MsTmpConfigResponse;
import com.calnelor.seller.config.client.model.PageList;
import com.calnelor.seller.config.client.model.QianNiuConfigBatchUpdateRequest;
import com.calnelor.seller.config.client.model.QianNiuConfigInfo;
import com.calnelor.seller.config.client.model.QianNiuConfigQueryRequest;
import com.calnelor.seller.config.client.model.QianNiuConfigUpdateRequest;
import com.calnelor.seller.config.client.model.QueryStoreListRequest;
import com.calnelor.seller.config.client.model.StoreData;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;
import com.calnelor.seller.config.client.parse.impl.InvoiceInfoRlueParser;
import com.calnelor.seller.config.client.translater.MsConfigQueryRequestTranslater;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.controllers.service.MsConfigController;
import com.calnelor.seller.config.controllers.service.MsConfigTempController;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.core.enums.AliRegisterStatusEnum;
import com.calnelor.seller.config.core.enums.AliRulesIsConfigEnum;
import com.calnelor.seller.config.core.enums.TaxInvoiceSource;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.facade.ConfigInfoFacade;
import com.calnelor.seller.config.models.DeviceData;
import com.calnelor.seller.config.models.InvoiceLimitRequest;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigCompanyService;
import com.calnelor.seller.config.services.ConfigImportAfter;
import com.calnelor.seller.config.services.ConfigMetaDataServiceKt;
import com.calnelor.seller.config.services.DiscountRateService;
import com.calnelor.seller.config.services.ExportConfigService;
import com.calnelor.seller.config.services.GeneralService;
import com.calnelor.seller.config.util.IssuerParamUtils;
import com.calnelor.seller.config.util.UserTranslater;
import com.calnelor.seller.enums.OrgType;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.geewit.web.utils.JsonUtils;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * app 配置请求
 *
 */
@APIV1Config
public class ConfigController extends BaseAppController {

    /**
     * Used by the seller-info, issuer-info and edit handlers to log incoming requests and
     * intermediate results as JSON.
     */
    private static final Logger log = LoggerFactory.getLogger(ConfigController.class);

    private static final List<Integer> SUPPORT_EXPORT_CONFIG_TYPES = Lists.newArrayList(
            INVOICE_CONFIG_TYPE.getConfigType(),
            ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE.getConfigType(),
            ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());

    /**
     * Source of the calling user. Each handler reads it during its own call rather than caching
     * it, so group ids and user ids always come from the current request.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Service-layer controller that several handlers delegate to after attaching user info: rule
     * save, delete, summary, mail rule, invoice limit and rule-detail queries.
     */
    private final MsConfigController msConfigController;

    private final MsConfigTempController msConfigTempController;

    private final ItemAssemble itemAssemble;

    private final ConfigImportAfter configImportAfter;

    private final DiscountRateService discountRateService;

    private final GeneralService generalService;

    private final ConfigMetaDataServiceKt configMetaDataServiceKt;

    private final ConfigCompanyService configCompanyService;

    private final ConfigConverter configConverter;

    /**
     * Facade for config list and item queries, item value updates, channel salesbill types, issuer
     * info, copy-or-update and query mode. Its Either results are turned into responses by the
     * handlers below.
     */
    private final ConfigInfoFacade configInfoFacade;

    private final UserCenterCompanyService userCenterCompanyService;

    private final UserCenterOrgService userCenterOrgService;

    private final ConfigBizConfigService configBizConfigService;

    private final InvoiceInfoRlueParser invoiceInfoRlueParser;

    private final ExportConfigService exportConfigService;

    /**
     * All sixteen collaborators arrive by constructor injection and are stored in final fields, so
     * the controller keeps no per-request state in its fields.
     */
    public ConfigController(final UserInfoHolder<UserInfo> userInfoHolder,
                            final MsConfigController msConfigController,
                            final MsConfigTempController msConfigTempController,
                            final ItemAssemble itemAssemble,
                            final ConfigImportAfter configImportAfter,
                            final DiscountRateService discountRateService,
                            final GeneralService generalService,
                            final ConfigMetaDataServiceKt configMetaDataServiceKt,
                            final ConfigCompanyService configCompanyService,
                            final ConfigConverter configConverter,
                            final ConfigInfoFacade configInfoFacade,
                            final UserCenterCompanyService userCenterCompanyService,
                            final UserCenterOrgService userCenterOrgService,
                            final ConfigBizConfigService configBizConfigService,
                            final InvoiceInfoRlueParser invoiceInfoRlueParser,
                            final ExportConfigService exportConfigService) {
        this.userInfoHolder = userInfoHolder;
        this.msConfigController = msConfigController;
        this.msConfigTempController = msConfigTempController;
        this.itemAssemble = itemAssemble;
        this.configImportAfter = configImportAfter;
        this.discountRateService = discountRateService;
        this.generalService = generalService;
        this.configMetaDataServiceKt = configMetaDataServiceKt;
        this.configCompanyService = configCompanyService;
        this.configConverter = configConverter;
        this.configInfoFacade = configInfoFacade;
        this.userCenterCompanyService = userCenterCompanyService;
        this.userCenterOrgService = userCenterOrgService;
        this.configBizConfigService = configBizConfigService;
        this.invoiceInfoRlueParser = invoiceInfoRlueParser;
        this.exportConfigService = exportConfigService;
    }

    /**
     * Pages the business rules of one config type for the caller's group. The checks run in a
     * fixed order: changeIssuer mutates the request first, then a missing user or group id 0
     * fails, then a null config type fails. querySingleQianniuConfig and updateQianNiuConfig call
     * this handler directly, so these same checks also gate their internal lookups.
     */
    @ApiOperation(value = "查询业务规则配置", notes = "", response = MsConfigResponse.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class),})
    @RequestMapping(value = "/queryConfig",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsConfigResponse queryConfig(
            @ApiParam(value = "查询业务规则配置", required = true) @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        // Rewrites issuer-related parameters of the incoming request in place, before any of its
        // fields are read.
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        UserInfo userInfo = userInfoHolder.get();
        MsConfigResponse response = new MsConfigResponse();
        // A zero group id counts as not logged in. The request is refused with a Fail code and
        // nothing is queried.
        if (userInfo == null || userInfo.getGroupId() == 0) {
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        // The config type is the only request field this handler requires. Any other filter may be
        // absent.
        if (msConfigQueryRequest.getConfigType() == null) {
            response.setCode(Response.Fail);
            response.setMessage("规则类型不能为空");
            return response;
        }
        // The request is turned into its with-user form, given the caller's common user info, and
        // translated back. The facade receives that round-tripped request together with the group
        // id taken from the same user info.
        MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo = MsConfigQueryRequestTranslater
                .msConfigQueryRequest2MsConfigQueryRequestWithUser(msConfigQueryRequest);
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msConfigQueryRequestWithUserInfo.setUserInfo(msCommonUserInfo);

        MsConfigQueryRequest request = MsConfigQueryRequestTranslater
                .MsConfigQueryRequestWithUser2MsConfigQueryRequest(msConfigQueryRequestWithUserInfo);
        MsConfigPageDTO msConfigPageDTO = configInfoFacade.queryConfigList(request, msCommonUserInfo.getGroupId());
        // An empty page is still returned as OK with the success message. Callers such as
        // querySingleQianniuConfig must inspect the item list themselves.
        response.setResult(msConfigPageDTO);
        response.setCode(Response.OK);
        response.setMessage("查询成功");
        return response;
    }

    /**
     * Reports, for one seller tax number and one salesbill type, the register status and whether
     * invoice and invoice-user rules exist. Seller tax number, config type list, status and
     * salesbill type are all required. A list holding a null entry is refused before any lookup,
     * because each entry becomes the config type of a sub-query.
     */
    @ApiOperation(value = "查询销项业务规则国税来源", notes = "", response = MsConfigResponse.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class),})
    @RequestMapping(value = "/queryQianNiuConfig",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsResponse queryQianNiuConfig(
            @ApiParam(value = "查询销项业务规则国税来源", required = true) @RequestBody QianNiuConfigQueryRequest queryRequest) {
        IssuerParamUtils.changeIssuer(queryRequest);
        // A missing user is mapped to group id 0, so no login and a zero group fall into the same
        // case.
        Long userGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(0L);
        if (userGroupId == 0L) {
            return MsResponse.error("当前用户未登录");
        }
        // Blank strings count as missing, so a seller tax number made only of spaces fails here as
        // well.
        if (Objects.isNull(queryRequest) || StringUtils.isBlank(queryRequest.getSellerTaxNo())
                || CollectionUtils.isEmpty(queryRequest.getConfigTypeList())
                || Objects.isNull(queryRequest.getStatus())
                || StringUtils.isBlank(queryRequest.getSalesbillType())) {
            return MsResponse.error("销方税号、规则类型、状态及业务单类型均为必填参数!");
        }
        boolean configTypeIsNull = queryRequest.getConfigTypeList().stream().anyMatch(Objects::isNull);
        if (configTypeIsNull) {
            return MsResponse.error("业务单类型不可为空!");
        }
        // The result is always wrapped as OK. When nothing is found, the default unregistered /
        // not-configured values are what the caller receives.
        QianNiuConfigInfo configInfo = querySingleQianniuConfig(queryRequest);
        return MsResponse.ok(configInfo);
    }

    /**
     * Folds per-type config lookups into one QianNiuConfigInfo. Each config type in the request is
     * queried with page 1 and page size 1, failed responses are dropped, and the returned beans
     * are flattened. A system config sets the register status from its taxInvoiceSource item. An
     * invoice config or an invoice-user config turns the matching flag to configured. Example:
     * types [system, invoice], where the system item holds the QD value and an invoice config
     * exists, give QD registered, multi-title configured and invoice person not configured.
     */
    private QianNiuConfigInfo querySingleQianniuConfig(QianNiuConfigQueryRequest queryRequest) {
        QianNiuConfigInfo configInfo = new QianNiuConfigInfo();
        // These three defaults are returned unchanged when no lookup succeeds or when none returns
        // items.
        configInfo.setTaxInvoiceSourceType(AliRegisterStatusEnum.UN_REGISTERED.getValue());
        configInfo.setMultiTitleConfig(AliRulesIsConfigEnum.NOT_CONFIGURED.getValue());
        configInfo.setInvoicePersonConfig(AliRulesIsConfigEnum.NOT_CONFIGURED.getValue());
        //按规则类型分别查询配置
        List<MsConfigResponse> msResponseList = queryRequest.getConfigTypeList().stream().map(r -> {
            MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
            msConfigQueryRequest.setStatus(queryRequest.getStatus());
            msConfigQueryRequest.setSellerTaxNo(queryRequest.getSellerTaxNo());
            msConfigQueryRequest.setConfigType(r);
            msConfigQueryRequest.setSalesbillType(queryRequest.getSalesbillType());
            // Page 1 of size 1 asks only for the first matching config of each type. Below, only
            // its existence and its config id are used.
            msConfigQueryRequest.setPageNo(1);
            msConfigQueryRequest.setPageSize(1);
            // Goes through the public queryConfig, so every sub-request passes the issuer rewrite,
            // the login check and the config-type check again. A non-OK code becomes null and is
            // filtered out just after.
            MsConfigResponse response = queryConfig(msConfigQueryRequest);
            if (Response.OK.equals(response.getCode())) {
                return response;
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(msResponseList)) {
            return configInfo;
        }
        // Responses without a result or with an empty item list contribute nothing. The rest are
        // flattened into one list that can mix several config types.
        List<MsConfigBean> itemDTOLists = msResponseList.stream().filter(response -> Objects.nonNull(response) &&
                Objects.nonNull(response.getResult()) && CollectionUtils
                .isNotEmpty(response.getResult().getItemDTOList()))
                .flatMap(r -> r.getResult().getItemDTOList().stream()).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(itemDTOLists)) {
            return configInfo;
        }
        // If several system-type beans come back, only the first one's config id is used.
        Optional<Long> sysConfigOptional = itemDTOLists.stream().filter(item -> Objects.nonNull(item) && SYS_CONFIG_TYPE
                .getConfigType().intValue() == item.getConfigType().intValue()).map(MsConfigBean::getConfigId)
                .findFirst();
        if (sysConfigOptional.isPresent()) {
            Long configId = sysConfigOptional.get();
            MsConfigItemQueryRequest msConfigItemQueryRequest = new MsConfigItemQueryRequest();
            msConfigItemQueryRequest.setConfigId(String.valueOf(configId));
            // Loads the rule items of that system config to read its taxInvoiceSource value.
            MsConfigItemResponse msConfigItemResponse = msConfigController.queryConfigDetailRule(msConfigItemQueryRequest);
            // Takes the first value of the item named taxInvoiceSource. A missing result, a
            // missing item or an empty value list all yield the empty string.
            String taxInvoiceSource = Optional.ofNullable(msConfigItemResponse.getResult()).flatMap(
                    r -> r.stream().filter(t -> StringUtils.equals(t.getConfigItemName(), "taxInvoiceSource"))
                            .findFirst()).filter(r -> CollectionUtils.isNotEmpty(r.getConfigItemValue()))
                    .map(r -> r.getConfigItemValue().get(0)).orElse("");
            // Only an exact match with the QD value gives QD registered. Any other value,
            // including the empty fallback, gives SK registered, so a system config without that
            // item still counts as registered.
            if (StringUtils.equals(taxInvoiceSource, TaxInvoiceSource.QD.getValue())) {
                configInfo.setTaxInvoiceSourceType(AliRegisterStatusEnum.QD_REGISTERED.getValue());
            } else {
                configInfo.setTaxInvoiceSourceType(AliRegisterStatusEnum.SK_REGISTERED.getValue());
            }
        }
        // The multi-title flag depends only on whether an invoice-type bean is present among the
        // results.
        Optional<Long> invoiceConfigOptional = itemDTOLists.stream().filter(item -> Objects.nonNull(item) &&
                INVOICE_CONFIG_TYPE.getConfigType().intValue() == item.getConfigType().intValue())
                .map(MsConfigBean::getConfigId).findFirst();
        if (invoiceConfigOptional.isPresent()) {
            configInfo.setMultiTitleConfig(AliRulesIsConfigEnum.CONFIGURED.getValue());
        }
        // Likewise, the invoice-person flag is set when any invoice-user-type bean is present.
        Optional<Long> invoiceUserConfigOptional = itemDTOLists.stream().filter(item -> Objects.nonNull(item) &&
                INVOICE_USER_CONFIG_TYPE.getConfigType().intValue() == item.getConfigType().intValue())
                .map(MsConfigBean::getConfigId).findFirst();
        if (invoiceUserConfigOptional.isPresent()) {
            configInfo.setInvoicePersonConfig(AliRulesIsConfigEnum.CONFIGURED.getValue());
        }
        return configInfo;
    }

    /**
     * Runs querySingleQianniuConfig once per salesbill type, sharing the seller tax number, status
     * and config types, and returns results in the order of the salesbill type list. Example:
     * three salesbill types and two config types give six queryConfig calls and a three-element
     * result. Null config types and blank salesbill types are each refused up front with their own
     * message.
     */
    @ApiOperation(value = "查询销项业务规则国税来源", notes = "", response = MsConfigResponse.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class)})
    @RequestMapping(value = "/batchQueryQianNiuConfig",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsResponse<List<QianNiuConfigInfo>> batchQueryQianNiuConfig(
            @ApiParam(value = "查询销项业务规则国税来源", required = true) @RequestBody BatchQueryQianniuConfigRequest request) {
        IssuerParamUtils.changeIssuer(request);
        Long userGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(0L);
        if (userGroupId == 0L) {
            MsResponse<List<QianNiuConfigInfo>> msResponse = new MsResponse();
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("当前用户未登录");
            return msResponse;
        }
        if (Objects.isNull(request) || StringUtils.isBlank(request.getSellerTaxNo())
                || CollectionUtils.isEmpty(request.getConfigTypeList())
                || Objects.isNull(request.getStatus())
                || CollectionUtils.isEmpty(request.getSalesbillTypeList())) {
            MsResponse<List<QianNiuConfigInfo>> msResponse = new MsResponse();
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("销方税号、规则类型、状态及业务单类型均为必填参数!");
            return msResponse;
        }
        boolean configTypeIsNull = request.getConfigTypeList().stream().anyMatch(Objects::isNull);
        if (configTypeIsNull) {
            MsResponse<List<QianNiuConfigInfo>> msResponse = new MsResponse();
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("规则类型不可为空!");
            return msResponse;
        }
        // Checks each salesbill entry for blank as well as null, because each one becomes the
        // salesbill type of a sub-query.
        if (request.getSalesbillTypeList().stream().anyMatch(StringUtils::isBlank)) {
            MsResponse<List<QianNiuConfigInfo>> msResponse = new MsResponse();
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("业务单类型不可为空!");
            return msResponse;
        }
        // No deduplication is done: a salesbill type listed twice is queried twice and appears
        // twice in the result.
        List<QianNiuConfigInfo> resultList = request.getSalesbillTypeList().stream().map(salesbillType -> {
            QianNiuConfigQueryRequest singleRequest = new QianNiuConfigQueryRequest();
            singleRequest.setSalesbillType(salesbillType);
            singleRequest.setConfigTypeList(request.getConfigTypeList());
            singleRequest.setSellerTaxNo(request.getSellerTaxNo());
            singleRequest.setStatus(request.getStatus());
            return querySingleQianniuConfig(singleRequest);
        }).collect(Collectors.toList());
        MsResponse<List<QianNiuConfigInfo>> msResponse = new MsResponse();
        msResponse.setCode(Response.OK);
        msResponse.setResult(resultList);
        msResponse.setMessage("成功");
        return msResponse;
    }

    /**
     * Changes the taxInvoiceSource value of one config found by seller tax number, config type,
     * status and salesbill type. The lookup reuses queryConfig with page size 1, so only the first
     * matching config is touched. If no config is found, the reply carries the unregistered
     * description. If the config has no taxInvoiceSource item, the reply is an error. In both
     * cases nothing is written.
     */
    @ApiOperation(value = "修改销项业务规则国税来源", notes = "", response = MsConfigResponse.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class)})
    @RequestMapping(value = "/updateQianNiuConfig",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsResponse updateQianNiuConfig(
            @ApiParam(value = "修改销项业务规则国税来源", required = true) @RequestBody QianNiuConfigUpdateRequest updateRequest) {
        Long userGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(0L);
        if (userGroupId == 0L) {
            return MsResponse.error("当前用户未登录");
        }
        if (StringUtils.isBlank(updateRequest.getSellerTaxNo())
                || Objects.isNull(updateRequest.getConfigType())
                || Objects.isNull(updateRequest.getStatus())
                || StringUtils.isBlank(updateRequest.getSalesbillType())
                || StringUtils.isBlank(updateRequest.getTaxInvoiceSource())) {
            return MsResponse.error("销方税号、规则类型、状态及业务单类型均为必填参数!");
        }
        // The raw value must map to a TaxInvoiceSource constant. The constant's own value, not the
        // raw request string, is what gets stored.
        Optional<TaxInvoiceSource> optionalTaxInvoiceSource = ValueEnum
                .getEnumByValue(TaxInvoiceSource.class, updateRequest.getTaxInvoiceSource());
        if (!optionalTaxInvoiceSource.isPresent()) {
            return MsResponse.error("国税来源参数错误, taxInvoiceSource参数【sk】或【qd】！");
        }
        //查询configId
        MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
        msConfigQueryRequest.setStatus(updateRequest.getStatus());
        msConfigQueryRequest.setSellerTaxNo(updateRequest.getSellerTaxNo());
        msConfigQueryRequest.setConfigType(updateRequest.getConfigType());
        msConfigQueryRequest.setSalesbillType(updateRequest.getSalesbillType());
        msConfigQueryRequest.setPageNo(1);
        msConfigQueryRequest.setPageSize(1);
        // Goes through queryConfig, so the issuer rewrite and login check are applied to this
        // internal lookup too.
        MsConfigResponse response = queryConfig(msConfigQueryRequest);
        // A missing result maps to 0, which is the not-found marker checked next.
        Long configId = Optional.ofNullable(response.getResult())
                .flatMap(r -> r.getItemDTOList().stream().findFirst())
                .map(MsConfigBean::getConfigId).orElse(0L);
        if (configId == 0L) {
            return MsResponse.error(AliRegisterStatusEnum.UN_REGISTERED.desc);
        }
        //获取configItemId
        MsConfigItemQueryRequest msConfigItemQueryRequest = new MsConfigItemQueryRequest();
        msConfigItemQueryRequest.setConfigId(String.valueOf(configId));
        // Items for the update come from the facade here, while the query path reads them through
        // queryConfigDetailRule.
        List<MsConfigItemBean> result = configInfoFacade.queryConfigItemList(msConfigItemQueryRequest);
        Optional<MsConfigItemBean> optionalMsConfigItemBean = Optional
                .ofNullable(result)
                .flatMap(r -> r
                        .stream()
                        .filter(t -> StringUtils.equals(t.getConfigItemName(), "taxInvoiceSource"))
                        .findFirst());
        // The item is matched by the exact name taxInvoiceSource, the same name the query path
        // reads.
        if (!optionalMsConfigItemBean.isPresent()) {
            return MsResponse.error("国税来源配置项不存在, 请检查是否已入住.");
        }
        Long configItemId = optionalMsConfigItemBean.get().getConfigItemId();
        // Replaces the item's value list with one element holding the enum value. The returned
        // count decides success.
        int updateRet = configInfoFacade
                .updateConfigItemInfo(
                        configItemId,
                        Lists.newArrayList(optionalTaxInvoiceSource.get().getValue()));
        if (updateRet > 0) {
            return MsResponse.ok("修改成功");
        }
        // A zero update count comes back as an error response, as in batchUpdateConfigItem.
        return MsResponse.error("修改失败");
    }

    /**
     * Writes taxInvoiceSource into the system configs of every channel salesbill type in the
     * caller's group, in one batch. The checks run in this order: login, source value, seller tax
     * number, then the salesbill type list from the facade. A Left message or an empty list from
     * the facade ends the call. Any positive update count is reported as success, even if fewer
     * items changed than ids were found.
     */
    @ApiOperation(value = "批量修改销项业务规则国税来源", notes = "", response = MsConfigResponse.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class)})
    @RequestMapping(value = "/batchUpdateConfigItem",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsResponse batchUpdateConfigItem(
            @ApiParam(value = "批量修改销项业务规则国税来源", required = true) @RequestBody QianNiuConfigBatchUpdateRequest updateRequest) {
        Long userGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(0L);
        if (userGroupId == 0L) {
            return MsResponse.error("当前用户未登录");
        }
        Optional<TaxInvoiceSource> optionalTaxInvoiceSource = ValueEnum
                .getEnumByValue(TaxInvoiceSource.class, updateRequest.getTaxInvoiceSource());
        if (!optionalTaxInvoiceSource.isPresent()) {
            return MsResponse.error("国税来源参数错误, taxInvoiceSource参数【sk】或【qd】！");
        }
        if (StringUtils.isBlank(updateRequest.getSellerTaxNo())) {
            return MsResponse.error("销方税号为必填参数!");
        }
        // Argument 0 is the object flag passed to the facade. queryChannelSalesbillType makes the
        // same call with a flag the caller supplies.
        Either<String, List<String>> billTypeResult = configInfoFacade.queryChannelSalesbillType(0);
        if (billTypeResult.isLeft()) {
            return MsResponse.error(billTypeResult.getLeft());
        }
        if (CollectionUtils.isEmpty(billTypeResult.get())) {
            return MsResponse.error("当前租户下无有效的业务单类型!");
        }
        //查询configItemId
        Either<String, List<Long>> eitherResult = configInfoFacade
                .queryConfigItemIdList(
                        billTypeResult.get(),
                        ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType(),
                        userInfoHolder.get().getGroupId());
        // A Left from the id lookup is returned as the error message, and nothing is updated.
        if (eitherResult.isLeft()) {
            return MsResponse.error(eitherResult.getLeft());
        }
        // Every found item id receives the same single-element value list.
        int updateRet = configInfoFacade
                .batchUpdateConfigItemInfo(
                        eitherResult.get(),
                        Lists.newArrayList(optionalTaxInvoiceSource.get().getValue()));
        if (updateRet > 0) {
            return MsResponse.ok("修改成功");
        }
        return MsResponse.error("修改失败");
    }

    /**
     * Saves the submitted configs under the caller's identity. Only the item list is copied into
     * the with-user request, so other fields of the incoming request do not reach saveConfigRule.
     */
    @ApiOperation(value = "保存业务规则配置", notes = "", response = Response.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/saveConfig",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsResponse saveConfig(@ApiParam(value = "保存业务规则配置", required = true) @RequestBody MsConfigAddRequest msConfigAddRequest) {
        UserInfo userInfo = userInfoHolder.get();
        MsResponse response = new MsResponse();
        if (userInfo == null || userInfo.getGroupId() == 0) {
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
        msConfigAddRequestWithUserInfo.setItemDTOList(msConfigAddRequest.getItemDTOList());
        // The common user info is derived from the same holder value that passed the login check
        // above.
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msConfigAddRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        return msConfigController.saveConfigRule(msConfigAddRequestWithUserInfo);
    }

    /**
     * Forwards an invoice limit sync request to the service controller.
     */
    @ApiOperation(value = "同步用户中心开票限额", notes = "", response = Response.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/invoiceLimit",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsResponse getInvoiceLimit(@ApiParam(value = "同步用户中心开票限额", required = true) @RequestBody InvoiceLimitRequest request) {
        UserInfo userInfo = userInfoHolder.get();
        MsResponse response = new MsResponse();
        if (userInfo == null || userInfo.getGroupId() == 0) {
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        // Overwrites any tenant id the client sent with the caller's group id before forwarding.
        request.setTenantId(userInfo.getGroupId());
        return msConfigController.getInvoiceLimit(request);

    }

    /**
     * Creates or updates a seller info config. The converter builds the config header from the
     * request and the user, and the items from the request alone. The single config is wrapped in
     * a one-element list and saved through the same saveConfigRule path as saveConfig. Both the
     * raw request and the converted config are logged as JSON.
     */
    @ApiOperation(value = "【零售】销方信息编辑", notes = "", response = Response.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/seller/edit",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsResponse editOrAdd(
            @RequestBody ConfigSellerInfoEditRequest request) {
        UserInfo userInfo = userInfoHolder.get();
        MsResponse response = new MsResponse();
        if (userInfo == null || userInfo.getGroupId() == 0) {
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        log.info("editOrAdd request: {}", JsonUtils.toJson(request));
        MsConfigAddRequestWithUserInfo msConfigAddRequestWithUserInfo = new MsConfigAddRequestWithUserInfo();
        MsConfigBean config = configConverter.convert(request, userInfo);
        List<MsConfigItemBean> itemList = configConverter.convert(request);
        // Items must be attached before the config is logged and wrapped; otherwise the saved
        // config would carry no items.
        config.setItemList(itemList);
        log.info("editOrAdd converter request: {}", JsonUtils.toJson(config));
        msConfigAddRequestWithUserInfo.setItemDTOList(Collections.singletonList(config));
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msConfigAddRequestWithUserInfo.setUserInfo(msCommonUserInfo);
        return msConfigController.saveConfigRule(msConfigAddRequestWithUserInfo);
    }

    /**
     * Returns seller address, phone and bank data for a tax number, org id and salesbill type. It
     * first asks for the optimal matching invoice config. Its items are parsed into the DTO only
     * when that call is not Fail and its JSON item list has exactly four entries. Otherwise, for
     * example with a Fail code or a three-item list, the fields come from the user-center company
     * record for the caller's group, and stay null when that record has no result. Invalid input
     * gets code 0; both data paths return code 1.
     */
    @ApiOperation(value = "【零售】销方信息获取", notes = "", response = Response.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/seller/sellerInfo",
            produces = {"application/json"},
            method = RequestMethod.GET)
    public Response<ConfigIssueSellerInfoDTO> getSellerInfo(@RequestParam("sellerTaxNo") String sellerTaxNo, @RequestParam("sysOrgId") Long sysOrgId,
                                                            @RequestParam("salesbillType") String salesbillType) {
        log.info("getSellerInfo sellerTaxNo {} sysOrgId {} salesbillType {} groupId {}", sellerTaxNo, sysOrgId, salesbillType,
                userInfoHolder.get().getGroupId());
        // A null or non-positive org id is invalid. Optional maps null to 0, so null fails the
        // same check.
        if (StringUtils.isEmpty(sellerTaxNo) || Optional.ofNullable(sysOrgId).orElse(0L) <= 0 || StringUtils.isEmpty(salesbillType)) {
            return Response.from(0, "销方税号、业务单类型、组织ID不合法.");
        }
        // Uses the invoice config type, so the match looks for a seller invoice-info rule.
        MsConfigQueryRequest msConfigQueryRequest = getMsConfigQueryRequest(sellerTaxNo, sysOrgId, salesbillType, ConfigTypeEnum.INVOICE_CONFIG_TYPE);
        Response msResponse = configBizConfigService.getOptimalMatchConfig(msConfigQueryRequest);
        // The match result is a JSON string. It is parsed here for the size check and parsed again
        // below for use.
        if (null != msResponse && msResponse.getCode().intValue() != Response.Fail.intValue() && null != msResponse.getResult()
                && JsonUtils.toList((String) msResponse.getResult(), MsConfigItemBean.class).size() == 4) {
            String itemListString = (String) msResponse.getResult();
            List<MsConfigItemBean> msConfigItemBeanList = JsonUtils.toList(itemListString, MsConfigItemBean.class);
            InvoiceInfoRuleDTO invoiceInfoRuleDTO = invoiceInfoRlueParser.parse(msConfigItemBeanList);
            ConfigIssueSellerInfoDTO dto = new ConfigIssueSellerInfoDTO();
            // Properties are copied by name from the parsed rule DTO into the seller info DTO.
            BeanUtils.copyProperties(invoiceInfoRuleDTO, dto);
            return Response.from(1, "", dto);
        } else {
            ConfigIssueSellerInfoDTO infoDto = new ConfigIssueSellerInfoDTO();
            // The fallback looks up the company by the caller's group id and the requested tax
            // number. Org id and salesbill type play no part in this path.
            UserCenterResponse<CompanyData> companyDataResponse = userCenterCompanyService.getCompanyByTaxNo(userInfoHolder.get().getGroupId(), sellerTaxNo);
            log.info("sellerInfo 查中台 {}", JsonUtils.toJson(companyDataResponse));
            // Only a non-null company result fills the DTO. Otherwise an empty DTO is still
            // returned with code 1.
            Optional.ofNullable(companyDataResponse.getResult()).ifPresent(r -> {
                infoDto.setSellerAddress(r.getLocationAddr());
                infoDto.setSellerTel(r.getCompanyPhone());
                infoDto.setSellerBankAccount(r.getBankNo());
                infoDto.setSellerBankName(r.getBankName());
            });
            return Response.from(1, "", infoDto);
        }
    }

    /**
     * Builds the optimal-match query shared by getSellerInfo and getIssueUserInfo. It sets the
     * given config type, salesbill type, tax number and org id; the seller group from the current
     * user; business bill type AR; and API version 1. The purchaser group is 0, and the purchaser
     * number, name and tax number are empty.
     */
    private MsConfigQueryRequest getMsConfigQueryRequest(String sellerTaxNo, Long sysOrgId, String salesbillType, ConfigTypeEnum configTypeEnum) {
        MsConfigQueryRequest request = new MsConfigQueryRequest();
        Integer configType = configTypeEnum.getConfigType();
        request.setConfigType(configType);
        request.setBusinessBillType("AR");
        request.setSalesbillType(salesbillType);
        request.setSellerGroupId(userInfoHolder.get().getGroupId());
        request.setSellerTaxNo(sellerTaxNo);
        request.setSysOrgId(sysOrgId);
        request.setPurchaserGroupId(0L);
        request.setPurchaserNo("");
        request.setPurchaserName("");
        request.setPurchaserTaxNo("");
        request.setApiVersion(1);
        return request;
    }

    /**
     * Creates or updates the issuer people for a company. The response starts with a Fail code, so
     * every early return carries it. Only the facade's Either decides the final code: 1 with the
     * Right message, or 0 with the Left message.
     */
    @ApiOperation(value = "【零售】票面人员编辑", notes = "", response = Response.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/personal/edit",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response editOrAddIssueInfo(@RequestBody ConfigIssueInfoEditRequest request) {
        log.info("editOrAddIssueInfo request {}", JsonUtils.toJson(request));
        UserInfo userInfo = userInfoHolder.get();
        Response response = new Response();
        response.setCode(Response.Fail);
        if (userInfo == null || userInfo.getGroupId() == 0) {
            response.setMessage("当前用户未登录");
            return response;
        }
        // Null is mapped to the empty string, so null and empty both fail. A whitespace-only value
        // is not equal to the empty string and passes.
        if (StringUtils.equalsAny("", Optional.ofNullable(request.getCompanyTaxNo()).orElse(""), Optional.ofNullable(request.getInvoicerName()).orElse(""))) {
            response.setMessage("公司税号、开票人不能为空.");
            return response;
        }
        // The org id is a string that must consist of digits only. Null becomes the empty string,
        // which isDigits rejects, and a signed value such as -5 is rejected as well.
        if (!NumberUtils.isDigits(Optional.ofNullable(request.getSysOrgId()).orElse(""))) {
            response.setMessage("组织Id不正确.");
            return response;
        }
        // The whole request is handed to the facade. Nothing else from the user or the checks
        // above is passed along.
        Either<String, String> either = configInfoFacade.editOrAdd(request);
        if (either.isRight()) {
            response = Response.from(1, either.get());
        } else {
            response = Response.from(0, either.getLeft());
        }
        return response;
    }

    /**
     * Returns cashier, invoicer and checker names for a tax number and org id. A record from
     * queryOwnerIssueInfo is used first. If there is none, the optimal matching invoice-user
     * config is parsed, and each missing name comes back as an empty string. Unlike getSellerInfo,
     * billType is not validated here. A null match result gives a Fail response with a not-found
     * message.
     */
    @ApiOperation(value = "【零售】开票人获取", notes = "", response = Response.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/personal/query",
            produces = {"application/json"},
            method = RequestMethod.GET)
    public Response<ConfigIssueUserInfoDTO> getIssueUserInfo(@RequestParam("sellerTaxNo") String sellerTaxNo, @RequestParam("sysOrgId") Long sysOrgId, @RequestParam("billType") String billType) {
        log.info("getSellerInfo sellerTaxNo {} sysOrgId {} salesbillType {}", sellerTaxNo, sysOrgId, billType);
        Response<ConfigIssueUserInfoDTO> response = new Response<>();
        response.setCode(Response.OK);
        if (StringUtils.isEmpty(sellerTaxNo) || Optional.ofNullable(sysOrgId).orElse(0L) <= 0) {
            response.setCode(Response.Fail);
            response.setMessage("公司税号、组织ID不合法.");
            return response;
        } else {
            // A non-null owner record is returned as it is, without consulting the rule configs.
            ConfigIssueUserInfoDTO dto = configInfoFacade.queryOwnerIssueInfo(sellerTaxNo, sysOrgId);
            if (null != dto) {
                log.info("getIssueUserInfo dto 查个人配置库 {}", JsonUtils.toJson(dto));
                response.setResult(dto);
                return response;
            } else {
                // Uses the invoice-user config type, unlike getSellerInfo, which matches invoice
                // configs.
                MsConfigQueryRequest msConfigQueryRequest = getMsConfigQueryRequest(sellerTaxNo, sysOrgId, billType, ConfigTypeEnum.INVOICE_USER_CONFIG_TYPE);
                Response msResponse = configBizConfigService.getOptimalMatchConfig(msConfigQueryRequest);
                // A null result means nothing matched. A non-null result is cast to String and
                // parsed as a JSON item list.
                if (null == msResponse.getResult()) {
                    response.setCode(Response.Fail);
                    response.setMessage("未查询到票面人员信息.");
                    return response;
                }
                String itemListString = (String) msResponse.getResult();
                List<MsConfigItemBean> msConfigItemBeanList = JsonUtils.toList(itemListString, MsConfigItemBean.class);
                // The same parser as the seller path turns the item list into names. Only the
                // three person fields are copied into the reply.
                InvoiceInfoRuleDTO invoiceInfoRuleDTO = invoiceInfoRlueParser.parse(msConfigItemBeanList);
                dto = new ConfigIssueUserInfoDTO();
                dto.setCashierName(Optional.ofNullable(invoiceInfoRuleDTO.getCashierName()).orElse(""));
                dto.setInvoicerName(Optional.ofNullable(invoiceInfoRuleDTO.getInvoicerName()).orElse(""));
                dto.setCheckerName(Optional.ofNullable(invoiceInfoRuleDTO.getCheckerName()).orElse(""));
                response.setResult(dto);
                return response;
            }
        }
    }

    /**
     * Saves configs tied to an import batch. A blank batch number is refused. Otherwise the batch
     * number, the request and the caller's common user info go to configImportAfter, and an OK
     * response with a null result follows once that call returns.
     */
    @ApiOperation(value = "保存业务规则配置根据导入结果回溯", notes = "", response = Response.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/saveConfig/importBatchNo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsResponse saveConfigsByImportBatchNo(@ApiParam("导入批次号") @RequestParam(value = "batchNo", required = false) String batchNo,
                                                 @ApiParam(value = "保存业务规则配置", required = true) @RequestBody MsConfigAddRequest msConfigAddRequest) {
        if (StringUtils.isBlank(batchNo))
            return MsResponse.error("batchNo 参数不可为空");
        UserInfo userInfo = userInfoHolder.get();
        // No login check is made here; the holder value is converted as it comes.
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        configImportAfter.saveConfigs(batchNo, msConfigAddRequest, msCommonUserInfo);
        return MsResponse.ok(null);
    }


    /**
     * Converts the submitted item into a temporary config request, stamps it with the caller's
     * user id, and passes it to saveTmpConfigRule. That response is returned unchanged.
     */
    @ApiOperation(value = "查询用户下临时的配置", notes = "", response = Response.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/queryTempConfig",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsTmpConfigResponse queryTempConfig(@ApiParam(value = "查询用户下临时的配置", required = true) @RequestBody ConfigItemDTO TempConfigQureyRequest) {
        UserInfo userInfo = userInfoHolder.get();
        MsTmpConfigAddRequest msTmpConfigQueryRequest = itemAssemble.convert2TmpConfigItemRequest(TempConfigQureyRequest);
        msTmpConfigQueryRequest.setUserId(userInfo.getUserId());
        return msConfigTempController.saveTmpConfigRule(msTmpConfigQueryRequest);
    }

    /**
     * Applies the same issuer rewrite, login check and config-type check as queryConfig. It then
     * hands the with-user request to the summary query instead of translating it back.
     */
    @ApiOperation(value = "查询业务规则摘要", notes = "", response = MsConfigResponse.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class),})
    @RequestMapping(value = "/queryConfigSummary",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsConfigSummaryResponse queryConfigSummary(
            @ApiParam(value = "查询业务规则摘要标签", required = true) @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        UserInfo userInfo = userInfoHolder.get();
        MsConfigSummaryResponse response = new MsConfigSummaryResponse();
        if (userInfo == null || userInfo.getGroupId() == 0) {
            response.setCode(Response.Fail);
            response.setMessage("当前用户未登录");
            return response;
        }
        if (msConfigQueryRequest.getConfigType() == null) {
            response.setCode(Response.Fail);
            response.setMessage("规则类型不能为空");
            return response;
        }
        MsConfigQueryRequestWithUserInfo msConfigQueryRequestWithUserInfo = MsConfigQueryRequestTranslater
                .msConfigQueryRequest2MsConfigQueryRequestWithUser(msConfigQueryRequest);
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msConfigQueryRequestWithUserInfo.setUserInfo(msCommonUserInfo);

        return msConfigController.queryConfigSummary(msConfigQueryRequestWithUserInfo);
    }

    /**
     * Copies the config ids and config type into a with-user delete request for the caller. The
     * service controller's deleteConfig does the work and supplies the response.
     */
    @ApiOperation(value = "配置删除", notes = "", response = MsConfigResponse.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class),})
    @RequestMapping(value = "/deleteConfig",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsResponse deleteConfig(@ApiParam(value = "配置删除", required = true) @RequestBody MsConfigDeleteRequst msConfigDeleteRequst) {
        UserInfo userInfo = userInfoHolder.get();
        MsConfigDeleteRequstWithUserInfo msConfigDeleteRequstWithUserInfo = new MsConfigDeleteRequstWithUserInfo();
        msConfigDeleteRequstWithUserInfo.setConfigIdList(msConfigDeleteRequst.getConfigIdList());
        msConfigDeleteRequstWithUserInfo.setConfigType(msConfigDeleteRequst.getConfigType());
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        msConfigDeleteRequstWithUserInfo.setUserInfo(msCommonUserInfo);
        return msConfigController.deleteConfig(msConfigDeleteRequstWithUserInfo);
    }

    /**
     * Rewrites issuer parameters, then passes the caller's common user info and the request
     * separately to the mail rule query.
     */
    @ApiOperation(value = "查询开票邮件推送规则", notes = "", response = MsConfigResponse.class,
            authorizations = @Authorization("x-access-token"), tags = {"SellerConfig"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "统一返回", response = MsConfigResponse.class)})
    @RequestMapping(value = "/queryConfigMailRule",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public MsConfigMailRuleResponse queryConfigMailRule(
            @ApiParam(value = "查询开票推送规则", required = true) @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        UserInfo userInfo = userInfoHolder.get();
        MsCommonUserInfo msCommonUserInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo);
        return msConfigController.queryConfigMailRule(msCommonUserInfo, msConfigQueryRequest);
    }

    /**
     * The Either from the general service becomes code 1 with the list, or code 0 with the Left
     * message and a null result.
     */
    @GetMapping("/permitted/companies")
    public Response<List<com.calnelor.seller.config.models.CompanyData>> getPermittedCompanies() {
        Either<String, List<com.calnelor.seller.config.models.CompanyData>> result = generalService.queryPermittedCompanies();
        if (result.isRight()) {
            return Response.from(1, "成功", result.get());
        } else {
            return Response.from(0, result.getLeft(), null);
        }
    }

    /**
     * Uses the same Either mapping as getPermittedCompanies, for the devices under the tax number
     * in the path.
     */
    @GetMapping("/permitted/devices/{taxNo}")
    public Response<List<DeviceData>> getPermittedDevices(@PathVariable("taxNo") String taxNo) {
        Either<String, List<DeviceData>> result = generalService.queryPermittedDevices(taxNo);
        if (result.isRight()) {
            return Response.from(1, "成功", result.get());
        } else {
            return Response.from(0, result.getLeft(), null);
        }
    }

    /**
     * The id arrives as a string and is parsed with Long.parseLong. A non-numeric value throws
     * NumberFormatException before the service is called.
     */
    @GetMapping("/handle/bill/config/update")
    public Response<Boolean> handleUpdateBillConfig(@RequestParam("templateObjMetadataId") String templateObjMetadataId) {
        Either<String, Boolean> result = configMetaDataServiceKt.updateBillConfigByTemplate(Long.parseLong(templateObjMetadataId));
        if (result.isRight()) {
            return Response.from(1, "成功", result.get());
        } else {
            return Response.from(0, result.getLeft(), null);
        }
    }

    /**
     * queryStores returns a Long and the store list. Both are passed to PageList in that order,
     * and the reply is always OK.
     */
    @PostMapping("/permitted/stores")
    public Response<PageList<StoreData>> getPermittedStores(@RequestBody QueryStoreListRequest request) {
        Tuple2<Long, List<StoreData>> tupleResult = configCompanyService.queryStores(request);
        return Response.from(Response.OK, "成功",
                new PageList<>(tupleResult._1(), tupleResult._2()));
    }

    /**
     * Finds orgs using one search string in two ways: as an exact org code and as a name fragment.
     * The result is the merged list, with company data filled in for orgs that lack it.
     */
    @GetMapping("/orgs")
    public Response<List<OrgData>> getOrgByParams(@RequestParam("orgCode") String orgCode) {
        if (StringUtils.isBlank(orgCode)) {
            return Response.from(Response.Fail, "orgCode不能为空", null);
        }
        UserInfo userInfo = userInfoHolder.get();
        // Read once outside the parallel lambda, so both user-center queries use the same group
        // id.
        Long groupId = userInfo.getGroupId();
        OrgQueryParam param = new OrgQueryParam();
        param.setOrgCode(orgCode);
        OrgQueryParam param2 = new OrgQueryParam();
        param2.setOrgNameLike(orgCode);
        // The two queries run on a parallel stream. Their lists are concatenated, and distinct()
        // drops entries that are equal to one another.
        List<OrgData> orgDataList = Stream.of(param, param2).parallel().map((r) -> {
            UserCenterResponse<UserCenterList<OrgData>> orgQueryResponse = userCenterOrgService.getOrgByParams(groupId, r);
            // A user-center code other than "1", or a missing result, contributes an empty list
            // instead of failing the whole search.
            if (!"1".equals(orgQueryResponse.getCode())) {
                return Lists.<OrgData>newArrayList();
            }
            return Optional.ofNullable(orgQueryResponse.getResult()).map(
                    UserCenterList::getContent).orElse(Lists.newArrayList());
        }).flatMap(Collection::stream).distinct().collect(Collectors.toList());
        // 查到的机构若未关联公司,根据父级去寻找所属公司
        Map<Long, OrgData> orgMap = orgDataList.stream().collect(Collectors.toMap(OrgData::getOrgId, r -> r));
        // Orgs of type OtherOrg whose company id is null or 0 are resolved through
        // getParentCompanyInfo, starting from their parent id and using orgMap. Entries are
        // updated in place, so the list returned below already holds the filled data.
        orgDataList.stream().filter(r -> OrgType.OtherOrg.value().equals(r.getOrgType()) && (r.getCompanyId() == null || r.getCompanyId()
                == 0)).forEach(storeData -> {
            OrgData parentCompanyInfo = configCompanyService
                    .getParentCompanyInfo(orgMap, storeData.getParentId(), groupId);
            // Company data is copied only when the resolved org is of Company type. An org whose
            // lookup yields anything else keeps its empty company fields.
            if (Objects.nonNull(parentCompanyInfo) && OrgType.Company.value().equals(parentCompanyInfo.getOrgType())) {
                storeData.setCompanyName(parentCompanyInfo.getCompanyName());
                storeData.setTaxNum(parentCompanyInfo.getTaxNum());
                storeData.setCompanyId(parentCompanyInfo.getCompanyId());
            }
        });
        return Response.from(Response.OK, "成功", orgDataList);
    }

    /**
     * Reuses the store query but drops its Long part. Each store becomes a filter entry made of
     * its store name and its org id as a string.
     */
    @PostMapping("/filter/orgs")
    public Response<List<FilterRelatedQueryData>> getFilterOrgs(@RequestBody QueryStoreListRequest request) {
        Tuple2<Long, List<StoreData>> tupleResult = configCompanyService.queryStores(request);
        return Response.from(Response.OK, "成功", tupleResult._2().stream()
                .map(r -> new FilterRelatedQueryData(r.getStoreName(), String.valueOf(r.getOrgId())))
                .collect(Collectors.toList()));
    }

    /**
     * Hands the query and the current user to exportConfigService, then answers with a fixed
     * notice once that call returns. The exported data is not part of this response.
     */
    @PostMapping("/export")
    public Response exportConfig(@ApiParam("用户查询配置") @RequestBody MsConfigQueryRequestWithUserInfo request) {
        exportConfigService.exportConfig(request, userInfoHolder.get());
        return Response.ok("导出信息已发送, 稍后请在消息中心查看");
    }

    /**
     * This and the following four discount endpoints return the discount rate service's response
     * unchanged, with no login check in this class.
     */
    @PostMapping("/discount")
    public Response queryDiscount(@ApiParam(value = "查询折扣率", required = true) @RequestBody DiscountQueryRequest request) {
        return discountRateService.queryDiscount(request);
    }

    @PostMapping("/import")
    public Response importDiscount(@ApiParam(value = "查询折扣率", required = true) @RequestBody ImportDiscountRequest request) {
        return discountRateService.importDiscount(request);
    }

    @PostMapping("/import/template")
    public Response importTemplate() {
        return discountRateService.importTemplate();
    }

    @PostMapping("/delete")
    public Response deleteDiscount(@ApiParam(value = "查询折扣率", required = true) @RequestBody ConfigItemDeleteRequest request) {
        return discountRateService.deleteDiscount(request);
    }

    @PostMapping("match/discount")
    public Response queryMatchDiscount(@ApiParam(value = "查询折扣率", required = true) @RequestBody DiscountQueryRequest request) {
        return discountRateService.queryMatchDiscount(request);
    }

    /**
     * A null objFlag is treated as 0, the flag batchUpdateConfigItem uses. A Left from the facade
     * becomes a Fail response carrying its message.
     */
    @GetMapping("/query/channel-salesbillType")
    public Response<List<String>> queryChannelSalesbillType(@RequestParam("objFlag") Integer objFlag) {
        Either<String, List<String>> eitherResult = configInfoFacade
                .queryChannelSalesbillType(Optional.ofNullable(objFlag).orElse(0));
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    /**
     * 复制或更新配置
     */
    @PostMapping("/company/qd/copy-or-update-config")
    public Response<List<Long>> copyOrUpdateConfig(@RequestBody CopyOrUpdateConfigRequest request) {
        // Left carries the error message. Right carries a list of Long values that is returned as
        // the result.
        Either<String, List<Long>> eitherResult = configInfoFacade.copyOrUpdateConfig(request);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    /**
     * Returns the facade's query mode string for the caller's group id, always with an OK code.
     */
    @GetMapping("/query-mode")
    public Response<String> queryQueryMode() {
        return Response.from(Response.OK, "成功", configInfoFacade.queryQueryMode(userInfoHolder.get().getGroupId()));
    }

}
