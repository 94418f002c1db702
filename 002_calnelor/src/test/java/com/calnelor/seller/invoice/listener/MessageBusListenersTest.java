package com.calnelor.seller.invoice.listener;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.janus.message.sdk.MBClient;
import com.calnelor.janus.message.sdk.RequestMessage;
import com.calnelor.janus.message.sdk.request.PubRequest;
import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.listener.pubsub.handler.QdInvoicePrintHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The tax device's all-electric results reach the service on the message bus (polled by the
 * dispatcher) and as global message events; both are handed on, tagged QD, to the service's own
 * SQS queues.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MessageBusListenersTest {

  @Autowired
  private MBClient client;

  @Test
  void aPrintResultPublishedOnTheBusIsForwardedToThePrintResultQueue() throws Exception {
    BlockingQueue<Map<?, ?>> forwarded = receive("phoenix-standard-printInvoice-result");
    RequestMessage message = new RequestMessage();
    message.setContent("{\"invoiceNo\":\"24110000000000000001\"}");
    Map<String, String> properties = new HashMap<>();
    properties.put("businessNo", "print-1");
    message.setProperties(properties);
    client.pub(new PubRequest(QdInvoicePrintHandler.PUB_CODE, message));

    Map<?, ?> received = forwarded.poll(20, TimeUnit.SECONDS);
    assertThat(received).isNotNull();
    assertThat(received.get("body")).isEqualTo("{\"invoiceNo\":\"24110000000000000001\"}");
    assertThat(((Map<?, ?>) received.get("headers")).get("version")).isEqualTo("QD");
  }

  @Test
  void aVoucherReadyEventIsForwardedToThePdfResultQueue() throws Exception {
    BlockingQueue<Map<?, ?>> forwarded = receive("phoenix-standard-generatePdf-result");
    Map<String, String> headers = new HashMap<>();
    headers.put("businessNo", "voucher-1");
    SqsBroker.send("all_electric_voucher_ready_result", "{\"pdfUrl\":\"http://localhost/1.pdf\"}", headers);

    Map<?, ?> received = forwarded.poll(20, TimeUnit.SECONDS);
    assertThat(received).isNotNull();
    assertThat(received.get("body")).isEqualTo("{\"pdfUrl\":\"http://localhost/1.pdf\"}");
    assertThat(((Map<?, ?>) received.get("headers")).get("version")).isEqualTo("QD");
  }

  private static BlockingQueue<Map<?, ?>> receive(String queueName) {
    BlockingQueue<Map<?, ?>> received = new LinkedBlockingQueue<>();
    SqsBroker.subscribe(queueName, "test-" + queueName, (id, headers, body, source) -> {
      Map<String, Object> got = new HashMap<>();
      got.put("body", body);
      got.put("headers", headers);
      received.add(got);
      return true;
    });
    return received;
  }
}
