/*
 * Exposes the invoicing-terminal API. Listing, status and detail updates, and terminal creation go
 * to the terminal service. Device lookup, permission-scoped and general terminal queries, and the
 * all-electric qualification, issuer and tenant-ability queries go to the terminal device facade.
 * Handlers that need the caller's group read it from the injected user-info holder. Facade results
 * arrive either as raw responses or as vavr Either values, where Left carries an error message and
 * Right the data. Each handler maps these onto the platform's OK/Fail response with a fixed
 * message.
 */
package com.calnelor.seller.config.controllers.service;

import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ConfigTerminalApi;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoData;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoRecord;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoResult;
import com.calnelor.seller.config.client.model.AllElectricIssuerNoFilterRequest;
import com.calnelor.seller.config.client.model.AllElectricIssuerRequest;
import com.calnelor.seller.config.client.model.AllElectricQualificationData;
import com.calnelor.seller.config.client.model.MsAddTerminalResponse;
import com.calnelor.seller.config.client.model.MsConfigAddTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialAuthQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryMakeOutRequest;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalRequest;
import com.calnelor.seller.config.client.model.MsConfigUpdateTerminalStatusRequest;
import com.calnelor.seller.config.client.model.MsQueryDeviceResponse;
import com.calnelor.seller.config.client.model.MsQueryDeviceResult;
import com.calnelor.seller.config.client.model.MsQueryMakeOutTerminalResponse;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.QueryAllElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.QueryAllElectricQualificationRequest;
import com.calnelor.seller.config.config.ConfigTerminalProperties;
import com.calnelor.seller.config.facade.TerminalDeviceFacade;
import com.calnelor.seller.config.models.RestQueryDeviceResponse;
import com.calnelor.seller.config.services.ConfigTerminalService;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.base.BaseMicroController;

import io.swagger.annotations.ApiParam;
import io.vavr.control.Either;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description: 开票终端相关接口
 **/
@MSApiV1SellerConfig
@RequiredArgsConstructor
public class MsConfigTerminalController extends BaseMicroController implements ConfigTerminalApi {

    private final ConfigTerminalService configTerminalService;

    /**
     * Supplies the current user's details. Its group id scopes the qualification and issuer-info
     * queries and is the fallback tenant for the ability query.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final TerminalDeviceFacade terminalDeviceFacade;

    private final ConfigTerminalProperties configTerminalProperties;

    @Override
    public MsQueryTerminalResponse getTerminalList(@RequestBody MsConfigTemialQueryRequest request) {
        // This overload passes the current user to the service along with the request. The other
        // getTerminalList overload below takes a different request type and goes to the facade
        // instead.
        return configTerminalService.getTerminalList(request, userInfoHolder.get());
    }

    @Override
    public MsResponse updateStatus(@RequestBody MsConfigUpdateTerminalStatusRequest request) {
        return configTerminalService.updateStatus(request);
    }

    @Override
    public MsResponse update(@RequestBody MsConfigUpdateTerminalRequest request) {
        return configTerminalService.update(request);
    }

    @Override
    public MsResponse callImport(@RequestBody Object configImportTerminalRequest) {
        return null;
    }

    @Override
    public MsResponse export(@RequestBody Object configExportTerminalRequest) {
        return null;
    }

    @Override
    public MsAddTerminalResponse addTerminal(@RequestBody MsConfigAddTerminalRequest request) {
        return configTerminalService.addTerminal(request);
    }

    @Override
    public MsQueryMakeOutTerminalResponse getMakeOutTerminalList(@RequestBody MsConfigTemialQueryMakeOutRequest request) {
        return configTerminalService.getMakeOutTerminalList(request);
    }

    @Override
    public MsQueryDeviceResponse getDeviceList(@ApiParam(value = "查询开票终端设备请求对象",required=true )  @RequestBody List<String> devcieUnList) {
        RestQueryDeviceResponse sourceResponse = terminalDeviceFacade.getDeviceListByQueryInfo(devcieUnList, false);
        MsQueryDeviceResponse response = new MsQueryDeviceResponse();
        MsQueryDeviceResult destinationResponse = new MsQueryDeviceResult();
        // The result is attached before the branch, so even a failed query returns a non-null,
        // empty result object.
        response.setResult(destinationResponse);
        // The facade signals success with the string code "1". Any other code, including null,
        // leads to the Fail branch.
        if ("1".equals(sourceResponse.getCode())) {
            // BeanMapper copies matching fields from the facade's result type into the
            // client-facing result type.
            BeanMapper.copy(sourceResponse.getResult(), destinationResponse);
            response.setCode(BaseResponse.OK);
            response.setMessage("查询成功");
            return response;
        }
        response.setCode(BaseResponse.Fail);
        response.setMessage("查询失败");
        return response;
    }

    /**
     * 查询当前用户有权限的开票终端列表
     *
     * @param request
     * @return
     */
    @Override
    public MsQueryTerminalResponse getAuthTerminalList(@RequestBody MsConfigTemialAuthQueryRequest request) {
        // Translates the client request into the facade's query. The seller tax number maps to
        // taxNo and the tax-number list to taxNos, and the remaining flags are fixed below.
        MsQueryTerminalRequest msQueryTerminalRequest = new MsQueryTerminalRequest();
        msQueryTerminalRequest.setInvoiceType(request.getInvoiceType());
        msQueryTerminalRequest.setSupportService(request.getSupportService());
        msQueryTerminalRequest.setTaxNo(request.getSellerTaxNo());
        /*
        按销方税号列表查询终端信息
         */
        msQueryTerminalRequest.setTaxNos(request.getTaxNos());
        // Forced to true so the facade limits results to the current user, as this endpoint's
        // purpose requires.
        msQueryTerminalRequest.setLimitByUser(true);
        /*
        实时查询终端列表
         */
        msQueryTerminalRequest.setQueryOnline(true);

        // Inventory lookup is forced on as well, so callers cannot turn off either the online or
        // the inventory query for this endpoint.
        msQueryTerminalRequest.setQueryInventory(true);

        return terminalDeviceFacade.getTerminalList(msQueryTerminalRequest);
    }

    /**
     * 查询终端列表
     *
     * @param request
     * @return
     */
    @Override
    public MsQueryTerminalResponse getTerminalList(@RequestBody MsQueryTerminalRequest request) {
        // Unlike getAuthTerminalList, this forwards the caller's flags untouched. User limiting
        // and online or inventory lookup apply only if the request sets them.
        return terminalDeviceFacade.getTerminalList(request);
    }

    /**
     * 查询全电资质信息
     *
     * @param request
     * @return
     */
    @Override
    public Response<AllElectricQualificationData> queryAllElectricQualification(@RequestBody QueryAllElectricQualificationRequest request) {
        // The facade receives the current user's group id and the requested tax numbers. On
        // success it returns the tax numbers that have the qualification.
        Either<String, List<String>> eitherResult =
                terminalDeviceFacade.batchQueryAllElectricQualification(userInfoHolder.get().getGroupId(), request.getTaxNoList());
        // A Left carries the facade's error text, which becomes the Fail message with no data.
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        List<String> withQualification = eitherResult.get();
        // Every requested tax number missing from the qualified list counts as unqualified. For
        // example, requesting A, B, C with only A returned yields [A] and [B, C]. Duplicates in
        // the request are kept in the unqualified list.
        List<String> withoutQualification =
                request.getTaxNoList().stream().filter(r -> !withQualification.contains(r)).collect(Collectors.toList());
        return Response.from(Response.OK, "成功", new AllElectricQualificationData(withQualification, withoutQualification));
    }

    /**
     * 查询全电开票人信息
     *
     * @param request
     * @return
     */
    @Override
    public Response<AllElectricIssuerInfoData> queryAllElectricIssuerInfo(@RequestBody QueryAllElectricIssuerInfoRequest request) {
        Either<String, AllElectricIssuerInfoData> eitherResult =
                terminalDeviceFacade.queryAllElectricIssuerInfo(
                        Long.valueOf(userInfoHolder.get().getGroupId()), request.getTaxNo(), request.getIssuers());
        // Success is tested on the Right side here, the mirror of the Left check in the
        // qualification query. Both map a Left to Fail with its message.
        if (eitherResult.isRight()) {
            return Response.from(Response.OK, "成功", eitherResult.get());
        }
        return Response.from(Response.Fail, eitherResult.getLeft(), null);
    }

    /**
     * 查询全电开票人信息列表
     * @param request
     * @return
     */
    @Override
    public Response<List<AllElectricIssuerInfoRecord>> queryAllElectricIssuerInfoList(@RequestBody AllElectricIssuerRequest request) {
        // The whole request is forwarded, so any group or tax-number scoping comes from the
        // request itself rather than from the user-info holder.
        Either<String, List<AllElectricIssuerInfoRecord>> eitherResult =
                terminalDeviceFacade.queryAllElectricIssuerInfoList(request);
        if (eitherResult.isRight()) {
            return Response.from(Response.OK, "成功", eitherResult.get());
        }
        return Response.from(Response.Fail, eitherResult.getLeft(), null);
    }

    @Override
    public Response<List<AllElectricIssuerInfoRecord>> queryAllElectricIssuerInfosNoFilter(@RequestBody AllElectricIssuerNoFilterRequest request) {
        // Only the tax-number list and the issuer are taken from the request, and the caller's
        // group is not added.
        Either<String, List<AllElectricIssuerInfoRecord>> eitherResult =
                terminalDeviceFacade.queryAllElectricIssuerInfosNoFilter(request.getTaxNoList(), request.getIssuer());
        if (eitherResult.isRight()) {
            return Response.from(Response.OK, "成功", eitherResult.get());
        }
        return Response.from(Response.Fail, eitherResult.getLeft(), null);
    }

    @Override
    public Response<AllElectricIssuerInfoResult> queryElectricIssuerInfoByPage(@RequestBody AllElectricIssuerRequest request) {
        // Uses the same Either-to-Response mapping as the list variant, but Right holds a paged
        // result object instead of a plain list.
        Either<String, AllElectricIssuerInfoResult> eitherResult =
                terminalDeviceFacade.queryElectricIssuerInfoByPage(request);
        if (eitherResult.isRight()) {
            return Response.from(Response.OK, "成功", eitherResult.get());
        }
        return Response.from(Response.Fail, eitherResult.getLeft(), null);
    }


    /**
     * 查询集团是否具备QD能力，未传集团id时取当前用户所属集团
     *
     * @param tenantId
     * @return
     */
    @Override
    public Response<Boolean> queryTenantQdAbility(@RequestParam(value = "tenantId", required = false) Long tenantId) {
        // A missing tenantId falls back to the current user's group id. For example, a call
        // without the parameter from a user in group 12 queries group 12. The holder is read even
        // when tenantId is present, because orElse evaluates its argument eagerly.
        Either<String, Boolean> eitherResult = terminalDeviceFacade.queryTenantQdAbility(
                Optional.ofNullable(tenantId).orElse(userInfoHolder.get().getGroupId()));
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功",eitherResult.get());
    }
}
