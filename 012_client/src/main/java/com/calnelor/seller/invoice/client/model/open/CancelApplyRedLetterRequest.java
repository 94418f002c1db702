package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 撤销红字信息请求
 */
@ApiModel("撤销红字信息请求")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CancelApplyRedLetterRequest {

    /**
     * 操作终端
     */
    @ApiModelProperty("操作终端")
    @NotNull(message = "terminal参数为必填项")
    @Valid
    private OperatingTerminal terminal;

    /**
     * 红字信息编号数组
     */
    @ApiModelProperty("红字信息编号")
    private List<String> redLetterNumbers;
}
