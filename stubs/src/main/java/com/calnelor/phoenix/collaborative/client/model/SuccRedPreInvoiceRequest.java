/*
 * Stand-in for SuccRedPreInvoiceRequest of the collaborative (coop) service client contract: the red notifications to deliver to the cooperating side; only the members that the seller services use.
 */
package com.calnelor.phoenix.collaborative.client.model;

import java.util.List;
import lombok.Data;

@Data
public class SuccRedPreInvoiceRequest {
    private List<Long> redNotifictionMainId;
}
