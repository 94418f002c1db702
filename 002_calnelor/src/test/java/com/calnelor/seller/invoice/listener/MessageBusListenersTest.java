package com.calnelor.seller.invoice.listener;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.calnelor.janus.message.sdk.MBClient;
import com.calnelor.janus.message.sdk.RequestMessage;
import com.calnelor.janus.message.sdk.request.PubRequest;
import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.listener.pubsub.handler.QdInvoicePrintHandler;
import com.calnelor.seller.invoice.listener.sqs.taxware.GeneratePdfListener;
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceCallBackService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;

/**
 * The tax device's all-electric results reach the service on the message bus (polled by the
 * dispatcher) and as global message events; both are handed on, tagged QD, to the service's own
 * SQS queues, whose listeners take them.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MessageBusListenersTest {

  @Autowired
  private MBClient client;

  @SpyBean
  private SellerInvoiceCallBackService callBackService;

  @SpyBean
  private GeneratePdfListener generatePdfListener;

  @Test
  void aPrintResultPublishedOnTheBusReachesThePrintCallBack() {
    RequestMessage message = new RequestMessage();
    message.setContent("{\"code\":\"1\",\"message\":\"ok\",\"result\":{\"paperInvoiceNo\":\"00000001\",\"taskId\":\"print-1\"}}");
    Map<String, String> properties = new HashMap<>();
    properties.put("businessNo", "print-1");
    properties.put("tenantId", "1");
    message.setProperties(properties);
    client.pub(new PubRequest(QdInvoicePrintHandler.PUB_CODE, message));

    verify(callBackService, timeout(20000)).printInvoiceResultCallBack(argThat(results ->
        "00000001".equals(results.get(0).getInvoiceNo()) && "print-1".equals(results.get(0).getSerialNo())));
  }

  @Test
  void aVoucherReadyEventIsForwardedToThePdfResultListener() {
    Map<String, String> headers = new HashMap<>();
    headers.put("businessNo", "voucher-1");
    SqsBroker.send("all_electric_voucher_ready_result", "{\"pdfUrl\":\"http://localhost/1.pdf\"}", headers);

    verify(generatePdfListener, timeout(20000)).onMessage(anyString(),
        argThat(h -> "QD".equals(h.get("version"))), eq("{\"pdfUrl\":\"http://localhost/1.pdf\"}"));
  }
}
