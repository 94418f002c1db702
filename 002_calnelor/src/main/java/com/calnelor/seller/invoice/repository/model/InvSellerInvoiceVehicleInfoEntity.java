/*
 * Maps one inv_seller_invoice_vehicle_info row to a Lombok @Data object holding a vehicle's
 * identifiers, maker, tax details and seller contact for one invoice. Every field except id,
 * invoiceId, sellerGroupId and paperDrawDate is a String, so numeric-looking values such as
 * tonnage and maxCapacity are stored and compared as text.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_vehicle_info.
 */
@Data
public class InvSellerInvoiceVehicleInfoEntity extends BaseEntity {
    private Long id;

    private String certificationNo;

    private String chargeTaxAuthorityCode;

    private String chargeTaxAuthorityName;

    private String commodityInspectionNo;

    private String engineNo;

    private String ext1;

    private String ext2;

    private String identificationId;

    private String importCertificateNo;

    /**
     * invoiceId and sellerGroupId are the fields InvSellerInvoiceVehicleInfoExample can filter on.
     */
    private Long invoiceId;

    private String manufacturerName;

    private String maxCapacity;

    private Date paperDrawDate;

    private String productionArea;

    private String purchaseTaxInfo;

    private Long sellerGroupId;

    private String storeNo;

    private String taxPaidProof;

    private String tonnage;

    private String vehicleBrand;

    private String vehicleNo;

    private String vehicleSellerTel;

    private String vehicleType;

    private String printedCode;

    private String printedNo;
}
