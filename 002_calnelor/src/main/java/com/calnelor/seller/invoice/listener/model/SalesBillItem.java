package com.calnelor.seller.invoice.listener.model;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 
 * 销方清单明细VO
 *
 */
@Data
public class SalesBillItem implements Serializable {
    /**
     * 销方清单明细ID
     */
    private Long salesbillItemId;

    /**
     * 明细项ID
     */
    private String salesbillItemNo;

    /**
     * 金额含税
     */
    private BigDecimal amountWithTax;

    /**
     * 已开票金额
     */
    private BigDecimal alreayAmountWithTax;

}
