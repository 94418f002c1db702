/*
 * Stand-in for RedLetterOrigin of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.enums;

@lombok.Getter
public enum RedLetterOrigin implements ValueEnum {
    PRE_INVOICE(1);
    private final Integer value;
    RedLetterOrigin(Integer value) { this.value = value; }
}
