/*
 * Holds print options for the open API model as a Lombok bean with a builder and constructors,
 * documented for Swagger and serialized by Jackson.
 */
package com.calnelor.seller.invoice.client.model.open;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
@ApiModel("打印信息")
public class Print {

    /**
     * Jackson writes this Integer as a JSON string, so 1 is sent as "1".
     */
    @ApiModelProperty("打印状态")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Integer printStatus;

    @ApiModelProperty("销货清单文件打印标识")
    private Boolean saleListFileFlag;

    @ApiModelProperty("打印内容标识")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Integer printContentFlag;
}
