/*
 * Detail view that bundles one invoice header, its item lines, vehicle data and the original bill
 * numbers into a single Lombok data object.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SellerInvoiceDetailVo {
    /**
     * 发票信息
     */
    private SellerInvoiceInfoVo invoiceInfo = null;

    /**
     * 发票明细
     */
    private List<SellerInvoiceItemVo> invoiceItemList = new ArrayList<>();

    /**
     * 汽车信息
     */
    private SellerInvoiceVehicleInfo sellerInvoiceVehicleInfo = null;

    /**
     * 原单据号
     */
    private List<String> originalBillNos;
}
