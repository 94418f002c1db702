/*
 * Plain request data for a red-reversal of an issued invoice; Lombok's @Data generates accessors,
 * equals, hashCode and toString over all ten fields.
 */
package com.calnelor.seller.invoice.client.model.open;

import lombok.Data;

@Data
public class OpenIssueHCRequest {

    private String invoiceNo;//发票号码
    private String invoiceCode;//发票代码
    /**
     * Integer rather than int, so an unset reversal method stays null.
     */
    private Integer releaseType; //冲红方式
    private String redNotificationNo;//红字通知单号
    private String terminalCode; //终端号
    private String makingReason;//开具原因
    private String reason;//开具原因
    private String blueRemark;
    private String systemOrig; //请求的来源系统
    private String invoiceType;
}
