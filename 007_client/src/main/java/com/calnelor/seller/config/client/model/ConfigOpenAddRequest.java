/*
 * Serializable request carrying a config's name and type, invoice and bill types, seller and
 * purchaser identities, bill attributes and a mail-sending rule.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ConfigOpenAddRequest implements Serializable {

    private String configName;

    /**
     * Boxed Integer, so an omitted type stays null instead of defaulting to zero.
     */
    private Integer configType;

    private String invoiceType;

    private String businessBillType;

    private String salesbillType;

    private String sellerName;

    private String sellerTaxNo;

    private String purchaserName;

    private String purchaserTaxNo;

    private List<MsConfigBizBillAttribute> attributeList;

    private InvoiceSendMailRule invoiceSendMailRule;

}
