/*
 * Stand-in for GroupFiltersConditionRequest of the maintenance (ops) request models; only the members that the seller services use.
 */
package com.calnelor.maintenance.model;

import java.util.List;
import lombok.Data;

@Data
public class GroupFiltersConditionRequest {
    private List<List<RequestField>> filters;
    private List<Long> createTime;
    private Integer pageNo;
    private Integer pageSize;
}
