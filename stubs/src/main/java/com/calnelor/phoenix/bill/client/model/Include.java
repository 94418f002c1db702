/*
 * Stand-in for Include of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class Include {
    private String salesbillId;
    private Boolean isAllSelected;
    private List<Object> excludes;
}
