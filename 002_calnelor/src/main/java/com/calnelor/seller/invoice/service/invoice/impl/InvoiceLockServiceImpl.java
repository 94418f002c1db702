/*
 * Sets or clears the lock flag on seller invoices through SellerInvoiceDataService, with every
 * update scoped by the seller group id. Locking writes the flag only on rows whose id is in the
 * list and whose status is in the given statuses, which default to NORMAL. Unlocking writes UNLOCK
 * on the listed ids with no status filter.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceLockService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class InvoiceLockServiceImpl implements InvoiceLockService {

  private final SellerInvoiceDataService sellerInvoiceDataService;

  public InvoiceLockServiceImpl(SellerInvoiceDataService sellerInvoiceDataService) {
    this.sellerInvoiceDataService = sellerInvoiceDataService;
  }

  @Override
  public int lockInvoice(List<Long> invoiceIdList, InvoiceLockFlag lock, Long sellerGroupId) {
    // This overload limits locking to NORMAL invoices. The result is the update count from the
    // data service.
    return lockInvoice(invoiceIdList, lock, Lists.newArrayList(InvoiceStatus.NORMAL), sellerGroupId);
  }

  /**
   * 发票上锁
   *
   * @param invoiceIdList 发票id列表
   * @param lock 锁定标志
   * @param statusList 发票状态列表
   * @param sellerGroupId 分组ID
   * @return 锁定发票数量
   */
  @Override
  public int lockInvoice(List<Long> invoiceIdList, InvoiceLockFlag lock, List<InvoiceStatus> statusList, Long sellerGroupId) {
    // Each status is mapped to its integer value because andStatusIn is given Integer values, not
    // the enum.
    List<Integer> list = statusList.stream()
        .map(InvoiceStatus::value)
        .collect(Collectors.toList());

    // The entity carries only the lock flag as the value to write; the rows are picked by the
    // criteria lambda.
    InvSellerInvoiceEntity entity = new InvSellerInvoiceEntity();
    entity.setLockFlag(lock.value());

    return sellerInvoiceDataService.updateByCondition(
        entity, criteria -> criteria.andIdIn(invoiceIdList).andStatusIn(list), sellerGroupId);
  }

  @Override
  public int unlockInvoice(List<Long> invoiceIdList, Long sellerGroupId) {
    // A null or empty id list returns 0 without calling the data service.
    if (CollectionUtils.isEmpty(invoiceIdList)) {
      return 0;
    }
    InvSellerInvoiceEntity entity = new InvSellerInvoiceEntity();
    entity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
    // No status condition applies here, so every listed id in the group is unlocked whatever its
    // status.
    return sellerInvoiceDataService.updateByIds(entity, invoiceIdList, sellerGroupId);
  }

}
