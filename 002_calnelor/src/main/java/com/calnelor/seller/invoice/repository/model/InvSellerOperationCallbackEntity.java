package com.calnelor.seller.invoice.repository.model;

import lombok.Data;

/**
 * Row of table inv_seller_operation_callback.
 */
@Data
public class InvSellerOperationCallbackEntity {
    private Long id;

    private Long businessId;
}
