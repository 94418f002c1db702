/*
 * Pairs a split rule with extra values that come with the bill, kept as a map from name to value.
 */
package com.calnelor.phoenix.split.domain;

import com.calnelor.phoenix.split.model.SplitRule;

import java.util.Map;

import lombok.Data;

/**
 * 拆票规则和单据带来的扩展规则（原蓝票代码、号码、红字信息表编号）
 */
@Data
public class RuleInfo {
    private SplitRule splitRule;
    private Map<String, Object> extRule;
}
