package com.calnelor.seller.config.repository.model;

import java.util.List;

import lombok.Getter;

/**
 * One condition of a criteria: a column and operator, with no value, one value, two values
 * (between) or a list (in).
 */
@Getter
public class Criterion {
    private final String condition;

    private Object value;

    private Object secondValue;

    private boolean noValue;

    private boolean singleValue;

    private boolean betweenValue;

    private boolean listValue;

    Criterion(String condition) {
        this.condition = condition;
        this.noValue = true;
    }

    Criterion(String condition, Object value) {
        this.condition = condition;
        this.value = value;
        if (value instanceof List<?>) {
            this.listValue = true;
        } else {
            this.singleValue = true;
        }
    }

    Criterion(String condition, Object value, Object secondValue) {
        this.condition = condition;
        this.value = value;
        this.secondValue = secondValue;
        this.betweenValue = true;
    }
}
