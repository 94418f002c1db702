/*
 * Stand-in for VehicleVo of the bill (sales bill) service client contract: the motor-vehicle data of a
 * bill; only the members that the seller services use (copied by name onto the pre-invoice vehicle row).
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class VehicleVo {
    private String certificationNo;
    private String chargeTaxAuthorityCode;
    private String chargeTaxAuthorityName;
    private String commodityInspectionNo;
    private String engineNo;
    private String importCertificateNo;
    private String manufacturerName;
    private BigDecimal maxCapacity;
    private String printedCode;
    private String printedNo;
    private String productionArea;
    private String taxPaidProof;
    private String tonnage;
    private String vehicleBrand;
    private String vehicleNo;
    private String vehicleType;
}
