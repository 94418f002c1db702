/*
 * Lombok holder of main-level and item-level failure reasons, with seller number and invoice type.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import lombok.Data;

@Data
public class FailRedNotificationImport {

    private String mainReason;

    private String itemReason;

    private String sellerNo;

    private String invoiceType;
}
