package com.calnelor.seller.invoice.service.proxy.model;

import lombok.Data;

@Data
public class RestGetNextInvoiceNo4Request {
}
