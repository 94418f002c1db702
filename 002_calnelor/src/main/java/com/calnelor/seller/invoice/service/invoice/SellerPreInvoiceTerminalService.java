/*
 * Declares terminal services for pre-invoice issuing. It maps a terminal type string to a tax
 * invoice source and fills terminal data into a ResponseData. It also lists terminals and print
 * terminals, and queries all-electric issuer info and qualification by tax number.
 */
package com.calnelor.seller.invoice.service.invoice;

import com.calnelor.seller.config.client.model.AllElectricIssuerInfoData;
import com.calnelor.seller.invoice.client.model.PrintTerminalInfo;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;

import io.vavr.Tuple2;

import java.util.List;

/**
 * 前置票终端信息服务.
 */
public interface SellerPreInvoiceTerminalService {

  TaxInvoiceSource getTaxInvoiceSourceBy(String terminalType);

  void setSkTerminalInfo(ResponseData resData, MakeOutPreInvoiceDomain preInvoices);

  void setQdTerminalInfo(ResponseData resData, MakeOutPreInvoiceDomain preInvoices);

  /**
   * Returns a pair of terminal list and print-terminal list for a region, taxpayer, group and tax
   * number.
   */
  Tuple2<List<TerminalInfo>, List<PrintTerminalInfo>> getTerminalInfo(String region, Long taxpayerId,
                                                         Long sellerGroupId, String taxNo);

  AllElectricIssuerInfoData queryAllElectricIssuerInfo(String taxNo);

  /**
   * The result is a boxed Boolean.
   */
  Boolean checkAllElectricQualification(String taxNo);

}
