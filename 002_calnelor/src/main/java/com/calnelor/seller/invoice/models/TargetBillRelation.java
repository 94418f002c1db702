package com.calnelor.seller.invoice.models;

import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

/**
 * 目标单据关联信息
 */
@Data
public class TargetBillRelation {
    /**
     * 单据号
     */
    private String salesbillNo;

    /**
     * 开具状态
     */
    private Integer makeOutStatus;

    /**
     * 含税金额
     */
    private BigDecimal amountWithTax;

    /**
     * 不含税金额
     */
    private BigDecimal amountWithoutTax;

    /**
     * 税额
     */
    private BigDecimal taxAmount;

    /**
     * 原始单据
     */
    private List<String> originalBills;
}
