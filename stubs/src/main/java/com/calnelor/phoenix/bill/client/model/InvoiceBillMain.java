/*
 * Stand-in for InvoiceBillMain of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class InvoiceBillMain {
    private Long sysOrgId;
    private Long purchaserGroupId;
    private Long purchaserId;
    private String sellerTaxNo;
    private BigDecimal amountWithTax;
    private Long salesbillId;
    private Long sellerId;
    private Long sellerGroupId;
    private String remark;
    private Long priceMethod;
    private Integer channel;
    private String ext3;
    private String businessBillType;
    private String salesbillNo;
    private String ext7;
    private String sellerNo;
    private String ext1;
    private String purchaserNo;
    private String purchaserName;
    private BigDecimal taxAmount;
    private BigDecimal alreadyMakeAmountWithTax;
    private String addressee;
    private String direction;
    private String addresseeTel;
    private String addresseeCity;
    private String addresseeProvince;
    private String addresseeCounty;
    private String logisticRemark;
    private Integer status;
    private String ext10;
    private String ext11;
    private Integer systemOrigType;
    private VehicleVo vehicleVo;
    private Integer usingStatus;
}
