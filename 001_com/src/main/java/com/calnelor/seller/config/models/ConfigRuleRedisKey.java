/*
 * Serializable holder of the seller, purchaser, bill type, invoice type, config type and tax
 * invoice source that identify one config rule, with Lombok accessors.
 */
package com.calnelor.seller.config.models;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfigRuleRedisKey implements Serializable {

    private Long sellerGroupId;
    private String sellerTaxNo;
    private Long purchaserGroupId;
    private String purchaserTaxNo;
    private String salesBillType;
    private String invoiceType;
    private Integer configType;
    private String taxInvoiceSource;

}
