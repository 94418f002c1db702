/*
 * Stand-in for ETaxPreConEnum of the invoice transfer library of the maker: tax preference kinds; only the members that the seller services use.
 */
package com.calnelor.invoice.transfer.enums;

@lombok.Getter
public enum ETaxPreConEnum {
    UNKNOWN(null), EMPTY("");
    private final String taxPreNum;
    ETaxPreConEnum(String taxPreNum) { this.taxPreNum = taxPreNum; }
}
