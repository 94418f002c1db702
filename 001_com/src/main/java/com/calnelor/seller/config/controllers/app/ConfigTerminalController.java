/*
 * Serves the seller-side HTTP endpoints for invoicing terminals, tax devices, online issuers and
 * user-to-issuer relations. Most handlers turn the app request into a service-layer request,
 * either with BeanMapper.copy or field by field, then call ConfigTerminalService,
 * ConfigDeviceService or TerminalDeviceFacade and map or wrap the result for the caller. Facade
 * calls that return an Either follow one rule: a left value is an error message and becomes a
 * failed Response, and a right value is the payload. The current user and their group id come from
 * userInfoHolder. getIssueTerminalList runs two lookups in parallel on a pool and must put that
 * user into each worker thread itself.
 */
package com.calnelor.seller.config.controllers.app;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoRecord;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoResult;
import com.calnelor.seller.config.client.model.AllElectricIssuerRecordRequest;
import com.calnelor.seller.config.client.model.AllElectricIssuerRequest;
import com.calnelor.seller.config.client.model.AllElectricQualificationData;
import com.calnelor.seller.config.client.model.CfgAllElectricIssuerRecord;
import com.calnelor.seller.config.client.model.ConfigAddElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.ConfigDeleteElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.MsAddTerminalResponse;
import com.calnelor.seller.config.client.model.MsCompanyInfo;
import com.calnelor.seller.config.client.model.MsConfigAddTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalStatusRequest;
import com.calnelor.seller.config.client.model.MsDeviceInfo;
import com.calnelor.seller.config.client.model.MsDeviceQueryInfo;
import com.calnelor.seller.config.client.model.MsQueryDeviceResponse;
import com.calnelor.seller.config.client.model.MsQueryMakeOutTerminalResponse;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo;
import com.calnelor.seller.config.client.model.QueryAllElectricQualificationRequest;
import com.calnelor.seller.config.client.model.UserRelationData;
import com.calnelor.seller.config.config.ConfigRuleProperties;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.config.ThreadPoolConfig;
import com.calnelor.seller.config.config.annotation.APIV1ConfigTerminal;
import com.calnelor.seller.config.converters.DeviceConverter;
import com.calnelor.seller.config.core.enums.InvoiceType;
import com.calnelor.seller.config.core.enums.RequestSource;
import com.calnelor.seller.config.facade.TerminalDeviceFacade;
import com.calnelor.seller.config.infrastructure.client.UserCenterService;
import com.calnelor.seller.config.models.AddTerminalResponse;
import com.calnelor.seller.config.models.ConfigAddTerminalRequest;
import com.calnelor.seller.config.models.ConfigTemialAuthQueryRequest;
import com.calnelor.seller.config.models.ConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.models.ConfigTemialQueryRequest;
import com.calnelor.seller.config.models.ConfigUpdateTerminalRequest;
import com.calnelor.seller.config.models.ConfigUpdateTerminalStatusRequest;
import com.calnelor.seller.config.models.QueryMakeOutTerminalResponse;
import com.calnelor.seller.config.models.QueryMakeOutTerminalWithDeviceResponse;
import com.calnelor.seller.config.models.QueryTerminalResponse;
import com.calnelor.seller.config.models.TerminalDefaultRequest;
import com.calnelor.seller.config.models.TerminalQueryResponseInfo;
import com.calnelor.seller.config.services.ConfigDeviceService;
import com.calnelor.seller.config.services.ConfigTerminalService;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 终端设置
 */
@APIV1ConfigTerminal
public class ConfigTerminalController extends BaseAppController {

    /**
     * Backs the older terminal endpoints: add, list, update, status change and make-out lists,
     * including the terminal half of getIssueTerminalList.
     */
    private final ConfigTerminalService configTerminalService;
    /**
     * Used only by getIssueTerminalList, to fetch the company's device list alongside the terminal
     * list.
     */
    private final ConfigDeviceService configDeviceService;
    /**
     * Maps request company info into the device query's company type, and maps
     * MsQueryTerminalResponse into the app-facing QueryTerminalResponse in getAuthTerminalList.
     */
    private final DeviceConverter deviceConverter;
    /**
     * Holds the user for the current request; read for the group id, and written and cleared by
     * the pool tasks in getIssueTerminalList.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    /**
     * Handles the newer terminal queries and all issuer and relation operations; most of its
     * methods return Either with an error message on the left.
     */
    private final TerminalDeviceFacade terminalDeviceFacade;

    /**
     * Supplies the executor on which getIssueTerminalList runs its terminal and device lookups.
     */
    private final ThreadPoolConfig threadPoolConfig;
    private final SellerConfigProperties sellerConfigProperties;
    /**
     * Looks up companies by tax number within a group; used by the new getTerminalList to reject
     * tax numbers the group does not have.
     */
    private final UserCenterService userCenterService;
    /**
     * Its getTerminaTaxNoPermission flag decides whether the new getTerminalList checks the tax
     * number before querying.
     */
    private final ConfigRuleProperties configRuleProperties;

    //新增终端
    @ApiOperation(value = "新增终端", notes = "",
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTemial"},
            response = AddTerminalResponse.class)
    @ApiResponses(
            @ApiResponse(code = 200, message = "终端新增", response = AddTerminalResponse.class)
    )
    @RequestMapping(value = "/configTerminal/addTerminal",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public AddTerminalResponse addTerminal(
            @ApiParam(value = "终端新增") @RequestBody ConfigAddTerminalRequest request) {
        // The app request is mapped onto the service request type, so the service never receives
        // the app model directly.
        MsConfigAddTerminalRequest destinationRequest = new MsConfigAddTerminalRequest();
        BeanMapper.copy(request, destinationRequest);
        // The service result is mapped back into the app response type, so callers only see
        // AddTerminalResponse.
        MsAddTerminalResponse msResponse = configTerminalService
                .addTerminal(destinationRequest);
        AddTerminalResponse response = new AddTerminalResponse();
        BeanMapper.copy(msResponse, response);
        return response;
    }


    //导入终端
    @ApiOperation(value = "导入终端", notes = "", response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTemial"})
    @ApiResponses(
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/import",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<?> callImport(
            @ApiParam(value = "更新终端请求对象", required = true) @RequestBody Object request) {
        return null;
    }

    //导出终端
    @ApiOperation(value = "导出终端", notes = "", response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTemial"})
    @ApiResponses(
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/export",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<?> export(@ApiParam(value = "更新终端请求对象", required = true) @RequestBody Object request) {
        return null;
    }

    //查询终端
    @ApiOperation(value = "查询终端", notes = "",
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTemial"},
            response = QueryTerminalResponse.class)
    @ApiResponses(
            @ApiResponse(code = 200, message = "终端信息获取响应", response = QueryTerminalResponse.class)
    )
    @RequestMapping(value = "/configTerminal/getTerminalList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryTerminalResponse getTerminalList(
            @ApiParam(value = "查询终端请求对象", required = true) @RequestBody ConfigTemialQueryRequest request) {
        // Unlike addTerminal, this lookup also passes the current user to the service, so the
        // service can scope the list to that user.
        MsConfigTemialQueryRequest destinationRequest = new MsConfigTemialQueryRequest();
        BeanMapper.copy(request, destinationRequest);
        // The mapped request, the raw service response and the final response are each logged as
        // full JSON at info level, so large terminal lists produce large log lines.
        logger.info("app请求参数{}", JSON.toJSONString(destinationRequest));
        MsQueryTerminalResponse msResponse = configTerminalService
                .getTerminalList(destinationRequest, userInfoHolder.get());
        logger.info("msResponse = {}", JSON.toJSONString(msResponse));
        QueryTerminalResponse response = new QueryTerminalResponse();
        // The copy runs after the service call returns; a field the service leaves unset stays
        // unset in the app response.
        BeanMapper.copy(msResponse, response);
        logger.info("response = {}", JSON.toJSONString(response));
        return response;
    }


    //更新终端信息
    @ApiOperation(value = "更新终端信息", notes = "", response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTemial"})
    @ApiResponses(
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/update",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<?> update(@ApiParam(value = "更新终端请求对象", required = true) @RequestBody ConfigUpdateTerminalRequest request) {
        // The terminal update goes through the same map, call and map-back sequence as
        // addTerminal.
        MsConfigUpdateTerminalRequest destinationRequest = new MsConfigUpdateTerminalRequest();
        BeanMapper.copy(request, destinationRequest);
        MsResponse msResponse = configTerminalService.update(destinationRequest);
        // A raw Response is filled from MsResponse, so its code and message come from whatever
        // BeanMapper copies over from the service result.
        Response response = new Response();
        BeanMapper.copy(msResponse, response);
        return response;
    }

    //更新终端状态
    @ApiOperation(value = "更新终端状态", notes = "", response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTemial"})
    @ApiResponses(
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/updateStatus",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response<?> updateStatus(
            @ApiParam(value = "更新终端状态请求对象", required = true) @RequestBody ConfigUpdateTerminalStatusRequest request) {
        // Same sequence as update, but with the narrower status request, so only status fields
        // reach the service.
        MsConfigUpdateTerminalStatusRequest destinationRequest = new MsConfigUpdateTerminalStatusRequest();
        BeanMapper.copy(request, destinationRequest);
        MsResponse msResponse = configTerminalService.updateStatus(destinationRequest);
        Response response = new Response();
        BeanMapper.copy(msResponse, response);
        return response;
    }


    //查询开票终端
    @ApiOperation(value = "查询开票终端", notes = "",
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTemial"},
            response = QueryMakeOutTerminalResponse.class)
    @ApiResponses(
            @ApiResponse(code = 200, message = "终端信息获取响应", response = QueryMakeOutTerminalResponse.class)
    )
    @RequestMapping(value = "/configTerminal/getMakeOutTerminalList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryMakeOutTerminalResponse getMakeOutTerminalList(
            @ApiParam(value = "查询开票终端请求对象", required = true) @RequestBody ConfigTemialQueryMakeOutRequest request) {
        // No user is passed here, unlike getTerminalList; the service call gets only the mapped
        // request.
        MsConfigTemialQueryMakeOutRequest destinationRequest = new MsConfigTemialQueryMakeOutRequest();
        BeanMapper.copy(request, destinationRequest);
        MsQueryMakeOutTerminalResponse msResponse = configTerminalService.getMakeOutTerminalList(destinationRequest);
        QueryMakeOutTerminalResponse response = new QueryMakeOutTerminalResponse();
        BeanMapper.copy(msResponse, response);
        return response;
    }


    /**
     * 查询开票(或打印)终端及其发票类型，以及开票设备，并返回直连在线终端对应的设备编号
     * @param request 公司信息、支持服务及请求来源
     * @return 直连在线的开票终端以及对应的设备
     */
    @ApiOperation(value = "查询开票(或打印)终端", notes = "",
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTemial"},
            response = QueryMakeOutTerminalWithDeviceResponse.class)
    @ApiResponses(
            @ApiResponse(code = 200, message = "终端信息获取响应", response = QueryMakeOutTerminalWithDeviceResponse.class)
    )
    @RequestMapping(value = "/permitted/terminals",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryMakeOutTerminalWithDeviceResponse getIssueTerminalList(@ApiParam(value = "查询开票终端请求对象", required = true)
            @RequestBody TerminalDefaultRequest request){
        // Builds a make-out terminal query and a device query from one request, runs them at the
        // same time, then keeps only directly online terminals and narrows their invoice types to
        // what their device supports.
        logger.info("invoker getIssueTerminalList, params = {}", JSON.toJSONString(request));
        // The service request is built field by field rather than copied, so only company info,
        // invoice types, support service and request source reach the service.
        MsConfigTemialQueryMakeOutRequest destinationRequest = new MsConfigTemialQueryMakeOutRequest();

        MsTerminalQueryInfo terminalInfo = new MsTerminalQueryInfo();
        MsCompanyInfo companyInfo = new MsCompanyInfo();

        // Only the company info is bean-copied; everything else on the terminal query is set
        // explicitly below.
        BeanMapper.copy(request.getCompanyInfo(), companyInfo);

        terminalInfo.setCompanyInfo(companyInfo);

        // The invoice-type filter is fixed to these six types on every call; the request has no
        // way to widen or narrow it.
        List<String> invoiceTypes = Lists.newArrayList(InvoiceType.NORMAL.value(),
                InvoiceType.SPECIAL.value(),
                InvoiceType.SPECIAL_ELECTRONIC.value(),
                InvoiceType.VEHICLE.value(),
                InvoiceType.ELECTRONIC.value(),
                InvoiceType.NORMAL_ROLL.value());
        terminalInfo.setInvoiceType(invoiceTypes);
        terminalInfo.setSupportService(request.getSupportService());
        destinationRequest.setTerminalInfo(terminalInfo);
        destinationRequest.setRequestSource(request.getRequestSource());
        logger.info("invoker getIssueTerminalList, destinationRequest = {}", JSON.toJSONString(terminalInfo));
        QueryMakeOutTerminalWithDeviceResponse response = new QueryMakeOutTerminalWithDeviceResponse();
        // One executor serves both lookups, so both tasks compete for the same pool threads.
        Executor completableFutureThreadPool = threadPoolConfig.completableFutureThreadPool();
        // The user is read here on the request thread, because the pool threads do not share the
        // request thread's holder state. Each task puts this user back into the holder before its
        // service call.
        UserInfo userInfo = userInfoHolder.get();
        // Terminal lookup task. The finally clears the holder, so a reused pool thread does not
        // carry this user into an unrelated later task, even when the service call throws.
        CompletableFuture<MsQueryMakeOutTerminalResponse> terminalFuture = CompletableFuture.supplyAsync(()->{
            try {
                userInfoHolder.put(userInfo);
                return configTerminalService
                        .getMakeOutTerminalList(destinationRequest);
            } finally {
                userInfoHolder.clearContext();
            }
        }, completableFutureThreadPool);
        // The device query is built while the terminal task may already be running; the two
        // lookups do not depend on each other.
        MsConfigDeviceQueryRequest deviceRequest = new MsConfigDeviceQueryRequest();
        MsDeviceQueryInfo queryInfo = new MsDeviceQueryInfo();
        deviceRequest.setQueryInfo(queryInfo);

        queryInfo.setSupportService(request.getSupportService());
        // Company info for devices goes through deviceConverter rather than BeanMapper, because
        // the device query has its own company type.
        queryInfo.setCompanyInfo(deviceConverter.convert(request.getCompanyInfo()));
        // Device lookup task, set up in the same put-then-clear way as the terminal task. The
        // third argument is false only when the request source equals the COOPERATE value, and
        // true for every other source, including a null one.
        CompletableFuture<MsQueryDeviceResponse> deviceFuture = CompletableFuture.supplyAsync(()->{
            try {
                userInfoHolder.put(userInfo);
                return configDeviceService.getDeviceList(deviceRequest, userInfoHolder.get(),
                    !RequestSource.COOPERATE.getValue().equals(request.getRequestSource()));
            } finally {
                userInfoHolder.clearContext();
            }
        }, completableFutureThreadPool);
        // Waits for both tasks. If either one threw, join throws a CompletionException, and the
        // request fails with no partial result.
        CompletableFuture.allOf(terminalFuture, deviceFuture).join();

        // Both futures have already finished at this point, so these joins return at once with the
        // stored results.
        MsQueryMakeOutTerminalResponse msResponse = terminalFuture.join();
        // Terminals are copied into the app response first, so the filtering below works on the
        // app-side TerminalQueryResponseInfo objects.
        BeanMapper.copy(msResponse, response);

        MsQueryDeviceResponse deviceResponse = deviceFuture.join();

        // 只保留直连在线的终端，终端的发票类型按其设备同步收窄
        if (Objects.nonNull(response.getResult()) && CollectionUtils.isNotEmpty(response.getResult().getMakeOutTerminals())){
            // Devices are grouped by device number, so several devices with the same number stay
            // together and only the first one is used below. For example, devices D1, D1, D2 give
            // {D1: [first, second], D2: [third]}.
            Map<String, List<MsDeviceInfo>> map = deviceResponse.getResult()
                .getDevices().stream().collect(Collectors.groupingBy(MsDeviceInfo::getDeviceUn));

            // terminalList collects the terminals that are kept. onlineDeviceUnList gathers the
            // device numbers of directly online terminals in terminal order; it repeats a number
            // if two terminals share a device.
            List<TerminalQueryResponseInfo> terminalList = new ArrayList<>();
            List<String> onlineDeviceUnList = new ArrayList<>();
            for (TerminalQueryResponseInfo terminal : response.getResult().getMakeOutTerminals()) {
                // A terminal without a device number is dropped from the result and adds nothing
                // to the online list.
                if (StringUtils.isEmpty(terminal.getDeviceUn())) {
                    continue;
                }
                // Only a flag value of 1 keeps a terminal; terminals with any other value are
                // dropped and their device numbers are not recorded as online.
                if (terminal.getDirectOnlineFlag() == 1) {
                    onlineDeviceUnList.add(terminal.getDeviceUn());
                    // When no devices came back, or none has this terminal's number, the list is
                    // null or empty, and the terminal is kept with its own invoice types
                    // unchanged.
                    List<MsDeviceInfo> list = MapUtils.isEmpty(map) ? null :map.get(terminal.getDeviceUn());
                    if (CollectionUtils.isNotEmpty(list)) {
                        MsDeviceInfo device = list.get(0);
                        // 设备上和终端上可能不同，取其交集
                        Set<String> set1 = new HashSet<>(terminal.getInvoiceType());
                        Set<String> set2 = new HashSet<>(device.getTaxDeviceInfo().getInvoiceType());
                        Set intersect = set1.stream().filter(set2::contains).collect(Collectors.toSet());
                        terminal.setInvoiceType(Lists.newArrayList(intersect));
                    }
                    // A matched or unmatched online terminal is added here, so the device match
                    // only narrows invoice types and never removes a terminal.
                    terminalList.add(terminal);
                }
            }
            // Replaces the service's terminal list with the filtered one, so callers see only
            // directly online terminals that have a device number.
            response.getResult().setMakeOutTerminals(terminalList);
            // The online device numbers go onto the device result, where callers can pair devices
            // with terminals. This is set only when there were terminals to filter.
            deviceResponse.getResult().setOnlineDeviceUns(onlineDeviceUnList);
        }
        // The device result is attached on every path, even when the filter block was skipped, and
        // it still holds every device the service returned, not only the online ones.
        response.setDeviceResult(deviceResponse.getResult());
        return response;
    }

    @ApiOperation(value = "根据用户权限查询终端", notes = "",
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTemial"},
            response = QueryTerminalResponse.class)
    @ApiResponses(
            @ApiResponse(code = 200, message = "终端信息获取响应", response = QueryTerminalResponse.class)
    )
    @RequestMapping(value = "/configTerminal/getAuthTerminalList",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public QueryTerminalResponse getAuthTerminalList(@ApiParam(value = "查询终端请求对象", required = true)
            @RequestBody ConfigTemialAuthQueryRequest request) {

        // Builds the facade query by hand; the request's sellerTaxNo is the query's taxNo.
        MsQueryTerminalRequest msQueryTerminalRequest = new MsQueryTerminalRequest();
        msQueryTerminalRequest.setInvoiceType(request.getInvoiceType());
        msQueryTerminalRequest.setSupportService(request.getSupportService());
        msQueryTerminalRequest.setTaxNo(request.getSellerTaxNo());
        // These three flags are fixed to true for this endpoint and cannot be switched off by the
        // caller.
        msQueryTerminalRequest.setLimitByUser(true);
        msQueryTerminalRequest.setQueryOnline(true);
        msQueryTerminalRequest.setQueryInventory(true);

        MsQueryTerminalResponse msResponse = terminalDeviceFacade.getTerminalList(msQueryTerminalRequest);
        // The facade's service-layer response is converted to the app type before it is returned.
        return deviceConverter.convert(msResponse);
    }

    /**
     * 终端查询
     */
    @ApiOperation(value = "新获取终端信息",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = MsQueryTerminalResponse.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = MsQueryTerminalResponse.class)
    )
    @RequestMapping(value = "/configTerminal/new/getTerminalList",
        produces = {"application/json"},
        method = RequestMethod.POST)
    public MsQueryTerminalResponse getTerminalList(@RequestBody MsQueryTerminalRequest request){
        // The tax-number check runs only when the config flag is on and a non-blank tax number was
        // sent; otherwise the request goes straight to the facade.
        try {
            if (configRuleProperties.getTerminaTaxNoPermission() && StringUtils.isNotBlank(request.getTaxNo())) {
                // The check is scoped to the current user's group id, so a tax number that exists
                // only in another group counts as absent.
                UserCenterResponse<UserCenterList<OrgData>> companyInfoByTaxNum = userCenterService.getCompanyInfoByTaxNum(userInfoHolder.get().getGroupId(), request.getTaxNo());
                // Zero matching companies returns a failed response without querying terminals. A
                // null result makes requireNonNull throw, which the catch below turns into the
                // generic lookup failure.
                if (Objects.requireNonNull(companyInfoByTaxNum.getResult()).getTotalElements() == 0) {
                    MsQueryTerminalResponse response = new MsQueryTerminalResponse();
                    response.setCode(Response.Fail);
                    response.setMessage("税号不存在");
                    return response;
                }
            }
        }catch (Exception e){
            // Any exception from the tax-number check, including a missing user in the holder,
            // gives a failed response. The facade call below sits outside the try, so its own
            // exceptions are not caught here.
            logger.error("设备列表查询税号权限查询时异常",e);
            MsQueryTerminalResponse response = new MsQueryTerminalResponse();
            response.setCode(Response.Fail);
            response.setMessage("税号权限查询异常");
            return response;
        }
        return terminalDeviceFacade.getTerminalList(request);
    }

    /**
     * 查询税号全电资质
     */
    @ApiOperation(value = "查询税号全电资质", response = Response.class,
            authorizations = {@Authorization(value = "x-access-token")},
            tags = {"SellerConfigTemial"})
    @ApiResponses(
            @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/query-all-electric-qualification",
        produces = {"application/json"},
        method = RequestMethod.POST)
    public Response<AllElectricQualificationData> queryAllElectricQualification(@RequestBody QueryAllElectricQualificationRequest request) {
        // The group id comes from the current user, not the request; only the tax-number list is
        // taken from the caller.
        Either<String, List<String>> eitherResult =
            terminalDeviceFacade.batchQueryAllElectricQualification(userInfoHolder.get().getGroupId(), request.getTaxNoList());
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        // The right side lists the tax numbers that have the qualification.
        List<String> withQualification = eitherResult.get();
        // The tax numbers without the qualification are the request list minus the qualified ones,
        // in request order, keeping duplicates. For example, [T1, T2, T3] with qualified [T2]
        // gives [T1, T3].
        List<String> withoutQualification = request.getTaxNoList().stream()
            .filter(r -> !withQualification.contains(r))
            .collect(Collectors.toList());
        // Both lists are returned together, so the caller gets a complete split of the tax numbers
        // it sent.
        return Response.from(Response.OK, "成功", new AllElectricQualificationData(withQualification, withoutQualification));
    }

    /**
     * 查询在线开票人信息列表
     */
    @ApiOperation(value = "查询在线开票人信息列表", response = Response.class,
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"})
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/query-all-electric-issuerinfo-list",
        produces = {"application/json"},
        method = RequestMethod.POST)
    public Response<List<AllElectricIssuerInfoRecord>> queryAllElectricIssuerInfoList(@RequestBody AllElectricIssuerRequest request) {
        // The request is passed through unchanged; this handler only turns the Either into a
        // Response.
        Either<String, List<AllElectricIssuerInfoRecord>> eitherResult =
            terminalDeviceFacade.queryAllElectricIssuerInfoList(request);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功", eitherResult.get());
    }


    @ApiOperation(value = "分页查询有权限的在线开票人信息列表", response = Response.class,
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"})
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/query-electric-issuerinfo-by-page",
        produces = {"application/json"},
        method = RequestMethod.POST)
    public Response<AllElectricIssuerInfoResult> queryElectricIssuerInfoByPage(@RequestBody AllElectricIssuerRequest request) {
        // Fetches one page of issuers and then filters the records on that page.
        Either<String, AllElectricIssuerInfoResult> eitherResult =
            terminalDeviceFacade.queryElectricIssuerInfoByPage(request);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        AllElectricIssuerInfoResult issuerInfoResult = eitherResult.get();
        // The page's records are narrowed by filterAuthIssuerInfoList, depending on the request's
        // queryWithAuth value. Only the record list is replaced; all other fields of the result
        // stay as the facade returned them.
        List<AllElectricIssuerInfoRecord> relationRecordList =
            terminalDeviceFacade.filterAuthIssuerInfoList(issuerInfoResult.getAllElectricIssuerInfoRecordList(),
                request.getQueryWithAuth());
        issuerInfoResult.setAllElectricIssuerInfoRecordList(relationRecordList);

        return Response.from(Response.OK, "成功", issuerInfoResult);
    }

    //新增开票人
    @ApiOperation(value = "新增全电发票开票人", notes = "",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = Response.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/add-electric-issuerinfo", produces = {"application/json"}, method = RequestMethod.POST)
    public Response addElectricIssuerInfo(
        @RequestBody ConfigAddElectricIssuerInfoRequest request) {
        // A left value becomes a failed response, and the key below is not built.
        Either<String, String> eitherResult = terminalDeviceFacade.addElectricIssuerInfo(request);
        if (eitherResult.isLeft()) {
            return Response.failed(eitherResult.getLeft());
        }
        UserInfo userInfo = userInfoHolder.get();
        String updateUniqueKey = String.format("%s-%s-%s-%s", userInfo.getGroupId(), request.getTaxNo(),request.getIssuer(), request.getIssueType());
        // Returned with code 1, the facade's right value as the message, and the key as data, so
        // the caller can refer to the new issuer entry.
        return Response.from(1, eitherResult.get(), updateUniqueKey);
    }

    //修改开票人
    @ApiOperation(value = "修改全电发票开票人", notes = "",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = Response.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/update-electric-issuerinfo", produces = {"application/json"}, method = RequestMethod.POST)
    public Response updateElectricIssuerInfo(
        @RequestBody ConfigAddElectricIssuerInfoRequest request) {
        // Updates reuse the add request type. On success the facade's text is returned through
        // Response.ok, and no unique key is built.
        Either<String, String> eitherResult = terminalDeviceFacade.updateElectricIssuerInfo(request);
        if (eitherResult.isLeft()) {
            return Response.failed(eitherResult.getLeft());
        }
        return Response.ok(eitherResult.get());
    }

    //删除开票人
    @ApiOperation(value = "删除全电发票开票人", notes = "",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = Response.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/delete-electric-issuerinfo", produces = {"application/json"}, method = RequestMethod.POST)
    public Response deleteElectricIssuerInfoList(
        @RequestBody ConfigDeleteElectricIssuerInfoRequest request) {
        // The delete request goes to the facade unchanged; its left or right text becomes a failed
        // or ok response.
        Either<String, String> eitherResult = terminalDeviceFacade.deleteElectricIssuerInfoList(request);
        if (eitherResult.isLeft()) {
            return Response.failed(eitherResult.getLeft());
        }
        return Response.ok(eitherResult.get());
    }


    //查询开票人操作记录
    @ApiOperation(value = "查询开票人操作记录",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = Response.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/query-all-electric-issuer-record",
        produces = {"application/json"},
        method = RequestMethod.POST)
    public Response<List<CfgAllElectricIssuerRecord>> queryAllElectricIssuerRecord(@RequestBody AllElectricIssuerRecordRequest request) {
        // Operation records are returned exactly as the facade gives them, with no extra filtering
        // here.
        Either<String, List<CfgAllElectricIssuerRecord>> eitherResult =
            terminalDeviceFacade.queryAllElectricIssuerRecord(request);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    @ApiOperation(value = "分页查询已绑定的在线开票人",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = Response.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/query-permitted-user-issuer-relation-by-page",
        produces = {"application/json"},
        method = RequestMethod.POST)
    public Response<AllElectricIssuerInfoResult> queryPermittedUserIssuerRelationByPage(@RequestBody UserRelationData.UserRelationRequest request) {
        // Paging and the bound-only selection happen inside the facade; this handler only turns
        // its Either into a Response.
        Either<String, AllElectricIssuerInfoResult> eitherRelationResult =
            terminalDeviceFacade.queryUserRelationByPage(request);
        if (eitherRelationResult.isLeft()) {
            return Response.from(Response.Fail, eitherRelationResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功", eitherRelationResult.get());
    }

    @ApiOperation(value = "分页查询用户和在线开票人关系信息列表",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = Response.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/query-user-issuer-relation-by-page",
        produces = {"application/json"},
        method = RequestMethod.POST)
    public Response<AllElectricIssuerInfoResult> queryUserIssuerRelationByPage(@RequestBody UserRelationData.UserRelationRequest request) {
        // With no tax numbers in the request, the user's own tax numbers within the current group
        // are used in their place.
        if (CollectionUtils.isEmpty(request.getTaxNoList())) {
            List<String> hasTaxNoList = terminalDeviceFacade.queryTaxNoListByUserId(userInfoHolder.get().getGroupId(), request.getUserId());
            request.setTaxNoList(hasTaxNoList);
        }
        // If the caller sent none and the user has none either, the call fails here rather than
        // running an unscoped query.
        if (CollectionUtils.isEmpty(request.getTaxNoList())) {
            return Response.from(Response.Fail, "获取租户下用户所属税号为空", null);
        }
        // A null issuer becomes an empty string and a null needPermission becomes false. Page
        // index and size are copied as they are.
        AllElectricIssuerRequest allElectricIssuerRequest = new AllElectricIssuerRequest();
        allElectricIssuerRequest.setTaxNoList(request.getTaxNoList());
        allElectricIssuerRequest.setIssuer(Optional.ofNullable(request.getIssuer()).orElse(""));
        allElectricIssuerRequest.setNeedPermission(Optional.ofNullable(request.getNeedPermission()).orElse(false));
        allElectricIssuerRequest.setPageIndex(request.getPageIndex());
        allElectricIssuerRequest.setPageSize(request.getPageSize());
        Either<String, AllElectricIssuerInfoResult> eitherResult =
            terminalDeviceFacade.queryElectricIssuerInfoByPage(allElectricIssuerRequest);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        // 再加上已授权信息
        Either<String, List<UserRelationData.UserRelationInfo>> eitherRelationResult = terminalDeviceFacade.queryUserRelationList(request);
        // If the relation lookup fails, the issuer page is still returned as success, only without
        // the bound-status marks.
        if (eitherRelationResult.isLeft()) {
            return Response.from(Response.OK, "成功", eitherResult.get());
        }
        List<AllElectricIssuerInfoRecord> recordList = eitherResult.get().getAllElectricIssuerInfoRecordList();
        // Only relations with status 1 count as bound; their unique keys are collected for lookup.
        Set<String> uniqueKeySet = eitherRelationResult.get().stream()
            .filter(r -> 1 == r.getStatus())
            .map(UserRelationData.UserRelationInfo::getUniqueKey)
            .collect(Collectors.toSet());
        // A record whose unique key, built with the current group id, is among the bound keys gets
        // status 1. Other records keep whatever status the facade gave them, and the records are
        // changed in place inside the same result object.
        recordList.forEach(r -> {
            if (uniqueKeySet.contains(r.convertUniqueKey(userInfoHolder.get().getGroupId()))) {
                r.setStatus(1);
            }
        });
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    @ApiOperation(value = "查询人员和开票人（其它）关系列表",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = Response.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/query-userinfo-relation",
        produces = {"application/json"},
        method = RequestMethod.POST)
    public Response<List<UserRelationData.UserRelationInfo>> queryUserinfoRelation(@RequestBody UserRelationData.UserRelationRequest request) {
        // The relation query is passed through unchanged to the facade.
        Either<String, List<UserRelationData.UserRelationInfo>> eitherResult =
            terminalDeviceFacade.queryUserRelationList(request);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    @ApiOperation(value = "更新人员和开票人（其它）关系列表",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = Response.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/update-userinfo-relation",
        produces = {"application/json"},
        method = RequestMethod.POST)
    public Response updateUserinfoRelation(@RequestBody UserRelationData.UpdateUserRelationRequest request) {
        // A present Optional value becomes the response text; an empty one gives the fixed success
        // text.
        Optional<String> updateOpt = terminalDeviceFacade.updateUserinfoRelation(request);
        return updateOpt.map(Response::ok)
            .orElseGet(() -> Response.ok("更新成功"));
    }

    @ApiOperation(value = "保存人员和开票人（其它）关系",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = Response.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/save-userinfo-relation",
        produces = {"application/json"},
        method = RequestMethod.POST)
    public Response saveUserInfoRelation(@RequestBody UserRelationData userRelationData) {

        // The submitted relations are split using the current group id: _1 holds entries ready to
        // save and _2 holds entries with errors.
        Tuple2<List<UserRelationData.UserRelationInfo>, List<UserRelationData.UserRelationErrorInfo>> groupList =
            terminalDeviceFacade.groupUserRelationList(userRelationData.getUserInfoRelationList(), userInfoHolder.get().getGroupId());

        // If any entry has an error, nothing is saved, and the error list is returned as data with
        // code 0.
        if (CollectionUtils.isNotEmpty(groupList._2)) {
            return Response.from(0,"操作失败", groupList._2);
        }

        // The right side's pair of counts is not used here, and a left message is replaced by the
        // generic failure text.
        Either<String, Tuple2<Integer, Integer>> eitherResult =
            terminalDeviceFacade.saveUserRelationList(groupList._1);
        if (eitherResult.isRight()) {
            return Response.ok("操作成功");
        }
        return Response.failed("操作失败");
    }

    @ApiOperation(value = "查询租户是否开通数电权限",
        authorizations = {@Authorization(value = "x-access-token")},
        tags = {"SellerConfigTemial"},
        response = Response.class)
    @ApiResponses(
        @ApiResponse(code = 200, message = "统一返回", response = Response.class)
    )
    @RequestMapping(value = "/configTerminal/query-tenant-qd-ability",
        produces = {"application/json"},
        method = RequestMethod.GET)
    public Response<Boolean> queryTenantQdAbility(@RequestParam(value = "tenantId", required = false) Long tenantId) {
        // Without tenantId, the current user's group id is used. orElse evaluates its argument
        // first, so the holder is read even when a tenantId is given.
        Either<String, Boolean> eitherResult = terminalDeviceFacade.queryTenantQdAbility(
            Optional.ofNullable(tenantId).orElse(userInfoHolder.get().getGroupId()));
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功", eitherResult.get());
    }


    /**
     * Every collaborator arrives through this constructor and is stored in a final field; nothing
     * is checked for null.
     */
    public ConfigTerminalController(final ConfigTerminalService configTerminalService,
                                    final ConfigDeviceService configDeviceService,
                                    final DeviceConverter deviceConverter,
                                    final UserInfoHolder<UserInfo> userInfoHolder,
                                    final TerminalDeviceFacade terminalDeviceFacade,
                                    final ThreadPoolConfig threadPoolConfig,
                                    final SellerConfigProperties sellerConfigProperties, final UserCenterService userCenterService,
                                    final ConfigRuleProperties configRuleProperties) {
        this.configTerminalService = configTerminalService;
        this.configDeviceService = configDeviceService;
        this.deviceConverter = deviceConverter;
        this.userInfoHolder = userInfoHolder;
        this.terminalDeviceFacade = terminalDeviceFacade;
        this.threadPoolConfig = threadPoolConfig;
        this.sellerConfigProperties = sellerConfigProperties;
        this.userCenterService = userCenterService;
        this.configRuleProperties = configRuleProperties;
    }
}
