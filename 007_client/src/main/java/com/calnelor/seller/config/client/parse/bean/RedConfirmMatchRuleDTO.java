/*
 * Holds the settings of one matching rule as a Lombok data bean extending BaseRuleBean, so
 * equality and hashing also cover the parent's fields. It holds string rules and tolerances, a
 * list of match conditions, and a list of main-information conditions. Each of those conditions
 * pairs a field and an operator with either a single value or a value list.
 */
package com.calnelor.seller.config.client.parse.bean;

import com.calnelor.seller.config.client.constant.redconfirmmatch.MainMatchField;
import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchOp;
import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * <p>
 * 匹配规则。
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RedConfirmMatchRuleDTO extends BaseRuleBean {
    /**
     * Rule expressions and tolerances are stored as raw strings; this bean neither parses nor
     * checks them.
     */
    private String matchRule;
    private String matchCalRule;
    private String matchDiff;
    private String matchItemDiff;
    private String unitPriceDiff;
    private List<String> matchCondition;

    @ApiModelProperty(value = "税额匹配容差")
    private String taxAmountDiff;

    @ApiModelProperty(value = "主信息匹配策略")
    private List<MainMatchCondition> mainMatchStrategy;

    @Data
    public static class MainMatchCondition {

        /**
         * {@link MainMatchField}
         */
        private MainMatchField field;
        private MatchOp op;
        private String type;

        @ApiModelProperty(value = "op为eq、not_eq、like、gt、lt时有值")
        private String value;

        @ApiModelProperty(value = "op为in、range时有值")
        private List<String> valueList;

        @ApiModelProperty(value = "时间配置模式。仅时间类型字段支持，")
        private Integer timeMode;

        /**
         * Stores all six arguments as given without checks, so value and valueList may both be set
         * or both be null.
         */
        public MainMatchCondition(MainMatchField field, MatchOp op, String type, String value, List<String> valueList, Integer timeMode) {
            this.field = field;
            this.op = op;
            this.type = type;
            this.value = value;
            this.valueList = valueList;
            this.timeMode = timeMode;
        }

        /**
         * Needed because declaring the six-argument constructor removes Java's implicit
         * no-argument constructor.
         */
        public MainMatchCondition() {
        }
    }
}
