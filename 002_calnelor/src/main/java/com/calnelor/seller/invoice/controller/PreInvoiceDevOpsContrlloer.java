/*
 * Exposes one maintenance endpoint under /ms/api/v1/invoice/devOps. It hands the condition request
 * to the Elasticsearch-backed query service and wraps whatever that returns as the data of an OK
 * Response.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.api.PreInvoiceDevOpsApi;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.service.common.impl.PreInvoiceDevOpsQueryESServiceImpl;
import com.calnelor.xplatframework.model.Response;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/invoice/devOps")
public class PreInvoiceDevOpsContrlloer implements PreInvoiceDevOpsApi {

  private final PreInvoiceDevOpsQueryESServiceImpl preInvoiceDevOpsQueryESServiceImpl;

  public PreInvoiceDevOpsContrlloer(
      PreInvoiceDevOpsQueryESServiceImpl preInvoiceDevOpsQueryESServiceImpl) {
    this.preInvoiceDevOpsQueryESServiceImpl = preInvoiceDevOpsQueryESServiceImpl;
  }

  @Override
  public Response getPreInvoiceInfo(@RequestBody
   SellerPreInvoiceQueryByConditionRequest request) {
    // No error path exists here: a failing query throws out of the method, and even an empty or
    // null result is still reported as OK.
    return Response.ok(null, preInvoiceDevOpsQueryESServiceImpl.queryPreInvoiceFromEs(request));
  }
}
