/*
 * Stand-in for VehicleInfo of the tax device (taxware) service contract: vehicle data of an extracted vehicle invoice; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class VehicleInfo {

    @Data
    public static class Vehicle {
        private String certificationNo;
        private String chargeTaxAuthorityCo;
        private String chargeTaxAuthorityNa;
        private String commodityInspectionNo;
        private String engineNo;
        private String importCertificateNo;
        private String manufacturerName;
        private String maxCapacity;
        private String productionArea;
        private String purchaserId;
        private String sellerNo;
        private String taxPaidProof;
        private String tonnage;
        private String vehicleBrand;
        private String vehicleNo;
        private String vehicleSellerTel;
        private String vehicleType;
        private TaxInfo.Tax taxInfo;
    }
}
