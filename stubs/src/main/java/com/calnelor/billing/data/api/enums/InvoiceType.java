/*
 * Stand-in for InvoiceType of the billing data collection client: the invoice kinds of the billing data; only the members that the seller services use.
 */
package com.calnelor.billing.data.api.enums;

@lombok.Getter
public enum InvoiceType {
    NORMAL("c"), SPECIAL("s"), ELECTRONIC("ce"), ELECTRONIC_SPECIAL("se"), VEHICLE("v"), UNIVERSAL("t"), ROLL("ju"), ELECTRONIC_BLOCKCHAIN("ceb"), ALL_ELECTRIC_SPECIAL("qs"), ALL_ELECTRIC_NORMAL("qc"), ALL_ELECTRIC_PAPER_SPECIAL("sz"), ALL_ELECTRIC_PAPER_NORMAL("cz"), ALL_ELECTRIC_VEHICLE("vz");
    private final String type;
    InvoiceType(String type) { this.type = type; }
}
