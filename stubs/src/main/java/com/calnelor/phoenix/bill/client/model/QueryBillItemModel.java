/*
 * Stand-in for QueryBillItemModel of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class QueryBillItemModel {
    private Integer pageNo;
    private Integer pageSize;
    private String salesbillNo;
}
