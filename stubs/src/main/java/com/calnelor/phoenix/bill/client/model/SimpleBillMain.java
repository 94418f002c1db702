/*
 * Stand-in for SimpleBillMain of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class SimpleBillMain {
    private Long salesbillId;
    private Integer systemOrigType;
}
