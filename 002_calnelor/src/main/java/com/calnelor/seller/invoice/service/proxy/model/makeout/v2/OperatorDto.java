/*
 * Holds the names of the three people recorded on an invoice: drawer, checker and cashier.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.Data;

@Data
public class OperatorDto {

    /**
     * 开票员
     */
    private String drawerName;

    /**
     * 复核员
     */
    private String checkerName;

    /**
     * 收款员
     */
    private String cashierName;

}
