/*
 * Declares one operation that sends a cooperation request for a list of invoice ids.
 */
package com.calnelor.seller.invoice.cooperation;

import java.util.List;

public interface CooperationService {
    public void sendCooperationRequest(List<Long> invoiceIdList);
}
