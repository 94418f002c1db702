/*
 * Serves HTTP endpoints that read and change Wx app authorization records through
 * Cfg3rdWxAuthService, in the same shape as the Alipay controller. GET handlers wrap a service
 * lookup in Response.ok. POST handlers read a Config3rdWxAuthRequest, parse its time strings with
 * DateTools.parseDate, make one service call and return a success with no data. Only insert
 * rejects a bad type or status. getByAppId and updateSPappid address records by appId;
 * unauthorized, authorized, refreshToken, updateTemplates and bindThirdPartyCode use id.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.Config3rdWxAuthRequest;
import com.calnelor.seller.config.config.annotation.APIV1Config3rd;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.core.enums.WxAppStatus;
import com.calnelor.seller.config.core.enums.WxAppType;
import com.calnelor.seller.config.repository.model.Cfg3rdWxAuthWithBLOBs;
import com.calnelor.seller.config.services.Cfg3rdWxAuthService;
import com.calnelor.seller.config.util.DateTools;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1Config3rd
public class Config3rdWxAuthController extends BaseAppController {

    /**
     * Assigned only in the constructor, which Spring uses for injection.
     */
    private final Cfg3rdWxAuthService cfg3rdWxAuthService;

    @GetMapping(value = "/wx/getByAppId")
    public Response<Cfg3rdWxAuthWithBLOBs> getByAppId(final String appId) {
        return Response.ok("", cfg3rdWxAuthService.getByAppId(appId));
    }

    @GetMapping(value = "/wx/findByThirdPartyCode")
    public Response<Cfg3rdWxAuthWithBLOBs> findByThirdPartyCode(final String thirdPartyCode, final Integer type) {
        // An integer with no matching WxAppType value turns into a null type for the service
        // rather than a failed response.
        final WxAppType wxAppType = ValueEnum.getEnumByValue(WxAppType.class, type).orElse(null);
        return Response.ok("", cfg3rdWxAuthService.findByThirdPartyCode(thirdPartyCode, wxAppType));
    }

    @GetMapping(value = "/wx/findByThirdPartyCodes")
    public Response<List<Cfg3rdWxAuthWithBLOBs>> findByThirdPartyCodes(final String thirdPartyCodes, final Integer type) {
        final WxAppType wxAppType = ValueEnum.getEnumByValue(WxAppType.class, type).orElse(null);
        // Comma split with no trimming: "x,y" yields [x, y], while a trailing comma adds no empty
        // entry.
        final List<String> thirdPartyCodeList = Arrays.asList(thirdPartyCodes.split(","));
        return Response.ok("", cfg3rdWxAuthService.findByThirdPartyCodes(thirdPartyCodeList, wxAppType));
    }

    @PostMapping(value = "/wx/unauthorized")
    public Response<Cfg3rdWxAuthWithBLOBs> unauthorized(@RequestBody final Config3rdWxAuthRequest param) {
        // Keyed by id here, whereas the Alipay variant of this endpoint keys by appId.
        cfg3rdWxAuthService.unauthorized(param.getId(), DateTools.parseDate(param.getUnauthorizedTime()));
        return Response.ok(null);
    }

    @PostMapping(value = "/wx/authorized")
    public Response<Cfg3rdWxAuthWithBLOBs> authorized(@RequestBody final Config3rdWxAuthRequest param) {
        // Unlike insert, an unknown appType is not rejected; it reaches the service as a null
        // WxAppType. funcInfo and baseInfo are passed on without JSON serialization.
        cfg3rdWxAuthService.authorized(param.getId(),
                param.getAccessToken(),
                param.getRefreshToken(),
                DateTools.parseDate(param.getExpiresTime()),
                param.getFuncInfo(),
                param.getBaseInfo(),
                ValueEnum.getEnumByValue(WxAppType.class, param.getAppType()).orElse(null));
        return Response.ok(null);
    }

    @PostMapping(value = "/wx/insert")
    public Response<Void> insert(@RequestBody final Config3rdWxAuthRequest param) {
        final Cfg3rdWxAuthWithBLOBs entity = new Cfg3rdWxAuthWithBLOBs();
        entity.setAppId(param.getAppId());
        entity.setAccessToken(param.getAccessToken());
        entity.setRefreshToken(param.getRefreshToken());
        entity.setExpiresTime(DateTools.parseDate(param.getExpiresTime()));
        entity.setAuthorizedTime(DateTools.parseDate(param.getAuthorizedTime()));
        // Serialized to JSON text before storage, as in the Alipay insert.
        entity.setFuncInfo(JsonUtils.writeObjectToFastJson(param.getFuncInfo()));
        entity.setBaseInfo(JsonUtils.writeObjectToFastJson(param.getBaseInfo()));
        // Checks come after the entity is filled, but a failure returns before the service call,
        // so an invalid type or status stores nothing.
        if (!ValueEnum.isValid(WxAppType.class, param.getAppType())) {
            return Response.failed("type 不合法");
        }
        if (!ValueEnum.isValid(WxAppStatus.class, param.getStatus())) {
            return Response.failed("status 不合法");
        }
        entity.setType(param.getAppType());
        entity.setStatus(param.getStatus());
        // The two timestamps come from separate new Date() calls and can differ by a millisecond.
        // The deleted flag starts as false.
        entity.setCreateTime(new Date());
        entity.setUpdateTime(new Date());
        entity.setIsDeleted(false);

        cfg3rdWxAuthService.insert(entity);
        return Response.ok(null);
    }

    @PostMapping(value = "/wx/refreshToken")
    public Response<Void> refreshToken(@RequestBody final Config3rdWxAuthRequest param) {
        // Passes a single expiry time, unlike the Alipay refreshToken, which also sends a
        // refresh-token expiry.
        cfg3rdWxAuthService.refreshToken(param.getId(),
                param.getAccessToken(),
                param.getRefreshToken(),
                DateTools.parseDate(param.getExpiresTime()));
        return Response.ok(null);
    }

    @PostMapping(value = "/wx/updateTemplates")
    public Response<Void> updateTemplates(@RequestBody final Config3rdWxAuthRequest param) {
        cfg3rdWxAuthService.updateTemplates(param.getId(), param.getTemplates());
        return Response.ok(null);
    }

    @PostMapping(value = "/wx/bindThirdPartyCode")
    public Response<Void> bindThirdPartyCode(@RequestBody final Config3rdWxAuthRequest param) {
        cfg3rdWxAuthService.bindThirdPartyCode(param.getId(), param.getThirdPartyCode());
        return Response.ok(null);
    }

    @PostMapping(value = "/wx/updateSPappid")
    public Response<Void> updateSPappid(@RequestBody final Config3rdWxAuthRequest param) {
        // Sets SPappid on the record addressed by appId, not by id.
        cfg3rdWxAuthService.updateSPappid(param.getAppId(), param.getSPappid());
        return Response.ok(null);
    }

    public Config3rdWxAuthController(final Cfg3rdWxAuthService cfg3rdWxAuthService) {
        this.cfg3rdWxAuthService = cfg3rdWxAuthService;
    }
}
