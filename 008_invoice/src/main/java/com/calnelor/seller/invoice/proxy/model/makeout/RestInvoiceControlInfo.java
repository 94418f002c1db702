/*
 * Lombok generates getters, setters and toString for these four control fields; no equals is
 * generated, so comparison is by identity.
 */
package com.calnelor.seller.invoice.proxy.model.makeout;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 *
 * 控制字段信息
 *
 */
@Getter
@Setter
@ToString
public class RestInvoiceControlInfo {
    //定制打印信息
    private RestCustomPrintControl customPrintControl;
    //是否展示显示单价数量及金额
    private boolean displayPriceQuantity;
    //清单标识
    private String  saleListFileFlag;
    /**
     * Integer rather than int, so it stays null when unset, unlike displayPriceQuantity, which
     * defaults to false.
     */
    private Integer specialInvoiceFlag;

}
