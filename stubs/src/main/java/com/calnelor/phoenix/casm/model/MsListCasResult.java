/*
 * Stand-in for MsListCasResult of the customer master data (casm) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.casm.model;

import lombok.Data;

@Data
public class MsListCasResult {
    private Integer code;
    private String message;
    private MsCasInfoModel result;
}
