/*
 * Update model for a bill's twenty-five ext values, keyed by a Long id; the values are plain
 * Strings with no ApiModelProperty.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel
public class InvoiceExtUpdateModel {

    @ApiModelProperty("业务单id")
    private Long id;

    // the ext fields copied by name onto the bill's issued pre-invoices and their invoices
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
    /**
     * ext21 to ext25 have no same-named field on InvoiceItem or BillItem, which stop at ext20, so
     * a copy by name onto those lines leaves them out.
     */
    private String ext21;
    private String ext22;
    private String ext23;
    private String ext24;
    private String ext25;
}
