package com.calnelor.seller.config.client.constant;

/**
 * 二次合并的正负合并规则
 */
public enum SecondMergeRuleEnum {
}
