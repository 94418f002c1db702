/*
 * Stand-in for DataEvent of the billing data collection client: a billing data event; only the members that the seller services use.
 */
package com.calnelor.billing.data.api.event;

import com.calnelor.billing.data.api.dto.InvoiceDto;
import lombok.Data;

@Data
@lombok.NoArgsConstructor
public class DataEvent {
    private InvoiceDto invoice;
    public static DataEvent invoice(InvoiceDto invoice) { DataEvent e = new DataEvent(); e.setInvoice(invoice); return e; }
}
