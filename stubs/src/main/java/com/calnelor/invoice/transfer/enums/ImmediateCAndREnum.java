/*
 * Stand-in for ImmediateCAndREnum of the invoice transfer library of the maker: immediate collection and refund kinds; only the members that the seller services use.
 */
package com.calnelor.invoice.transfer.enums;

@lombok.Getter
public enum ImmediateCAndREnum {
    UNKNOWN(null);
    private final String code;
    ImmediateCAndREnum(String code) { this.code = code; }
}
