/*
 * Holds two extra invoicing switches on top of the inherited system rule settings, filled in by
 * SysConfigExtParser from configuration items.
 */
package com.calnelor.seller.invoice.common;

import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;

public class SysConfigExtBean extends SysInfoRuleDTO {
    /**
     * 2、开专票的时候，开票方和购买方保持一致
     */
    private Boolean specialInvoicePurchaserSellerSame;

    /**
     * 3、开普票的时候，开票方和购买方保持一致
     */
    private Boolean nomalInvoicePurchaserSellerSame;

    public Boolean getSpecialInvoicePurchaserSellerSame() {
        return specialInvoicePurchaserSellerSame;
    }

    public void setSpecialInvoicePurchaserSellerSame(Boolean specialInvoicePurchaserSellerSame) {
        this.specialInvoicePurchaserSellerSame = specialInvoicePurchaserSellerSame;
    }

    /**
     * Both flags stay null until the parser sees a matching item, so callers must treat null
     * separately from true or false.
     */
    public Boolean getNomalInvoicePurchaserSellerSame() {
        return nomalInvoicePurchaserSellerSame;
    }

    public void setNomalInvoicePurchaserSellerSame(Boolean nomalInvoicePurchaserSellerSame) {
        this.nomalInvoicePurchaserSellerSame = nomalInvoicePurchaserSellerSame;
    }
}
