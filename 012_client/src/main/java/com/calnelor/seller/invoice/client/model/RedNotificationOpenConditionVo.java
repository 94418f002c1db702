/*
 * Query condition for exporting red notification data: a list of field filters, a page number and
 * size, and an order-by string. The all-args constructor takes these in declaration order: fields,
 * page, size, orderByClause.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("红字信息导出查询条件")
public class RedNotificationOpenConditionVo {

    @ApiModelProperty("查询字段")
    private List<RedRequestFieldVo> fields;

    @ApiModelProperty("页码")
    private Integer page;

    @ApiModelProperty("每页条数")
    private Integer size;

    @ApiModelProperty("排序")
    private String orderByClause;

    /**
     * One filter: a field name with either a single value or a list of values, plus a queryType
     * string; its all-args constructor order is fieldName, value, values, queryType.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @ApiModel("查询字段")
    public static class RedRequestFieldVo {

        @ApiModelProperty("字段名")
        private String fieldName;

        @ApiModelProperty("字段值")
        private String value;

        @ApiModelProperty("字段值集合")
        private List<String> values;

        @ApiModelProperty("查询方式")
        private String queryType;
    }
}
