/*
 * Stand-in for SourceBillNoRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class SourceBillNoRequest {
    private String salesbillId;
    private String billNo;
}
