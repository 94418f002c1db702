/*
 * Groups one invoice's header, item lines and vehicle info into a single object whose accessors,
 * equals, hashCode and toString come from Lombok's @Data.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.client.model.SellerInvoiceItemVo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceVehicleInfo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>web请求信息</p>
 **/
@Data
public class SellerInvoiceDetailVo {
    private SellerInvoiceInfoVo invoiceInfo = null;
    /**
     * Starts as an empty list, so it reads as empty rather than null until a setter replaces it.
     */
    private List<SellerInvoiceItemVo> invoiceItemList= new ArrayList<>();
    private SellerInvoiceVehicleInfo sellerInvoiceVehicleInfo = null;
}
