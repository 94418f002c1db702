/*
 * Request carrying a pid, which Bean Validation requires to be non-null, and an optional retry
 * trace number.
 */
package com.calnelor.seller.invoice.client.model.open;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class QueryMakeOutResultForTaxWareRequest {

    @NotNull(message = "pid 必填")
    String pid;

    String retryTraceNo;

}
