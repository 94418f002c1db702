/*
 * Answers a POST query for the error descriptions recorded against a pre-invoice operation. The
 * request's string pre-invoice id is converted to a Long and passed, with the process code, to
 * PreInvoiceErrorService. The service's MsGetErrorCollectionResponse is returned unchanged.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.client.model.PreInvoiceErrorRequest;
import com.calnelor.seller.invoice.client.model.ant.MsGetErrorCollectionResponse;
import com.calnelor.seller.invoice.config.annotation.ApiV1SellerInvoice;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceErrorService;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 预制发票操作错误描述
 */
@RestController
@ApiV1SellerInvoice
public class PreInvoiceErrorApiController {

    private static final Logger logger = LoggerFactory.getLogger(PreInvoiceErrorApiController.class);

    @Autowired
    private PreInvoiceErrorService preInvoiceErrorService;

    @ApiOperation(
            value="预制发票操作错误描述查询", notes="",
            response=MsGetErrorCollectionResponse.class,
            authorizations={@Authorization("X-Access-Token"), @Authorization("X-Operation-Token")},
            tags={"PreInvoiceErrorApp"})
    @ApiResponses(value={@ApiResponse(code=200, message="预制发票操作错误描述结果", response= MsGetErrorCollectionResponse.class)})
    @RequestMapping(value="/pre-invoice/query-preInvoice-error",
            produces="application/json",
            method = RequestMethod.POST)
    public MsGetErrorCollectionResponse queryPreInvoiceError(@RequestBody PreInvoiceErrorRequest preInvoiceErrorRequest){
        // Logs the whole request, serialized as JSON, before any conversion, so a malformed id
        // still appears in the log.
        logger.info("preInvoiceErrorRequest app {}", JsonUtils.writeObjectToFastJson(preInvoiceErrorRequest));
        // The id must be a decimal integer string in long range. For example, "1024" becomes
        // 1024L, while null, "" or "12a" makes Long.parseLong throw NumberFormatException before
        // the service is called.
        Long pId = Long.parseLong(preInvoiceErrorRequest.getPreInvoiceId());
        // The process code is passed through exactly as the request holds it, without conversion.
        return preInvoiceErrorService.queryPreInvoiceError(pId,preInvoiceErrorRequest.getProcessCode());
    }
}
