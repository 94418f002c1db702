/*
 * Cargo name and quantity for one goods line; Lombok adds a builder plus no-argument and all-field
 * constructors.
 */
package com.calnelor.seller.invoice.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GoodsData {

    /**
     * 商品名称
     */
    private String cargoName;

    /**
     * 数量
     */
    private BigDecimal quatity;

}
