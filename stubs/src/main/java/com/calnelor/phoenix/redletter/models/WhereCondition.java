/*
 * Stand-in for WhereCondition of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import com.calnelor.phoenix.redletter.enums.ConditionOP;
import java.util.List;
import lombok.Data;

@Data
public class WhereCondition {
    private String field;
    private ConditionOP conditionOP;
    private String value;
    private List<String> values;

    public WhereCondition() {
    }

    /** conditionOP is the name of a ConditionOP constant. */
    public WhereCondition(String field, String conditionOP, String value, List<String> values) {
        this.field = field;
        this.conditionOP = ConditionOP.valueOf(conditionOP);
        this.value = value;
        this.values = values;
    }
}
