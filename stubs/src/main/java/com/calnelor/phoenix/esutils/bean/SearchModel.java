/*
 * Stand-in for SearchModel of the maker's Elasticsearch query utilities: the index, the document type and
 * its child type, the filter groups (each group ANDs its filters, the groups are ORed), the
 * authorization groups (ANDed with the groups), the child groups (conditions on child documents),
 * the page and the sort.
 */
package com.calnelor.phoenix.esutils.bean;

import lombok.Data;

import java.util.List;

@Data
public class SearchModel {
    private String index;
    private String type;
    /** join relation of the child documents, optionally followed by ":" and the parent id field */
    private String childType;
    private List<List<SearchFilter>> groups;
    private List<List<SearchFilter>> authorizationGroups;
    private List<List<SearchFilter>> childGroups;
    private Integer pageNo;
    private Integer pageSize;
    private SearchSort sort;
}
