/*
 * Stand-in for RedConfirmationProcessStatus of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.enums;

@lombok.Getter
public enum RedConfirmationProcessStatus implements ValueEnum {
    PROCESSING(1);
    private final Integer value;
    RedConfirmationProcessStatus(Integer value) { this.value = value; }
}
