/*
 * Stand-in for SearchFilter of the maker's Elasticsearch query utilities; only the members that the seller services use.
 */
package com.calnelor.phoenix.esutils.bean;

import com.calnelor.phoenix.esutils.enums.Operator;
import java.util.List;
import lombok.Data;

@Data
public class SearchFilter {
    private String fieldName;
    private List<Long> value;
    private Operator fieldQueryType;
    private String virtual;
    private String eqFilter;
    private String fieldType;
    private String fieldGroupIndex;
    private String clazz;
}
