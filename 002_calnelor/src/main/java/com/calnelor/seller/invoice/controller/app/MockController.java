/*
 * Exposes a GET endpoint that runs the invoice-verification result handling without a real
 * upstream message. Each call parses one fixed JSON verification result into a
 * VerificationInvoiceResponse and passes it to ListenerManager.dealInvoiceVerificationResult.
 * Control runs from the request to the JSON parse, then to the listener, then to a constant "ok"
 * response. The controller keeps no state of its own beyond the injected manager.
 */
package com.calnelor.seller.invoice.controller.app;

import com.calnelor.seller.invoice.helper.manager.ListenerManager;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceResponse;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * As a REST controller, the Response returned by the handler is written directly as the response
 * body rather than resolved as a view.
 */
@RestController
public class MockController extends com.calnelor.xplatframework.controller.BaseController {

  /**
   * Field-injected by Spring; it is the only collaborator and receives the parsed result.
   */
  @Autowired
  private ListenerManager listenerManager;

  // The path variable is ignored; a fixed sample verification result is fed to the listener instead.
  @GetMapping(value = "/api/v1/invoice/verification/invoice-verify-result/{messageBody}",
      produces = "application/json")
  public Response mockInvoiceVerifyResult(@PathVariable("messageBody") String messageBody) {
    // The URL segment is overwritten here, so every call processes the same payload whatever the
    // path holds. Its field names must match VerificationInvoiceResponse's properties for the
    // parse below to fill them.
    messageBody = "{\n" +
        "    \"code\": \"TXWRVC0001\",\n" +
        "    \"message\": \"查验成功\",\n" +
        "    \"taskId\": \"23033041\",\n" +
        "    \"result\": {\n" +
        "        \"invoiceType\": \"ce\",\n" +
        "        \"invoiceMain\": {\n" +
        "            \"invoiceType\": \"ce\",\n" +
        "            \"invoiceCode\": \"2023033039\",\n" +
        "            \"invoiceNo\": \"23033041\",\n" +
        "            \"paperDrewDate\": \"20230321\",\n" +
        "            \"purchaserName\": \"test\",\n" +
        "            \"purchaserTaxNo\": \"\",\n" +
        "            \"purchaserAddrTel\": \"111111111111111\",\n" +
        "            \"purchaserBankInfo\": \"111111111111111\",\n" +
        "            \"sellerName\": \"千牛测试2023030602\",\n" +
        "            \"sellerTaxNo\": \"202303060100002\",\n" +
        "            \"sellerAddrTel\": \"\",\n" +
        "            \"sellerBankInfo\": \"\",\n" +
        "            \"amountWithoutTax\": \"-10.000000\",\n" +
        "            \"taxAmount\": \"-0.9.000000\",\n" +
        "            \"amountWithTax\": \"-10.9.000000\",\n" +
        "            \"machineCode\": \"\",\n" +
        "            \"checkCode\": \"\",\n" +
        "            \"remark\": \"\",\n" +
        "            \"status\": \"1\",\n" +
        "            \"redFlag\": \"0\",\n" +
        "            \"cpyStatus\": \"0\",\n" +
        "            \"checkNumber\": \"1\",\n" +
        "            \"checkTime\": \"2023-03-21 18:00:12\",\n" +
        "            \"goodsListFlag\": \"0\",\n" +
        "            \"dqCode\": \"\",\n" +
        "            \"dqName\": \"\",\n" +
        "            \"ofdDownloadUrl\": \"https://s.shortlink.example/SeJNgLgK\",\n" +
        "            \"pdfDownloadUrl\": \"https://s.shortlink.example/HHyrhVfo\",\n" +
        "            \"ofdPreviewUrl\": \"https://s.shortlink.example/SeJNgLgK\"\n" +
        "        },\n" +
        "        \"invoiceDetails\": [\n" +
        "            {\n" +
        "                \"goodsTaxNo\": \"1030202010000000000\",\n" +
        "                \"cargoName\": \"*糖果类食品*建筑服务\",\n" +
        "                \"itemSpec\": \" \",\n" +
        "                \"quantityUnit\": \"升\",\n" +
        "                \"quantity\": \"-1.000000000000000\",\n" +
        "                \"unitPrice\": \"10.000000000000000\",\n" +
        "                \"taxRate\": \"0.090\",\n" +
        "                \"zeroTax\": \"\",\n" +
        "                \"amountWithoutTax\": \"-10.000000\",\n" +
        "                \"taxAmount\": \"-0.9.000000\",\n" +
        "                \"amountWithTax\": \"-10.9.000000\"\n" +
        "            }\n" +
        "        ]\n" +
        "    }\n" +
        "}";
    // Parsing happens before the listener call, so the listener receives a typed object rather
    // than the raw string.
    VerificationInvoiceResponse verificationInvoiceResponse = JsonUtils.writeFastJsonToObject(messageBody, VerificationInvoiceResponse.class);
    // Any exception thrown by the listener propagates out of the handler; the line below is
    // reached only when this call returns normally.
    listenerManager.dealInvoiceVerificationResult(verificationInvoiceResponse);
    // The reply carries no data from the processing; "ok" only signals that the listener call
    // returned.
    return Response.ok("ok");
  }

}
