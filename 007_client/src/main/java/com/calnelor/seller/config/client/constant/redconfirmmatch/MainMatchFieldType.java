/*
 * Lists the value types a main match field can have, each with a one-letter code and description.
 */
package com.calnelor.seller.config.client.constant.redconfirmmatch;

import com.calnelor.seller.config.client.constant.ValueEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum MainMatchFieldType implements ValueEnum<String> {
    /**
     * Inside this enum, names like String or BigDecimal in expressions refer to these constants,
     * not the library types.
     */
    Enum("e", "枚举类型"),
    String("s", "字符串类型"),
    Month("m", "时间类型（年月）"),
    Timestamp("t", "时间类型（毫秒时间戳）"),
    BigDecimal("b", "数字类型"),
    Decimal("d", "小数类型");

    private final String value;
    private final String description;

}
