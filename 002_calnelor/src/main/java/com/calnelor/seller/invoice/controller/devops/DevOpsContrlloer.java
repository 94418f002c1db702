/*
 * Offers an operations endpoint that unlocks pre-made invoices by id. It forwards the posted id
 * list to PreInvoiceManager and then reports success.
 */
package com.calnelor.seller.invoice.controller.devops;

import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/ms/api/v1/invoice/devOps")
public class DevOpsContrlloer {

  /**
   * This is the only dependency, and all unlocking logic lives in this manager.
   */
  @Autowired
  private PreInvoiceManager preInvoiceManager;

  @ApiOperation(value = "解锁预制发票",
      notes = "",
      response = Response.class,
      authorizations = {
          @Authorization(value = "X-Access-Token"),
          @Authorization(value = "X-Operation-Token")
      },
      tags = "PreInvoiceDevOps")
  @RequestMapping(value = "/unlockPreInvocie",
      produces = MediaType.APPLICATION_JSON_VALUE,
      method = RequestMethod.POST)
  public Response unLockPreInvoice(@RequestBody List<Long> preIdlist){

    // The whole list goes to the manager in one call. The success response below is returned only
    // if that call returns without throwing.
    preInvoiceManager.unLockPreInvoice(preIdlist);

    return Response.ok("刷新成功");
  }
}
