/*
 * Maps one inv_seller_invoice_void_bill row to a Lombok @Data object holding a voided invoice's
 * reference, its original invoice code and number, delivery and receiver details, and the audit
 * and status fields. auditStatus, backReason, voidType and status are nullable Integers, so an
 * unset field stays null rather than 0.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_void_bill.
 */
@Data
public class InvSellerInvoiceVoidBillEntity extends BaseEntity {
    private Long id;

    private String attachment;

    private Integer auditStatus;

    private Integer backReason;

    private Date createTime;

    private Long createUser;

    private String createUserName;

    private String postCode;

    private String receiverAddress;

    private String receiverName;

    private String receiverProvince;

    private String receiverTel;

    private String receiverUnit;

    private String replaceUser;

    private String replaceUserTel;

    /**
     * sellerInvoiceId, batchNo, the invoice and origin invoice codes and numbers, serialNo and the
     * two status fields are what InvSellerInvoiceVoidBillExample can filter on.
     */
    private Long sellerInvoiceId;

    private String sendAddress;

    private String sendCity;

    private Date sendTime;

    private Integer voidType;

    private Long batchNo;

    private String invoiceCode;

    private String invoiceNo;

    private String invoiceType;

    private String originInvoiceCode;

    private String originInvoiceNo;

    private String serialNo;

    private Integer status;

    private String applyUser;
}
