package com.calnelor.taxware.microservice.outputinvoice.contract.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Tax device output-invoice contract: PurchaserInfo, with the fields the invoice service reads and sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class PurchaserInfo {

    private String purchaserAddress;

    private String purchaserBankAccount;

    private String purchaserBankName;

    private String purchaserName;

    private String purchaserTaxNo;

    private String purchaserTel;
}
