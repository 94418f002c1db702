/*
 * Wraps the reply to a red-letter operation: a code, a message, and a nested payload holding the
 * request serial number and the action type. All fields are plain mutable values with no checks,
 * and the payload may be null when no result is set.
 */
package com.calnelor.seller.invoice.listener.model;

import io.swagger.annotations.ApiModelProperty;

public class RedLetterOperationResult {

    /**
     * 操作代码
     */
    private String code;

    /**
     * 消息
     */
    private String message;

    /**
     * 结果内容
     */
    private ActionDeliveryData result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ActionDeliveryData getResult() {
        return result;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setResult(final ActionDeliveryData result) {
        this.result = result;
    }

    /**
     * Static, so it can be created or deserialized on its own without an enclosing result
     * instance.
     */
    public static class ActionDeliveryData {

        /**
         * The Swagger annotations only describe the fields in generated API docs; they impose no
         * validation.
         */
        @ApiModelProperty(value = "请求流水号")
        private String requestBillNo;

        @ApiModelProperty(value = "操作类型")
        private String actionType;

        public String getRequestBillNo() {
            return requestBillNo;
        }

        public void setRequestBillNo(String requestBillNo) {
            this.requestBillNo = requestBillNo;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }
    }

}
