/*
 * Stand-in for CasHeaderFullInfo of the customer master data (casm) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.casm.model;

import lombok.Data;

@Data
public class CasHeaderFullInfo {
    private String partnerNo;
    private String companyName;
    private String companyTaxNo;
}
