/*
 * Exposes two HTTP endpoints for a per-organisation card record. The GET endpoint asks the
 * injected service for the entity matching an organisation id. The POST endpoint validates the
 * request body, copies its fields into a new entity and hands that entity to the service for
 * insertion.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.Config3rdWxCardRequest;
import com.calnelor.seller.config.config.annotation.APIV1Config3rd;
import com.calnelor.seller.config.repository.model.Cfg3rdWxCardEntity;
import com.calnelor.seller.config.services.Cfg3rdWxCardService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import java.util.Objects;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1Config3rd
@RequiredArgsConstructor
public class Config3rdWxCardController extends BaseAppController {

    private final Cfg3rdWxCardService cfg3rdWxCardService;

    @GetMapping("/wx/getByOrgId")
    public Response<Cfg3rdWxCardEntity> getByOrgId(Long orgId) {
        // orgId is not checked here. It has no @RequestParam, so a request without that parameter
        // reaches the service with null.
        return Response.ok("", cfg3rdWxCardService.getByOrgId((orgId)));
    }

    @PostMapping("/wx/insertCard")
    public Response<Void> insertCard(@RequestBody Config3rdWxCardRequest param) {
        // Only the card id (non-blank) and the organisation id (non-null) are required. Every
        // other field is copied as given, nulls included. On failure, nothing is inserted and the
        // message means "invalid parameters".
        if (StringUtils.isBlank(param.getWxCardId()) || Objects.isNull(param.getSysOrgId())) {
            return Response.failed("参数不合法");
        }
        Cfg3rdWxCardEntity entity = new Cfg3rdWxCardEntity();
        entity.setSysOrgId(param.getSysOrgId());
        entity.setOrgCode(param.getOrgCode());
        entity.setOrgName(param.getOrgName());
        entity.setCompanyName(param.getCompanyName());
        entity.setCompanyTaxNo(param.getCompanyTaxNo());
        entity.setTenantId(param.getTenantId());
        entity.setWxCardId(param.getWxCardId());
        // The insert result is not inspected. Unless the call throws, the endpoint reports
        // success.
        cfg3rdWxCardService.insert(entity);
        return Response.ok(null);
    }
}
