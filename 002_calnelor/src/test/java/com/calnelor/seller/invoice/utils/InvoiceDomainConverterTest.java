/*
 * Checks that converting a tax-included detail line read from the tax device keeps its stated unit
 * price when no tax rate is set.
 */
package com.calnelor.seller.invoice.utils;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum;
import com.calnelor.taxware.extract.invoice.contract.model.DetailAmountInfo;
import com.calnelor.taxware.extract.invoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.extract.invoice.contract.model.ProductionInfo;
import com.calnelor.taxware.extract.invoice.contract.model.TaxInfo;
import java.math.BigDecimal;
import org.junit.jupiter.api.Test;

/** A line of an invoice drawn out from the tax device. */
class InvoiceDomainConverterTest {

  @Test
  void aTaxIncludedPriceWithABlankRateIsTakenAsItIs() {
    // The line is built with spaces around the unit price, and with empty production and tax
    // parts, so the converter sees no tax rate.
    DetailAmountInfo.DetailAmount amount = new DetailAmountInfo.DetailAmount();
    amount.setQuantity("1");
    amount.setUnitPrice(" 113 ");
    amount.setAmountWithTax("113");
    amount.setAmountWithoutTax("113");
    amount.setTaxAmount("0");
    InvoiceDetailInfo.InvoiceDetail detail = new InvoiceDetailInfo.InvoiceDetail();
    detail.setPriceMethod(PriceMethodEnum.TAX_INCLUDED.value());
    detail.setAmount(amount);
    detail.setProduction(new ProductionInfo.Production());
    detail.setTax(new TaxInfo.Tax());

    // isEqualByComparingTo ignores scale, so a result of 113 or 113.00 both pass, and only the
    // value is checked.
    assertThat(InvoiceDomainConverter.drawOutItemToInvoiceItem(detail).getUnitPrice()).isEqualByComparingTo(new BigDecimal("113"));
  }
}
