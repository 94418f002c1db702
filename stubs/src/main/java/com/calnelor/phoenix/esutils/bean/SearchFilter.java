/*
 * Stand-in for SearchFilter of the maker's Elasticsearch query utilities: one condition of a search
 * (field, values, query kind); EsPageQueryUtils turns it into an Elasticsearch query.
 */
package com.calnelor.phoenix.esutils.bean;

import com.calnelor.phoenix.esutils.enums.Operator;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
public class SearchFilter {
    private String fieldName;
    /** the values: one for eq/like/radio, several for checkbox/not_in, [from, to] for range */
    private List<?> value;
    private Operator fieldQueryType;
    /** date format of a date field (range on dates) */
    private String fieldType;
    /** FieldSource value: "0" main document, "1" child item */
    private String virtual;
    private Integer fieldGroupIndex;
    private String clazz;

    public SearchFilter(String fieldName, List<?> value, Operator fieldQueryType) {
        this.fieldName = fieldName;
        this.value = value;
        this.fieldQueryType = fieldQueryType;
    }

    public SearchFilter(String fieldName, List<?> value, Operator fieldQueryType, String virtual, String fieldType) {
        this(fieldName, value, fieldQueryType);
        this.virtual = virtual;
        this.fieldType = fieldType;
    }

    public static SearchFilter getEqFilter(String fieldName, List<?> value) {
        return new SearchFilter(fieldName, value, Operator.eq);
    }
}
