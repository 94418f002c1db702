/*
 * Answers lookups of national tax classification codes by name or by goods tax number. Most
 * endpoints pass the request straight to the facade and return its response. getByGoodsTaxNo
 * instead reshapes the facade's codes into TaxCodeVO items inside a generic Response.
 */
package com.calnelor.seller.config.controllers.service;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.TaxCodeNationalApi;
import com.calnelor.seller.config.client.model.SearchModel;
import com.calnelor.seller.config.client.model.TaxCodeVO;
import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.client.model.TaxNationalCodeResponse;
import com.calnelor.seller.config.facade.TaxNationalCodeFacade;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.jsonwebtoken.lang.Collections;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 国家税收分类编码
 */
@MSApiV1SellerConfig
public class MsTaxCodeNationalController extends BaseAppController implements TaxCodeNationalApi {
    /**
     * Field-injected facade that performs every lookup in this controller.
     */
    @Autowired
    private TaxNationalCodeFacade taxNationalCodeFacade;

    /**
     * 通过名称查查询税收编码
     * @param taxCodeName
     * @return
     */
    @Override
    public TaxNationalCodeResponse getNationalTaxCodeByTaxCodeName(@RequestParam String taxCodeName) {
        return taxNationalCodeFacade.getNationalTaxCodeByTaxCodeName(taxCodeName);
    }

    /**
     * 通过编码查询税收编码
     * @param goodTaxNo
     * @return
     */
    @Override
    public TaxNationalCodeResponse getNationalTaxCodeByGoodsTaxNo(@RequestParam String goodTaxNo) {
        return taxNationalCodeFacade.getNationalTaxCodeByGoodsTaxNo(goodTaxNo);
    }

    /**
     * The search key of the model is treated as a goods tax number. For example, a key matching
     * two codes yields an ok response with two TaxCodeVO items.
     */
    @Override
    public Response getByGoodsTaxNo(@RequestBody SearchModel model) {
        List<TaxCodeVO> taxCodeList = Lists.newArrayList();
        TaxNationalCodeResponse nationalTaxCodeByGoodsTaxNo = taxNationalCodeFacade.getNationalTaxCodeByGoodsTaxNo(model.getKey());
        List<TaxNationalCode> result = nationalTaxCodeByGoodsTaxNo.getResult();
        // Each TaxCodeVO keeps only the name, the goods tax number and the rate of one national
        // code, in the order the facade returned them.
        for (TaxNationalCode taxNationalCode : result) {
            taxCodeList.add(new TaxCodeVO(taxNationalCode.getTaxcodeName(), taxNationalCode.getGoodsTaxNo(), taxNationalCode.getTaxRate()));
        }

        Response response = new Response();
        // This Collections.isEmpty from io.jsonwebtoken's lang package is true for null or empty,
        // and in that case the response is failed instead of ok.
        if (Collections.isEmpty(result)) {
            return response.failed("未查询到税务编码");
        }
        return response.ok("查询成功", taxCodeList);
    }

    /**
     * 通过分类编码查询税收编码
     * @param goodTaxNo
     * @return
     */
    @Override
    public TaxNationalCode getNationalTaxCode(@ApiParam(value = "税收分类编码",required = true) @RequestParam(value = "goodTaxNo", required = true) @NotNull String goodTaxNo) {
        return taxNationalCodeFacade.getNationalTaxCode(goodTaxNo);
    }

}
