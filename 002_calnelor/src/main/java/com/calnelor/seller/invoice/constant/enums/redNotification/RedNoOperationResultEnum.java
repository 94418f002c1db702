/*
 * Enumerates the outcomes of applying for or revoking a red notification, each with a result code,
 * an action type string, a success flag and a Chinese message.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import com.calnelor.seller.enums.ValueEnum;

/**
 * 红字信息表操作结果枚举
 */
public enum RedNoOperationResultEnum implements ValueEnum<Integer> {

    /**
     * 申请成功
     */
    APPLY_SUCCESS(1, "apply", 1, "申请成功"),

    /**
     * 申请失败
     */
    APPLY_FAIL(2, "apply", 0, "申请失败"),

    /**
     * 撤销成功
     */
    REVOKE_SUCCESS(3, "revoke", 1, "撤销成功"),

    /**
     * 撤销失败
     */
    REVOKE_FAIL(4, "revoke", 0, "撤销失败"),
    ;

    /**
     * 操作结果
     */
    private final Integer value;

    /**
     * 操作类型
     * apply 申请
     * revoke 撤销
     */
    private final String actionType;


    /**
     * 返回状态码 1 成功 0 失败
     */
    private final Integer respCode;

    /**
     * 返回状态信息
     */
    private final String respMessage;

    @Override
    public Integer getValue() {
        return value;
    }

    public String getActionType() {
        return actionType;
    }

    /**
     * Returns 1 for the two success constants and 0 for the two failure ones, so apply and revoke
     * results share the same success test.
     */
    public Integer getRespCode() {
        return respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }

    /**
     * Values are fixed per constant; for example, REVOKE_FAIL carries 4, "revoke", 0 and the
     * revoke-failed message.
     */
    private RedNoOperationResultEnum(final Integer value,
                                     final String actionType,
                                     final Integer respCode,
                                     final String respMessage) {
        this.value = value;
        this.actionType = actionType;
        this.respCode = respCode;
        this.respMessage = respMessage;
    }
}
