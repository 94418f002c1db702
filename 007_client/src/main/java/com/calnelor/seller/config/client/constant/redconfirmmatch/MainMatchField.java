/*
 * Defines the main-object filter fields, each naming its field key, label and value type, plus a
 * time range and format for month fields.
 */
package com.calnelor.seller.config.client.constant.redconfirmmatch;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.ValueEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.List;

/**
 * 主对象过滤条件列表
 */
@Getter
@AllArgsConstructor
public enum MainMatchField implements ValueEnum<String> {

    identifyStatus("identifyStatus", "勾选状态", MainMatchFieldType.Enum, null,null),
    /**
     * Only the month field carries a two-integer list and a yyyyMM pattern; identifyStatus leaves
     * both null, so readers must check for null.
     */
    authTaxPeriod("authTaxPeriod","增值税使用所属期", MainMatchFieldType.Month, Lists.newArrayList(24,0),"yyyyMM");
    private final String value;
    private final String description;
    private final MainMatchFieldType type;
    private final List<Integer> timeRange;
    private final String monthPattern;

}
