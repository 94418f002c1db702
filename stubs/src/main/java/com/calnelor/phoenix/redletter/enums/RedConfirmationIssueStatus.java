/*
 * Stand-in for RedConfirmationIssueStatus of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.enums;

@lombok.Getter
public enum RedConfirmationIssueStatus implements ValueEnum {
    NOT_ISSUE(0);
    private final Integer value;
    RedConfirmationIssueStatus(Integer value) { this.value = value; }
}
