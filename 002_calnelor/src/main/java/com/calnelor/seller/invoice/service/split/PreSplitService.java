/*
 * Declares a pre-split step that turns a batch of split requests into one combined response.
 */
package com.calnelor.seller.invoice.service.split;

import com.calnelor.seller.invoice.client.model.SplitPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SplitPreInvoiceResponse;

import java.util.List;

public interface PreSplitService {

  SplitPreInvoiceResponse split(List<SplitPreInvoiceRequest> requestList);
}
