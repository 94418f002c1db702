/*
 * Lists the time orderings for smart matching, each with an integer code.
 */
package com.calnelor.seller.config.client.constant.smartmatch;

import com.calnelor.seller.config.client.constant.ValueEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 智能匹配的时间排序方式
 */
@Getter
@AllArgsConstructor
public enum SmartMatchAlgorithm implements ValueEnum<Integer> {

    /**
     * Code 0 puts the most recent times first; code 1 puts the oldest first.
     */
    DESC(0, "时间最近"),
    ASC(1, "时间最远");

    private final Integer value;
    private final String description;

}
