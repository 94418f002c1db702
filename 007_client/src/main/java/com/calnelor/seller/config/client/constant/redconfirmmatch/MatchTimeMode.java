/*
 * Selects how a time condition is entered, a single-time picker or a range picker, coded as 0 and
 * 1.
 */
package com.calnelor.seller.config.client.constant.redconfirmmatch;

import com.calnelor.seller.config.client.constant.ValueEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum MatchTimeMode implements ValueEnum<Integer> {
    TIME(0,"时间选择器"), RANGE(1,"范围选择器");

    private final Integer value;
    private final String description;
}
