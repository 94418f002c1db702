/*
 * Bridges the seller config API to the device service for terminals. Each public method maps an
 * Ms* request into the device contract model with BeanMapper, adds caller data such as operator
 * id, tenant group or allowed tax numbers, calls DeviceApiProxy, and copies code and message back.
 * Adding a terminal, and moving a status to 11, first check the caller's companies, organization
 * and service package through base class lookups, and stop with a Fail response on any miss. The
 * make-out list reads the terminals the user is authorized for through the Kt helper, splits them
 * by supported service and orders them with sortTerminal; setDeviceInfo enriches terminals in
 * place from TerminalDeviceFacade.
 */
package com.calnelor.seller.config.services;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.micro.tax.device.contract.model.AddTerminalRequest;
import com.calnelor.micro.tax.device.contract.model.AddTerminalResponse;
import com.calnelor.micro.tax.device.contract.model.OperateInfo;
import com.calnelor.micro.tax.device.contract.model.QueryTerminalRequest;
import com.calnelor.micro.tax.device.contract.model.QueryTerminalResponse;
import com.calnelor.micro.tax.device.contract.model.QueryTerminalResult;
import com.calnelor.micro.tax.device.contract.model.UpdateTerminalRequest;
import com.calnelor.micro.tax.device.contract.model.UpdateTerminalResponse;
import com.calnelor.micro.tax.device.contract.model.UpdateTerminalStatusRequest;
import com.calnelor.micro.tax.device.contract.model.UpdateTerminalStatusResponse;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyServicePackageData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.seller.config.client.model.MsAddTerminalResponse;
import com.calnelor.seller.config.client.model.MsAddTerminalResult;
import com.calnelor.seller.config.client.model.MsCompanyInfo;
import com.calnelor.seller.config.client.model.MsCompanyModel;
import com.calnelor.seller.config.client.model.MsConfigAddTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceGetCompanyListResponse;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalStatusRequest;
import com.calnelor.seller.config.client.model.MsQueryMakeOutTerminalResponse;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.MsResponsePageInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryMakeOutResult;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResult;
import com.calnelor.seller.config.common.BaseConfigService;
import com.calnelor.seller.config.core.enums.RequestSource;
import com.calnelor.seller.config.core.enums.SupperServiceType;
import com.calnelor.seller.config.core.enums.TerminalType;
import com.calnelor.seller.config.facade.TerminalDeviceFacade;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.models.RestDeviceInfo;
import com.calnelor.seller.config.models.RestDeviceQueryInfo;
import com.calnelor.seller.config.models.RestGetDeviceResult;
import com.calnelor.seller.config.models.RestQueryDeviceResponse;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class ConfigTerminalServiceImpl extends BaseConfigService implements ConfigTerminalService {

    /**
     * Used for the query, add, update and status update calls to the device service.
     */
    private final DeviceApiProxy deviceApiProxy;
    /**
     * Supplies the terminals the current user is authorized to see; used only by
     * getMakeOutTerminalList.
     */
    private final ConfigTerminalServiceImplKt configTerminalServiceImplKt;
    /**
     * Looks up device records by device number for setDeviceInfo.
     */
    private final TerminalDeviceFacade terminalDeviceFacade;

    public ConfigTerminalServiceImpl(final ConfigTerminalServiceImplKt configTerminalServiceImplKt,
                                     final TerminalDeviceFacade terminalDeviceFacade,
                                     final DeviceApiProxy deviceApiProxy) {
        this.configTerminalServiceImplKt = configTerminalServiceImplKt;
        this.terminalDeviceFacade = terminalDeviceFacade;
        this.deviceApiProxy = deviceApiProxy;
    }

    /**
     * Scopes the query to the tax numbers of the caller's companies. A null user falls back to
     * user and group id -1, an empty tax list yields Fail, and an explicit tax number outside the
     * list yields an empty OK page.
     */
    @Override
    public MsQueryTerminalResponse getTerminalList(MsConfigTemialQueryRequest request, UserInfo userInfo) {
        QueryTerminalRequest destinationRequest = new QueryTerminalRequest();
        // Copy first, then rebuild the terminal info, so the rebuilt info replaces whatever the
        // copy set.
        BeanMapper.copy(request, destinationRequest);

        destinationRequest.setTerminalInfo(generateTerminalQueryInfo(destinationRequest.getTerminalInfo()));
        // 返回终端使用模块的列表
        destinationRequest.setQueryServiceState(true);
        List<String> userCompanyTaxNos = null;
        // With no user, ids -1 still go to the tax number lookup; what that lookup returns decides
        // between Fail and a real query.
        if (Objects.isNull(userInfo)) {
            userInfo = new UserInfo();
            userInfo.setUserId(-1L);
            userInfo.setGroupId(-1L);
        }
        userCompanyTaxNos = getUserCompanyTaxNos(userInfo.getUserId(), userInfo.getGroupId());
        if (CollectionUtils.isNotEmpty(userCompanyTaxNos)) {
            logger.info("当前用户所在公司的税号：" + userCompanyTaxNos.toString());
            // Example: the caller owns tax numbers A and B and asks for C, so total 0 comes back
            // without a device call. A blank or absent tax number skips this check, and the query
            // spans all of the caller's tax numbers.
            if (request.getTerminalInfo() != null && request.getTerminalInfo().getCompanyInfo() != null
                    && StringUtils.isNotBlank(request.getTerminalInfo().getCompanyInfo().getTaxNo())
                    && !userCompanyTaxNos.contains(request.getTerminalInfo().getCompanyInfo().getTaxNo())) {
                MsQueryTerminalResponse emptyResponse = new MsQueryTerminalResponse();
                MsTerminalQueryResult emptyResult = new MsTerminalQueryResult();
                MsResponsePageInfo pageInfo = new MsResponsePageInfo();
                // Echoes the requested page number, so the request must carry page info on this
                // path.
                pageInfo.setPageNo(request.getPageInfo().getPageNo());
                pageInfo.setTotal(0);
                emptyResult.setPageInfo(pageInfo);
                emptyResponse.setResult(emptyResult);
                emptyResponse.setCode(Response.OK);
                emptyResponse.setMessage("查询成功");
                return emptyResponse;
            }
            // The tenant id is read from the rebuilt query info, and the tax number list is passed
            // along to restrict the search.
            QueryTerminalResponse sourceResponse = deviceApiProxy.deviceTerminalQueryPost(destinationRequest, destinationRequest.getTerminalInfo().getCompanyInfo().getTenantId(), userCompanyTaxNos);
            logger.info("getTerminalList方法获取到的结果为：{}", JSON.toJSONString(sourceResponse));
            MsQueryTerminalResponse response = new MsQueryTerminalResponse();
            QueryTerminalResult queryTerminalResult = sourceResponse.getResult();
            // A JSON round trip converts between the two result classes by matching property
            // names; fields with no same-named counterpart are dropped.
            MsTerminalQueryResult msTerminalQueryResult = JSON.parseObject(JSON.toJSONString(queryTerminalResult), MsTerminalQueryResult.class);
            response.setResult(msTerminalQueryResult);

            // The device code is a string. Null maps to -1, and a non-numeric string makes
            // Integer.valueOf throw NumberFormatException.
            response.setCode(sourceResponse.getCode() != null ? Integer.valueOf(sourceResponse.getCode()) : -1);
            response.setMessage(sourceResponse.getMessage());
            return response;
        }
        // Reached when the tax number lookup returns null or an empty list.
        return new MsQueryTerminalResponse().code(Response.Fail).message("获取用户公司信息失败");
    }

    /**
     * Only a move to status 11 that carries a company id is gated on a service package. Other
     * statuses, or 11 without a company id, go straight to the device call.
     */
    @Override
    public MsResponse updateStatus(MsConfigUpdateTerminalStatusRequest request) {
        UpdateTerminalStatusRequest destinationRequest = new UpdateTerminalStatusRequest();
        BeanMapper.copy(request, destinationRequest);
        if (null != request.getStatus() && request.getStatus() == 11 && request.getCompanyId() != null) {
            // Success needs reply code "1" plus a non-empty content list; anything else stops
            // before the device call.
            UserCenterResponse<UserCenterList<CompanyServicePackageData>> reply = getCompanyServiceInfo(1L, request.getCompanyId());
            if (!"1".equals(reply.getCode()) || reply.getResult() == null || CollectionUtils.isEmpty(reply.getResult().getContent())) {
                return new MsResponse().code(BaseResponse.Fail).message("未找到对应的服务包");
            }
        }
        // Set after the copy, so this value wins over any operate info the copy brought in.
        destinationRequest.setOperateInfo(getUpdateOperateInfo());
        UpdateTerminalStatusResponse sourceResponse = deviceApiProxy.deviceTerminalUpdateStatusPost(destinationRequest);
        MsResponse response = new MsResponse();
        // Only the code and message from the response head are returned.
        response.setCode(sourceResponse.getHead().getCode());
        response.setMessage(sourceResponse.getHead().getMessage());
        return response;
    }

    /**
     * Overload that takes the user and group from the current session.
     */
    @Override
    public MsResponse update(MsConfigUpdateTerminalRequest request) {
        return update(request, getCurrentUserInfo().getUserId(), getCurrentUserInfo().getGroupId());
    }

    @Override
    public MsResponse update(MsConfigUpdateTerminalRequest request, long userId, long groupId) {
        UpdateTerminalRequest destinationRequest = new UpdateTerminalRequest();
        BeanMapper.copy(request, destinationRequest);

        OperateInfo operateInfo = new OperateInfo();
        operateInfo.setUpdatedBy(userId + "");
        destinationRequest.getTerminalInfo().setOperateInfo(operateInfo);
        //不传type时，默认为客户端类型的终端
        if (Objects.isNull(destinationRequest.getTerminalInfo().getTerminalType())) {
            destinationRequest.getTerminalInfo().setTerminalType(TerminalType.CLIENT.getValue());
        }

        UpdateTerminalResponse sourceResponse = deviceApiProxy.deviceTerminalUpdatePost(destinationRequest, groupId);
        MsResponse response = new MsResponse();
        response.setCode(sourceResponse.getHead().getCode());
        response.setMessage(sourceResponse.getHead().getMessage());
        return response;
    }

    @Override
    public MsAddTerminalResponse addTerminal(MsConfigAddTerminalRequest request) {
        return addTerminal(request, getCurrentUserInfo().getGroupId(), getCurrentUserInfo().getGroupName(), getCurrentUserInfo().getUserId());
    }

    /**
     * Checks run in order and the first failure returns: company list for the group, company info
     * present, the company among the group's companies, an organization for it, and for status 11
     * a service package. Only after all of them pass are the company fields overwritten and the
     * device service called.
     */
    @Override
    public MsAddTerminalResponse addTerminal(MsConfigAddTerminalRequest request, long groupId, String groupName, long userId) {
        AddTerminalRequest destinationRequest = new AddTerminalRequest();
        MsConfigDeviceGetCompanyListResponse msConfigDeviceGetCompanyListResponse = configDeviceGetCompanyList(groupId);
        if (!msConfigDeviceGetCompanyListResponse.getCode().equals(BaseResponse.OK)) {
            return new MsAddTerminalResponse().code(msConfigDeviceGetCompanyListResponse.getCode()).message(msConfigDeviceGetCompanyListResponse.getMessage());
        }
        List<MsCompanyModel> companyModelList = msConfigDeviceGetCompanyListResponse.getResult();
        MsCompanyInfo msCompanyInfo = request.getTerminalInfo().getCompanyInfo();
        if (msCompanyInfo == null) {
            return new MsAddTerminalResponse().code(BaseResponse.Fail).message("没有填写公司信息");
        }
        // Boxed ids are compared with equals, so a request without a company id never matches and
        // gets the permission message.
        Optional<MsCompanyModel> optionalMsCompanyModel = companyModelList.stream().filter(msCompanyModel -> msCompanyModel.getCompanyId().equals(msCompanyInfo.getCompanyId())).findFirst();
        if (!optionalMsCompanyModel.isPresent()) {
            return new MsAddTerminalResponse().code(BaseResponse.Fail).message("你没有权限操作该信息");
        }
        MsCompanyModel msCompanyModel = optionalMsCompanyModel.get();
        long companyId = msCompanyModel.getCompanyId();

        UserCenterList<OrgData> orgDataList = getOrgModel(groupId, companyId);
        if (orgDataList == null || org.springframework.util.CollectionUtils.isEmpty(orgDataList.getContent())) {
            return new MsAddTerminalResponse().code(BaseResponse.Fail).message("未找到对应的组织");
        }
        // When several organizations come back, the first one is used.
        OrgData orgData = orgDataList.getContent().get(0);

        if (null != request.getTerminalInfo().getStatus() && request.getTerminalInfo().getStatus() == 11) {
            UserCenterResponse<UserCenterList<CompanyServicePackageData>> reply = getCompanyServiceInfo(1L, companyId);
            if (!"1".equals(reply.getCode()) || reply.getResult() == null || CollectionUtils.isEmpty(reply.getResult().getContent())) {
                return new MsAddTerminalResponse().code(BaseResponse.Fail).message("未找到对应的服务包");
            }
        }
        // Replaces the client-supplied identity fields with values from the company list, the
        // session and the organization. This must run before the copy below, which reads these
        // fields from the request.
        msCompanyInfo.setCompanyId(companyId);
        msCompanyInfo.setCompanyName(msCompanyModel.getCompanyName());
        msCompanyInfo.setTaxNo(msCompanyModel.getTaxNum());
        msCompanyInfo.setTenantId(groupId);                               //租户
        msCompanyInfo.setTenantName(groupName);
        msCompanyInfo.setOrganizationId(orgData.getOrgId());                 //组织
        msCompanyInfo.setOrganizationName(orgData.getOrgName());

        BeanMapper.copy(request, destinationRequest);
        OperateInfo operateInfo = new OperateInfo();
        operateInfo.setCreatedBy(userId + "");
        destinationRequest.getTerminalInfo().setOperateInfo(operateInfo);
        //支持服务只有打印
        List<String> supportServices = destinationRequest.getTerminalInfo().getSupportService();
        // Example: ["print"] sets type 1, while ["print","make"] or no list keeps the type copied
        // from the request.
        if (null != supportServices && supportServices.size() == 1 && StringUtils.equals(supportServices.get(0), "print")) {
            destinationRequest.getTerminalInfo().setTerminalType(1);
        }

        destinationRequest.getTerminalInfo().setFromSystem("4.0");
        AddTerminalResponse sourceResponse = deviceApiProxy.deviceTerminalAddPost(destinationRequest, groupId);

        MsAddTerminalResponse response = new MsAddTerminalResponse();
        MsAddTerminalResult destinationResponse = new MsAddTerminalResult();
        // The whole device response is copied into the result by property name, alongside the code
        // and message from its head.
        BeanMapper.copy(sourceResponse, destinationResponse);

        response.setResult(destinationResponse);
        response.setCode(sourceResponse.getHead().getCode());
        response.setMessage(sourceResponse.getHead().getMessage());
        return response;
    }

    /**
     * Returns code 0 with no result when nothing is authorized; otherwise it returns code 1 with
     * both lists, each possibly empty.
     */
    @Override
    public MsQueryMakeOutTerminalResponse getMakeOutTerminalList(MsConfigTemialQueryMakeOutRequest request) {
        MsQueryMakeOutTerminalResponse response = new MsQueryMakeOutTerminalResponse();
        // 1. 从权限系统中获取到当前用户所拥有的终端列表
        List<MsTerminalQueryResponseInfo> terminalList = configTerminalServiceImplKt.getAuthTerminals(request.getTerminalInfo(),
                RequestSource.COOPERATE.getValue().equals(request.getRequestSource()));

        if (CollectionUtils.isEmpty(terminalList)) {
            response.setCode(0);
            response.setMessage("没有获取到终端列表");
            return response;
        }
        // 2. 按支持的服务筛选出【『开票终端』，『打印终端』】
        List<MsTerminalQueryResponseInfo> makeOutTerminals = Lists.newArrayList();
        List<MsTerminalQueryResponseInfo> printTerminals = Lists.newArrayList();
        // A terminal that supports both services lands in both lists; one with no supported
        // services lands in neither.
        for (MsTerminalQueryResponseInfo terminal : terminalList) {
            List<String> supperServiceList = terminal.getSupportService();
            if (CollectionUtils.isNotEmpty(supperServiceList)) {
                if (supperServiceList.contains(SupperServiceType.PRINT.getCode())) {
                    printTerminals.add(terminal);
                }
                if (supperServiceList.contains(SupperServiceType.MAKE.getCode())) {
                    makeOutTerminals.add(terminal);
                }
            }
        }

        // 开票终端按开票在线状态排序，打印终端按打印在线状态排序
        sortTerminal(makeOutTerminals, 1);
        sortTerminal(printTerminals, 2);


        MsTerminalQueryMakeOutResult result = new MsTerminalQueryMakeOutResult();
        result.setMakeOutTerminals(makeOutTerminals);
        result.setPrintTerminals(printTerminals);
        response.setCode(1);
        response.message("获取成功");
        response.setResult(result);
        return response;
    }

    /**
     * Mutates the given terminals in place. A reply code other than "1" changes nothing, and
     * terminals with no device number, or a number missing from the reply, are left as they were.
     */
    @Override
    public void setDeviceInfo(List<MsTerminalQueryResponseInfo> terminalList) {
        // Example: ["D1", "", "D1"] becomes ["D1"], so the facade sees each number once.
        List<String> deviceUnList = terminalList.stream()
                .map(MsTerminalQueryResponseInfo::getDeviceUn)
                .filter(StringUtils::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(deviceUnList)) {
            RestDeviceQueryInfo queryInfo = new RestDeviceQueryInfo();
            queryInfo.setDeviceUns(deviceUnList);
            final RestQueryDeviceResponse deviceListByQueryInfo = terminalDeviceFacade.getDeviceListByQueryInfo(deviceUnList, true);
            // success code = 1
            if ("1".equals(deviceListByQueryInfo.getCode())) {
                // A null result or device list yields an empty map. toMap has no merge function,
                // so the reply must hold each device number at most once.
                Map<String, RestDeviceInfo> deviceMap =
                        Optional.ofNullable(deviceListByQueryInfo.getResult())
                        .map(RestGetDeviceResult::getDevices)
                        .map(r -> r.stream().collect(Collectors.toMap(RestDeviceInfo::getDeviceUn, t -> t)))
                        .orElse(Maps.newHashMap());
                // 将税控设备信息和设备编号保存到终端信息中
                terminalList.stream()
                        .filter(r -> StringUtils.isNotBlank(r.getDeviceUn()))
                        .forEach(r -> {
                            Optional.ofNullable(deviceMap.get(r.getDeviceUn()))
                                    .ifPresent(deviceInfo -> {
                                        // Tax device fields are copied only when tax device info
                                        // exists; the device number is copied for every matched
                                        // device.
                                        Optional.of(deviceInfo).map(RestDeviceInfo::getTaxDeviceInfo)
                                                .ifPresent(taxDeviceInfo -> {
                                                    r.setTaxDeviceType(taxDeviceInfo.getTaxDeviceType());
                                                    r.setTaxDeviceMachineNo(taxDeviceInfo.getTaxDeviceMachineNo());
                                                    r.setDeployType(taxDeviceInfo.getDeployType());
                                                });
                                        r.setDeviceNo(deviceInfo.getDeviceNo());
                                    });
                        });
            }

        }
    }

    /**
     * Sorts in place; List.sort is stable, so terminals with equal flags keep their incoming
     * order. The flags are compared without null checks, so each terminal must carry the flags the
     * chosen mode reads.
     */
    @Override
    public void sortTerminal(List<MsTerminalQueryResponseInfo> terminalList, int sortType) {
        // 1：按开票在线状态降序；2：按打印在线状态降序；其他：开票在线优先，其次打印在线，降序
        if (1 == sortType) {
            // The operands are swapped in compareTo, which gives descending order with higher flag
            // values first.
            terminalList.sort((o1, o2) -> o2.getDirectOnlineFlag().compareTo(o1.getDirectOnlineFlag()));
        } else if (2 == sortType) {
            terminalList.sort((o1, o2) -> o2.getPrinterOnlineFlag().compareTo(o1.getPrinterOnlineFlag()));
        } else {
            terminalList.sort((o1, o2) -> {
                int directOnlineFlagResult = o1.getDirectOnlineFlag().compareTo(o2.getDirectOnlineFlag());
                int printerOnlineFlagResult = o1.getPrinterOnlineFlag().compareTo(o2.getPrinterOnlineFlag());
                // When compareTo yields -1, 0 or 1, the weight of 10 lets the direct flag decide
                // first. Example: o1 has a higher direct flag but a lower printer flag, so 10 - 1
                // = 9, and Integer.compare(0, 9) = -1 puts o1 first.
                int onlineResult = 10 * directOnlineFlagResult + printerOnlineFlagResult;
                return Integer.compare(0, onlineResult);
            });
        }
    }

}
