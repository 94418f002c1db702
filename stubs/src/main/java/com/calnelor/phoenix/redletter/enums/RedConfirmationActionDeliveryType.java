/*
 * Stand-in for RedConfirmationActionDeliveryType of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.enums;

@lombok.Getter
public enum RedConfirmationActionDeliveryType implements ValueEnum {
    CONFIRMATION_APPLY("CONFIRMATION_APPLY"),
    CONFIRMATION_SYNC("CONFIRMATION_SYNC"),
    CONFIRMATION_REVOKE("CONFIRMATION_REVOKE"),
    CONFIRMATION_AGREE("CONFIRMATION_AGREE"),
    CONFIRMATION_REJECT("CONFIRMATION_REJECT");
    private final String value;
    RedConfirmationActionDeliveryType(String value) { this.value = value; }
}
