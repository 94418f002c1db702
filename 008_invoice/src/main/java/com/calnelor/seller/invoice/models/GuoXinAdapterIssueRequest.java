/*
 * Bundles an issue-invoice request with GuoXinExtraInfo as one object; the all-args constructor
 * takes the request first.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.proxy.model.makeout.v2.RestIssueInvoiceRequest;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GuoXinAdapterIssueRequest {

    // 开票请求对象
    private RestIssueInvoiceRequest preInvoiceRequest;

    private GuoXinExtraInfo guoXinExtraInfo;
}
