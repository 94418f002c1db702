/*
 * Stand-in for MsCasInfo of the customer master data (casm) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.casm.model;

import lombok.Data;

@Data
public class MsCasInfo {
    private String enterpriseName;
}
