/*
 * Exposes seller-side pre-invoice operations as POST endpoints that take and return JSON, and
 * forwards each request body, sometimes reduced to a single id, to one of three injected clients.
 * Each handler returns the client's response unchanged. Reads and state changes such as confirm,
 * reject, lock, delete and tolerance adjustment go through one client. The two issuing calls go
 * through the Feign client and log their result, and the split rule change query and save go
 * through the route client after bean validation. The class keeps no state besides the three
 * clients, and the only request it alters is the condition query, whose user role it overwrites.
 */
package com.calnelor.seller.invoice.app.controller;

import com.calnelor.seller.invoice.app.client.SellerInvoiceAppRouteClient;
import com.calnelor.seller.invoice.app.client.SellerPreInvoiceClient;
import com.calnelor.seller.invoice.app.client.SellerPreInvoiceFeignClient;
import com.calnelor.seller.invoice.app.model.AllSelectQueryResponse;
import com.calnelor.seller.invoice.app.model.BillNoRequest;
import com.calnelor.seller.invoice.app.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.app.model.MakeOutInvoiceResponse;
import com.calnelor.seller.invoice.app.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.app.model.MakeOutStatusResponse;
import com.calnelor.seller.invoice.app.model.NextInvoiceInfoResponse;
import com.calnelor.seller.invoice.app.model.NextInvoiceRequest;
import com.calnelor.seller.invoice.app.model.NotMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.app.model.PreInvoiceDetails;
import com.calnelor.seller.invoice.app.model.PreInvoiceIdParam;
import com.calnelor.seller.invoice.app.model.PreInvoiceItemInfo;
import com.calnelor.seller.invoice.app.model.PreInvoiceOpLog;
import com.calnelor.seller.invoice.app.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.app.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.app.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.app.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.app.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.app.model.TaskIdParam;
import com.calnelor.seller.invoice.client.model.DeleteMsConfigAddRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResponse;
import com.calnelor.seller.invoice.client.model.UserRole;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every route below is relative to /api/v1/invoice/preInvoice, so /confirmed is served at
 * /api/v1/invoice/preInvoice/confirmed. Each mapping accepts only POST and produces
 * application/json. The Swagger metadata lists both X-Access-Token and X-Operation-Token on every
 * operation. The logger used by several handlers is not declared in this class, so it is inherited
 * from BaseController.
 */
@RestController
@RequestMapping("/api/v1/invoice/preInvoice")
public class SellerPreInvoiceController extends BaseController {

    /**
     * Used by every endpoint except the two issuing ones and the split rule change.
     */
    @Autowired
    private SellerPreInvoiceClient sellerPreInvoiceClient;

    /**
     * Used only by makeOut and makeOutAndPrint, whose results are BaseAsyncResponse rather than
     * the synchronous response types the other endpoints return.
     */
    @Autowired
    private SellerPreInvoiceFeignClient sellerPreInvoiceFeignClient;

    /**
     * Used only by querySplitRuleChange and saveSplitRuleChange, which the invoice service serves on
     * its /api/v1/invoice routes only.
     */
    @Autowired
    private SellerInvoiceAppRouteClient sellerInvoiceAppRouteClient;

    /**
     * No field of the item info is read or checked here, so whatever amounts the caller sends
     * reach the client as they are.
     */
    @ApiOperation(value = "调整预制发票明细金额",notes = "",response = Response.class, authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/ajustTolerance", produces = {"application/json" }, method = RequestMethod.POST)
    public Response ajustTolerance(
            @ApiParam(value = "预制发票明细信息", required = true)
            @RequestBody PreInvoiceItemInfo preInvoiceItemInfo) {
        return sellerPreInvoiceClient.ajustTolerance(preInvoiceItemInfo);
    }

    /**
     * Confirm, reject, lock and unlock all take a PreInvoiceRequest, as do allSelectQuery,
     * makeOutBeforeConfirmed and querySplitRuleChange. This handler forwards the object without
     * reading any of its fields.
     */
    @ApiOperation(value = "批量确认预制发票",notes = "",response = Response.class, authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/confirmed", produces = {"application/json" }, method = RequestMethod.POST)
    public Response confirmedPreInvoice(
            @ApiParam(value = "待确认预制发票信息", required = true)
                @RequestBody PreInvoiceRequest confirmedPreInvoice) {
        return sellerPreInvoiceClient.confirmedPreInvoice(confirmedPreInvoice);
    }

    /**
     * Returns the client's PreInvoiceDeleteResponse directly, unlike confirm, reject, lock and
     * unlock, which return the generic Response.
     */
    @ApiOperation(value = "批量删除预制发票",notes = "",response = PreInvoiceDeleteResponse.class,
            authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = { "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = PreInvoiceDeleteResponse.class) })
    @RequestMapping(value = "/delete", produces = {"application/json" }, method = RequestMethod.POST)
    public PreInvoiceDeleteResponse deletePreInvoice(
            @ApiParam(value = "待删除预制发票信息", required = true)
                @RequestBody PreInvoiceDeleteRequest preInvoiceDeleteRequest) {
        return sellerPreInvoiceClient.deletePreInvoice(preInvoiceDeleteRequest);
    }

    @ApiOperation(value = "查看预制发票操作日志",notes = "",response = PreInvoiceOpLog.class,
            authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "预制发票操作历史", response = PreInvoiceOpLog.class) })
    @RequestMapping(value = "/logList", produces = {"application/json" }, method = RequestMethod.POST)
    public PreInvoiceOpLog logList(
            @NotNull @ApiParam(value = "预制发票id", required = true) @RequestBody PreInvoiceIdParam preInvoiceIdParam) {
        // Only the id is passed on, so any other field in the PreInvoiceIdParam body is dropped.
        // Because @RequestBody is required by default, Spring rejects a request with no body
        // before this line runs, so preInvoiceIdParam is not null here.
        return sellerPreInvoiceClient.logList(preInvoiceIdParam.getPreInvoiceId());
    }

    @ApiOperation(value = "预制发票查询",notes = "",response = SellerPreInvoiceQueryResponse.class,
            authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = SellerPreInvoiceQueryResponse.class) })
    @RequestMapping(value = "/query-by-condition", produces = {"application/json" }, method = RequestMethod.POST)
    public SellerPreInvoiceQueryResponse queryPreInvoice(@ApiParam("发票查询请求") @RequestBody SellerPreInvoiceQueryByConditionRequest sellerPreInvoiceQueryByConditionRequest) {
        // Replaces whatever userRole the caller sent with UserRole.SELLER.name(), the string
        // "SELLER", so every condition query from this endpoint runs in the seller role. It
        // changes the bound request object in place, so it must run before the object is handed to
        // the client.
        sellerPreInvoiceQueryByConditionRequest.setUserRole(UserRole.SELLER.name());
        return sellerPreInvoiceClient.queryPreInvoice(sellerPreInvoiceQueryByConditionRequest);
    }

    @ApiOperation(value = "批量驳回预制发票",notes = "",response = Response.class, authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/reject", produces = {"application/json" }, method = RequestMethod.POST)
    public Response rejectPreInvoice(@ApiParam(value = "待驳回预制发票信息", required = true) @RequestBody PreInvoiceRequest rejectPreInvoice) {
        // Reject forwards its PreInvoiceRequest exactly as confirm does. The two endpoints differ
        // only in which client method receives the body.
        return sellerPreInvoiceClient.rejectPreInvoice(rejectPreInvoice);
    }

    @ApiOperation(value = "锁定预制发票",notes = "",response = Response.class, authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")}, tags = {"SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/lockPreInvoice", produces = {"application/json" }, method = RequestMethod.POST)
    public Response lockPreInvoice(
            @ApiParam(value = "锁定预制发请求参数", required = true) @RequestBody PreInvoiceRequest lockPreInvoiceRequest) {
        // Lock and unlock share the same body type and parameter description, and neither reads
        // the request before forwarding it.
        return sellerPreInvoiceClient.lockPreInvoice(lockPreInvoiceRequest);
    }

    @ApiOperation(value = "解锁预制发票",notes = "",response = Response.class,
            authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = Response.class) })
    @RequestMapping(value = "/unLockPreInvoice", produces = {"application/json" }, method = RequestMethod.POST)
    public Response unLockPreInvoice(
            @ApiParam(value = "锁定预制发请求参数", required = true) @RequestBody PreInvoiceRequest unLockPreInvoiceRequest) {
        // Mirror of lockPreInvoice, so a change to the body handling of one usually applies to the
        // other.
        return sellerPreInvoiceClient.unLockPreInvoice(unLockPreInvoiceRequest);
    }

    @ApiOperation(value = "开票",notes = "",response = BaseAsyncResponse.class,
            authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/makeOut", produces = {"application/json" }, method = RequestMethod.POST)
    public BaseAsyncResponse makeOut(
            @ApiParam("预制发票开票信息")
                @RequestBody MakeOutPreInvoiceInfo makeOutPreInvoiceInfo) {
        // The asynchronous result from the Feign client is logged in its toString form and then
        // returned unmodified, so the caller sees exactly what the service produced.
        BaseAsyncResponse result = sellerPreInvoiceFeignClient.makeOut(makeOutPreInvoiceInfo);
        logger.info("BaseAsyncResponse = {}", result);
        return result;
    }

    @ApiOperation(value = "开票并打印",notes = "",response = BaseAsyncResponse.class,
            authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/makeOutAndPrint", produces = {"application/json" }, method = RequestMethod.POST)
    public BaseAsyncResponse makeOutAndPrint(
            @ApiParam("预制发票开票信息")
                @RequestBody MakeOutPreInvoiceInfo makeOutPreInvoiceInfo) {
        // Identical to makeOut except for the client method called. Keep the logging and return
        // handling of the two in step when either changes.
        BaseAsyncResponse result = sellerPreInvoiceFeignClient.makeOutAndPrint(makeOutPreInvoiceInfo);
        logger.info("BaseAsyncResponse = {}", result);
        return result;
    }

    @ApiOperation(value = "预制发票明细查询",notes = "",response = PreInvoiceDetails.class,
            authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = { "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = PreInvoiceDetails.class) })
    @RequestMapping(value = "/queryPreInvoiceDetail", produces = {"application/json" }, method = RequestMethod.POST)
    public PreInvoiceDetails queryPreInvoiceDetail(
            @ApiParam("明细请求参数")
                @RequestBody PreInvoicePageInfo preInvoicePageInfo) {
        // Paging and filter fields in PreInvoicePageInfo are forwarded untouched, and no default
        // page size or bounds are applied in this class.
        return sellerPreInvoiceClient.queryPreInvoiceDetail(preInvoicePageInfo);
    }

    @ApiOperation(value = "预览预制发票",notes = "",response = PreviewInvoiceResponse.class,
            authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = PreviewInvoiceResponse.class) })
    @RequestMapping(value = "/previewInvoice", produces = {"application/json" }, method = RequestMethod.POST)
    public PreviewInvoiceResponse previewInvoice(
            @ApiParam("预制发票Id")
                @RequestBody PreInvoiceIdParam preInvoiceIdParam) {
        // Unlike logList, this passes the whole PreInvoiceIdParam object rather than extracting
        // the id.
        return sellerPreInvoiceClient.previewInvoice(preInvoiceIdParam);
    }

    @ApiOperation(value = "全部选中确认框数据查询",notes = "",response = AllSelectQueryResponse.class,
            authorizations = {@Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = AllSelectQueryResponse.class) })
    @RequestMapping(value = "/allSelectQuery", produces = {"application/json" }, method = RequestMethod.POST)
    public AllSelectQueryResponse allSelectQuery(
            @ApiParam("全部选中查询条件")
                @RequestBody PreInvoiceRequest conditionRequest) {
        // Forwards the same condition object that the batch actions accept, so both sides receive
        // one request shape.
        return sellerPreInvoiceClient.allSelectQuery(conditionRequest);
    }

    @ApiOperation(value = "开具确认",notes = "",response = MakeOutBeforeConfirmedResponse.class,
            authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = MakeOutBeforeConfirmedResponse.class) })
    @RequestMapping(value = "/makeOutBeforeConfirmed", produces = {"application/json" }, method = RequestMethod.POST)
    public MakeOutBeforeConfirmedResponse makeOutBeforeConfirmed(
            @ApiParam("全部选中查询条件")
                @RequestBody PreInvoiceRequest conditionRequest) {
        // Forwards the condition request unchanged. The confirmation data comes entirely from the
        // client's response.
        return sellerPreInvoiceClient.makeOutBeforeConfirmed(conditionRequest);
    }

    @ApiOperation(value = "查询下一张发票信息状态",notes = "",response = NextInvoiceInfoResponse.class,
            authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = NextInvoiceInfoResponse.class) })
    @RequestMapping(value = "/queryNextInvoiceInfoStatus", produces = {"application/json" }, method = RequestMethod.POST)
    public NextInvoiceInfoResponse queryNextInvoiceInfoStatus(
            @ApiParam("任务id")
                @RequestBody TaskIdParam taskIdParam) {
        // Only the task id is extracted from TaskIdParam and sent to the client, so other body
        // fields are ignored.
        return sellerPreInvoiceClient.queryNextInvoiceInfoStatus(taskIdParam.getTaskId());
    }

    @ApiOperation(value = "查询发票开具状态",notes = "",response = MakeOutStatusResponse.class,
            authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token")},
            tags = {"SellerPreInvoice"})
    @ApiResponses(value = { @ApiResponse(code = 200, message = "查询结果", response = MakeOutStatusResponse.class) })
    @RequestMapping(value = "/queryMakeOutStatus", produces = {"application/json" }, method = RequestMethod.POST)
    public MakeOutStatusResponse queryMakeOutStatus(
            @ApiParam("任务id")
                @RequestBody TaskIdParam taskIdParam) {
        // Extracts the task id the same way as queryNextInvoiceInfoStatus but calls a different
        // client method, so the two endpoints read one body type for two different status lookups.
        return sellerPreInvoiceClient.queryMakeOutStatus(taskIdParam.getTaskId());
    }

    @ApiOperation(value = "查询下一张发票号码代码", notes = "", response = BaseAsyncResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token") }, tags = {
                    "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = BaseAsyncResponse.class) })
    @RequestMapping(value = "/queryNextInvoiceInfo", produces = { "application/json" }, method = RequestMethod.POST)
    public BaseAsyncResponse queryNextInvoiceInfo(@ApiParam("查询参数") @RequestBody NextInvoiceRequest nextInvoiceRequest) {
        // The parameters are logged before the null check. If the value is null, the log line
        // still records "null" before the request fails.
        logger.info("query next invoice params = {}", nextInvoiceRequest);
        // Assert.notNull throws IllegalArgumentException with the message "params must be not
        // null" when the argument is null, and this stops the call before it reaches the client.
        Assert.notNull(nextInvoiceRequest, "params must be not null");
        return sellerPreInvoiceClient.queryNextInvoiceInfo(nextInvoiceRequest);
    }

    /**
     * The mapping value repeats preInvoice under a class prefix that already ends in preInvoice.
     * The full path is therefore /api/v1/invoice/preInvoice/preInvoice/queryNotMakeOutInvoice, and
     * a caller using a single preInvoice segment will not reach this handler.
     */
    @ApiOperation(value = "根据单据号查询该单据号下未开发票", notes = "", response = NotMakeOutInvoiceResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token") }, tags = {"SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = NotMakeOutInvoiceResponse.class) })
    @RequestMapping(value = "/preInvoice/queryNotMakeOutInvoice", produces = {"application/json" }, method = RequestMethod.POST)
    public NotMakeOutInvoiceResponse queryNotMakeOutInvoice(
            @ApiParam(value = "查询参数", required = true) @RequestBody BillNoRequest billNoRequest) {
        return sellerPreInvoiceClient.queryNotMakeOutInvoice(billNoRequest);
    }

    /**
     * Same doubled-prefix path shape as queryNotMakeOutInvoice:
     * /api/v1/invoice/preInvoice/preInvoice/queryMakeOutInvoice. Both handlers take a
     * BillNoRequest and forward it unchanged.
     */
    @ApiOperation(value = "根据单据号查询该单据号下已开发票", notes = "", response = MakeOutInvoiceResponse.class, authorizations = {
            @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token") }, tags = {"SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "统一返回", response = MakeOutInvoiceResponse.class) })
    @RequestMapping(value = "/preInvoice/queryMakeOutInvoice", produces = {"application/json" }, method = RequestMethod.POST)
    public MakeOutInvoiceResponse queryMakeOutInvoice(
            @ApiParam(value = "查询参数", required = true) @RequestBody BillNoRequest billNoRequest) {
        return sellerPreInvoiceClient.queryMakeOutInvoice(billNoRequest);
    }

    @ApiOperation(value = "查询要重置的预制发票拆票规则", notes = "", response = SellerPreInvoiceSplitRuleChangeResponse.class,
            authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token") }, tags = {
                    "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = SellerPreInvoiceSplitRuleChangeResponse.class) })
    @RequestMapping(value = "/querySplitRuleChange", produces = {"application/json" }, method = RequestMethod.POST)
    public SellerPreInvoiceSplitRuleChangeResponse querySplitRuleChange(
    		@ApiParam("全部选中查询条件")
    		@RequestBody @Validated PreInvoiceRequest conditionRequest) {
    	// The request is logged through its toString form, unlike saveSplitRuleChange, which logs
    	// JSON.
    	logger.info("querySplitRuleChange, params = {}", conditionRequest);
    	// Routed through SellerInvoiceAppRouteClient rather than the pre-invoice client, so any
    	// change to where split rules are read must go through that client.
    	return sellerInvoiceAppRouteClient.querySplitRuleChange(conditionRequest);
    }
    
    /**
     * The response is typed as PreInvoiceDeleteResponse even though this operation saves rules.
     * Callers read that shape from both the delete and the save endpoints.
     */
    @ApiOperation(value = "保存变更后的预制发票拆票规则", notes = "", response = PreInvoiceDeleteResponse.class,
            authorizations = { @Authorization(value = "X-Access-Token"), @Authorization(value = "X-Operation-Token") }, tags = {
                    "SellerPreInvoice" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "结果", response = PreInvoiceDeleteResponse.class) })
    @RequestMapping(value = "/saveSplitRuleChange", produces = {"application/json" }, method = RequestMethod.POST)
    PreInvoiceDeleteResponse saveSplitRuleChange(
    		@ApiParam("全部选中查询条件")
    		@RequestBody @Validated DeleteMsConfigAddRequest msConfigAddRequest) {
    	// JsonUtils.writeObjectToJson runs before logger.info is called, because Java evaluates
    	// arguments eagerly. The request is therefore serialized to JSON on every call, even when
    	// info logging is disabled, and a serialization failure would surface here before the save
    	// is sent.
    	logger.info("MsConfigAddRequest, params = {}", JsonUtils.writeObjectToJson(msConfigAddRequest));
    	// Forwards the validated request unchanged and returns the route client's response as it
    	// is.
    	return  sellerInvoiceAppRouteClient.saveSplitRuleChange(msConfigAddRequest);
    }
}
