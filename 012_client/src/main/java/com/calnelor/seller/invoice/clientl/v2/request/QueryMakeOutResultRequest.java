package com.calnelor.seller.invoice.clientl.v2.request;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks the tax device for the make-out result of one request (its serial number) and the pre-invoices in it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryMakeOutResultRequest {

    private String serialNo;

    private List<String> pids;
}
