/*
 * Serves seller-invoice lookups for sales documents under /ms/api/v1/invoice, in the shape the
 * InvoiceSalesApi contract sets. Most endpoints hand the request unchanged to InvoiceSalesService,
 * InvoiceQueryAdapter or SellerInvoiceService and return what they return. The lookups by invoice
 * id, by code and number, and by match rule call InvoiceQueryFacade themselves and build the
 * response here. In those, an empty result or an Either left becomes a failure code with a
 * message. The current user from userInfoHolder is read only by the batch-number lookup, which
 * narrows it to a seller group id.
 */
package com.calnelor.seller.invoice.controller;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.esutils.enums.FieldSource;
import com.calnelor.seller.invoice.client.api.InvoiceSalesApi;
import com.calnelor.seller.invoice.client.model.InvoiceAndPreInvoiceResult;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByBatchNoRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByBillIdRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByIdsRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByIdsResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByNoAndCodeRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesByNoAndCodeToRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsResponse;
import com.calnelor.seller.invoice.client.model.QueryInvoicesBySaleItemIdsResult;
import com.calnelor.seller.invoice.client.model.QueryInvoicesResponse;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.QuerySaleItemIdsByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.QuerySalesMatchInvoicesRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoiceInfoReuqest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoice;
import com.calnelor.seller.invoice.client.model.QuerySmartMatchInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceBillDetachRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceDetailVo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.IssueResult;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.QueryInvoicesByPreIdsRequest;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.adapter.InvoiceQueryAdapter;
import com.calnelor.seller.invoice.service.invoice.InvoiceSalesService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiParam;
import io.vavr.Tuple;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/ms/api/v1/invoice")
public class SellerInvoiceSalesController extends BaseController implements InvoiceSalesApi {

    @Autowired
    private InvoiceSalesService invoiceSalesService;

    @Autowired
    private InvoiceQueryAdapter invoiceQueryAdapter;

    @Autowired
    private SellerInvoiceService sellerInvoiceService;

    /**
     * Set once through the constructor, unlike the field-injected services above, and used by the
     * id, code-and-number and match-rule lookups.
     */
    private final InvoiceQueryFacade invoiceQueryFacade;

    /**
     * Gives the user of the current request; only queryInvoicesByBatchNoList reads it here.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    public SellerInvoiceSalesController(InvoiceQueryFacade invoiceQueryFacade, UserInfoHolder<UserInfo> userInfoHolder) {
        this.invoiceQueryFacade = invoiceQueryFacade;
        this.userInfoHolder = userInfoHolder;
    }

    /**
     * 根据单据明细id查询发票关联信息
     */
    @Override
    public QueryInvoicesBySaleItemIdsResponse queryInvoicesBySaleItemIds(
            @ApiParam(value = "单据明细id列表参数", required = true) @RequestBody QueryInvoicesBySaleItemIdsRequest request) {
        // Request and response pass through unchanged; all matching is done by the service.
        return invoiceSalesService.queryInvoicesBySaleItemIds(request);
    }

    @Override
    public Response<InvoiceAndPreInvoiceResult> queryInvoicesByBatchNoList(
            @ApiParam(value = "根据订单明细批次号查询发票", required = true) @RequestBody QueryInvoicesByBatchNoRequest request) {
        InvoiceAndPreInvoiceResult result = new InvoiceAndPreInvoiceResult();
        // A group id of zero or below is turned into null before it reaches the services, so 0
        // gives null while 42 stays 42.
        Long sellerGroupId =  Optional.of(userInfoHolder.get().getGroupId()).filter(r -> r > 0).orElse(null);
        // Invoices and pre-invoices are fetched by two separate calls with the same batch numbers
        // and group id, and both lists go into one result.
        List<QuerySellerInvoice> invoiceList =
            invoiceSalesService.queryInvoicesByBatchNoList(request.getBatchNoList(), sellerGroupId);
        List<PreInvoiceMainInfo> preInvoiceList =
            invoiceSalesService.queryPreInvoiceByBatchNoList(request.getBatchNoList(), sellerGroupId);
        result.setInvoiceList(invoiceList);
        result.setPreIvoiceList(preInvoiceList);
        // The reply is always a success, even when both lists are empty.
        return Response.ok("查询成功.", result);
    }

    /**
     * 根据单据id查询发票关联信息（过期）
     */
    @Deprecated
    @Override
    public QueryInvoicesBySaleItemIdsResponse queryInvoicesBySaleBillId(
            @ApiParam(value = "单据id参数", required = true) @RequestBody QueryInvoicesByBillIdRequest request) {
        // Kept only for callers of the old bill-id contract; it delegates unchanged like the
        // sale-item lookup.
        return invoiceSalesService.queryInvoicesByBillId(request);
    }

    /**
     * 根据预制发票id获取已生成的发票
     */
    @Override
    public Response<IssueResult> queryInvoicesByPreIdList(@RequestBody QueryInvoicesByPreIdsRequest request) {
        // The service builds the whole Response, including its code and message.
        return invoiceSalesService.queryInvoicesByPreIdList(request);
    }

    /**
     * 根据发票查询单据明细id、号码、代码等
     */
    @Override
    public QuerySaleItemIdsByInvoiceResponse querySaleItemIdsByInvoice(
            @ApiParam(value = "发票查询参数", required = true) @RequestBody QuerySaleItemIdsByInvoiceRequest request) {
        // Reverse direction of the sale-item lookup: from invoice data back to sale item ids, done
        // wholly in the service.
        return invoiceSalesService.querySaleItemIdsByInvoice(request);
    }

    /**
     * 根据发票查询发票和对应明细信息
     */
    @Override
    public QueryInvoicesByIdsResponse queryInvoicesByIds(
            @ApiParam(value = "发票ids参数", required = true) @RequestBody QueryInvoicesByIdsRequest request) {
        // The invoice ids and the query-item flag are passed to the facade unchanged.
        List<QuerySellerInvoice> sellerInvoiceList =
                invoiceQueryFacade.queryInvoiceAndDetailByIdList(request.getInvoiceIds(), request.isQueryItem());
        // A null or empty list gives a failure response carrying only a message, with no result
        // object.
        if (CollectionUtils.isEmpty(sellerInvoiceList)) {
            QueryInvoicesByIdsResponse response = new QueryInvoicesByIdsResponse();
            response.setCode(Response.Fail);
            response.setMessage("查询的发票不存在");
            return response;
        }
        // The success reply reuses the sale-item result type as its wrapper, holding the invoices
        // as a list.
        QueryInvoicesBySaleItemIdsResult result = new QueryInvoicesBySaleItemIdsResult();
        result.setInvoices(sellerInvoiceList);
        QueryInvoicesByIdsResponse response = new QueryInvoicesByIdsResponse();
        response.setCode(Response.OK);
        response.setResult(result);
        return response;
    }

    /**
     * 根据发票代码、号码查询发票
     */
    @Override
    public QueryInvoicesByIdsResponse queryInvoicesByICodeAndNo(
            @ApiParam(value = "request", required = true)
            @RequestBody QueryInvoicesByNoAndCodeRequest request) {
        // Each unique-info entry becomes a triple in the fixed order invoice number, invoice code,
        // all-electric invoice number, which is the order the facade receives; two entries give
        // two triples.
        List<Tuple3<String, String, String>> invoiceNoCodeTupleList =
                request.getInvoiceUnqiueInfo().stream()
                        .map(r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode(), r.getAllElectricInvoiceNo()))
                        .collect(Collectors.toList());
        List<QuerySellerInvoice> sellerInvoiceList =
                invoiceQueryFacade.queryInvoiceDetailsByInvoiceNoAndCode(invoiceNoCodeTupleList,
                        request.isQueryItem());
        // Nothing found gives a failure whose message covers both a missing and a voided invoice,
        // since the facade returns no list in either case.
        if (CollectionUtils.isEmpty(sellerInvoiceList)) {
            QueryInvoicesByIdsResponse response = new QueryInvoicesByIdsResponse();
            response.setCode(Response.Fail);
            response.setMessage("查询的发票不存在或发票已作废");
            return response;
        }
        QueryInvoicesBySaleItemIdsResult result = new QueryInvoicesBySaleItemIdsResult();
        result.setInvoices(sellerInvoiceList);
        QueryInvoicesByIdsResponse response = new QueryInvoicesByIdsResponse();
        response.setCode(Response.OK);
        response.setResult(result);
        return response;
    }

    /**
     * 根据新/旧发票代码、号码查询发票
     */
    @Override
    public QueryInvoicesByIdsResponse queryInvoicesByCodeAndNoOrOrigCodeAndNo(
            @ApiParam(value = "request", required = true)
            @RequestBody QueryInvoicesByNoAndCodeToRequest request) {
        // A left value holds an error text from the facade; a right value holds the invoices found
        // by current or original code and number.
        Either<String, List<QuerySellerInvoice>> eitherResult =
                invoiceQueryFacade.queryInvoicesByCodeAndNoOrOrigCodeAndNo(request);
        // On the left branch the facade's text becomes the message and code 0 is set, with no
        // result.
        if (eitherResult.isLeft()) {
            QueryInvoicesByIdsResponse response = new QueryInvoicesByIdsResponse();
            response.setCode(0);
            response.setMessage(eitherResult.getLeft());
            return response;
        }
        QueryInvoicesBySaleItemIdsResult result = new QueryInvoicesBySaleItemIdsResult();
        result.setInvoices(eitherResult.get());
        QueryInvoicesByIdsResponse response = new QueryInvoicesByIdsResponse();
        // Success uses code 1 and wraps the list just as the other invoice lookups do.
        response.setCode(1);
        response.setResult(result);
        return response;
    }

    @Override
    public QueryInvoicesResponse querySalesMatchInvoicesByPage(@ApiParam(value =
        "发票查询请求", required = true) @RequestBody QuerySalesMatchInvoicesRequest querySalesMatchInvoicesRequest) {
        // Paging and matching are both done by the adapter, which builds the response itself.
        return invoiceQueryAdapter.querySalesMatchInvoicesByPage(querySalesMatchInvoicesRequest);
    }

    @Override
    public SellerInvoiceQueryResponse queryInvoiceByMatchRule(@ApiParam(value =
    "发票查询请求", required = true) @RequestBody SellerInvoiceQueryByConditionRequest request) {
        // Status is forced to 3 whatever the caller sent, so every match-rule query is limited to
        // that status.
        request.setStatus(3);
        // createTime is turned into a paperDrawDate range condition added to every group
        if(CollectionUtils.isNotEmpty(request.getCreateTime())){
            // One field object is built and the same instance is added to each group that needs
            // it.
            RequestField paperDrawDateField = new RequestField();
            paperDrawDateField.setFieldName("paperDrawDate");
            // Each createTime value becomes its string form, so two timestamps give a two-element
            // range.
            paperDrawDateField.setValue(request.getCreateTime().stream()
                    .map(String::valueOf).collect(Collectors.toList()));
            paperDrawDateField.setVirtual(FieldSource.main.value());
            paperDrawDateField.setFieldQueryType("range");
            // With no groups, a single group holding only the date range is created.
            if(CollectionUtils.isEmpty(request.getGroups())){
                request.setGroups(Lists.<List<RequestField>>newArrayList(Lists.newArrayList(paperDrawDateField)));
            }else{
                // Example: groups [[a], [paperDrawDate p], null] become [[a, range],
                // [paperDrawDate p], [range]]; a group that already filters on paperDrawDate keeps
                // its own condition.
                List<List<RequestField>> fieldsList = request.getGroups().stream().map(r -> {
                    if (Objects.isNull(r)) {
                        return Lists.newArrayList(paperDrawDateField);
                    }
                    if (!(r.stream().anyMatch(it -> "paperDrawDate".equals(it.getFieldName())))) {
                        // The range is appended to the caller's own group list, so that list must
                        // accept additions.
                        r.add(paperDrawDateField);
                        return r;
                    }
                    return r;
                }).collect(Collectors.toList());
                request.setGroups(fieldsList);
            }
            // Cleared once converted, so the request carries the time limit only as paperDrawDate
            // fields.
            request.setCreateTime(null);
        }
        // The facade receives the page-query method to run and a label naming this endpoint.
        Either<String, InvoicePageQueryResult> reply =
                invoiceQueryFacade.getSellerInvoiceByCondition(request,
                        invoiceQueryFacade::getSellerInvoicesForPage, "queryInvoiceByMatchRule");
        SellerInvoiceQueryResponse response = new SellerInvoiceQueryResponse();
        // Only a right value that is non-null counts as success; a left or a null gives code 0
        // with a fixed message, and the facade's left text is not passed on.
        if (reply.isRight() && Objects.nonNull(reply.get())) {
            response.setCode(1);
            response.setMessage("获取成功!");
            response.setResult(reply.get());
        } else {
            response.setCode(0);
            response.setMessage("对不起，发票分页查找异常");
        }
        return response;
    }

    @Override
    public Response detachInvoiceBillReation(
            @ApiParam("业务单发票关系解除") @RequestBody SellerInvoiceBillDetachRequest sellerInvoiceBillDetachRequest) {
        // Unlinking an invoice from its business bill is done wholly in the service, which builds
        // the Response.
        return sellerInvoiceService.detachInvoiceBillReation(sellerInvoiceBillDetachRequest);
    }

    @Override
    public Response<List<SellerInvoiceDetailVo>> querySmartMatchInvoiceActualInfo(@RequestBody QuerySmartMatchInvoiceRequest request) {
        // Invoices are looked up one at a time, in the order of the match list, and their details
        // are gathered into one list.
        List<SellerInvoiceDetailVo> result = new ArrayList<>();
        for (QuerySmartMatchInvoiceRequest.InvoiceMatchDto match : request.getInvoiceMatchList()) {
            QueryInvoiceInfoReuqest query = new QueryInvoiceInfoReuqest();
            query.setInvoiceId(match.getInvoiceId());
            Response<List<com.calnelor.seller.invoice.models.SellerInvoiceDetailVo>> one = sellerInvoiceService.queryInvoiceInfoMergeDiscount(query);
            // The first failed lookup ends the loop and returns its code and message, so details
            // already gathered are dropped.
            if (!Response.OK.equals(one.getCode())) {
                return Response.from(one.getCode(), one.getMessage(), null);
            }
            // The service returns its own detail type, so each list is turned into the client type
            // by a JSON round trip that matches fields by name.
            result.addAll(JsonUtils.writeJsonToListObject(JsonUtils.writeObjectToJson(one.getResult()), SellerInvoiceDetailVo.class));
        }
        // Reached only when every lookup succeeded; an empty match list gives success with an
        // empty list.
        return Response.ok("查询成功!", result);
    }
}
