package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.PreInvoiceOperationApi;
import com.calnelor.seller.invoice.client.model.ModifyRedInfoRequest;
import com.calnelor.seller.invoice.client.model.PreinvoiceRelationRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoicesRemarkRequest;
import com.calnelor.seller.invoice.facade.PreInvoiceOperationFacade;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;
import io.vavr.control.Either;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * The PreInvoiceOperation Api Controller.
 */
@RestController
@RequestMapping(value = "/ms/api/v1/preInvoice")
@Validated
public class MsPreInvoiceOperationController extends BaseController implements PreInvoiceOperationApi {

    @Autowired
    private PreInvoiceOperationService preInvoiceOperationService;

    /**
     * The facade is final and set through the constructor. The operation service above is
     * field-injected.
     */
    private final PreInvoiceOperationFacade preInvoiceOperationFacade;

    public MsPreInvoiceOperationController(PreInvoiceOperationFacade preInvoiceOperationFacade) {
        this.preInvoiceOperationFacade = preInvoiceOperationFacade;
    }

    @Override
    public Response modifyRedInfo(
            @ApiParam(value = "批量更新预制发票红字信息", required = true) @RequestBody List<ModifyRedInfoRequest> modifyRedInfoRequests) {
        // The facade returns a message string on both sides: Left for failure and Right for
        // success. Either way it becomes the response message, with no data attached.
        Either<String, String> eitherResult = preInvoiceOperationFacade.modifyRedInfo(modifyRedInfoRequests);
        if (eitherResult.isLeft()) {
            // On Left, the failure message is returned with the Fail code, and no success message
            // is produced.
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        // On Right, its message is returned with the OK code.
        return Response.from(Response.OK, eitherResult.get(), null);
    }

    @Override
    public Response updatePreviewInvoicesRemark(
            @ApiParam("更新预制发票备注请求条件") @RequestBody UpdatePreInvoicesRemarkRequest
                    updatePreInvoicesRemarkRequest) {
        // The remark update is delegated directly to the operation service, not to the facade.
        return preInvoiceOperationService.updatePreviewInvoicesRemark(updatePreInvoicesRemarkRequest);
    }

    @Override
    public Response redAndInvalidRelation( @RequestBody PreinvoiceRelationRequest request) {
        return null;
    }
}
