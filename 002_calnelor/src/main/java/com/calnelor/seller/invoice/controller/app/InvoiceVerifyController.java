/*
 * Handles back-fill invoice verification, either from entered invoice data or from uploaded files,
 * and receives the callback with PDF recognition results. Each handler hands its body to
 * InvoiceVerifyFacade and turns the returned Either into a Response. Left gives a Fail code, with
 * its string as the message and null data. The two verify endpoints return the Right value as data
 * through a shared helper, while the callback puts its Right string in the message instead.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.client.model.BackFillVerifyFileRequest;
import com.calnelor.seller.invoice.client.model.BackFillVerifyRequest;
import com.calnelor.seller.invoice.client.model.BackFillVerifyResult;
import com.calnelor.seller.invoice.client.model.RecognizeCallbackRequest;
import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.facade.InvoiceVerifyFacade;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.vavr.control.Either;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@ApiV1SellerInvoice
public class InvoiceVerifyController {

    /**
     * The only dependency of this controller, injected through the constructor.
     */
    private final InvoiceVerifyFacade invoiceVerifyFacade;

    public InvoiceVerifyController(InvoiceVerifyFacade invoiceVerifyFacade) {
        this.invoiceVerifyFacade = invoiceVerifyFacade;
    }

    @ApiOperation(value = "根据填写的信息进行验真", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"InvoiceSales"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "返回发票列表", response = Response.class)
    })
    @RequestMapping(value = "/back-fill/verify/invoices",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response<BackFillVerifyResult> verifyByInvoices(
            @RequestBody BackFillVerifyRequest request) {
        // Left from the facade carries a failure message, and Right carries the verification
        // result.
        Either<String, BackFillVerifyResult> eitherResult = invoiceVerifyFacade.verifyByInvoices(request);
        return dealForResult(eitherResult);
    }

    /**
     * Generic so that both verify endpoints can share it. Right becomes OK data with the fixed
     * success message.
     */
    private <T> Response<T> dealForResult(Either<String, T> eitherResult) {
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, "成功", eitherResult.get());
    }

    @ApiOperation(value = "根据上传的文件进行验真", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"InvoiceSales"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "返回发票列表", response = Response.class)
    })
    @RequestMapping(value = "/back-fill/verify/files",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response<BackFillVerifyResult> verifyByFiles(
            @RequestBody BackFillVerifyFileRequest request) {
        // Same Either contract as the entered-data check, fed by the file request instead.
        Either<String, BackFillVerifyResult> eitherResult = invoiceVerifyFacade.verifyByFiles(request);
        return dealForResult(eitherResult);
    }

    @ApiOperation(value = "接收PDF识别回调结果", response = Response.class,
            authorizations = {@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags = {"InvoiceSales"})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "返回发票列表", response = Response.class)
    })
    @RequestMapping(value = "/back-fill/recognize/pdf/result",
            produces = "application/json",
            method = RequestMethod.POST)
    public Response<Object> pdfRecognizeResultCallBack(
            @RequestBody RecognizeCallbackRequest request) {
        // Here both sides of the Either are strings.
        Either<String, String> eitherResult = invoiceVerifyFacade.pdfRecognizeResultCallBack(request);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        // Unlike dealForResult, this sends the Right string as the message and leaves the data
        // null.
        return Response.from(Response.OK, eitherResult.get(), null);
    }
}
