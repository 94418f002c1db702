/*
 * Stand-in for SearchSort of the maker's Elasticsearch query utilities: a sort field ("0" ascending,
 * otherwise descending), or a list of them.
 */
package com.calnelor.phoenix.esutils.bean;

import lombok.Data;

import java.util.List;

@Data
public class SearchSort {
    private String fieldName;
    private String sort;
    private List<SearchSort> searchSort;
}
