/*
 * Stand-in for BillMergeType of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.enums;

import java.util.Arrays;

public enum BillMergeType {
    NONE(0), AUTO_COMBINE(1), AUTO_MERGE(2);
    private final int value;
    BillMergeType(int value) { this.value = value; }
    public int value() { return value; }
    public static BillMergeType of(int value) { return Arrays.stream(values()).filter(t -> t.value == value).findFirst().orElse(NONE); }
}
