/*
 * Pairs a REST issue-invoice request with extra recipient and extension values, so the adapter
 * receives both in one object.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RestIssueInvoiceRequest;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GuoXinAdapterIssueRequest {

    private RestIssueInvoiceRequest preInvoiceRequest;

    private GuoXinExtraInfo guoXinExtraInfo;

}
