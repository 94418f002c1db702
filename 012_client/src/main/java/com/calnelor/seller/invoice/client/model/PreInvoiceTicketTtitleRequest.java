/*
 * Request body that pairs a TickeTtitleRequest with the id of the business order it applies to,
 * and exposes both only through getters and setters.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.seller.config.client.model.TickeTtitleRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "预制发票票面人信息")
public class PreInvoiceTicketTtitleRequest {

    /**
     * 票面人信息 @see com.calnelor.seller.config.client.model.TickeTtitleRequest
     */
    @ApiModelProperty("票面人信息")
    private TickeTtitleRequest tickeTtitleRequest;

    /**
     * 业务单id
     */
    @ApiModelProperty("业务单id")
    private long salesbillId;

    /**
     * The nested request is a reference field, so it stays null until the setter runs.
     */
    public TickeTtitleRequest getTickeTtitleRequest() {
        return tickeTtitleRequest;
    }

    public void setTickeTtitleRequest(TickeTtitleRequest tickeTtitleRequest) {
        this.tickeTtitleRequest = tickeTtitleRequest;
    }

    /**
     * Held as a primitive long, the id defaults to 0 when it is never set and can never be null.
     */
    public long getSalesbillId() {
        return salesbillId;
    }

    public void setSalesbillId(long salesbillId) {
        this.salesbillId = salesbillId;
    }
}
