package com.calnelor.seller.invoice.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.math.BigDecimal;
import org.junit.jupiter.api.Test;

/** The unit price text that the invoice lists, PDFs and make-out requests show. */
class BigDecimalUtilTest {

  @Test
  void aNegativePriceBelowOneKeepsItsLeadingZero() {
    assertThat(BigDecimalUtil.decimalFormatUnitprice(new BigDecimal("-0.5"))).isEqualTo("-0.5");
    assertThat(BigDecimalUtil.getcustomScale(2, BigDecimalUtil.decimalFormatUnitprice(new BigDecimal("-0.5")))).isEqualTo("-0.50");
  }
}
