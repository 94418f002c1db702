/*
 * Drives the pre-invoice side of the running service against its real database and broker. Rows
 * are written through the data service or the DAOs, then read back through an HTTP route, a
 * RabbitMQ message, the split-retry job or a paged query. The helpers create pre-invoices that
 * each have one item, and split-retry rows, all under seller group 7, which every lookup passes
 * back. Ids are random and each test reads back only rows keyed by its own ids, so rows left by
 * earlier runs on the same tables don't disturb the checks.
 */
package com.calnelor.seller.invoice.preinvoice;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailAmountInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailQueryRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceResponse;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.job.AutoSplitAndIssueRetryJob;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceSplitRetryDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreOriginalSalesDetailDao;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceSplitRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.xxl.job.core.biz.model.ReturnT;
import io.vavr.Tuple;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The pre-invoice jobs of the started invoice service on MariaDB: the bill's pre-invoice amount, the pre-invoice
 * signature update, and the auto split-and-issue retry.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PreInvoiceJobsTest {

  /**
   * Bound to the random port the application started on, so the relative route paths below reach
   * this service.
   */
  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private PreInvoiceDataService preInvoiceDataService;

  @Autowired
  private RabbitTemplate rabbitTemplate;

  @Autowired
  private AutoSplitAndIssueRetryJob autoSplitAndIssueRetryJob;

  @Autowired
  private InvSellerPreInvoiceSplitRetryDao splitRetryDao;

  @Autowired
  private InvSellerPreOriginalSalesDetailDao originalSalesDetailDao;

  /**
   * Draws from [2^40, 2^50), about 1.1e12 up to but not including 1.1e15, so ids are positive and
   * repeated runs are unlikely to reuse one.
   */
  private static long newId() {
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  /**
   * Saves the pre-invoice and its single item in one call, with the item linked by the
   * pre-invoice's id. Both carry seller group 7, the value later reads pass. It returns the entity
   * as built so callers can use its id and fields.
   */
  private InvSellerPreInvoiceEntity savePreInvoice(long billId, String amountWithTax, int status) {
    InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
    preInvoice.setId(newId());
    preInvoice.setSalesbillId(String.valueOf(billId));
    preInvoice.setAmountWithTax(new BigDecimal(amountWithTax));
    preInvoice.setStatus(status);
    preInvoice.setSellerGroupId(7L);
    preInvoice.setSellerTaxNo("91310000MA1FL0TEST");
    preInvoice.setPurchaserName("buyer");
    InvSellerPreInvoiceItemEntity item = new InvSellerPreInvoiceItemEntity();
    item.setId(newId());
    item.setPreInvoiceId(preInvoice.getId());
    item.setSellerGroupId(7L);
    preInvoiceDataService.savePreInvoice(Tuple.of(preInvoice, Collections.singletonList(item)));
    return preInvoice;
  }

  /**
   * Posts a request carrying only the bill id. The tests expect code 1 with a total for a real id,
   * and code 0 with a message for 0.
   */
  private SellerPreInvoiceResponse amountOfBill(long billId) {
    SellerPreInvoiceRequest request = new SellerPreInvoiceRequest();
    request.setSalesbillId(billId);
    return rest.postForObject("/ms/api/v1/preInvoiceToBill/queryAmountWithTaxTotalBySalesbillId", request, SellerPreInvoiceResponse.class);
  }

  /**
   * Uses a fresh random id; the two-argument form lets a test put one row's id directly after
   * another's.
   */
  private InvSellerPreInvoiceSplitRetryEntity saveSplitRetry(int retryTimes) {
    return saveSplitRetry(retryTimes, newId());
  }

  private InvSellerPreInvoiceSplitRetryEntity saveSplitRetry(int retryTimes, long id) {
    InvSellerPreInvoiceSplitRetryEntity retry = new InvSellerPreInvoiceSplitRetryEntity();
    retry.setId(id);
    retry.setMsgType(0);
    retry.setProcessStatus(0);
    retry.setRetryTimes(retryTimes);
    retry.setMergeType(0);
    // The message body carries the row's own id as txId, so each retry row's payload is distinct.
    retry.setRetryMsgBody("{\"txId\":\"" + retry.getId() + "\"}");
    retry.setSellerGroupId(7L);
    retry.setCreateTime(new Date());
    splitRetryDao.insertSelective(retry);
    return retry;
  }

  /** Bill to pre-invoice: the bill's amount sums its pre-invoices, less the deleted and abandoned ones. */
  @Test
  void billAmountSumsItsLivePreInvoices() {
    long billId = newId();
    // Of 100.00 pending, 50.00 invoiced and 30.00 abandoned, only the first two should count:
    // 100.00 + 50.00 = 150.00.
    savePreInvoice(billId, "100.00", PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
    savePreInvoice(billId, "50.00", PreInvoiceStatusEnum.INVOICED.getValue());
    savePreInvoice(billId, "30.00", PreInvoiceStatusEnum.ABANDONED.getValue());

    SellerPreInvoiceResponse response = amountOfBill(billId);

    assertThat(response.getCode()).isEqualTo(1);
    // Compares by value rather than with equals, so a total returned as 150.0 or 150.000 passes
    // too.
    assertThat(response.getAmountWithTaxTotal()).isEqualByComparingTo("150.00");
  }

  /** Bill to pre-invoice: each original bill item's amount sums the pre-invoice rows made from it. */
  @Test
  void originalItemAmountsSumTheirPreInvoiceRows() {
    long itemId = newId();
    // Two detail rows for the same original item, so the route should return one total for it:
    // 60.00 + 40.50 = 100.50.
    for (String amount : List.of("60.00", "40.50")) {
      InvSellerPreOriginalSalesDetailEntity row = new InvSellerPreOriginalSalesDetailEntity();
      row.setId(newId());
      row.setOriginalSalesbillItemId(itemId);
      row.setAmountWithTax(new BigDecimal(amount));
      row.setSellerGroupId(7L);
      originalSalesDetailDao.insertSelective(row);
    }
    PreInvoiceOriginalSalesDetailQueryRequest request = new PreInvoiceOriginalSalesDetailQueryRequest();
    request.setOriginalSalesbillItemIdList(List.of(itemId));

    PreInvoiceOriginalSalesDetailResponse response = rest.postForObject(
        "/ms/api/v1/preInvoiceToBill/queryAmountWithTaxTotalBySourceSalesbillItemIdList", request, PreInvoiceOriginalSalesDetailResponse.class);

    assertThat(response.getCode()).isEqualTo(1);
    // Only one item id was asked for, so the first entry of the list is that item's total.
    PreInvoiceOriginalSalesDetailAmountInfo total = response.getPreInvoiceOriginalSalesDetailAmountInfoList().get(0);
    assertThat(total.getOriginalSalesbillItemId()).isEqualTo(itemId);
    assertThat(total.getAmountWithTax()).isEqualByComparingTo("100.50");
  }

  /** Pre-invoice update: the signature message writes each pre-invoice's signature, which follows its content. */
  @Test
  void signatureMessageWritesTheSignature() throws InterruptedException {
    InvSellerPreInvoiceEntity first = savePreInvoice(newId(), "10.00", PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
    InvSellerPreInvoiceEntity second = savePreInvoice(newId(), "20.00", PreInvoiceStatusEnum.PENDING_INVOICE.getValue());

    // Both entities go in one JSON array, so a single message covers the two pre-invoices.
    rabbitTemplate.convertAndSend("seller.invoice.sign.update", JSON.toJSONString(java.util.Arrays.asList(first, second)));

    String firstSignature = null;
    String secondSignature = null;
    // The listener writes signatures asynchronously. The loop polls every 200 ms, at most 50 times
    // (about 10 seconds), and stops once both signatures are set.
    for (int i = 0; i < 50 && (firstSignature == null || secondSignature == null); i++) {
      Thread.sleep(200);
      firstSignature = preInvoiceDataService.queryPreInvoiceById(first.getId(), 7L).getInvoiceSignature();
      secondSignature = preInvoiceDataService.queryPreInvoiceById(second.getId(), 7L).getInvoiceSignature();
    }
    assertThat(firstSignature).isNotBlank();
    // The two rows differ in id and amount, so their signatures are expected to differ.
    assertThat(secondSignature).isNotBlank().isNotEqualTo(firstSignature);
  }

  /** Auto invoice: a failed split is sent again to the split-callback queue and its retry record closed. */
  @Test
  void autoSplitRetryResendsTheFailedSplit() {
    InvSellerPreInvoiceSplitRetryEntity retry = saveSplitRetry(0);

    // The row is read back as soon as execute returns, with no polling, so the test relies on the
    // job finishing its updates before returning.
    assertThat(autoSplitAndIssueRetryJob.execute("").getCode()).isEqualTo(ReturnT.SUCCESS_CODE);

    InvSellerPreInvoiceSplitRetryEntity after = splitRetryDao.selectByPrimaryKey(retry.getId());
    assertThat(after.getRetryTimes()).isEqualTo(1);
    assertThat(after.getProcessStatus()).isEqualTo(2);
  }

  /** Rules the jobs rest on: a missing bill id is refused; a split retried more than 100 times is closed unsent. */
  @Test
  void missingBillIdIsRefusedAndAnExhaustedRetryIsClosed() {
    // Bill id 0 is treated as missing and refused with code 0 and the fixed message, instead of
    // being summed.
    SellerPreInvoiceResponse refused = amountOfBill(0L);
    assertThat(refused.getCode()).isEqualTo(0);
    assertThat(refused.getMessage()).isEqualTo("业务单id不能为空");

    // 101 is past the limit of 100. The job should close the row at status 2 without resending it,
    // so its count stays 101 instead of rising to 102.
    InvSellerPreInvoiceSplitRetryEntity exhausted = saveSplitRetry(101);
    autoSplitAndIssueRetryJob.execute("");
    InvSellerPreInvoiceSplitRetryEntity after = splitRetryDao.selectByPrimaryKey(exhausted.getId());
    assertThat(after.getRetryTimes()).isEqualTo(101);
    assertThat(after.getProcessStatus()).isEqualTo(2);
  }

  /** Auto invoice: a split retried more than 100 times is closed, and the failed split after it is still sent again. */
  @Test
  void exhaustedRetryDoesNotStopTheRetriesAfterIt() {
    InvSellerPreInvoiceSplitRetryEntity exhausted = saveSplitRetry(101);
    // Its id is one above the exhausted row's, so it follows that row by id. This checks that
    // closing the exhausted row doesn't end the run before this row is resent.
    InvSellerPreInvoiceSplitRetryEntity pending = saveSplitRetry(0, exhausted.getId() + 1);

    assertThat(autoSplitAndIssueRetryJob.execute("").getCode()).isEqualTo(ReturnT.SUCCESS_CODE);

    assertThat(splitRetryDao.selectByPrimaryKey(exhausted.getId()).getProcessStatus()).isEqualTo(2);
    InvSellerPreInvoiceSplitRetryEntity after = splitRetryDao.selectByPrimaryKey(pending.getId());
    assertThat(after.getRetryTimes()).isEqualTo(1);
    assertThat(after.getProcessStatus()).isEqualTo(2);
  }

  /** Pre-invoice list: a later, partly filled page reports the number of all matching pre-invoices. */
  @Test
  void laterPageReportsTheWholeCount() {
    long billId = newId();
    // Three matching rows under one bill, so the filtered count is 3.
    for (int i = 0; i < 3; i++) {
      savePreInvoice(billId, "10.00", PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
    }

    // Both paging arguments are 2. The second page of size 2 holds only the third match, while the
    // tuple's first element still carries the full count of 3.
    io.vavr.Tuple2<Long, List<InvSellerPreInvoiceEntity>> page = preInvoiceDataService.queryPage(
        criteria -> criteria.andSalesbillIdEqualTo(String.valueOf(billId)), 2, 2, 7L);

    assertThat(page._2).hasSize(1);
    assertThat(page._1).isEqualTo(3L);
  }
}
