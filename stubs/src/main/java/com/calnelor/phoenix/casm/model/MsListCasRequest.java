/*
 * Stand-in for MsListCasRequest of the customer master data (casm) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.casm.model;

import lombok.Data;

@Data
public class MsListCasRequest {
    private Integer currentPage;
    private Integer pageSize;
    private String param;
    private Integer casType;
    private Integer paramType;
    private Long groupid;
    private Long operatorId;
}
