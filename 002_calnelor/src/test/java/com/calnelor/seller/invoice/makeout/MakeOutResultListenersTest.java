/*
 * Integration tests against the started invoice service, for the tax device's make-out and
 * next-number results. Each test first seeds rows under seller group 88: either a pre-invoice in
 * the make-out state with its make-out request, or an operation row for a next-number request. It
 * then sends a device result, either as a broker event through SqsBroker.send with a tenant header
 * or straight onto a RabbitMQ queue. Finally it polls the database with await until a listener has
 * written the outcome, and asserts on it. Random ids make a clash with rows of earlier runs
 * unlikely, and no test deletes what it seeded.
 */
package com.calnelor.seller.invoice.makeout;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.phoenix.sqs.SqsBroker;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import io.vavr.Tuple;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The tax device's make-out and next-number results reach the started invoice service as global message
 * events, are handed on to its own SQS queues and written back: the pre-invoice is invoiced or returned
 * with the device's reason, the next-number request log takes the number or the failure.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MakeOutResultListenersTest {

  /**
   * Set on both the pre-invoice and the make-out request, and repeated in the success message's
   * seller block so that all three agree.
   */
  private static final String SELLER_TAX_NO = "91310000MA1FL0MKOU";

  @Autowired
  private PreInvoiceDataService preInvoiceDataService;

  @Autowired
  private InvSellerMakeOutRequestDao makeOutRequestDao;

  @Autowired
  private SellerInvoiceOperationDataService operationDataService;

  @Autowired
  private InvSellerOperationDao operationDao;

  @Autowired
  private RabbitTemplate rabbitTemplate;

  @Autowired
  private TestRestTemplate rest;

  /**
   * Draws from the range 2^40 (inclusive) to 2^50 (exclusive), so every id is positive, never
   * zero, and at most about 1.1e15. Tests call it for primary keys, serial numbers and invoice
   * numbers alike.
   */
  private static long newId() {
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  /** A pre-invoice being made out, and the make-out request the device answers to. */
  private long makingOut(InvSellerPreInvoiceEntity preInvoice) {
    // Fills in the caller's entity rather than a new one, so the test can later read
    // preInvoice.getId() to build the result message and query the row back.
    preInvoice.setId(newId());
    preInvoice.setBatchNo(newId());
    preInvoice.setSalesbillId(String.valueOf(newId()));
    // The pre-invoice starts in the make-out state, so a written-back result shows up as a move to
    // INVOICED or to PENDING_INVOICE.
    preInvoice.setStatus(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue());
    preInvoice.setSellerGroupId(88L);
    preInvoice.setSellerTaxNo(SELLER_TAX_NO);
    preInvoice.setInvoiceType("c");
    preInvoice.setTaxInvoiceSource("qd");
    preInvoice.setMakeType(0); // as the split sets it; a refusal's handling reads it
    // 100 without tax plus 13 tax gives 113. The success message carries the same three amounts.
    preInvoice.setAmountWithTax(new BigDecimal("113"));
    preInvoice.setAmountWithoutTax(new BigDecimal("100"));
    preInvoice.setTaxAmount(new BigDecimal("13"));
    InvSellerPreInvoiceItemEntity item = new InvSellerPreInvoiceItemEntity();
    item.setId(newId());
    item.setPreInvoiceId(preInvoice.getId());
    item.setSellerGroupId(88L);
    // savePreInvoice takes the header and its item list as one tuple; the single item points back
    // through preInvoiceId.
    preInvoiceDataService.savePreInvoice(Tuple.of(preInvoice, Collections.singletonList(item)));

    InvSellerMakeOutRequestEntity request = new InvSellerMakeOutRequestEntity();
    request.setId(newId());
    // This serial number is the method's result, and tests send it as taskId so the device result
    // can be matched to this request.
    request.setSerialNo(newId());
    request.setPreInvoiceId(preInvoice.getId());
    request.setSellerGroupId(88L);
    request.setSellerTaxNo(SELLER_TAX_NO);
    request.setInvoiceType("c");
    request.setMakeOutType(0);
    request.setTerminalType(1);
    request.setProcessStatus(0);
    makeOutRequestDao.insertSelective(request);
    return request.getSerialNo();
  }

  private static void publish(String event, String body) {
    // Tenant 88 matches the seller group id used on every seeded row.
    Map<String, String> headers = new HashMap<>();
    headers.put("tenantId", "88");
    SqsBroker.send(event, body, headers);
  }

  /**
   * Reads once, then re-reads every 200 ms up to 150 times, about 30 seconds at most. It returns
   * the last value whether or not done ever held, so callers assert again on the result. A read
   * that throws ends the wait with that exception.
   */
  private static <T> T await(Supplier<T> read, Predicate<T> done) throws InterruptedException {
    T value = read.get();
    for (int i = 0; i < 150 && !done.test(value); i++) {
      Thread.sleep(200);
      value = read.get();
    }
    return value;
  }

  @Test
  void anIssuedInvoiceIsWrittenBackToItsPreInvoice() throws InterruptedException {
    InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
    long serialNo = makingOut(preInvoice);
    String invoiceNo = String.valueOf(newId());

    // A success result: code "1", taskId is the request's serial number, pid is the pre-invoice
    // id, and invoiceNo is a fresh random number that the assertion then looks for.
    publish("all_electric_invoice_make_result", "{\"code\":\"1\",\"message\":\"ok\",\"result\":{\"taskId\":\"" + serialNo
        + "\",\"pid\":\"" + preInvoice.getId() + "\",\"invoiceType\":\"qc\",\"invoiceNo\":\"" + invoiceNo + "\",\"dateIssued\":\"20260101\","
        + "\"invoiceAmount\":{\"amountWithoutTax\":100,\"amountWithTax\":113,\"taxAmount\":13},\"operator\":{\"issuer\":\"tester\"},"
        + "\"buyer\":{\"buyerName\":\"buyer\"},\"seller\":{\"sellerName\":\"seller\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\"},"
        + "\"details\":[{\"pid\":\"1\",\"item\":{\"itemName\":\"goods\"},\"detailAmount\":{\"amountWithoutTax\":100,\"amountWithTax\":113,"
        + "\"taxAmount\":13},\"tax\":{\"taxRate\":0.13,\"goodsTaxNo\":\"1010101\"}}]}}");

    // The wait ends once the status is INVOICED; the invoice number written alongside it is
    // checked afterwards.
    InvSellerPreInvoiceEntity after = await(() -> preInvoiceDataService.queryPreInvoiceById(preInvoice.getId(), 88L),
        p -> PreInvoiceStatusEnum.INVOICED.getValue().equals(p.getStatus()));
    assertThat(after.getStatus()).isEqualTo(PreInvoiceStatusEnum.INVOICED.getValue());
    assertThat(after.getInvoiceNo()).isEqualTo(invoiceNo);
  }

  /** A refusal of the device returns the pre-invoice to be issued again, with the device's reason. */
  @Test
  void aRefusedMakeOutReturnsThePreInvoiceWithTheReason() throws InterruptedException {
    InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
    long serialNo = makingOut(preInvoice);

    // A refusal: code "0" with the device's reason in message; the result holds only taskId and
    // pid.
    publish("all_electric_invoice_make_result", "{\"code\":\"0\",\"message\":\"授信额度不足\",\"result\":{\"taskId\":\""
        + serialNo + "\",\"pid\":\"" + preInvoice.getId() + "\"}}");

    // Both the status and a non-null remark are required, so the wait does not end on the status
    // alone.
    InvSellerPreInvoiceEntity after = await(() -> preInvoiceDataService.queryPreInvoiceById(preInvoice.getId(), 88L),
        p -> PreInvoiceStatusEnum.PENDING_INVOICE.getValue().equals(p.getStatus()) && p.getProcessRemark() != null);
    assertThat(after.getStatus()).isEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
    // contains rather than equality, so the stored remark may wrap the device's text in more
    // words.
    assertThat(after.getProcessRemark()).contains("授信额度不足");
  }

  /**
   * Inserts one operation row with txId equal to serialNo, operation type 5 and status PROCESSING,
   * and returns the serial number that the result messages quote.
   */
  private long nextNumberRequested() {
    long serialNo = newId();
    InvSellerOperationEntity operation = new InvSellerOperationEntity();
    operation.setTxId(serialNo);
    operation.setSerialNo(serialNo);
    operation.setOperationType(5);
    operation.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
    operation.setBusinessId(0L);
    operation.setSellerGroupId(88L);
    operation.setBusinessData("1");
    // List.of is immutable, so the list is copied into an ArrayList before being handed over.
    operationDataService.batchInsertOperationWithTransactionNew(new ArrayList<>(List.of(operation)));
    return serialNo;
  }

  /**
   * Looks the row up by serial number. The WithBLOBs select also loads businessData, which the
   * assertions read. get(0) throws if no row exists.
   */
  private InvSellerOperationEntity operation(long serialNo) {
    InvSellerOperationExample example = new InvSellerOperationExample();
    example.createCriteria().andSerialNoEqualTo(serialNo);
    return operationDao.selectByExampleWithBLOBs(example).get(0);
  }

  /**
   * Next invoice number: the device's number, from the message bus or the queue, lands in the request log, and the status
   * route gives it back; a failure read from the queue marks it failed.
   */
  @Test
  void nextNumberResultsCompleteTheRequestLog() throws InterruptedException {
    // Three requests, one per path: answered via the broker event, refused and queued via the
    // RabbitMQ queue.
    long answered = nextNumberRequested();
    long refused = nextNumberRequested();
    long queued = nextNumberRequested();

    // The event path names the request by taskId and the number as paperInvoiceNo and
    // paperInvoiceCode.
    publish("all_electric_next_invoice_no_result", "{\"code\":\"1\",\"result\":{\"taskId\":\"" + answered
        + "\",\"paperInvoiceNo\":\"00000009\",\"paperInvoiceCode\":\"310001\",\"invoiceType\":\"c\"}}");
    // The queue path names the request by serialNo; status "0" with a remark is the failure case.
    rabbitTemplate.send("queryNextInvoiceInfoQueue", MessageBuilder.withBody(("{\"result\":{\"serialNo\":\"" + refused
        + "\",\"status\":\"0\",\"remark\":\"设备离线\"}}").getBytes(StandardCharsets.UTF_8)).build());
    // Status "1" with invoiceNo and invoiceCode is the queue path's success case.
    rabbitTemplate.send("queryNextInvoiceInfoQueue", MessageBuilder.withBody(("{\"result\":{\"serialNo\":\"" + queued
        + "\",\"status\":\"1\",\"invoiceNo\":\"00000010\",\"invoiceCode\":\"310001\"}}").getBytes(StandardCharsets.UTF_8)).build());

    InvSellerOperationEntity success = await(() -> operation(answered),
        o -> Objects.equals(o.getProcessStatus(), RequestLogStatus.PROCESS_SUCCESS.getValue()));
    assertThat(success.getProcessStatus()).isEqualTo(RequestLogStatus.PROCESS_SUCCESS.getValue());
    // businessData is stored as JSON text; invoiceFrom "1" is what the event path records for this
    // answer.
    assertThat(success.getBusinessData()).contains("\"invoiceNo\":\"00000009\"").contains("\"invoiceFrom\":\"1\"");
    // The status route takes the serial number as taskId, and replies with code 1 and the number
    // under result.nextInvoiceInfo.
    Map<?, ?> status = rest.postForObject("/ms/api/v1/preInvoice/queryNextInvoiceInfoStatus?taskId=" + answered, null, Map.class);
    assertThat(status.get("code")).isEqualTo(1);
    Map<?, ?> next = (Map<?, ?>) ((Map<?, ?>) status.get("result")).get("nextInvoiceInfo");
    assertThat(next.get("invoiceNo")).isEqualTo("00000009");
    assertThat(next.get("invoiceCode")).isEqualTo("310001");
    InvSellerOperationEntity failed = await(() -> operation(refused),
        o -> Objects.equals(o.getProcessStatus(), RequestLogStatus.PROCESS_FAIL.getValue()));
    assertThat(failed.getProcessStatus()).isEqualTo(RequestLogStatus.PROCESS_FAIL.getValue());
    assertThat(failed.getProcessRemark()).isEqualTo("设备离线");
    // The awaited value is not kept; success of the queued request is checked through the status
    // route instead, which fails if the wait ran out first.
    await(() -> operation(queued), o -> Objects.equals(o.getProcessStatus(), RequestLogStatus.PROCESS_SUCCESS.getValue()));
    Map<?, ?> queuedStatus = rest.postForObject("/ms/api/v1/preInvoice/queryNextInvoiceInfoStatus?taskId=" + queued, null, Map.class);
    assertThat(((Map<?, ?>) ((Map<?, ?>) queuedStatus.get("result")).get("nextInvoiceInfo")).get("invoiceNo")).isEqualTo("00000010");
  }
}
