package com.calnelor.seller.invoice.service.proxy.model.makeout;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 开票人员: drawer, checker and cashier names printed on the invoice.
 */
@Data
public class RestOperatorInfo {
    @JsonProperty("drawerName")
    private String drawerName = null;

    @JsonProperty("checkerName")
    private String checkerName = null;

    @JsonProperty("cashierName")
    private String cashierName = null;
}
