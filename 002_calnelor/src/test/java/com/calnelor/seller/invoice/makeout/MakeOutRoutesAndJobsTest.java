/*
 * Tests for the make-out HTTP routes and scheduled jobs of the started invoice service. Each test
 * seeds rows through the DAOs or the pre-invoice data service under seller group 88 with random
 * ids. It then either posts to a route with an encoded user header or calls a job's execute method
 * directly, on the test thread. Because the job call runs on the test thread, the tables can be
 * read back at once, with no polling. Assertions cover both the reply (code, message or job
 * result) and the changed rows.
 */
package com.calnelor.seller.invoice.makeout;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.job.InvoiceIssueFailRetryJob;
import com.calnelor.seller.invoice.job.ManualInvoiceJob;
import com.calnelor.seller.invoice.job.PreInvoiceMakeRetryJob;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceIssueRetryDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreMakeoutRetryDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceIssueRetryEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreMakeoutRetryEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHeader;
import com.xxl.job.core.biz.model.ReturnT;
import io.vavr.Tuple;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;

/**
 * The make-out routes and jobs of the started invoice service on MariaDB: issue by batch number, auto
 * invoice, the make-out maintenance list, the invoice detail update, the make-out and all-electric issue
 * retries and the manual back-fill job.
 */
@SpringBootTest(classes = SellerInvoiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MakeOutRoutesAndJobsTest {

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private PreInvoiceDataService preInvoiceDataService;

  @Autowired
  private InvSellerInvoiceItemDao invoiceItemDao;

  @Autowired
  private InvSellerPreMakeoutRetryDao retryDao;

  @Autowired
  private PreInvoiceMakeRetryJob preInvoiceMakeRetryJob;

  @Autowired
  private ManualInvoiceJob manualInvoiceJob;

  @Autowired
  private InvoiceIssueFailRetryJob invoiceIssueFailRetryJob;

  @Autowired
  private InvSellerPreInvoiceIssueRetryDao issueRetryDao;

  /**
   * Ids are drawn from 2^40 (inclusive) to 2^50 (exclusive): always positive and never zero.
   */
  private static long newId() {
    return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
  }

  /**
   * The status and batch number come from the caller. A null batchNo is passed by tests that do
   * not go through a batch. Lock and red flags are 0, and the amounts add up as 100 + 13 = 113.
   */
  private InvSellerPreInvoiceEntity savePreInvoice(int status, Long batchNo) {
    InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
    preInvoice.setId(newId());
    preInvoice.setBatchNo(batchNo);
    preInvoice.setSalesbillId(String.valueOf(newId()));
    preInvoice.setStatus(status);
    preInvoice.setLockFlag(0);
    preInvoice.setRedFlag(0);
    preInvoice.setSellerGroupId(88L);
    preInvoice.setSellerTaxNo("91310000MA1FL0MKOU");
    preInvoice.setInvoiceType("c");
    preInvoice.setAmountWithTax(new BigDecimal("113"));
    preInvoice.setAmountWithoutTax(new BigDecimal("100"));
    preInvoice.setTaxAmount(new BigDecimal("13"));
    InvSellerPreInvoiceItemEntity item = new InvSellerPreInvoiceItemEntity();
    item.setId(newId());
    item.setPreInvoiceId(preInvoice.getId());
    item.setSellerGroupId(88L);
    preInvoiceDataService.savePreInvoice(Tuple.of(preInvoice, Collections.singletonList(item)));
    return preInvoice;
  }

  /**
   * Encodes a user of group 88 (user id 5) into the UserInfoHeader.NAME header, so the route acts
   * for the seller group the rows were seeded under. The JSON reply is read as a plain Map.
   */
  private Map<?, ?> post(String path, Object body) {
    UserInfo user = new UserInfo();
    user.setGroupId(88L);
    user.setUserId(5L);
    HttpHeaders headers = new HttpHeaders();
    headers.add(UserInfoHeader.NAME, UserInfoHeader.encode(user));
    return rest.postForObject(path, new HttpEntity<>(body, headers), Map.class);
  }

  /** Issue by batch number refuses a batch with a pre-invoice already being made out; auto invoice refuses unknown pre-invoices. */
  @Test
  void issueRoutesRefuseWhatCannotBeIssued() {
    // One batch holding a pending pre-invoice and one already being made out. The second is what
    // makes issuing by batch number refuse the whole batch.
    long batchNo = newId();
    savePreInvoice(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), batchNo);
    savePreInvoice(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(), batchNo);

    Map<?, ?> byBatch = post("/api/v1/invoice/splitAndMakeOutInvoice/makeOutByBatchNo", Map.of("batchNos", List.of(batchNo)));
    // A freshly drawn id matches no saved pre-invoice, which is the case auto invoice must refuse.
    Map<?, ?> auto = post("/ms/api/v1/invoice/pre-invoice/auto-invoice", Map.of("preInvoiceIdList", List.of(newId()), "terminalCode", "T1"));
    // An empty body gives the make-out fail list no condition, and the reply asks for one.
    Map<?, ?> failList = post("/ms/api/v1/invoice/pre-invoice/query-make-out-fail-list", Map.of());

    // Code 0 marks a refusal. The messages are compared word for word, so any change to their text
    // breaks these checks.
    assertThat(byBatch.get("code")).isEqualTo(0);
    assertThat(byBatch.get("message")).isEqualTo("该批次号下的预制发票已经有开票中或已开票状态，所以不能开票");
    assertThat(auto.get("code")).isEqualTo(0);
    assertThat(auto.get("message")).isEqualTo("自动开具失败，无预制发票");
    assertThat(failList.get("message")).isEqualTo("请输入查询条件");
  }

  /** Invoice operation: the detail update writes the given fields onto the invoice's items. */
  @Test
  void detailUpdateWritesTheItem() {
    // The item is inserted straight through the DAO, with only an id, an invoice id, a name and
    // the group; no invoice row is created for it.
    InvSellerInvoiceItemEntity item = new InvSellerInvoiceItemEntity();
    item.setId(newId());
    item.setInvoiceId(newId());
    item.setCargoName("old goods");
    item.setSellerGroupId(88L);
    invoiceItemDao.insertSelective(item);

    // Each detail is matched by id and carries just the fields to overwrite, here cargoName.
    Map<?, ?> response = post("/ms/api/v1/invoice/update/details",
        Map.of("invoiceDetails", List.of(Map.of("id", item.getId(), "cargoName", "new goods"))));

    assertThat(response.get("code")).isEqualTo(1);
    assertThat(invoiceItemDao.selectByPrimaryKey(item.getId()).getCargoName()).isEqualTo("new goods");
  }

  /**
   * Every retry is seeded as NORMAL with terminal type 1. Only the attempt count differs between
   * tests.
   */
  private InvSellerPreMakeoutRetryEntity saveRetry(long preInvoiceId, int retryTimes) {
    InvSellerPreMakeoutRetryEntity retry = new InvSellerPreMakeoutRetryEntity();
    retry.setId(newId());
    retry.setPreInvoiceId(preInvoiceId);
    retry.setSellerGroupId(88L);
    retry.setRetryTimes(retryTimes);
    retry.setStatus(InvoiceStatus.NORMAL.value());
    retry.setTerminalType(1);
    retry.setCreateTime(new Date());
    retryDao.insertSelective(retry);
    return retry;
  }

  /** Make-out retry: an abandoned pre-invoice's retry is closed; one not pending counts an attempt, closed at the sixth. */
  @Test
  void makeOutRetryClosesOrCountsTheRetries() throws Exception {
    // Three cases: an abandoned pre-invoice with no attempts, and two pre-invoices still being
    // made out with 0 and 5 attempts.
    InvSellerPreMakeoutRetryEntity abandoned = saveRetry(savePreInvoice(PreInvoiceStatusEnum.ABANDONED.getValue(), null).getId(), 0);
    InvSellerPreMakeoutRetryEntity first = saveRetry(savePreInvoice(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(), null).getId(), 0);
    InvSellerPreMakeoutRetryEntity last = saveRetry(savePreInvoice(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue(), null).getId(), 5);

    // The job runs on the test thread with an empty parameter, so its effects can be read right
    // after.
    assertThat(preInvoiceMakeRetryJob.execute("").getMsg()).isEqualTo("执行结束");

    assertThat(retryDao.selectByPrimaryKey(abandoned.getId()).getStatus()).isEqualTo(InvoiceStatus.DELETE.value());
    InvSellerPreMakeoutRetryEntity counted = retryDao.selectByPrimaryKey(first.getId());
    // An attempt that is not the last moves the count from 0 to 1 and leaves the retry NORMAL.
    assertThat(counted.getRetryTimes()).isEqualTo(1);
    assertThat(counted.getStatus()).isEqualTo(InvoiceStatus.NORMAL.value());
    // Starting from 5, the next attempt is the sixth, and the retry is closed as DELETE.
    assertThat(retryDao.selectByPrimaryKey(last.getId()).getStatus()).isEqualTo(InvoiceStatus.DELETE.value());
  }

  /** All-electric issue retry: a retry whose pre-invoice is no longer pending is closed as handled, not issued. */
  @Test
  void issueRetryClosesTheRetryOfAnIssuedPreInvoice() {
    InvSellerPreInvoiceIssueRetryEntity retry = new InvSellerPreInvoiceIssueRetryEntity();
    retry.setId(newId());
    retry.setIssueBatch(newId());
    retry.setPreInvoiceId(savePreInvoice(PreInvoiceStatusEnum.INVOICED.getValue(), null).getId());
    retry.setSellerGroupId(88L);
    retry.setInvoiceType("qc");
    retry.setProcessStatus(0);
    retry.setRetryTimes(0);
    // A trigger time one second in the past makes the retry due when the job runs.
    retry.setNextTriggerTime(new Date(System.currentTimeMillis() - 1000));
    retry.setCreateTime(new Date());
    issueRetryDao.insertSelective(retry);

    assertThat(invoiceIssueFailRetryJob.execute("").getCode()).isEqualTo(ReturnT.SUCCESS_CODE);

    InvSellerPreInvoiceIssueRetryEntity after = issueRetryDao.selectByPrimaryKey(retry.getId());
    // Process status 2 with the count moved from 0 to 1: the retry is closed and the pre-invoice
    // is left as issued.
    assertThat(after.getProcessStatus()).isEqualTo(2);
    assertThat(after.getRetryTimes()).isEqualTo(1);
  }

  /** Manual back-fill: the given number invoices the pending pre-invoice; a malformed parameter does nothing. */
  @Test
  void manualBackFillInvoicesThePreInvoice() throws Exception {
    InvSellerPreInvoiceEntity preInvoice = savePreInvoice(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), null);
    String invoiceNo = String.valueOf(newId());

    // The parameter is comma-separated: pre-invoice id, invoice code, invoice number, date. The
    // reply echoes the code and number followed by a fixed suffix.
    assertThat(manualInvoiceJob.execute(preInvoice.getId() + ",C1," + invoiceNo + ",2026-01-01").getContent())
        .isEqualTo("C1," + invoiceNo + "回填成功");
    // Only two fields is malformed and returns FAIL_CODE. It runs after the successful call, so
    // the checks below also show it left the invoiced state and number unchanged.
    assertThat(manualInvoiceJob.execute(preInvoice.getId() + ",C1").getCode()).isEqualTo(ReturnT.FAIL_CODE);

    InvSellerPreInvoiceEntity after = preInvoiceDataService.queryPreInvoiceById(preInvoice.getId(), 88L);
    assertThat(after.getStatus()).isEqualTo(PreInvoiceStatusEnum.INVOICED.getValue());
    assertThat(after.getInvoiceNo()).isEqualTo(invoiceNo);
  }
}
