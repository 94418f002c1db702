/*
 * Holds one row of the issue record table as a Lombok @Data bean, so getters, setters, equals,
 * hashCode and toString are generated from the fields below. Every field has a reference type, so
 * null stands for a column with no value. The generated equals and hashCode use only the fields
 * declared here, not those of BaseEntity, because callSuper defaults to false.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_issue_record.
 */
@Data
public class InvSellerIssueRecordEntity extends BaseEntity {
    private Long id;

    private Long batchNo;

    private Date createTime;

    private Long deletedFlag;

    private String invoiceKind;

    private String invoiceType;

    private Integer issueType;

    private String purchaserName;

    private String salesbillType;

    private String sellerName;

    private Long serialNo;

    private Integer status;

    private Long sysOrgId;

    private String taxInvoiceSource;

    private Date updateTime;

    private String updateUserName;

    /**
     * createUserId is a String while updateUserId is a Long, so the two user ids cannot be
     * compared or copied between each other without conversion.
     */
    private String createUserId;

    private Long sellerGroupId;

    private Long sellerId;

    private String sellerTaxNo;

    private Integer systemOrigType;

    private Long updateUserId;

    private Integer handleStatus;
}
