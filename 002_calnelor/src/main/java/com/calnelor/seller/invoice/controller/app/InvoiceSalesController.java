/*
 * Serves invoice lookups and back-fill relation maintenance. Two POST lookups find invoices
 * through InvoiceQueryFacade, either by (number, code, all-electric number) tuples or by an id
 * list. Each wraps the found list in a QueryInvoicesByIdsResponse, or answers with a Fail code and
 * a fixed message when nothing is found. The back-fill endpoints share one path and differ by HTTP
 * method: GET lists relations for a sales bill, and DELETE marks one relation deleted. Both turn
 * the facade's Either into a Response, with Left giving Fail plus its message and Right giving OK.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.client.model.BackFillRelationData;
import com.calnelor.seller.invoice.client.model.DeleteBackFillRelationRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByIdsRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByIdsResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByNoAndCodeRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsResult;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.adapter.InvoiceQueryAdapter;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.Tuple;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@ApiV1SellerInvoice
public class InvoiceSalesController extends BaseController {

    @Autowired
    private InvoiceQueryAdapter invoiceQueryAdapter;

    /**
     * Every handler in this class delegates its data work to this facade.
     */
    @Autowired
    private InvoiceQueryFacade invoiceQueryFacade;


    /**
     * 使用发票代码号码获取发票信息
     */
    @ApiOperation(value = "通过发票号码和代码获取发票列表", notes = "", response = QueryInvoicesByIdsResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"InvoiceSalesApp"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "返回发票列表", response = QueryInvoicesByIdsResponse.class)
    })

    @RequestMapping(value = "/invoiceSales/queryInvoicesByCodeAndNo",
            produces = "application/json",
            method = RequestMethod.POST)
    public QueryInvoicesByIdsResponse queryInvoicesByICodeAndNo(
            @ApiParam(value = "发票ids列表参数", required = true) @RequestBody QueryInvoicesByNoAndCodeRequest request) {

        // Each unique-info entry becomes a tuple in the order (invoice number, invoice code,
        // all-electric invoice number). For example, number 456 with code 123 and all-electric
        // number E maps to (456, 123, E).
        List<Tuple3<String, String,String>> invoiceNoCodeTupleList = request.getInvoiceUnqiueInfo().stream()
                .map(r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode(),r.getAllElectricInvoiceNo())).collect(Collectors.toList());
        // The request's queryItem flag is passed through unchanged.
        List<QuerySellerInvoice> sellerInvoiceList = invoiceQueryFacade.queryInvoiceDetailsByInvoiceNoAndCode(invoiceNoCodeTupleList,
                request.isQueryItem());

        // CollectionUtils.isEmpty also treats a null result as empty, so both cases yield the Fail
        // response with no result object.
        if (CollectionUtils.isEmpty(sellerInvoiceList)) {
            QueryInvoicesByIdsResponse response = new QueryInvoicesByIdsResponse();
            response.setCode(Response.Fail);
            response.setMessage("查询的发票不存在");
            return response;
        }
        // Found invoices are wrapped in a result object, which is then set on a response carrying
        // the OK code.
        QueryInvoicesBySaleItemIdsResult result = new QueryInvoicesBySaleItemIdsResult();
        result.setInvoices(sellerInvoiceList);

        QueryInvoicesByIdsResponse response = new QueryInvoicesByIdsResponse();
        response.setCode(Response.OK);
        response.setResult(result);
        return response;
    }


    /**
     * 使用发票ID列表获取发票信息
     */
    @ApiOperation(value = "通过发票id获取发票列表", notes = "", response = QueryInvoicesByIdsResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"InvoiceSales"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "返回发票列表", response = QueryInvoicesByIdsResponse.class)
    })

    @RequestMapping(value = "/invoiceSales/queryInvoicesByIds",
            produces = "application/json",
            method = RequestMethod.POST)
    QueryInvoicesByIdsResponse queryInvoicesByIds(
            @ApiParam(value = "发票ids列表参数", required = true) @RequestBody QueryInvoicesByIdsRequest request) {

        // Same flow as the code-and-number lookup, with the id list taken straight from the
        // request.
        List<QuerySellerInvoice> sellerInvoiceList = invoiceQueryFacade.queryInvoiceAndDetailByIdList(request.getInvoiceIds(),
                request.isQueryItem());

        // A null or empty result gives Fail with the same fixed message as the other lookup.
        if (CollectionUtils.isEmpty(sellerInvoiceList)) {
            QueryInvoicesByIdsResponse response = new QueryInvoicesByIdsResponse();
            response.setCode(Response.Fail);
            response.setMessage("查询的发票不存在");
            return response;
        }
        QueryInvoicesBySaleItemIdsResult result = new QueryInvoicesBySaleItemIdsResult();
        result.setInvoices(sellerInvoiceList);

        QueryInvoicesByIdsResponse response = new QueryInvoicesByIdsResponse();
        response.setCode(Response.OK);
        response.setResult(result);
        return response;
    }

    @ApiOperation(value = "根据单据id查询回填列表", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"InvoiceSales"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "返回发票列表", response = Response.class)
    })
    @RequestMapping(value = "/back-fill/relation",
            produces = "application/json",
            method = RequestMethod.GET)
    public Response<List<BackFillRelationData>> queryBackFillRelation(
            @RequestParam("salesbillId") Long salesbillId) {
        // Left carries an error message and Right carries the relation list.
        Either<String, List<BackFillRelationData>> eitherResult = invoiceQueryFacade.queryBackFillRelationList(salesbillId);
        // On Left the message becomes the Fail message and no data is returned.
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        // An empty list from Right still answers OK with the fixed success message.
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    @ApiOperation(value = "删除回填关系", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"InvoiceSales"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "返回发票列表", response = Response.class)
    })
    @RequestMapping(value = "/back-fill/relation",
            produces = "application/json",
            method = RequestMethod.DELETE)
    public Response<Object> deleteBackFillRelation(
            @RequestBody DeleteBackFillRelationRequest request) {
        // Only the relation id from the request body is passed to the facade.
        Either<String, Integer> eitherResult = invoiceQueryFacade.updateRelationDeleted(request.getId());
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        // The Integer inside Right is not returned, so a success response carries null data.
        return Response.from(Response.OK, "成功", null);
    }
}
