/*
 * Vehicle-specific fields are kept as plain strings, including tonnage and maxCapacity, which are
 * never parsed here. The tax data nests a full InvoiceTaxInfo rather than separate fields.
 */
package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * The motor vehicle data of a vehicle invoice.
 */
@Data
public class InvoiceVehicleInfo {

    /**
     * purchaserId and sellerNo belong to this vehicle block and are separate from the purchaser
     * and seller objects of InvoiceInfo.
     */
    private String purchaserId;

    private String sellerNo;

    private String manufacturerName;

    private String vehicleType;

    private String vehicleBrand;

    private String productionArea;

    private String certificationNo;

    private String importCertificationNo;

    private String commodityInspectionNo;

    private String engineNo;

    private String vehicleNo;

    private String tonnage;

    private String maxCapacity;

    private String taxPaidProofNo;

    private String chargeTaxAuthorityCode;

    private String chargeTaxAuthorityName;

    private InvoiceTaxInfo taxInfo;
}
