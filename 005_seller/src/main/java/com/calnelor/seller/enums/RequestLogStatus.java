/*
 * Gives five request-log states the int codes 1 to 5 and converts a stored code back to its
 * constant, rejecting codes outside that set.
 */
package com.calnelor.seller.enums;

public enum RequestLogStatus {
    SEND_FAIL(1), //发送失败
    PROCESSING(2), //处理中
    PROCESS_SUCCESS(3), //处理成功
    PROCESS_FAIL(4), //处理失败
    SEND_MSG(5);//发送消息

    private int value;

    RequestLogStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * For example fromValue(3) returns PROCESS_SUCCESS, while fromValue(6) falls through the loop
     * and throws with the bad value in the message.
     */
    public static RequestLogStatus fromValue(int value) {
        for (RequestLogStatus requestLogStatus : values()) {
            if (requestLogStatus.getValue() == value) {
                return requestLogStatus;
            }
        }
        throw new IllegalArgumentException(String.format("value = [%s] for RequestLogStatus is invalid", value));
    }
}
