/*
 * Maps audit kinds to integer types and short string descriptors, so a descriptor string can be
 * turned back into its type.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum AuditTypeEnum {
    /**
     *审核类型
     */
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
     * Matches desc exactly and case-sensitively, so getType("aband") returns 2; an unknown or null
     * descriptor falls back to DEFAULT and returns 0.
     */
    public static Integer getType(String desc) {
        return Arrays.stream(values()).filter(audit -> audit.desc.equals(desc)).findFirst().orElse(DEFAULT).type;
    }

    public Integer getType() {
        return type;
    }
}
