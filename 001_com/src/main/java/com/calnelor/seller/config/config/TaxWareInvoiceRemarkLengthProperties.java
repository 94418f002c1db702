/*
 * Looks up the maximum invoice remark length in an Apollo namespace whose name comes from the
 * injected configuration bean. Each lookup tries the exact invoiceType.issueType.deviceType key
 * first. It then tries the same invoice type with the BLUE issue type and AISINO device. Last
 * comes the Spring property invoice.remark.default.length, which defaults to 138.
 */
package com.calnelor.seller.config.config;

import com.ctrip.framework.apollo.Config;
import com.ctrip.framework.apollo.ConfigService;
import com.calnelor.seller.config.core.enums.InvoiceTypeEnum;
import com.calnelor.seller.config.core.enums.TaxWareRemarkDeviceType;
import com.calnelor.seller.config.core.enums.TaxWareRemarkIssueType;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TaxWareInvoiceRemarkLengthProperties {

  private final Config config;

  /**
   * 缺省值的情况，配置读取方式 invoiceType.issueType.deviceName
   */
  @Value("${invoice.remark.default.length:138}")
  private Integer defaultLength;

  public TaxWareInvoiceRemarkLengthProperties(
      TaxWareInvoiceRemarkLengthConfiguration taxWareInvoiceRemarkLengthConfiguration) {
    this.config = ConfigService.getConfig(taxWareInvoiceRemarkLengthConfiguration.getConfigName());
  }

  public Integer getRemarkLength(final InvoiceTypeEnum invoiceType, final TaxWareRemarkIssueType issueType,
                                 final TaxWareRemarkDeviceType deviceType) {
    // The fallback key is read on every call, because Java evaluates the argument first. For
    // example, if the exact key is missing and the BLUE/AISINO key holds 200, the method returns
    // 200.
    return config.getIntProperty(String.join(".", invoiceType.getValue(), issueType.getValue(), deviceType.getValue()),
        config.getIntProperty(
            String.join(".", invoiceType.getValue(), TaxWareRemarkIssueType.BLUE.getValue(), TaxWareRemarkDeviceType.AISINO.getValue()), defaultLength));
  }
}
