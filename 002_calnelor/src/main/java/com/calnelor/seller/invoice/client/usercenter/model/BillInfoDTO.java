/*
 * Carries one sales bill's amounts, goods, and purchaser, seller, receiver and sender details as a
 * plain data holder that extends LogisticsDataRequest, with no logic of its own.
 */
package com.calnelor.seller.invoice.client.usercenter.model;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, toString, equals and hashCode; by default equals and hashCode
 * compare only fields declared here, not inherited ones.
 */
@Data
public class BillInfoDTO extends LogisticsDataRequest{

    /**
     * Wrapper types let every field here stay null until set.
     */
    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private Integer detailNum;

    private String goodsCode;

    private String goodsName;

    private Integer goodsOrig;

    private Integer goodsType;

    private String goodsUrl;

    private String purchaserAddress;

    private String purchaserName;

    private String purchaserNo;

    private String purchaserTaxNo;

    private String purchaserTel;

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

    private String salesbillNo;

    private String salesbillType;

    private String sellerAddress;

    private String sellerName;

    private String sellerNo;

    private String sellerTaxNo;

    private String sellerTel;

    private Long senderCompanyId;

    private String senderCompanyName;

    private Long senderGroupId;

    private Long senderOrgId;

    private Integer senderRole;

    private String senderTaxNo;

    /**
     * Stored separately from the two amounts above, with no check that they agree.
     */
    private BigDecimal taxAmount;
}
