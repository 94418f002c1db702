/*
 * Declares two overloads that take the same inputs, a fail reason and invoice ids, in swapped
 * order.
 */
package com.calnelor.seller.invoice.service.invoice;

import java.util.List;

public interface MakeOutFailService {
    void sendFailReason(String failReason, List<Long> invoiceIds);

    void sendFailReason(List<Long> invoiceIds, String failReason);
}
