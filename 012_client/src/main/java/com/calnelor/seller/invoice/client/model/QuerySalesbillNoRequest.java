/*
 * Serializable request carrying a list of pre-invoice IDs.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QuerySalesbillNoRequest implements Serializable {

    /**
     * Has no initializer, so it is null until set.
     */
    private List<Long> preInvoiceIdList;
}
