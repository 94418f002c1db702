/*
 * Exposes the invoice operations and maintenance endpoints under /ms/api/v1/invoice, each reading
 * a JSON body and handing it to exactly one injected collaborator. The only state is the five
 * final dependencies set by the constructor, so calls share nothing and can come in any order.
 * Results leave in three ways: some endpoints return the collaborator's response unchanged, some
 * turn an Either into a code and message (Left is an error text, Right the value), and two catch
 * exceptions and turn them into a failure code instead of letting them propagate.
 */
package com.calnelor.seller.invoice.controller;

import com.alibaba.fastjson.JSON;
import com.calnelor.maintenance.model.FiltersConditionRequest;
import com.calnelor.seller.invoice.client.api.OperationsManageApi;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.MakeFailPreInvoiceProcessRequest;
import com.calnelor.seller.invoice.client.model.MakeFailProcessRequest;
import com.calnelor.seller.invoice.client.model.OperationUnlockRequest;
import com.calnelor.seller.invoice.client.model.PageQueryData;
import com.calnelor.seller.invoice.client.model.PreInvoiceBackFillRequest;
import com.calnelor.seller.invoice.client.model.PreviewInvoiceResponse;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryOperationResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoice;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceOperationQueryResult;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.facade.PreInvoiceOperationFacade;
import com.calnelor.seller.invoice.helper.manager.OperationManager;
import com.calnelor.seller.invoice.service.common.impl.PreInvoiceDevOpsQueryESServiceImpl;
import com.calnelor.seller.invoice.service.invoice.ManualInvoiceService;
import com.calnelor.xplatframework.model.Response;

import io.vavr.control.Either;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/invoice")
public class OperationsManageController implements OperationsManageApi {
  private static final Logger log = LoggerFactory.getLogger(OperationsManageController.class);

  private final ManualInvoiceService manualInvoiceService;
  private final OperationManager operationManager;
  private final InvoiceQueryFacade invoiceQueryFacade;
  private final PreInvoiceOperationFacade preInvoiceOperationFacade;
  private final PreInvoiceDevOpsQueryESServiceImpl preInvoiceDevOpsQueryESServiceImpl;

  /**
   * Dependencies come in through the constructor and are stored in final fields, so none of them
   * can be swapped after construction.
   */
  public OperationsManageController(
      ManualInvoiceService manualInvoiceService,
      OperationManager operationManager,
      InvoiceQueryFacade invoiceQueryFacade,
      PreInvoiceOperationFacade preInvoiceOperationFacade,
      PreInvoiceDevOpsQueryESServiceImpl preInvoiceDevOpsQueryESServiceImpl) {
    this.manualInvoiceService = manualInvoiceService;
    this.operationManager = operationManager;
    this.invoiceQueryFacade = invoiceQueryFacade;
    this.preInvoiceOperationFacade = preInvoiceOperationFacade;
    this.preInvoiceDevOpsQueryESServiceImpl = preInvoiceDevOpsQueryESServiceImpl;
  }

  @Override
  public Response preInvoiceBackFill(@RequestBody PreInvoiceBackFillRequest preInvoiceBackFillRequest) {
    // No try block here, so any exception from the manual invoice service goes to the web
    // framework rather than into a Response.
    return manualInvoiceService.manualInvoice(preInvoiceBackFillRequest);
  }

  @Override
  public SellerInvoiceQueryOperationResponse queryInvoiceList(@RequestBody SellerInvoiceQueryByConditionRequest filtersConditionRequest) {
    SellerInvoiceQueryOperationResponse response = new SellerInvoiceQueryOperationResponse();
    // The whole request is serialized with fastjson and logged before the query runs, so the exact
    // filters of each call show up in the logs.
    log.info("getSellerInvoiceByPage, query params = {}", JSON.toJSONString(filtersConditionRequest));
    try {
      // Both boolean options of the facade are passed as false; on success only the page list and
      // total are copied into the response, together with the OK code.
      InvoicePageQueryResult invoicePageQueryResult = invoiceQueryFacade.getSellerInvoicesForPage(filtersConditionRequest,false,false);
      response.setCode(Response.OK);
      response.setResult(invoicePageQueryResult.getList());
      response.setTotal(invoicePageQueryResult.getTotal());
    }catch(Exception e){
      log.error("query invoice error , ExceptionMsg:{}",e.getMessage(),e);
      response.setCode(Response.Fail);
      response.setMessage("发票分页查找异常");
    }
    return response;
  }

  @Override
  public PreviewInvoiceResponse preInvoiceBackFillValid(@RequestBody PreInvoiceBackFillRequest preInvoiceBackFillRequest) {
    // The validation result from the operation manager is returned without change, and exceptions
    // are not caught.
    return operationManager.validBackFillPreInvoice(preInvoiceBackFillRequest);
  }

  @Override
  public SellerPreInvoiceOperationQueryResult queryPreInvoiceList(@RequestBody FiltersConditionRequest filtersConditionRequest) {
    Either<String,PageQueryData<SellerPreInvoice>> eitherResult = preInvoiceDevOpsQueryESServiceImpl.getMaintenanceLockedPreInvoiceList(filtersConditionRequest);
    SellerPreInvoiceOperationQueryResult result = new SellerPreInvoiceOperationQueryResult();
    // On Left only the code and the error text are set, so total and preInvoices keep their
    // defaults; on Right the code, total and list are set.
    if(eitherResult.isLeft()){
      result.setCode(Response.Fail);
      result.setMessage(eitherResult.getLeft());
    } else {
      PageQueryData<SellerPreInvoice> pageQueryData = eitherResult.get();
      result.setCode(Response.OK);
      result.setTotal(pageQueryData.getTotal());
      result.setPreInvoices(pageQueryData.getList());
    }
    return result;
  }

  @Override
  public Response unLockPreInovice(@RequestBody OperationUnlockRequest operationUnlockRequest) {
    // Unlike the other endpoints, the unlock response is built entirely by the operation manager
    // and passed through.
    return operationManager.updateLock(operationUnlockRequest);
  }

  @Override
  public Response makeFailProcess(@RequestBody MakeFailProcessRequest makeFailProcessRequest) {
    // A Left text becomes the message of a failed Response, and a Right string becomes the payload
    // of an OK Response.
    Either<String,String> eitherResult = preInvoiceOperationFacade.makeFailProcess(makeFailProcessRequest);
    if(eitherResult.isLeft()){
      return Response.failed(eitherResult.getLeft());
    }
    return Response.ok(eitherResult.get());
  }

  @Override
  public Response makeFailProcessByPreInvoice(@RequestBody MakeFailPreInvoiceProcessRequest makeFailPreInvoiceProcessRequest) {
    // Same Either handling as makeFailProcess, but the request names pre-invoices and goes to the
    // facade's pre-invoice variant.
    Either<String,String> eitherResult = preInvoiceOperationFacade.makeFailPreInvoiceProcess(makeFailPreInvoiceProcessRequest);
    if(eitherResult.isLeft()){
      return Response.failed(eitherResult.getLeft());
    }
    return Response.ok(eitherResult.get());
  }

  /**
   * 处理开票失败
   */
  @Override
  public Response processMakeOutFail(@RequestBody MakeFailPreInvoiceProcessRequest makeFailPreInvoiceProcessRequest) {
    try {
      // Any exception from the manager is turned into a failed Response that carries only the
      // exception message, and the stack trace is not logged.
      return operationManager.processMakeOutFail(makeFailPreInvoiceProcessRequest);
    } catch (Exception e) {
      return Response.failed(e.getMessage());
    }
  }
}
