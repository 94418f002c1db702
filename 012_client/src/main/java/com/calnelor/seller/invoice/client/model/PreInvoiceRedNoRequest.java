/*
 * Request body holding a list of pre-invoice IDs, with Lombok accessors.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class PreInvoiceRedNoRequest {

    private List<Long> preInvoiceIds;


}
