/*
 * Stand-in for FiltersConditionRequest of the maintenance (ops) request models; only the members that the seller services use.
 */
package com.calnelor.maintenance.model;

import java.util.List;
import lombok.Data;

@Data
public class FiltersConditionRequest {
    private List<RequestField> filters;
    private Integer pageNo;
    private Integer pageSize;
}
