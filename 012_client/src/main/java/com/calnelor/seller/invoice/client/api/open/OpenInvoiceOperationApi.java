/*
 * Declares the HTTP contract for seller invoice operations, all under /open/invoiceOperation:
 * voiding, red-flushing (single and batch), querying, issuing by pre-invoice id, reading a void
 * result, locking, counting by tax number and verification backfill. Spring MVC annotations set
 * each path, HTTP method and JSON output, and Swagger annotations document the same endpoints.
 * Every endpoint except the void-result query is a POST that takes one JSON request body. That
 * query is a GET that takes a task id in the path. Most operations declare both the X-Access-Token
 * and X-Operation-Token authorizations, while lockInvoices declares only X-Access-Token.
 */
package com.calnelor.seller.invoice.client.api.open;

import com.calnelor.seller.invoice.client.model.open.AsyncTaskReply;
import com.calnelor.seller.invoice.client.model.open.InvoiceBackRequest;
import com.calnelor.seller.invoice.client.model.open.IssueResponse;
import com.calnelor.seller.invoice.client.model.open.OpenBatchIssueHCRequest;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceAbandonRequest;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceRedflushRequest;
import com.calnelor.seller.invoice.client.model.open.OpenIssueHCRequest;
import com.calnelor.seller.invoice.client.model.open.OpenResponse;
import com.calnelor.seller.invoice.client.model.open.QueryInvoiceModel;
import com.calnelor.seller.invoice.client.model.open.QueryMakeOutResultForTaxWareRequest;
import com.calnelor.seller.invoice.client.model.open.QueryTaxNoForPreInvoiceTaxWareRequest;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.LockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.open.v2.invoice.LockInvoiceResult;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Each operation repeats the tag openInvoiceOperation, which makes Swagger group every endpoint
 * here under this one API entry.
 */
@Api(value = "openInvoiceOperation", description = "the sellerPreInvoice API")
public interface OpenInvoiceOperationApi {

    /**
     * Voids an invoice identified by its number and code. It returns a raw Response with no type
     * parameter, so callers get no compile-time type for the payload.
     */
    @ApiOperation(
            value = "根据发票号码代码作废发票",
            notes="",
            tags = {"openInvoiceOperation"},
            response = Response.class,
            authorizations = {
                    @Authorization(
                            value = "X-Access-Token"
                    ),
                    @Authorization(
                            value = "X-Operation-Token"
                    )
            })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/open/invoiceOperation/abandon",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response openInvoiceAbandon(@RequestBody OpenInvoiceAbandonRequest openInvoiceAbandonRequest);

    /**
     * Red-flushes an invoice identified by number and code, with OpenInvoiceRedflushRequest as the
     * body.
     */
    @ApiOperation(
            value = "根据发票号码代码红冲发票",
            notes="",
            tags = {"openInvoiceOperation"},
            response = Response.class,
            authorizations = {
                    @Authorization(
                            value = "X-Access-Token"
                    ),
                    @Authorization(
                            value = "X-Operation-Token"
                    )
            })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/open/invoiceOperation/redflush",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response openInvoiceRedflush(@RequestBody OpenInvoiceRedflushRequest openInvoiceRedflushRequest);

    /**
     * Takes the same request type and carries the same Swagger summary as openInvoiceRedflush.
     * Only the path and the method name tell the two apart, so clients must choose by path.
     */
    @ApiOperation(
            value = "根据发票号码代码红冲发票",
            notes="",
            tags = {"openInvoiceOperation"},
            response = Response.class,
            authorizations = {
                    @Authorization(
                            value = "X-Access-Token"
                    ),
                    @Authorization(
                            value = "X-Operation-Token"
                    )
            })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/open/invoiceOperation/buildBizOrderReverseBody",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response buildBizOrderReverseBody(@RequestBody OpenInvoiceRedflushRequest openInvoiceRedflushRequest);

    /**
     * Issues a red invoice without creating a business order, building a red pre-invoice from the
     * original invoice. Among the Response-returning methods it alone is typed
     * (Response<AsyncModel>), so its result is an async model rather than the final outcome.
     */
    @ApiOperation(
            value = "根据发票号码代码红冲发票(不生成业务单,根据发票生成红字预制发票开票)",
            notes="",
            tags = {"openInvoiceOperation"},
            response = Response.class,
            authorizations = {
                    @Authorization(
                            value = "X-Access-Token"
                    ),
                    @Authorization(
                            value = "X-Operation-Token"
                    )
            })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/open/invoiceOperation/issueRedInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<AsyncModel> openIssueHCRequest(@RequestBody OpenIssueHCRequest request);

    /**
     * Batch form of openIssueHCRequest. It returns a raw Response instead of Response<AsyncModel>,
     * so callers cannot rely on the single-invoice result type here.
     */
    @ApiOperation(
            value = "根据发票号码代码批量红冲(不生成业务单,根据发票生成红字预制发票开票)",
            notes="",
            tags = {"openInvoiceOperation"},
            response = Response.class,
            authorizations = {
                    @Authorization(
                            value = "X-Access-Token"
                    ),
                    @Authorization(
                            value = "X-Operation-Token"
                    )
            })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/open/invoiceOperation/batchIssueRedInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response openBatchIssueHcRequest(@RequestBody OpenBatchIssueHCRequest request);

    /**
     * Looks invoices up by business order number. It is a read, but it uses POST with a
     * QueryInvoiceModel body instead of query parameters.
     */
    @ApiOperation(
            value = "根据业务单号查询发票",
            notes="",
            tags = {"openInvoiceOperation"},
            response = Response.class,
            authorizations = {
                    @Authorization(
                            value = "X-Access-Token"
                    ),
                    @Authorization(
                            value = "X-Operation-Token"
                    )
            })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/open/invoiceOperation/queryInvoice",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response queryInvoice(@RequestBody QueryInvoiceModel queryRequest);

    /**
     * Issues by pre-invoice id for TaxWare. It returns IssueResponse directly instead of the
     * Response wrapper that most operations here use.
     */
    @ApiOperation(
            value = "根据预制发票id开具（for TaxWare）",
            notes="",
            tags = {"openInvoiceOperation"},
            response = Response.class,
            authorizations = {
                    @Authorization(
                            value = "X-Access-Token"
                    ),
                    @Authorization(
                            value = "X-Operation-Token"
                    )
            })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/open/invoiceOperation/issueByPid",
            produces = { "application/json" },
            method = RequestMethod.POST)
    IssueResponse issueByPid(@RequestBody QueryMakeOutResultForTaxWareRequest request);

    @ApiOperation(
            value = "获取作废结果（标准api）",
            notes="",
            tags = {"openInvoiceOperation"},
            response = OpenResponse.class,
            authorizations = {
                    @Authorization(
                            value = "X-Access-Token"
                    ),
                    @Authorization(
                            value = "X-Operation-Token"
                    )
            })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = OpenResponse.class)})
    @RequestMapping(value = "/open/invoiceOperation/query-abandon-result/{taskId}",
            produces = {"application/json"},
            method = RequestMethod.GET)
    OpenResponse<AsyncTaskReply> queryCancellationResult(@PathVariable("taskId") String taskId);

    /**
     * 批量发票锁定/解锁接口
     *
     * @param lockInvoiceRequest
     * @return open response
     */
    @ApiOperation(
            value = "批量发票锁定/解锁接口[YL10044]",
            notes="",
            tags = {"openInvoiceOperation"},
            response = OpenResponse.class,
            authorizations = {
                    @Authorization(value = "X-Access-Token")})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = OpenResponse.class)})
    @RequestMapping(value = "/open/invoiceOperation/lockInvoices",
            produces = {"application/json"},
            method = RequestMethod.POST)
    OpenResponse<LockInvoiceResult> lockInvoices(@RequestBody LockInvoiceRequest lockInvoiceRequest);

    /**
     * Counts pending pre-invoices for a tax number, for TaxWare.
     */
    @ApiOperation(value = "根据税号统计待开预制发票（for TaxWare）",
            notes = "",
            tags = {"openInvoiceOperation"},
            response = Response.class,
            authorizations = { @Authorization(value = "X-Access-Token"),
                    @Authorization(value = "X-Operation-Token") })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/open/invoiceOperation/countByTaxNo",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response countByTaxNo(@RequestBody QueryTaxNoForPreInvoiceTaxWareRequest request);

    /**
     * Backfills invoice verification results from an InvoiceBackRequest body.
     */
    @ApiOperation(value = "发票验真回填",
            notes = "",
            tags = {"openInvoiceOperation"},
            response = Response.class,
            authorizations = { @Authorization(value = "X-Access-Token"),
                    @Authorization(value = "X-Operation-Token") })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = Response.class) })
    @RequestMapping(value = "/open/invoiceOperation/back",
            produces = {"application/json"},
            method = RequestMethod.POST)
    Response backVerify(@RequestBody InvoiceBackRequest request);
}
