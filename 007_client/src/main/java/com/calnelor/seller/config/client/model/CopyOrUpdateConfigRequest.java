/*
 * Serializable request for copying or updating one configuration's item list, keyed by config
 * type, seller tax number, invoice source and organisation id.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes parameters in field declaration order, so reordering fields
 * changes its signature.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CopyOrUpdateConfigRequest implements Serializable {

    private Integer configType;
    private String sellerTaxNo;
    private String taxInvoiceSource;
    private Long sysOrgId;
    private List<MsConfigItemBean> itemList;
}
