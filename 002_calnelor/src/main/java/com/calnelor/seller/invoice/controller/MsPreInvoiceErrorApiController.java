/*
 * Looks up the error collection recorded for a single pre-invoice and process code. The request is
 * logged first, then the string id is parsed to a Long before PreInvoiceErrorService is queried.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.annotation.MsPhoenixInvoiceApi;
import com.calnelor.seller.invoice.client.api.PreInvoiceErrorApi;
import com.calnelor.seller.invoice.client.model.PreInvoiceErrorRequest;
import com.calnelor.seller.invoice.client.model.ant.MsGetErrorCollectionResponse;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceErrorService;
import com.calnelor.xplatframework.utils.JsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@MsPhoenixInvoiceApi
public class MsPreInvoiceErrorApiController implements PreInvoiceErrorApi {

    @Autowired
    private PreInvoiceErrorService preInvoiceErrorService;

    private static final Logger logger = LoggerFactory.getLogger(MsPreInvoiceErrorApiController.class);

    @Override
    public MsGetErrorCollectionResponse queryPreInvoiceError(@RequestBody PreInvoiceErrorRequest preInvoiceErrorRequest) {
        // Logging happens before parsing, so a request carrying a bad id still appears in the log
        // even though parsing then fails.
        logger.info("preInvoiceErrorRequest {}", JsonUtils.writeObjectToFastJson(preInvoiceErrorRequest));
        // The id arrives as a String; for example "123" becomes 123L. Long.parseLong throws
        // NumberFormatException for null, empty or non-numeric text such as "abc", and the service
        // is then never called.
        Long pId = Long.parseLong(preInvoiceErrorRequest.getPreInvoiceId());
        return preInvoiceErrorService.queryPreInvoiceError(pId, preInvoiceErrorRequest.getProcessCode());
    }
}
