/*
 * Serializable holder pairing a field string with a boxed group index, read and written through
 * plain accessors with no validation.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;

public class MatchFieldInfo implements Serializable {

    private String field;

    /**
     * Boxed, so it is null until set.
     */
    private Integer fieldGroupIndex;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Integer getFieldGroupIndex() {
        return fieldGroupIndex;
    }

    public void setFieldGroupIndex(Integer fieldGroupIndex) {
        this.fieldGroupIndex = fieldGroupIndex;
    }
}
