/*
 * Serializable remark length limit that applies to one combination of invoice type, issue type and
 * device type.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@ApiModel("备注限制")
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class RemarkLimitData implements Serializable {

    @ApiModelProperty("发票类型")
    private String invoiceType;

    /**
     * 开票类型
     */
    @ApiModelProperty("开票类型")
    private String issueType;

    /**
     * Jackson emits this field and remarkLength as JSON strings, so a value of 2 is written as "2"
     * and clients must parse both fields back into numbers.
     */
    @ApiModelProperty("设备类型")
    @JsonFormat(shape=JsonFormat.Shape.STRING)
    private Integer deviceType;

    /**
     * 备注长度
     */
    @JsonFormat(shape=JsonFormat.Shape.STRING)
    private Integer remarkLength;
}
