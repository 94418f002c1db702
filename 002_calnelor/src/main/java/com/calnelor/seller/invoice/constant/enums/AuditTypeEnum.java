/*
 * Maps audit kinds between Integer types and short string descriptors.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum AuditTypeEnum {
    DEFAULT(0, ""),
    REDFlUSH(1, "redFlush"),
    ABANDON(2, "aband"),
    LOCK(3, "lock"),
    REDFLUSH_AUDIT_OVER(4, "red_audit_over"),
    ABANDON_AUDIT_OVER(5, "aband_audit_over");

    private Integer type;
    private String desc;

    AuditTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Reverse lookup by descriptor. Matching is exact and case-sensitive, so "redFlush" gives 1,
     * while "redflush", an unknown string or null gives DEFAULT's 0.
     */
    public static Integer getType(String desc) {
        return Arrays.stream(AuditTypeEnum.values())
                .filter(audit -> audit.desc.equals(desc))
                .findFirst().orElse(DEFAULT).type;
    }

    public Integer getType() {
        return type;
    }
}
