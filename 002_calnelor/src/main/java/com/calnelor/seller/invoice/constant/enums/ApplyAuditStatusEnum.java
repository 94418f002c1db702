/*
 * Lists the audit states of an application, each with a Chinese remark and an Integer code.
 * fromValue maps a stored code back to its state.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.stream.Stream;

public enum ApplyAuditStatusEnum {
    APPLY_WAIT("申请待处理", 1),
    BACK_APPLY("驳回申请", 2),
    AUDIT_SUCCESS("审批通过", 3),
    CANCEL("取消", 4),
    RED_FLUSH("红冲",5),
    DELETE("删除",9);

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

    /**
     * Matching uses equals, so null or an unlisted code such as 6 throws RuntimeException instead
     * of returning null.
     */
    public static ApplyAuditStatusEnum fromValue(Integer vlue) throws RuntimeException {

        return Stream.of(values()).filter(t -> t.getType().equals(vlue))
                .findFirst()
                .orElseThrow(() -> new RuntimeException("不存在对应状态"));

    }

}
