/*
 * Stand-in for SearchModel of the maker's Elasticsearch query utilities; only the members that the seller services use.
 */
package com.calnelor.phoenix.esutils.bean;

import java.util.List;
import lombok.Data;

@Data
public class SearchModel {
    private String index;
    private Integer pageSize;
    private List<List<SearchFilter>> groups;
    private Integer pageNo;
    private SearchSort sort;
    private String type;
    private String childType;
    private List<List<SearchFilter>> authorizationGroups;
    private List<List<SearchFilter>> childGroups;
}
