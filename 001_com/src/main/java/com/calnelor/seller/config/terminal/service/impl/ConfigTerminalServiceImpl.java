/*
 * Turns seller-config terminal requests into device-service requests with BeanMapper, calls
 * DeviceApiProxy, and copies the head code and message (and any result) back into the seller-side
 * response. Queries and adds are first checked against the companies the user or group may act
 * for, and a failed check returns a Fail response without any device call. The make-out and
 * authorized lists come from ConfigTerminalServiceImplKt and are only filtered or wrapped here.
 */
package com.calnelor.seller.config.terminal.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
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
import com.calnelor.seller.config.client.model.MsConfigTemialAuthQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalStatusRequest;
import com.calnelor.seller.config.client.model.MsQueryMakeOutTerminalResponse;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.MsResponsePageInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryMakeOutResult;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResult;
import com.calnelor.seller.config.common.BaseConfigService;
import com.calnelor.seller.config.constants.TerminalType;
import com.calnelor.seller.config.proxy.DeviceApiProxy;
import com.calnelor.seller.config.terminal.enums.SupperServiceType;
import com.calnelor.seller.config.terminal.service.ConfigTerminalService;
import com.calnelor.seller.config.terminal.service.ConfigTerminalServiceImplKt;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigTerminalServiceImpl extends BaseConfigService implements ConfigTerminalService {

    /**
     * Every remote terminal query, add, update and status change goes through this proxy.
     */
    @Autowired
    DeviceApiProxy deviceApiProxy;


    /**
     * Supplies the authorized terminal lists used by getMakeOutTerminalList and
     * getAuthTerminalList; it is injected through the constructor.
     */
    private final ConfigTerminalServiceImplKt configTerminalServiceImplKt;

    public ConfigTerminalServiceImpl(ConfigTerminalServiceImplKt configTerminalServiceImplKt) {
        this.configTerminalServiceImplKt = configTerminalServiceImplKt;
    }


    @Override
    public MsQueryTerminalResponse getTerminalList(MsConfigTemialQueryRequest request, UserInfo userInfo) {
        QueryTerminalRequest destinationRequest = new QueryTerminalRequest();
        BeanMapper.copy(request, destinationRequest);
        // Replaces the copied terminal info with the result of generateTerminalQueryInfo; the
        // tenant id read at the device call comes from this replaced object, so it and its company
        // info must not be null.
        destinationRequest.setTerminalInfo(generateTerminalQueryInfo(destinationRequest.getTerminalInfo()));
        destinationRequest.setQueryServiceState(true);
        //获取当前登陆用户所在公司的税号
        List<String> userCompanyTaxNos = null;
        // A null user is replaced by ids -1 so the tax-number lookup still runs instead of
        // throwing.
        if (Objects.isNull(userInfo)) {
            userInfo = new UserInfo();
            userInfo.setUserId(-1L);
            userInfo.setGroupId(-1L);
        }
        userCompanyTaxNos = getUserCompanyTaxNos(userInfo.getUserId(), userInfo.getGroupId());
        // A null or empty tax-number list skips the whole query and falls through to the failure
        // response below.
        if (userCompanyTaxNos != null && userCompanyTaxNos.size() > 0) {
            logger.info("当前用户所在公司的税号：" + userCompanyTaxNos.toString());
            // A requested tax number outside the user's list gives an empty successful page with
            // no device call; for example, with user tax numbers [A, B], a request for C returns
            // total 0. A blank tax number skips this check.
            if (request.getTerminalInfo() != null && request.getTerminalInfo().getCompanyInfo() != null
                    && StringUtils.isNotBlank(request.getTerminalInfo().getCompanyInfo().getTaxNo())
                    && !userCompanyTaxNos.contains(request.getTerminalInfo().getCompanyInfo().getTaxNo())) {
                MsQueryTerminalResponse emptyResponse = new MsQueryTerminalResponse();
                MsTerminalQueryResult emptyResult = new MsTerminalQueryResult();
                MsResponsePageInfo pageInfo = new MsResponsePageInfo();
                // Reads the page number from the original request, so its page info must be
                // present on this path.
                pageInfo.setPageNo(request.getPageInfo().getPageNo());
                pageInfo.setTotal(0);
                emptyResult.setPageInfo(pageInfo);
                emptyResponse.setResult(emptyResult);
                emptyResponse.setCode(Response.OK);
                emptyResponse.setMessage("查询成功");
                return emptyResponse;
            }
            // The user's tax numbers go to the device call along with the query and the tenant id.
            QueryTerminalResponse sourceResponse = deviceApiProxy.deviceTerminalQueryPost(destinationRequest, destinationRequest.getTerminalInfo().getCompanyInfo().getTenantId(), userCompanyTaxNos);
            logger.info("getTerminalList方法获取到的结果为：{}", JSON.toJSONString(sourceResponse));
            MsQueryTerminalResponse response = new MsQueryTerminalResponse();
            QueryTerminalResult queryTerminalResult = sourceResponse.getResult();
            // The result is converted by a JSON round trip, so fields carry over where their JSON
            // names match, whatever their Java types.
            MsTerminalQueryResult msTerminalQueryResult = JSON.parseObject(JSON.toJSONString(queryTerminalResult), MsTerminalQueryResult.class);
            response.setResult(msTerminalQueryResult);
            // The device code is a string parsed to an Integer; a null code becomes -1, and a
            // non-numeric code would throw NumberFormatException.
            response.setCode(sourceResponse.getCode() != null ? Integer.valueOf(sourceResponse.getCode()) : -1);
            response.setMessage(sourceResponse.getMessage());
            return response;
        }
        return new MsQueryTerminalResponse().code(Response.Fail).message("获取用户公司信息失败");
    }




    /**
     * When status is 11 and a company id is given, the company must have a service package before
     * the status is forwarded; other statuses skip the check.
     */
    @Override
    public MsResponse updateStatus(MsConfigUpdateTerminalStatusRequest request) {
        UpdateTerminalStatusRequest destinationRequest = new UpdateTerminalStatusRequest();
        BeanMapper.copy(request, destinationRequest);
        if((null != request.getStatus() && request.getStatus()  == 11) && request.getCompanyId()!= null) {
            UserCenterResponse<UserCenterList<CompanyServicePackageData>> reply = getCompanyServiceInfo(1L, request.getCompanyId());
            // The check fails on a reply code other than "1", a null result, or empty content, and
            // returns Fail without calling the device service.
            if (!"1".equals(reply.getCode())
                    || (reply.getResult() == null
                    || CollectionUtils.isEmpty(reply.getResult().getContent()))) {
                return new MsResponse().code(BaseResponse.Fail).message("未找到对应的服务包");
            }
        }
        // Set after the bean copy, so the operate info from getUpdateOperateInfo is the one sent.
        destinationRequest.setOperateInfo(getUpdateOperateInfo());
        UpdateTerminalStatusResponse sourceResponse = deviceApiProxy.deviceTerminalUpdateStatusPost(destinationRequest);
        MsResponse response = new MsResponse();
        // Only the head code and message are passed back; the device result is dropped.
        response.setCode(sourceResponse.getHead().getCode());
        response.setMessage(sourceResponse.getHead().getMessage());
        return response;
    }

    @Override
    public MsResponse update(MsConfigUpdateTerminalRequest request) {
        // Calls getCurrentUserInfo twice, once for each id.
        return update(request, getCurrentUserInfo().getUserId(), getCurrentUserInfo().getGroupId());
    }

    @Override
    public MsResponse update(MsConfigUpdateTerminalRequest request, long userId, long groupId) {
        UpdateTerminalRequest destinationRequest = new UpdateTerminalRequest();
        BeanMapper.copy(request, destinationRequest);
        //设置更新人用户id
        OperateInfo operateInfo = new OperateInfo();
        // A user id of 42 is stored as "42". The new OperateInfo replaces any operate info copied
        // from the request.
        operateInfo.setUpdatedBy(userId + "");
        // Assumes the copied request has terminal info; the same object is read again for the type
        // default below.
        destinationRequest.getTerminalInfo().setOperateInfo(operateInfo);
        // A missing terminal type defaults to CLIENT, while a type the client supplied is kept.
        if (Objects.isNull(destinationRequest.getTerminalInfo().getTerminalType())) {
            destinationRequest.getTerminalInfo().setTerminalType(TerminalType.CLIENT.getValue());
        }
        UpdateTerminalResponse sourceResponse = deviceApiProxy.deviceTerminalUpdatePost(destinationRequest,groupId);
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
     * The checks run in order: the group's company list, a company given in the request, ownership
     * of that company, an organization for it, and, for status 11, a service package. The first
     * check that fails returns its own Fail response, and only when all pass is the terminal sent
     * to the device service.
     */
    @Override
    public MsAddTerminalResponse addTerminal(MsConfigAddTerminalRequest request, long groupId, String groupName, long userId) {
        AddTerminalRequest destinationRequest = new AddTerminalRequest();
        //登陆用户校验权限
        //获取当前登陆用户所拥有的公司列表
        MsConfigDeviceGetCompanyListResponse msConfigDeviceGetCompanyListResponse = configDeviceGetCompanyList(groupId);
        // A failed company lookup passes its own code and message straight back.
        if (!msConfigDeviceGetCompanyListResponse.getCode().equals(BaseResponse.OK)) {
            return new MsAddTerminalResponse().code(msConfigDeviceGetCompanyListResponse.getCode()).message(msConfigDeviceGetCompanyListResponse.getMessage());
        }
        List<MsCompanyModel> companyModelList = msConfigDeviceGetCompanyListResponse.getResult();
        MsCompanyInfo msCompanyInfo = request.getTerminalInfo().getCompanyInfo();
        if (msCompanyInfo == null) {
            return new MsAddTerminalResponse().code(BaseResponse.Fail).message("没有填写公司信息");
        }
        // Ownership means the requested company id equals the id of one of the group's companies.
        Optional<MsCompanyModel> optionalMsCompanyModel = companyModelList.stream().filter(msCompanyModel -> msCompanyModel.getCompanyId().equals(msCompanyInfo.getCompanyId())).findFirst();
        if (!optionalMsCompanyModel.isPresent()) {
            return new MsAddTerminalResponse().code(BaseResponse.Fail).message("你没有权限操作该信息");
        }
        MsCompanyModel msCompanyModel = optionalMsCompanyModel.get();
        long companyId = msCompanyModel.getCompanyId();
        com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList<OrgData> orgDataList = getOrgModel(groupId, companyId);
        if (orgDataList == null || CollectionUtils.isEmpty(orgDataList.getContent())) {
            return new MsAddTerminalResponse().code(BaseResponse.Fail).message("未找到对应的组织");
        } else {
            // When a company has several organizations, only the first one is used.
            OrgData orgData = orgDataList.getContent().get(0);
            //状态为11时检查公司是否有对应的服务包
            if (null != request.getTerminalInfo().getStatus() && request.getTerminalInfo().getStatus() == 11) {
                UserCenterResponse<com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList<CompanyServicePackageData>> reply = getCompanyServiceInfo(1L, companyId);
                if (!"1".equals(reply.getCode())
                        || (reply.getResult() == null
                        || CollectionUtils.isEmpty(reply.getResult().getContent()))) {
                    return new MsAddTerminalResponse().code(BaseResponse.Fail).message("未找到对应的服务包");
                }
            }
            // The request's company info is overwritten with the matched company record, the group
            // and the organization, so the copy below sends these values instead of the client's.
            // This changes the caller's request object.
            msCompanyInfo.setCompanyId(companyId);
            msCompanyInfo.setCompanyName(msCompanyModel.getCompanyName());
            msCompanyInfo.setTaxNo(msCompanyModel.getTaxNum());
            msCompanyInfo.setTenantId(groupId);
            msCompanyInfo.setTenantName(groupName);
            msCompanyInfo.setOrganizationId(orgData.getOrgId());
            msCompanyInfo.setOrganizationName(orgData.getOrgName());
            // The copy must come after the company fields are filled, or the device request would
            // carry the client's original values.
            BeanMapper.copy(request, destinationRequest);
            //设置创建人用户id
            OperateInfo operateInfo = new OperateInfo();
            // Records the creator as the user id in string form, replacing any copied operate
            // info.
            operateInfo.setCreatedBy(userId + "");
            destinationRequest.getTerminalInfo().setOperateInfo(operateInfo);
            //如果支持服务只有一个print的话，终端类型设置为1
            List<String> supportServices = destinationRequest.getTerminalInfo().getSupportService();
            // Only a list holding exactly one entry equal to "print" (case-sensitive) sets type 1;
            // ["print", "make"] or ["PRINT"] keep the copied type.
            if (null != supportServices && supportServices.size() == 1 && StringUtils.equals(supportServices.get(0), "print")) {
                destinationRequest.getTerminalInfo().setTerminalType(1);
            }
            destinationRequest.getTerminalInfo().setFromSystem("4.0");
            AddTerminalResponse sourceResponse = deviceApiProxy.deviceTerminalAddPost(destinationRequest, groupId);
            MsAddTerminalResponse response = new MsAddTerminalResponse();
            MsAddTerminalResult destinationResponse = new MsAddTerminalResult();
            // The whole device response is copied into the result, and the code and message are
            // read from its head separately.
            BeanMapper.copy(sourceResponse, destinationResponse);
            response.setResult(destinationResponse);
            response.setCode(sourceResponse.getHead().getCode());
            response.setMessage(sourceResponse.getHead().getMessage());
            return response;
        }
    }


    /**
     * A terminal supporting both print and make goes into both lists, and one with neither, or
     * with no services, goes into neither; for example ["print", "make"] lands in both and
     * ["assistant"] is dropped.
     */
    @Override
    public MsQueryMakeOutTerminalResponse getMakeOutTerminalList(MsConfigTemialQueryMakeOutRequest request) {
        MsQueryMakeOutTerminalResponse response = new MsQueryMakeOutTerminalResponse();
        List<MsTerminalQueryResponseInfo> terminalList = configTerminalServiceImplKt.getAuthTerminals(request.getTerminalInfo());
        if (CollectionUtils.isEmpty(terminalList)) {
            // An empty or null list gives code 0 with no result, rather than an error.
            response.setCode(0);
            response.setMessage("没有获取到终端列表");
            return response;
        }
        List<MsTerminalQueryResponseInfo> makeOutTerminals = Lists.newArrayList();
        List<MsTerminalQueryResponseInfo> printTerminals = Lists.newArrayList();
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
        MsTerminalQueryMakeOutResult result = new MsTerminalQueryMakeOutResult();
        result.setMakeOutTerminals(makeOutTerminals);
        result.setPrintTerminals(printTerminals);
        // Success is code 1 here even when both filtered lists are empty.
        response.setCode(1);
        response.message("获取成功");
        response.setResult(result);
        return response;
    }

	/**
	 * The query carries only the invoice type, the supported services and the seller tax number as
	 * company info, with no tenant or company id.
	 */
	@Override
	public MsQueryTerminalResponse getAuthTerminalList(MsConfigTemialAuthQueryRequest request) {
		MsQueryTerminalResponse response = new MsQueryTerminalResponse();
		MsTerminalQueryInfo msTerminalQueryInfo = new MsTerminalQueryInfo();
		msTerminalQueryInfo.setInvoiceType(request.getInvoiceType());
		msTerminalQueryInfo.setSupportService(request.getSupportService());
		MsCompanyInfo msCompanyInfo = new MsCompanyInfo();
		msCompanyInfo.setTaxNo(request.getSellerTaxNo());
		msTerminalQueryInfo.setCompanyInfo(msCompanyInfo);
		List<MsTerminalQueryResponseInfo> terminalList = configTerminalServiceImplKt.getAuthTerminals(msTerminalQueryInfo);
		// As with the make-out list, no terminals gives code 0 with no result; otherwise the list
		// is returned unfiltered with code 1.
		if (CollectionUtils.isEmpty(terminalList)) {
			response.setCode(0);
			response.setMessage("没有获取到终端列表");
			return response;
		}
		MsTerminalQueryResult result = new MsTerminalQueryResult();
		result.setTerminals(terminalList);
		response.setCode(1);
		response.message("获取成功");
		response.setResult(result);
		return response;
	}
}
