/*
 * Stand-in for InvoiceType of the billing data collection client: the invoice kinds of the billing data; only the members that the seller services use.
 */
package com.calnelor.billing.data.api.enums;

@lombok.Getter
public enum InvoiceType {
    SPECIAL("s"), NORMAL("c"), ELECTRONIC("ce"), ELECTRONIC_SPECIAL("se"), ALL_ELECTRIC_SPECIAL("qs"), ALL_ELECTRIC_NORMAL("qc");
    private final String type;
    InvoiceType(String type) { this.type = type; }
}
