/*
 * Handles three POST operations on pre-invoices: batch updating red-letter information, changing
 * pre-invoice remarks, and looking up red confirmation records by their notification number.
 * Red-info updates and confirmation lookups go through PreInvoiceOperationFacade, and remark
 * updates go through PreInvoiceOperationService. Only the batch update translates its result,
 * turning the facade's Either into a framework Response; the other two return the collaborator's
 * Response as it is.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.client.model.ModifyRedInfoRequest;
import com.calnelor.seller.invoice.client.model.QueryRedConfirmInfoRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoicesRemarkRequest;
import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.facade.PreInvoiceOperationFacade;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.control.Either;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@ApiV1SellerInvoice
public class PreInvoiceOperationController extends BaseController {

    /**
     * Used only by the remark update.
     */
    @Autowired
    private PreInvoiceOperationService preInvoiceOperationService;
    /**
     * Used by the red-info batch update and by the red confirmation lookup.
     */
    @Autowired
    private PreInvoiceOperationFacade preInvoiceOperationFacade;


    @ApiOperation(
            value = "批量更新预制发票红字信息", notes = "",
            response = Response.class,
            authorizations = {@Authorization("x-access-token")},
            tags = {"SellerPreInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/preInvoice/modifyRedInfo",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response<Object> modifyRedInfo(@ApiParam(value = "批量更新预制发票红字信息", required = true) @RequestBody List<ModifyRedInfoRequest> modifyRedInfoRequests) {

        // The whole list goes to the facade in one call. The handler treats Left as a failure
        // message and Right as a success message, and neither carries data.
        Either<String, String> eitherResult = preInvoiceOperationFacade.modifyRedInfo(modifyRedInfoRequests);

        if (eitherResult.isLeft()) {
            // For example, a Left holding an error text becomes a Fail response whose message is
            // that text and whose data is null.
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }

        // get() returns the Right value. Reaching this line means the Either is a Right, so get()
        // cannot throw here.
        return Response.from(Response.OK, eitherResult.get(), null);
    }

    /**
     * 修改预制发票备注
     */
    @ApiOperation(
            value="修改预制发票备注", notes="",
            response= Response.class,
            authorizations={@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags={"SellerPreInvoice"})
    @ApiResponses(value={@ApiResponse(code=200, message="修改结果",response=Response.class)})
    @RequestMapping(value="/preInvoice/updatePreviewInvoicesRemark",
            produces="application/json",
            method = RequestMethod.POST)
    public Response updatePreviewInvoicesRemark(@ApiParam(value="更新预制发票备注请求条件") @RequestBody  UpdatePreInvoicesRemarkRequest updatePreInvoicesRemarkRequest){

        // The service builds the Response itself, so its success or failure code reaches the
        // caller unchanged.
        return preInvoiceOperationService.updatePreviewInvoicesRemark(updatePreInvoicesRemarkRequest);
    }

    @ApiOperation(
            value = "根据红字确认单编号查询红字确认单信息", notes = "",
            response = Response.class,
            authorizations = {@Authorization("x-access-token")},
            tags = {"SellerPreInvoice",})
    @ApiResponses(value = {@ApiResponse(code = 200, message = "统一返回", response = Response.class)})
    @RequestMapping(value = "/preInvoice/queryByRedRedConfirmNo",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response queryByRedRedConfirmNo(@ApiParam(value = "根据红字确认单编号查询红字确认单信息", required = true) @RequestBody QueryRedConfirmInfoRequest queryRedConfirmInfoRequest) {

        // Only the red notification number is taken from the request body; the facade's Response
        // is returned directly.
        return preInvoiceOperationFacade.queryRedConfirmations(queryRedConfirmInfoRequest.getRedNotificationNo());
    }


}
