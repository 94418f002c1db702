/*
 * Serves HTTP endpoints that read and change Alipay app authorization records through
 * Cfg3rdAlipayAuthService. GET handlers take query parameters and wrap the service result in
 * Response.ok. POST handlers take a Config3rdAlipayAuthRequest body, turn its time strings into
 * dates with DateTools.parseDate, make one service call and return a success with no data. Only
 * insert checks its input. getByAppId, unauthorized and updateTemplates address a record by appId,
 * while updateAuthorized, refreshToken and bindThirdPartyCode use id.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.Config3rdAlipayAuthRequest;
import com.calnelor.seller.config.config.annotation.APIV1Config3rd;
import com.calnelor.seller.config.core.enums.AlipayAppStatus;
import com.calnelor.seller.config.core.enums.AlipayAppType;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.repository.model.Cfg3rdAlipayAuthWithBLOBs;
import com.calnelor.seller.config.services.Cfg3rdAlipayAuthService;
import com.calnelor.seller.config.util.DateTools;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import java.util.Arrays;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1Config3rd
public class Config3rdAlipayAuthController extends BaseAppController {

    /**
     * Set once by the constructor, so Spring injects it through the constructor rather than into
     * the field.
     */
    private final Cfg3rdAlipayAuthService cfg3rdAlipayAuthService;

    @GetMapping(value = "/alipay/getByAppId")
    public Response<Cfg3rdAlipayAuthWithBLOBs> getByAppId(final String appId) {
        return Response.ok("", cfg3rdAlipayAuthService.getByAppId(appId));
    }

    @GetMapping(value = "/alipay/findByThirdPartyCode")
    public Response<Cfg3rdAlipayAuthWithBLOBs> findByThirdPartyCode(final String thirdPartyCode, final Integer type) {
        // A type with no matching AlipayAppType value becomes null here instead of an error, and
        // the service receives that null as the type.
        final AlipayAppType alipayAppType = ValueEnum.getEnumByValue(AlipayAppType.class, type).orElse(null);
        return Response.ok("", cfg3rdAlipayAuthService.findByThirdPartyCode(thirdPartyCode, alipayAppType));
    }

    @GetMapping(value = "/alipay/findByThirdPartyCodes")
    public Response<List<Cfg3rdAlipayAuthWithBLOBs>> findByThirdPartyCodes(final String thirdPartyCodes, final Integer type) {
        final AlipayAppType alipayAppType = ValueEnum.getEnumByValue(AlipayAppType.class, type).orElse(null);
        // Splits on commas only, without trimming. For example, "a,b" gives [a, b], "a, b" keeps
        // the space in " b", and the trailing empty piece of "a,b," is dropped by String.split.
        final List<String> thirdPartyCodeList = Arrays.asList(thirdPartyCodes.split(","));
        return Response.ok("", cfg3rdAlipayAuthService.findByThirdPartyCodes(thirdPartyCodeList, alipayAppType));
    }

    @PostMapping(value = "/alipay/unauthorized")
    public Response<Cfg3rdAlipayAuthWithBLOBs> unauthorized(@RequestBody final Config3rdAlipayAuthRequest param) {
        // Passes appId, not id, as the record key, together with the parsed unauthorized time.
        cfg3rdAlipayAuthService.unauthorized(param.getAppId(), DateTools.parseDate(param.getUnauthorizedTime()));
        return Response.ok(null);
    }

    @PostMapping(value = "/alipay/insert")
    public Response<Void> insert(@RequestBody final Config3rdAlipayAuthRequest param) {
        final Cfg3rdAlipayAuthWithBLOBs entity = new Cfg3rdAlipayAuthWithBLOBs();
        entity.setAppId(param.getAppId());
        entity.setAuthToken(param.getAuthToken());
        entity.setRefreshToken(param.getRefreshToken());
        entity.setExpiresTime(DateTools.parseDate(param.getExpiresTime()));
        entity.setAuthorizedTime(DateTools.parseDate(param.getAuthorizedTime()));
        // funcInfo and baseInfo are serialized to JSON text here before storage.
        entity.setFuncInfo(JsonUtils.writeObjectToFastJson(param.getFuncInfo()));
        entity.setBaseInfo(JsonUtils.writeObjectToFastJson(param.getBaseInfo()));
        // Validation runs after the entity is filled, but a failure returns before the service
        // call, so nothing is stored for a bad type or status.
        if (!ValueEnum.isValid(AlipayAppType.class, param.getAppType())) {
            return Response.failed("type 不合法");
        }
        if (!ValueEnum.isValid(AlipayAppStatus.class, param.getStatus())) {
            return Response.failed("status 不合法");
        }
        entity.setType(param.getAppType());
        entity.setStatus(param.getStatus());

        // Unlike the Wx insert, this sets no create time, update time or deleted flag before the
        // service call.
        cfg3rdAlipayAuthService.insert(entity);
        return Response.ok(null);
    }

    @PostMapping(value = "/alipay/updateAuthorized")
    public Response<Cfg3rdAlipayAuthWithBLOBs> updateAuthorized(@RequestBody final Config3rdAlipayAuthRequest param) {
        // Forwards funcInfo and baseInfo as received, without the JSON serialization that insert
        // applies. It passes both the access expiry and the refresh-token expiry.
        cfg3rdAlipayAuthService.updateAuthorized(param.getId(),
                param.getAuthToken(),
                param.getRefreshToken(),
                DateTools.parseDate(param.getExpiresTime()),
                DateTools.parseDate(param.getReExpiresTime()),
                param.getFuncInfo(),
                param.getBaseInfo());
        return Response.ok(null);
    }

    @PostMapping(value = "/alipay/refreshToken")
    public Response<Void> refreshToken(@RequestBody final Config3rdAlipayAuthRequest param) {
        // The same token update as updateAuthorized, minus funcInfo and baseInfo, keyed by id.
        cfg3rdAlipayAuthService.refreshToken(param.getId(),
                param.getAuthToken(),
                param.getRefreshToken(),
                DateTools.parseDate(param.getExpiresTime()),
                DateTools.parseDate(param.getReExpiresTime()));
        return Response.ok(null);
    }

    @PostMapping(value = "/alipay/updateTemplates")
    public Response<Void> updateTemplates(@RequestBody final Config3rdAlipayAuthRequest param) {
        cfg3rdAlipayAuthService.updateTemplates(param.getAppId(), param.getTemplates());
        return Response.ok(null);
    }

    @PostMapping(value = "/alipay/bindThirdPartyCode")
    public Response<Void> bindThirdPartyCode(@RequestBody final Config3rdAlipayAuthRequest param) {
        cfg3rdAlipayAuthService.bindThirdPartyCode(param.getId(), param.getThirdPartyCode());
        return Response.ok(null);
    }

    public Config3rdAlipayAuthController(final Cfg3rdAlipayAuthService cfg3rdAlipayAuthService) {
        this.cfg3rdAlipayAuthService = cfg3rdAlipayAuthService;
    }

}
