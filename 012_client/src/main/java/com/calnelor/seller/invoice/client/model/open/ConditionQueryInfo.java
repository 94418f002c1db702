/*
 * Describes one custom query condition: a field, an operator, and then either a single value or a
 * list of values, depending on the operator. The two hand-written constructors set exactly one of
 * value or values.
 */
package com.calnelor.seller.invoice.client.model.open;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@Data
@Builder
@NoArgsConstructor
@ApiModel("自定义查询条件")
public class ConditionQueryInfo {
  /**
   * Jackson skips this field, so sequence is never read from or written to JSON.
   */
  @JsonIgnore
  private String sequence;

  @ApiModelProperty(value = "字段")
  private String field;

  @ApiModelProperty(value = "操作符 eq,like,gt,ge,lt,le,ne,in,not_in,range")
  private String conditionOp;

  @ApiModelProperty(value = "conditionOp为eq,like,gt,ge,lt,le,ne时,value字段必填")
  private String value;

  @ApiModelProperty(value = "conditionOp为in,not_in,range时,values为必填")
  private List<String> values;

  /**
   * Use for single-value operators such as eq or like; values stays null.
   */
  public ConditionQueryInfo(String sequence, String field, String conditionOp, String value) {
    this.sequence = sequence;
    this.field = field;
    this.conditionOp = conditionOp;
    this.value = value;
  }

  /**
   * Use for in, not_in or range; value stays null.
   */
  public ConditionQueryInfo(String sequence, String field, String conditionOp, List<String> values) {
    this.sequence = sequence;
    this.field = field;
    this.conditionOp = conditionOp;
    this.values = values;
  }
}
