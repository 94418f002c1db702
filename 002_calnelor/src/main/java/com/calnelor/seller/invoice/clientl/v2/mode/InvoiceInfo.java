package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

@Data
public class InvoiceInfo {
}
