/*
 * Serves the purchaser-side views of pre-invoices: operation-log listing, conditional query,
 * summary statistics, line-item detail and preview. Each handler delegates to
 * SellerPreInvoiceService or PreInvoiceFacade. The query and summary handlers first stamp the
 * request with the PURCHASER role. The query, detail and preview handlers pass, as an extra
 * argument, the first four characters of the current user's name read from UserHolderHelper. The
 * controller holds only its three constructor-injected collaborators and no per-request state.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.client.model.PreInvoiceDetails;
import com.calnelor.seller.invoice.client.model.PreInvoiceOpLog;
import com.calnelor.seller.invoice.client.model.PreInvoicePageInfo;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryResponse;
import com.calnelor.seller.invoice.client.model.UserRole;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.facade.PreInvoiceFacade;
import com.calnelor.seller.invoice.helper.UserHolderHelper;
import com.calnelor.seller.invoice.models.PreInvoiceIdParam;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level mapping is prefixed to each handler path; for example, /purchaser/logList
 * resolves to /api/v1/invoice/preInvoice/purchaser/logList.
 */
@RestController
@RequestMapping("/api/v1/invoice/preInvoice")
public class PurchaserPreInvoiceController extends BaseController {


    /**
     * These final fields are assigned once in the constructor and never reassigned.
     */
    private final SellerPreInvoiceService sellerPreInvoiceService;
    private final UserHolderHelper userHolderHelper;
    private final PreInvoiceFacade preInvoiceFacade;

    /**
     * Spring supplies all three beans through this single constructor, so the controller cannot be
     * created unless each one is available.
     */
    public PurchaserPreInvoiceController(SellerPreInvoiceService sellerPreInvoiceService, UserHolderHelper userHolderHelper, PreInvoiceFacade preInvoiceFacade) {
        this.sellerPreInvoiceService = sellerPreInvoiceService;
        this.userHolderHelper = userHolderHelper;
        this.preInvoiceFacade = preInvoiceFacade;
    }

    /**
     * 预制发票操作历史
     *
     * @return 预制发票操作历史
     */
    @ApiOperation(
            value = "查看预制发票操作日志", notes = "",
            response = PreInvoiceOpLog.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"PurchaserPreInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "预制发票操作历史", response = PreInvoiceOpLog.class)})
    @RequestMapping(value = "/purchaser/logList",
            produces = "application/json",
            method = RequestMethod.POST)
    public PreInvoiceOpLog logList(@NotNull @ApiParam(value = "预制发票id", required = true) @RequestBody PreInvoiceIdParam preInvoiceIdParam) {
        // The business type is fixed to PRE_INVOICE, and the id is taken straight from the request
        // body.
        return sellerPreInvoiceService.findLogList(LogBusinessType.PRE_INVOICE, preInvoiceIdParam.getPreInvoiceId());
    }

    /**
     * 预制发票查询
     *
     * @return 预制发票查询
     */
    @ApiOperation(
            value = "预制发票查询", notes = "",
            response = SellerPreInvoiceQueryResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"PurchaserPreInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询结果", response = SellerPreInvoiceQueryResponse.class)})
    @RequestMapping(value = "/purchaser/queryInvoice",
            produces = "application/json",
            method = RequestMethod.POST)
    public SellerPreInvoiceQueryResponse queryPreInvoice(@ApiParam("发票查询请求") @RequestBody SellerPreInvoiceQueryByConditionRequest sellerPreInvoiceQueryByConditionRequest) {

        // The request's role field is overwritten with "PURCHASER", the name of the client-model
        // enum constant, so any role sent by the caller has no effect.
        sellerPreInvoiceQueryByConditionRequest.setUserRole(UserRole.PURCHASER.name());
        // The role is also passed separately as the constants enum, a different type with the same
        // constant name. StringUtils.substring(name, 0, 4) keeps at most the first four
        // characters: "abcdefg" gives "abcd", "ab" stays "ab", and a null name gives null without
        // throwing.
        return preInvoiceFacade.queryPreInvoice(sellerPreInvoiceQueryByConditionRequest, com.calnelor.seller.invoice.constant.enums.UserRole.PURCHASER, StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
    }

    @ApiOperation(
            value = "预制发票统计",
            response = SellerPreInvoiceQueryResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"PurchaserPreInvoice"})
    @ApiResponses(value = @io.swagger.annotations.ApiResponse(code = 200, message = "查询结果", response = SellerPreInvoiceQueryResponse.class))
    @RequestMapping(value = "/purchaser/summary-by-condition",
            produces = "application/json",
            method = RequestMethod.POST)
    public SellerPreInvoiceQueryResponse summaryByCondition(@ApiParam(value = "发票查询请求") @RequestBody SellerPreInvoiceQueryByConditionRequest request) {
        // Applies the same role override as the query handler, replacing whatever role the caller
        // sent.
        request.setUserRole(UserRole.PURCHASER.name());
        // Unlike the query handler, this one passes no user-name prefix to the facade.
        return preInvoiceFacade.summaryPreInvoice(request, com.calnelor.seller.invoice.constant.enums.UserRole.PURCHASER);
    }

    @ApiOperation(
            value = "预制发票明细查询", notes = "",
            response = PreInvoiceDetails.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"PurchaserPreInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询结果", response = PreInvoiceDetails.class)})
    @RequestMapping(value = "/purchaser/queryPreInvoiceDetail",
            produces = "application/json",
            method = RequestMethod.POST)
    public PreInvoiceDetails queryPreInvoiceDetail(@ApiParam("明细请求参数") @RequestBody PreInvoicePageInfo preInvoicePageInfo) {
        // The detail lookup takes the same four-character user-name prefix as the query; the page
        // info from the body is passed as it is.
        return sellerPreInvoiceService.queryPreInvoiceDetail(preInvoicePageInfo, StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4));
    }

    /**
     * 预览预制发票
     *
     * @return 预览预制发票
     */
    @ApiOperation(
            value = "预览预制发票", notes = "",
            response = PreviewInvoiceResponse.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"PurchaserPreInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "查询结果", response = PreviewInvoiceResponse.class)})
    @RequestMapping(value = "/purchaser/previewInvoice",
            produces = "application/json",
            method = RequestMethod.POST)
    public PreviewInvoiceResponse previewInvoice(@ApiParam("预制发票Id") @RequestBody PreInvoiceIdParam preInvoiceIdParam) {

        // Only the id and the user-name prefix are supplied; the second and fourth arguments are
        // null on every call from this endpoint.
        return sellerPreInvoiceService.previewInvoice(preInvoiceIdParam.getPreInvoiceId(), null, StringUtils.substring(userHolderHelper.getCreateUserName(), 0, 4), null);
    }
}
