/*
 * Stand-in for RedLetterFrom of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.enums;

@lombok.Getter
public enum RedLetterFrom implements ValueEnum {
    PLATFORM_4(4);
    private final Integer value;
    RedLetterFrom(Integer value) { this.value = value; }
}
