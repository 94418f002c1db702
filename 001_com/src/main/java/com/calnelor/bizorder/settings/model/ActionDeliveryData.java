package com.calnelor.bizorder.settings.model;

import lombok.Data;

/**
 * 红字确认单动作投递消息: code "1" is success; result carries the confirmation's state.
 */
@Data
public class ActionDeliveryData {
    private String code;
    private String message;
    private ActionDeliveryResult result;

    @Data
    public static class ActionDeliveryResult {
        /**
         * 申请状态
         */
        private String applyStatus;
        /**
         * 红字确认单编号
         */
        private String redLetterNumber;
    }
}
