package com.calnelor.seller.config.client.constant;

/**
 * 业务单正负合并规则
 */
public enum NagertiveRuleEnum {
}
