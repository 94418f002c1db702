/*
 * Runs InvoiceLockService against invoices inserted through the DAO of the started service, and
 * reads lock flags back through SellerInvoiceDataService. The test draws a random seller group, so
 * only its own two invoices can be matched; the rows are not deleted afterwards.
 */
package com.calnelor.seller.invoice.service.invoice;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.invoice.SellerInvoiceApplication;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/** Invoice lock and query through the started invoice service's data services, on MariaDB. */
@SpringBootTest(classes = SellerInvoiceApplication.class)
class InvoiceLockAndQueryTest {

  @Autowired
  private InvSellerInvoiceDao invSellerInvoiceDao;

  @Autowired
  private InvoiceLockService invoiceLockService;

  @Autowired
  private SellerInvoiceDataService sellerInvoiceDataService;

  /**
   * Inserts a selective row with a random id, the given status and the UNLOCK flag; its invoice
   * number is derived from the id modulo 100000000.
   */
  private InvSellerInvoiceEntity invoice(long groupId, InvoiceStatus status) {
    InvSellerInvoiceEntity entity = new InvSellerInvoiceEntity();
    entity.setId(ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE));
    entity.setSellerGroupId(groupId);
    entity.setStatus(status.value());
    entity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
    entity.setInvoiceNo("N" + entity.getId() % 100000000);
    invSellerInvoiceDao.insertSelective(entity);
    return entity;
  }

  private Integer lockFlagOf(InvSellerInvoiceEntity entity) {
    // Reads the flag back by id and seller group.
    return sellerInvoiceDataService.queryInvoiceById(entity.getId(), entity.getSellerGroupId()).getLockFlag();
  }

  @Test
  void lockTakesOnlyNormalInvoicesAndUnlockTakesEveryListedOne() {
    long groupId = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
    InvSellerInvoiceEntity normal = invoice(groupId, InvoiceStatus.NORMAL);
    InvSellerInvoiceEntity abandoned = invoice(groupId, InvoiceStatus.ABANDON);
    List<Long> ids = Arrays.asList(normal.getId(), abandoned.getId());

    // Without a status list, only the NORMAL invoice is locked: 1 of the 2 ids, and the abandoned
    // one stays UNLOCK.
    assertThat(invoiceLockService.lockInvoice(ids, InvoiceLockFlag.PRINT_LOCK, groupId)).isEqualTo(1);
    assertThat(lockFlagOf(normal)).isEqualTo(InvoiceLockFlag.PRINT_LOCK.value());
    assertThat(lockFlagOf(abandoned)).isEqualTo(InvoiceLockFlag.UNLOCK.value());

    // With both statuses allowed, both rows count, including the normal one that already had
    // PRINT_LOCK.
    assertThat(invoiceLockService.lockInvoice(ids, InvoiceLockFlag.LOCK,
        Arrays.asList(InvoiceStatus.NORMAL, InvoiceStatus.ABANDON), groupId)).isEqualTo(2);
    assertThat(lockFlagOf(abandoned)).isEqualTo(InvoiceLockFlag.LOCK.value());

    // An empty id list returns 0 and changes nothing.
    assertThat(invoiceLockService.unlockInvoice(Collections.emptyList(), groupId)).isZero();
    // Unlock takes no status list and clears both invoices whatever their status.
    assertThat(invoiceLockService.unlockInvoice(ids, groupId)).isEqualTo(2);
    assertThat(lockFlagOf(normal)).isEqualTo(InvoiceLockFlag.UNLOCK.value());
    assertThat(lockFlagOf(abandoned)).isEqualTo(InvoiceLockFlag.UNLOCK.value());
  }
}
