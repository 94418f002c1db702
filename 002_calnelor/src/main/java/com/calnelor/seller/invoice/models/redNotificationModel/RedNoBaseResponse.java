package com.calnelor.seller.invoice.models.redNotificationModel;

import lombok.Data;

/**
 * 红字信息服务的响应: code "1" is success, message the reason otherwise, result the payload.
 */
@Data
public class RedNoBaseResponse<T> {

    private String code;

    private String message;

    private T result;
}
