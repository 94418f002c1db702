/*
 * Stand-in for MsCasIdentifierNo of the customer master data (casm) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.casm.model;

import lombok.Data;

@Data
public class MsCasIdentifierNo {
    private String identifierNo;
    private String address;
    private String tel;
    private String bankName;
    private String bankAccount;
}
