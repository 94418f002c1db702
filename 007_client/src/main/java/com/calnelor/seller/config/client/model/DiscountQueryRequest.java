/*
 * Query filter for discount configurations, with paging fields; Lombok supplies both constructors
 * and accessors.
 */
package com.calnelor.seller.config.client.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class DiscountQueryRequest {

    private Long configId;
    private Long buyerTenantId;
    private String sellerTaxNumber;
    private String buyerTaxNumber;
    private Integer status;
    /**
     * Boxed paging values stay null unless the caller sets them.
     */
    private Integer pageIndex;
    private Integer pageSize;
}
