/*
 * Declares the system-settings query that returns the list of invoice types.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.MsQueryInvoiceTypeResponse;

/**
 * 系统设置service
 * 
 */
public interface ConfigSystemService {

  MsQueryInvoiceTypeResponse queryInvoiceType();

}
