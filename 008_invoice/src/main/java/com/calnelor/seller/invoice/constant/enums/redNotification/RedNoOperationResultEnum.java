/*
 * Lists outcomes of applying for or revoking a red-letter notification, each with an integer
 * value, an action type, a response code and a Chinese result message.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import com.calnelor.seller.enums.ValueEnum;

public enum RedNoOperationResultEnum implements ValueEnum<Integer>
{
    /**
     * respCode is 1 only for the two success constants; both failures and the undefined operation
     * use 0, so respCode alone cannot separate a failure from an unknown operation.
     */
    UNKONW_OPERATION(0, "unknow", 0, "未定义操作"),
    APPLY_SUCCESS(1, "apply", 1, "申请成功"),
    APPLY_FAIL(2, "apply", 0, "申请失败"),
    REVOKE_SUCCESS(3, "revoke", 1, "撤销成功"),
    REVOKE_FAIL(4, "revoke", 0, "撤销失败");
    private final Integer value;
    private final String actionType;
    private final Integer respCode;
    private final String respMessage;

    public Integer getValue() {
        return this.value;
    }

    public String getActionType() {
        return actionType;
    }

    public Integer getRespCode() {
        return respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }

    private RedNoOperationResultEnum(Integer value, String actionType, Integer respCode, String respMessage) {
        this.value = value;
        this.actionType = actionType;
        this.respCode = respCode;
        this.respMessage = respMessage;
    }
}
