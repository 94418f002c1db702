package com.calnelor.seller.invoice.listener.model;

import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 
 * 销方清单VO
 *
 */
@Data
public class SalesBillMain implements Serializable {

    /**
     * 已开票金额(含税)
     */
    private BigDecimal alreadyAmountWithTax;

    /**
     * 已开票金额(不含税)
     */
    private BigDecimal alreadyMakeAmountWithoutTax;

    /**
     * 清单金额(含税)
     */
    private BigDecimal amountWithTax;

    /**
     * 销售金额
     */
    private BigDecimal amountWithoutTax;

    /**
     * 折扣金额(含税)
     */
    private BigDecimal discountWithTaxTotal;

    /**
     * 折扣金额(不含税)
     */
    private BigDecimal discountWithoutTaxTotal;

    /**
     * 清单开票状态
     */
    private Integer invoiceStatus;

    /**
     * 清单ID
     */
    private Long salesbillId;

    /**
     * 清单单号
     */
    private String salesbillNo;

}
