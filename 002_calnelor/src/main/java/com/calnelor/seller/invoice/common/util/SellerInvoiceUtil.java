/*
 * Spring component whose invoiceRelease checks that tenant, tax number, company code and invoice
 * type are all present, returning an empty string when any is missing.
 */
package com.calnelor.seller.invoice.common.util;

import com.calnelor.seller.invoice.utils.CommonTools;
import org.springframework.stereotype.Component;

@Component
public class SellerInvoiceUtil {
    public String invoiceRelease(Long tenantId, String taxNo, String companyCode, String invoiceType, String ext1, String operationType) {
        try {
            // A null tenantId makes toString throw; the catch prints the trace and returns an
            // empty string, as a blank field would.
            if (CommonTools.isEmpty(tenantId.toString()) || CommonTools.isEmpty(taxNo) || CommonTools.isEmpty(companyCode) || CommonTools.isEmpty(invoiceType)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        String releaseType = "";
        String releaseFlag = "";
        return releaseFlag;
    }

}
