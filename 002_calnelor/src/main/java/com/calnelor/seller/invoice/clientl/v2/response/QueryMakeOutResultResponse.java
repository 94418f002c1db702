package com.calnelor.seller.invoice.clientl.v2.response;

import lombok.Data;

@Data
public class QueryMakeOutResultResponse {
}
