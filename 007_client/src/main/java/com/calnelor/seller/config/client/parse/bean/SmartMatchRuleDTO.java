/*
 * Holds the smart red-reversal matching configuration: an outer bean with lists of ticket-finding
 * and scoring rule items plus scalar settings. Each class is a Lombok data class with generated
 * accessors, equals, hashCode, toString, and no-arg and all-args constructors, so it carries data
 * but no matching logic.
 */
package com.calnelor.seller.config.client.parse.bean;

import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchOp;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchField;
import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.List;

/**
 * description:  智能红冲匹配规则
 */
@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SmartMatchRuleDTO extends BaseRuleBean {

    /**
     * The all-args constructor takes its parameters in field declaration order, so reordering or
     * inserting fields changes its signature for every caller; equality also includes
     * BaseRuleBean's fields because of callSuper.
     */
    @ApiModelProperty("找票规则")
    private List<FindRuleItem> findRule;

    @ApiModelProperty("打分规则")
    private List<CalScoreRuleItem> calScoreRule;

    @ApiModelProperty("默认红冲原因")
    private String redReason;

    /**
     * A boxed Integer, so null stays distinct from 0 and can mean that no value was set.
     */
    @ApiModelProperty("匹配算法, 0-时间最近 1-时间最远")
    private Integer matchAlgorithm;

    @ApiModelProperty("金额校验规则")
    private Integer amountCheckRule;

    @ApiModelProperty("税额适配范围")
    private BigDecimal taxAmountMaxAdjust;
    @ApiModelProperty("找票方式")
    private Integer findAlgorithm;

    /**
     * 匹配条件
     */
    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    public static class SmartMatchCondition {

        /**
         * A static nested class, so it can be built or deserialized without an outer instance.
         */
        private SmartMatchField field;

        @ApiModelProperty("操作符")
        private MatchOp op;

        @ApiModelProperty("字段类型")
        private String type;

        private String value;

        private List<String> valueList;
        @ApiModelProperty("时间配置模式。仅时间类型字段支持，")
        private Integer timeMode;

        @ApiModelProperty("容差，仅当type为BigDecimal时有效")
        private BigDecimal tolerance;

        @ApiModelProperty("是否要求强一致，强一致也遵循容差配置")
        private Boolean force;

        @ApiModelProperty("值类型，当type为String或BigDecimal时有效")
        private Integer valueMode;
    }

    /**
     * matchType is a plain String rather than MatchOp, so no enum limits its values.
     */
    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    public static class CalScoreRuleItem {

        private SmartMatchField field;

        @ApiModelProperty("字段类型")
        private String type;

        @ApiModelProperty("匹配类型")
        private String matchType;

        @ApiModelProperty("容差，仅当type为BigDecimal时有效")
        private BigDecimal tolerance;

        @ApiModelProperty("是否要求强一致，强一致也遵循容差配置")
        private Boolean force;

        @ApiModelProperty("值类型，当type为String或BigDecimal时有效")
        private Integer valueMode;

        @ApiModelProperty("值，当valueModel为1时有效")
        private String value;
    }

    /**
     * 找票规则
     */
    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    public static class FindRuleItem {

        private SmartMatchField field;

        @ApiModelProperty("操作符")
        private MatchOp op;

        @ApiModelProperty("字段类型")
        private String type;

        private String value;

        private List<String> valueList;

        @ApiModelProperty("时间配置模式。仅时间类型字段支持，")
        private Integer timeMode;

        /**
         * Unlike SmartMatchCondition, this class adds fieldKind and lacks tolerance, force and
         * valueMode, so the two cannot be swapped without mapping.
         */
        private Integer fieldKind;
    }
}
