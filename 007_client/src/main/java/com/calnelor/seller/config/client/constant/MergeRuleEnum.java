package com.calnelor.seller.config.client.constant;

/**
 * 业务单合并规则
 */
public enum MergeRuleEnum {
    /**
     * 合并后不保留数量和单价
     */
    no_quantity_no_Price
}
