/*
 * One field that a red confirmation match rule may use: its name, display name and type, and the
 * operators allowed on it. Depending on the type, it also carries a time range, enumerated values
 * or a month pattern.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@ApiModel
public class RedConfirmMatchStrategyDto {

    @ApiModelProperty("字段名")
    private String field;

    @ApiModelProperty("支持的操作符")
    private List<String> opList;

    @ApiModelProperty("时间选择范围（仅当type为m、t时有值）。固定为2个值，第一个表示最远值，第二个表示最近值")
    private List<Integer> timeRange;

    @ApiModelProperty("枚举值（仅当type为e时有值）")
    private List<MatchEnum> enumList;

    @ApiModelProperty("字段展示名")
    private String fieldDisplayName;

    @ApiModelProperty("字段类型")
    private String type;

    @ApiModelProperty("月份格式（仅当type为m时有值）")
    private String monthPattern;

    /**
     * A code and its display text; the all-args constructor takes code first.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class MatchEnum {

        private String code;

        private String text;
    }
}
