/*
 * Answers the seller-configuration facade calls for invoicing terminals, device inventory, issuers
 * and user bindings, taking the current user's group id from userInfoHolder as tenant id. Terminal
 * and inventory queries build device-API requests from caller filters, split them by company
 * switches or device type, and merge the answers. Issuer queries and changes go to tax-ware REST
 * paths under the tenant id, and successful changes get audit rows. Batch imports stage rows in an
 * interface table, validate them against user-center and issuer data, save valid ones, then flag
 * staged rows S or F for the import-result query.
 */
package com.calnelor.seller.config.facade;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.micro.tax.device.contract.model.OnlineDeviceInfo;
import com.calnelor.micro.tax.device.contract.model.PageInfo;
import com.calnelor.micro.tax.device.contract.model.QueryTerminalRequest;
import com.calnelor.micro.tax.device.contract.model.QueryTerminalResponse;
import com.calnelor.micro.tax.device.contract.model.TerminalQueryInfo;
import com.calnelor.micro.tax.device.contract.model.TerminalQueryResponseInfo;
import com.calnelor.phoenix.casm.model.CasHeaderFullInfo;
import com.calnelor.phoenix.casm.model.relation.UserCasmRelationData;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.api.UserCenterApi;
import com.calnelor.phoenix.infrastructure.usercenter.model.MultiScaleUserCompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserOnlyBaseData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterOrgJService;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterUserService;
import com.calnelor.phoenix.seller.ms.zhuque.client.model.ConfigCondition;
import com.calnelor.seller.config.client.constant.AllElectricIssuerIssueTypeEnum;
import com.calnelor.seller.config.client.constant.AllElectricIssuerNeedRealMeAuthStateEnum;
import com.calnelor.seller.config.client.constant.AllElectricIssuerOnLineEnum;
import com.calnelor.seller.config.client.constant.CfgAllElectricIssuerOperateTypeEnum;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfo;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoData;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoRecord;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoResult;
import com.calnelor.seller.config.client.model.AllElectricIssuerRecordRequest;
import com.calnelor.seller.config.client.model.AllElectricIssuerRequest;
import com.calnelor.seller.config.client.model.CfgAllElectricIssuerRecord;
import com.calnelor.seller.config.client.model.ConfigAddElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.ConfigAllElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.ConfigDeleteElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.InvoiceTypeInventoryData;
import com.calnelor.seller.config.client.model.MsConfigUserIssuerRelationData;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResult;
import com.calnelor.seller.config.client.model.Page;
import com.calnelor.seller.config.client.model.QueryInventoryRequest;
import com.calnelor.seller.config.client.model.QueryInventoryResult;
import com.calnelor.seller.config.client.model.ResponseV2;
import com.calnelor.seller.config.client.model.UserRelationData;
import com.calnelor.seller.config.config.DingDingConfig;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.config.zhuque.QdQualificationTenantZhuQueConfig;
import com.calnelor.seller.config.converters.DeviceConverter;
import com.calnelor.seller.config.converters.TaxWareConverter;
import com.calnelor.seller.config.converters.UserIssuerRelationConverter;
import com.calnelor.seller.config.core.enums.DeviceType;
import com.calnelor.seller.config.core.enums.ErrorCodeEnum;
import com.calnelor.seller.config.core.enums.InvoiceType;
import com.calnelor.seller.config.core.enums.TaxDeviceType;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.infrastructure.client.DeviceApiClient;
import com.calnelor.seller.config.infrastructure.client.UserCasmRelationApiClient;
import com.calnelor.seller.config.infrastructure.client.UserCenterService;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.infrastructure.helper.RestTemplateTools;
import com.calnelor.seller.config.models.BatchQueryQualificatonsRequest;
import com.calnelor.seller.config.models.BatchQueryQualificatonsResponse;
import com.calnelor.seller.config.models.CertificateResult;
import com.calnelor.seller.config.models.CommonResponse;
import com.calnelor.seller.config.models.GenerateCertificateRequest;
import com.calnelor.seller.config.models.GenerateCertificateResponse;
import com.calnelor.seller.config.models.ImportUserCasmRelationErrorModel;
import com.calnelor.seller.config.models.RestCompanyInfo;
import com.calnelor.seller.config.models.RestDeviceInfo;
import com.calnelor.seller.config.models.RestDeviceQueryInfo;
import com.calnelor.seller.config.models.RestGetDeviceResult;
import com.calnelor.seller.config.models.RestInventoryData;
import com.calnelor.seller.config.models.RestQueryDeviceRequest;
import com.calnelor.seller.config.models.RestQueryDeviceResponse;
import com.calnelor.seller.config.models.RestQueryInventoryRequest;
import com.calnelor.seller.config.models.RestResponse;
import com.calnelor.seller.config.models.RestTaxDeviceInfo;
import com.calnelor.seller.config.repository.dao.CfgAllElectricIssuerRecordDao;
import com.calnelor.seller.config.repository.dao.CfgUserIssuerRelationDao;
import com.calnelor.seller.config.repository.dao.CfgUserIssuerRelationInterfaceDao;
import com.calnelor.seller.config.repository.daoext.CfgUserIssuerRelationExtDao;
import com.calnelor.seller.config.repository.daoext.CfgUserIssuerRelationInterfaceExtDao;
import com.calnelor.seller.config.repository.model.CfgAllElectricIssuerRecordEntity;
import com.calnelor.seller.config.repository.model.CfgAllElectricIssuerRecordExample;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationEntity;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationExample;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationInterfaceEntity;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationInterfaceExample;
import com.calnelor.seller.config.services.ConfigTerminalService;
import com.calnelor.seller.config.services.ConfigTerminalServiceImplKt;
import com.calnelor.seller.config.services.ImportFailRelationIssueServiceImpl;
import com.calnelor.seller.config.task.SellerConfigUserCenterTokenTask;
import com.calnelor.seller.config.util.AssertUtil;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.taxware.contract.allelectric.message.GetIssuerListMessage;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.apimodel.file.ImportResponse;
import com.calnelor.xplatframework.apimodel.file.ImportResult;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple4;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

/**
 * 设备终端接口
 */
@Service
public class TerminalDeviceFacadeImpl implements TerminalDeviceFacade {
    private static final Logger log = LoggerFactory.getLogger(TerminalDeviceFacadeImpl.class);
    /**
     * 查询设备的默认页码和查询数量
     */
    private static final Integer DEFAULT_PAGE_NO = 1, DEFAULT_PAGE_SIZE = 9999;

    private final DeviceConverter deviceConverter;

    private final UserCenterService userCenterService;

    /**
     * Holds the per-request user; its group id serves as tenant id in REST paths, table filters
     * and unique keys, and several methods return an error when it yields null.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final UserCenterUserService userCenterUserService;

    private final DeviceApiProxy deviceApiProxy;

    /**
     * Supplies the terminal filtering and mapping steps (terminalFilterInvoiceType, addTerminals,
     * checkResult) shared by both terminal query paths.
     */
    private final ConfigTerminalServiceImplKt configTerminalServiceImplKt;

    private final TaxWareConverter taxWareConverter;

    private final RestTemplateTools restTemplateTools;

    private final ConfigTerminalService configTerminalService;

    private final CfgUserIssuerRelationDao cfgUserIssuerRelationDao;

    private final CfgUserIssuerRelationExtDao cfgUserIssuerRelationExtDao;

    /**
     * Table of issuer audit rows, inserted after a successful add or update and for deleted
     * issuers, and read back newest first by unique key.
     */
    private final CfgAllElectricIssuerRecordDao cfgAllElectricIssuerRecordDao;

    private final IDGenerator idGenerator;

    private final UserCenterApi userCenterApi;

    private final ImportFailRelationIssueServiceImpl importFailRelationIssueServiceImpl;

    private final UserIssuerRelationConverter userIssuerRelationConverter;

    /**
     * Writes staged import rows in bulk and counts them by process flag for the import-result
     * query.
     */
    private final CfgUserIssuerRelationInterfaceExtDao cfgUserIssuerRelationInterfaceExtDao;

    private final CfgUserIssuerRelationInterfaceDao cfgUserIssuerRelationInterfaceDao;

    private final UserCasmRelationApiClient userCasmRelationApiClient;

    private final QdQualificationTenantZhuQueConfig qdQualificationTenantZhuQueConfig;

    private final SellerConfigProperties sellerConfigProperties;

    private final DingDingConfig dingDingConfig;

    private final UserCenterOrgJService userCenterOrgJService;

    private final DeviceApiClient deviceApiClient;

    /**
     * Provides the token passed to deviceApiClient by the four-argument issuer query.
     */
    private final SellerConfigUserCenterTokenTask sellerConfigUserCenterTokenTask;

    /**
     * Plain constructor injection; no collaborator is called while constructing, so the lazily
     * injected terminal service is first touched when getTerminalList sorts its results.
     */
    public TerminalDeviceFacadeImpl(DeviceConverter deviceConverter,
        UserCenterService userCenterService,
        UserInfoHolder<UserInfo> userInfoHolder,
        UserCenterUserService userCenterUserService,
        DeviceApiProxy deviceApiProxy,
        ConfigTerminalServiceImplKt configTerminalServiceImplKt,
        TaxWareConverter taxWareConverter,
        RestTemplateTools restTemplateTools,
        @Lazy ConfigTerminalService configTerminalService,
        CfgUserIssuerRelationDao cfgUserIssuerRelationDao,
        CfgUserIssuerRelationExtDao cfgUserIssuerRelationExtDao,
        CfgAllElectricIssuerRecordDao cfgAllElectricIssuerRecordDao,
        IDGenerator idGenerator,
        UserCenterApi userCenterApi,
        ImportFailRelationIssueServiceImpl importFailRelationIssueServiceImpl,
        UserIssuerRelationConverter userIssuerRelationConverter,
        CfgUserIssuerRelationInterfaceExtDao cfgUserIssuerRelationInterfaceExtDao,
        CfgUserIssuerRelationInterfaceDao cfgUserIssuerRelationInterfaceDao,
        UserCasmRelationApiClient userCasmRelationApiClient,
        QdQualificationTenantZhuQueConfig qdQualificationTenantZhuQueConfig,
        SellerConfigProperties sellerConfigProperties,
        DingDingConfig dingDingConfig,
        UserCenterOrgJService userCenterOrgJService,
        DeviceApiClient deviceApiClient,
        SellerConfigUserCenterTokenTask sellerConfigUserCenterTokenTask
    ) {
        this.deviceConverter = deviceConverter;
        this.userCenterService = userCenterService;
        this.userInfoHolder = userInfoHolder;
        this.userCenterUserService = userCenterUserService;
        this.deviceApiProxy = deviceApiProxy;
        this.configTerminalServiceImplKt = configTerminalServiceImplKt;
        this.taxWareConverter = taxWareConverter;
        this.restTemplateTools = restTemplateTools;
        this.configTerminalService = configTerminalService;
        this.cfgUserIssuerRelationDao = cfgUserIssuerRelationDao;
        this.cfgUserIssuerRelationExtDao = cfgUserIssuerRelationExtDao;
        this.cfgAllElectricIssuerRecordDao = cfgAllElectricIssuerRecordDao;
        this.idGenerator = idGenerator;
        this.userCenterApi = userCenterApi;
        this.importFailRelationIssueServiceImpl = importFailRelationIssueServiceImpl;
        this.userIssuerRelationConverter = userIssuerRelationConverter;
        this.cfgUserIssuerRelationInterfaceExtDao = cfgUserIssuerRelationInterfaceExtDao;
        this.cfgUserIssuerRelationInterfaceDao = cfgUserIssuerRelationInterfaceDao;
        this.userCasmRelationApiClient = userCasmRelationApiClient;
        this.qdQualificationTenantZhuQueConfig = qdQualificationTenantZhuQueConfig;
        this.sellerConfigProperties = sellerConfigProperties;
        this.dingDingConfig = dingDingConfig;
        this.userCenterOrgJService = userCenterOrgJService;
        this.deviceApiClient = deviceApiClient;
        this.sellerConfigUserCenterTokenTask = sellerConfigUserCenterTokenTask;
    }

    /**
     * Merges taxNos and taxNo into one list and, when limitByUser is true, reads two user-center
     * switches per tax number to sort the numbers into four groups: both checks, terminal only,
     * device only, and neither. Checked groups are queried against the user's own terminals or
     * devices, the rest through queryAllTerminal; the answers are concatenated, sorted, and
     * returned with code 1, or code 0 and no result when nothing came back.
     */
    @Override
    public MsQueryTerminalResponse getTerminalList(final MsQueryTerminalRequest request) {
        log.info("getTerminalList request:{}", JsonUtils.toJson(request));
        // No copy is made here: a non-null list from getTaxNos is the object that receives taxNo
        // and later loses the checked tax numbers through removeAll.
        List<String> taxNoList = Optional.ofNullable(request.getTaxNos()).orElse(Lists.newArrayList());
        Optional.ofNullable(request.getTaxNo()).ifPresent(taxNoList::add);

        final List<String> bothCheckTaxNoList = Lists.newArrayList();
        final List<String> terminalCheckTaxNoList = Lists.newArrayList();
        final List<String> deviceCheckTaxNoList = Lists.newArrayList();
        final UserInfo userInfo = userInfoHolder.get();
        // userInfoHolder must return a user here; its group id scopes both switch lookups for
        // every tax number.
        final long groupId = userInfo.getGroupId();

        //挑选出特殊处理的销方公司
        if (Objects.nonNull(request.getLimitByUser()) && request.getLimitByUser()) {
            // A missing switch counts as on, as does "1"; any other value counts as off. For
            // example terminal switch null and device switch "0" puts the number in the
            // terminal-only group, while "0" and "0" leaves it in taxNoList for the unrestricted
            // query.
            taxNoList.forEach(r -> {
                final String terminalCheckResult = userCenterService.checkCompanyTerminalSwitch(r, groupId);
                final boolean terminalCheck = (terminalCheckResult == null || "1".equals(terminalCheckResult));
                final String deviceCheckResult = userCenterService.checkCompanyDeviceSwitch(r, groupId);
                final boolean deviceCheck = (deviceCheckResult == null || "1".equals(deviceCheckResult));
                if (terminalCheck && deviceCheck) {
                    //既要校验终端，又要校验设备
                    bothCheckTaxNoList.add(r);
                } else if (terminalCheck) {
                    //只校验终端
                    terminalCheckTaxNoList.add(r);
                } else if (deviceCheck) {
                    //只校验设备
                    deviceCheckTaxNoList.add(r);
                }
            });
        }
        //移除特殊处理的销方公司税号
        taxNoList.removeAll(bothCheckTaxNoList);
        // After these removals taxNoList holds only numbers with both switches off; when
        // limitByUser is null or false the three checked groups are empty and every tax number
        // stays here.
        taxNoList.removeAll(terminalCheckTaxNoList);
        taxNoList.removeAll(deviceCheckTaxNoList);

        // A tax number lands in at most one of the four lists, so no tax number is sent to more
        // than one of the four queries below.
        final List<MsTerminalQueryResponseInfo> resultList = Lists.newArrayList();

        //既要校验终端，又要校验设备
        resultList.addAll(queryUserOwnedTerminal(request, bothCheckTaxNoList, userInfo, true, true));
        //只校验终端
        resultList.addAll(queryUserOwnedTerminal(request, terminalCheckTaxNoList, userInfo, true, false));
        //只校验设备
        resultList.addAll(queryUserOwnedTerminal(request, deviceCheckTaxNoList, userInfo, false, true));
        //都不校验
        resultList.addAll(queryAllTerminal(request, taxNoList));

        // An empty merge returns code 0 with a message and no result object, so callers must check
        // the code before reading terminals.
        if (CollectionUtils.isEmpty(resultList)) {
            final MsQueryTerminalResponse response = new MsQueryTerminalResponse();
            response.setCode(0);
            response.setMessage("没有获取到终端列表");
            return response;
        }

        // sortTerminal is handed the merged list with the argument 3 and its return value is not
        // used, so the order it leaves in resultList is what the caller receives.
        configTerminalService.sortTerminal(resultList, 3);

        final MsQueryTerminalResponse response = new MsQueryTerminalResponse();
        response.setCode(1);
        response.setMessage("获取成功");
        final MsTerminalQueryResult result = new MsTerminalQueryResult();
        result.setTerminals(resultList);
        response.setResult(result);
        return response;
    }

    /**
     * Queries the device API without user restriction. With no tax numbers, no requested terminal
     * UNs and a blank terminal number the call is skipped and an empty list returned, so an empty
     * group does not become a query without filters.
     */
    private List<MsTerminalQueryResponseInfo> queryAllTerminal(MsQueryTerminalRequest request, List<String> taxNoList) {
        if (CollectionUtils.isEmpty(taxNoList)
            && CollectionUtils.isEmpty(request.getTerminalUns())
            && StringUtils.isBlank(request.getTerminalNo())
        ) {
            return Lists.newArrayList();
        }

        final QueryTerminalRequest restRequest = buildRestRequest(request, taxNoList);
        final QueryTerminalResponse restResponse = deviceApiProxy.deviceTerminalQueryPost(restRequest, null);
        log.info("税件返回的结果为为：{}", JsonUtils.toJson(restResponse));

        final List<MsTerminalQueryResponseInfo> resultList = Lists.newArrayList();
        // Only a non-null response with code "1" is used; its result is then read directly,
        // terminals are kept when they match the requested invoice types, and each is converted by
        // addTerminals.
        if (Objects.nonNull(restResponse) && "1".equals(restResponse.getCode())) {
            final List<TerminalQueryResponseInfo> resourceTerminals = restResponse.getResult().getTerminals();
            final List<String> invoiceTypeList = request.getInvoiceType();
            final List<MsTerminalQueryResponseInfo> terminalList = resourceTerminals.stream()
                    .filter(terminal -> configTerminalServiceImplKt.terminalFilterInvoiceType(terminal, invoiceTypeList))
                    .map(configTerminalServiceImplKt::addTerminals)
                    .collect(Collectors.toList());
            resultList.addAll(terminalList);
        }

        return resultList;
    }

    /**
     * Restricts the terminal query to what the user center lists for the current user:
     * ticketOpeningTerminal for terminals and printingEquipment for devices, both comma-separated
     * strings. With terminalCheck the listed terminals become a filter in the request; with
     * deviceCheck the device API answer is filtered afterwards by checkResult against the listed
     * devices. Whether entries are numeric ids or UNs is decided from the first entry alone.
     */
    @SuppressWarnings("unchecked")
    private List<MsTerminalQueryResponseInfo> queryUserOwnedTerminal(
        final MsQueryTerminalRequest request, final List<String> taxNoList,
        final UserInfo userInfo,
        final boolean terminalCheck, final boolean deviceCheck
    ) {
        if (CollectionUtils.isEmpty(taxNoList)) {
            return Lists.newArrayList();
        }

        final long groupId = userInfo.getGroupId();
        final long userId = userInfo.getUserId();
        //取用户拥有的终端和设备id
        final UserCenterResponse<UserOnlyBaseData> userResponse = userCenterUserService.getUserOnlyBaseDataByUserId(groupId, userId, userInfo.getModules());
        // A null result yields no terminals; the response object itself is expected to be
        // non-null.
        if (Objects.isNull(userResponse.getResult())) {
            log.warn("运营平台返回的终端列表结果为空");
            return Lists.newArrayList();
        }
        final UserOnlyBaseData userResult = userResponse.getResult();
        final String terminalIdListStr = userResult.getTicketOpeningTerminal();
        // The device string is defaulted to "" while the terminal string may stay null; the
        // terminal string is split only when terminalCheck is true, and the blank check below has
        // then already required it to be non-blank.
        final String deviceIdListStr = Optional.ofNullable(userResult.getPrintingEquipment()).orElse("");
        log.info("运营平台返回的终端列表结果为：terminalIds：{}，deviceIds：{}", terminalIdListStr, deviceIdListStr);

        //没有终端
        if (StringUtils.isBlank(terminalIdListStr) && terminalCheck) {
            return Lists.newArrayList();
        }

        //是否使用id标志
        boolean usingDeviceIdFlag = true;
        /*
         * 1、需要校验终端权限，看第一个终端id是否为数字
         * 2、只校验设备权限，看第一个设备id是否为数字
         * 是数字则使用id，否则使用Un。
         */
        if (terminalCheck) {
            // String.split drops trailing empty strings, so a value such as "," gives an empty
            // stream and an empty result, whereas "" gives one empty element.
            final Optional<String> firstTerminalId = Arrays.stream(terminalIdListStr.split(",")).findFirst();
            if (!firstTerminalId.isPresent()) {
                return Lists.newArrayList();
            }
            // NumberUtils.isCreatable decides the mode from the first entry only: "101,102"
            // selects ids, "T01,T02" selects UNs. The remaining entries are taken to be of the
            // same kind.
            usingDeviceIdFlag = NumberUtils.isCreatable(firstTerminalId.get());
        } else if (deviceCheck) {
            final Optional<String> firstDeviceId = Arrays.stream(deviceIdListStr.split(",")).findFirst();
            if (!firstDeviceId.isPresent()) {
                return Lists.newArrayList();
            }
            // For a device-only check with no printing equipment the string is "", whose single
            // empty element is not numeric, so UN mode is chosen.
            usingDeviceIdFlag = NumberUtils.isCreatable(firstDeviceId.get());
        }

        log.info("使用deviceId标志: {}", usingDeviceIdFlag);

        // Built the same way as for unrestricted groups, then narrowed with the user's terminals
        // when terminalCheck is set; a device-only group is queried by tax numbers and request
        // filters alone.
        final QueryTerminalRequest restRequest = buildRestRequest(request, taxNoList);

        final TerminalQueryInfo terminalQueryInfo = restRequest.getTerminalInfo();
        if (terminalCheck) {
            if (usingDeviceIdFlag) {
                // StringUtils.split, unlike String.split, drops empty tokens, so "101,,102" parses
                // to ids 101 and 102.
                final List<Long> terminalIds = Lists.newArrayList(StringUtils.split(terminalIdListStr, ","))
                        .stream().map(Long::parseLong)
                        .collect(Collectors.toList());
                terminalQueryInfo.setTerminalIds(terminalIds);
            } else {
                // In UN mode the user's terminals are intersected with any requested UNs: owned
                // [A, B, C] and requested [B, D] give [B]. Without requested UNs the user's full
                // list is sent.
                List<String> terminalUns = Lists.newArrayList(StringUtils.split(terminalIdListStr, ","));
                if (CollectionUtils.isNotEmpty(request.getTerminalUns())) {
                    terminalUns = Lists.newArrayList(CollectionUtils.intersection(terminalUns, request.getTerminalUns()));
                }

                terminalQueryInfo.setTerminalUns(terminalUns);
            }
        }

        final QueryTerminalResponse restResponse = deviceApiProxy.deviceTerminalQueryPost(restRequest, null);
        log.info("税件返回的结果为为：{}", JsonUtils.toJson(restResponse));

        final List<MsTerminalQueryResponseInfo> resultList = Lists.newArrayList();
        if (Objects.nonNull(restResponse) && "1".equals(restResponse.getCode())) {
            final List<String> invoiceTypeList = request.getInvoiceType();
            final List<TerminalQueryResponseInfo> resourceTerminals = restResponse.getResult().getTerminals();

            // With deviceCheck, checkResult receives the raw device string, the returned
            // terminals, a parser for the listed entries, an extractor for the matching terminal
            // field and the requested invoice types. In id mode the extractor is the terminal's
            // device id; in UN mode it is the online device's UN when present and otherwise the
            // terminal's own device UN.
            if (deviceCheck) {
                if (usingDeviceIdFlag) {
                    resultList.addAll(configTerminalServiceImplKt.checkResult(
                        deviceIdListStr,
                        resourceTerminals,
                        deviceId -> Long.parseLong(deviceId),
                        TerminalQueryResponseInfo::getDeviceId,
                        invoiceTypeList
                    ));
                } else {
                    resultList.addAll(configTerminalServiceImplKt.checkResult(
                        deviceIdListStr,
                        resourceTerminals,
                        deviceId -> deviceId,
                        terminal -> Optional.ofNullable(terminal.getOnlineDevice()).map(OnlineDeviceInfo::getDeviceUn).orElse(terminal.getDeviceUn()),
                        invoiceTypeList));
                }
            } else {
                // Without a device check the answer needs only the invoice-type filter and
                // conversion also used by queryAllTerminal.
                final List<MsTerminalQueryResponseInfo> terminalList = resourceTerminals.stream()
                        .filter(terminal -> configTerminalServiceImplKt.terminalFilterInvoiceType(terminal, invoiceTypeList))
                        .map(configTerminalServiceImplKt::addTerminals)
                        .collect(Collectors.toList());
                resultList.addAll(terminalList);
            }
        }
        return resultList;
    }

    /**
     * Builds the device-API request from the object returned by deviceConverter.copy, replacing
     * the single taxNo with the group's tax numbers. An empty supportService list defaults to
     * print, make and assistant; missing inventory and online flags default to false; and the page
     * is fixed at page 1 with size 9999, so one page is requested.
     */
    private QueryTerminalRequest buildRestRequest(MsQueryTerminalRequest request, List<String> taxNoList) {

        final MsQueryTerminalRequest copyRequest = deviceConverter.copy(request);
        copyRequest.setTaxNo(null);
        copyRequest.setTaxNos(taxNoList);
        if (CollectionUtils.isEmpty(copyRequest.getSupportService())) {
            copyRequest.setSupportService(Lists.newArrayList("print", "make", "assistant"));
        }
        final TerminalQueryInfo terminalQueryInfo = deviceConverter.convert(copyRequest);

        final QueryTerminalRequest restRequest = new QueryTerminalRequest();
        restRequest.setTerminalInfo(terminalQueryInfo);
        restRequest.setQueryInventory(Optional.ofNullable(copyRequest.getQueryInventory()).orElse(false));
        restRequest.setQueryServiceState(Optional.ofNullable(copyRequest.getQueryOnline()).orElse(false));
        restRequest.setPageInfo(initPageInfo(DEFAULT_PAGE_NO, DEFAULT_PAGE_SIZE));
        return restRequest;
    }

    /**
     * The second parameter is set as the page size, whatever its name suggests.
     */
    private PageInfo initPageInfo(Integer pageNo, Integer total) {
        final PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNo(pageNo);
        pageInfo.setPageSize(total);
        return pageInfo;
    }

    /**
     * Looks up devices from the request, groups them by device type, and sends one inventory query
     * per type, using the devices to fill in tax numbers and device numbers the caller left out.
     * Inventory rows are flattened per device, grouped by device number and tax code, and summed.
     * Left is returned when no device type can be formed or a type ends with no tax number.
     */
    @Override
    public Either<String, List<QueryInventoryResult>> queryInventory(final QueryInventoryRequest request) {
        log.info("queryInventory request:{}", JsonUtils.toJson(request));

        //设备类型带条件的查询，或是只能传入税号
        final Map<DeviceType, List<RestDeviceInfo>> deviceTypeMap = queryInventoryPreDeal(request);

        // The map is empty only when no type was named and no device was found, so the message
        // reports missing query conditions.
        if (MapUtils.isEmpty(deviceTypeMap)) {
            return Either.left(AssertUtil.formatMsg(ErrorCodeEnum.SYSTEM1005.getDescription(), "查询条件不能为空"));
        }

        final List<RestInventoryData> inventoryList = Lists.newArrayList();
        final List<String> originTaxNoList = request.getTaxNoList();
        final List<String> originDeviceNoList = request.getDeviceNoList();
        for (Map.Entry<DeviceType, List<RestDeviceInfo>> entry : deviceTypeMap.entrySet()) {
            final DeviceType deviceType = entry.getKey();
            // On return the caller's request object keeps the device type, tax numbers and device
            // numbers set in the last round.
            request.setDeviceType(deviceType.getValue());
            request.setTaxNoList(originTaxNoList);
            request.setDeviceNoList(originDeviceNoList);

            final List<RestDeviceInfo> deviceList = entry.getValue();
            // The request object is reused for every device type, so the caller's tax number and
            // device number lists are restored before each type fills empty lists from its own
            // devices.
            if (CollectionUtils.isEmpty(request.getTaxNoList())) {
                //根据条件查询的设备列表查找出销方公司税号
                request.setTaxNoList(deviceList.stream()
                    .map(r -> Optional.ofNullable(r.getCompanyInfo()).map(RestCompanyInfo::getTaxNo).orElse(null))
                    .filter(Objects::nonNull).distinct().collect(Collectors.toList()));
            }

            // A device number list of only blank strings counts as missing; for example [""] is
            // replaced by the non-blank device numbers of this type's devices.
            if (CollectionUtils.isEmpty(request.getDeviceNoList())
                || request.getDeviceNoList().stream().noneMatch(StringUtils::isNotBlank)) {
                //根据条件查询的设备列表查找出设备号
                request.setDeviceNoList(deviceList.stream()
                        .map(RestDeviceInfo::getDeviceNo)
                        .filter(StringUtils::isNotBlank)
                        .collect(Collectors.toList()));
            }

            // Returning here drops inventory already collected for earlier types; the map is a
            // HashMap, so the order in which types run is not defined.
            if (CollectionUtils.isEmpty(request.getTaxNoList())) {
                return Either.left(AssertUtil.formatMsg(ErrorCodeEnum.SYSTEM1005.getDescription(), "taxNoList不能为空"));
            }
            // The device type is set a second time, now to getType, before the request is
            // converted for the REST call.
            request.setDeviceType(deviceType.getType());
            // For the server type with no invoice types requested, six invoice types are filled
            // in; other types keep whatever list the caller sent.
            if (DeviceType.SERVER == deviceType
                    && CollectionUtils.isEmpty(request.getInvoiceTypeList())) {
                //服务器类型默认查询以下发票类型
                request.setInvoiceTypeList(Lists.newArrayList(
                        InvoiceType.NORMAL.value(),
                        InvoiceType.ELECTRONIC.value(),
                        InvoiceType.SPECIAL.value(),
                        InvoiceType.SPECIAL_ELECTRONIC.value(),
                        InvoiceType.NORMAL_ROLL.value(),
                        InvoiceType.VEHICLE.value()
                ));
            }
            final RestQueryInventoryRequest restRequest = taxWareConverter.convert(request);
            inventoryList.addAll(deviceApiProxy.queryInventory(restRequest));
        }

        // Example: a row with tax code T1, invoice type X and devices (D1, 5), (D2, 3), plus a row
        // T1, Y, (D1, 2), gives group (D1, T1) with [(X, 5), (Y, 2)] and total 7, and group (D2,
        // T1) with [(X, 3)] and total 3. Rows without device inventory contribute nothing; a null
        // quantity adds 0 to the total but stays null in its entry. Groups come from a HashMap, so
        // result order is unspecified.
        final List<QueryInventoryResult> resultList = inventoryList.stream()
                //先拍扁成 tuple 再加工, 一个设备可以有多个库存
                .map(r -> {
                    if (CollectionUtils.isNotEmpty(r.getDeviceInventoryList())) {
                        return r.getDeviceInventoryList().stream()
                                .map(t -> Tuple.of(t.getDeviceNo(), r.getTaxCode(), r.getInvoiceType(), t.getQuantity()))
                                .collect(Collectors.toList());
                    }
                    return Lists.<Tuple4<String, String, String, Integer>>newArrayList();
                })
                .flatMap(Collection::stream)
                //按(设备编号,税号)分组, key :(设备编号,税号), value :(发票类型, 剩余发票量)
                .collect(Collectors.groupingBy(
                        r -> Tuple.of(r._1, r._2),
                        Collectors.mapping(
                                r -> new InvoiceTypeInventoryData(r._3, r._4),
                                Collectors.toList())
                ))
                .entrySet().stream().map(r -> {
                    final Tuple2<String, String> key = r.getKey();
                    final List<InvoiceTypeInventoryData> value = r.getValue();
                    final Integer totalQuantity = value.stream()
                            .mapToInt(t -> Optional.ofNullable(t.getQuantity()).orElse(0))
                            .sum();

                    // The constructor takes the tax code first and the device number second, the
                    // reverse of the grouping key.
                    return new QueryInventoryResult(key._2, key._1, totalQuantity, value);
                })
                .collect(Collectors.toList());

        return Either.right(resultList);
    }

    /**
     * 预处理方法,查询设备并按设备类型整理
     *
     * @param request 请求参数
     * @return 按设备类型分组的设备列表
     */
    private Map<DeviceType, List<RestDeviceInfo>> queryInventoryPreDeal(final QueryInventoryRequest request) {
        // A device type value that matches no DeviceType leaves the Optional empty, which sends
        // the devices through classification below.
        final Optional<DeviceType> deviceTypeOptional = ValueEnum.getEnumByValue(DeviceType.class, request.getDeviceType());

        final List<RestDeviceInfo> deviceList = Lists.newArrayList();
        // Device numbers take precedence over device UNs. Devices are fetched by number only when
        // no tax numbers were given or no valid type was named; with both present deviceList stays
        // empty and queryInventory uses the caller's tax and device numbers as sent. UNs are used
        // only when no device number is non-blank.
        if (CollectionUtils.isNotEmpty(request.getDeviceNoList())
            && request.getDeviceNoList().stream().anyMatch(StringUtils::isNotBlank)) {
            if (CollectionUtils.isEmpty(request.getTaxNoList()) || !deviceTypeOptional.isPresent()) {
                //根据设备号集合查询设备
                deviceList.addAll(getDeviceListByDeviceNoList(request.getDeviceNoList()));
            }
        } else if (CollectionUtils.isNotEmpty(request.getDeviceUnList())
            && request.getDeviceUnList().stream().anyMatch(StringUtils::isNotBlank)) {
            deviceList.addAll(getDeviceListByDeviceUnList(request.getDeviceUnList()));
        }

        Map<DeviceType, List<RestDeviceInfo>> deviceTypeTaxNoMap = Maps.newHashMap();
        // A named type yields a one-entry map even if deviceList is empty, so the map is
        // non-empty. Without a type, a device whose tax device type is one of the two server
        // values tested is grouped as SERVER and every other device, including one with no tax
        // device info, as PLATE; no devices then means an empty map.
        if (deviceTypeOptional.isPresent()) {
            //指定了设备类型
            deviceTypeTaxNoMap.put(deviceTypeOptional.get(), deviceList);
        } else {
            //没有指定设备类型，分类整理
            deviceTypeTaxNoMap = deviceList.stream()
                    .collect(Collectors.groupingBy(
                            r -> Optional.ofNullable(r.getTaxDeviceInfo())
                                    .map(RestTaxDeviceInfo::getTaxDeviceType)
                                    .filter(t -> TaxDeviceType.BAI_WANG_SERVER.getValue().equals(t)
                                            || TaxDeviceType.HANG_XIN_SERVER.getValue().equals(t))
                                    .map(t -> DeviceType.SERVER)
                                    .orElse(DeviceType.PLATE)
                    ));
        }
        return deviceTypeTaxNoMap;
    }

    /**
     * Sends the whole UN list in one device query.
     */
    private List<RestDeviceInfo> getDeviceListByDeviceUnList(List<String> deviceUnList) {
        final RestDeviceQueryInfo queryInfo = new RestDeviceQueryInfo();
        queryInfo.setDeviceUns(deviceUnList);
        return getDeviceListByQueryInfo(queryInfo);
    }

    /**
     * Runs one device query per device number on a parallel stream, so the calls may run
     * concurrently on the common fork-join pool; the collected list still follows the order of the
     * input numbers. Blank numbers in the list are queried too.
     */
    private List<RestDeviceInfo> getDeviceListByDeviceNoList(final List<String> deviceNoList) {
        return deviceNoList.parallelStream()
                .map(deviceNo -> {
                    final RestDeviceQueryInfo queryInfo = new RestDeviceQueryInfo();
                    queryInfo.setDeviceNo(deviceNo);
                    return getDeviceListByQueryInfo(queryInfo);
                })
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    /**
     * Both service-state flags are off and the page is 1 with size 9999. A response code other
     * than "1", or a missing result, yields an empty list; the response itself is expected to be
     * non-null.
     */
    private List<RestDeviceInfo> getDeviceListByQueryInfo(RestDeviceQueryInfo queryInfo) {
        final RestQueryDeviceRequest restRequest = new RestQueryDeviceRequest();
        restRequest.setQueryServiceState(false);
        restRequest.setQueryOriginAccountServiceState(false);
        restRequest.setPageInfo(initPageInfo(DEFAULT_PAGE_NO, DEFAULT_PAGE_SIZE));
        restRequest.setQueryInfo(queryInfo);
        final RestQueryDeviceResponse restResponse = deviceApiProxy.deviceQueryPost(restRequest);
        if ("1".equals(restResponse.getCode())) {
            return Optional.ofNullable(restResponse.getResult())
                    .map(RestGetDeviceResult::getDevices)
                    .orElse(Lists.newArrayList());
        }
        return Lists.newArrayList();
    }

    /**
     * With exclusiveOnlineState true both service-state flags are set false; with false they stay
     * at the request object's defaults. Unlike the private overload, the raw response is returned
     * without checking its code.
     */
    @Override
    public RestQueryDeviceResponse getDeviceListByQueryInfo(final List<String> deviceUnList, final boolean exclusiveOnlineState) {
        final RestDeviceQueryInfo queryInfo = new RestDeviceQueryInfo();
        queryInfo.setDeviceUns(deviceUnList);

        final RestQueryDeviceRequest restRequest = new RestQueryDeviceRequest();
        if (exclusiveOnlineState) {
            restRequest.setQueryServiceState(false);
            restRequest.setQueryOriginAccountServiceState(false);
        }
        restRequest.setPageInfo(initPageInfo(DEFAULT_PAGE_NO, DEFAULT_PAGE_SIZE));
        restRequest.setQueryInfo(queryInfo);
        return deviceApiProxy.deviceQueryPost(restRequest);
    }

    /**
     * 单个 或 多个查询
     *
     * @param sellerGroupId sellerGroupId
     * @param taxNo         taxNo
     * @param issuerList    issuerList
     * @return Either
     */
    @Override
    @SuppressWarnings("unchecked")
    public Either<String, AllElectricIssuerInfoData> queryAllElectricIssuerInfo(Long sellerGroupId, String taxNo, List<String> issuerList) {
        // Passes sellerGroupId, taxNo and, when issuers are given, the issuers joined by commas as
        // values for the path placeholders in that order: ["A", "B"] becomes "A,B". Success needs
        // code "1" and a non-null result; anything else returns left with the response message,
        // which may be null. Exceptions from getFromTaxWare are not caught here.
        if (StringUtils.isBlank(taxNo)) {
            return Either.left("查询税号不能为空");
        }
        String subUrl = "/api/device/taxware/{tenantId}/invoice/v1/all-electric/issuers?taxNo={taxNo}";
        RestResponse<AllElectricIssuerInfoData> response;
        if (CollectionUtils.isNotEmpty(issuerList)) {
            subUrl += "&issuers={issuers}";
            response = restTemplateTools.getFromTaxWare(subUrl,
                    new ParameterizedTypeReference<RestResponse<AllElectricIssuerInfoData>>() {
                    },
                    sellerGroupId, taxNo, StringUtils.join(issuerList, ","));
        } else {
            response = restTemplateTools.getFromTaxWare(subUrl,
                    new ParameterizedTypeReference<RestResponse<AllElectricIssuerInfoData>>() {
                    },
                    sellerGroupId, taxNo);
        }

        if ("1".equals(response.getCode()) && Optional.ofNullable(response.getResult()).isPresent()) {
            return Either.right(response.getResult());
        }

        return Either.left(response.getMessage());
    }

    /**
     * 单个 或 多个查询
     *
     * @param sellerGroupId sellerGroupId
     * @param taxNo         taxNo
     * @param issuerList    issuerList
     * @return Either
     */
    @Override
    @SuppressWarnings("unchecked")
    public Either<String, AllElectricIssuerInfoData> queryAllElectricIssuerInfo(Long sellerGroupId, String taxNo, List<String> issuerList, String status) {
        // Goes through deviceApiClient with a user-center token instead of the REST path. Any
        // exception becomes left with its message. Code "1" returns right even when the result is
        // null, unlike the three-argument overload, and the list overloads therefore check the
        // value for null.
        if (StringUtils.isBlank(taxNo)) {
            return Either.left("查询税号不能为空");
        }
        GetIssuerListMessage.Request request = new GetIssuerListMessage.Request();
        request.setTaxNo(taxNo);
        request.setIssuers(issuerList);

        try {
            final ResponseV2<AllElectricIssuerInfoData> response = deviceApiClient.getIssuers(
                    sellerConfigUserCenterTokenTask.getPaasUserCenterToken(),
                    sellerGroupId,
                    taxNo,
                    issuerList,
                    status
            );

            if (!"1".equals(response.getCode())) {
                return Either.left(response.getMessage());
            }

            return Either.right(response.getResult());
        } catch (Exception e) {
            log.error("", e);
            return Either.left(e.getMessage());
        }
    }

    /**
     * 单个 或 多个查询
     *
     * @param sellerGroupId sellerGroupId
     * @param taxNoList     taxNoList
     * @param issuer        issuer
     * @param status        status
     * @return Either
     */
    @Override
    @SuppressWarnings("unchecked")
    public Either<String, List<AllElectricIssuerInfoData>> queryAllElectricIssuerInfo(
            Long sellerGroupId, List<String> taxNoList, String issuer, String status
    ) {
        // Queries tax numbers one at a time through the four-argument overload, keeping right
        // answers with a non-null result and dropping failures. Left comes back only when no tax
        // number succeeded, including an empty input. A blank issuer passes null as the issuer
        // list. Example: [T1, T2] where T1 fails gives right with T2's data.
        List<AllElectricIssuerInfoData> allElectricIssuerInfoDataList = Lists.newArrayList();
        List<String> issuerList = StringUtils.isNotBlank(issuer) ? Collections.singletonList(issuer) : null;
        taxNoList.forEach(r -> {
            final Either<String, AllElectricIssuerInfoData> eitherResult = queryAllElectricIssuerInfo(sellerGroupId, r, issuerList, status);
            if (eitherResult.isRight() && Objects.nonNull(eitherResult.get())) {
                allElectricIssuerInfoDataList.add(eitherResult.get());
            }
        });
        if (CollectionUtils.isNotEmpty(allElectricIssuerInfoDataList)) {
            return Either.right(allElectricIssuerInfoDataList);
        }
        return Either.left("查询结果为空.");
    }

    /**
     * 单个 或 多个查询
     *
     * @param sellerGroupId sellerGroupId
     * @param taxNoList     taxNoList
     * @param issuer        issuer
     * @return Either
     */
    @Override
    @SuppressWarnings("unchecked")
    public Either<String, List<AllElectricIssuerInfoData>> queryAllElectricIssuerInfo(
        Long sellerGroupId, List<String> taxNoList, String issuer
    ) {
        // Same loop through the three-argument REST overload; an exception thrown for one tax
        // number ends the whole loop and reaches the caller.
        List<AllElectricIssuerInfoData> allElectricIssuerInfoDataList = Lists.newArrayList();
        List<String> issuerList = StringUtils.isNotBlank(issuer) ? Collections.singletonList(issuer) : null;
        taxNoList.forEach(r -> {
            final Either<String, AllElectricIssuerInfoData> eitherResult = queryAllElectricIssuerInfo(sellerGroupId, r, issuerList);
            if (eitherResult.isRight() && Objects.nonNull(eitherResult.get())) {
                allElectricIssuerInfoDataList.add(eitherResult.get());
            }
        });
        if (CollectionUtils.isNotEmpty(allElectricIssuerInfoDataList)) {
            return Either.right(allElectricIssuerInfoDataList);
        }
        return Either.left("查询结果为空.");
    }

    /**
     * Validates the online and real-name filters, resolves the tax numbers the user may see,
     * refuses more than 15, queries issuers for them, filters by the request, then narrows by the
     * user's issuer bindings when queryWithAuth is set. The 15 limit is checked after permission
     * filtering, so a user with 20 permitted companies who selects 3 passes.
     */
    @Override
    public Either<String, List<AllElectricIssuerInfoRecord>> queryAllElectricIssuerInfoList(AllElectricIssuerRequest issuerRequest) {
        //在线状态转化
        final Either<String, AllElectricIssuerOnLineEnum> eitherOnLineEnum = toAllElectricIssuerOnLineEnum(issuerRequest.getOnLineState());
        if (eitherOnLineEnum.isLeft()) {
            return Either.left(eitherOnLineEnum.getLeft());
        }
        final AllElectricIssuerOnLineEnum allElectricIssuerOnLineEnum = eitherOnLineEnum.get();

        final Either<String, AllElectricIssuerNeedRealMeAuthStateEnum> eitherAuthState = toAllElectricIssuerNeedRealMeAuthStateEnum(issuerRequest.getNeedRealMeAuthState());
        if (eitherAuthState.isLeft()) {
            return Either.left(eitherAuthState.getLeft());
        }
        final AllElectricIssuerNeedRealMeAuthStateEnum needRealMeAuthStateEnum = eitherAuthState.get();

        final Either<String, Tuple2<ArrayList<String>, Map<String, String>>> eitherGetAndCheckResult = getAndCheckTaxNoList(issuerRequest);
        if (eitherGetAndCheckResult.isLeft()) {
            return Either.left(eitherGetAndCheckResult.getLeft());
        }
        ArrayList<String> searchTaxNoList = eitherGetAndCheckResult.get()._1;
        Map<String, String> taxNoToNameMap = eitherGetAndCheckResult.get()._2;

        if (searchTaxNoList.size() > 15) {
            return Either.left("账号关联的税号较多，请先选择销方公司再查询");
        }

        final Either<String, List<AllElectricIssuerInfoData>> eitherResult;
        // The list overload turns per-number left answers into omissions, but exceptions from the
        // REST call surface here and are reported with the tax numbers.
        try {
            //这里税号传多个
            eitherResult = queryAllElectricIssuerInfo(Long.valueOf(userInfoHolder.get().getGroupId()), searchTaxNoList, issuerRequest.getIssuer());
        } catch (Exception e) {
            log.error("queryAllElectricIssuerInfoList invoke taxNoList {}",
                JsonUtils.toJson(searchTaxNoList), e);
            return Either.left("税号[" + (JsonUtils.toJson(searchTaxNoList)) + "]开票人信息查询失败");
        }
        if (eitherResult.isLeft()) {
            return Either.left(eitherResult.getLeft());
        }
        //结果为空，直接返回
        List<AllElectricIssuerInfoData> allElectricIssuerInfoDataList = eitherResult.get();

        if (CollectionUtils.isEmpty(allElectricIssuerInfoDataList)) {
            return Either.right(Lists.newArrayList());
        }
        //有结果，在根据数据过滤一次
        List<AllElectricIssuerInfoRecord> recordList = filterByCondition(allElectricIssuerInfoDataList, allElectricIssuerOnLineEnum, needRealMeAuthStateEnum, issuerRequest.getIssuer(), taxNoToNameMap);
        //根据人员开票人绑定关系再过滤一遍
        List<AllElectricIssuerInfoRecord> authFilterdRecordList = filterAuthIssuerInfoList(recordList, issuerRequest.getQueryWithAuth());
        return Either.right(authFilterdRecordList);

    }

    /**
     * Lists issuers of the given tax numbers with no permission check and no online, real-name or
     * issuer-name filtering in this code. Duplicates are removed before the 15-number limit, so
     * [T1, T1, T2] counts as 2. Company names are left empty and the current group id goes into
     * each unique key.
     */
    @Override
    public Either<String, List<AllElectricIssuerInfoRecord>> queryAllElectricIssuerInfosNoFilter(final List<String> taxNoList, final String issuer) {

        List<String> distinctTaxNoList = taxNoList.stream().distinct().collect(Collectors.toList());

        if (distinctTaxNoList.size() > 15) {
            return Either.left("账号关联的税号较多，请先选择销方公司再查询");
        }

        final Either<String, List<AllElectricIssuerInfoData>> eitherResult;
        try {
            //这里税号传多个
            eitherResult = queryAllElectricIssuerInfo(Long.valueOf(userInfoHolder.get().getGroupId()), distinctTaxNoList, issuer);
        } catch (Exception e) {
            log.error("queryAllElectricIssuerInfosNoFilter invoke taxNoList {}",
                JsonUtils.toJson(distinctTaxNoList), e);
            return Either.left("税号[" + (JsonUtils.toJson(distinctTaxNoList)) + "]开票人信息查询失败");
        }
        if (eitherResult.isLeft()) {
            return Either.left(eitherResult.getLeft());
        }
        //结果为空，直接返回
        List<AllElectricIssuerInfoData> allElectricIssuerInfoDataList = eitherResult.get();

        if (CollectionUtils.isEmpty(allElectricIssuerInfoDataList)) {
            return Either.right(Lists.newArrayList());
        }

        List<AllElectricIssuerInfoRecord> recordList = Lists.newArrayList();

        allElectricIssuerInfoDataList.forEach(data -> {
            List<AllElectricIssuerInfo> filteredIssuerList = data.getIssuers();
            filteredIssuerList.forEach(issuerInfo -> recordList.add(toAllElectricIssuerInfoRecord(issuerInfo, data.getTaxNo(), StringUtils.EMPTY, Long.valueOf(userInfoHolder.get().getGroupId()))));
        });

        return Either.right(recordList);
    }

    /**
     * Sets isNaturalSystemFlag on every input record, changing the caller's objects, then loads
     * the current user's relation-type-0 bindings grouped by tax number. The bindings are always
     * loaded but narrow the list only when queryWithAuth is true and the user has at least one
     * binding; otherwise the input list itself is returned.
     */
    @Override
    public List<AllElectricIssuerInfoRecord> filterAuthIssuerInfoList(final List<AllElectricIssuerInfoRecord> allElectricIssuerInfoRecordList, Boolean queryWithAuth) {
        allElectricIssuerInfoRecordList.forEach(issuer -> issuer.setIsNaturalSystemFlag(AllElectricIssuerIssueTypeEnum.NS.type.equals(issuer.getIssueType())));

        //没有绑定关系或者不按权限查询的直接返回
        queryWithAuth = Optional.ofNullable(queryWithAuth).orElse(false);

        final UserRelationData.UserRelationRequest userRelationRequest = new UserRelationData.UserRelationRequest();
        userRelationRequest.setUserId(userInfoHolder.get().getUserId());
        userRelationRequest.setRelationType(0);
        final Map<String, List<AllElectricIssuerInfoRecord>> userRelationMap = queryAllUserRelation(userRelationRequest).stream().collect(Collectors.groupingBy(AllElectricIssuerInfoRecord::getTaxNo));

        // Per tax number in the input: if the user has bindings for it, only records whose unique
        // key is among the bound keys stay; if not, every record of that tax number stays.
        // Example: input T1 [k1, k2] and T2 [k3] with bindings T1 [k2] give [k2, k3].
        if (!userRelationMap.isEmpty() && queryWithAuth) {
            Set<String> uniqueKeySet = Sets.newHashSet();
            final Map<String, List<AllElectricIssuerInfoRecord>> taxNoIssuerMap = allElectricIssuerInfoRecordList.stream().collect(Collectors.groupingBy(AllElectricIssuerInfoRecord::getTaxNo));
            taxNoIssuerMap.forEach((key, values) -> {
                List<AllElectricIssuerInfoRecord> userRelationIssuerInfoList = userRelationMap.get(key);
                if (CollectionUtils.isNotEmpty(userRelationIssuerInfoList)) {
                    uniqueKeySet.addAll(userRelationIssuerInfoList.stream().map(AllElectricIssuerInfoRecord::getUniqueKey).collect(Collectors.toList()));
                } else {
                    uniqueKeySet.addAll(values.stream().map(AllElectricIssuerInfoRecord::getUniqueKey).collect(Collectors.toList()));
                }
            });
            return allElectricIssuerInfoRecordList.stream().filter(r -> uniqueKeySet.contains(r.getUniqueKey())).collect(Collectors.toList());
        }
        return allElectricIssuerInfoRecordList;
    }

    /**
     * Pages over tax numbers, not issuers: after the same validation as
     * queryAllElectricIssuerInfoList it keeps permitted numbers that have qualification, sorts
     * them, takes one page and returns every matching issuer of those numbers, so record counts
     * vary per page. Page size is 20 unless 1 to 100 is requested; there is no 15-number limit and
     * no binding filter.
     */
    @Override
    public Either<String, AllElectricIssuerInfoResult> queryElectricIssuerInfoByPage(AllElectricIssuerRequest issuerRequest) {
        //在线状态转化
        final Either<String, AllElectricIssuerOnLineEnum> eitherOnLineEnum = toAllElectricIssuerOnLineEnum(issuerRequest.getOnLineState());
        if (eitherOnLineEnum.isLeft()) {
            return Either.left(eitherOnLineEnum.getLeft());
        }
        final AllElectricIssuerOnLineEnum allElectricIssuerOnLineEnum = eitherOnLineEnum.get();

        final Either<String, AllElectricIssuerNeedRealMeAuthStateEnum> eitherAuthState = toAllElectricIssuerNeedRealMeAuthStateEnum(issuerRequest.getNeedRealMeAuthState());
        if (eitherAuthState.isLeft()) {
            return Either.left(eitherAuthState.getLeft());
        }
        final AllElectricIssuerNeedRealMeAuthStateEnum needRealMeAuthStateEnum = eitherAuthState.get();

        final Either<String, Tuple2<ArrayList<String>, Map<String, String>>> eitherGetAndCheckResult = getAndCheckTaxNoList(issuerRequest);
        if (eitherGetAndCheckResult.isLeft()) {
            return Either.left(eitherGetAndCheckResult.getLeft());
        }
        ArrayList<String> allTaxNoList = eitherGetAndCheckResult.get()._1;
        Map<String, String> taxNoToNameMap = eitherGetAndCheckResult.get()._2;

        final Either<String, List<String>> eitherResult = batchQueryAllElectricQualification(userInfoHolder.get().getGroupId(), allTaxNoList);
        if (eitherResult.isLeft()) {
            return Either.left(eitherResult.getLeft());
        }
        List<String> hasQualificationTaxNoList = eitherResult.get();
        if (CollectionUtils.isEmpty(hasQualificationTaxNoList)) {
            return Either.left("没找到开具资质的税号");
        }
        // Sorting gives a stable order, so a given page index names the same tax numbers across
        // calls while the qualified set is unchanged.
        allTaxNoList = Lists.newArrayList(hasQualificationTaxNoList);
        java.util.Collections.sort(allTaxNoList);

        int pageSize = 20;
        if (null != issuerRequest.getPageSize() && issuerRequest.getPageSize() > 0 && issuerRequest.getPageSize() <= 100) {
            pageSize = issuerRequest.getPageSize();
        }
        int pageIndex = 1;
        if (null != issuerRequest.getPageIndex() && issuerRequest.getPageIndex() > 0) {
            pageIndex = issuerRequest.getPageIndex();
        }
        // Example: 45 qualified numbers with page size 20 give 3 pages of 20, 20 and 5; a
        // requested page 5 is clamped by partition to the third page, and the reported pageIndex
        // is clamped to 3 below.
        final Tuple2<Integer, List<String>> tupleResult = partition(allTaxNoList, pageSize, pageIndex - 1);
        List<String> searchTaxNoList = tupleResult._2;
        int totalPages = tupleResult._1;

        final Either<String, List<AllElectricIssuerInfoData>> eitherIssuerResult;
        try {
            //这里税号传多个
            eitherIssuerResult = queryAllElectricIssuerInfo(Long.valueOf(userInfoHolder.get().getGroupId()), searchTaxNoList, issuerRequest.getIssuer(), null);
        } catch (Exception e) {
            log.error("queryAllElectricIssuerInfoList invoke taxNoList {}",
                JsonUtils.toJson(searchTaxNoList), e);
            return Either.left("税号[" + (JsonUtils.toJson(searchTaxNoList)) + "]开票人信息查询失败");
        }
        if (eitherIssuerResult.isLeft()) {
            return Either.left(eitherIssuerResult.getLeft());
        }

        List<AllElectricIssuerInfoData> allElectricIssuerInfoDataList = eitherIssuerResult.get();
        // filterByCondition returns an empty list for empty input, so a page result can hold no
        // records while totalPages is still positive.
        List<AllElectricIssuerInfoRecord> recordList = filterByCondition(allElectricIssuerInfoDataList, allElectricIssuerOnLineEnum, needRealMeAuthStateEnum, issuerRequest.getIssuer(), taxNoToNameMap);
        AllElectricIssuerInfoResult infoResult = new AllElectricIssuerInfoResult();
        infoResult.setAllElectricIssuerInfoRecordList(recordList);
        infoResult.setTotalPages(totalPages);
        if (pageIndex > totalPages) {
            pageIndex = totalPages;
        }
        infoResult.setPageIndex(pageIndex);
        return Either.right(infoResult);
    }

    /**
     * 根据条件过滤
     *
     * @param allElectricIssuerInfoDataList allElectricIssuerInfoDataList
     * @param onLineEnum
     * @param needRealMeAuthStateEnum
     * @param issuer
     * @param taxNoToNameMap                taxNoToNameMap
     * @return List
     */
    private List<AllElectricIssuerInfoRecord> filterByCondition(List<AllElectricIssuerInfoData> allElectricIssuerInfoDataList,
        AllElectricIssuerOnLineEnum onLineEnum,
        AllElectricIssuerNeedRealMeAuthStateEnum needRealMeAuthStateEnum,
        String issuer,
        Map<String, String> taxNoToNameMap) {
        // Filters each tax number's issuers by online flag, real-name flag and exact issuer name
        // in turn, then turns survivors into records with the company name from taxNoToNameMap, or
        // "" when absent, and the current group id.
        List<AllElectricIssuerInfoRecord> recordList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(allElectricIssuerInfoDataList)) {
            return recordList;
        }

        // ALL disables a filter. Otherwise ON_LINE keeps issuers whose online flag is true and any
        // other value keeps those whose flag is false; the real-name filter works the same way
        // with REAL_ME_AUTH.
        boolean filterOnlineFlag = AllElectricIssuerOnLineEnum.ALL != onLineEnum;
        boolean filterNeedRealMeAuthState = AllElectricIssuerNeedRealMeAuthStateEnum.ALL != needRealMeAuthStateEnum;
        allElectricIssuerInfoDataList.forEach(r -> {
            List<AllElectricIssuerInfo> filteredIssuerList = r.getIssuers();
            if (filterOnlineFlag) {
                filteredIssuerList = filteredIssuerList.stream().filter(u -> u.getOnlineFlag() == (onLineEnum == AllElectricIssuerOnLineEnum.ON_LINE)).collect(Collectors.toList());
            }
            //实名认证状态过滤
            if (filterNeedRealMeAuthState) {
                filteredIssuerList = filteredIssuerList.stream().filter(u -> u.getNeedRealMeAuthFlag() == (needRealMeAuthStateEnum == AllElectricIssuerNeedRealMeAuthStateEnum.REAL_ME_AUTH)).collect(Collectors.toList());
            }
            //开票人过滤
            if (StringUtils.isNotBlank(issuer)) {
                filteredIssuerList = filteredIssuerList.stream().filter(u -> StringUtils.equals(u.getIssuer(), issuer)).collect(Collectors.toList());
            }
            filteredIssuerList.forEach(u -> recordList.add(toAllElectricIssuerInfoRecord(u, r.getTaxNo(), taxNoToNameMap.getOrDefault(r.getTaxNo(), StringUtils.EMPTY), Long.valueOf(userInfoHolder.get().getGroupId()))));
        });
        return recordList;
    }

    /**
     * Null means no filter (ALL); a value matching no constant is rejected rather than treated as
     * ALL.
     */
    private Either<String, AllElectricIssuerOnLineEnum> toAllElectricIssuerOnLineEnum(final Integer onLineState) {
        if (null == onLineState) {
            return Either.right(AllElectricIssuerOnLineEnum.ALL);
        }
        final Optional<AllElectricIssuerOnLineEnum> issuerOnLineOptional = com.calnelor.seller.config.client.constant.ValueEnum.getEnumByValue(AllElectricIssuerOnLineEnum.class, onLineState);
        if (!issuerOnLineOptional.isPresent()) {
            return Either.left("非法的onLineState");
        }
        return Either.right(issuerOnLineOptional.get());
    }

    /**
     * Same mapping for the real-name state: null gives ALL, unknown values give left.
     */
    private Either<String, AllElectricIssuerNeedRealMeAuthStateEnum> toAllElectricIssuerNeedRealMeAuthStateEnum(final Integer needRealMeAuthState) {
        if (null == needRealMeAuthState) {
            return Either.right(AllElectricIssuerNeedRealMeAuthStateEnum.ALL);
        }
        final Optional<AllElectricIssuerNeedRealMeAuthStateEnum> authStateOptional = com.calnelor.seller.config.client.constant.ValueEnum.getEnumByValue(AllElectricIssuerNeedRealMeAuthStateEnum.class,
            needRealMeAuthState);
        if (!authStateOptional.isPresent()) {
            return Either.left("非法的needRealMeAuthState");
        }
        return Either.right(authStateOptional.get());
    }

    /**
     * Splits the list with Lists.partition and returns the page count with the chosen page. The
     * zero-based page number is clamped into 0 to pages - 1, so -1 picks the first page and 9
     * picks the last of 3. The list must be non-empty, which its one caller has checked.
     */
    private Tuple2<Integer, List<String>> partition(List<String> list, int pageSize, int pageNum) {
        final List<List<String>> partition = Lists.partition(list, pageSize);
        int pages = partition.size(); //总页数
        pageNum = pageNum <= 0 ? 0 : Math.min(pageNum, pages - 1);
        return Tuple.of(pages, partition.get(pageNum));
    }

    /**
     * Resolves the tax numbers to search and a tax-number-to-company-name map. With
     * needPermission, the user's companies come from the multi-scale org service or from the
     * user's parent companies, and requested numbers are kept only if they appear in that map;
     * without it, the requested numbers are de-duplicated and the map stays empty. An empty result
     * is left.
     */
    private Either<String, Tuple2<ArrayList<String>, Map<String, String>>> getAndCheckTaxNoList(AllElectricIssuerRequest issuerRequest) {
        UserInfo user = userInfoHolder.get();
        if (user == null) {
            return Either.left("未获取到当前用户的登录信息");
        }
        final long tenantId = user.getGroupId();

        //按用户权限或请求参数获取税号集合
        ArrayList<String> allTaxNoList = Lists.newArrayList();
        Map<String, String> taxNoToNameMap = Maps.newHashMap();
        if (issuerRequest.getNeedPermission()) {
            // In the multi-scale branch duplicate tax numbers keep the first company name through
            // the merge function; the other branch uses put, so the last one wins, and it also
            // skips organisations whose orgType is null or 0.
            if (sellerConfigProperties.useMultiScaleOrg(tenantId)) {
                final UserCenterResponse<List<MultiScaleUserCompanyData>> userReply = userCenterOrgJService.getUserDirectParentCompanies(tenantId, user.getUserId());
                taxNoToNameMap.putAll(Optional.ofNullable(userReply.getResult())
                    .map(r -> r.stream()
                        .filter(t -> StringUtils.isNoneBlank(t.getTaxNum(), t.getCompanyName()))
                        .collect(Collectors.toMap(MultiScaleUserCompanyData::getTaxNum, MultiScaleUserCompanyData::getCompanyName, (a, b) -> a)))
                    .orElse(Maps.newHashMap()));
            } else {
                final UserCenterResponse<UserData> userReply = userCenterUserService.getUserByUserId(tenantId, user.getUserId(), user.getModules());
                Optional.ofNullable(userReply.getResult())
                    .map(UserData::getParentCompanies)
                    .ifPresent(orgList -> orgList.stream()
                        .filter(r -> StringUtils.isNotBlank(r.getTaxNum()) && StringUtils.isNotBlank(r.getCompanyName())
                            && null != r.getOrgType()
                            && 0 != r.getOrgType())
                        .forEach(r -> {
                            final String s = taxNoToNameMap.put(r.getTaxNum(), r.getCompanyName());
                        }));
            }
            // With no requested numbers every permitted number is searched, in HashMap key order;
            // with requested numbers the request order is kept, duplicates included, and
            // unpermitted numbers dropped. A user with no permitted companies ends with an empty
            // list and the left below.
            if (CollectionUtils.isEmpty(issuerRequest.getTaxNoList()) && MapUtils.isNotEmpty(taxNoToNameMap)) {
                allTaxNoList.addAll(taxNoToNameMap.keySet());
            } else if (CollectionUtils.isNotEmpty(issuerRequest.getTaxNoList()) && MapUtils.isNotEmpty(taxNoToNameMap)) {
                List<String> filteredList = issuerRequest.getTaxNoList().stream().filter(taxNoToNameMap::containsKey).collect(Collectors.toList());
                if (!filteredList.isEmpty()) {
                    allTaxNoList.addAll(filteredList);
                }
            }
        } else {
            //不需要权限的管理
            if (CollectionUtils.isNotEmpty(issuerRequest.getTaxNoList())) {
                allTaxNoList.addAll(issuerRequest.getTaxNoList().stream().distinct().collect(Collectors.toList()));
            }
        }
        if (CollectionUtils.isEmpty(allTaxNoList)) {
            return Either.left("拥有权限的公司税号集合为空,请授权后查询");
        }
        return Either.right(Tuple.of(allTaxNoList, taxNoToNameMap));
    }

    /**
     * Copies issuer fields into a record; a null online flag reads as logged out and a null
     * real-name flag as needing authentication. The unique key is produced by the record from
     * tenantId once tax number, company, issuer and issue type are set.
     */
    private AllElectricIssuerInfoRecord toAllElectricIssuerInfoRecord(final AllElectricIssuerInfo info, String taxNo, String companyName, Long tenantId) {
        AllElectricIssuerInfoRecord allElectricIssuerInfoRecord = new AllElectricIssuerInfoRecord();
        allElectricIssuerInfoRecord.setIssuer(info.getIssuer());
        allElectricIssuerInfoRecord.setTaxNo(taxNo);
        allElectricIssuerInfoRecord.setCompanyName(companyName);
        allElectricIssuerInfoRecord.setIssueType(info.getIssueType());
        allElectricIssuerInfoRecord.setLoginState(Optional.ofNullable(info.getOnlineFlag()).orElse(false));
        allElectricIssuerInfoRecord.setNeedRealMeAuthFlag(Optional.ofNullable(info.getNeedRealMeAuthFlag()).orElse(true));
        allElectricIssuerInfoRecord.setUniqueKey(allElectricIssuerInfoRecord.convertUniqueKey(tenantId));
        allElectricIssuerInfoRecord.setLastLoginTime(info.getLastLoginTime());
        allElectricIssuerInfoRecord.setLastRealMeAuthTime(info.getLastRealMeAuthTime());
        return allElectricIssuerInfoRecord;
    }

    /**
     * Joins the parts with dashes: tenant 8, tax number T1, issuer A and type NS give "8-T1-A-NS".
     * The same layout is built with String.format in updateUserinfoRelation and
     * importUserRelationList, and checkUserRelationInfo splits it back into four parts.
     */
    private String convertIssuerUniqueKey(String taxNo, String issuer, String issueType, Long tenantId) {
        return tenantId + "-" + taxNo + "-" + issuer + "-" + issueType;
    }

    /**
     * Name, tax code, address and group code must all be non-blank. Only the response code literal
     * compared below counts as success; any other code returns left with the response message.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Either<String, CertificateResult> generateCertificatePost(GenerateCertificateRequest request) {
        if (StringUtils.isAnyBlank(request.getName(), request.getTaxCode(), request.getAddress(), request.getGroupCode())) {
            return Either.left("请求生成企业证书的公司名称、税号、地址、租户不能为空");
        }
        final GenerateCertificateResponse response = deviceApiProxy.generateCerificatePost(request);
        if (!"TXWR000000".equals(response.getCode())) {
            return Either.left(response.getMessage());
        }

        return Either.right(response.getResult());
    }

    /**
     * A null group id falls back to the current user's. The tax numbers are posted to the batch
     * qualification path; on an OK code with a result, the non-blank tax numbers of its
     * qualifications are returned, possibly none, which callers treat as no qualified number.
     * Example: sending [T1, T2, T3] with qualifications for T1 and T3 returns [T1, T3].
     */
    @Override
    public Either<String, List<String>> batchQueryAllElectricQualification(Long sellerGroupId, List<String> taxNoList) {
        if (CollectionUtils.isEmpty(taxNoList)) {
            return Either.left("查询税号不能为空");
        }

        if (sellerGroupId == null) {
            final UserInfo userInfo = userInfoHolder.get();
            sellerGroupId = userInfo.getGroupId();
        }

        String subUrl = "/api/device/taxware/" + sellerGroupId + "/invoice/v1/all-electric/qualifications/batch-query";

        final BatchQueryQualificatonsRequest batchQueryQualificatonsRequest = new BatchQueryQualificatonsRequest();
        batchQueryQualificatonsRequest.setTaxNoList(taxNoList);
        final BatchQueryQualificatonsResponse batchQueryQualificatonsResponse = restTemplateTools.postEntity(batchQueryQualificatonsRequest, subUrl, BatchQueryQualificatonsResponse.class);

        if (StringUtils.equals(String.valueOf(Response.OK), batchQueryQualificatonsResponse.getCode()) && null != batchQueryQualificatonsResponse.getResult()) {
            List<String> filteredTaxNoList = Lists.newArrayList();
            //有结果
            if (CollectionUtils.isNotEmpty(batchQueryQualificatonsResponse.getResult().getQualifications())) {
                filteredTaxNoList = batchQueryQualificatonsResponse.getResult().getQualifications().stream().map(BatchQueryQualificatonsResponse.QualificationInfo::getTaxNo)
                    .filter(StringUtils::isNotBlank).collect(Collectors.toList());
            }
            return Either.right(filteredTaxNoList);
        }
        return Either.left(batchQueryQualificatonsResponse.getMessage());
    }

    /**
     * Validates the request, checks that the tax number has qualification, queries the issuer by
     * name and rejects it if one with the same name and issue type exists, posts the new issuer,
     * and writes an ADD audit row only after the post succeeded. An issuer with the same name but
     * another issue type is accepted.
     */
    @Override
    public Either<String, String> addElectricIssuerInfo(ConfigAddElectricIssuerInfoRequest request) {
        UserInfo user = userInfoHolder.get();
        if (user == null) {
            return Either.left("未获取到当前用户的登录信息");
        }
        final long tenantId = user.getGroupId();
        //校验参数
        String errorMsg = checkElectricIssuerParam(request, "add", tenantId);
        // checkElectricIssuerParam returns "" on success, and for "add" it has written the unique
        // key into request, which the audit insert at the end reads.
        if (StringUtils.isNotBlank(errorMsg)) {
            return Either.left(errorMsg);
        }
        final Either<String, List<String>> eitherPermittedResult = batchQueryAllElectricQualification(tenantId, Lists.newArrayList(request.getTaxNo()));
        if (eitherPermittedResult.isLeft()) {
            return Either.left(eitherPermittedResult.getLeft());
        }
        List<String> hasQualificationTaxNoList = eitherPermittedResult.get();
        if (CollectionUtils.isEmpty(hasQualificationTaxNoList)) {
            return Either.left("税号没有全电开具资质");
        }

        //调用开票人查询接口
        final Either<String, AllElectricIssuerInfoData> eitherResult;
        try {
            eitherResult = queryAllElectricIssuerInfo(Long.valueOf(tenantId), request.getTaxNo(), Lists.newArrayList(request.getIssuer()));
        } catch (Exception e) {
            log.error("addElectricIssuerInfo—queryAllElectricIssuerInfo Exception taxNo:{},issuer:{}", request.getTaxNo(), request.getIssuer(), e);
            return Either.left("新增开票人失败");
        }
        if (eitherResult.isLeft()) {
            return Either.left(eitherResult.getLeft());
        }
        //如果已经存在，返回错误
        if (eitherResult.isRight() && Objects.nonNull(eitherResult.get()) && CollectionUtils.isNotEmpty(eitherResult.get().getIssuers())) {
            // Existence is decided here from the returned issuers: only an exact match on both
            // issuer name and issue type blocks the add.
            List<AllElectricIssuerInfo> filteredIssuerList = eitherResult.get().getIssuers();
            filteredIssuerList = filteredIssuerList.stream().filter(u -> StringUtils.equals(u.getIssuer(), request.getIssuer()) && StringUtils.equals(u.getIssueType(), request.getIssueType())).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(filteredIssuerList)) {
                return Either.left("数电开票人已存在！");
            }
        }
        // The operator passed to the converter is the user name, or the user id as text when the
        // name is blank: a blank name with id 42 gives "42".
        final ConfigAllElectricIssuerInfoRequest restRequest = taxWareConverter.convert(request, StringUtils.isBlank(user.getUserName()) ? String.valueOf(user.getUserId()) : user.getUserName());
        final Either<String, String> eitherIssuerResult;
        //调用开票人新增接口
        try {
            eitherIssuerResult = addOrUpdateAllElectricIssuerInfo(tenantId, restRequest);
        } catch (Exception e) {
            log.error("addElectricIssuerInfoException request{}", JsonUtils.toJson(restRequest), e);
            return Either.left("开票人信息新增失败");
        }
        if (eitherIssuerResult.isLeft()) {
            return Either.left(eitherIssuerResult.getLeft());
        }
        // Reached only after the post returned code "1"; a failed or throwing post leaves no audit
        // row.
        insertCfgAllElectricIssuerRecord(request, user, CfgAllElectricIssuerOperateTypeEnum.ADD.getType());
        return Either.right("新增开票人成功");
    }

    /**
     * @param request
     * @param type    update add
     * @param tenantId
     * @return error Msg
     */
    private String checkElectricIssuerParam(ConfigAddElectricIssuerInfoRequest request, String type, Long tenantId) {
        // Checks run in a fixed order and the first failing one's message is returned; "" means
        // valid. For type "add" the request gains the unique key built from tenant, tax number,
        // issuer and issue type; for "update" the caller must supply it.
        if (Objects.isNull(tenantId)) {
            return "租户ID不可为空";
        }
        if (Objects.isNull(request)) {
            return "请求参数不可为空";
        }
        if (StringUtils.isBlank(request.getCompanyName()) || StringUtils.isBlank(request.getTaxNo())) {
            return "销方公司名称或税号不可为空";
        }
        if (StringUtils.isBlank(request.getIssuer())) {
            return "开票人不可为空";
        }
        // Length is measured by CommonTools.getStringCharLength rather than String.length.
        if (CommonTools.getStringCharLength(request.getIssuer()) > 100) {
            return "开票人长度不能超过100个字符";
        }
        if (StringUtils.isBlank(request.getIssueType())) {
            return "全电开票方式不可为空";
        }
        final Optional<AllElectricIssuerIssueTypeEnum> issuerOnLineOptional = com.calnelor.seller.config.client.constant.ValueEnum.getEnumByValue(AllElectricIssuerIssueTypeEnum.class,
            request.getIssueType());
        if (!issuerOnLineOptional.isPresent()) {
            return "非法的全电开票方式";
        }
        if ("update".equals(type) && StringUtils.isBlank(request.getUniqueKey())) {
            return "唯一标识不可为空";
        }
        if ("add".equals(type)) {
            request.setUniqueKey(convertIssuerUniqueKey(request.getTaxNo(), request.getIssuer(), request.getIssueType(), tenantId));
        }
        return "";
    }

    /**
     * Shared by add and update, which both post to the same issuers path under the tenant id. Code
     * "1" gives right with the response message, any other code left with it. Exceptions from
     * postEntity are left to the caller, and the response is expected to be non-null.
     */
    public Either<String, String> addOrUpdateAllElectricIssuerInfo(Long tenantId, ConfigAllElectricIssuerInfoRequest request) {
        if (Objects.isNull(request)) {
            return Either.left("请求参数不能为空");
        }

        String subUrl = "/api/device/taxware/" + tenantId + "/invoice/v1/all-electric/issuers";
        CommonResponse response = restTemplateTools.postEntity(request, subUrl, CommonResponse.class);
        if ("1".equals(response.getCode())) {
            return Either.right(response.getMessage());
        } else {
            return Either.left(response.getMessage());
        }
    }

    /**
     * Writes one audit row with a generated id and the current time. The operator name is stored
     * as the user name even when blank, unlike the converter's fallback to the user id.
     * request.getUniqueKey must already be set by the time this runs.
     */
    private void insertCfgAllElectricIssuerRecord(ConfigAddElectricIssuerInfoRequest request, UserInfo user, int operateType) {
        CfgAllElectricIssuerRecordEntity entity = new CfgAllElectricIssuerRecordEntity();
        entity.setId(idGenerator.nextId());
        entity.setUniqueKey(request.getUniqueKey());
        entity.setSellerGroupId(user.getGroupId());
        entity.setCompanyName(request.getCompanyName());
        entity.setCompanyTaxNo(request.getTaxNo());
        entity.setIssuer(request.getIssuer());
        entity.setIssueType(request.getIssueType());
        entity.setOperateType(operateType);
        entity.setOperator(user.getUserName());
        entity.setOperatorId(user.getUserId());
        entity.setOperateTime(new Date());
        cfgAllElectricIssuerRecordDao.insert(entity);
    }

    /**
     * Unlike add, no qualification or existence check is made; the unique key comes from the
     * caller and the same post endpoint is used. An UPDATE audit row follows only a successful
     * post.
     */
    @Override
    public Either<String, String> updateElectricIssuerInfo(ConfigAddElectricIssuerInfoRequest request) {
        UserInfo user = userInfoHolder.get();
        if (user == null) {
            return Either.left("未获取到当前用户的登录信息");
        }
        final long tenantId = user.getGroupId();
        //校验参数
        String errorMsg = checkElectricIssuerParam(request, "update", tenantId);
        if (StringUtils.isNotBlank(errorMsg)) {
            return Either.left(errorMsg);
        }
        final ConfigAllElectricIssuerInfoRequest restRequest = taxWareConverter.convert(request, StringUtils.isBlank(user.getUserName()) ? String.valueOf(user.getUserId()) : user.getUserName());

        final Either<String, String> eitherIssuerResult;
        //调用开票人新增或修改接口
        try {
            eitherIssuerResult = addOrUpdateAllElectricIssuerInfo(tenantId, restRequest);
        } catch (Exception e) {
            log.error("updateElectricIssuerInfoException request{}", JsonUtils.toJson(restRequest), e);
            return Either.left("开票人信息修改失败");
        }
        if (eitherIssuerResult.isLeft()) {
            return Either.left(eitherIssuerResult.getLeft());
        }
        insertCfgAllElectricIssuerRecord(request, user, CfgAllElectricIssuerOperateTypeEnum.UPDATE.getType());
        return Either.right("新增开票人成功");
    }

    /*
        批量删除开票人
     */
    @Override
    public Either<String, String> deleteElectricIssuerInfoList(ConfigDeleteElectricIssuerInfoRequest request) {
        //校验参数
        String errorMsg = checkDeleteElectricIssuerParam(request);
        // Validates the whole list before reading the user, deletes each issuer with its own REST
        // call, audits every success as DELETE, and returns left with failure messages joined by
        // "；" if any item failed, while the successes stay deleted and audited. An exception from
        // a delete call is caught and reported as a general failure.
        if (StringUtils.isNotBlank(errorMsg)) {
            return Either.left(errorMsg);
        }
        UserInfo user = userInfoHolder.get();
        if (user == null) {
            return Either.left("未获取到当前用户的登录信息");
        }
        final long tenantId = user.getGroupId();
        final Tuple2<List<String>, List<ConfigDeleteElectricIssuerInfoRequest.ConfigDeleteElectricIssuerInfo>> tuple2;
        //调用开票人删除接口
        try {
            tuple2 = deleteElectricIssuerInfo(tenantId, request, user);
        } catch (Exception e) {
            log.error("deleteElectricIssuerInfoList request{}", JsonUtils.toJson(request), e);
            return Either.left("开票人信息删除失败");
        }
        List<ConfigDeleteElectricIssuerInfoRequest.ConfigDeleteElectricIssuerInfo> successList = tuple2._2;
        if (CollectionUtils.isNotEmpty(successList)) {
            successList.forEach(info -> {
                final ConfigAddElectricIssuerInfoRequest r = taxWareConverter.convert(info);
                insertCfgAllElectricIssuerRecord(r, user, CfgAllElectricIssuerOperateTypeEnum.DELETE.getType());
            });
        }
        List<String> failList = tuple2._1;
        if (CollectionUtils.isNotEmpty(failList)) {
            return Either.left(StringUtils.join(failList, "；"));
        }

        return Either.right("删除开票人成功");
    }

    /**
     * Rejects null, empty, or more than 50 items; items are checked in order and the first invalid
     * one's message names its issuer or company.
     */
    private String checkDeleteElectricIssuerParam(ConfigDeleteElectricIssuerInfoRequest request) {
        if (Objects.isNull(request) || CollectionUtils.isEmpty(request.getList())) {
            return "请求参数不可为空";
        }
        if (request.getList().size() > 50) {
            return "删除开票人数量不可超过50";
        }
        for (ConfigDeleteElectricIssuerInfoRequest.ConfigDeleteElectricIssuerInfo info : request.getList()) {
            if (StringUtils.isBlank(info.getCompanyName()) || StringUtils.isBlank(info.getTaxNo())) {
                return "销方公司名称或税号不可为空（开票人：" + info.getIssuer() + "）";
            }
            if (StringUtils.isBlank(info.getIssuer())) {
                return "开票人不可为空（销方公司：" + info.getCompanyName() + "）";
            }
            if (CommonTools.getStringCharLength(info.getIssuer()) > 100) {
                return "开票人长度不能超过100个字符（销方公司：" + info.getCompanyName() + "）";
            }
            if (StringUtils.isBlank(info.getIssueType())) {
                return "全电开票方式不可为空（开票人：" + info.getIssuer() + "，销方公司：" + info.getCompanyName() + "）";
            }
            final Optional<AllElectricIssuerIssueTypeEnum> issuerOnLineOptional =
                com.calnelor.seller.config.client.constant.ValueEnum.getEnumByValue(AllElectricIssuerIssueTypeEnum.class, info.getIssueType());
            if (!issuerOnLineOptional.isPresent()) {
                return "非法的全电开票方式（开票人：" + info.getIssuer() + "，销方公司：" + info.getCompanyName() + "）";
            }
            if (StringUtils.isBlank(info.getUniqueKey())) {
                return "唯一标识不可为空";
            }
        }
        return "";
    }

    /*
     * 用于删除开票人,返回失败原因；
     * */
    public Tuple2<List<String>, List<ConfigDeleteElectricIssuerInfoRequest.ConfigDeleteElectricIssuerInfo>> deleteElectricIssuerInfo(
        Long tenantId, ConfigDeleteElectricIssuerInfoRequest request, UserInfo user) {
        // Sends one DELETE per item and sorts items into success or failure by code "1". The
        // failure text joins company name, issuer, the looked-up issue type constant and the
        // response message; the lookup finds a constant when reached from
        // deleteElectricIssuerInfoList, since checkDeleteElectricIssuerParam has accepted every
        // issue type. Results come back as (failures, successes).
        List<String> failList = Lists.newArrayList();
        List<ConfigDeleteElectricIssuerInfoRequest.ConfigDeleteElectricIssuerInfo> successList = Lists.newArrayList();
        request.getList().forEach(r -> {
            final ConfigAllElectricIssuerInfoRequest restRequest = taxWareConverter.convert(r, StringUtils.isBlank(user.getUserName()) ? String.valueOf(user.getUserId()) : user.getUserName());
            String subUrl = "/api/device/taxware/" + tenantId + "/invoice/v1/all-electric/issuers";
            CommonResponse response = restTemplateTools.deleteEntity(restRequest, subUrl, CommonResponse.class);
            if ("1".equals(response.getCode())) {
                successList.add(r);
            } else {
                failList.add(r.getCompanyName() + r.getIssuer()
                    + com.calnelor.seller.config.client.constant.ValueEnum.getEnumByValue(AllElectricIssuerIssueTypeEnum.class, r.getIssueType()).get()
                    + "删除失败（" + response.getMessage() + ")");
            }
        });
        return Tuple.of(failList, successList);
    }

    /**
     * Returns the audit history of one issuer unique key within the current tenant, newest first;
     * no rows give an empty right, not left.
     */
    @Override
    public Either<String, List<CfgAllElectricIssuerRecord>> queryAllElectricIssuerRecord(final AllElectricIssuerRecordRequest request) {
        if (Objects.isNull(request) || StringUtils.isBlank(request.getUniqueKey())) {
            return Either.left("请求信息不可为空");
        }
        UserInfo user = userInfoHolder.get();
        if (user == null) {
            return Either.left("未获取到当前用户的登录信息");
        }
        List<CfgAllElectricIssuerRecordEntity> list = getAllElectricIssuerRecords(user.getGroupId(), request.getUniqueKey());
        if (CollectionUtils.isEmpty(list)) {
            return Either.right(Lists.newArrayList());
        }
        List<CfgAllElectricIssuerRecord> recordList = taxWareConverter.convert(list);
        if (CollectionUtils.isEmpty(recordList)) {
            return Either.right(Lists.newArrayList());
        }

        return Either.right(recordList);
    }

    /**
     * Sorting on operate_time descending puts the latest operation first.
     */
    private List<CfgAllElectricIssuerRecordEntity> getAllElectricIssuerRecords(Long sellerGroupId, String uniqueKey) {
        final CfgAllElectricIssuerRecordExample example = new CfgAllElectricIssuerRecordExample();
        example.setOrderByClause("operate_time desc");
        example.createCriteria().andSellerGroupIdEqualTo(sellerGroupId).andUniqueKeyEqualTo(uniqueKey);
        return cfgAllElectricIssuerRecordDao.selectByExample(example);
    }

    /*-------------------人员开票人绑定关系---------------*/
    @Override
    public Either<String, AllElectricIssuerInfoResult> queryUserRelationByPage(final UserRelationData.UserRelationRequest request) {
        // Validates user id and relation type, counts matching active bindings, then reads one
        // page at offset (pageIndex - 1) * pageSize. Total pages is a ceiling division: 45 rows at
        // size 20 give 2 + 1 = 3. Page index defaults to 1 and size to 20.
        final UserInfo user = userInfoHolder.get();
        if (user == null) {
            return Either.left("未获取到当前用户的登录信息");
        }
        if (Objects.isNull(request.getUserId()) || request.getUserId() <= 0) {
            return Either.left("用户id参数必传");
        }
        if (Objects.isNull(request.getRelationType())) {
            return Either.left("绑定类型必传【0、1】");
        }

        final CfgUserIssuerRelationExample queryExample = buildQueryExample2(request, userInfoHolder.get().getGroupId());
        final Long total = cfgUserIssuerRelationDao.countByExample(queryExample);

        final Integer pageIndex = Optional.ofNullable(request.getPageIndex()).orElse(1);
        final Integer pageSize = Optional.ofNullable(request.getPageSize()).orElse(20);
        queryExample.setOffset((pageIndex - 1) * pageSize);
        queryExample.setLimit(pageSize);
        final List<CfgUserIssuerRelationEntity> relationList = cfgUserIssuerRelationDao.selectByExample(queryExample);
        final List<AllElectricIssuerInfoRecord> allElectricIssuerInfoRecordList = taxWareConverter.convertAllElectricIssuerInfoRecordList(relationList);
        AllElectricIssuerInfoResult allElectricIssuerInfoResult = new AllElectricIssuerInfoResult();
        allElectricIssuerInfoResult.setPageIndex(pageIndex);
        allElectricIssuerInfoResult.setTotalPages((int) (total / pageSize + ((total % pageSize) == 0 ? 0 : 1)));
        allElectricIssuerInfoResult.setAllElectricIssuerInfoRecordList(allElectricIssuerInfoRecordList);

        return Either.right(allElectricIssuerInfoResult);
    }

    /**
     * Reads every matching active binding without paging, scoped to the current user's tenant.
     */
    @Override
    public List<AllElectricIssuerInfoRecord> queryAllUserRelation(final UserRelationData.UserRelationRequest request) {
        final CfgUserIssuerRelationExample queryExample = buildQueryExample2(request, userInfoHolder.get().getGroupId());
        return taxWareConverter.convertAllElectricIssuerInfoRecordList(cfgUserIssuerRelationDao.selectByExample(queryExample));
    }

    /**
     * Adds conditions only for values that are set: a null or non-positive user id or tenant id
     * adds none, so a null user id matches every user in the tenant. Relation type defaults to 0
     * and status is fixed at 1, so bindings with another status never match.
     */
    private CfgUserIssuerRelationExample buildQueryExample2(final UserRelationData.UserRelationRequest request, final Long tenantId) {
        final CfgUserIssuerRelationExample queryExample = new CfgUserIssuerRelationExample();
        final CfgUserIssuerRelationExample.Criteria criteria = queryExample.createCriteria();
        if (Optional.ofNullable(request.getUserId()).orElse(0L) > 0) {
            criteria.andUserIdEqualTo(request.getUserId());
        }
        if (Optional.ofNullable(tenantId).orElse(0L) > 0) {
            criteria.andTenantIdEqualTo(tenantId);
        }
        criteria.andRelationTypeEqualTo(Optional.ofNullable(request.getRelationType()).orElse(0));
        if (CollectionUtils.isNotEmpty(request.getTaxNoList())) {
            criteria.andTaxNoIn(request.getTaxNoList());
        }
        if (StringUtils.isNotBlank(request.getIssuer())) {
            criteria.andIssuerEqualTo(request.getIssuer());
        }
        criteria.andStatusEqualTo(1);
        return queryExample;
    }

    /**
     * Stricter than the paged query: user id, relation type and tax numbers are all required, and
     * tenant and active status are applied every time.
     */
    @Override
    public Either<String, List<UserRelationData.UserRelationInfo>> queryUserRelationList(final UserRelationData.UserRelationRequest request) {
        final UserInfo user = userInfoHolder.get();
        if (user == null) {
            return Either.left("未获取到当前用户的登录信息");
        }
        if (Objects.isNull(request.getUserId()) || request.getUserId() <= 0) {
            return Either.left("用户id参数必传");
        }
        if (Objects.isNull(request.getRelationType())) {
            return Either.left("绑定类型必传【0、1】");
        }
        if (CollectionUtils.isEmpty(request.getTaxNoList())) {
            return Either.left("获取租户下用户所属税号为空");
        }

        final CfgUserIssuerRelationExample example = new CfgUserIssuerRelationExample();
        example.createCriteria().andUserIdEqualTo(request.getUserId()).andRelationTypeEqualTo(request.getRelationType())
            .andTaxNoIn(request.getTaxNoList()).andTenantIdEqualTo(user.getGroupId()).andStatusEqualTo(1);
        final List<CfgUserIssuerRelationEntity> relationEntityList = cfgUserIssuerRelationDao.selectByExample(example);
        return Either.right(taxWareConverter.convertList(relationEntityList));
    }

    /**
     * Finds the binding by unique key alone, refuses it if it belongs to another tenant, and
     * rewrites its issuer, status and unique key. The new key keeps tenant, tax number and issue
     * type and swaps in the new issuer: "8-T1-A-NS" with issuer B becomes "8-T1-B-NS". An empty
     * Optional means success; a present one carries the error message.
     */
    @Override
    public Optional<String> updateUserinfoRelation(final UserRelationData.UpdateUserRelationRequest request) {
        final UserInfo userInfo = userInfoHolder.get();
        final Optional<String> checkOpt = checkUpdateUserRelationRequest(request);
        if (checkOpt.isPresent()) {
            return checkOpt;
        }
        final CfgUserIssuerRelationExample example = new CfgUserIssuerRelationExample();
        example.createCriteria().andUniqueKeyEqualTo(request.getUniqueKey());
        final CfgUserIssuerRelationEntity relationEntity = cfgUserIssuerRelationDao.selectOneByExample(example);
        if (null == relationEntity) {
            return Optional.of("不存在待更新的人员开票人绑定关系数据,更新失败");
        }
        //只能编辑自己组的数据
        if (!relationEntity.getTenantId().equals(userInfo.getGroupId())) {

            return Optional.of("无权限修改此开票人信息");
        }
        final String updateUniqueKey = String.format("%s-%s-%s-%s", userInfo.getGroupId(), relationEntity.getTaxNo(),
            request.getIssuer(), relationEntity.getIssueType());
        final CfgUserIssuerRelationEntity update = new CfgUserIssuerRelationEntity();
        update.setIssuer(request.getIssuer());
        update.setStatus(request.getStatus());
        update.setUniqueKey(updateUniqueKey);
        update.setUpdateTime(new Date());

        example.clear();
        final String oldIssuer = relationEntity.getIssuer();
        // The update is keyed by tenant, user, stored unique key and issuer of the row found
        // above, so only that relation row gets the new issuer, status and unique key.
        example.createCriteria().andTenantIdEqualTo(userInfo.getGroupId()).andUserIdEqualTo(relationEntity.getUserId()).andUniqueKeyEqualTo(relationEntity.getUniqueKey()).andIssuerEqualTo(oldIssuer);
        // A zero count, for example when the row no longer matches the old key and issuer, is
        // reported as a failed update.
        final int updateRet = cfgUserIssuerRelationDao.updateByExampleSelective(update, example);
        if (updateRet <= 0) {
            return Optional.of("人员开票人绑定关系数据,更新失败");
        }
        return Optional.empty();
    }

    /**
     * The issuer must be non-blank and shorter than 128 characters, so a 128-character name is
     * rejected; status must be 0 or 1.
     */
    private Optional<String> checkUpdateUserRelationRequest(final UserRelationData.UpdateUserRelationRequest request) {
        if (StringUtils.isBlank(request.getIssuer())) {
            return Optional.of("开票人不能为空");
        }
        if (request.getIssuer().length() >= 128) {
            return Optional.of("开票人不能超过128个字符");
        }
        if (StringUtils.isBlank(request.getUniqueKey())) {

            return Optional.of("待更新的关系主键不能为空");
        }
        if (request.getStatus() > 1 || request.getStatus() < 0) {
            return Optional.of("status 参数传递错误,只能为【1、0】");
        }
        return Optional.empty();
    }

    /**
     * Splits records into valid and invalid with checkUserRelationInfo. Valid records are changed
     * in place: tenant id set to groupId and null mobile or email replaced by "". Invalid ones
     * become error entries carrying the check message.
     */
    @Override
    public Tuple2<List<UserRelationData.UserRelationInfo>, List<UserRelationData.UserRelationErrorInfo>> groupUserRelationList(List<UserRelationData.UserRelationInfo> userRelationInfoList, Long groupId) {
        List<UserRelationData.UserRelationInfo> successList = Lists.newArrayList();
        List<UserRelationData.UserRelationErrorInfo> failList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(userRelationInfoList)) {
            return Tuple.of(successList, failList);
        }
        userRelationInfoList.forEach(r -> {
            final Optional<String> checkResult = checkUserRelationInfo(r);
            if (checkResult.isPresent()) {
                failList.add(taxWareConverter.convertRelationErrorInfo(r, checkResult.get()));
            } else {
                r.setTenantId(groupId);
                r.setMobile(Optional.ofNullable(r.getMobile()).orElse(""));
                r.setEmail(Optional.ofNullable(r.getEmail()).orElse(""));
                successList.add(r);
            }
        });
        return Tuple.of(successList, failList);
    }

    /**
     * Loads existing bindings of the users by user id alone, with no tenant or status condition,
     * and keys them as "userId-uniqueKey". A match is updated to the incoming status, whatever it
     * is; a non-match is inserted only when its status is 1. Example: user 5 with key K stored as
     * id 77 and incoming status 0 updates row 77 to 0, while a new key with status 0 is ignored.
     */
    @Override
    public Either<String, Tuple2<Integer, Integer>> saveUserRelationList(List<UserRelationData.UserRelationInfo> userInfoRelationList) {
        if (CollectionUtils.isEmpty(userInfoRelationList)) {
            return Either.left("保存关系记录为空");
        }
        List<Long> userIdList = userInfoRelationList.stream().map(UserRelationData.UserRelationInfo::getUserId).distinct().collect(Collectors.toList());
        CfgUserIssuerRelationExample example = new CfgUserIssuerRelationExample();
        example.createCriteria().andUserIdIn(userIdList);
        List<CfgUserIssuerRelationEntity> relationEntityList = cfgUserIssuerRelationDao.selectByExample(example);
        List<CfgUserIssuerRelationEntity> updateEntityList = Lists.newArrayList();

        //如果存在就更新
        Map<String, Long> relationUniqueKeyMap = relationEntityList.stream().collect(Collectors.toMap(r -> String.format("%s-%s", r.getUserId(), r.getUniqueKey()), BaseEntity::getId, (a, b) -> a));
        // When two stored rows share a user id and unique key the first id wins, so only that row
        // is updated.
        for (UserRelationData.UserRelationInfo r : userInfoRelationList) {
            Long id = relationUniqueKeyMap.getOrDefault(String.format("%s-%s", r.getUserId(), r.getUniqueKey()), null);
            if (null != id) {
                CfgUserIssuerRelationEntity update = new CfgUserIssuerRelationEntity();
                update.setId(id);
                update.setStatus(r.getStatus());
                update.setUpdateTime(new Date());
                updateEntityList.add(update);
            }
        }
        //新增
        List<UserRelationData.UserRelationInfo> addList = userInfoRelationList.stream().filter(r -> !relationUniqueKeyMap.containsKey(String.format("%s-%s", r.getUserId(), r.getUniqueKey())) && r.getStatus() == 1).collect(Collectors.toList());
        int addRet = 0;
        if (CollectionUtils.isNotEmpty(addList)) {
            // One nextId call returns an id per new record, and the ids and records are passed
            // together to the converter.
            List<Long> idList = Arrays.stream(idGenerator.nextId(addList.size())).boxed().collect(Collectors.toList());
            List<CfgUserIssuerRelationEntity> addEntityList = taxWareConverter.convertRelationEntityList(addList, idList);
            addRet = cfgUserIssuerRelationExtDao.batchInsertUserIssuerRelation(addEntityList);
        }
        int updateRet = 0;
        if (CollectionUtils.isNotEmpty(updateEntityList)) {
            updateRet = cfgUserIssuerRelationExtDao.batchUpdateUserIssuerRelation(updateEntityList);
        }
        // The counts come from the batch DAO calls; a positive sum gives right with (inserted,
        // updated), and a zero sum, such as when every incoming record was new with status 0,
        // gives left.
        if (addRet + updateRet > 0) {
            return Either.right(Tuple.of(addRet, updateRet));
        }

        return Either.left("操作失败");
    }

    /**
     * Only relation type 0 is accepted; null or any other type gets the relationType error. The
     * unique key is split on '-' with StringUtils.split, which drops empty parts: "8-T1-A-NS"
     * gives four parts whose second and third must equal tax number and issuer, while "8--A-NS"
     * gives three parts and is rejected.
     */
    private Optional<String> checkUserRelationInfo(final UserRelationData.UserRelationInfo userRelationInfo) {
        if (Objects.isNull(userRelationInfo)) {
            return Optional.of("操作记录不能为空!");
        }
        if (!Objects.isNull(userRelationInfo.getRelationType()) && 0 == userRelationInfo.getRelationType()) {
            if (Objects.isNull(userRelationInfo.getUserId()) || userRelationInfo.getUserId() <= 0) {
                return Optional.of("userId 参数传递错误");
            }
            if (StringUtils.isBlank(userRelationInfo.getTaxNo())) {
                return Optional.of("taxNo 参数传递错误");
            }
            if (userRelationInfo.getStatus() > 1 || userRelationInfo.getStatus() < 0) {
                return Optional.of("status 参数传递错误");
            }
            if (StringUtils.isBlank(userRelationInfo.getIssuer())) {
                return Optional.of("issuer 参数传递错误");
            }
            if (StringUtils.isBlank(userRelationInfo.getCompanyName())) {
                return Optional.of("companyName 参数传递错误");
            }
            if (StringUtils.isBlank(userRelationInfo.getUniqueKey())) {
                return Optional.of("uniqueKey 参数传递错误");
            }
            final String[] arrayStr = StringUtils.split(userRelationInfo.getUniqueKey(), '-');
            if (arrayStr.length != 4 || !StringUtils.equals(userRelationInfo.getTaxNo(), arrayStr[1])
                || !StringUtils.equals(userRelationInfo.getIssuer(), arrayStr[2])) {
                return Optional.of("uniqueKey 参数传递错误");
            }
            return Optional.empty();
        }
        return Optional.of("relationType 参数传递错误");
    }

    /*
     * 人员开票信息导入
     * */
    @Override
    public void importUserRelationList(List<UserRelationData.ImportUserRelationInfo> importUserRelationInfoList, Map<String, Object> headers) {
        // Reads groupId and importBatchNo from headers, gives each row a generated id and stages
        // the rows in the interface table. Each row is checked for issue type, account, company,
        // permission on the tax number and existence of the issuer. Passing rows are saved through
        // groupUserRelationList and saveUserRelationList and flagged S, or F with the save error;
        // failing rows are flagged F with their own message and handed to the failure handler with
        // the insert and update counts.
        try {
            if (CollectionUtils.isEmpty(importUserRelationInfoList)) {
                return;
            }

            final Long groupId = Long.valueOf(headers.get("groupId").toString());
            final Long importBatchNo = Long.valueOf(headers.get("importBatchNo").toString());
            // Ids are assigned before staging so that the same ids identify the staged rows when
            // their flags are set later.
            importUserRelationInfoList.forEach(r -> r.setId(idGenerator.nextId()));
            final List<CfgUserIssuerRelationInterfaceEntity> relationInterfaceEntityList = userIssuerRelationConverter.convertImportUserIssuerRelationList(importUserRelationInfoList,
                importBatchNo);
            cfgUserIssuerRelationInterfaceExtDao.batchInsertUserIssuerRelationInterfaceList(relationInterfaceEntityList);

            final List<Tuple2<String, UserRelationData.ImportUserRelationInfo>> checkErrorList = Lists.newArrayList();
            //正确的数据信息
            List<Tuple2<UserData, UserRelationData.ImportUserRelationInfo>> userDataRelationInfoList = Lists.newArrayList();
            for (UserRelationData.ImportUserRelationInfo importRelationInfo : importUserRelationInfoList) {
                //关系类型为 0 时，开票方式只能是 NS 或 DPPT
                if (Optional.ofNullable(importRelationInfo.getRelationType()).orElse(0) == 0
                    && !StringUtils.equalsAny(importRelationInfo.getIssueType(), AllElectricIssuerIssueTypeEnum.NS.getValue(), AllElectricIssuerIssueTypeEnum.DPPT.getValue())) {
                    // A null relation type counts as 0 here, so such rows must use one of the two
                    // issue types; other relation types skip this check but fail later in
                    // checkUserRelationInfo.
                    checkErrorList.add(Tuple.of(String.format("%s-数电开票方式错误,只能是【%s、%s】", importRelationInfo.getIssueType(), AllElectricIssuerIssueTypeEnum.NS.getValue(),
                        AllElectricIssuerIssueTypeEnum.DPPT.getValue()), importRelationInfo));
                    continue;
                }
                // The account is looked up by name in the import's tenant with one row on page
                // one, so the first match is taken; a null tuple means the call failed or found
                // nothing.
                final Tuple2<List<UserData>, Integer> userInfoTuple = getUserInfoData(groupId, importRelationInfo.getAccountName(), 1, 1);
                if (null != userInfoTuple && !CollectionUtils.isEmpty(userInfoTuple._1)) {
                    userDataRelationInfoList.add(Tuple.of(userInfoTuple._1.get(0), importRelationInfo));
                    continue;
                }
                checkErrorList.add(Tuple.of(String.format("%s-账号用户中心不存在", importRelationInfo.getAccountName()), importRelationInfo));
            }
            //获取用户基本信息和税号能获取到对应关系的数据,组织入库数据
            final List<UserRelationData.UserRelationInfo> userRelationInfoList = Lists.newArrayList();
            for (Tuple2<UserData, UserRelationData.ImportUserRelationInfo> r : userDataRelationInfoList) {

                // The company name comes from the user's parent companies by tax number; no match
                // is recorded as a tax-number error.
                final Optional<String> companyNameOpt = getCompanyByUserId(r._1.getId(), r._2.getTaxNo());
                if (!companyNameOpt.isPresent()) {
                    log.info("importUserRelationList 根据userId {} 和 公司税号 {} 查询公司名称不存在", r._1.getId(), r._2.getTaxNo());
                    checkErrorList.add(Tuple.of(String.format("%s-税号用户中心不存在", r._2.getTaxNo()), r._2));
                    continue;
                }
                if (!this.filterHasPermission(r._1.getTenantId(), r._1.getId(), r._2.getTaxNo())) {
                    log.info("importUserRelationList 根据tenantId {} userId {} 和 taxNo {} 校验税号不属于该用户",
                        r._1.getTenantId(), r._1.getId(), r._2.getTaxNo());
                    checkErrorList.add(Tuple.of(String.format("%s-校验税号不属于该用户userId-%s", r._2.getTaxNo(), r._1.getId()), r._2));
                    continue;
                }
                // The issuer must appear by exact name in the tax-ware answer for that tax number;
                // a left answer, or issuers without that name, fails the row.
                Either<String, AllElectricIssuerInfoData> eitherResult = queryAllElectricIssuerInfo(r._1.getTenantId(), r._2.getTaxNo(),
                    Lists.newArrayList(r._2.getIssuer()));

                if (eitherResult.isLeft() || eitherResult.get().getIssuers().stream().noneMatch(issuerInfo -> StringUtils.equals(issuerInfo.getIssuer(), r._2.getIssuer()))) {
                    log.info("importUserRelationList 根据tenantId {} userId {} 和 taxNo {}  issuer {} 开票人不属于次税号",
                        r._1.getTenantId(), r._1.getId(), r._2.getTaxNo(), r._2.getIssuer());
                    checkErrorList.add(Tuple.of(String.format("%s-校验开票人不属于该税号-%s", r._2.getIssuer(), r._2.getTaxNo()), r._2));
                    continue;
                }
                // Same dash-joined layout as convertIssuerUniqueKey, built from the user's tenant
                // id.
                String uniqueKey = String.format("%s-%s-%s-%s", r._1.getTenantId(), r._2.getTaxNo(),
                    r._2.getIssuer(), r._2.getIssueType());
                userRelationInfoList.add(new UserRelationData.UserRelationInfo(
                    r._2.getId(), r._1.getMobile(), r._1.getEmail(), r._1.getId(),
                    r._1.getUserName(), r._1.getAccountName(), r._1.getTenantId(), r._2.getTaxNo(),
                    Optional.ofNullable(r._2.getRelationType()).orElse(0), r._2.getStatus(), r._2.getIssuer(),
                    r._2.getIssueType(), companyNameOpt.get(), uniqueKey));

            }

            //处理分组结果
            final Tuple2<List<UserRelationData.UserRelationInfo>, List<UserRelationData.UserRelationErrorInfo>> groupList =
                groupUserRelationList(userRelationInfoList, groupId);
            // With no valid rows the save returns left, but the id list for flagging is then
            // empty, so updateProcessFlag changes nothing and both counts stay 0.
            Either<String, Tuple2<Integer, Integer>> eitherResult = saveUserRelationList(groupList._1);
            int insertTotal = eitherResult.isRight() ? eitherResult.get()._1 : 0;
            int upateTotal = eitherResult.isRight() ? eitherResult.get()._2 : 0;
            if (eitherResult.isRight()) {
                this.updateProcessFlag("S", StringUtils.EMPTY,
                    groupList._1.stream().map(UserRelationData.UserRelationInfo::getId).collect(Collectors.toList()));
            } else {
                this.updateProcessFlag("F", eitherResult.getLeft(),
                    groupList._1.stream().map(UserRelationData.UserRelationInfo::getId).collect(Collectors.toList()));
            }
            //合并校验的错误信息
            if (CollectionUtils.isNotEmpty(checkErrorList)) {
                checkErrorList.forEach(r -> groupList._2.add(taxWareConverter.convertRelationErrorInfo(r._2, r._1)));
            }
            //修改错误数据的处理状态,并处理错误信息

            if (CollectionUtils.isNotEmpty(groupList._2)){
                // These rows never entered the saved list, so their ids are disjoint from those
                // flagged above and each gets its own error message.
                groupList._2.forEach(r -> this.updateProcessFlag("F", r.getErrorMsg(), Lists.newArrayList(r.getId())));
                log.info("importUserRelationList 人员开票信息关系导入校验失败 {}", JsonUtils.toJson(groupList._2));
                importFailRelationIssueServiceImpl.dealFailImportUserRelationList(groupList._2, headers, insertTotal, upateTotal);
            }
        } catch (Exception e) {
            log.error("importUserRelationList 人员开票信息导入异常", e);
            // Ids are null only for rows not reached by the id assignment before the exception;
            // those are filtered out before flagging.
            this.updateProcessFlag("F", "导入处理异常", importUserRelationInfoList.stream()
                .map(UserRelationData.ImportUserRelationInfo::getId).filter(Objects::nonNull).collect(Collectors.toList()));
        }
    }

    /**
     * Passes null modules; true only if one of the user's parent companies has this tax number and
     * an orgType that is neither null nor 0, the same organisation rule as the non-multi-scale
     * branch of getAndCheckTaxNoList.
     */
    private Boolean filterHasPermission(final Long tenantId, final Long userId, final String taxNo) {
        final UserCenterResponse<UserData> userReply = userCenterUserService.getUserByUserId(tenantId, userId, null);
        if (null != userReply.getResult() && !CollectionUtils.isEmpty(userReply.getResult().getParentCompanies())) {
            return userReply.getResult().getParentCompanies().stream()
                .anyMatch(r -> StringUtils.isNotBlank(r.getTaxNum()) && StringUtils.equals(r.getTaxNum(), taxNo)
                    && null != r.getOrgType()
                    && 0 != r.getOrgType());
        }
        return false;
    }

    /**
     * 更新 处理状态
     *
     * @param processFlag
     * @param processRemark
     * @param idList
     */
    private void updateProcessFlag(String processFlag, String processRemark, List<Long> idList) {
        // Does nothing for an empty id list. Only rows not yet flagged (staged with "") change, so a
        // failure flagged after an exception leaves the rows already flagged S or F as they are.
        if (CollectionUtils.isEmpty(idList)) {
            return;
        }
        final CfgUserIssuerRelationInterfaceEntity update = new CfgUserIssuerRelationInterfaceEntity();
        update.setProcessFlag(processFlag);
        update.setProcessRemark(processRemark);
        final CfgUserIssuerRelationInterfaceExample updateExample = new CfgUserIssuerRelationInterfaceExample();
        // The flag condition compares with "" in the query, so rows whose flag is SQL NULL do not
        // match.
        updateExample.createCriteria().andIdIn(idList).andProcessFlagEqualTo("");
        cfgUserIssuerRelationInterfaceDao.updateByExampleSelective(update, updateExample);
    }

    /**
     * Asks the user center for one page of accounts with the name; returns null when the code is
     * not "1" or the page has no content, otherwise the users with the total element count.
     * Callers here use only the first user.
     */
    private Tuple2<List<UserData>, Integer> getUserInfoData(Long tenantId, String accountName, int page, int row) {
        UserQueryParam userQueryParam = new UserQueryParam();
        userQueryParam.setAccountName(accountName);
        userQueryParam.setPage(page);
        userQueryParam.setRow(row);
        UserCenterResponse<UserCenterList<UserData>> response = userCenterApi.getUserByAccountName(tenantId, userQueryParam);
        if (!StringUtils.equals("1", response.getCode())) {
            return null;
        }
        List<UserData> userDataList = Optional.ofNullable(response.getResult()).map(UserCenterList::getContent).orElse(null);
        if (CollectionUtils.isEmpty(userDataList)) {
            return null;
        }
        int total = Optional.ofNullable(response.getResult()).map(UserCenterList::getTotalElements).orElse(0);
        return Tuple.of(userDataList, total);
    }

    /**
     * Queries with tenant id 0 and turns any exception or failure into an empty result. Unlike
     * filterHasPermission it does not check orgType; the first parent company with the tax number
     * gives its name, with a null name read as "".
     */
    private Optional<String> getCompanyByUserId(Long userId, String taxNo) {
        if (StringUtils.isBlank(taxNo)) {
            return Optional.empty();
        }
        UserCenterResponse<UserData> response = null;
        try {
            response = userCenterApi.getCompanyByUserId(0L, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == response) {
            return Optional.empty();
        }
        if (!StringUtils.equals("1", response.getCode())) {
            return Optional.empty();
        }
        if (Objects.isNull(response.getResult())) {
            return Optional.empty();
        }
        if (Objects.isNull(response.getResult()) || CollectionUtils.isEmpty(response.getResult().getParentCompanies())) {
            return Optional.empty();
        }
        return response.getResult().getParentCompanies().stream().filter(r -> StringUtils.equals(r.getTaxNum(), taxNo)).map(r -> Optional.ofNullable(r.getCompanyName()).orElse("")).findFirst();
    }

    /**
     * Counts with the same conditions as queryUserIssuerRelationList, without paging.
     */
    @Override
    public long countUserIssuerRelationByCondition(final MsConfigUserIssuerRelationData.MsConfigUserIssuerRelationConditionRequest request) {
        return cfgUserIssuerRelationDao.countByExample(this.buildQueryExample(request));
    }

    /**
     * Page defaults to 1 and size to 20, also when the page object or either field is missing;
     * offset is (pageNo - 1) * pageSize, so page 3 of size 20 starts at row 40.
     */
    @Override
    public List<MsConfigUserIssuerRelationData.UserIssuerRelationVo> queryUserIssuerRelationList(final MsConfigUserIssuerRelationData.MsConfigUserIssuerRelationConditionRequest request) {

        int pageNo = 1;
        int pageSize = 20;
        final Page page = request.getPage();

        if (Objects.nonNull(page)) {
            pageNo = Optional.ofNullable(page.getPageNo()).orElse(1);
            pageSize = Optional.ofNullable(page.getPageSize()).orElse(20);
        }

        final CfgUserIssuerRelationExample queryExample = this.buildQueryExample(request);
        queryExample.setOffset((pageNo - 1) * pageSize);
        queryExample.setLimit(pageSize);

        final List<CfgUserIssuerRelationEntity> relationEntityList = cfgUserIssuerRelationDao.selectByExample(queryExample);

        return userIssuerRelationConverter.convertUserIssuerRelationList(relationEntityList);
    }

    /**
     * Adds a condition only for positive ids and non-blank strings; status defaults to 1, so
     * without a status only active bindings are counted or listed.
     */
    private CfgUserIssuerRelationExample buildQueryExample(final MsConfigUserIssuerRelationData.MsConfigUserIssuerRelationConditionRequest request) {
        final CfgUserIssuerRelationExample queryExample = new CfgUserIssuerRelationExample();
        final CfgUserIssuerRelationExample.Criteria criteria = queryExample.createCriteria();
        if (Optional.ofNullable(request.getTenantId()).orElse(0L) > 0) {
            criteria.andTenantIdEqualTo(request.getTenantId());
        }
        if (Optional.ofNullable(request.getUserId()).orElse(0L) > 0) {
            criteria.andUserIdEqualTo(request.getUserId());
        }
        if (StringUtils.isNotBlank(request.getUserName())) {
            criteria.andUserNameEqualTo(request.getUserName());
        }
        if (StringUtils.isNotBlank(request.getTaxNo())) {
            criteria.andTaxNoEqualTo(request.getTaxNo());
        }
        if (StringUtils.isNotBlank(request.getEmail())) {
            criteria.andEmailEqualTo(request.getEmail());
        }
        if (StringUtils.isNotBlank(request.getMobile())) {
            criteria.andMobileEqualTo(request.getMobile());
        }
        final Integer status = Optional.ofNullable(request.getStatus()).orElse(1);
        criteria.andStatusEqualTo(status);
        if (Optional.ofNullable(request.getImportBatchNo()).orElse(0L) > 0) {
            criteria.andTenantIdEqualTo(request.getImportBatchNo());
        }
        return queryExample;
    }

    /**
     * Returns the distinct non-blank tax numbers of the user's parent companies, or an empty list
     * when the code is not "1" or there is no result or company.
     */
    @Override
    public List<String> queryTaxNoListByUserId(final Long tenantId, final Long userId) {
        UserCenterResponse<UserData> response = userCenterApi.getCompanyByUserId(tenantId, userId);
        if (!StringUtils.equals("1", response.getCode())) {
            return Lists.newArrayList();
        }
        if (Objects.isNull(response.getResult())) {
            return Lists.newArrayList();
        }
        if (Objects.isNull(response.getResult()) || CollectionUtils.isEmpty(response.getResult().getParentCompanies())) {
            return Lists.newArrayList();
        }
        return response.getResult().getParentCompanies().stream().map(OrgData::getTaxNum).filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
    }

    /**
     * Reads per-flag counts of the staged rows for a batch. No rows means not done; any rows mean
     * done, with the F total as failures and the S total as successes, other flags ignored. Totals
     * pass through String.valueOf before parsing, so any numeric column type parses.
     */
    @Override
    public ImportResponse queryUserIssuerRelationImportResult(final Long importBatchNo) {
        log.info("人员开票人绑定关系导入结果请求:importBatchNo:{}", importBatchNo);
        final ImportResponse importResponse = new ImportResponse();
        importResponse.setCode(Response.OK);
        final ImportResult importResult = new ImportResult();

        final List<Map<String, Object>> list = cfgUserIssuerRelationInterfaceExtDao.queryProcessFlagResult(importBatchNo);
        if (CollectionUtils.isEmpty(list)) {
            importResult.setIsDone(false);
            importResponse.setResult(importResult);
            return importResponse;
        }
        list.forEach(item -> {
            if ("F".equals(item.get("processFlag"))) {
                importResult.setFail(Optional.ofNullable(item.get("total")).map(String::valueOf).map(Integer::parseInt).orElse(0));
            } else if ("S".equals(item.get("processFlag"))) {
                importResult.setSuccess(Optional.ofNullable(item.get("total")).map(String::valueOf).map(Integer::parseInt).orElse(0));
            }
        });
        importResult.setIsDone(true);
        importResponse.setResult(importResult);
        importResponse.setCode(Response.OK);
        log.info("人员开票人绑定关系导入结果结果 importResponse:{}", JsonUtils.toJson(importResponse));
        return importResponse;
    }

    /*
     * 人员客商关系导入
     * */
    @Override
    public void importUserCasmRelationList(List<UserCasmRelationData.RelationResult> importUserCasmRelationList, Map<String, Object> headers, String functionPoint) {
        // Same staging, flagging and failure handling as importUserRelationList, but rows bind
        // users to customers: accounts are looked up by name, all customer numbers are fetched in
        // one call and mapped by partner number (first wins), rows with no customer fail, and the
        // rest are built from user and customer data and sent to the remote import, whose saved
        // and updated counts go to the failure handler.
        try {
            if (CollectionUtils.isEmpty(importUserCasmRelationList)) {
                return;
            }

            final Long groupId = Long.valueOf(headers.get("groupId").toString());
            final Long importBatchNo = Long.valueOf(headers.get("importBatchNo").toString());
            importUserCasmRelationList.forEach(r -> r.setId(idGenerator.nextId()));
            final List<CfgUserIssuerRelationInterfaceEntity> relationInterfaceEntityList = userIssuerRelationConverter.convertImportUserCasmRelationList(importUserCasmRelationList,
                importBatchNo);
            cfgUserIssuerRelationInterfaceExtDao.batchInsertUserIssuerRelationInterfaceList(relationInterfaceEntityList);

            final List<Tuple2<String, UserCasmRelationData.RelationResult>> checkErrorList = Lists.newArrayList();
            //正确的数据信息
            List<Tuple2<UserData, UserCasmRelationData.RelationResult>> userDataRelationInfoList = Lists.newArrayList();
            for (UserCasmRelationData.RelationResult importRelationInfo : importUserCasmRelationList) {
                final Tuple2<List<UserData>, Integer> userInfoTuple = getUserInfoData(groupId, importRelationInfo.getAccountName(), 1, 1);
                if (null != userInfoTuple && !CollectionUtils.isEmpty(userInfoTuple._1)) {
                    userDataRelationInfoList.add(Tuple.of(userInfoTuple._1.get(0), importRelationInfo));
                    continue;
                }
                checkErrorList.add(Tuple.of(String.format("%s-账号用户中心不存在", importRelationInfo.getAccountName()), importRelationInfo));
            }
            //获取用户基本信息和客商信息能获取到对应关系的数据,组织入库数据
            final List<UserCasmRelationData.RelationResult> userRelationInfoList = Lists.newArrayList();

            Map<String, CasHeaderFullInfo> customerInfoMap = Maps.newHashMap();
            List<String> customerNoList = importUserCasmRelationList.stream().map(UserCasmRelationData.RelationResult::getCustomerNo).distinct().collect(Collectors.toList());
            // The lookup covers the customer numbers of every imported row, including those whose
            // account was not found.
            Response<List<CasHeaderFullInfo>> fullInfoResponse = userCasmRelationApiClient.queryCasmList(new UserCasmRelationData.CasmRequest(groupId, customerNoList));
            if (CollectionUtils.isNotEmpty(fullInfoResponse.getResult())) {
                customerInfoMap = fullInfoResponse.getResult().stream().collect(Collectors.toMap(CasHeaderFullInfo::getPartnerNo, r -> r, (a, b) -> a));
            }

            for (Tuple2<UserData, UserCasmRelationData.RelationResult> r : userDataRelationInfoList) {
                final CasHeaderFullInfo casHeaderFullInfo = customerInfoMap.getOrDefault(r._2.getCustomerNo(), null);
                if (null == casHeaderFullInfo) {
                    log.info("importUserCasmRelationList 客商编号 customerNo {} 查询不到客商信息", r._2.getCustomerNo());
                    checkErrorList.add(Tuple.of(String.format("根据客商编号 customerNo %s 查询不到客商信息", r._2.getCustomerNo()), r._2));
                    continue;
                }

                userRelationInfoList.add(new UserCasmRelationData.RelationResult(
                    r._2.getId(), r._1.getMobile(), r._1.getEmail(), r._1.getAccountName(),
                    r._1.getUserName(), r._1.getTenantId(), r._1.getId(), casHeaderFullInfo.getPartnerNo(),
                    casHeaderFullInfo.getCompanyName(), casHeaderFullInfo.getCompanyTaxNo(),
                    casHeaderFullInfo.getCompanyName(), StringUtils.EMPTY, StringUtils.EMPTY, r._2.getStatus()));
            }
            //处理分组结果
            final Tuple2<List<UserCasmRelationData.RelationResult>, List<ImportUserCasmRelationErrorModel>> groupList =
                groupUserCasmRelationList(userRelationInfoList, groupId);
            final Response<UserCasmRelationData.SaveUserCustomerRelationResult> response = userCasmRelationApiClient.importUserRelationList(groupList._1);
            int insertTotal = 0;
            int upateTotal = 0;
            // A non-OK response flags the rows F with the response message and leaves both counts
            // at 0.
            if (Response.OK.equals(response.getCode())) {
                insertTotal = response.getResult().getSaveNum();
                upateTotal = response.getResult().getUpdateNum();
                this.updateProcessFlag("S", StringUtils.EMPTY,
                    groupList._1.stream().map(UserCasmRelationData.RelationResult::getId).collect(Collectors.toList()));
            } else {
                this.updateProcessFlag("F", response.getMessage(),
                    groupList._1.stream().map(UserCasmRelationData.RelationResult::getId).collect(Collectors.toList()));
            }
            //合并校验的错误信息
            if (CollectionUtils.isNotEmpty(checkErrorList)) {
                checkErrorList.forEach(r -> groupList._2.add(taxWareConverter.convertCasmRelationErrorInfo(r._2, r._1)));
            }
            //修改错误数据的处理状态,并处理错误信息
            if (CollectionUtils.isNotEmpty(groupList._2)) {
                groupList._2.forEach(r -> this.updateProcessFlag("F", r.getErrorMsg(), Lists.newArrayList(r.getId())));
                log.info("importUserCasmRelationList 人员关系信息关系导入校验失败 {}", JsonUtils.toJson(groupList._2));
                importFailRelationIssueServiceImpl.dealFailImportUserCasmRelationList(groupList._2, headers, insertTotal, upateTotal);
            }
        } catch (Exception e) {
            log.error("importUserCasmRelationList 人员客商关系导入异常", e);
            this.updateProcessFlag("F", "导入处理异常", importUserCasmRelationList.stream()
                .map(UserCasmRelationData.RelationResult::getId).filter(Objects::nonNull).collect(Collectors.toList()));
        }
    }

    /**
     * Adds no failures: it sets the tenant id and defaults null mobile and email to "", so import
     * errors come from the account and customer checks alone.
     */
    private Tuple2<List<UserCasmRelationData.RelationResult>, List<ImportUserCasmRelationErrorModel>> groupUserCasmRelationList(List<UserCasmRelationData.RelationResult> userCasmRelationList, Long groupId) {
        List<UserCasmRelationData.RelationResult> successList = Lists.newArrayList();
        List<ImportUserCasmRelationErrorModel> failList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(userCasmRelationList)) {
            return Tuple.of(successList, failList);
        }
        userCasmRelationList.forEach(casmRelation -> {
            casmRelation.setTenantId(groupId);
            casmRelation.setMobile(Optional.ofNullable(casmRelation.getMobile()).orElse(""));
            casmRelation.setEmail(Optional.ofNullable(casmRelation.getEmail()).orElse(""));
            successList.add(casmRelation);
        });
        return Tuple.of(successList, failList);
    }


    /**
     * 判断租户是否有全电开具能力
     * @param tenantId 租户ID
     * @return Boolean
     */
    @Override
    public Either<String, Boolean> queryTenantQdAbility(final Long tenantId) {
        // Looks up a configuration entry keyed by this tenant id; any entry means true. Otherwise,
        // if the current environment value is in the configured list, a wildcard "*" entry
        // decides; in every other case false. This code does not return left.
        final ConfigCondition condition = new ConfigCondition.Builder("qd_tenant_id", String.valueOf(tenantId)).build();
        Map<String, String> config = qdQualificationTenantZhuQueConfig.findOne(condition);
        if (MapUtils.isNotEmpty(config)) {
            return Either.right(true);
        }
        if (sellerConfigProperties.getQdQualificationTenantEnv().contains(dingDingConfig.getEnv())) {
            ConfigCondition starCondition = new ConfigCondition.Builder("qd_tenant_id", "*").build();
            Map<String, String> starConfig = qdQualificationTenantZhuQueConfig.findOne(starCondition);
            return Either.right(MapUtils.isNotEmpty(starConfig));
        }
        return Either.right(false);
    }
}
