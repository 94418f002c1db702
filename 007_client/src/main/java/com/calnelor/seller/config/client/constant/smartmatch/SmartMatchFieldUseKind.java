package com.calnelor.seller.config.client.constant.smartmatch;

/**
 * 智能匹配字段用途
 */
public enum SmartMatchFieldUseKind {
    /**
     * 筛选条件
     */
    FILTER,
    /**
     * 打分条件
     */
    SCORE
}
