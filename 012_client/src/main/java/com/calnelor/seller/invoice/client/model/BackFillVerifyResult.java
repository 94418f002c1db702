/*
 * Counts of succeeded, failed and total items, kept as nullable Integers. Nothing here makes
 * successNum plus failNum equal total.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BackFillVerifyResult {

    private Integer successNum;

    private Integer failNum;

    private Integer total;
}
