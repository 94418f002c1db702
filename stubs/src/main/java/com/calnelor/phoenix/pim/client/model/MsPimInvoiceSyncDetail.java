/*
 * Stand-in for MsPimInvoiceSyncDetail of the purchaser invoice management (pim) service client contract: an invoice line synchronised to the purchaser side (filled from the seller invoice line by JSON); only the members that the seller services use.
 */
package com.calnelor.phoenix.pim.client.model;

import lombok.Data;

@Data
public class MsPimInvoiceSyncDetail {
}
