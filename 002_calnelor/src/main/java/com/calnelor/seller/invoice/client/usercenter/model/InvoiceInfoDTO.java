/*
 * Plain invoice data holder that adds amount, goods, invoice, receiver and sender fields to a
 * LogisticsDataRequest, with Lombok generating every accessor.
 */
package com.calnelor.seller.invoice.client.usercenter.model;

import lombok.Data;

/**
 * Lombok's default callSuper=false means the generated equals and hashCode compare only fields
 * declared here, ignoring inherited ones.
 */
@Data
public class InvoiceInfoDTO extends LogisticsDataRequest {
    //金额
    private String amountWithTax;
    private String amountWithoutTax;
    //商品
    private String goodsCode;
    private String goodsName;
    private Integer goodsOrig;
    private Integer goodsType;
    private String goodsUrl;
    //发票
    private String invoiceCode;
    private String invoiceNo;
    private Integer invoiceSheet;
    private String invoiceType;
    private String invoiceUrl;
    private String paperDrewDate;
    //收

    private String receiverAddr;
    private String receiverCity;
    private Long receiverCompanyId;
    private String receiverCompanyName;
    private String receiverDistrict;
    private Long receiverGroupId;
    private String receiverName;
    private Long receiverOrgId;
    private String receiverProvince;
    private String receiverRemark;
    private String receiverTaxNo;
    private String receiverTel;
    //销
    private Long senderCompanyId;
    private String senderCompanyName;
    private Long senderGroupId;
    private Long senderOrgId;
    private Integer senderRole;
    private String senderTaxNo;
    /**
     * Tax amount is also a String, like the amounts above.
     */
    private String taxAmount;
    private String salesbillNo;
    private String allElectricInvoiceNo;
    private Integer systemOrigType;
    private Integer invoiceStatus;
    private Integer redFlag;
    private String senderNo;
    private String receiverNo;
}
