/*
 * Answers lookups of national tax classification codes through TaxNationalCodeFacade, implementing
 * the TaxCodeNationalApi contract. Lookups run by code name, by goods tax number, for one exact
 * code, or by a single keyword matched against both number and name. getByGoodsTaxNo reshapes the
 * facade's result into TaxCodeVO items. getNationalTaxCodeByCodeOrName runs two lookups and merges
 * their results. The controller keeps no state beyond the injected facade.
 */
package com.calnelor.seller.config.controllers.app;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.api.TaxCodeNationalApi;
import com.calnelor.seller.config.client.model.SearchModel;
import com.calnelor.seller.config.client.model.TaxCodeVO;
import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.client.model.TaxNationalCodeResponse;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.facade.TaxNationalCodeFacade;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatsecurity.base.BaseAppController;

import io.jsonwebtoken.lang.Collections;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.annotations.Param;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@APIV1Config
public class TaxCodeNationalController extends BaseAppController implements TaxCodeNationalApi {

    @Autowired
    private TaxNationalCodeFacade taxNationalCodeFacade;

    /**
     * Passes the facade response through unchanged, including its own code and message.
     */
    public TaxNationalCodeResponse getNationalTaxCodeByTaxCodeName(@RequestParam String taxCodeName) {
        return taxNationalCodeFacade.getNationalTaxCodeByTaxCodeName(taxCodeName);
    }

    public TaxNationalCodeResponse getNationalTaxCodeByGoodsTaxNo(@RequestParam String goodTaxNo){
        return taxNationalCodeFacade.getNationalTaxCodeByGoodsTaxNo(goodTaxNo);
    }

    @Override
    public Response getByGoodsTaxNo(@RequestBody SearchModel sr) {
        List<TaxCodeVO> taxCodeList = Lists.newArrayList();
        // key wins over keyWord, and keyWord is used only when key is null or "". For example, key
        // "" with keyWord "10101" searches "10101".
        String key = StringUtils.isNotEmpty(sr.getKey()) ? sr.getKey() : sr.getKeyWord();
        TaxNationalCodeResponse nationalTaxCodeResponse = taxNationalCodeFacade.getNationalTaxCodeByGoodsTaxNo(key);
        List<TaxNationalCode> result = nationalTaxCodeResponse.getResult();
        for(TaxNationalCode taxNationalCode : result){
            // Entries whose endFlag is exactly 0 are skipped. Entries with a null or any other
            // endFlag become a TaxCodeVO of name, goods tax number and rate.
            if(taxNationalCode.getEndFlag() != null && taxNationalCode.getEndFlag() == 0){
                continue;
            }
            taxCodeList.add(new TaxCodeVO(taxNationalCode.getTaxcodeName(), taxNationalCode.getGoodsTaxNo(), taxNationalCode.getTaxRate()));
        }
        Response response = new Response();
        // Emptiness is judged on the raw facade result, not on the filtered list. So a result
        // where every entry has endFlag 0 yields success with an empty taxCodeList.
        if(Collections.isEmpty(result)){
            return Response.failed("未查询到税务编码");
        }else{
            return Response.ok("查询成功", taxCodeList);
        }
    }

    @Override
    public TaxNationalCode getNationalTaxCode(
            @ApiParam(value = "税收分类编码", required = true) @RequestParam(value = "goodTaxNo", required = true) @NotNull String goodTaxNo) {
        // Returns the single facade entry for the given number, with no Response wrapper.
        return taxNationalCodeFacade.getNationalTaxCode(goodTaxNo);
    }

    @ApiOperation(value = "根据税编查询国税数据(模糊匹配)", notes = "",
            response = TaxNationalCode.class, authorizations = @Authorization(value = "x-access-token"), tags = {"TaxCodeNational",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "上传结果", response = TaxNationalCode.class)})
    @RequestMapping(value = "/taxCodeNational/query",
            produces = {"application/json"},
            method = RequestMethod.GET)
    public Response<List<TaxNationalCode>> getNationalTaxCodeByCodeOrName(@Param("taxCodeKeyWord") String taxCodeKeyWord){
        // The same keyword goes to both the goods tax number lookup and the name lookup, run as a
        // parallel stream, and null responses are dropped. The list stream is ordered, so number
        // results stay ahead of name results.
        List<TaxNationalCodeResponse> bothResponse = Lists.<Function<String, TaxNationalCodeResponse>>newArrayList(taxNationalCodeFacade::getNationalTaxCodeByGoodsTaxNo,
                taxNationalCodeFacade::getNationalTaxCodeByTaxCodeName).parallelStream().map(r -> r.apply(taxCodeKeyWord))
                .filter(Objects::nonNull).collect(Collectors.toList());
        // When both lookups return null, the answer is still OK, with an empty list.
        if (CollectionUtils.isEmpty(bothResponse)) {
            return Response.from(Response.OK, "成功", Lists.newArrayList());
        }
        // Only responses whose code equals Response.OK contribute. Their result lists are
        // concatenated, and distinct removes entries equal under TaxNationalCode.equals, so a code
        // found by both number and name appears once.
        List<TaxNationalCode> result = bothResponse.stream().filter(r -> Response.OK.equals(r.getCode()))
                .flatMap(r -> r.getResult().stream()).distinct().collect(Collectors.toList());
        return Response.from(Response.OK, "成功", result);
    }

}
