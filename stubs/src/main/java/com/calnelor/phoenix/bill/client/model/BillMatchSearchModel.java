/*
 * Stand-in for BillMatchSearchModel of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class BillMatchSearchModel {
    private Integer pageNo;
    private Integer pageSize;
    private String matchStatus;
    private String userRole;
    private Long salesbillId;
}
