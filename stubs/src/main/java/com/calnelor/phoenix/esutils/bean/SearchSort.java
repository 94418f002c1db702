/*
 * Stand-in for SearchSort of the maker's Elasticsearch query utilities; only the members that the seller services use.
 */
package com.calnelor.phoenix.esutils.bean;

import java.util.List;
import lombok.Data;

@Data
public class SearchSort {
    private String fieldName;
    private String sort;
    private List<SearchSort> searchSort;
}
