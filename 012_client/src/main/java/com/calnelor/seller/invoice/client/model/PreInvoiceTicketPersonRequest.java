/*
 * Request body that pairs a TicketPersonRequest with the id of the business order it applies to;
 * besides its Swagger descriptions it holds only fields and accessors.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.seller.config.client.model.TicketPersonRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "预制发票票面抬头信息")
public class PreInvoiceTicketPersonRequest {

    /**
     * 票面抬头信息 @see com.calnelor.seller.config.client.model.TicketPersonRequest
     */
    @ApiModelProperty("票面抬头信息")
    private TicketPersonRequest ticketPersonRequest;

    /**
     * 业务单id
     */
    @ApiModelProperty("业务单id")
    private long salesbillId;

    public TicketPersonRequest getTicketPersonRequest() {
        return ticketPersonRequest;
    }

    public void setTicketPersonRequest(TicketPersonRequest ticketPersonRequest) {
        this.ticketPersonRequest = ticketPersonRequest;
    }

    /**
     * The id is a primitive long, so an id that is never set reads as 0, never null, and zero is
     * its only empty value.
     */
    public long getSalesbillId() {
        return salesbillId;
    }

    public void setSalesbillId(long salesbillId) {
        this.salesbillId = salesbillId;
    }

}
