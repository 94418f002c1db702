/*
 * Stand-in for RedConfirmationIdentity of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.enums;

@lombok.Getter
public enum RedConfirmationIdentity implements ValueEnum {
    SELLER(0), BUYER(1);
    private final Integer value;
    RedConfirmationIdentity(Integer value) { this.value = value; }
}
