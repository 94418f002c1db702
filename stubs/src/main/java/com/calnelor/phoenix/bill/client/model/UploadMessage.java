/*
 * Stand-in for UploadMessage of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import lombok.Data;

@Data
public class UploadMessage {
    private String status;
    private String terminalCode;
    private List<Message> message;

    private String versionNo;

    private Boolean splitFlag;

    private String customNo;

    private String businessBillType;

    private String systemOrig;

    private String channel;
}
