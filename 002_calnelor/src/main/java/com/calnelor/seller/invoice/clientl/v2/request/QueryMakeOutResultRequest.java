package com.calnelor.seller.invoice.clientl.v2.request;

import lombok.Data;

@Data
public class QueryMakeOutResultRequest {
}
