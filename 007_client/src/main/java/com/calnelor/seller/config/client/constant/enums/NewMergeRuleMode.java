/*
 * Lists the merge rule modes, each pairing a stored string value with a description.
 */
package com.calnelor.seller.config.client.constant.enums;

import com.calnelor.seller.config.client.constant.ValueEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum NewMergeRuleMode implements ValueEnum<String> {

    /**
     * DEFAULT's empty value marks that the new combined merge rule is not used.
     */
    DEFAULT("", "不使用新组合合并规则"),
    A("A", "新版业务单体验模式"),
    B("B", "旧版业务单体验模式");
    private final String value;
    private final String description;

}
