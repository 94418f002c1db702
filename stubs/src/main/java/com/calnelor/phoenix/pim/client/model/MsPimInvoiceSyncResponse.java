/*
 * Stand-in for MsPimInvoiceSyncResponse of the purchaser invoice management (pim) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.pim.client.model;

import lombok.Data;

@Data
public class MsPimInvoiceSyncResponse {
    private Integer code;
    private String message;
    private Long originalMsgId;
}
