/*
 * Holds four nullable Boolean flags for buyer and seller bank and address-telephone controls;
 * Lombok's @Data generates accessors.
 */
package com.calnelor.seller.invoice.repository.model.json;

import lombok.Data;

@Data
public class CustomAttr {
    private Boolean showBuyerBankControl;
    private Boolean showSellerBankControl;
    private Boolean showSellerAddrTelControl;
    private Boolean showBuyerAddrTelControl;
}
