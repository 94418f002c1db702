/*
 * Holds every field of one notice request as a plain string; Lombok @Data adds accessors, equals,
 * hashCode and toString, and nothing here checks or defaults a field.
 */
package com.calnelor.seller.invoice.client.model.ant;

import lombok.Data;

/**
 * 消息通知发送请求
 *
 */
@Data
public class SendWxNoticeRequest {
    private String noticeType;
    private String openId;
    private String tenantCode;
    private String taxNum;
    private String taxDiskId;
    private String templateId;
    private String url;
    private String first;
    private String keyword1;
    private String keyword2;
    private String keyword3;
    private String keyword4;
    private String keyword5;
    private String remark;
    private String sourceLine;
}
