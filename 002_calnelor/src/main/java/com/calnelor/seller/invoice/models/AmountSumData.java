/*
 * Holds the three invoice amount totals (without tax, with tax, and tax) as BigDecimal; Lombok
 * generates accessors, both constructors and a builder.
 */
package com.calnelor.seller.invoice.models;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AmountSumData {
    /** 不含税总额 */
    private BigDecimal amountWithoutTaxTotal;
    /** 含税总额 */
    private BigDecimal amountWithTaxTotal;
    /** 税额总额 */
    private BigDecimal taxAmountTotal;
}
