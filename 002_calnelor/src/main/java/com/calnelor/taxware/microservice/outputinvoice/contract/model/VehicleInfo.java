/*
 * Vehicle details as sixteen strings plus one nested TaxInfo, each bound to the JSON key of its
 * own name, with accessors from Lombok. Every field starts null and NON_NULL omits nulls on
 * writing, so a caller fills only what a request needs and the rest never appears; on reading,
 * absent keys leave their fields null.
 */
package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: VehicleInfo, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class VehicleInfo {
    @JsonProperty("purchaserId")
    private String purchaserId = null;

    @JsonProperty("sellerNo")
    private String sellerNo = null;

    /**
     * Written as a nested object under "taxInfo"; a TaxInfo whose fields are all null still goes
     * out as {}, because NON_NULL here drops only a null reference.
     */
    @JsonProperty("taxInfo")
    private TaxInfo taxInfo = null;

    @JsonProperty("manufacturerName")
    private String manufacturerName = null;

    @JsonProperty("vehicleType")
    private String vehicleType = null;

    @JsonProperty("vehicleBrand")
    private String vehicleBrand = null;

    @JsonProperty("productionArea")
    private String productionArea = null;

    @JsonProperty("certificationNo")
    private String certificationNo = null;

    @JsonProperty("importCertificateNo")
    private String importCertificateNo = null;

    @JsonProperty("commodityInspectionNo")
    private String commodityInspectionNo = null;

    @JsonProperty("engineNo")
    private String engineNo = null;

    @JsonProperty("vehicleNo")
    private String vehicleNo = null;

    /**
     * Tonnage and capacity are plain text as well, so no number format or range is checked at this
     * level.
     */
    @JsonProperty("tonnage")
    private String tonnage = null;

    @JsonProperty("maxCapacity")
    private String maxCapacity = null;

    @JsonProperty("taxPaidProof")
    private String taxPaidProof = null;

    @JsonProperty("chargeTaxAuthorityNa")
    private String chargeTaxAuthorityNa = null;

    @JsonProperty("chargeTaxAuthorityCo")
    private String chargeTaxAuthorityCo = null;
}
