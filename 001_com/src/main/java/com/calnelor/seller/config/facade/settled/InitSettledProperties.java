/*
 * Holds one Spring-bound flag, settled.deliveryInvoiceOpenIntercept, which defaults to false when
 * unset.
 */
package com.calnelor.seller.config.facade.settled;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class InitSettledProperties {

    @Value("${settled.deliveryInvoiceOpenIntercept:false}")
    private boolean deliveryInvoiceOpenIntercept = false;

    /**
     * Lombok would name this primitive boolean's getter isDeliveryInvoiceOpenIntercept, so this
     * adds the get form.
     */
    public boolean getDeliveryInvoiceOpenIntercept() {
        return deliveryInvoiceOpenIntercept;
    }

}
