/*
 * Serves tax classification code lookups over the API by handing each query to the injected
 * TaxNationalCodeService and mostly returning its answer unchanged. Only the search endpoint does
 * its own work. It looks up by goods tax number, drops entries whose end flag is 0, and wraps the
 * rest as name and number pairs in a Response. The controller keeps no state other than the
 * service reference that all endpoints share.
 */
package com.calnelor.seller.config.app.controller;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.app.annotation.APIV1Config;
import com.calnelor.seller.config.client.api.TaxCodeNationalApi;
import com.calnelor.seller.config.client.model.SearchModel;
import com.calnelor.seller.config.client.model.TaxCodeVO;
import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.client.model.TaxNationalCodeResponse;
import com.calnelor.seller.config.taxcode.TaxNationalCodeService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.jsonwebtoken.lang.Collections;
import io.swagger.annotations.ApiParam;

import java.util.Iterator;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 税编查询接口
 */
@APIV1Config
public class TaxCodeNationalController extends BaseAppController implements TaxCodeNationalApi {

    @Autowired
    private TaxNationalCodeService taxNationalCodeService;

    /**
     * 商品名称查询国家编码
     */
    @Override
    public TaxNationalCodeResponse getNationalTaxCodeByTaxCodeName(@RequestParam String taxCodeName) {

        return taxNationalCodeService.getNationalTaxCodeByTaxCodeName(taxCodeName);
    }

    /**
     * 国税分类编码/商品税号查询
     */

    @Override
    public TaxNationalCodeResponse getNationalTaxCodeByGoodsTaxNo(@RequestParam String goodTaxNo) {

        return taxNationalCodeService.getNationalTaxCodeByGoodsTaxNo(goodTaxNo);
    }

    /**
     * 税收分类编码查询
     */
    @Override
    public Response getByGoodsTaxNo(@RequestBody SearchModel searchModel) {
        List<TaxCodeVO> taxCodeList = Lists.newArrayList();
        // The search model's key is passed as the goods tax number, so this search uses the same
        // service lookup as getNationalTaxCodeByGoodsTaxNo; the result list is iterated directly,
        // so it must not be null.
        TaxNationalCodeResponse nationalTaxCodeByGoodsTaxNo = taxNationalCodeService.getNationalTaxCodeByGoodsTaxNo(searchModel.getKey());
        List<TaxNationalCode> result = nationalTaxCodeByGoodsTaxNo.getResult();
        Iterator<TaxNationalCode> iterator = result.iterator();
        // Only entries with a null or nonzero end flag are kept; for example, flags 0, 1 and null
        // keep the second and third entries, in their original order.
        while (iterator.hasNext()) {
            TaxNationalCode taxNationalCode = iterator.next();
            //0是过时数据 null是兼容之前数据
            if ((taxNationalCode.getEndFlag() == null) || (taxNationalCode.getEndFlag() != 0))
                taxCodeList.add(new TaxCodeVO(taxNationalCode.getTaxcodeName(), taxNationalCode.getGoodsTaxNo()));
        }
        Response response = new Response();
        // Emptiness is judged on the unfiltered result, so when every entry has end flag 0 the
        // call still returns ok with an empty taxCodeList rather than failed.
        if (Collections.isEmpty(result))
            return Response.failed("未查询到税务编码");
        else
            return Response.ok("查询成功", taxCodeList);
    }

    /**
     * 根据商品税号获取国家编码
     */
    @Override
    public TaxNationalCode getNationalTaxCode(@ApiParam(value = "税收分类编码", required = true) @RequestParam(value = "goodTaxNo", required = true) @NotNull String goodTaxNo) {
        return taxNationalCodeService.getNationalTaxCode(goodTaxNo);
    }


}
