/*
 * Adds two BigDecimal amounts, revenue over the quarterly and annual limits, to the inherited
 * statistics fields, which equals and hashCode also compare.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.repository.model.InvSellerMarkoutStatisticsEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

@EqualsAndHashCode(callSuper = true)
@Data
public class SellerStatisticsQueryByConditionResult extends InvSellerMarkoutStatisticsEntity {
    private BigDecimal quarterlyOverLimit;//超季度上限营收
    private BigDecimal annualOverLimit;//超年度上限营收
}
