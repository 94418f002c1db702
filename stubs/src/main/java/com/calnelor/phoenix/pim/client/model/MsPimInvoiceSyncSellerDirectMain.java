/*
 * Stand-in for MsPimInvoiceSyncSellerDirectMain of the purchaser invoice management (pim) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.pim.client.model;

import lombok.Data;

@Data
public class MsPimInvoiceSyncSellerDirectMain {
    private Long id;
    private Integer status;
}
