/*
 * Stand-in for CompanyQueryInfo of the tax device (taxware) service contract; only the members that the seller services use.
 */
package com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model;

import lombok.Data;

@Data
public class CompanyQueryInfo {
    private String taxNo;
}
