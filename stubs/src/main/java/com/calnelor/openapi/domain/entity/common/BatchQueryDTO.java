/*
 * Stand-in for BatchQueryDTO of the open API common query models; only the members that the seller services use.
 */
package com.calnelor.openapi.domain.entity.common;

import java.util.List;
import lombok.Data;

@Data
public class BatchQueryDTO {
    private List<WhereCondition> conditions;
    private Page page;
}
