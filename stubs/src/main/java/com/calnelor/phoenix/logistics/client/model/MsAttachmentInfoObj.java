/*
 * Stand-in for MsAttachmentInfoObj of the logistics service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.logistics.client.model;

import lombok.Data;

@Data
public class MsAttachmentInfoObj {
    private String attachmentUrl;
}
