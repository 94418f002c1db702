/*
 * Names query operators by constant and maps each to a condition suffix; getEnumByName turns
 * request text into a constant.
 */
package com.calnelor.seller.invoice.client.model.open;

/**
 * 查询操作符；值为 MyBatis 条件方法名的后缀（如 andXxxEqualTo）
 */
public enum Operator {

    eq("EqualTo"),
    ne("NotEqualTo"),
    gt("GreaterThan"),
    ge("GreaterThanOrEqualTo"),
    lt("LessThan"),
    le("LessThanOrEqualTo"),
    like("Like"),
    in("In"),
    not_in("NotIn"),
    range("Between");

    private final String value;

    Operator(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 按名称取操作符，没有匹配时为 null
     */
    public static Operator getEnumByName(final String name) {
        // Matches name() exactly and case-sensitively: "ge" gives ge with value
        // GreaterThanOrEqualTo, while "GE", "not-in" or null give null, not the exception valueOf
        // throws.
        for (Operator operator : values()) {
            if (operator.name().equals(name)) {
                return operator;
            }
        }
        return null;
    }
}
