/*
 * Stand-in for MsPimInvoiceSyncDetail of the purchaser invoice management (pim) service client contract: an invoice line synchronised to the purchaser side (the seller services fill it from their invoice line by JSON and read none of its fields); only the members that the seller services use.
 */
package com.calnelor.phoenix.pim.client.model;

import lombok.Data;

@Data
public class MsPimInvoiceSyncDetail {
}
