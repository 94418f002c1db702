/*
 * Row model linking a sales bill and an invoice id to back-filled invoice data: code, number,
 * all-electric number, type and check code. It also carries amounts with and without tax, tax,
 * paper draw date, PDF and OFD paths, express and parcel numbers, process code and remark, status,
 * and creating and updating user ids.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_back_fill_relation.
 */
@Data
public class InvSellerInvoiceBackFillRelationEntity extends BaseEntity {
    private Long id;

    private String allElectricInvoiceNo;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private String checkCode;

    private Date createTime;

    private Long createUserId;

    private String expressCode;

    private String invoiceCode;

    private Long invoiceId;

    private String invoiceNo;

    private String invoiceType;

    private String ofdPath;

    private Date paperDrawDate;

    private String parcelNo;

    private String pdfPath;

    private String processCode;

    private String processRemark;

    private Long salesbillId;

    private Long sellerGroupId;

    private Integer status;

    private BigDecimal taxAmount;

    private Date updateTime;

    private Long updateUserId;
}
