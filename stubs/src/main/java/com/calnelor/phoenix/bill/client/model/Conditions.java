/*
 * Stand-in for Conditions of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class Conditions {
    private String uploadSide;
    private String billType;
    private String billStatus;
    private String billForInvoice;
    private List<Object> groups;
    private Object sort;
}
