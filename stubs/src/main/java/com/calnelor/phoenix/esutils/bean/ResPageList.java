/*
 * Stand-in for ResPageList of the maker's Elasticsearch query utilities: one page of results and the total.
 */
package com.calnelor.phoenix.esutils.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResPageList<T> {
    private long total;
    private List<T> list;
}
