/*
 * Lombok-built ConfigBase record naming the cashier, checker and invoicer.
 */
package com.calnelor.seller.config.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class PersonConfig extends ConfigBase {

    private String cashierName;

    private String checkerName;

    private String invoicerName;
}
