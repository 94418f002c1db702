/*
 * Declares two POST endpoints that return invoicing quota records for tax numbers. Both read a
 * TaxInvoiceQuotaInfoQueryRequest from the JSON body and answer with a ResponseV2 holding a list
 * of TaxInvoiceQuotaInfoModel. They differ only in path and in what their Swagger text says they
 * consult.
 */
package com.calnelor.seller.config.client.api;

import com.calnelor.seller.config.client.model.ResponseV2;
import com.calnelor.seller.config.client.model.TaxInvoiceQuotaInfoModel;
import com.calnelor.seller.config.client.model.TaxInvoiceQuotaInfoQueryRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "taxQuota", description = "the taxQuota API")
public interface TaxInvoiceQuotaInfoApi {

    /**
     * Documented as fetching the invoicing quota; the annotation names the raw ResponseV2 class
     * because annotation attributes cannot carry the List<TaxInvoiceQuotaInfoModel> type argument.
     */
    @ApiOperation(value = "获取开票限额",
            notes = "",
            response = ResponseV2.class,
            authorizations = {
            @Authorization(value = "x-access-token")
    },
            tags = {"taxQuota",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应",
                    response = ResponseV2.class)
    })
    @RequestMapping(value = "/InvoiceSplitQuota/getTaxQuotaInfoByTaxNumber",
            produces = "application/json",
            method = RequestMethod.POST)
    ResponseV2<List<TaxInvoiceQuotaInfoModel>> getTaxQuotaInfoByTaxNumber(
            @ApiParam(value = "查询参数") @RequestBody TaxInvoiceQuotaInfoQueryRequest queryRequest);

    /**
     * Documented as reading quotas only from the stored table. The Java name starts with find, but
     * the path ends in getTaxQuotaInfoByTaxNumbers, one letter away from the other endpoint's
     * path, so callers matching by path must use the plural form.
     */
    @ApiOperation(value = "仅查询数据表里限额",
            notes = "",
            response = ResponseV2.class,
            authorizations = {
            @Authorization(value = "x-access-token")
    },
            tags = {"taxQuota",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "查询响应",
                    response = ResponseV2.class)
    })
    @RequestMapping(value = "/InvoiceSplitQuota/getTaxQuotaInfoByTaxNumbers",
            produces = "application/json",
            method = RequestMethod.POST)
    ResponseV2<List<TaxInvoiceQuotaInfoModel>> findTaxQuotaInfoByTaxNumbers(
            @ApiParam(value = "查询参数") @RequestBody TaxInvoiceQuotaInfoQueryRequest queryRequest);

}
