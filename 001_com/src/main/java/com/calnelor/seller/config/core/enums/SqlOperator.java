package com.calnelor.seller.config.core.enums;

/**
 * A search operator as the suffix of a MyBatis Generator criteria method ("and" + field +
 * value), e.g. andConfigNameLike.
 */
public enum SqlOperator {

    eq("EqualTo"),
    ne("NotEqualTo"),
    gt("GreaterThan"),
    ge("GreaterThanOrEqualTo"),
    lt("LessThan"),
    le("LessThanOrEqualTo"),
    like("Like"),
    not_like("NotLike"),
    in("In"),
    not_in("NotIn"),
    range("Between");

    private final String value;

    SqlOperator(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
