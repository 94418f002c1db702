/*
 * Stand-in for MsSalesBillInfoObj of the logistics service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.logistics.client.model;

import lombok.Data;

@Data
public class MsSalesBillInfoObj {
    private String sablesBillUrl;
    private Integer detailNum;
}
