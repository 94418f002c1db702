/*
 * HTTP endpoints for the Alipay card record tied to a company tax number: a GET lookup by tax
 * number, and a POST that builds a Cfg3rdAlipayCardEntity from the request and stores it through
 * Cfg3rdAlipayCardService.
 */
package com.calnelor.seller.config.controllers.app;

import com.calnelor.seller.config.client.model.Config3rdAlipayCardRequest;
import com.calnelor.seller.config.config.annotation.APIV1Config3rd;
import com.calnelor.seller.config.repository.model.Cfg3rdAlipayCardEntity;
import com.calnelor.seller.config.services.Cfg3rdAlipayCardService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1Config3rd
public class Config3rdAlipayCardController extends BaseAppController {

    private final Cfg3rdAlipayCardService cfg3rdAlipayCardService;

    @GetMapping(value = "/alipay/getByTaxNo")
    public Response<Cfg3rdAlipayCardEntity> getByTaxNo(final String companyTaxNo) {
        return Response.ok("", cfg3rdAlipayCardService.getByTaxNo(companyTaxNo));
    }

    @PostMapping(value = "/alipay/insertAlipayCardByTaxNo")
    public Response<Void> bindAlipayCardByTaxNo(@RequestBody final Config3rdAlipayCardRequest param) {
        // Rejects a request whose tax number or card id is null, empty or whitespace only, such as
        // companyTaxNo "  ". companyName is not checked and may be stored as null.
        if (StringUtils.isAnyBlank(param.getCompanyTaxNo(), param.getAlipayCardId())) {
            return Response.failed("参数不合法");
        }
        final Cfg3rdAlipayCardEntity entity = new Cfg3rdAlipayCardEntity();
        entity.setCompanyName(param.getCompanyName());
        entity.setCompanyTaxNo(param.getCompanyTaxNo());
        entity.setAlipayCardId(param.getAlipayCardId());

        // Only name, tax number and card id are set here; every other entity field keeps its
        // default or is left to the service.
        cfg3rdAlipayCardService.insert(entity);
        return Response.ok(null);
    }

    public Config3rdAlipayCardController(final Cfg3rdAlipayCardService cfg3rdAlipayCardService) {
        this.cfg3rdAlipayCardService = cfg3rdAlipayCardService;
    }
}
