/*
 * Holds one row of the operation callback table, an id and a businessId, as a Lombok @Data bean.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import lombok.Data;

/**
 * Row of table inv_seller_operation_callback.
 */
@Data
public class InvSellerOperationCallbackEntity extends BaseEntity {
    private Long id;

    private Long businessId;
}
