/*
 * Holds the vehicle details of one pre-invoice, such as engine and identification numbers, brand,
 * type, maker, capacity, import and inspection certificates and the tax authority, joined through
 * preInvoiceId and scoped by sellerGroupId.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import lombok.Data;

/**
 * Row of table inv_seller_pre_invoice_vehicle_info.
 */
@Data
public class InvSellerPreInvoiceVehicleInfoEntity extends BaseEntity {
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

    private String manufacturerName;

    /**
     * Capacity and tonnage are free text, so no numeric range or unit is enforced here.
     */
    private String maxCapacity;

    private Long preInvoiceId;

    private String printedCode;

    private String printedNo;

    private String productionArea;

    private String storeNo;

    private String taxPaidProof;

    private String tonnage;

    private String vehicleBrand;

    private String vehicleNo;

    private String vehicleSellerTel;

    private String vehicleType;

    private Long sellerGroupId;
}
