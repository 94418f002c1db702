/*
 * Stand-in for WhereCondition of the open API common query models; only the members that the seller services use.
 */
package com.calnelor.openapi.domain.entity.common;

import java.util.List;
import lombok.Data;

@Data
public class WhereCondition {
    private String field;
    private ConditionOP conditionOP;
    private String value;
    private List<String> values;
}
