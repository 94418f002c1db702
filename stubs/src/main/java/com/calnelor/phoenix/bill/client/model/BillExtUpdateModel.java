/*
 * Stand-in for BillExtUpdateModel of the bill (sales bill) service client contract; only the members that the seller services use
 * (the bill's id and its ext fields, which the invoice service copies by name onto the bill's invoices).
 */
package com.calnelor.phoenix.bill.client.model;

import lombok.Data;

@Data
public class BillExtUpdateModel {
    private Long id;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String ext9;
    private String ext10;
    private String ext11;
    private String ext12;
    private String ext13;
    private String ext14;
    private String ext15;
    private String ext16;
    private String ext17;
    private String ext18;
    private String ext19;
    private String ext20;
    private String ext21;
    private String ext22;
    private String ext23;
    private String ext24;
    private String ext25;
}
