/*
 * Maps one inv_seller_invoice_ext row to a plain Java object whose accessors, equals, hashCode and
 * toString Lombok's @Data generates; those equals and hashCode compare only the fields declared
 * here, not anything inherited from BaseEntity.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_ext.
 */
@Data
public class InvSellerInvoiceExtEntity extends BaseEntity {
    private Long id;

    private Date approveTime;

    private String associateRemark;

    private Date associateTime;

    private String authTaxPeriod;

    private String checkTime;

    private Date createTime;

    private Long deletedFlag;

    private String expressCode;

    private Date identifyTime;

    /**
     * Unlike the Date time fields around it, this one is a Long and checkTime is a String, so
     * neither can be compared with them as dates without a conversion.
     */
    private Long imageUploadTime;

    private Date paperDrawDate;

    private String parcelNo;

    private Date paymentTime;

    private Date receiptTime;

    private Date retreatTime;

    private String scanImageUrl;

    private Date scanTime;

    private Long sellerGroupId;

    private Date updateTime;

    private String verifyRemark;

    private Date verifyRequestTime;

    private Date verifyResponseTime;
}
