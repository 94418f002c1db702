/*
 * Declares three print paths, each taking invoice ids and already loaded invoice entities: a print
 * that also takes a table name and two Long-String pairs, an all-electric print, and an
 * all-electric paper print whose result adds client view objects and operation entities.
 */
package com.calnelor.seller.invoice.facade;

import com.calnelor.seller.invoice.client.model.AllElectricPaperPrintForClientVo;
import com.calnelor.seller.invoice.constant.enums.PrintMode;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.service.proxy.model.RestPrintInvoiceResponse;

import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;

public interface PrintInvoiceFacade {

  Tuple2<String, RestPrintInvoiceResponse> print(List<Long> invoiceIdList, String tableName, Long sellerId, PrintMode printMode, Tuple2<Long, String> tuple, Tuple2<Long, String> tuple1, List<InvSellerInvoiceEntity> entities);

  /**
   * The returned tuple starts with a String in all three methods.
   */
  Tuple2<String, RestPrintInvoiceResponse> allElectricPrint(List<Long> invoiceIdList, Long sellerId, PrintMode printMode, List<InvSellerInvoiceEntity> entities);

  Tuple3<String, List<AllElectricPaperPrintForClientVo>, List<InvSellerOperationEntity>> allElectricPaperPrint(List<Long> invoiceIdList, PrintMode printMode, List<InvSellerInvoiceEntity> entities);
}
