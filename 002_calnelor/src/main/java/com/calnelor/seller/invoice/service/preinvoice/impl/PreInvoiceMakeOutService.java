/*
 * Decides how many invoices go into one batch make-out, from a step index n, the invoice type and
 * the tenant code. Index 1 defaults to 300 and index 2 to 2 for normal or special invoices, else
 * 50. For a non-null tenant, a comma-separated config entry "tenant-size1-size2" matching that
 * tenant overrides the default, and n picks the size field.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.calnelor.seller.invoice.constant.enums.InvoiceType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PreInvoiceMakeOutService {

    private Logger logger = LoggerFactory.getLogger(PreInvoiceMakeOutService.class);

    @Value("${invoice.size:000000-300-50}")
    public String size;

    @Value("${normal.or.special.invoice.size:1203939049971830784-350-2}")
    public String normalOrSpecialInvoiceSize;

    public int invoiceSize(Long tenantCode, int n, String invoiceType) {
        boolean isNormalOrSpecialInvoice = false;
        if (InvoiceType.NORMAL.value().equals(invoiceType) || InvoiceType.SPECIAL.value().equals(invoiceType)) {
            isNormalOrSpecialInvoice = true;
        }
        logger.info("batch make out tenantCode {} n {} invoiceType {} isNormalOrSpecialInvoice {}", tenantCode, n, invoiceType, isNormalOrSpecialInvoice);
        int lenth = 50;
        // Any n other than 1 or 2 returns 50 at once, before the tenant config is read.
        if (n == 1) {
            lenth = 300;
        } else if (n == 2) {
            lenth = isNormalOrSpecialInvoice ? 2 : 50;
        } else return lenth;
        if (null == tenantCode) return lenth;
        logger.info("normalOrSpecialInvoiceSize {} isNormalOrSpecialInvoice {}", normalOrSpecialInvoiceSize, isNormalOrSpecialInvoice);
        // each entry: tenantCode-size1-size2, entries separated by commas
        String[] codeAndSizes = isNormalOrSpecialInvoice ? normalOrSpecialInvoiceSize.split(",") : size.split(",");
        for (String codeAndSize : codeAndSizes) {
            String[] array = codeAndSize.split("-");
            // Entries with fewer than three dash-separated parts are skipped. A non-numeric tenant
            // field makes Long.valueOf throw NumberFormatException.
            if (array.length >= 3 && tenantCode.equals(Long.valueOf(array[0]))) {
                // n indexes the entry directly: for an entry "7-100-5" and tenant 7, n=1 returns
                // 100 and n=2 returns 5.
                return Integer.parseInt(array[n]);
            }
        }
        return lenth;
    }
}
