/*
 * Defines the states of an application's approval flow, each with a Chinese remark and an integer
 * type code; fromValue resolves a stored code to its state.
 */
package com.calnelor.seller.enums;

import java.util.stream.Stream;

public enum ApplyAuditStatusEnum {
    APPLY_WAIT("申请待处理", 1),
    BACK_APPLY("驳回申请", 2),
    AUDIT_SUCCESS("审批通过", 3),
    CANCEL("取消", 4),
    RED_FLUSH("红冲", 5),
    DELETE("删除", 9);

    private String remark;
    private Integer type;

    ApplyAuditStatusEnum(String remark, Integer type) {
        this.remark = remark;
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getType() {
        return type;
    }

    public static ApplyAuditStatusEnum fromValue(Integer value) throws RuntimeException{

        // Compares boxed Integers with equals, so fromValue(9) yields DELETE, while null or an
        // unused code such as 6 throws RuntimeException.
        return Stream.of(ApplyAuditStatusEnum.values())
                .filter(t -> t.getType().equals(value))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("不存在对应状态"));
    }
}
