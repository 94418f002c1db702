/*
 * Stand-in for RedConfirmationApplyStatus of the red-letter (red confirmation) service client contract: the apply states of a red confirmation; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.enums;

import java.util.Arrays;

@lombok.Getter
public enum RedConfirmationApplyStatus implements ValueEnum {
    NOT_APPLY("00", "未申请"), WITHOUT_CONFIRM("01", "无需确认"), WAIT_FOR_SELLER_CONFIRM("02", "销方录入待购方确认"), WAIT_FOR_BUYER_CONFIRM("03", "购方录入待销方确认"), CONFIRMED("04", "购销双方已确认"), VOID_BY_SELLER("05", "作废（销方录入购方否认）"), VOID_BY_BUYER("06", "作废（购方录入销方否认）"), VOID_BY_OVERTIME("07", "作废（超时未确认）"), REVOKE("08", "作废（已撤销）"), REVOKE_AFTER_CONFIRM("09", "作废（确认后撤销）"), ILLEGAL("99", "异常");
    private final String value;
    private final String description;
    RedConfirmationApplyStatus(String value, String description) { this.value = value; this.description = description; }
    public static boolean isApplied(String value) { return !NOT_APPLY.value.equals(value) && !isVoided(value); }
    public static boolean isVoided(String value) { return Arrays.asList(VOID_BY_SELLER, VOID_BY_BUYER, VOID_BY_OVERTIME, REVOKE, REVOKE_AFTER_CONFIRM).stream().anyMatch(s -> s.value.equals(value)); }
}
