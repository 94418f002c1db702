/*
 * Plain serializable data holder that carries one config record (its id, name, type and sales bill
 * type) together with an optional nested smart-match setup made of find rules, score rules, a
 * default red-reversal reason and a match algorithm flag. Lombok generates all accessors, so the
 * classes hold data only.
 */
package com.calnelor.seller.config.client.model;

import com.calnelor.seller.config.client.constant.redconfirmmatch.MatchOp;
import com.calnelor.seller.config.client.constant.smartmatch.SmartMatchField;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all five fields, so two
 * DTOs are equal only when their nested configs are equal too.
 */
@Data
public class MsConfigWithActualItemDto implements Serializable {
    private Long configId;
    /**配置名称*/
    private String configName;
    private Integer configType;
    private String salesbillType;
    /**
     * Nothing initialises this field, so it is null unless a caller sets it.
     */
    private SmartMatchConfig smartMatchConfig;

    /**
     * Neither rule list has a default, so callers must handle null as well as empty lists.
     */
    @Data
    public static class SmartMatchConfig implements Serializable {
        /**
         * 找票规则
         */
        @ApiModelProperty("找票规则")
        private List<FindRuleItem> findRule;

        /**
         * 打分规则
         */
        @ApiModelProperty("打分规则")
        private List<CalScoreRuleItem> calScoreRule;

        /**
         * 默认红冲原因
         */
        @ApiModelProperty("默认红冲原因")
        private String redReason;

        /**
         * 匹配算法, 0-时间最近 1-时间最远
         */
        @ApiModelProperty("匹配算法, 0-时间最近 1-时间最远")
        private Integer matchAlgorithm;


        /**
         * Holds the find-rule fields (op, value, valueList, timeMode) together with the score-rule
         * fields (tolerance, force, valueMode), but has neither fieldKind nor matchType.
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        public static class SmartMatchCondition {
            private SmartMatchField field;
            /** 操作符 */
            @ApiModelProperty("操作符")
            private MatchOp op;
            /** 字段类型 */
            @ApiModelProperty("字段类型")
            private String type;
            /**
             * Nothing here checks value against valueList, so both may be set at once.
             */
            private String value;

            private List<String> valueList;

            /** 时间配置模式。仅时间类型字段支持， */
            @ApiModelProperty("时间配置模式。仅时间类型字段支持，")
            private Integer timeMode;

            /** 容差，仅当type为BigDecimal时有效 */
            @ApiModelProperty("容差，仅当type为BigDecimal时有效")
            private BigDecimal tolerance;

            /** 是否要求强一致，强一致也遵循容差配置 */
            @ApiModelProperty("是否要求强一致，强一致也遵循容差配置")
            private Boolean force;

            /** 值类型，当type为String或BigDecimal时有效 */
            @ApiModelProperty("值类型，当type为String或BigDecimal时有效")
            private Integer valueMode;
        }

        /**
         * The generated all-args constructor takes field, op, type, value, valueList, timeMode and
         * fieldKind in that order, so reordering these fields changes its signature.
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        public static class FindRuleItem {

            private SmartMatchField field;

            /** 操作符 */
            @ApiModelProperty("操作符")
            private MatchOp op;

            /** 字段类型 */
            @ApiModelProperty("字段类型")
            private String type;

            private String value;

            private List<String> valueList;

            /** 时间配置模式。仅时间类型字段支持， */
            @ApiModelProperty("时间配置模式。仅时间类型字段支持，")
            private Integer timeMode;

            /**
             * Any integer is accepted, since no range check is applied.
             */
            private Integer fieldKind;
        }

        /**
         * The generated all-args constructor takes field, type, matchType, tolerance, force,
         * valueMode and value in declaration order.
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        public static class CalScoreRuleItem {
            private SmartMatchField field;

            /** 字段类型 */
            @ApiModelProperty("字段类型")
            private String type;

            /** 匹配类型 */
            @ApiModelProperty("匹配类型")
            private String matchType;

            /** 容差，仅当type为BigDecimal时有效 */
            @ApiModelProperty("容差，仅当type为BigDecimal时有效")
            private BigDecimal tolerance;

            /** 是否要求强一致，强一致也遵循容差配置 */
            @ApiModelProperty("是否要求强一致，强一致也遵循容差配置")
            private Boolean force;

            /** 值类型，当type为String或BigDecimal时有效 */
            @ApiModelProperty("值类型，当type为String或BigDecimal时有效")
            private Integer valueMode;

            /** 值，当valueModel为1时有效 */
            @ApiModelProperty("值，当valueModel为1时有效")
            private String value;
        }
    }
}
