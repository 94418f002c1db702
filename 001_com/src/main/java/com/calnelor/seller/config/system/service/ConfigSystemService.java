/*
 * Declares the single invoice-type query that backs the configuration controller.
 */
package com.calnelor.seller.config.system.service;

import com.calnelor.seller.config.client.model.MsQueryInvoiceTypeResponse;

public interface ConfigSystemService {
    MsQueryInvoiceTypeResponse queryInvoiceType();
}
