package com.calnelor.seller.config.client.constant.smartmatch;

/**
 * 智能匹配字段所在层级
 */
public enum SmartMatchFieldKind {
    /**
     * 主信息字段
     */
    MAIN,
    /**
     * 明细字段
     */
    ITEM
}
