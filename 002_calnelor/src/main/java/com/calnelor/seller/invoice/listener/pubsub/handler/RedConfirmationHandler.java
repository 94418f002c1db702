/*
 * Handles messages for its pub code by logging the whole message as JSON and reporting success,
 * without changing any data. The only way handle returns false is a failure while serializing the
 * message for the log.
 */
package com.calnelor.seller.invoice.listener.pubsub.handler;

import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;

import io.geewit.web.utils.JsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RedConfirmationHandler implements ResultHandler {

    private static final Logger log = LoggerFactory.getLogger(RedConfirmationHandler.class);
    /**
     * Topic code this handler reports through pubCode().
     */
    public static final String PUB_CODE = "all_electric_sales_red_confirmation";

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    @Override
    public boolean handle(ResponseMessage responseMessage) {
        try {
            log.info("redconfirmation call back confirm message:{}", JsonUtils.toJson(responseMessage));

            return true;
        } catch (Exception ex) {
            log.error("RedConfirmationHandler handle error: {}", ex.getMessage(), ex);
            return false;
        }
    }

    @Override
    public String pubCode() {
        return  PUB_CODE;
    }
}
