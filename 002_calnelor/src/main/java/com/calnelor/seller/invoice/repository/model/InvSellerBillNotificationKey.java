package com.calnelor.seller.invoice.repository.model;

import lombok.Data;

/**
 * Row of table inv_seller_bill_notification (key columns).
 */
@Data
public class InvSellerBillNotificationKey {
    private Long billId;

    private Long redNotificationId;
}
