/*
 * Exposes the TaxCodeNationalApi endpoints and delegates each lookup to TaxNationalCodeService.
 * Three methods pass the service result through unchanged. getByGoodsTaxNo reshapes the list into
 * name/code pairs inside a generic Response, which is marked ok or failed.
 */
package com.calnelor.seller.config.taxcode;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.TaxCodeNationalApi;
import com.calnelor.seller.config.client.model.SearchModel;
import com.calnelor.seller.config.client.model.TaxCodeVO;
import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.client.model.TaxNationalCodeResponse;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.jsonwebtoken.lang.Collections;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@MSApiV1SellerConfig
public class MsTaxCodeNationalController extends BaseAppController implements TaxCodeNationalApi {

    @Autowired
    private TaxNationalCodeService taxNationalCodeService;

    @Override
    public TaxNationalCodeResponse getNationalTaxCodeByTaxCodeName(
            @RequestParam String taxCodeName) {
        return taxNationalCodeService.getNationalTaxCodeByTaxCodeName(taxCodeName);
    }

    @Override
    public TaxNationalCodeResponse getNationalTaxCodeByGoodsTaxNo(
            @RequestParam String goodTaxNo) {
        return taxNationalCodeService.getNationalTaxCodeByGoodsTaxNo(goodTaxNo);
    }

    @Override
    public Response getByGoodsTaxNo(@RequestBody SearchModel model) {
        List<TaxCodeVO> taxCodeList = Lists.newArrayList();
        TaxNationalCodeResponse nationalTaxCodeByGoodsTaxNo = taxNationalCodeService.getNationalTaxCodeByGoodsTaxNo(model.getKey());
        List<TaxNationalCode> result = nationalTaxCodeByGoodsTaxNo.getResult();
        for (TaxNationalCode taxNationalCode : result) {
            taxCodeList.add(new TaxCodeVO(taxNationalCode.getTaxcodeName(), taxNationalCode.getGoodsTaxNo()));
        }
        Response response = new Response();
        // The conversion loop runs first, so an empty result simply produces no pairs and then
        // turns into a failed response instead of an ok response with an empty list.
        if (Collections.isEmpty(result)) {
            return response.failed("未查询到税务编码");
        }
        return response.ok("查询成功", taxCodeList);
    }

    /**
     * 根据国税分类编码查询国税分类编码信息
     *
     * @param goodTaxNo 国税分类编码
     */
    @Override
    public TaxNationalCode getNationalTaxCode(
            @ApiParam(value = "税收分类编码", required = true) @RequestParam(value = "goodTaxNo", required = true) @NotNull String goodTaxNo) {
        // This may return null: the service gives null for a code it cannot find, and in remote
        // mode also for any code shorter than 18 characters.
        return taxNationalCodeService.getNationalTaxCode(goodTaxNo);
    }
}
