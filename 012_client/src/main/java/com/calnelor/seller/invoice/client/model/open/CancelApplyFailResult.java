package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 撤销红字失败结果
 */
@ApiModel("撤销红字失败结果")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CancelApplyFailResult {


    /**
     * 红字信息编号
     */
    @ApiModelProperty("红字信息编号")
    private String redLetterNumber;

    /**
     * 错误代码
     */
    @ApiModelProperty("错误代码")
    private String errorCode;

    /**
     * 错误信息
     */
    @ApiModelProperty("错误信息")
    private String errorMessage;


}
